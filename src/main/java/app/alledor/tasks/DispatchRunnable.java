package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.GenerateProgressActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * kind 0 updates the progress screen. Any other value treats target as a SideSheetBehavior.c_2.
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
        Object obj = this.target;
        switch (kind) {
            case 0:
                GenerateProgressActivity generateProgressActivity = (GenerateProgressActivity) obj;
                db.i_2.f("this$0", generateProgressActivity);
                int i2 = GenerateProgressActivity.DEFAULT_FLAG;
                // Passes true, unlike the first call from the layout listener, which passes false.
                generateProgressActivity.updateProgress(true);
                return;
            default:
                SideSheetBehavior.c_2 tracker = (SideSheetBehavior.c_2) obj;
                tracker.b = false;
                SideSheetBehavior sideSheetBehavior = tracker.this$0;
                u0.c_2 dragHelper = sideSheetBehavior.i;
                // While the drag helper's g() holds, tracker.a() is called again with the same
                // value. Otherwise s() is called only when h is 2.
                if (dragHelper != null && dragHelper.g()) {
                    tracker.a(tracker.a);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.s(tracker.a);
                }
                return;
        }
    }
}
