// Stand-in for Play Billing's internal empty ImmutableList (obfuscated b_2.v), the purchase list of
// a failed query.
package com.google.android.gms.internal.play_billing;

import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;

public final class b_2 {
    public static final List<Purchase> v = Collections.emptyList();

    private b_2() {
    }
}
