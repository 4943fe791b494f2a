package adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Glide target owned by one FeedViewHolder. It puts a loaded bitmap into the holder's image view
 * and resets that view when Glide clears the load. The target is built with no size, so Glide
 * keeps the bitmap's original dimensions.
 */
public final class FeedImageTarget extends CustomTarget<Bitmap> {
    public final FeedAdapter.FeedViewHolder holder;

    public FeedImageTarget(FeedAdapter.FeedViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

        ShapeableImageView image = this.holder.image;
        //maintained aspect ratio
        image.setAdjustViewBounds(true);

        image.setImageBitmap(bitmap);

    }

    /**
     * Glide takes the bitmap back, so the view must not keep drawing it.
     */
    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // Glide may pass a null placeholder, in which case the image view is simply emptied.
        this.holder.image.setImageDrawable(placeholder);
    }
}
