/*
 * Dismiss listener that always finishes the held screen when its dialog goes away, whatever caused
 * the dismissal.
 */
package app.alledor.tasks;

import android.content.DialogInterface;

import com.alledor.draw.ui.main.activity.BenefitOfProActivity;

public final class CloseOnDismissListener implements DialogInterface.OnDismissListener {

    public final BenefitOfProActivity activity;

    public CloseOnDismissListener(BenefitOfProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface it) {
        activity.finish();
    }
}
