/*
 * Wraps a PlayBillingHelper so an acknowledgement result can be handed back; acknowledge passes
 * the BillingResult straight to onAcknowledgeResult.
 */
package com.alledor.draw.ui.main.helper;

import com.android.billingclient.api.BillingResult;

public final class PurchaseAcknowledger {
    // reference for passing to helper
    public final PlayBillingHelper billingHelper;

    public final void acknowledge(BillingResult billingResult) {
        billingHelper.onAcknowledgeResult(billingResult);
    }

    public PurchaseAcknowledger(PlayBillingHelper billingHelper) {
        this.billingHelper = billingHelper;
    }
}
