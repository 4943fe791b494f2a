/*
 * Dismiss listener that finishes the held screen only when the global subscription flag is set;
 * otherwise the screen stays open.
 */
package app.alledor.tasks;

import android.content.DialogInterface;

import com.alledor.draw.ui.main.activity.BenefitOfProActivity;

import config.AppConfig;

public final class ExitIfSubscribedListener implements android.content.DialogInterface.OnDismissListener {
    public final BenefitOfProActivity activity;

    public ExitIfSubscribedListener(BenefitOfProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The flag is read at the moment of dismissal, not when the listener was created.
        if (AppConfig.isSubscribed) {
            activity.finish();
        }

    }
}
