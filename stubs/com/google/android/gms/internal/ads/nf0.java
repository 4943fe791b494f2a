// Stand-in for the Mobile Ads SDK's internal ad web view creation error.
package com.google.android.gms.internal.ads;

public class nf0 extends Exception {
    public nf0(String message) {
        super(message);
    }
}
