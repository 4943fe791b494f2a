// Stand-in for Play Billing's BillingResults constants (obfuscated f_2): one shared BillingResult per
// failure PlayBillingHelper reports.
package com.android.billingclient.api;

public final class f_2 {
    public static final BillingResult b = of(3, "Client does not support ProductDetails.");
    public static final BillingResult e = of(5, "Product type must be set.");
    public static final BillingResult f = of(-2, "Client does not support extra params.");
    public static final BillingResult g = of(5, "Invalid purchase token.");
    public static final BillingResult i = of(0, "");
    public static final BillingResult j = of(-1, "Service connection is disconnected.");
    public static final BillingResult k = of(-3, "Timeout communicating with service.");
    public static final BillingResult l = of(-2, "Client does not support subscriptions.");
    public static final BillingResult n = of(-2, "Client does not support multi-item purchases.");
    public static final BillingResult o = of(-2, "Client does not support offer_id_token.");
    public static final BillingResult p = of(-2, "Client does not support ProductDetails.");

    private f_2() {
    }

    /**
     * Sets the fields directly, where Play Billing builds each result through
     * BillingResult.newBuilder().
     */
    public static BillingResult of(int code, String message) {
        BillingResult result = new BillingResult();
        result.a = code;
        result.b = message;
        return result;
    }
}
