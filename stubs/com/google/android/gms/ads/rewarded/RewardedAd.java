// Stand-in for Google Mobile Ads' RewardedAd: a plain ad; show runs shown, reward earned, dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import ads.loader.AdLoadTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    public RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Like the SDK, the load runs as the ad load task (mode 1) on the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.post(new AdLoadTask(context, adUnitId, request, callback, 1));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The activity is ignored here, and the whole show runs at once on the calling thread,
        // where the SDK opens a full-screen activity.
        shown = MobileAds.show(adUnitId, shown, callback, listener) || shown;
    }
}
