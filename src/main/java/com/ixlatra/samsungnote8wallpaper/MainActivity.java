/*
 * Shows the bundled wallpapers in a full-size pager that follows a horizontal thumbnail strip, and
 * offers three actions: set the selected image as the static system wallpaper, choose an interval
 * and hand over to WallpaperChangeService, or save the image as a JPEG on external storage.
 * Scrolling the strip or tapping a thumbnail updates mCurrentSelectedItem, and the set and save
 * actions read it to pick a resource from mThumbnailList. The interval path goes through
 * setWallpaper, which records the settings and then either opens the system live wallpaper preview
 * or, when the flag read at start-up is true, finishes at once. A banner ad and an interstitial ad
 * load in onCreate, and the interstitial is shown a few seconds after a successful save.
 */
package com.ixlatra.samsungnote8wallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements ThumbnailAdapter.ThumbnailClickListener {
    public static final String JPG_EXTENSION_WITH_DOT = ".jpg";

    /**
     * mActivity and mContext are both set to this in onCreate and are null before then; the click
     * listeners and the interval listener read them.
     */
    public AppCompatActivity mActivity;

    public Context mContext;
    /**
     * Set to mThumbnailList.length (23) in onCreate, then passed to WallpaperChangeService.init
     * and saved under KEY_WALLPAPER_COUNT.
     */
    public int mWallpaperCount;
    /**
     * Zero until onSetInterval runs; the log there divides it by 60,000, so it is treated as
     * milliseconds.
     */
    public int mWallpaperInterval;

    PagerAdapter mPagerAdapter;
    ViewPager vpFullWallpaper;
    RecyclerView rvThumbnail;
    LinearLayoutManager mLayoutManager;
    ThumbnailAdapter mAdapter;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    public static final int REQUEST_CHANGE_LIVE_WALLPAPER = 1000;
    public static final int REQUEST_LIVE_WALLPAPER_CHOOSER = 1001;
    public static final int REQUEST_PERMISSION_SAVE_IMAGE = 8;

    /**
     * Index into mThumbnailList for the image the pager shows. It starts at 0, is written by
     * onScrolled and onThumbnailClick, and is read by saveWallpaperFile and SetWallpaperAsyncTask.
     */
    private int mCurrentSelectedItem;
    /**
     * Pixel width of one thumbnail slot, used as the divisor that turns the strip's scroll offset
     * into an index.
     */
    private float mItemWidth;

    /**
     * mPadding is the screen space on each side of one centred slot, mFirstItemWidth is the blank
     * start padding, and mAllPixels is the running total of horizontal scroll since onCreate.
     */
    private float mPadding, mFirstItemWidth, mAllPixels;
    /**
     * Read once from preferences in onCreate; when true, setWallpaper skips the system live
     * wallpaper preview.
     */
    public boolean mIsFromLiveWallpaperActivity = false;

    /**
     * mItemBlanks is the number of empty slots that pad each end of the strip, and
     * paddingRecyclerView is that number converted to pixels in onCreate.
     */
    int paddingRecyclerView = 0, mItemBlanks = 0;

    /**
     * The listener shows the banner once an ad arrives and sets it to GONE when loading fails, so
     * a failed load takes up no layout space.
     */
    private void initAds() {
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /**
     * Drawable ids in display order. The same array feeds the pager adapter, the wallpaper count,
     * the saved file and the system wallpaper, so an index that is valid here is valid for all of
     * them.
     */
    int[] mThumbnailList = {
            R.drawable.wall_1,
            R.drawable.wall_2,
            R.drawable.wall_3,
            R.drawable.wall_4,
            R.drawable.wall_5,
            R.drawable.wall_6,
            R.drawable.wall_7,
            R.drawable.wall_8,
            R.drawable.wall_9,
            R.drawable.wall_10,
            R.drawable.wall_11,
            R.drawable.wall_12,
            R.drawable.wall_13,
            R.drawable.wall_14,
            R.drawable.wall_15,
            R.drawable.wall_16,
            R.drawable.wall_17,
            R.drawable.wall_18,
            R.drawable.wall_19,
            R.drawable.wall_20,
            R.drawable.wall_21,
            R.drawable.wall_22,
            R.drawable.wall_23,
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity);

        setFullScreenActivityMode(this);

        initAds();
        initFullAds();

        mContext = this;
        mActivity = this;

        mWallpaperCount = mThumbnailList.length;

        SharedPreferences prefs = Preferences.getWallpaperSharedPreferences(mContext);
        if (prefs != null) {
            // The flag applies to this launch only: it is read and then removed straight away, so
            // a later start reads false unless the flag is stored again.
            mIsFromLiveWallpaperActivity = prefs.getBoolean(Preferences.KEY_WALLPAPER_IS_FROM_LIVE_WALLPAPER, false);
            prefs.edit().remove(Preferences.KEY_WALLPAPER_IS_FROM_LIVE_WALLPAPER).apply();
        }

        FloatingActionButton fab1 = findViewById(R.id.fab1);
        FloatingActionButton fab2 = findViewById(R.id.fab2);
        FloatingActionButton fab3 = findViewById(R.id.fab3);

        vpFullWallpaper = findViewById(R.id.vp_full);
        mPagerAdapter = new WallpaperSlideAdapter(mContext, mThumbnailList);
        vpFullWallpaper.setAdapter(mPagerAdapter);

        //RecyclerView for thumbnails
        rvThumbnail = findViewById(R.id.rv_thumbnail);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvThumbnail.setLayoutManager(mLayoutManager);

        mItemBlanks = getResources().getInteger(R.integer.item_blank);

        // One slot is thumbnail_size plus a margin on each side, truncated to int before the
        // multiply. For example, (60.5 + 2 × 4) gives 68, and 68 times an mItemBlanks of 2 gives
        // 136.
        paddingRecyclerView = (int) (getResources().getDimension(R.dimen.thumbnail_size) + getResources().getDimension(R.dimen.thumbnail_margin) * 2) * mItemBlanks;
        // Adds this width before the first item and after the last.
        rvThumbnail.addItemDecoration(new OffsetStartEndDecoration(paddingRecyclerView));

        mAdapter = new ThumbnailAdapter(this, this);
        rvThumbnail.setAdapter(mAdapter);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mItemWidth = getResources().getDimension(R.dimen.thumbnail_width_size);

        // For example, a 1080-pixel screen and a 120-pixel slot give (1080 − 120) / 2 = 480.
        mPadding = (size.x - mItemWidth) / 2;
        mFirstItemWidth = paddingRecyclerView;
        // The strip starts unscrolled, and the total is kept only by adding each dx, so every
        // scroll callback has to reach onScrolled.
        mAllPixels = 0;
        rvThumbnail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mAllPixels += dx;
                // Picks the slot nearest the centre. For example, mAllPixels 240, mPadding 480,
                // mFirstItemWidth 136 and mItemWidth 120 give round(584 / 120) = round(4.87) = 5.
                int expectedPosition = Math.round((mAllPixels + mPadding - mFirstItemWidth) / mItemWidth);
                // A small negative offset can round to -1, for example round(-0.6) = -1, and this
                // maps it back to the first image.
                if (expectedPosition == -1) {
                    expectedPosition = 0;
                }
                // Caps the index so the mThumbnailList lookups in saveWallpaperFile and
                // SetWallpaperAsyncTask stay in range.
                if (expectedPosition >= mThumbnailList.length - 1)
                    expectedPosition = mThumbnailList.length - 1;
                // Passing false moves the pager without the slide animation, so it keeps up with
                // each scroll step.
                vpFullWallpaper.setCurrentItem(expectedPosition, false);

                mCurrentSelectedItem = expectedPosition;

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SetWallpaperAsyncTask().execute();
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mIntervalSettingListener's onSetInterval stores the chosen interval and
                // continues in setWallpaper.
                showSettingDialog(mActivity, SettingIntervalDialog.newInstance(mContext, mIntervalSettingListener));
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without write permission, the save waits for the permission result;
                // onRequestPermissionsResult calls saveImage when permission is granted.
                if (!checkPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialogForInitialEntry(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERMISSION_SAVE_IMAGE);
                    return;
                }
                saveImage();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked because each request here asks for one permission. A
        // denial, or the empty arrays from a cancelled request, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case REQUEST_PERMISSION_SAVE_IMAGE:
                    saveImage();
                    break;
            }
        }
    }

    private void saveImage() {
        // A folder named after the upper-cased app name under the external storage root. A null
        // return means the folder could not be created, and the save stops without a message.
        File filePathExternal = getExternalStoragePath(getString(R.string.app_name).toUpperCase());
        if (filePathExternal == null) {
            return;
        }
        Date date = new Date(System.currentTimeMillis());
        // The name is the current time to the second, so two saves in the same second use the same
        // path and the second file replaces the first.
        String nameFile = formatDateString(date);
        String filePath = filePathExternal.getPath() + "/" + nameFile + JPG_EXTENSION_WITH_DOT;
        if (!saveWallpaperFile(filePath, Bitmap.CompressFormat.JPEG)) {
            Toast.makeText(getApplicationContext(), "Wallpaper could not be saved", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(getApplicationContext(), "Wallpaper saved to " + filePath, Toast.LENGTH_LONG).show();

        // Runs 3000 ms later on this thread's looper, and only after a successful save.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitial();
            }
        }, 3000);
    }

    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void initFullAds() {
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_id));
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Requests a new interstitial after each close, so a later save has one ready.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHANGE_LIVE_WALLPAPER) {
            //user has changed wallpaper
            setWallpapers(resultCode);
        } else if (requestCode == REQUEST_LIVE_WALLPAPER_CHOOSER) {
            //user has chosen wallpaper
            setWallpapers(resultCode);
        }
    }

    @Override
    public void onThumbnailClick(int position) {
        vpFullWallpaper.setCurrentItem(position, false);
        mCurrentSelectedItem = position;
    }

    private void setWallpaperPreference() {
        SharedPreferences.Editor editor = Preferences.getWallpaperSharedPreferences(mContext).edit();
        editor.putInt(Preferences.KEY_WALLPAPER_INTERVAL, mWallpaperInterval);
        editor.putInt(Preferences.KEY_WALLPAPER_COUNT, mWallpaperCount);
        editor.apply();
    }

    private void setWallpapers(int resultCode) {
        // refreshWallpaper runs whatever the result. Only RESULT_OK closes the activity, so a
        // cancelled preview returns the user to the gallery.
        WallpaperChangeService.refreshWallpaper();
        //if user has taken on wallpaper, just exit the app
        if (resultCode == Activity.RESULT_OK) {
            this.finish();
        }
    }

    private void setWallpaper() {
        // The count and interval are given to the service and saved to preferences before either
        // branch runs.
        WallpaperChangeService.init(mWallpaperCount, mWallpaperInterval);
        setWallpaperPreference();
        if (!mIsFromLiveWallpaperActivity) {
            // Opens the system preview for this app's WallpaperChangeService, and its result comes
            // back to onActivityResult as REQUEST_CHANGE_LIVE_WALLPAPER.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getApplicationContext(), WallpaperChangeService.class));
            startActivityForResult(intent, REQUEST_CHANGE_LIVE_WALLPAPER);
        } else {
            // Skips the preview and acts as if the user accepted, so it refreshes and then
            // finishes.
            setWallpapers(Activity.RESULT_OK);
        }
    }

    private SettingIntervalDialog.IntervalSettingListener mIntervalSettingListener = new SettingIntervalDialog.IntervalSettingListener() {
        @Override
        public void onSetInterval(int interval) {
            mWallpaperInterval = interval;
            // Logs minutes; for example, 3,600,000 logs 60.
            Log.d("", "INTERVAL: " + (interval / (60 * 1000)));
            setWallpaper();
        }
    };

    public static void showSettingDialog(AppCompatActivity activity, DialogFragment settingDialog) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // Removes any dialog already attached under SettingIntervalDialog.TAG before adding the
        // new one under the same tag.
        DialogFragment dialogFragment = (DialogFragment) manager.findFragmentByTag(SettingIntervalDialog.TAG);
        if (dialogFragment != null) {
            manager.beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
        }

        if (settingDialog != null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(settingDialog, SettingIntervalDialog.TAG);
            // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
            // after the state is saved, but the change can then be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    public static void setFullScreenActivityMode(Activity activity) {
        if (activity != null) {
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the content draw under the status
            // bar while the bar stays visible.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setStatusBarColor exists only from Lollipop (API 21), so older devices keep their
            // default bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    public static File getExternalStoragePath(String location) {
        File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + location + File.separator);
        // mkdirs' result is ignored and the folder is checked again; the method returns null if it
        // still does not exist.
        if (!filePath.exists()) {
            filePath.mkdirs();
            if (!filePath.exists())
                filePath = null;
        }
        return filePath;
    }

    public static String formatDateString(Date date) {
        // Two spaces separate the date from the time, and the default locale is used for
        // formatting; a null date gives a null result.
        final String DATE_FORMAT = "yyyy-MM-dd  HH:mm:ss";
        String result;

        if (date == null) {
            result = null;
        } else {
            SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            result = df.format(date);
        }
        return result;
    }

    protected boolean saveWallpaperFile(String filePath, Bitmap.CompressFormat compressFormat) {
        // Decodes the drawable for the current selection; saveBitmap recycles this bitmap after
        // writing it.
        Bitmap imgBitmap = BitmapFactory.decodeResource(getResources(), mThumbnailList[mCurrentSelectedItem]);
        Log.d("", "WALLPAPER: " + mCurrentSelectedItem);
        return saveBitmap(imgBitmap, filePath, compressFormat);
    }

    /**
     * A null bitmap writes nothing. On an exception the partial file is deleted. The bitmap is
     * always recycled, so callers must not use it afterwards. Returns whether the file was written.
     */
    public static boolean saveBitmap(Bitmap imgBitmap, String filePath, Bitmap.CompressFormat compressFormat) {
        boolean saved = false;
        if (imgBitmap != null) {
            OutputStream out = null;

            try {
                out = new FileOutputStream(filePath);
                // Quality 100 is the maximum, and compress returns false rather than throwing when
                // it cannot encode.
                saved = imgBitmap.compress(compressFormat, 100, out);
            } catch (Exception e) {
                File tmpFile = new File(filePath);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                e.printStackTrace();
            }
            // The stream is closed after the try, so it is closed whether compress succeeded or
            // threw. A failed flush or close marks the save as failed but keeps the file.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    saved = false;
                    e.printStackTrace();
                }
            }
            imgBitmap.recycle();
        }
        return saved;
    }

    /**
     * Pads only the ends of the strip: the first item gets padding on its left and the last item
     * on its right, which leaves mItemBlanks slots of empty space at each end.
     */
    private class OffsetStartEndDecoration extends RecyclerView.ItemDecoration {
        private int padding;

        private OffsetStartEndDecoration(int padding) {
            this.padding = padding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // getChildAdapterPosition returns NO_POSITION (-1) for a view with no adapter
            // position, and such a view falls through to zero offsets.
            int dataSize = state.getItemCount();
            int position = parent.getChildAdapterPosition(view);

            // The last-item test runs first, so a single item gets only the right-hand padding.
            if (dataSize > 0 && position == dataSize - 1) {
                outRect.set(0, 0, padding, 0);
            } else if (dataSize > 0 && position == 0) {
                outRect.set(padding, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void showPermissionDialogForInitialEntry(Activity activity, final String permission, final int code) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
    }

    /**
     * Shows the spinner on the main thread, decodes the image and calls setBitmap in the
     * background, then shows the result toast back on the main thread.
     */
    class SetWallpaperAsyncTask extends AsyncTask<Void, String, Void> {
        ProgressDialog prgDialog;
        /**
         * Set only in doInBackground and read in onPostExecute; AsyncTask makes writes from the
         * background step visible there.
         */
        boolean mFailed;

        @Override
        protected void onPreExecute() {
            prgDialog = new ProgressDialog(MainActivity.this);
            prgDialog.setMessage("Changing wallpaper. Please wait...");
            prgDialog.setIndeterminate(false);
            prgDialog.setMax(100);
            prgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            prgDialog.setCancelable(false);
            prgDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                // Reads mCurrentSelectedItem when the background work runs, so if the selection
                // changes after the tap but before this line, the newer image is used.
                Bitmap wallpaper = BitmapFactory.decodeResource(getResources(),
                        mThumbnailList[mCurrentSelectedItem]);
                wallpaperManager.setBitmap(wallpaper);
            } catch (IOException e) {
                mFailed = true;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            prgDialog.dismiss();
            if (mFailed) {
                Toast.makeText(getApplicationContext(), "Wallpaper could not be changed", Toast.LENGTH_LONG).show();
                return;
            }
            // The success toast uses a custom layout, and tapping its text finishes the activity.
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.done_change_wallpaper_toast,
                    findViewById(R.id.done_change_wallpaper_toast_ll));

            TextView tvViewWallpaper = layout.findViewById(R.id.tvViewWallpaper);
            tvViewWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // Alpha 150 out of 255 makes the black background about 59% opaque.
            layout.setBackgroundColor(Color.argb(150, 0, 0, 0));
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }
}
