// Stand-in for the Mobile Ads SDK's internal SDK options passed to the ad web view (a plain value; nothing is read from it).
package com.google.android.gms.internal.ads;

public final class cb_2 {
}
