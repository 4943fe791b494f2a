package app.alledor.tasks;

import android.content.Intent;

import com.alledor.draw.ui.main.activity.LauncherActivity;
import com.alledor.draw.ui.main.activity.MainActivity;
import com.alledor.draw.ui.main.fragment.SettingsFragment;

public final class UiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public UiTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;

    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // kind selects the task: 0 opens the main screen, 1 loads the settings ad, other values sync the dropdown popup state
        switch (kind) {
            case 0:
                {
                    LauncherActivity activity = (LauncherActivity) target;
                    int i = LauncherActivity.sentinelCode;
                    if (!activity.navigationBlocked) {
                        activity.hasNavigated = true;
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    }
                    return;
                }
            case 1:
                {
                    SettingsFragment fragment = (SettingsFragment) target;
                    fragment.initAd(true);
                    return;
                }
            default:
                {
                    w7.r_2 delegate = (w7.r_2) target;
                    boolean popupShowing = delegate.h.isPopupShowing();
                    delegate.t(popupShowing);
                    delegate.m = popupShowing;
                    return;
                }
        }
    }
}
