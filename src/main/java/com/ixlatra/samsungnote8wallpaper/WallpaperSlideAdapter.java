/*
 * A PagerAdapter that builds a new centre-cropped ImageView for a page when the pager asks for it
 * and removes that view when the page leaves. The ImageView itself serves as the page's key
 * object.
 */
package com.ixlatra.samsungnote8wallpaper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One full-size page per wallpaper drawable, in the order of the array.
 */
public class WallpaperSlideAdapter extends PagerAdapter {
    private Context mContext;
    private int[] mWallpaperList;

    public WallpaperSlideAdapter(Context context, int[] wallpaperList) {
        mContext = context;
        // Keeps a reference to the caller's array, not a copy. A page's index is its index in the
        // array.
        mWallpaperList = wallpaperList;
    }

    @Override
    public int getCount() {
        return mWallpaperList.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // CENTER_CROP fills the whole page and cuts off edges instead of stretching the picture.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(mWallpaperList[position]);
        // The adapter must add the page to the container itself.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the ImageView returned by instantiateItem for this position.
        container.removeView((View) object);
    }
}
