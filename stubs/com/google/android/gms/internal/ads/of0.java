// Stand-in for the Mobile Ads SDK's internal ad web view factory: makes a plain WebView wrapper.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.webkit.WebView;

public final class of0 {
    public static pf0 a(Context context, kg0 size, String html, boolean isInterstitial, boolean isVideo,
                        cb_2 sdkOptions, Object unused1, va0 versionInfo, Object unused2, xv0 manager,
                        tn extras, Object unused3, Object unused4) throws nf0 {
        try {
            return new pf0(new WebView(context));
        } catch (RuntimeException e) {
            throw new nf0(String.valueOf(e.getMessage()));
        }
    }
}
