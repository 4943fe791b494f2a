// Stand-in for Play Billing's runnable that reports a failed billing flow to the client's
// PurchasesUpdatedListener, with no purchases.
package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;

public final class PurchaseResultRunnable implements Runnable {
    private final BillingClientImpl client;
    private final BillingResult result;

    public PurchaseResultRunnable(BillingClientImpl client, int kind, BillingResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        client.purchasesUpdatedListener.onPurchasesUpdated(result, null);
    }
}
