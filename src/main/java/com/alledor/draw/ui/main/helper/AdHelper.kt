/*
 * Wraps Google Mobile Ads rewarded and rewarded-interstitial ads behind a process-wide AdHelper
 * singleton that holds one helper per feature type. Each helper caches at most one loaded ad.
 * initAd starts a load unless an ad is already cached. showRewardedAd shows the cached ad, clears
 * it once it is on screen, and starts loading the next one. When a load fails, the helper switches
 * to its common ad id and retries, and later reloads keep using that id. If nothing is cached,
 * showRewardedAd starts a load and runs the reward callback at once.
 */
package com.alledor.draw.ui.main.helper

import android.app.Activity
import android.content.Context
import android.util.Log

import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class AdHelper private constructor() {
  companion object {
    private const val TAG: String = "AdHelper"

    /**
     * Feature types; each one picks the ad unit ids that a RewardAdHelper loads from.
     */
    const val TYPE_TEXT_GENERATE = 0
    const val TYPE_WATERMARK = 1
    const val TYPE_REGENERATE = 2
    const val TYPE_IMAGE_GENERATE = 3
    @Volatile
    private var sInstance: AdHelper? = null

    @JvmStatic
    fun getInstance(): AdHelper =
      sInstance ?: synchronized(this) {
        sInstance ?: AdHelper().also { sInstance = it }
      }
  }

  /**
   * One helper per feature, each with its own cached ad and retry state; image generation uses the
   * rewarded-interstitial variant.
   */
  var textGenerateHelper = RewardAdHelper(TYPE_TEXT_GENERATE)
  var reGenerateHelper = RewardAdHelper(TYPE_REGENERATE)
  var watermarkHelper = RewardAdHelper(TYPE_WATERMARK)
  var imageGenerateHelper = RewardedInterstitialAdHelper(TYPE_IMAGE_GENERATE)

  class RewardAdHelper(val type: Int) {
    private var rewardedAd: RewardedAd? = null

    // Failed loads since the last success; it caps the automatic retries.
    private var errorLoadCount: Int = 0

    // Set when any load fails, so reloads after a show or an empty show use the common id; nothing
    // in this class sets it back to false.
    @Suppress("WeakerAccess")
    internal var loadCommonAd: Boolean = false

    // Picks the ad unit id by type and by whether the common set is wanted; any type outside the
    // three named ones gets that set's TYPE_TEXT_GENERATE id.
    private fun getAdId(isCommon: Boolean = false): String =
      if (isCommon) {
        when (type) {
          TYPE_TEXT_GENERATE -> "ca-app-pub-0000000000000000/0000000001"
          TYPE_WATERMARK -> "ca-app-pub-0000000000000000/0000000002"
          TYPE_REGENERATE -> "ca-app-pub-0000000000000000/0000000003"
          else -> "ca-app-pub-0000000000000000/0000000001"
        }
      } else {
        when (type) {
          TYPE_TEXT_GENERATE -> "ca-app-pub-0000000000000000/0000000004"
          TYPE_WATERMARK -> "ca-app-pub-0000000000000000/0000000005"
          TYPE_REGENERATE -> "ca-app-pub-0000000000000000/0000000006"
          else -> "ca-app-pub-0000000000000000/0000000004"
        }
      }

    fun initAd(
      context: Context,
      isCommon: Boolean = false
    ) {
      // The guard checks only the cached ad, not a load still in flight.
      if (rewardedAd != null) {
        return
      }
      val adId: String = getAdId(isCommon)
      val adRequest = AdRequest.Builder().build()
      RewardedAd.load(context, adId, adRequest, object : RewardedAdLoadCallback() {
        // Retries with the common id while the count is below 3, then counts the failure. For
        // example, counts 0, 1 and 2 each trigger a retry, so one initAd call makes at most four
        // load attempts. The fourth failure leaves the count at 4 with no retry.
        override fun onAdFailedToLoad(adError: LoadAdError) {
          adError.message?.let { errMsg -> Log.d(TAG, errMsg) }
          rewardedAd = null
          loadCommonAd = true
          if (errorLoadCount < 3) {
            initAd(context, true)
          }
          errorLoadCount += 1
        }

        override fun onAdLoaded(ad: RewardedAd) {
          super.onAdLoaded(ad)
          Log.d(TAG, "Ad was loaded.")
          // A success resets the count, so a later failure gets the full three retries again.
          errorLoadCount = 0
          rewardedAd = ad
        }
      })
    }

    fun showRewardedAd(
      activity: Activity,
      rewardFunction: () -> Unit
    ) {
      // The callback is set before show so that the show and dismiss events reach it.
      rewardedAd?.let { ad ->
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
          // The reward runs on every dismissal; this variant doesn't check whether the reward was
          // earned.
          override fun onAdDismissedFullScreenContent() {
            Log.d(TAG, "Ad was dismissed.")
            rewardFunction.invoke()
          }

          override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Log.d(TAG, "Ad failed to show.")
          }

          // Clearing the cached ad here lets initAd pass its guard and load the next ad while this
          // one is on screen.
          override fun onAdShowedFullScreenContent() {
            Log.d(TAG, "Ad showed fullscreen content.")
            rewardedAd = null
            initAd(activity, loadCommonAd)
          }
        })
        ad.show(activity) {
          // The reward is handed out when the ad is dismissed.
          fun onUserEarnedReward(rewardItem: RewardItem) {
            Log.d(TAG, "User earned the reward.")
          }
        }
      } ?: run {
        // No ad is cached: it starts a load with the current id choice and runs the reward right
        // away, so the caller's action goes ahead without an ad.
        Log.d(TAG, "The rewarded ad wasn't ready yet.")
        initAd(activity, loadCommonAd)
        rewardFunction.invoke()
      }
    }
  }

  class RewardedInterstitialAdHelper(val type: Int) {
    companion object {
      /** The earned-reward listener's entry (LauncherAdCallbacks): marks the reward as earned. */
      @JvmStatic
      fun onRewardEarned(helper: RewardedInterstitialAdHelper, item: RewardItem) {
        helper.rewardEarned = true
      }
    }

    private var rewardedInterstitialAd: RewardedInterstitialAd? = null

    private var errorLoadCount: Int = 0

    /**
     * Set by the show listener or by onRewardEarned; it stays true until consumeEarned clears it,
     * since showRewardedAd never resets it.
     */
    private var rewardEarned: Boolean = false

    fun hasEarned(): Boolean = rewardEarned

    fun consumeEarned() {
      rewardEarned = false
    }

    private var loadCommonAd: Boolean = false

    /**
     * Unlike RewardAdHelper, the id doesn't depend on type; only the common flag picks between the
     * two ids.
     */
    private fun getAdId(isCommon: Boolean = false): String =
      if (isCommon) {
        "ca-app-pub-0000000000000000/0000000007"
      } else {
        "ca-app-pub-0000000000000000/0000000008"
      }

    fun initAd(
      context: Context,
      isCommon: Boolean = false
    ) {
      if (rewardedInterstitialAd != null) {
        return
      }
      val adId: String = getAdId(isCommon)
      val adRequest = AdRequest.Builder().build()
      RewardedInterstitialAd.load(
        context,
        adId,
        adRequest,
        object : RewardedInterstitialAdLoadCallback() {
          // Same retry scheme as RewardAdHelper: at most three retries on the common id, each
          // failure counted after its retry is started.
          override fun onAdFailedToLoad(adError: LoadAdError) {
            adError.message?.let { errMsg -> Log.d("ad_tag", errMsg) }
            rewardedInterstitialAd = null
            loadCommonAd = true
            if (errorLoadCount < 3) {
              initAd(context, true)
            }
            errorLoadCount += 1
          }

          override fun onAdLoaded(ad: RewardedInterstitialAd) {
            super.onAdLoaded(ad)
            Log.d("ad_tag", "Ad was loaded.")
            errorLoadCount = 0
            rewardedInterstitialAd = ad
          }
        }
      )
    }

    fun showRewardedAd(
      activity: Activity,
      rewardFunction: () -> Unit
    ) {
      rewardedInterstitialAd?.let { ad ->
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
          override fun onAdDismissedFullScreenContent() {
            Log.d("ad_tag", "Ad was dismissed.")
            // The reward runs only if the earned flag was set during this show or an earlier one
            // and hasn't been consumed since.
            if (rewardEarned) {
              rewardFunction.invoke()
            }
          }

          override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Log.d("ad_tag", "Ad failed to show.")
          }

          override fun onAdShowedFullScreenContent() {
            Log.d("ad_tag", "Ad showed fullscreen content.")
            rewardedInterstitialAd = null
            initAd(activity, loadCommonAd)
          }
        })
        // The show listener records the earned reward by calling the local function with the
        // RewardItem it receives.
        ad.show(activity) {
          fun onUserEarnedReward(rewardItem: RewardItem) {
            Log.d("ad_tag", "User earned the reward.")
            rewardEarned = true
          }
          onUserEarnedReward(it)
        }
      } ?: run {
        Log.d("ad_tag", "The rewarded ad wasn't ready yet.")
        // As in RewardAdHelper, an empty cache starts a load, and the reward runs without an ad
        // being shown or the earned flag being checked.
        initAd(activity, loadCommonAd)
        rewardFunction.invoke()
      }
    }

  }

}
