// Stand-in for the Mobile Ads SDK's internal future of an ad web view, completed when its page has loaded.
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

public final class db0 extends CompletableFuture<pf0> implements p52 {
    public db0(pf0 view) {
        view.T().future = this;
    }
}
