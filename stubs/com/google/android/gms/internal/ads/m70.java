// Stand-in for the Mobile Ads SDK's rewarded-ad service (loadAd): answers the wrapper with a plain
// ad, or the test hook's error.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import adclient.RequestData;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public final class m70 {
    private final String adUnitId;

    public m70(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void Z3(RequestData request, w70 callback) throws RemoteException {
        LoadAdError error = MobileAds.request(adUnitId);
        if (error != null) {
            callback.onFailed(error);
        } else {
            callback.onLoaded(adUnitId);
        }
    }
}
