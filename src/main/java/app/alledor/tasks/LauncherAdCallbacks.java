/*
 * One class serves three callbacks, and each casts the single target to a different type: a
 * LauncherActivity for native ad loads, a rewarded-interstitial helper for earned rewards, and a
 * work initializer for the critical section. Each instance is built for one role; calling a
 * callback whose cast does not match throws ClassCastException.
 */
package app.alledor.tasks;

import android.view.View;

import com.alledor.draw.ui.main.activity.LauncherActivity;
import com.alledor.draw.ui.main.helper.AdHelper;
import com.google.android.gms.ads.nativead.NativeAd;

import databinding.NativeAdBinding;
import kotlin.jvm.internal.Intrinsics;

public final class LauncherAdCallbacks implements NativeAd.OnNativeAdLoadedListener, com.google.android.gms.ads.OnUserEarnedRewardListener, sync.Synchronizer.CriticalSection {
    public final Object target;

    public LauncherAdCallbacks(Object target) {
        this.target = target;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        LauncherActivity activity = (LauncherActivity) this.target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        try {
            // Shows the loaded ad while the activity is alive and still waiting, otherwise releases it.
            if (!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                if (!activity.hasNavigated) {
                    // The previous ad is destroyed before it is replaced, so the activity holds at
                    // most one live native ad.
                    NativeAd previousAd = activity.nativeAd;
                    if (previousAd != null) {
                        previousAd.destroy();
                    }
                    activity.nativeAd = ad;
                    NativeAdBinding adBinding = NativeAdBinding.inflate(activity.getLayoutInflater());
                    activity.populateNativeAdView(ad, adBinding);
                    // Clearing the container first stops repeated loads from stacking ad views.
                    activity.getBinding().adContainer.removeAllViews();
                    activity.getBinding().adContainer.addView(adBinding.rootView);
                    activity.getBinding().adContainer.setVisibility(View.VISIBLE);
                    // adShown records that an ad reached the screen.
                    activity.adShown = true;
                } else {
                    // The user has already gone on, so the ad is no longer needed.
                    ad.destroy();
                }
            } else {
                ad.destroy();
            }
        } catch (Exception e) {
            // Any failure while inflating or attaching the ad is printed and swallowed, so it does
            // not leave this callback.
            e.printStackTrace();
        }
    }

    @Override
    public final void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem item) {
        // Passes the reward to the helper's static handler, with the helper itself as the first
        // argument.
        AdHelper.RewardedInterstitialAdHelper.onRewardEarned((AdHelper.RewardedInterstitialAdHelper) this.target, item);
    }

    @Override
    public final Object execute() {
        // Here target must be a WorkInitializer. Each stored destination is scheduled with attempt 1.
        scheduler.WorkInitializer initializer = (scheduler.WorkInitializer) this.target;
        // Every destination the store reports as active is scheduled; the method then returns null
        // as its critical-section result.
        for (event.Destination entry : initializer.store.loadActiveDestinations()) {
            initializer.scheduler.schedule(entry, 1);
        }
        return null;
    }
}
