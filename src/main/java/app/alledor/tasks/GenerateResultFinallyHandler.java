/*
 * Cleanup block run when a network scope on the result screen ends; it hides the progress
 * indicator.
 */
package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.GenerateResultActivity;
import com.drake.net.scope.AndroidScope;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class GenerateResultFinallyHandler extends Lambda<Unit> implements Function2<AndroidScope, Throwable, Unit> {
    public final GenerateResultActivity activity;

    public GenerateResultFinallyHandler(GenerateResultActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(AndroidScope scope, Throwable failure) {
        GenerateResultActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(scope, "$this$finally");
        // failure is not read, so the indicator hides after errors as well as after success; a
        // null scope throws before this line.
        activity.getBinding().progress.hide();
        return Unit.INSTANCE;
    }
}
