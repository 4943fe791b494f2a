// Stand-in for Play Billing's QueryProductDetailsParams (a: the products asked for).
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    public final List<Product> a;

    /**
     * Takes the builder's list unchecked, even null; Play Billing builds it through newBuilder().
     */
    public QueryProductDetailsParams(Builder builder) {
        a = builder.a;
    }

    public static final class Builder {
        public List<Product> a;
    }

    /** a: product id, b: product type. */
    public static final class Product {
        public final String a;
        public final String b;

        public Product(Builder builder) {
            a = builder.a;
            b = builder.b;
        }

        public static final class Builder {
            public String a;
            public String b;
        }
    }
}
