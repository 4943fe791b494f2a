/*
 * Passes a picked picture's Uri to ImageToImageActivity.setCameraUri and only then calls
 * startCrop, so the crop starts after the activity holds the new Uri; a null result skips both
 * calls.
 */
package callback;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;

/**
 * Photo-picker result of ImageToImageActivity: a picked picture becomes the crop source. A cancel
 * (null) does nothing.
 */
public final class PictureResultCallback implements ActivityResultCallback<Uri> {
    public final ImageToImageActivity activity;

    public PictureResultCallback(ImageToImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        if (uri != null) {
            activity.setCameraUri(uri);
            activity.startCrop();
        }
    }
}
