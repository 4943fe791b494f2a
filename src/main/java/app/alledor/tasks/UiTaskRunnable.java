/*
 * Runnable that performs one of two UI tasks chosen by kind, casting target to the launcher screen
 * or to the settings fragment. Kinds other than 0 and 1 do nothing.
 */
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
        // kind selects the task: 0 opens the main screen, 1 loads the settings ad
        switch (kind) {
            case 0:
                {
                    LauncherActivity activity = (LauncherActivity) target;
                    // While adShown is set, navigation is skipped entirely. Otherwise hasNavigated
                    // is set first, then the main screen starts and the launcher is finished.
                    if (!activity.adShown) {
                        activity.hasNavigated = true;
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    }
                    return;
                }
            case 1:
                {
                    // A target that is not a SettingsFragment throws ClassCastException here.
                    SettingsFragment fragment = (SettingsFragment) target;
                    fragment.initAd(true);
                    return;
                }
        }
    }
}
