/*
 * Receives purchase updates from the billing client and passes them, together with the Context
 * given at construction, to the static PlayBillingHelper.handlePurchasesResult; it keeps no other
 * state.
 */
package com.alledor.draw.ui.main.helper;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * {@link PurchasesUpdatedListener} that forwards results to {@link PlayBillingHelper}.
 */
public final class PurchaseUpdateForwarder implements PurchasesUpdatedListener {

    // reference for passing to helper
    public final Context context;

    public PurchaseUpdateForwarder(Context context) {
        this.context = context;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // The BillingResult and the list go on unchanged, so a null or empty purchase list reaches
        // the helper exactly as given.
        PlayBillingHelper.handlePurchasesResult(context, billingResult, purchases);
    }
}
