// Stand-in for the Mobile Ads SDK's internal exception reporter: logs the exception under its tag.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class d50 {
    public static d50 a(Context context) {
        return new d50();
    }

    public final void b(String tag, Throwable e) {
        Log.w("Ads", tag, e);
    }
}
