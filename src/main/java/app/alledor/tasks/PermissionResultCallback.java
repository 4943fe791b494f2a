package app.alledor.tasks;

import androidx.activity.result.ActivityResultCallback;

import com.alledor.draw.ui.main.activity.GenerateResultActivity;

public final class PermissionResultCallback implements ActivityResultCallback {
    public final GenerateResultActivity activity;

    public PermissionResultCallback(GenerateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        boolean granted = (Boolean) obj;
        int i = GenerateResultActivity.DEFAULT_FLAG;
        GenerateResultActivity activity = this.activity;
        db.i_2.f("this$0", activity);
        if (granted) {
            // The checkbox picks what is saved: checkedResult when ticked, uncheckedResult
            // otherwise.
            activity.saveResult(activity.getBinding().optionCheckBox.isChecked() ? activity.checkedResult : activity.uncheckedResult);
        } else {
            // Remembers that the permission was already asked for.
            activity.getSharedPreferences("local_config", 0).edit()
                    .putBoolean("android.permission.WRITE_EXTERNAL_STORAGE", true).apply();
        }
    }
}
