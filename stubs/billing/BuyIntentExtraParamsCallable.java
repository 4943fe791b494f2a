// Stand-in for Play Billing's getBuyIntentExtraParams call: returns the store's buy-intent bundle.
package billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;

import java.util.concurrent.Callable;

public final class BuyIntentExtraParamsCallable implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final String productId;

    /**
     * Keeps only productId; Play Billing also sends the version, type and extras.
     */
    public BuyIntentExtraParamsCallable(BillingClientImpl client, int apiVersion, String productId, String productType,
                                        BillingFlowParams params, Bundle extraParams) {
        this.client = client;
        this.productId = productId;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(productId);
    }
}
