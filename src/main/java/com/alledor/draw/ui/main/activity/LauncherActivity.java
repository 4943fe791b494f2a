/*
 * Runs startup work and then leaves for the main screen, with several triggers racing to do so.
 * onCreate starts a purchase query, a remote config fetch whose completion decides whether to load
 * the ad, and two main-thread timers. The ad callbacks, the enter button and the timers share
 * adShown, hasNavigated and nativeAd. The first path to start MainActivity wins, because
 * startActivity ignores calls once the activity is finishing.
 */
package com.alledor.draw.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import com.alledor.draw.ui.main.helper.PlayBillingHelper;
import com.alledor.draw.ui.main.helper.PurchaseUpdateForwarder;

import app.alledor.tasks.LauncherAdCallbacks;
import app.alledor.tasks.LauncherTaskRunnable;
import app.alledor.tasks.OpenMainOnClick;
import app.alledor.tasks.SettingsConfigListener;
import app.alledor.tasks.UiTaskRunnable;
import config.AppConfig;
import databinding.ActivityLauncherBinding;
import databinding.NativeAdBinding;
import remote.RemoteConfig;
import remote.RemoteConfigManager;
import com.google.android.gms.tasks.Task;

/**
 * The splash screen. It asks billing for purchases, fetches remote config (SettingsConfigListener
 * stores ad_config), shows the native app-open ad when adOpenApp is 1, and goes on to MainActivity
 * once: by itself after WAIT_MS unless the ad is on screen, on a tap of "enter", or at the latest
 * after TIMEOUT_MS.
 */
public final class LauncherActivity extends AppCompatActivity {

    /**
     * With these values the screen moves on by itself after 2 s and stays at most 8 s, so an ad on
     * screen can hold it for up to 6 s longer.
     */
    public static final long WAIT_MS = 2000;
    public static final long TIMEOUT_MS = 8000;
    public static final String NATIVE_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";

    /** The native ad on screen (or null); released in onDestroy. */
    public NativeAd nativeAd;
    /** The ad is on screen: the automatic navigation waits for a tap (or the timeout). */
    public boolean adShown;
    /** MainActivity was started by the wait: an ad arriving later is dropped. */
    public boolean hasNavigated;

    private ActivityLauncherBinding binding;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ActivityLauncherBinding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Billing's answer sets AppConfig.isSubscribed; asked first, so the ad decision below sees it.
        PlayBillingHelper.getInstance(getApplication())
                .queryPurchases(getApplication(), new PurchaseUpdateForwarder(getApplication()));
        binding = ActivityLauncherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.enter.setOnClickListener(new OpenMainOnClick(this));

        RemoteConfig remoteConfig = RemoteConfigManager.getRemoteConfig();
        Task<Boolean> task = remoteConfig.fetchAndActivate();
        // Listeners scoped to an activity are removed when it stops, so a fetch that finishes
        // after the user has left runs neither listener.
        task.addOnCompleteListener(this, new SettingsConfigListener(remoteConfig, this));
        // Runs after the listener above has set the ad config.
        task.addOnCompleteListener(this, t -> loadAdIfEnabled());

        // Both timers start counting from onCreate, not from the config result or the ad result.
        handler.postDelayed(new UiTaskRunnable(0, this), WAIT_MS);
        handler.postDelayed(new LauncherTaskRunnable(0, this), TIMEOUT_MS);
    }

    private void loadAdIfEnabled() {
        // Example: an adOpenApp of 0 or 2, a missing config or a subscribed user all skip the
        // load; only 1 loads the ad.
        if (AppConfig.isSubscribed || AppConfig.adConfig == null || AppConfig.adConfig.getAdOpenApp() != 1) {
            return;
        }
        new AdLoader.Builder(this, NATIVE_AD_UNIT_ID)
                .forNativeAd(new LauncherAdCallbacks(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** Fills the NativeAdView of adBinding with the ad's assets and registers them with it. */
    public void populateNativeAdView(NativeAd ad, NativeAdBinding adBinding) {
        adBinding.adHeadline.setText(ad.getHeadline());
        adBinding.adBody.setText(ad.getBody());
        adBinding.adCallToAction.setText(ad.getCallToAction());
        NativeAd.Image icon = ad.getIcon();
        // An ad without an icon hides the icon view, so no empty slot is left in the layout.
        if (icon != null) {
            adBinding.adIcon.setImageDrawable(icon.getDrawable());
        } else {
            adBinding.adIcon.setVisibility(View.GONE);
        }
        // Registering each asset view lets the ad SDK track clicks on it. setNativeAd comes last,
        // after every view has been set.
        adBinding.rootView.setHeadlineView(adBinding.adHeadline);
        adBinding.rootView.setBodyView(adBinding.adBody);
        adBinding.rootView.setCallToActionView(adBinding.adCallToAction);
        adBinding.rootView.setIconView(adBinding.adIcon);
        adBinding.rootView.setNativeAd(ad);
    }

    /** Every way on (wait, tap, timeout) starts MainActivity and finishes; only the first counts. */
    @Override
    public void startActivity(Intent intent) {
        // isFinishing is true once finish has been called, so any later start from this activity
        // is dropped, not only a start of MainActivity.
        if (isFinishing()) {
            return;
        }
        super.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Null removes every pending runnable and message, so neither timer fires against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroy();
    }
}
