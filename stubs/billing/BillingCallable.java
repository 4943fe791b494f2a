// Stand-in for two of Play Billing's service calls sharing one class: kind 0 asks the store for a buy
// intent (client, product id, product type) and returns its bundle; kind 1 queries product details
// (client, QueryProductDetailsParams, ProductDetailsDeferredListener) and answers the listener.
package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.f_2;

import java.util.concurrent.Callable;

public final class BillingCallable implements Callable<Object> {
    private final BillingClientImpl client;
    private final Object first;
    private final Object second;
    private final int kind;

    public BillingCallable(Object client, Object first, Object second, int kind) {
        this.client = (BillingClientImpl) client;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        if (kind == 0) {
            return client.buyIntent((String) first);
        }
        ((ProductDetailsDeferredListener) second).onProductDetailsResponse(
                f_2.i, client.productDetails(((QueryProductDetailsParams) first).a));
        return null;
    }
}
