/*
 * Handles the billing result of a purchase restore on the pro screen. On the OK response code it
 * sets the global subscription flag from whether any purchases came back. It then launches the
 * subscription check, which posts a status event and, when subscribed, shows a dialog that closes
 * the screen. It also saves the flag to the local config store.
 */
package app.alledor.tasks;

import android.util.Log;

import com.alledor.draw.ui.main.activity.BenefitOfProActivity;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.datastore.utils.DataStoreUtilsKt;
import config.AppConfig;

public final class SubscriptionRestoreListener implements PurchasesUpdatedListener {
    public final BenefitOfProActivity activity;

    public SubscriptionRestoreListener(BenefitOfProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List list) {
        int i = BenefitOfProActivity.sentinelCode;
        BenefitOfProActivity this$0 = this.activity;
        Log.e("test", "restore code" + result.a);
        // Any code other than 0 leaves the flag, the store and the screen unchanged.
        if (result.a == 0) {
            Log.e("test", list.toString());
            // Example: two returned purchases give true and an empty list gives false.
            boolean isSubscribed = !list.isEmpty();
            AppConfig.isSubscribed = isSubscribed;
            CoroutineDispatcher dispatcher = Dispatchers.getDefault();
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CheckSubscribedContinuation(this$0, null));
            DataStoreUtilsKt.putData(DataStoreUtilsKt.getLocalConfig(this$0), "isSubscribed", AppConfig.isSubscribed);
        }

    }
}
