// Stand-in for a class of Android 16 that Robolectric 4.18.1's WallpaperManager shadow refers to and the SDK 35 jar lacks.
package android.app.wallpaper;

/**
 * Empty here, unlike Android's class, which has members.
 */
public final class WallpaperDescription {
}
