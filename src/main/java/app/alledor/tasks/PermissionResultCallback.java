package app.alledor.tasks;

import android.content.Context;

import androidx.activity.result.ActivityResultCallback;

import com.alledor.draw.ui.main.activity.GenerateResultActivity;
import intrinsics.NullChecks;

public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final GenerateResultActivity activity;

    public PermissionResultCallback(GenerateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Boolean result) {
        boolean granted = result;
        GenerateResultActivity activity = this.activity;
        NullChecks.checkParameter("this$0", activity);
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
