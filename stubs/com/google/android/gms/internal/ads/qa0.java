// Stand-in for the Mobile Ads SDK's client logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class qa0 {
    public static void i(String message, Throwable e) {
        Log.w("Ads", message, e);
    }
}
