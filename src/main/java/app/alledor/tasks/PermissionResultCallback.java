/*
 * Handles the storage-permission result on the generation result screen. A grant saves the image
 * at once; a denial stores true under the permission's own name in the private "local_config"
 * preferences, and apply writes it asynchronously.
 */
package app.alledor.tasks;

import android.content.Context;

import androidx.activity.result.ActivityResultCallback;

import com.alledor.draw.ui.main.activity.GenerateResultActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final GenerateResultActivity activity;

    public PermissionResultCallback(GenerateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Boolean result) {
        // Unboxing a null result here would throw NullPointerException.
        boolean granted = result;
        GenerateResultActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (granted) {
            // The checkbox picks what is saved: the watermarked bitmap when ticked, the original
            // otherwise.
            activity.saveImage(activity.getBinding().checkText.isChecked() ? activity.getWatermarkedBitmap() : activity.getOriginalBitmap());
        } else {
            // Remembers that the permission was already asked for.
            activity.getSharedPreferences("local_config", Context.MODE_PRIVATE).edit()
                    .putBoolean("android.permission.WRITE_EXTERNAL_STORAGE", true).apply();
        }
    }
}
