/*
 * Global-layout listener that starts the first style load once the list screen has been laid out.
 */
package app.alledor.tasks;

import android.view.ViewTreeObserver;

import com.alledor.draw.ui.main.activity.StyleListActivity;
import kotlin.jvm.internal.Intrinsics;

public final class StyleListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StyleListActivity activity;

    public StyleListLayoutListener(StyleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        StyleListActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // layoutDone limits loadStyles(false) to the first pass; StyleListRefreshRunnable later
        // calls it with true.
        if (!activity.layoutDone) {
            activity.layoutDone = true;

            activity.loadStyles(false);
        }
    }
}
