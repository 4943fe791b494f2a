package adapter;

import android.graphics.Bitmap;

import com.google.android.material.imageview.ShapeableImageView;

import targets.ResourceTarget;

/**
 * Receives the loaded bitmap for a single feed holder.
 */
public final class FeedImageTarget extends ResourceTarget<Bitmap> {
    public final FeedAdapter.FeedViewHolder holder;

    public FeedImageTarget(FeedAdapter.FeedViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(Object obj) {
        Bitmap bitmap = (Bitmap) obj;

        ShapeableImageView image = this.holder.image;
        //maintained aspect ratio
        image.setAdjustViewBounds(true);

        image.setImageBitmap(bitmap);

    }
}
