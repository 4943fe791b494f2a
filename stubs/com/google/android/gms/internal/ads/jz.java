// Stand-in for the Mobile Ads SDK's internal interstitial loader (used by InterstitialAd.load):
// answers with a plain InterstitialAd, or the test hook's error.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adclient.RequestData;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class jz {
    private final String adUnitId;

    public jz(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void f(RequestData data, InterstitialAdLoadCallback callback) {
        LoadAdError error = MobileAds.request(adUnitId);
        if (error != null) {
            callback.onAdFailedToLoad(error);
        } else {
            callback.onAdLoaded(new InterstitialAd(adUnitId));
        }
    }
}
