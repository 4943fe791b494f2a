package app.alledor.tasks;

import android.app.Application;

import com.alledor.draw.ui.main.activity.BenefitOfProActivity;
import com.alledor.draw.ui.main.bean.ProductItemBean;
import com.alledor.draw.ui.main.bean.ProductItemBeanKt;
import com.alledor.draw.ui.main.helper.PlayBillingHelper;
import com.google.android.gms.internal.ads.ql0;
import com.google.android.gms.internal.play_billing.f2_2;

import java.util.ArrayList;

// Loads the purchase history, applies it to every product and then refreshes the list.
@xa.e_2(c = "com.alledor.draw.ui.main.activity.BenefitOfProActivity$queryHistory$1", f = "BenefitOfProActivity.kt", l = {}, m = "invokeSuspend")
public final class QueryHistoryAction extends xa.i_2 implements cb.p_2 {
    // Holds the coroutine scope passed to create(); invokeSuspend launches the list refresh in it.
    public Object L$0;
    public final BenefitOfProActivity activity;

    public QueryHistoryAction(BenefitOfProActivity activity, va.d_2<? super QueryHistoryAction> continuation) {
        super(2, (va.d_2) continuation);
        this.activity = activity;
    }

    @Override
    public final va.d_2<sa.x_2> create(Object obj, va.d_2<?> continuation) {
        var action = new QueryHistoryAction(activity, (va.d_2) continuation);
        action.L$0 = obj;
        return (va.d_2<sa.x_2>) (va.d_2) action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QueryHistoryAction) (Object) create((mb.b0_2) obj, (va.d_2) obj2)).invokeSuspend(sa.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        f2_2.k(obj);
        var coroutineScope = (mb.b0_2) this.L$0;
        var companion = PlayBillingHelper.Companion;
        var activity = this.activity;
        Application app = activity.getApplication();
        db.i_2.e("application", app);
        // The history is stored on the activity before the loop, so every product is transformed
        // against the same history.
        activity.purchaseHistory = companion.getInstance(app).queryHistory();
        // productList must be an ArrayList of ProductItemBean, or this cast fails.
        for (ProductItemBean productItem : (ArrayList<ProductItemBean>) activity.productList) {
            ProductItemBeanKt.transform(productItem, activity, activity.purchaseHistory);
        }
        var dispatcher = mb.n0_2.a;
        // The refresh is launched as a separate coroutine in the same scope, only after every
        // product has been transformed.
        ql0.p(coroutineScope, kotlinx.coroutines.internal.m_2.a, new RefreshHistoryAdapter(activity, null), 2);
        return sa.x_2.a;
    }
}
