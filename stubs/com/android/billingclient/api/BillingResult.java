// Stand-in for Play Billing's BillingResult (the library isn't served here): the response code and
// debug message under the obfuscated fields PlayBillingHelper reads (a, b) and the real getter.
package com.android.billingclient.api;

public final class BillingResult {
    public int a;
    public String b = "";

    /**
     * No getDebugMessage() here, unlike Play Billing.
     */
    public int getResponseCode() {
        return a;
    }

    @Override
    public String toString() {
        return "Response Code: " + a + ", Debug Message: " + b;
    }
}
