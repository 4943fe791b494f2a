/*
 * Click handler for storage access on the result screen. When the system reports a rationale
 * should be shown, it asks again through the permission launcher, whose result
 * PermissionResultCallback handles; otherwise it opens the app's system settings page.
 */
package app.alledor.tasks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.alledor.draw.ui.main.activity.GenerateResultActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RequestStoragePermissionClick implements View.OnClickListener {
    public final GenerateResultActivity activity;

    public RequestStoragePermissionClick(GenerateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GenerateResultActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        if (activity.shouldShowRequestPermissionRationale(permission)) {
            ActivityResultLauncher<String> launcher = activity.permissionLauncher;
            if (launcher != null) {
                launcher.launch(permission);
                return;
            } else {
                // A launcher that was never set throws UninitializedPropertyAccessException naming
                // the field.
                Intrinsics.throwUninitializedPropertyAccessException("permissionLauncher");
                throw null;
            }
        }
        // Otherwise the user has to grant the permission in the app settings.
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The "package:" URI opens the settings page for this app.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // If the settings screen cannot be started, the error is printed and the click has no
            // further effect.
            e.printStackTrace();
        }
    }
}
