/*
 * Opens two private SharedPreferences files by name and defines the keys stored in them.
 * MainActivity saves the interval and count keys to the wallpaper file, and it reads and then
 * clears the live-wallpaper flag there. MODE_PRIVATE limits access to this app.
 */
package com.ixlatra.samsungnote8wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
  private static final String SHARED_PREFS_NAME_WALLPAPER = "com.sec.penup_wallpaper";
  private static final String SHARED_PREFS_WALLPAPER_COUNT = "wallpaper_count";

  public static final String KEY_WALLPAPER_INTERVAL = "key_wallpaper_interval";
  public static final String KEY_WALLPAPER_COUNT = "key_wallpaper_count";
  public static final String KEY_WALLPAPER_IS_FROM_LIVE_WALLPAPER = "key_is_from_live_wallpaper";
  /** The live wallpaper's shown position, kept in the count file. */
  public static final String KEY_WALLPAPER_POSITION = "key_wallpaper_position";

  public static SharedPreferences getWallpaperSharedPreferences(Context context) {
    return context.getSharedPreferences(SHARED_PREFS_NAME_WALLPAPER, Context.MODE_PRIVATE);
  }

  public static SharedPreferences getWallpaperCountSharedPreferences(Context context) {
    return context.getSharedPreferences(SHARED_PREFS_WALLPAPER_COUNT, Context.MODE_PRIVATE);
  }
}
