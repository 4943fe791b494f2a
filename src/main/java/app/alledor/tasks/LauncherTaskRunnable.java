/*
 * Runnable that performs one of two tasks picked by kind, casting target to the type that task
 * needs. Kind 0 treats target as the launcher screen: it starts the main screen and then finishes
 * the launcher. Any other kind treats target as the work initializer and passes a launcher-ad
 * callbacks task to its guard.
 */
package app.alledor.tasks;

import android.content.Intent;

import com.alledor.draw.ui.main.activity.LauncherActivity;
import com.alledor.draw.ui.main.activity.MainActivity;

public final class LauncherTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public LauncherTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // kind 0 opens the main screen; other values schedule the stored uploads under the target's guard
        switch (kind) {
            case 0:
                {
                    // If kind and the target's real type do not match, this cast throws
                    // ClassCastException.
                    LauncherActivity activity = (LauncherActivity) target;
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                    return;
                }
            default:
                {
                    scheduler.WorkInitializer owner = (scheduler.WorkInitializer) target;
                    LauncherAdCallbacks task = new LauncherAdCallbacks(owner);
                    owner.guard.runCritical(task);
                    return;
                }
        }
    }
}
