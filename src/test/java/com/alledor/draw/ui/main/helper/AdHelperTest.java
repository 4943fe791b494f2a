/*
 * Tests AdHelper's reward helpers and AdLoadTask against MobileAds, whose static fields let a test
 * make loads fail and record every requested and every shown ad unit id. A RewardAdHelper or
 * RewardedInterstitialAdHelper loads an ad in initAd, grants the reward through the callback
 * passed to showRewardedAd, and requests a new ad after a show. AdLoadTask loads one ad for a
 * given unit id and hands it, or the load error, to its callback.
 */
package com.alledor.draw.ui.main.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ads.loader.AdLoadTask;

import app.alledor.tasks.LauncherAdCallbacks;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J18: the reward helpers and the ad load task, through the Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdHelperTest {
    /**
     * Unit ids the helpers are expected to request for TYPE_WATERMARK: this one first, then
     * WATERMARK_COMMON for the retries after a failed load.
     */
    private static final String WATERMARK = "ca-app-pub-0000000000000000/0000000005";
    private static final String WATERMARK_COMMON = "ca-app-pub-0000000000000000/0000000002";

    private Activity activity;
    /**
     * Counts reward callbacks within a test; JUnit makes a new instance for each test, so it
     * starts at zero.
     */
    private int granted;

    @Before
    public void setUp() {
        // MobileAds state is static and shared across tests, so it is reset here before each one.
        MobileAds.failLoads = false;
        MobileAds.requests.clear();
        MobileAds.shown.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs all work queued on the main looper, letting pending loads finish before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedAdGrantsItsRewardAndPreloadsTheNext() {
        AdHelper.RewardAdHelper helper = new AdHelper.RewardAdHelper(AdHelper.TYPE_WATERMARK);
        helper.initAd(activity, false);
        idle();

        // The reward callback runs during the show itself, before any looper idle.
        helper.showRewardedAd(activity, () -> { granted++; return Unit.INSTANCE; });
        assertEquals(1, granted);
        assertEquals(Arrays.asList(WATERMARK), MobileAds.shown);
        idle();
        // The shown ad was replaced by a new load, which the next show uses.
        assertEquals(Arrays.asList(WATERMARK, WATERMARK), MobileAds.requests);
        // This show uses the ad loaded after the first show, so a second unit id is recorded as
        // shown.
        helper.showRewardedAd(activity, () -> { granted++; return Unit.INSTANCE; });
        assertEquals(2, granted);
        assertEquals(2, MobileAds.shown.size());
    }

    @Test
    public void rewardedInterstitialGrantsOnlyAnEarnedReward() {
        AdHelper.RewardedInterstitialAdHelper helper = new AdHelper.RewardedInterstitialAdHelper(AdHelper.TYPE_IMAGE_GENERATE);
        helper.initAd(activity, false);
        idle();
        // An earned reward both calls the callback and sets the flag that hasEarned reads, until
        // consumeEarned clears it.
        helper.showRewardedAd(activity, () -> { granted++; return Unit.INSTANCE; });
        assertEquals(1, granted);
        assertTrue(helper.hasEarned());
        helper.consumeEarned();
        assertFalse(helper.hasEarned());
        // The earned-reward listener role of LauncherAdCallbacks marks the same flag.
        new LauncherAdCallbacks(helper).onUserEarnedReward(new RewardItem() {
            public int getAmount() { return 1; }
            public String getType() { return "reward"; }
        });
        assertTrue(helper.hasEarned());
    }

    @Test
    public void aFailedLoadRetriesAtMostThreeTimes() {
        MobileAds.failLoads = true;
        AdHelper.RewardAdHelper helper = new AdHelper.RewardAdHelper(AdHelper.TYPE_WATERMARK);
        helper.initAd(activity, false);
        idle();
        idle();
        // After the primary unit fails to load, the helper falls back to WATERMARK_COMMON and
        // stops after three failed retries, four requests in all.
        assertEquals(Arrays.asList(WATERMARK, WATERMARK_COMMON, WATERMARK_COMMON, WATERMARK_COMMON), MobileAds.requests);

        // With no ad held, a show still grants the reward and asks for an ad again.
        helper.showRewardedAd(activity, () -> { granted++; return Unit.INSTANCE; });
        assertEquals(1, granted);
        assertTrue(MobileAds.shown.isEmpty());
    }

    @Test
    public void adLoadTaskLoadsAnInterstitialInModeZeroAndARewardedAdOtherwise() {
        List<Object> answers = new ArrayList<>();
        AdRequest request = new AdRequest.Builder().build();
        // Mode 0 makes AdLoadTask load an interstitial; the loaded ad reports the unit id the task
        // was given.
        new AdLoadTask(activity, "inter", request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                answers.add(ad);
            }
        }, 0).run();
        // Any other mode, here 1, loads a rewarded ad.
        new AdLoadTask(activity, "rewarded", request, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                answers.add(ad);
            }
        }, 1).run();
        assertEquals("inter", ((InterstitialAd) answers.get(0)).getAdUnitId());
        assertEquals("rewarded", ((RewardedAd) answers.get(1)).getAdUnitId());

        MobileAds.failLoads = true;
        // With loads failing, the error goes to onAdFailedToLoad, and the failed request is still
        // recorded in MobileAds.requests.
        new AdLoadTask(activity, "rewarded", request, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                answers.add(error.getCode());
            }
        }, 1).run();
        assertEquals(3, answers.get(2));
        assertEquals(Arrays.asList("inter", "rewarded", "rewarded"), MobileAds.requests);
    }
}
