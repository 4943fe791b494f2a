// Stand-in for Play Billing's BillingClient: the connection entry point and the response codes.
package com.android.billingclient.api;

import billing.BillingStateListener;

public abstract class BillingClient {
    public abstract void startConnection(BillingStateListener listener);

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;

        private BillingResponseCode() {
        }
    }
}
