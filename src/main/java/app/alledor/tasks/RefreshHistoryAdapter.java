/*
 * Main-thread coroutine that tells the product list's adapter its rows may have changed once the
 * purchase history has been applied. QueryHistoryAction launches it; create builds a fresh
 * instance each time and ignores the value passed in.
 */
package app.alledor.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.ui.main.activity.BenefitOfProActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.alledor.draw.ui.main.activity.BenefitOfProActivity$queryHistory$1$2", f = "BenefitOfProActivity.kt", l = {}, m = "invokeSuspend")
public final class RefreshHistoryAdapter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BenefitOfProActivity activity;

    public RefreshHistoryAdapter(BenefitOfProActivity activity, Continuation<? super RefreshHistoryAdapter> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RefreshHistoryAdapter(activity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RefreshHistoryAdapter) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Throws the failure carried in result, if there is one, before the adapter is touched.
        ResultKt.throwOnFailure(result);
        var activity = this.activity;
        RecyclerView.Adapter adapter = activity.getBinding().productRecycler.getAdapter();
        // When no adapter is attached yet, nothing is notified.
        if (adapter != null) {
            // The range starts at 0 and covers products.size() rows: 4 products notify positions 0
            // to 3, and an empty list notifies none.
            adapter.notifyItemRangeChanged(0, activity.products.size());
        }
        return Unit.INSTANCE;
    }
}
