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
        // kind 0 opens the main screen; other values queue a task on the target's executor
        switch (kind) {
            case 0:
                {
                    LauncherActivity activity = (LauncherActivity) target;
                    int i = LauncherActivity.sentinelCode;
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                    return;
                }
            default:
                {
                    r4.r_2 owner = (r4.r_2) target;
                    DeferredTask task = new DeferredTask(owner);
                    owner.d.d(task);
                    return;
                }
        }
    }
}
