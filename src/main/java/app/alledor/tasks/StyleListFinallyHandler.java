/*
 * Cleanup block run when a network scope on the style list ends; it hides the loading layout.
 */
package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.StyleListActivity;
import com.drake.net.scope.AndroidScope;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class StyleListFinallyHandler extends Lambda<Unit> implements Function2<AndroidScope, Throwable, Unit> {
    public final StyleListActivity activity;

    public StyleListFinallyHandler(StyleListActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(AndroidScope scope, Throwable failure) {
        StyleListActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(scope, "$this$finally");
        // failure is not read, so the loading layout hides after both success and failure.
        activity.getBinding().loadingLayout.hide();
        return Unit.INSTANCE;
    }
}
