/*
 * A RecyclerView adapter that reads the activity's drawable ids and shows one ImageView per id,
 * inflated from thumbnail_item and bound by position. Each holder is its own click listener and
 * reports taps as the adapter position, so one index means the same wallpaper in the strip and in
 * the pager.
 */
package com.ixlatra.samsungnote8wallpaper;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The thumbnail strip: the activity's wallpapers in the pager's order, each item
 * thumbnail_width_size wide, and a tap hands the item's position to the listener.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    public interface ThumbnailClickListener {
        void onThumbnailClick(int position);
    }

    private int[] mThumbnailList;
    private ThumbnailClickListener mListener;

    public ThumbnailAdapter(MainActivity activity, ThumbnailClickListener listener) {
        // This keeps a reference to the activity's array, not a copy.
        mThumbnailList = activity.mThumbnailList;
        mListener = listener;
    }

    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_item, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailViewHolder holder, int position) {
        // Position indexes the array directly, so it must stay below getItemCount.
        holder.mImageView.setImageResource(mThumbnailList[position]);
    }

    @Override
    public int getItemCount() {
        return mThumbnailList.length;
    }

    class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mImageView;

        ThumbnailViewHolder(View itemView) {
            super(itemView);
            // The root of thumbnail_item must itself be an ImageView, or this cast throws
            // ClassCastException.
            mImageView = (ImageView) itemView;
            // Set once when the holder is created. Recycled views keep the listener, and rebinding
            // does not touch it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the item's current position rather than the one it had at
            // bind time. It is RecyclerView.NO_POSITION (-1) while the item is being removed or an
            // update is pending.
            mListener.onThumbnailClick(getAdapterPosition());
        }
    }
}
