// Stand-in for the Mobile Ads SDK's internal version info of the SDK (a plain value; nothing is read from it).
package com.google.android.gms.internal.ads;

public final class va0 {
}
