/*
 * Settings screen that shows the app version, opens the privacy and terms pages, starts a support
 * email, restores purchases, checks for updates and shows a banner ad to users who are not
 * subscribed. Clicks on the rows all go to one onClick, which routes each row to its own action.
 * The banner loads only after the ad container's first layout, and it is built again on each
 * failed load, up to five retries. EventBus ties the parts together: the restore result in the
 * companion posts SubscribeStatusEvent, and this fragment then removes the banner or starts
 * loading one.
 */
package com.alledor.draw.ui.main.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.alledor.tasks.SettingsConfigListener
import app.alledor.tasks.UiTaskRunnable
import app.datastore.utils.localConfig
import app.datastore.utils.putData
import androidx.fragment.app.FragmentActivity
import com.alledor.draw.R
import databinding.FragmentSettingsBinding
import com.alledor.draw.ui.main.activity.WebActivity
import com.alledor.draw.ui.main.bean.AdConfig
import com.alledor.draw.ui.main.event.SubscribeStatusEvent
import com.alledor.draw.ui.main.helper.PlayBillingHelper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import config.AppConfig
import dialog.ErrorDialog
import dialog.UpgradeDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import remote.RemoteConfigManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * The fragment is registered on EventBus only while its view exists, because the event handler
 * works on the view binding.
 */
class SettingsFragment : Fragment(), View.OnClickListener {

    private var _binding: FragmentSettingsBinding? = null
    private lateinit var adView: AdView
    /**
     * Counts failed loads since the last success; it caps the retry chain at five tries and is
     * reset to 0 in onAdLoaded.
     */
    var retryTimes = 0
    /**
     * The time the current load started, used only to log how many milliseconds a load took.
     */
    var adLoadStartTime = 0L
    /**
     * Makes sure the layout listener starts the first banner load only once per view.
     */
    private var initialLayoutComplete = false
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        val root: View = binding.root

        binding.versionName.text = "V" + "1.4.0.177".trim()
        binding.checkUpdateLayout.setOnClickListener(this)
        binding.privacyLayout.setOnClickListener(this)
        binding.termsLayout.setOnClickListener(this)
        binding.restoreLayout.setOnClickListener(this)
        binding.feedbackLayout.setOnClickListener(this)

        EventBus.getDefault().register(this)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the binding is null, initAd returns early, so a retry that fires after this point
        // does nothing.
        _binding = null
        // Reset so that a recreated view loads its banner again after its first layout.
        initialLayoutComplete = false
        if (::adView.isInitialized) {
            adView.destroy()
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Subscribed users lose the banner. For other users a banner is loaded only when the container
     * is empty and the ad setting is 1, so a banner already on screen is not loaded twice.
     */
    @Subscribe
    fun onSubscribeStatusEvent(event: SubscribeStatusEvent) {
        if (AppConfig.isSubscribed) {
            binding.adContainer.removeAllViews()
        } else {
            if (binding.adContainer.childCount == 0 && AppConfig.adConfig?.adSettings == 1) {
                initAd()
            }
        }
    }

    /**
     * Every call throws away the previous AdView and puts a fresh one in the container. When retry
     * is true, loadBanner uses the second ad unit.
     */
    fun initAd(retry: Boolean = false) {
        if (_binding == null) {
            return
        }
        adLoadStartTime = System.currentTimeMillis()
        if (::adView.isInitialized) {
            adView.destroy()
        }
        binding.adContainer.removeAllViews()

        adView = AdView(requireContext())
        binding.adContainer.addView(adView)
        loadBanner(retry)
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
            }

            override fun onAdClosed() {
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Code to be executed when an ad request fails.
                Log.d("test", adError.toString())
                Log.d(
                    "test",
                    "onAdFailedToLoad:" + (System.currentTimeMillis() - adLoadStartTime) + " --- " + adError.message
                )
                // Retry trace: the first failure, with the count at 0, reloads at once on the
                // retry unit. Failures two through five post UiTaskRunnable(1, fragment) on the
                // container with a 5000 ms delay. After five failures nothing more is scheduled
                // until a load succeeds and the count goes back to 0.
                if (retryTimes < 5) {
                    if (retryTimes == 0) {
                        initAd(true)
                    } else {
                        // The view may be gone by the time a load fails.
                        _binding?.adContainer?.postDelayed(UiTaskRunnable(1, this@SettingsFragment), 5000)
                    }
                    retryTimes++
                }
            }

            override fun onAdImpression() {
            }

            override fun onAdLoaded() {
                Log.d("test", "onAdLoaded:" + (System.currentTimeMillis() - adLoadStartTime))
                retryTimes = 0
            }

            override fun onAdOpened() {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!AppConfig.isSubscribed) {
            val adConfig: AdConfig? = AppConfig.adConfig
            if (adConfig != null && adConfig.adSettings == 1) {
                // A global layout listener runs on every layout pass, so the flag limits it to one
                // load. Waiting for layout lets adSize read a container width that is not zero.
                binding.adContainer.viewTreeObserver.addOnGlobalLayoutListener {
                    // Load the banner once, after the container has been laid out
                    if (!initialLayoutComplete) {
                        initialLayoutComplete = true
                        initAd()
                    }
                }
            }
        }
    }

    private fun loadBanner(retry: Boolean = false) {
        // The retry flag only picks which ad unit the request goes to.
        adView.adUnitId =
            if (retry) "ca-app-pub-0000000000000000/1111111111" else "ca-app-pub-0000000000000000/2222222222"
        adView.adSize = adSize

        // Create an ad request.
        val adRequest = AdRequest.Builder().build()

        // Start loading the ad in the background.
        adView.loadAd(adRequest)
    }

    /**
     * Converts the width in pixels to dp for an anchored adaptive banner in the current
     * orientation. If the container has not been measured yet, the width falls back to the display
     * width. For example, 1080 px at density 2.75 gives 392 dp.
     */
    private val adSize: AdSize
        private get() {
            val display = activity?.windowManager?.defaultDisplay
            val outMetrics = DisplayMetrics()
            display?.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = binding.adContainer.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth)
        }


    override fun onClick(v: View) {
        val intent: Intent
        when (v.id) {
            R.id.check_update_layout -> checkVersion()
            R.id.privacy_layout -> context?.let {
                WebActivity.Companion.start(
                    it,
                    "https://policies.example/privacy-policy",
                    getString(R.string.opt_privacy)
                )
            }
            R.id.terms_layout -> context?.let {
                WebActivity.Companion.start(
                    it,
                    "https://policies.example/terms",
                    getString(R.string.opt_terms)
                )
            }
            // The activity and this fragment are handed to SettingsConfigListener, which receives
            // the purchase query result.
            R.id.restore_layout ->
                activity?.let {
                    PlayBillingHelper.getInstance(requireActivity().application).queryPurchases(
                        it, SettingsConfigListener(it, this)
                    )
                }
            // The email chooser is opened inside try, so a failure to start it is only printed and
            // never ends the app.
            R.id.feedback_layout -> try {
                if (activity != null) {
                    intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:support@mail.example")
                    startActivity(Intent.createChooser(intent, ""))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * host is not null only while the fragment is attached. The completion listener is tied to the
     * activity, so it is not called after that activity stops.
     */
    private fun checkVersion() {
        val remoteConfig = RemoteConfigManager.getRemoteConfig()
        if (host != null) {
            context?.let {
                remoteConfig.fetchAndActivate().addOnCompleteListener(requireActivity()) { task ->
                    val upgradeDialog =
                        if (task.isSuccessful) {
                            val appVersionJson = remoteConfig.getString("app_version")
                            val jsonObject = JSONObject(appVersionJson)
                            // optInt returns 0 for a missing key. With a version code of 1 or
                            // more, a missing key never triggers the first two cases.
                            val latestVersion = jsonObject.optInt("latestVersion")
                            val forceUpgradeVersion = jsonObject.optInt("forceUpgradeVersion")
                            val packageInfo =
                                it.packageManager.getPackageInfo(it.packageName, 0)
                            val versionCode = packageInfo.versionCode
                            // Trace: with version code 170, force upgrade 172 picks 1; force
                            // upgrade 0 and latest 180 picks 2; latest 170 or lower picks 3. A
                            // failed fetch also picks 3.
                            when {
                                versionCode < forceUpgradeVersion -> {
                                    UpgradeDialog(it, 1)
                                }
                                versionCode < latestVersion -> {
                                    UpgradeDialog(it, 2)
                                }
                                else -> {
                                    UpgradeDialog(it, 3)
                                }
                            }
                        } else {
                            UpgradeDialog(it, 3)
                        }
                    upgradeDialog.show()
                }
            }
        }
    }

    companion object {
        /** The restore answer: sets the flag, tells the screens, shows the result and stores it. */
        @JvmStatic
        fun onRestoreResult(it: FragmentActivity, fragment: SettingsFragment, billingResult: BillingResult, list: List<Purchase>) {
                        Log.e("test", "restore code" + billingResult.responseCode)
                        // Only an OK response changes the subscription state; any other code is
                        // just logged.
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            Log.e("test", list.toString())
                            // Any purchase in the list counts as a subscription. An empty list
                            // sets the flag to false, even if it was true before.
                            var isSubscribed = list.isNotEmpty()
                            AppConfig.isSubscribed = isSubscribed
                            // The event and the dialog run on the main thread, so subscribers such
                            // as onSubscribeStatusEvent can touch views. The stored flag below is
                            // written on the calling thread and may be saved before this block
                            // runs.
                            CoroutineScope(Dispatchers.Main).launch {
                                EventBus.getDefault().post(SubscribeStatusEvent())
                                val msg =
                                    if (AppConfig.isSubscribed) it.getString(R.string.restore_succ) else it.getString(
                                        R.string.no_purchase_restore
                                    )
                                ErrorDialog(it).apply { message = msg }.apply {
                                    cancelOnTouchOutside = true
                                }.show()
                            }
                            // Saves the result under "isSubscribed" in localConfig.
                            it.localConfig.putData("isSubscribed", isSubscribed)
                        }
        }
    }
}
