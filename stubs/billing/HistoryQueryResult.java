// Stand-in for billing-ktx's PurchaseHistoryResult.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

/**
 * No equals or toString here, unlike billing-ktx's data class.
 */
public final class HistoryQueryResult {
    private final BillingResult billingResult;
    private final List<PurchaseHistoryRecord> records;

    public HistoryQueryResult(BillingResult billingResult, List<PurchaseHistoryRecord> records) {
        this.billingResult = billingResult;
        this.records = records;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public List<PurchaseHistoryRecord> getRecords() {
        return records;
    }
}
