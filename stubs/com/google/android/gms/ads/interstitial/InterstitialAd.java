// Stand-in for Google Mobile Ads' InterstitialAd: a plain ad.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import ads.loader.AdLoadTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Unlike the SDK's InterstitialAd, this one has no show or setFullScreenContentCallback.
 */
public class InterstitialAd {
    private final String adUnitId;

    public InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Like the SDK, the load runs as the ad load task (mode 0) on the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        MobileAds.post(new AdLoadTask(context, adUnitId, request, callback, 0));
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
