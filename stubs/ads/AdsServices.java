// Stand-in for the Mobile Ads SDK's internal service registry; only the ad web view factory is used.
package ads;

import com.google.android.gms.internal.ads.of0;

public final class AdsServices {
    public static final AdsServices INSTANCE = new AdsServices();

    public final of0 webViewFactory = new of0();
}
