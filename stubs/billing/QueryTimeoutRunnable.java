// Stand-in for Play Billing's query timeout: answers SERVICE_TIMEOUT with an empty list, to a
// ProductDetailsDeferredListener (kind 1) or a PurchasesUpdatedListener (kind 0).
package billing;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.f_2;
import com.google.android.gms.internal.play_billing.b_2;

import java.util.ArrayList;

public final class QueryTimeoutRunnable implements Runnable {
    private final int kind;
    private final Object listener;

    public QueryTimeoutRunnable(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((ProductDetailsDeferredListener) listener).onProductDetailsResponse(f_2.k, new ArrayList<>());
        } else {
            ((PurchasesUpdatedListener) listener).onPurchasesUpdated(f_2.k, b_2.v);
        }
    }
}
