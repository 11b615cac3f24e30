/*
 * Sets the from-live-wallpaper flag in the wallpaper preferences, then starts MainActivity and
 * finishes at once, so this activity never shows a screen of its own.
 */
package com.ixlatra.samsungnote8wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The live wallpaper's settings entry: MainActivity opens with the flag set, so choosing an
 * interval there skips the system picker.
 */
public class LiveWallpaperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apply updates the in-memory preferences at once, so MainActivity sees the flag even if
        // the disk write has not ended.
        Preferences.getWallpaperSharedPreferences(this).edit()
                .putBoolean(Preferences.KEY_WALLPAPER_IS_FROM_LIVE_WALLPAPER, true).apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
