/*
 * Shows one generated image loaded from the "url" extra and lets the user share it, save it, open
 * it full-size, regenerate it, and switch a watermark on or off. Glide delivers the bitmap to
 * loadResultImage, which keeps a plain copy and a watermarked copy. Share, download and the
 * full-size browser each pick between them by the check box state, and toggleWatermark keeps the
 * picture in step with that box. Regeneration and watermark removal can be gated behind rewarded
 * ads, decided from AppConfig and day-stamped counters in localConfig. The activity stays
 * registered on EventBus from onCreate to onDestroy, so reward and subscription events reach it
 * for its whole lifetime.
 */
package com.alledor.draw.ui.main.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.alledor.draw.R
import com.alledor.draw.ui.main.bean.GenerateParam
import com.alledor.draw.ui.main.event.ClearImageEvent
import com.alledor.draw.ui.main.event.NetworkErrorEvent
import com.alledor.draw.ui.main.event.SubscribeStatusEvent
import com.alledor.draw.ui.main.event.WatchAdEvent
import com.alledor.draw.ui.main.helper.AdHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drake.net.utils.scopeNetLife
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import config.AppConfig
import databinding.ActivityGenerateResultBinding
import dialog.ErrorDialog
import dialog.RewardTipDialog
import app.alledor.tasks.GenerateResultFinallyHandler
import app.alledor.tasks.GenerateResultLoader
import app.alledor.tasks.PermissionResultCallback
import app.alledor.tasks.RequestStoragePermissionClick
import app.alledor.tasks.ResultDismissListener
import app.datastore.utils.AppUtils
import app.datastore.utils.getData
import app.datastore.utils.localConfig
import app.datastore.utils.putData
import utils.ImageSaver

/**
 * Listens to its own buttons through onClick, so every click is routed by view id in one when
 * block.
 */
class GenerateResultActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var binding: ActivityGenerateResultBinding
    /**
     * Read from the "param" extra. Its style, prompt and img_weight go only into analytics bundles
     * here; the ?: "" fallbacks cover a null param.
     */
    var generateParam: GenerateParam? = null
    /**
     * The image exactly as downloaded. It stays null until Glide succeeds, so share and save do
     * nothing before then.
     */
    var originalBitmap: Bitmap? = null
    /**
     * The downloaded image with the watermark mipmap laid over it. It is built once per load.
     */
    var watermarkedBitmap: Bitmap? = null
    /**
     * 1 selects the img_to_img analytics events and the ClearImageEvent post. Any other value uses
     * the txt_to_img events.
     */
    var type = 0
    /**
     * Registered in onCreate, before the activity starts, as registerForActivityResult requires.
     * saveImage launches it on pre-Q devices.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * Set only in onCreate. onNewIntent does not re-read it, so a reused instance keeps its first
     * value.
     */
    private var fromGallery: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated by hand and each child is looked up by id. The binding is then
        // built from those views.
        val view = layoutInflater.inflate(R.layout.activity_generate_result, null, false)
        // Every required child view must be present in the inflated layout
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val adRefresh = view.findViewById<ImageView>(R.id.ad_refresh) ?: missing(R.id.ad_refresh)
        val checkText = view.findViewById<CheckedTextView>(R.id.check_text) ?: missing(R.id.check_text)
        val close = view.findViewById<ImageView>(R.id.close) ?: missing(R.id.close)
        val imageDownload = view.findViewById<ImageView>(R.id.image_download) ?: missing(R.id.image_download)
        val imageRefresh = view.findViewById<ImageView>(R.id.image_refresh) ?: missing(R.id.image_refresh)
        val imageShare = view.findViewById<ImageView>(R.id.image_share) ?: missing(R.id.image_share)
        val imageView = view.findViewById<ImageView>(R.id.imageView) ?: missing(R.id.imageView)
        val progress = view.findViewById<CircularProgressIndicator>(R.id.progress) ?: missing(R.id.progress)
        val toolsLayout = view.findViewById<ConstraintLayout>(R.id.tools_layout) ?: missing(R.id.tools_layout)
        // top_bar is only checked for presence and is not passed into the binding.
        view.findViewById<RelativeLayout>(R.id.top_bar) ?: missing(R.id.top_bar)
        binding = ActivityGenerateResultBinding(
            view as ConstraintLayout, adRefresh, checkText, close, imageDownload,
            imageRefresh, imageShare, imageView, progress, toolsLayout
        )
        setContentView(binding.root)
        UltimateBarX.statusBarOnly(this).fitWindow(true).transparent().light(true).apply()
        binding.close.setOnClickListener(this)
        binding.checkText.setOnClickListener(this)
        binding.imageRefresh.setOnClickListener(this)
        binding.imageDownload.setOnClickListener(this)
        binding.imageShare.setOnClickListener(this)
        binding.imageView.setOnClickListener(this)
        // The hasExtra guard keeps the current type when the extra is absent. DEFAULT_FLAG is used
        // only if the key holds a non-int value.
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", DEFAULT_FLAG)
        }
        generateParam = intent.getParcelableExtra("param")
        fromGallery = intent.getBooleanExtra("fromGallery", false)
        // Images opened from the gallery cannot be regenerated, so both regenerate controls are
        // hidden. refreshRegenerateAdView keeps adRefresh hidden for them later too.
        if (fromGallery) {
            binding.imageRefresh.visibility = View.GONE
            binding.adRefresh.visibility = View.GONE
        }
        // This runs before the ad helpers are set up, so the image download starts first.
        loadResultImage()

        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(this))

        // Each ad helper is initialised only for unsubscribed users, and only when its feature is
        // enabled in the remote ad config.
        if (!AppConfig.isSubscribed && AppConfig.adConfig?.adReGenerate?.enable == 1) {
            AdHelper.getInstance().reGenerateHelper.initAd(this)
        }

        if (!AppConfig.isSubscribed && AppConfig.adConfig?.adWatermark == 1) {
            AdHelper.getInstance().watermarkHelper.initAd(this)
        }

        // This comes before the ClearImageEvent post below. Events posted by this screen's own
        // flow can then come back to it.
        EventBus.getDefault().register(this)

        if (type == 1) {
            EventBus.getDefault().post(ClearImageEvent())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new result replaces the old one: its url, id, type and param are read from here on.
        setIntent(intent)
        // Same guard as in onCreate: a new intent without "type" keeps the previous type.
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", DEFAULT_FLAG)
        }
        generateParam = intent.getParcelableExtra("param")
        // The image view keeps showing the previous bitmap until the new download completes.
        loadResultImage()
    }

    override fun onResume() {
        super.onResume()
        // Counters or subscription state may have changed while another screen was in front, so
        // the ad badge is recomputed on every resume.
        refreshRegenerateAdView()
    }

    @Subscribe
    fun onSubscribeStatusEvent(event: SubscribeStatusEvent) {
        refreshRegenerateAdView()
    }

    /**
     * Reward requests arrive as events. Code 2 means regenerate and code 3 means watermark
     * removal, the same codes this activity passes to RewardTipDialog. Other codes are ignored.
     */
    @Subscribe
    fun onWatchAdEvent(event: WatchAdEvent) {
        if (event.type == 3 || event.type == 2) {
            showRewardedAd(event.type)
        }
    }

    /**
     * Decides whether regeneration now needs a rewarded ad. Subscribers never need one. Otherwise
     * an ad is needed when the feature is enabled and the free allowance is used up. On the same
     * day as last_regenerate_time, that means freeTimes <= regenerate_count: for example,
     * freeTimes 3 and count 3 gives true, count 2 gives false. On a different day it is true only
     * if freeTimes <= 0.
     */
    private fun isRegenerateAdRequired(): Boolean {
        if (AppConfig.isSubscribed) {
            return false
        }
        val lastTimeStamp =
            localConfig.getData("last_regenerate_time", 0L)
        // Dividing epoch millis by 86,400,000 gives a whole-day number counted in UTC. For
        // example, 90,000,000 ms and 100,000,000 ms both give day 1. The default timestamp 0 gives
        // day 0, so it never matches the current day.
        val isSameDay =
            System.currentTimeMillis() / 24 / 3600 / 1000 == lastTimeStamp / 24 / 3600 / 1000
        val config = AppConfig.adConfig
        // A null adConfig means no ad is required. The && inside each branch binds tighter than
        // the ||.
        return config != null && config.adReGenerate.enable == 1 && (isSameDay && config.adReGenerate.freeTimes <= localConfig.getData(
            "regenerate_count",
            0
        ) || !isSameDay && config.adReGenerate.freeTimes <= 0)
    }

    private fun showRewardedAd(type: Int) {
        if (type == 2) {
            // When the ad reward arrives, regeneration starts the same way as the no-ad path in
            // onClick.
            AdHelper.getInstance().reGenerateHelper.showRewardedAd(this) {
                scopeNetLife { GenerateResultLoader(this@GenerateResultActivity).generateArtPic(this) }
                    .finally(GenerateResultFinallyHandler(this))
            }
        } else if (type == 3) {
            // Watermark removal happens only inside the reward callback. Until it fires, the check
            // box and the image stay unchanged.
            AdHelper.getInstance().watermarkHelper.showRewardedAd(this) {
                toggleWatermark()
            }
        }
    }

    /**
     * Downloads the bitmap for the current intent's "url" and shows the spinner until Glide either
     * succeeds or fails.
     */
    private fun loadResultImage() {
        try {
            binding.progress.show()
            // The URL is trimmed so surrounding whitespace in the extra does not break the
            // request.
            val request = Glide.with(this).asBitmap().load(intent.getStringExtra("url")?.trim())
            request.into(
                object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        originalBitmap = resource
                        // The watermark is scaled in dp, 13 and 5, and converted to pixels for
                        // this screen's density before being overlaid.
                        watermarkedBitmap = AppUtils.overlayBitmap(
                            BitmapFactory.decodeResource(
                                this@GenerateResultActivity.resources,
                                R.mipmap.watermark
                            ),
                            resource,
                            AppUtils.dpToPx(this@GenerateResultActivity, 13f),
                            AppUtils.dpToPx(this@GenerateResultActivity, 5f)
                        )
                        // The watermarked copy is what appears first, whatever the check box
                        // shows.
                        binding.imageView.setImageBitmap(watermarkedBitmap)
                        // The share, download and regenerate tools become visible only once a
                        // bitmap exists.
                        binding.toolsLayout.visibility = View.VISIBLE
                        binding.progress.hide()
                    }

                    // Nothing is released here, so both bitmap fields keep pointing at the last
                    // loaded result.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        binding.progress.hide()

                        ErrorDialog(this@GenerateResultActivity).run {
                            title = getString(R.string.popup_title_notice)
                            message = getString(R.string.popup_content_wrong)
                            confirmText = getString(R.string.popup_button_ok)
                            cancelOnTouchOutside = true
                            // What happens after the error dialog closes is left to
                            // ResultDismissListener.
                            setOnDismissListener(ResultDismissListener(this@GenerateResultActivity))
                            this
                        }.show()
                    }
                }
            )
        } catch (e: Exception) {
            // A synchronous failure while building the request only hides the spinner. No dialog
            // is shown, unlike an asynchronous load failure.
            e.printStackTrace()
            binding.progress.hide()
        }
    }

    fun refreshRegenerateAdView() {
        // The badge appears only for non-gallery images whose regeneration currently needs an ad.
        binding.adRefresh.visibility = if (fromGallery || !isRegenerateAdRequired()) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View) {
        when (v.id) {

            /* 关闭 */
            R.id.close -> finish()

            /* 分享 */
            R.id.image_share -> {
                // A checked box means the watermark is shown, so the shared file matches what the
                // user sees.
                val shareBitmap = if (binding.checkText.isChecked) watermarkedBitmap else originalBitmap
                // Before the image has loaded the bitmap is null, and no chooser opens. The
                // analytics event below is still logged.
                shareBitmap?.let { bitmap ->
                    val time =
                        SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis())
                    // Inside this apply block, action and type are the Intent's properties, not
                    // the activity's type field.
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        val fileName = "$time.jpg"
                        val uri: Uri? = try {
                            val file = File(cacheDir, fileName)
                            if (!file.exists()) {
                                file.createNewFile()
                            }
                            val fos = FileOutputStream(file)
                            // JPEG at quality 100. Any transparency in the bitmap is lost in this
                            // format.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                            fos.flush()
                            fos.close()
                            // The authority string must match the FileProvider declared in the
                            // manifest, or getUriForFile throws IllegalArgumentException. That
                            // exception is not caught here.
                            FileProvider.getUriForFile(
                                this@GenerateResultActivity, "com.alledor.draw.fileprovider", file
                            )

                        } catch (e: FileNotFoundException) {
                            // On an I/O failure the URI is null and the chooser still opens with a
                            // null stream extra.
                            e.printStackTrace(); null
                        } catch (e: IOException) {
                            e.printStackTrace(); null
                        }
                        putExtra(Intent.EXTRA_STREAM, uri)
                        type = "image/jpeg" // 分享图片用这个
                    }
                    startActivity(Intent.createChooser(shareIntent, "分享到..."))
                }

                // Image-to-image results report the style as theme_id, text-to-image as
                // art_style_id. Both report imgId, which defaults to 0 when the extra is missing.
                if (type == 1) {
                    AppUtils.logEvent(this@GenerateResultActivity, "img_to_img_share", Bundle().apply {
                        putString("theme_id", generateParam?.style ?: "")
                        putString("img_id", intent.getIntExtra("imgId", 0).toString())
                    })
                } else {
                    AppUtils.logEvent(this@GenerateResultActivity, "txt_to_img_share", Bundle().apply {
                        putString("art_style_id", generateParam?.style ?: "")
                        putString("img_id", intent.getIntExtra("imgId", 0).toString())
                    })
                }
            }

            /* 下载 */
            R.id.image_download -> {
                // The event below is logged whatever saveImage does, including when permission is
                // missing or the bitmap is null.
                saveImage(if (binding.checkText.isChecked) watermarkedBitmap else originalBitmap)

                if (type == 1) {
                    AppUtils.logEvent(this@GenerateResultActivity, "img_to_img_download", Bundle().apply {
                        putString("theme_id", generateParam?.style ?: "")
                        putString("img_id", intent.getIntExtra("imgId", 0).toString())
                    })
                } else {
                    AppUtils.logEvent(this@GenerateResultActivity, "txt_to_img_download", Bundle().apply {
                        putString("art_style_id", generateParam?.style ?: "")
                        putString("img_id", intent.getIntExtra("imgId", 0).toString())
                    })
                }
            }

            /* 重新生成 */
            R.id.image_refresh -> {
                // Offline users get a NetworkErrorEvent, and the return skips the analytics event
                // too.
                if (!AppUtils.hasInternet(this)) {
                    EventBus.getDefault().post(NetworkErrorEvent())
                    return
                }

                // Ad path. The first gated tap of a day shows the tip dialog. Later gated taps on
                // that same day go straight to the rewarded ad. For example, with tip count 0 on
                // the same day, the count becomes 1 and the dialog shows; the next tap sees 1 >= 1
                // and calls showRewardedAd(2).
                if (isRegenerateAdRequired()) {
                    val lastTimeStamp =
                        localConfig.getData("last_regenerate_time", 0L)
                    val isSameDay =
                        System.currentTimeMillis() / 24 / 3600 / 1000 == lastTimeStamp / 24 / 3600 / 1000

                    val currentRegenerateCount = if (isSameDay) {
                        localConfig.getData(
                            "regenerate_tip_dialog_count",
                            0
                        )
                    } else 0

                    if (isSameDay && currentRegenerateCount >= 1) {
                        showRewardedAd(2)
                    } else {
                        // On a new day the tip count restarts at 1 rather than incrementing a
                        // stale value.
                        val newRegenerateCount = if (isSameDay) {
                            localConfig.getData(
                                "regenerate_tip_dialog_count",
                                0
                            ) + 1
                        } else 1

                        localConfig.putData(
                            "regenerate_tip_dialog_count",
                            newRegenerateCount
                        )

                        // A new day also restarts the free regeneration count used by
                        // isRegenerateAdRequired.
                        if (!isSameDay) {
                            localConfig.putData("regenerate_count", 0)
                        }

                        // Stamping the time here makes later checks the same day see isSameDay =
                        // true. This is what lets the showRewardedAd(2) branch above fire.
                        localConfig.putData(
                            "last_regenerate_time",
                            System.currentTimeMillis()
                        )
                        RewardTipDialog(this, 2).show()
                    }
                } else {
                    // No ad is needed, so generation starts directly. GenerateResultFinallyHandler
                    // runs when the network scope ends, whatever the result.
                    scopeNetLife { GenerateResultLoader(this@GenerateResultActivity).generateArtPic(this) }
                        .finally(GenerateResultFinallyHandler(this))
                }

                // Logged after either branch above, so a tap that only opened the tip dialog or ad
                // still counts as a regenerate event.
                if (type == 1) {
                    AppUtils.logEvent(this@GenerateResultActivity, "img_to_img_regenerate", Bundle().apply {
                        putString("theme_id", generateParam?.style ?: "")
                        putString("theme_name", intent.getStringExtra("style_name") ?: "")
                        // toString on a null param yields the text "null" here, not an empty
                        // string.
                        putString("img_weight", generateParam?.img_weight.toString())
                        putString("prompt", generateParam?.prompt ?: "")
                    })
                } else {
                    AppUtils.logEvent(this@GenerateResultActivity, "txt_to_img_regenerate", Bundle().apply {
                        putString("art_style_id", generateParam?.style ?: "")
                        putString("prompt", generateParam?.prompt ?: "")
                    })
                }
            }

            /* 查看图片 */
            R.id.imageView -> {
                // The browser gets the URL rather than a bitmap. isOriginal tells it whether to
                // skip the watermark, matching the current check state.
                startActivity(
                    Intent(
                        this@GenerateResultActivity,
                        ImageBrowserActivity::class.java
                    ).apply {
                        putExtra("url", intent.getStringExtra("url"))
                        putExtra("isOriginal", !binding.checkText.isChecked)
                    },
                    ActivityOptions.makeSceneTransitionAnimation(this, binding.imageView, "image").toBundle()
                )
            }

            R.id.check_text -> {
                if (!AppUtils.hasInternet(this)) {
                    EventBus.getDefault().post(NetworkErrorEvent())
                    return
                }

                // CheckedTextView does not toggle itself on click, so isChecked is still the state
                // before this tap. Checked means the watermark is on and the user is asking to
                // remove it.
                if (binding.checkText.isChecked) {
                    if (!AppConfig.isSubscribed && AppConfig.adConfig?.adWatermark == 1) {
                        // Removing the watermark may cost a rewarded ad. The actual toggle comes
                        // later, from showRewardedAd(3).
                        RewardTipDialog(this, 3).show()
                    } else {
                        toggleWatermark()
                    }
                } else {
                    // Adding the watermark back is always free.
                    toggleWatermark()
                }

                // Runs after the handling above, so it sees the new state: an unchecked box means
                // the watermark was removed. When the reward dialog was shown instead of toggling,
                // the box is still checked and nothing is logged yet.
                if (!binding.checkText.isChecked) {
                    AppUtils.logEventWithoutParams(this@GenerateResultActivity,
                        if (type == 1) "img_to_img_remove_watermark" else
                        "txt_to_img_remove_watermark"
                    )
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun saveImage(bitmap: Bitmap?) {
        // A null bitmap, before loading finishes, does nothing and shows no toast.
        if (bitmap != null) {
            // Before Android Q, saving needs WRITE_EXTERNAL_STORAGE. From Q on, the save goes
            // ahead without any permission check.
            val text = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // The system dialog is launched only when no rationale is due and the
                    // "local_config" flag keyed by the permission name is false. Every other
                    // denied case shows the blocked dialog instead.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        val preferences =
                            getSharedPreferences("local_config", Context.MODE_PRIVATE)
                        if (!preferences.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                            permissionLauncher.launch(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            // The save is not retried here. PermissionResultCallback receives the
                            // outcome.
                            return
                        }
                    }
                    ErrorDialog(this).run {
                        title = getString(R.string.popup_title_blocked)
                        message = getString(R.string.popup_content_photos_permission)
                        confirmText = getString(R.string.allow)
                        // The Allow button hands control to RequestStoragePermissionClick, and the
                        // save does not continue from this call.
                        positiveListener = RequestStoragePermissionClick(this@GenerateResultActivity)
                        this
                    }.show()
                    return
                }
                val time = SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis())
                val path = ImageSaver.saveBitmap(bitmap, this@GenerateResultActivity, "$time.jpg")
                // ImageSaver returns a null path on failure. That choice picks which of the two
                // literal toast texts is shown.
                if (path != null) "save success" else "save failed"
            } else {
                val time = SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis())
                val path = ImageSaver.saveBitmap(bitmap, this@GenerateResultActivity, "$time.jpg")
                if (path != null) "save success" else "save failed"
            }

            // Shown on both SDK branches after any save attempt that got this far.
            Toast.makeText(this@GenerateResultActivity, text, Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Flips the box, then shows the bitmap that matches the new state. Either bitmap may still be
     * null if loading has not finished.
     */
    private fun toggleWatermark() {
        binding.checkText.toggle()
        binding.imageView.setImageBitmap(if (binding.checkText.isChecked) watermarkedBitmap else originalBitmap)
    }

    companion object {
        /**
         * Fallback for the "type" extra; it matches the initial value of the type field.
         */
        const val DEFAULT_FLAG = 0
    }
}
