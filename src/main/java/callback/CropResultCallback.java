/*
 * Receives the crop result and hands a non-null Uri to ImageToImageActivity.setCroppedUri; the
 * callback holds the activity for as long as the callback itself lives.
 */
package callback;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;

/**
 * Result of CropImageHelper (the system crop action) for ImageToImageActivity: a returned Uri is
 * the cropped picture. A cancel (null) does nothing.
 */
public final class CropResultCallback implements ActivityResultCallback<Uri> {
    public final ImageToImageActivity activity;

    public CropResultCallback(ImageToImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        if (uri != null) {
            activity.setCroppedUri(uri);
        }
    }
}
