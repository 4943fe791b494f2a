// Stand-in for the Mobile Ads SDK's internal async task interface (returns a future of an ad web view).
package com.google.android.gms.internal.ads;

public interface u42 {
    p52 a_8() throws nf0;
}
