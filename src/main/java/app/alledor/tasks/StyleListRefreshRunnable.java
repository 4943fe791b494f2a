/*
 * Runnable that reloads styles with loadStyles(true), the counterpart of the false call made once
 * on first layout.
 */
package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.StyleListActivity;
import kotlin.jvm.internal.Intrinsics;

public final class StyleListRefreshRunnable implements Runnable {
    public final StyleListActivity activity;

    public StyleListRefreshRunnable(StyleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        StyleListActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.loadStyles(true);
    }
}
