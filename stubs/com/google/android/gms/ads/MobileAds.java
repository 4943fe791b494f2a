// Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served). Plain ads only:
// every load answers with a plain ad unless a test sets failLoads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileAds {
    /** Test hook: while true every load fails with code 3 ("No fill."). */
    public static volatile boolean failLoads;
    /** Ad unit ids of all loads asked for, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Ad unit ids of all full-screen ads shown, in order. */
    public static final List<String> shown = Collections.synchronizedList(new ArrayList<>());

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Does nothing here, unlike the SDK's initialize, which starts the SDK.
     */
    public static void initialize(Context context) {
    }

    /** Records one load of adUnitId; returns the error it fails with, or null when it loads. */
    public static LoadAdError request(String adUnitId) {
        requests.add(adUnitId);
        return failLoads ? new LoadAdError(3, "No fill.") : null;
    }

    /**
     * Shows a full-screen ad at once: shown, reward earned (when a listener is given), dismissed.
     * An ad shows only once; a second show fails to show.
     */
    public static boolean show(String adUnitId, boolean alreadyShown, FullScreenContentCallback callback,
                               OnUserEarnedRewardListener listener) {
        if (alreadyShown) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
            return false;
        }
        shown.add(adUnitId);
        if (callback != null) callback.onAdShowedFullScreenContent();
        // The reward is always amount 1 of type "reward" here, whatever the ad unit is set up to
        // give.
        if (listener != null) listener.onUserEarnedReward(new RewardItem() {
            public int getAmount() { return 1; }
            public String getType() { return "reward"; }
        });
        if (callback != null) callback.onAdDismissedFullScreenContent();
        return true;
    }

    /** Loads answer later on the main looper, as the real SDK does. */
    public static void post(Runnable answer) {
        MAIN.post(answer);
    }
}
