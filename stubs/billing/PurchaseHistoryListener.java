// Stand-in for Play Billing's PurchaseHistoryResponseListener.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

public interface PurchaseHistoryListener {
    void onHistoryResult(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}
