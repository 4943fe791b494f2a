// Stand-in for the Mobile Ads SDK's internal ad web view extras (a plain value; nothing is read from it).
package com.google.android.gms.internal.ads;

public final class tn {
}
