// Stand-in for Play Billing's owned-purchases query: answers with what the stand-in store says the
// user owns (nothing, unless a test added a purchase).
package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.f_2;

import java.util.concurrent.Callable;

public final class QueryPurchasesCallable implements Callable<Void> {
    private final BillingClientImpl client;
    private final PurchasesUpdatedListener listener;

    public QueryPurchasesCallable(BillingClientImpl client, String productType, PurchasesUpdatedListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.onPurchasesUpdated(f_2.i, client.ownedPurchases());
        return null;
    }
}
