/*
 * Handles the restore outcome as a suspend lambda. create builds a fresh instance bound to the
 * same activity. invoke creates one and calls invokeSuspend with Unit directly, and invokeSuspend
 * finishes in one step without suspending.
 */
package com.alledor.draw.ui.main.activity;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.event.SubscribeStatusEvent;

import org.greenrobot.eventbus.EventBus;

import app.alledor.tasks.ExitIfSubscribedListener;
import config.AppConfig;
import dialog.ErrorDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The restore button's answer on the main thread (launched by PurchaseRestoreListener): tells the
 * screens the subscription state may have changed and shows whether a purchase was restored; the
 * page closes when the dialog goes and the user is subscribed.
 */
public final class RestoreAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BenefitOfProActivity activity;

    public RestoreAction(BenefitOfProActivity activity, Continuation<? super RestoreAction> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new RestoreAction(this.activity, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RestoreAction) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, before the event is posted or the dialog is shown.
        ResultKt.throwOnFailure(result);
        EventBus.getDefault().post(new SubscribeStatusEvent());
        ErrorDialog dialog = new ErrorDialog(activity);
        // Reads AppConfig.isSubscribed at this moment: true shows restore_succ, false shows
        // no_purchase_restore.
        dialog.message = activity.getString(AppConfig.isSubscribed ? R.string.restore_succ : R.string.no_purchase_restore);
        dialog.singleButton = true;
        dialog.setOnDismissListener(new ExitIfSubscribedListener(activity));
        dialog.show();
        return Unit.INSTANCE;
    }
}
