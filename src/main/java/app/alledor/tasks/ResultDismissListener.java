/*
 * Dismiss listener that finishes the generation result screen when its dialog is dismissed.
 */
package app.alledor.tasks;

import android.app.Activity;
import android.content.DialogInterface;

import com.alledor.draw.ui.main.activity.GenerateResultActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ResultDismissListener implements DialogInterface.OnDismissListener {
    public final GenerateResultActivity activity;

    public ResultDismissListener(GenerateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }
}
