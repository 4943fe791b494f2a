// Stand-in for the Mobile Ads SDK's internal future type, here a future of the ad web view.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Future;

public interface p52 extends Future<pf0> {
}
