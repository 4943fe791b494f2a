/*
 * Global-layout listener that starts the progress screen's updates once its views have been laid
 * out.
 */
package app.alledor.tasks;

import android.view.ViewTreeObserver;

import com.alledor.draw.ui.main.activity.GenerateProgressActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GenerateProgressActivity activity;

    public ProgressLayoutListener(GenerateProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        GenerateProgressActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // layoutDone limits updateProgress(false) to the first layout pass; later passes find the
        // flag set and do nothing.
        if (!activity.layoutDone) {
            activity.layoutDone = true;

            activity.updateProgress(false);
        }
    }
}
