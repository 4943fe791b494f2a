/*
 * Glide target that receives the loaded image for the browser. It shows the image as it is or with
 * the watermark drawn over it, chosen by noWatermark.
 */
package app.alledor.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.alledor.draw.ui.main.activity.ImageBrowserActivity;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import databinding.ActivityImageBrowserBinding;
import app.datastore.utils.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class WatermarkBitmapCallback extends CustomTarget<Bitmap> {
    public final ImageBrowserActivity activity;
    public final boolean noWatermark;

    public WatermarkBitmapCallback(ImageBrowserActivity activity, boolean noWatermark) {
        this.activity = activity;
        this.noWatermark = noWatermark;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        ImageBrowserActivity activity = this.activity;
        // The overlay is built on every load, even when noWatermark leads to the plain bitmap
        // being shown. The 13 dp and 5 dp values are first converted to pixels for this screen.
        Bitmap watermarked = AppUtils.overlayBitmap(BitmapFactory.decodeResource(activity.getResources(), com.alledor.draw.R.mipmap.watermark),
                bitmap, AppUtils.dpToPx(activity, 13.0F), AppUtils.dpToPx(activity, 5.0F));
        ActivityImageBrowserBinding binding = activity.binding;
        if (binding == null) {
            // A binding that is not set yet throws UninitializedPropertyAccessException.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.photoView.setImageBitmap(!noWatermark ? watermarked : bitmap);
    }

    /**
     * Does nothing when the load is cleared.
     */
    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
