// Stand-in for Play Billing's purchase-history query: answers with the stand-in store's history.
package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.f_2;

import java.util.concurrent.Callable;

public final class QueryHistoryCallable implements Callable<Void> {
    private final BillingClientImpl client;
    private final PurchaseHistoryListener listener;

    /**
     * productType is ignored; Play Billing queries history for that type only.
     */
    public QueryHistoryCallable(BillingClientImpl client, String productType, PurchaseHistoryListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        listener.onHistoryResult(f_2.i, client.purchaseHistory());
        return null;
    }
}
