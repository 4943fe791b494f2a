/*
 * Coroutine body for the pro-benefits screen. create stores the scope in L$0, and invoke builds a
 * fresh instance for each run and calls invokeSuspend. invokeSuspend stores the history on the
 * activity before the loop, so every transform call sees the same list, and then hands the list
 * refresh to RefreshHistoryAdapter.
 */
package app.alledor.tasks;

import android.app.Application;

import com.alledor.draw.ui.main.activity.BenefitOfProActivity;
import com.alledor.draw.ui.main.bean.ProductItemBean;
import com.alledor.draw.ui.main.bean.ProductItemBeanKt;
import com.alledor.draw.ui.main.helper.PlayBillingHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

// Loads the purchase history, applies it to every product and then refreshes the list.
@DebugMetadata(c = "com.alledor.draw.ui.main.activity.BenefitOfProActivity$queryHistory$1", f = "BenefitOfProActivity.kt", l = {}, m = "invokeSuspend")
public final class QueryHistoryAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the scope given to create; invokeSuspend reads it to launch the follow-up coroutine.
    public Object L$0;
    public final BenefitOfProActivity activity;

    public QueryHistoryAction(BenefitOfProActivity activity, Continuation<? super QueryHistoryAction> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Building a new instance on each create keeps each launch's scope separate.
        var action = new QueryHistoryAction(activity, (Continuation) continuation);
        action.L$0 = obj;
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QueryHistoryAction) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Throws the failure carried in obj, if there is one, before any work starts.
        ResultKt.throwOnFailure(obj);
        var coroutineScope = (CoroutineScope) this.L$0;
        var companion = PlayBillingHelper.Companion;
        var activity = this.activity;
        Application app = activity.getApplication();
        Intrinsics.checkNotNullExpressionValue(app, "application");
        // queryHistory runs on whichever dispatcher launched this coroutine.
        activity.purchaseHistory = companion.getInstance(app).queryHistory();
        // products must be an ArrayList of ProductItemBean, or this cast fails.
        for (ProductItemBean productItem : (ArrayList<ProductItemBean>) activity.products) {
            ProductItemBeanKt.transform(productItem, activity, activity.purchaseHistory);
        }
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // Launching in the same scope on the main dispatcher moves the adapter update to the main
        // thread, and cancelling that scope cancels the refresh too.
        BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new RefreshHistoryAdapter(activity, null));
        return Unit.INSTANCE;
    }
}
