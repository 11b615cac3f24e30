/*
 * A WallpaperService whose engines each draw one bundled picture and post the next change on a
 * Handler. Count and interval are static: init sets them, either from MainActivity or, in a fresh
 * process, from the saved preferences in onCreateEngine. refreshWallpaper restarts every live
 * engine so a new interval applies at once. The position is stored in preferences rather than in
 * an engine: each tick writes position + 1 and restart reads it back, so every engine shows the
 * same picture.
 */
package com.ixlatra.samsungnote8wallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The interval live wallpaper: draws wall_1 to wall_N scaled to fill the surface and, while
 * visible, moves on to the next every interval, after the last back to the first. The position
 * shown is kept in Preferences.getWallpaperCountSharedPreferences.
 */
public class WallpaperChangeService extends WallpaperService {
    /**
     * Every engine not yet destroyed. onCreateEngine adds to it, onDestroy removes from it, and
     * refreshWallpaper walks it.
     */
    private static final List<WallpaperEngine> sEngines = new ArrayList<>();
    /**
     * 0 means the service is not initialised. onCreateEngine then loads the value, and restart
     * draws nothing while it stays 0.
     */
    private static int sWallpaperCount;
    /**
     * Delay in milliseconds between changes, as passed to postDelayed.
     */
    private static int sWallpaperInterval;

    static void init(int count, int interval) {
        sWallpaperCount = count;
        sWallpaperInterval = interval;
    }

    /**
     * Each engine cancels its pending change and posts a new one with the current
     * sWallpaperInterval. So after init(…, newInterval) the next change comes one full new
     * interval from now.
     */
    static void refreshWallpaper() {
        for (WallpaperEngine engine : sEngines) {
            engine.restart();
        }
    }

    @Override
    public Engine onCreateEngine() {
        // If the saved count is also 0, the engines stay idle because restart returns early.
        if (sWallpaperCount == 0) {
            // Started by the system in a process where MainActivity has not called init.
            SharedPreferences prefs = Preferences.getWallpaperSharedPreferences(this);
            init(prefs.getInt(Preferences.KEY_WALLPAPER_COUNT, 0),
                    prefs.getInt(Preferences.KEY_WALLPAPER_INTERVAL, Constants.INTERVAL_10MIN));
        }
        WallpaperEngine engine = new WallpaperEngine();
        sEngines.add(engine);
        return engine;
    }

    class WallpaperEngine extends Engine {
        /**
         * The no-argument Handler uses the looper of the thread that creates the engine. The
         * delayed changes run there.
         */
        private final Handler mHandler = new Handler();
        private boolean mVisible;
        /**
         * 0-based index of the picture shown. The drawable name uses mPosition + 1.
         */
        int mPosition;

        private final Runnable mNextWallpaper = new Runnable() {
            @Override
            public void run() {
                // The modulo wraps the position: with 23 wallpapers, position 22 becomes 0.
                // restart reads this value straight back from the preferences.
                Preferences.getWallpaperCountSharedPreferences(WallpaperChangeService.this).edit()
                        .putInt(Preferences.KEY_WALLPAPER_POSITION, (mPosition + 1) % sWallpaperCount).apply();
                restart();
            }
        };

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            // Going invisible cancels the pending change through restart, so hidden time never
            // counts. Becoming visible redraws and starts a full interval.
            restart();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Only draws again: a new surface size must not postpone the next change.
            if (mVisible) {
                draw();
            }
        }

        @Override
        public void onDestroy() {
            // After this no more changes are posted, and removing the engine from sEngines keeps
            // refreshWallpaper from touching it again.
            mHandler.removeCallbacks(mNextWallpaper);
            sEngines.remove(this);
            super.onDestroy();
        }

        /**
         * Draws the saved position and starts the timer again, only while visible.
         */
        void restart() {
            // Removing first keeps at most one pending change per engine, however often restart
            // runs.
            mHandler.removeCallbacks(mNextWallpaper);
            if (!mVisible || sWallpaperCount == 0) {
                return;
            }
            mPosition = Preferences.getWallpaperCountSharedPreferences(WallpaperChangeService.this)
                    .getInt(Preferences.KEY_WALLPAPER_POSITION, 0) % sWallpaperCount;
            draw();
            // Every restart waits a full interval, even if part of the old one had already passed.
            mHandler.postDelayed(mNextWallpaper, sWallpaperInterval);
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas gives null when the surface cannot be drawn on, and then nothing is
            // drawn.
            if (canvas == null) {
                return;
            }
            // Finds the drawable by name, so position 0 draws wall_1 and position 21 draws
            // wall_22.
            int id = getResources().getIdentifier("wall_" + (mPosition + 1), "drawable", getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
            // A null source rectangle takes the whole bitmap and stretches it to the surface frame
            // without keeping the aspect ratio.
            canvas.drawBitmap(bitmap, null, holder.getSurfaceFrame(), null);
            holder.unlockCanvasAndPost(canvas);
            // The frame is already posted, so the bitmap is freed here. Each draw decodes the
            // picture again.
            bitmap.recycle();
        }
    }
}
