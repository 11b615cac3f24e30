/*
 * Robolectric tests with native graphics, so bitmaps hold real pixels that can be compared. Each
 * test starts from a fully set-up MainActivity with the main looper drained, then drives its
 * views: the pager and strip adapters, the fab1 set action run through an inline AsyncTask
 * executor, and the fab3 save through the storage permission flow. A pixel check compares a
 * picture's top-left pixel with that pixel decoded from mThumbnailList at the same position.
 */
package com.ixlatra.samsungnote8wallpaper;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview screen's jobs: browse, set a static wallpaper, save the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during start-up, such as the ad view's failed-load callback, before any
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsWithEveryWallpaperInPagerAndStripAndNoAdBanner() {
        assertEquals(23, mActivity.vpFullWallpaper.getAdapter().getCount());
        assertEquals(23, mActivity.rvThumbnail.getAdapter().getItemCount());
        // The banner is GONE because its load only ever fails here.
        assertEquals(View.GONE, mActivity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tappingThumbnailShowsItsWallpaper() {
        // findViewHolderForAdapterPosition gives a holder only for items that are laid out, so
        // position 2 must be on screen at start.
        mActivity.rvThumbnail.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, mActivity.vpFullWallpaper.getCurrentItem());
    }

    @Test
    public void scrollingStripShowsCentredThumbnailsWallpaper() {
        RecyclerView strip = mActivity.rvThumbnail;
        int itemWidth = (int) mActivity.getResources().getDimension(R.dimen.thumbnail_width_size);
        // With item 0 centred at the start, scrolling 11 item widths centres item 11. The huge
        // scrolls clamp at the ends, giving the last item (22) and then the first (0).
        int[] expected = {11, 22, 0};
        int[] scrolls = {11 * itemWidth, 100000, -100000};
        for (int i = 0; i < scrolls.length; i++) {
            strip.scrollBy(scrolls[i], 0);
            View centred = strip.findChildViewUnder(strip.getWidth() / 2f, strip.getHeight() / 2f);
            assertEquals(expected[i], strip.getChildAdapterPosition(centred));
            // The pager follows whichever thumbnail is centred.
            assertEquals(expected[i], mActivity.vpFullWallpaper.getCurrentItem());
        }
    }

    @Test
    public void setWallpaperSetsShownWallpaperAndDoneToastFinishes() {
        // Runnable::run makes the AsyncTask's background work run inline, so setting the wallpaper
        // is finished before idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mActivity.onThumbnailClick(4);
        mActivity.findViewById(R.id.fab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The WallpaperManager shadow keeps the bitmap set for FLAG_SYSTEM.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(mActivity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(wallpaperColour(4), wallpaper.getPixel(0, 0));
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is dismissed once the task ends.
        assertFalse(progress.isShowing());
        View toast = ShadowToast.getLatestToast().getView();
        // The toast has a custom view, and tapping its tvViewWallpaper finishes the activity.
        toast.findViewById(R.id.tvViewWallpaper).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void saveAsksForPermissionFirstAndWritesOnlyOnceGranted() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "WALLPAPERS");
        mActivity.onThumbnailClick(7);
        mActivity.findViewById(R.id.fab3).performClick();
        assertEquals(MainActivity.REQUEST_PERMISSION_SAVE_IMAGE,
                shadowOf(mActivity).getLastRequestedPermission().requestCode);
        // File.list gives null because the folder does not exist yet.
        assertNull(folder.list());

        mActivity.onRequestPermissionsResult(MainActivity.REQUEST_PERMISSION_SAVE_IMAGE, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(folder.list());

        // Both the application's permission state and the callback's results say granted.
        shadowOf(mActivity.getApplication()).grantPermissions(STORAGE);
        mActivity.onRequestPermissionsResult(MainActivity.REQUEST_PERMISSION_SAVE_IMAGE, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED});
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
        Bitmap image = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertNotNull(image);
        // Saved as JPEG, so the pixel is compared with a tolerance.
        assertColourNear(wallpaperColour(7), image.getPixel(0, 0));

        // Folders hold the names of the next few seconds: nothing can be written, and no toast
        // says it was saved.
        long now = System.currentTimeMillis();
        for (int second = 0; second < 5; second++) {
            // The file name is the formatted time of the save's second plus .jpg. Folders under
            // the next five seconds' names block the write whichever second the save falls in.
            File taken = new File(folder, MainActivity.formatDateString(new Date(now + second * 1000))
                    + MainActivity.JPG_EXTENSION_WITH_DOT);
            // Removes any file already there so that mkdir can succeed.
            taken.delete();
            assertTrue(taken.mkdir());
        }
        mActivity.findViewById(R.id.fab3).performClick();
        assertEquals("Wallpaper could not be saved", ShadowToast.getTextOfLatestToast());
    }

    private int wallpaperColour(int position) {
        return BitmapFactory.decodeResource(mActivity.getResources(), mActivity.mThumbnailList[position]).getPixel(0, 0);
    }

    /** JPEG is lossy: each channel may be off by a little. */
    private static void assertColourNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Shifts 0, 8 and 16 compare blue, green and red; alpha is not compared. For example,
            // 0xFF336699 and 0xFF35649A differ by 1, 2 and 2, which is within 4.
            assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= 4);
        }
    }
}
