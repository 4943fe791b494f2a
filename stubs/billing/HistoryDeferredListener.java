// Stand-in for billing-ktx's PurchaseHistoryResponseListener that completes a deferred result.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

import kotlinx.coroutines.CompletableDeferred;

public final class HistoryDeferredListener implements PurchaseHistoryListener {
    private final CompletableDeferred<HistoryQueryResult> deferred;

    public HistoryDeferredListener(CompletableDeferred<HistoryQueryResult> deferred) {
        this.deferred = deferred;
    }

    @Override
    public void onHistoryResult(BillingResult billingResult, List<PurchaseHistoryRecord> records) {
        deferred.complete(new HistoryQueryResult(billingResult, records));
    }
}
