/*
 * Runs one ad load on whatever thread executes it, using the context, ad unit id, request and
 * callback captured at construction. A mode of 0 passes the request data and callback to jz's f.
 * Any other mode passes the mapped request and a w70 wrapper around the callback to the v70
 * loader's field a. Each failure it catches is logged or reported under a label, and run then
 * returns without rethrowing.
 */
package ads.loader;

import adclient.RequestData;
import adclient.RequestMapper;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.internal.ads.d50;
import com.google.android.gms.internal.ads.jz;
import com.google.android.gms.internal.ads.m70;
import com.google.android.gms.internal.ads.qa0;
import com.google.android.gms.internal.ads.v70;
import com.google.android.gms.internal.ads.w70;

public final class AdLoadTask implements Runnable {
    public final int mode;
    public final Context context;
    public final String adUnitId;
    public final AdRequest adRequest;
    public final AdLoadCallback listener;

    @Override
    public final void run() {
        AdLoadCallback loadListener = this.listener;
        AdRequest request = this.adRequest;
        // The listener is cast to the callback type that matches the mode without a check. Mode 0
        // needs an InterstitialAdLoadCallback and every other mode needs a RewardedAdLoadCallback.
        switch (mode) {
            case 0:
                try {
                    new jz(context, adUnitId).f(request.requestData, (InterstitialAdLoadCallback) loadListener);
                    return;
                } catch (IllegalStateException e) {
                    // The IllegalStateException is reported under the label "InterstitialAd.load"
                    // and then dropped.
                    d50.a(context).b("InterstitialAd.load", e);
                    return;
                }
            default:
                try {
                    v70 rewardedLoader = new v70(context, adUnitId);
                    RequestData requestData = request.requestData;
                    RewardedAdLoadCallback rewardedCallback = (RewardedAdLoadCallback) loadListener;
                    try {
                        m70 service = rewardedLoader.a;
                        // When field a is null, run returns without sending the request and
                        // without calling the callback.
                        if (service != null) {
                            // The callback reaches the remote side only through the w70 wrapper,
                            // which also holds the loader.
                            service.Z3(RequestMapper.toRequestParcel(rewardedLoader.b, requestData), new w70(rewardedCallback, rewardedLoader));
                            return;
                        }
                        return;
                    } catch (RemoteException e) {
                        // A RemoteException is logged and swallowed, so the caller never sees it.
                        qa0.i("#007 Could not call remote method.", e);
                        return;
                    }
                } catch (IllegalStateException e) {
                    d50.a(context).b("RewardedAd.load", e);
                    return;
                }
        }
    }

    public AdLoadTask(Context context, String adUnitId, AdRequest request, AdLoadCallback listener, int mode) {
        this.mode = mode;
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = request;
        this.listener = listener;
    }
}
