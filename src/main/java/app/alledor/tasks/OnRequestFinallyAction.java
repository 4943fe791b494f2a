/*
 * Two-argument callback that hides the screen's progress indicator when a request scope ends. Both
 * the scope and the throwable are ignored, so the indicator is hidden whether the request
 * succeeded or failed.
 */
package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;
import com.drake.net.scope.AndroidScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OnRequestFinallyAction extends Lambda<Unit> implements Function2<AndroidScope, Throwable, Unit> {
    public final ImageToImageActivity activity;

    public OnRequestFinallyAction(ImageToImageActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(AndroidScope scope, Throwable failure) {
        this.activity.getBinding().progress.hide();
        return Unit.INSTANCE;
    }

}
