// Stand-in for Play Billing's BillingClientStateListener (made-up name billing.BillingStateListener).
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
