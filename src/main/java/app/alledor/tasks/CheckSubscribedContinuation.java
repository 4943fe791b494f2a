package app.alledor.tasks;

import android.app.Dialog;

import com.alledor.draw.ui.main.activity.BenefitOfProActivity;
import com.alledor.draw.ui.main.event.SubscribeStatusEvent;
import com.google.android.gms.internal.play_billing.f2_2;

import config.AppConfig;
import dialog.LoadingDialog;

@xa.e_2(c = "com.alledor.draw.ui.main.activity.BenefitOfProActivity$checkHasSubscribed$1$1", f = "BenefitOfProActivity.kt", l = {}, m = "invokeSuspend")
public final class CheckSubscribedContinuation extends xa.i_2 implements cb.p_2 {
    public final BenefitOfProActivity activity;

    public CheckSubscribedContinuation(BenefitOfProActivity activity, va.d_2<? super CheckSubscribedContinuation> completion) {
        super(2, (va.d_2) completion);
        this.activity = activity;
    }

    @Override
    public final va.d_2<sa.x_2> create(Object value, va.d_2<?> completion) {
        return (va.d_2<sa.x_2>) (va.d_2) new CheckSubscribedContinuation(this.activity, (va.d_2) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CheckSubscribedContinuation) (Object) create((mb.b0_2) scope, (va.d_2) completion)).invokeSuspend(sa.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        f2_2.k(result);
        bc.b_2.b().e(new SubscribeStatusEvent());
        if (AppConfig.isSubscribed) {
            Dialog dialog = new LoadingDialog(this.activity);
            dialog.setOnDismissListener(new CloseOnDismissListener(this.activity));
            dialog.show();
        }

        return sa.x_2.a;
    }
}
