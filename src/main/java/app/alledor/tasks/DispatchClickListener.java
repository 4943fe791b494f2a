/*
 * Routes a click by kind: kind 0 closes the progress screen, and any other kind treats target as
 * an upgrade dialog that opens the app's store listing, dismisses itself, or both. target must
 * have the type its kind expects, or the cast throws ClassCastException.
 */
package app.alledor.tasks;

import android.content.Context;
import android.view.View;

import com.alledor.draw.ui.main.activity.GenerateProgressActivity;

import dialog.UpgradeDialog;
import app.datastore.utils.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Only 0 is special; every other value takes the dialog branch.
     */
    public final int kind;
    public final Object target;

    public DispatchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                GenerateProgressActivity activity = (GenerateProgressActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            }
            default: {
                UpgradeDialog dialog = (UpgradeDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Context context = dialog.ctx;
                int upgradeType = dialog.upgradeType;
                // A forced upgrade (type 1) keeps the dialog open.
                if (upgradeType != 1) {
                    // Type 2 opens the store listing and then closes the dialog; any other type
                    // that is not 1 only closes it, e.g. type 3 just dismisses.
                    if (upgradeType == 2) {
                        String packageName = context.getPackageName();
                        Intrinsics.checkNotNullExpressionValue(packageName, "ctx.packageName");
                        AppUtils.openStoreListing(context, packageName);
                    }
                    dialog.dismiss();
                } else {
                    // In the type 1 branch, every click opens the store listing and the dialog is
                    // left showing.
                    String packageName = context.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(packageName, "ctx.packageName");
                    AppUtils.openStoreListing(context, packageName);
                }
                return;
            }
        }
    }
}
