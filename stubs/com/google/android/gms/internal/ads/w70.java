// Stand-in for the Mobile Ads SDK's rewarded load-callback wrapper: hands the service's answer to
// the app's RewardedAdLoadCallback.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class w70 {
    private final RewardedAdLoadCallback callback;

    public w70(RewardedAdLoadCallback callback, v70 loader) {
        this.callback = callback;
    }

    public final void onLoaded(String adUnitId) {
        callback.onAdLoaded(new RewardedAd(adUnitId));
    }

    public final void onFailed(LoadAdError error) {
        callback.onAdFailedToLoad(error);
    }
}
