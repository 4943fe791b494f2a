// Stand-in for Play Billing's BillingFlowParams under the obfuscated fields PlayBillingHelper fills in
// when it assembles a purchase (a: personalized-by-package flag, b: account id, c: profile id,
// d: subscription update, e: product details params, f: sku details, g: offer personalized).
package com.android.billingclient.api;

import java.util.List;

/**
 * Play Billing builds these params through newBuilder() and checks them in build(); here the
 * public fields are set and read unchecked.
 */
public final class BillingFlowParams {
    public boolean a;
    public String b;
    public String c;
    public SubscriptionUpdateParams d;
    public List<ProductDetailsParams> e;
    public List<SkuDetails> f;
    public boolean g;

    /** a: old purchase token, b: original external transaction id, c: replacement mode. */
    public static final class SubscriptionUpdateParams {
        public String a;
        public String b;
        public int c;
    }

    /** a: the product, b: the offer token of the chosen offer. */
    public static final class ProductDetailsParams {
        public final ProductDetails a;
        public final String b;

        public ProductDetailsParams(Builder builder) {
            a = builder.a;
            b = builder.b;
        }

        public static final class Builder {
            public ProductDetails a;
            public String b;
        }
    }
}
