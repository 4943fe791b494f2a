/*
 * Coroutine body that posts a subscription-status event and, when the global subscription flag is
 * set, shows a loading dialog whose dismissal closes the pro screen. Each launch goes through
 * create, which builds a fresh copy bound to the same screen. invoke then runs that copy's
 * invokeSuspend with Unit, and the body finishes without ever suspending.
 */
package app.alledor.tasks;

import android.app.Dialog;

import com.alledor.draw.ui.main.activity.BenefitOfProActivity;
import com.alledor.draw.ui.main.event.SubscribeStatusEvent;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.greenrobot.eventbus.EventBus;

import config.AppConfig;
import dialog.LoadingDialog;

@DebugMetadata(c = "com.alledor.draw.ui.main.activity.BenefitOfProActivity$checkHasSubscribed$1$1", f = "BenefitOfProActivity.kt", l = {}, m = "invokeSuspend")
public final class CheckSubscribedContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BenefitOfProActivity activity;

    public CheckSubscribedContinuation(BenefitOfProActivity activity, Continuation<? super CheckSubscribedContinuation> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new CheckSubscribedContinuation(this.activity, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument is only cast and passed through. A new instance is made on every
        // call, so each run starts from fresh coroutine state.
        return ((CheckSubscribedContinuation) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result carries a failure, so the body only runs on a successful
        // resume.
        ResultKt.throwOnFailure(result);
        // The event is posted whatever the flag says, so listeners are told in both the subscribed
        // and the unsubscribed case.
        EventBus.getDefault().post(new SubscribeStatusEvent());
        if (AppConfig.isSubscribed) {
            Dialog dialog = new LoadingDialog(this.activity);
            dialog.setOnDismissListener(new CloseOnDismissListener(this.activity));
            dialog.show();
        }

        return Unit.INSTANCE;
    }
}
