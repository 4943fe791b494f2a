/*
 * Dismiss listener that always finishes the held screen. The dialog argument is ignored, so it
 * behaves the same for any dialog it is attached to.
 */
package app.alledor.tasks;

import android.content.DialogInterface;

import com.alledor.draw.ui.main.activity.BenefitOfProActivity;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    public final BenefitOfProActivity activity;

    public FinishOnDismissListener(BenefitOfProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface it) {
        BenefitOfProActivity activity = this.activity;
        activity.finish();
    }
}
