// Stand-in for the Mobile Ads SDK's internal rewarded-ad loader: holds the ad service (a) and the
// context (b).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class v70 {
    public final m70 a;
    public final Context b;

    public v70(Context context, String adUnitId) {
        this.b = context;
        this.a = new m70(adUnitId);
    }
}
