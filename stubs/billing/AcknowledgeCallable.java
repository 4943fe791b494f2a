// Stand-in for Play Billing's acknowledge call: the stand-in store marks the purchase acknowledged
// and answers on the calling (background) thread.
package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.f_2;

import java.util.concurrent.Callable;

public final class AcknowledgeCallable implements Callable<Void> {
    private final BillingClientImpl client;
    private final AcknowledgeParams params;
    private final AcknowledgeListener listener;

    public AcknowledgeCallable(BillingClientImpl client, AcknowledgeParams params, AcknowledgeListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.onAcknowledged(client.acknowledge(params.purchaseToken) ? f_2.i : f_2.of(8, "Item not owned."));
        return null;
    }
}
