/*
 * Robolectric tests that drive the interval feature end to end. chooseInterval taps fab2 on
 * MainActivity, checks a row and presses a button; the asserts then read the saved preferences and
 * the activities that were started. Engine tests create engines through a real service instance
 * and move the main looper's clock forward with idleFor, so delayed changes run without any real
 * waiting. The preference fields are the same stores the app uses.
 */
package com.ixlatra.samsungnote8wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The interval live wallpaper: setting it up, the engine, and the entry from its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    /**
     * JUnit builds a new instance for each test, so these fields are fetched once per test.
     */
    private final SharedPreferences mPrefs = Preferences.getWallpaperSharedPreferences(RuntimeEnvironment.getApplication());
    private final SharedPreferences mCountPrefs = Preferences.getWallpaperCountSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Every engine made by createEngine, so destroyEngines can take each one out of the service's
     * static list.
     */
    private final List<WallpaperChangeService.WallpaperEngine> mEngines = new ArrayList<>();

    /** The service keeps its engines in a static list: a test that fails must not leave one running. */
    @After
    public void destroyEngines() {
        // onDestroy cancels the engine's pending change and removes it from the service's list.
        for (WallpaperChangeService.WallpaperEngine engine : mEngines) {
            engine.onDestroy();
        }
    }

    @Test
    public void choosingIntervalSavesItAndOpensPickerWhoseAnswerDecidesFinishing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooseInterval(activity, Constants.CHECKED_ID_1HOUR, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Constants.INTERVAL_1HOUR, mPrefs.getInt(Preferences.KEY_WALLPAPER_INTERVAL, 0));
        // 23 is the number of bundled wallpapers, the same count the pager shows.
        assertEquals(23, mPrefs.getInt(Preferences.KEY_WALLPAPER_COUNT, 0));

        // This is present only if MainActivity used startActivityForResult. receiveResult then
        // replays the picker's answers to it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.intent.getAction());
        ComponentName service = picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(WallpaperChangeService.class.getName(), service.getClassName());
        // A cancelled picker leaves the activity open, while RESULT_OK finishes it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingDialogChangesNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooseInterval(activity, Constants.CHECKED_ID_1DAY, DialogInterface.BUTTON_NEGATIVE);
        // Cancel writes nothing, not even the interval.
        assertFalse(mPrefs.contains(Preferences.KEY_WALLPAPER_INTERVAL));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void engineStartedWithoutInitShowsSavedPositionAndMovesOnOnlyWhileVisible() {
        // A count of 0 makes onCreateEngine load count and interval from the preferences, as in a
        // process where MainActivity never ran.
        WallpaperChangeService.init(0, 0);
        mPrefs.edit().putInt(Preferences.KEY_WALLPAPER_COUNT, 23)
                .putInt(Preferences.KEY_WALLPAPER_INTERVAL, Constants.INTERVAL_10MIN).apply();
        // Starting at 21 means two ticks go 21 to 22 and then wrap to 0.
        mCountPrefs.edit().putInt(Preferences.KEY_WALLPAPER_POSITION, 21).apply();
        WallpaperChangeService.WallpaperEngine engine = createEngine();

        engine.onVisibilityChanged(true);
        assertEquals(21, engine.mPosition);
        int[] expected = {22, 0};
        for (int position : expected) {
            // Advances the clock by exactly one interval, which runs the single posted change.
            shadowOf(Looper.getMainLooper()).idleFor(Constants.INTERVAL_10MIN, TimeUnit.MILLISECONDS);
            assertEquals(position, engine.mPosition);
            assertEquals(position, mCountPrefs.getInt(Preferences.KEY_WALLPAPER_POSITION, -1));
        }
        // A new surface size halfway through an interval does not postpone the next change.
        shadowOf(Looper.getMainLooper()).idleFor(Constants.INTERVAL_10MIN / 2, TimeUnit.MILLISECONDS);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Constants.INTERVAL_10MIN / 2, TimeUnit.MILLISECONDS);
        assertEquals(1, engine.mPosition);
        // Hidden, the engine posts nothing: a whole day later the saved position is still 1.
        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Constants.INTERVAL_1DAY, TimeUnit.MILLISECONDS);
        assertEquals(1, mCountPrefs.getInt(Preferences.KEY_WALLPAPER_POSITION, -1));
    }

    @Test
    public void refreshRestartsRunningEngineWithNewInterval() {
        WallpaperChangeService.init(23, Constants.INTERVAL_10MIN);
        WallpaperChangeService.WallpaperEngine engine = createEngine();
        // No position is saved, so the engine starts at 0 with a 10-minute change pending.
        engine.onVisibilityChanged(true);

        WallpaperChangeService.init(23, Constants.INTERVAL_1HOUR);
        WallpaperChangeService.refreshWallpaper();
        // The old 10-minute change was cancelled by the refresh, so the position is still 0.
        shadowOf(Looper.getMainLooper()).idleFor(Constants.INTERVAL_10MIN, TimeUnit.MILLISECONDS);
        assertEquals(0, engine.mPosition);
        // Together with the step above this makes one full hour after the refresh, and the
        // position has moved once.
        shadowOf(Looper.getMainLooper()).idleFor(Constants.INTERVAL_1HOUR - Constants.INTERVAL_10MIN, TimeUnit.MILLISECONDS);
        assertEquals(1, engine.mPosition);
    }

    @Test
    public void fromSettingsChoosingIntervalSavesItAndFinishesWithoutPicker() {
        // Creating the activity runs onCreate, which sets the flag, starts MainActivity and
        // finishes.
        Activity settings = Robolectric.setupActivity(LiveWallpaperActivity.class);
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(settings.isFinishing());

        // Builds MainActivity from the exact intent that was started.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The flag is gone from the preferences once MainActivity has finished setup.
        assertFalse(mPrefs.contains(Preferences.KEY_WALLPAPER_IS_FROM_LIVE_WALLPAPER));
        chooseInterval(activity, Constants.CHECKED_ID_1DAY, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Constants.INTERVAL_1DAY, mPrefs.getInt(Preferences.KEY_WALLPAPER_INTERVAL, 0));
        // Coming from the wallpaper settings, no picker is started and the activity finishes
        // straight after saving.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    private static void chooseInterval(MainActivity activity, int checkedId, int button) {
        // idle lets the fragment transaction run, so the dialog exists before it is read.
        activity.findViewById(R.id.fab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicks the row whose position is checkedId, which relies on rows matching the
        // CHECKED_ID_ values just as the dialog does.
        dialog.getListView().performItemClick(null, checkedId, checkedId);
        dialog.getButton(button).performClick();
        // Runs whatever the button posted, such as saving the interval or starting the picker.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WallpaperChangeService.WallpaperEngine createEngine() {
        // setupService creates the service and calls onCreate. No system binds to it here, so
        // onCreateEngine is called directly.
        WallpaperChangeService service = Robolectric.setupService(WallpaperChangeService.class);
        mEngines.add((WallpaperChangeService.WallpaperEngine) service.onCreateEngine());
        return mEngines.get(mEngines.size() - 1);
    }
}
