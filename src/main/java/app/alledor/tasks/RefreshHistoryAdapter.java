package app.alledor.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.ui.main.activity.BenefitOfProActivity;
import com.google.android.gms.internal.play_billing.f2_2;

/**
 * Second step of the history query. It refreshes the product list's adapter once the products have
 * been updated.
 */
@xa.e_2(c = "com.alledor.draw.ui.main.activity.BenefitOfProActivity$queryHistory$1$2", f = "BenefitOfProActivity.kt", l = {}, m = "invokeSuspend")
public final class RefreshHistoryAdapter extends xa.i_2 implements cb.p_2 {
    public final BenefitOfProActivity activity;

    public RefreshHistoryAdapter(BenefitOfProActivity activity, va.d_2<? super RefreshHistoryAdapter> continuation) {
        super(2, (va.d_2) continuation);
        this.activity = activity;
        int i = 6 ^ 2;
    }

    @Override
    public final va.d_2<sa.x_2> create(Object obj, va.d_2<?> continuation) {
        return (va.d_2<sa.x_2>) (va.d_2) new RefreshHistoryAdapter(activity, (va.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshHistoryAdapter) (Object) create((mb.b0_2) obj, (va.d_2) obj2)).invokeSuspend(sa.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        f2_2.k(obj);
        var activity = this.activity;
        RecyclerView.Adapter adapter = activity.getBinding().productRecyclerView.getAdapter();
        // The adapter may not be attached yet. In that case nothing is refreshed and the step
        // still completes.
        if (adapter != null) {
            // Passes the product count read now, after the transform loop has run.
            adapter.e(activity.productList.size());
        }
        return sa.x_2.a;
    }
}
