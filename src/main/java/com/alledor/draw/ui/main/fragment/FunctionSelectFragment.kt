/*
 * Builds the entry screen with two cards that open the image-to-image and text-to-image screens,
 * plus pro and settings buttons. For non-subscribers it can also show an adaptive banner.
 * onCreateView binds the views by hand. onViewCreated styles the status bar and, when the ad
 * config allows, waits for the first layout before calling initAd. initAd replaces the AdView,
 * loadBanner sets its unit and size and requests an ad, and the listener retries failed loads.
 * Subscription changes arrive through EventBus between registration in onViewCreated and
 * unregistration in onDestroyView; they toggle the pro icon and the banner.
 */
package com.alledor.draw.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import com.alledor.draw.R
import com.alledor.draw.ui.main.activity.BenefitOfProActivity
import com.alledor.draw.ui.main.activity.ImageToImageActivity
import com.alledor.draw.ui.main.activity.SettingsActivity
import com.alledor.draw.ui.main.activity.TextToImageActivity
import com.alledor.draw.ui.main.event.SubscribeStatusEvent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.card.MaterialCardView
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import config.AppConfig
import app.datastore.utils.AppUtils
import databinding.FragmentFunctionSelectBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FunctionSelectFragment : Fragment(), View.OnClickListener {


    /**
     * Non-null only from onCreateView until onDestroyView; binding's !! throws outside that
     * window, so late callbacks check _binding first.
     */
    private var _binding: FragmentFunctionSelectBinding? = null
    private val binding get() = _binding!!
    private lateinit var adView: AdView

    /**
     * Failed loads since the last success, kept on the fragment so it spans every AdView that
     * initAd creates; onAdLoaded resets it to 0.
     */
    var retryTimes = 0

    /**
     * The layout listener is never removed, so this flag limits it to one initAd call per view;
     * onDestroyView clears it for the next view.
     */
    private var initialLayoutComplete = false

    /**
     * Turns the container width from pixels into dp for the anchored adaptive banner; for example,
     * 1080 px at density 2.75 gives 392 dp after toInt truncation.
     */
    private fun getAdSize(): AdSize {
        val adWidthPixels: Float
        val density: Float
        val adWidth: Int
        val display = activity?.windowManager?.defaultDisplay
        val outMetrics = DisplayMetrics()
        display?.getMetrics(outMetrics)

        density = outMetrics.density
        // Before the container is measured its width is 0, so the full screen width is used
        // instead.
        adWidthPixels = binding.adContainer.getWidth().toFloat()
            .let { if (it == 0f) outMetrics.widthPixels.toFloat() else it }
        adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth)
    }

    /** Called when returning to the activity.  */
    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, since the subscription may have changed while another screen
        // was in front.
        binding.imagePro.visibility =
            if (AppConfig.isSubscribed) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Lets the layout listener of the next view call initAd again.
        initialLayoutComplete = false
        if (::adView.isInitialized) {
            adView.destroy()
        }
        // Pairs with the register call in onViewCreated, so no events reach this fragment once its
        // view is gone.
        EventBus.getDefault().unregister(this)
    }

    fun initAd(retry: Boolean = false) {
        // Delayed retries can run after the view is destroyed; this return keeps them from
        // touching a null binding.
        if (_binding == null) {
            return
        }
        // Each attempt uses a new AdView, since an AdView's size can only be set once; the one
        // it replaces is destroyed.
        if (::adView.isInitialized) {
            adView.destroy()
        }
        binding.adContainer.removeAllViews()
        adView = AdView(requireContext())
        binding.adContainer.addView(adView)

        loadBanner(retry)

        // On the first failure reload at once with the fallback unit, then retry after a delay, at most 5 times.
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
            }

            override fun onAdClosed() {
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Trace: on the first failure (retryTimes 0) it reloads at once with retry=true
                // and the count becomes 1. Failures two to five wait 5000 ms each. After five
                // failures no more loads are tried until a success resets the count.
                if (retryTimes < 5) {
                    if (retryTimes == 0) {
                        initAd(true)
                    } else {
                        binding.adContainer.postDelayed({ initAd(true) }, 5000)
                    }
                    retryTimes++
                }
            }

            override fun onAdImpression() {
            }

            override fun onAdLoaded() {
                retryTimes = 0
            }

            override fun onAdOpened() {}
        }
    }

    private fun loadBanner(retry: Boolean = false) {
        // Skips the load once the fragment is detached, because getAdSize needs requireContext.
        if (isDetached) {
            return
        }
        // The first load uses the primary unit and every retry uses the fallback unit.
        adView.adUnitId = if (!retry) {
            "YOUR_BANNER_AD_UNIT_ID"
        } else {
            "YOUR_RETRY_BANNER_AD_UNIT_ID"
        }
        // The size must be set before loadAd, and it is computed again on each attempt from the
        // current container width.
        adView.setAdSize(getAdSize())
            // Create an ad request.
            val adRequest: AdRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
    }

    /**
     * Gives view-model factories the empty extras set instead of the fragment's defaults.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onClick(v: View) {
        // Both card clicks start their screen and then log an analytics event, but only when the
        // context is still non-null.
        when (v.id) {
            R.id.card_image -> {
                startActivity(Intent(context, ImageToImageActivity::class.java))
                context?.let { AppUtils.logEventWithoutParams(it, "gen_entr_img2img") }
            }

            R.id.card_text -> {
                startActivity(Intent(context, TextToImageActivity::class.java))
                context?.let { AppUtils.logEventWithoutParams(it, "gen_entr_txt2img") }
            }

            R.id.image_pro -> {
                val intent = Intent(context, BenefitOfProActivity::class.java)
                startActivity(intent)
            }

            R.id.image_setting -> {
                val intent = Intent(context, SettingsActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_function_select, container, false)
        // Every view is looked up as nullable so that the first missing one can be reported by its
        // resource name instead of failing later.
        val adContainer: FrameLayout? = view.findViewById(R.id.ad_container)
        val cardImage: MaterialCardView? = view.findViewById(R.id.card_image)
        val cardText: MaterialCardView? = view.findViewById(R.id.card_text)
        val imagePro: ImageView? = view.findViewById(R.id.image_pro)
        val imageSetting: ImageView? = view.findViewById(R.id.image_setting)
        val title: TextView? = view.findViewById(R.id.title)
        val topBar: ConstraintLayout? = view.findViewById(R.id.top_bar)
        if (adContainer == null || cardImage == null || cardText == null || imagePro == null
            || imageSetting == null || title == null || topBar == null
        ) {
            // Picks the first null view in the same order as the check above.
            val id =
                if (adContainer == null) R.id.ad_container else if (cardImage == null) R.id.card_image else if (cardText == null) R.id.card_text else if (imagePro == null) R.id.image_pro else if (imageSetting == null) R.id.image_setting else if (title == null) R.id.title else R.id.top_bar
            val missingId = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The root must be a ConstraintLayout; the cast throws for any other layout root.
        _binding = FragmentFunctionSelectBinding(
            view as ConstraintLayout,
            adContainer,
            cardImage,
            cardText,
            imagePro,
            imageSetting, topBar
        )

        imageSetting.setOnClickListener(this)
        imagePro.setOnClickListener(this)
        binding.cardImage.setOnClickListener(this)
        binding.cardText.setOnClickListener(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Makes the status bar transparent with light styling; the top bar then gets matching top
        // padding so its content sits below the status bar.
        UltimateBarX.statusBarOnly(this)
            .fitWindow(true)
            .transparent()
            .light(true)
            .apply()

        UltimateBarX.addStatusBarTopPadding(binding.topBar)

        // The banner is shown only to non-subscribers when adGenerateEntrance is exactly 1; a null
        // ad config means no banner.
        if (!AppConfig.isSubscribed && AppConfig.adConfig?.adGenerateEntrance == 1) {
            // Load the banner once the container has been laid out and has a width.
            binding.adContainer.viewTreeObserver.addOnGlobalLayoutListener {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    initAd()
                }
            }
        }

        // Registered only after the binding and the views are set up, so a delivered event always
        // finds them ready.
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread, which lets the handler change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscribeStatusEvent(event: SubscribeStatusEvent) {
        if (_binding == null) {
            return
        }

        binding.imagePro.visibility =
            if (AppConfig.isSubscribed) {
                View.GONE
            } else {
                View.VISIBLE
            }
        if (AppConfig.isSubscribed) {
            // Subscribing clears the banner from the container; if the status later goes back to
            // unsubscribed, childCount is 0 and the banner loads again.
            binding.adContainer.removeAllViews()
        } else {
            // A non-zero child count means a banner is already showing, so no second load is
            // started.
            if (binding.adContainer.childCount == 0 && AppConfig.adConfig?.adGenerateEntrance == 1) {
                initAd()
            }
        }
    }
}
