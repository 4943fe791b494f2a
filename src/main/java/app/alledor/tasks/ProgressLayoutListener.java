package app.alledor.tasks;

import android.view.ViewTreeObserver;

import com.alledor.draw.ui.main.activity.GenerateProgressActivity;
import intrinsics.NullChecks;

public final class ProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GenerateProgressActivity activity;

    public ProgressLayoutListener(GenerateProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        GenerateProgressActivity activity = this.activity;
        NullChecks.checkParameter("this$0", activity);
        // layoutDone makes updateProgress(false) run only on the first layout pass. Later passes
        // do nothing.
        if (!activity.layoutDone) {
            activity.layoutDone = true;

            activity.updateProgress(false);
        }
    }
}
