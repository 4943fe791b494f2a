package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.LauncherActivity;
import com.alledor.draw.ui.main.helper.AdHelper;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.a40;

import databinding.NativeAdBinding;

/**
 * One object serves three callbacks, and each method casts target to a different type. It must be
 * built with the object that matches the callback it is registered for.
 */
public final class LauncherAdCallbacks implements k5.b_2.c_2, w4.o, t4.b_2.a_2 {
    public final Object target;

    public LauncherAdCallbacks(Object target) {
        this.target = target;
    }

    @Override
    public final void a(a40 ad) {
        LauncherActivity activity = (LauncherActivity) this.target;
        int i = LauncherActivity.DEFAULT_FLAG;
        db.i_2.f("this$0", activity);
        try {
            // Shows the loaded ad while the activity is alive, otherwise releases it.
            if (!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                if (!activity.adSkipped) {
                    // Any earlier ad is handled before the field is overwritten, so its reference
                    // is not lost.
                    k5.b_2 previousAd = activity.nativeAd;
                    if (previousAd != null) {
                        previousAd.a();
                    }
                    activity.nativeAd = ad;
                    NativeAdBinding adBinding = NativeAdBinding.inflate(activity.getLayoutInflater());
                    activity.populateNativeAdView(ad, adBinding);
                    // Clears the container first so it only ever holds the newest ad view.
                    activity.getBinding().adContainer.removeAllViews();
                    activity.getBinding().adContainer.addView((NativeAdView) adBinding.rootView);
                    activity.getBinding().adContainer.setVisibility(0);
                    activity.adShown = true;
                }
            } else {
                ad.a();
            }
        } catch (Exception e) {
            // Failures while showing the ad are only logged, so the launcher keeps running.
            e.printStackTrace();
        }
    }

    @Override
    public final void c(s1.t_2 item) {
        AdHelper.RewardedInterstitialAdHelper.onRewardEarned((AdHelper.RewardedInterstitialAdHelper) this.target, item);
    }

    @Override
    public final Object execute() {
        // Here target must be an r4.r_2. Each entry from b.o() is passed to c.b() with 1.
        r4.r_2 initializer = (r4.r_2) this.target;
        for (l4.r_2 entry : initializer.b.o()) {
            initializer.c.b(entry, 1);
        }
        return null;
    }
}
