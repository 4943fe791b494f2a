/*
 * Runs a posted action chosen by kind. Kind 0 calls updateProgress(true) on the progress screen;
 * ProgressLayoutListener makes the matching call with false, once, on first layout.
 */
package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.GenerateProgressActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * kind 0 updates the progress screen. Other kinds do nothing.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                GenerateProgressActivity activity = (GenerateProgressActivity) target;
                // target must be a GenerateProgressActivity here; a null target throws
                // NullPointerException from this check.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateProgress(true);
                return;
            default:
                return;
        }
    }
}
