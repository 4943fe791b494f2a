// Stand-in for Play Billing's PurchasesUpdatedListener: the one listener for purchase lists, both the
// client's purchase updates and the answers of purchase queries.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
