/*
 * An Android screen that builds an image-to-image generation request from a cropped photo, a
 * selected style, a prompt and a slider weight. The photo comes from the camera or the gallery and
 * goes through UCrop. onActivityResult then checks the crop, rescales it to 512x512, saves it,
 * shows it and starts a background upload that fills uploadedFilename. A generate tap checks the
 * network and may show a rewarded ad. It then reaches generateArtPic, which uploads first if no
 * filename exists, posts the request, updates the daily count in localConfig, stores a task
 * history entry and opens a progress or result screen. croppedUri, uploadedFilename, uploading,
 * styleId and styleList are shared across these paths, and EventBus delivery runs from onCreate
 * until onDestroy.
 */
package com.alledor.draw.ui.main.activity

import adapter.GridSpacingDecoration
import adapter.StyleAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import callback.CropResultCallback
import app.alledor.tasks.GenerateArtAction
import app.alledor.tasks.EditTextScrollTouchListener
import app.alledor.tasks.ImageToImageStyleLoader
import app.alledor.tasks.OnRequestFinallyAction
import callback.PictureResultCallback
import app.alledor.tasks.PromptTextWatcher
import app.alledor.tasks.ScrollToPositionRunnable
import app.alledor.tasks.SliderValueListener
import app.alledor.tasks.StyleSelectedListener
import com.alledor.draw.R
import com.alledor.draw.ui.main.bean.GenerateParam
import com.alledor.draw.ui.main.bean.GenerateResultBean
import com.alledor.draw.ui.main.bean.StyleBean
import com.alledor.draw.ui.main.bean.TaskBean
import com.alledor.draw.ui.main.bean.UploadImageBean
import com.alledor.draw.ui.main.bean.toJson
import com.alledor.draw.ui.main.event.ClearImageEvent
import com.alledor.draw.ui.main.event.NetworkErrorEvent
import com.alledor.draw.ui.main.event.StyleSelectedEvent
import com.alledor.draw.ui.main.event.SubscribeStatusEvent
import com.alledor.draw.ui.main.event.WatchAdEvent
import com.alledor.draw.ui.main.helper.AdHelper
import com.alledor.draw.ui.main.helper.CropImageHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.gson.Gson
import com.yalantis.ucrop.UCrop
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import config.AppConfig
import databinding.ActivityGenerateByImageBinding
import dialog.ErrorDialog
import dialog.ImagePickerDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import inputcontent.ResultCallback
import app.datastore.utils.AppUtils
import app.datastore.utils.getData
import app.datastore.utils.localConfig
import app.datastore.utils.putData
import app.datastore.utils.taskHistory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** 图生图界面 */
class ImageToImageActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before any other method touches a view, so nothing may read it earlier.
     */
    lateinit var binding: ActivityGenerateByImageBinding

    // 样式列表数据
    @JvmField
    var styleList = arrayListOf<StyleBean>()

    // 相机拍摄后的图片 URI
    var cameraUri: Uri? = null

    // 图片是否正在上传
    var uploading: Boolean = false

    // 记录裁剪后图片的 URI（用于后续加载和上传）
    var croppedUri: Uri? = null

    // 上传图片后服务端返回的文件名
    var uploadedFilename: String = ""

    // 选中的样式id
    @JvmField
    var styleId: String? = ""

    @JvmField
    var imageChanged: Boolean = false

    // 注册拍照的回调，调用 TakePicture() 来拍照并保存到指定 URI
    val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), ResultCallback(this))

    // 注册从相册选择图片的回调
    val pickImageLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia(), PictureResultCallback(this))

    // 注册自定义的裁剪合约 CropImageHelper
    init {
        // Activity result contracts must be registered before the activity is started, which is
        // why this one and the two launchers above are set up at construction rather than in
        // onCreate.
        registerForActivityResult(CropImageHelper(), CropResultCallback(this))
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // 通过 ViewBinding 加载布局，得到 ActivityGenerateByImageBinding 对象
        binding = ActivityGenerateByImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 沉浸式状态栏
        UltimateBarX.statusBarOnly(this).apply {
            fitWindow(true)  // 是否填充整个窗口
            transparent()    // 设置透明
            light(true)      // 浅色模式（深色文字和图标）
            apply()          // 应用这些设置
        }
        // 给顶部栏添加一个高度为状态栏高度的顶部内边距，防止内容被状态栏覆盖
        UltimateBarX.addStatusBarTopPadding(binding.topBar)

        binding.clearText.setOnClickListener(this)
        binding.generateView.setOnClickListener(this)
        // No image and no style exist yet, so the button starts disabled; the crop, clear and
        // style handlers re-evaluate it later.
        binding.generateView.isEnabled = canGenerate()
        binding.seeAll.setOnClickListener(this)
        binding.imageClose.setOnClickListener(this)
        binding.imageInputLayout.setOnClickListener(this)
        binding.promptEdit.hint = getString(R.string.generate_img2img_prompt_default)
        binding.promptEdit.addTextChangedListener(PromptTextWatcher(this))

        // The list is replaced before it is given to StyleAdapter; syncStyleSelection later
        // indexes this same field.
        styleList = arrayListOf()
        // 20dp 的间距换算成像素
        val decoration = GridSpacingDecoration((resources.displayMetrics.density * 20f + 0.5f).toInt())
        with(binding.styleRecyclerView) {
            // Two rows that scroll sideways.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
            addItemDecoration(decoration)
            adapter = StyleAdapter(styleList).apply {
                listener = StyleSelectedListener(this@ImageToImageActivity)
            }
        }
        // 绑定值变化监听器，并设置默认值 80
        with(binding.slide) {
            // The slider holds a percent; generateArtPic turns it into the request weight and a
            // log value.
            addOnChangeListener(SliderValueListener(this@ImageToImageActivity))
            // 初始化 Slider 值
            value = 80f
        }

        // 初始化百分比文字
        binding.textWeight.text = "80%"

        // 非订阅用户且开启了生图广告时，预加载激励广告
        if(!AppConfig.isSubscribed && (AppConfig.adConfig?.adImageGenerate?.enable ?: 0) == 1)
            // A missing ad config or flag counts as 0, so no ad is preloaded then.
            AdHelper.getInstance().imageGenerateHelper.initAd(this)

        // Loads styles in a scope tied to this activity's lifecycle; the finally action runs
        // whether loading succeeds or fails.
        scopeNetLife {
            ImageToImageStyleLoader(this@ImageToImageActivity).load(this)
        }.finally(OnRequestFinallyAction(this@ImageToImageActivity))

        // From here the @Subscribe handlers below receive events until onDestroy unregisters.
        EventBus.getDefault().register(this)
        binding.promptEdit.setOnTouchListener(EditTextScrollTouchListener(this))

    }

    /**
     * 更新广告显示状态
     */
    fun updateAdVisibility() {
        // Both the ad badge and the subtitle follow the same decision, so they are always shown or
        // hidden together.
        val showAd = shouldShowAd()
        binding.imageAd.isVisible = showAd
        binding.generateSubTitle.isVisible = showAd
    }

    /**
    * 判断是否应该展示广告
    *
    * 广告展示逻辑：
    * 1. 如果用户订阅了会员，或者已经获得了广告奖励，都不展示广告
    * 2. 否则在生图广告开启时，今天的生成次数达到免费次数，或者免费次数为 0，才展示广告
    */
    fun shouldShowAd(): Boolean {

        if(AppConfig.isSubscribed) return false

        // A reward already earned and not yet consumed lets the next generation run without
        // another ad.
        if(AdHelper.getInstance().imageGenerateHelper.hasEarned()) return false

        // 获取当前时间戳
        val currentTime = System.currentTimeMillis()

        // 每天的毫秒数
        val millisecondsPerDay = 24 * 60 * 60 * 1000

        // 获取上次生成图片的时间戳日期，判断是否是同一天
        val lastGenerateTime = localConfig.getData("last_image_generate_time", 0L)
        // Integer division by 86,400,000 compares UTC day numbers. When no generation has been
        // stored the default 0 falls on day 0, so isToday is false.
        val isToday = (currentTime / millisecondsPerDay) == (lastGenerateTime / millisecondsPerDay)

        // 比较今天已生成的次数与免费次数
        val config = AppConfig.adConfig
        // For example, with freeTimes 3 and a count of 3 stored today, the ad shows. If the last
        // generation was on an earlier day, the ad shows only when freeTimes is 0 or less.
        return config != null && config.adImageGenerate.enable == 1 &&
            ((isToday && localConfig.getData("image_generate_count", 0) >= config.adImageGenerate.freeTimes)
                || (!isToday && config.adImageGenerate.freeTimes <= 0))
    }

    /** 校验下生成图片按钮状态 */
    fun canGenerate(): Boolean {
        // An upload is not required here, because generateArtPic uploads on demand when no
        // filename exists yet.
        return croppedUri != null && !styleId.isNullOrBlank()
    }

    /** 启动UCrop进行图像裁剪 cameraUri 原始图片 */
    fun startCrop() {
        // Without a camera image there is nothing to crop, so the method returns silently.
        val previewUri = cameraUri ?: return

        val options = UCrop.Options().apply {
            setHideBottomControls(true)
            setCompressionQuality(100)
            setStatusBarColor(getColor(R.color.white))
        }

        val file = AppUtils.createImageFile(this@ImageToImageActivity, "crop_result.jpg")
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        val descUri = FileProvider.getUriForFile(this@ImageToImageActivity, "com.alledor.draw.fileprovider", file)

        // Starting UCrop with the activity sends its result to onActivityResult with
        // UCrop.REQUEST_CROP. The square ratio matches the later 512x512 rescale, so that rescale
        // does not distort the image.
        UCrop.of(previewUri, descUri)
            .withAspectRatio(1f, 1f) // 设置裁剪的比例
            .withMaxResultSize(1024, 1024)
            .withOptions(options)
            .start(this@ImageToImageActivity)
    }

    /** 图片上传后，用图片、样式和提示词发起生成图片请求 */
    fun generateArtPic() {

        if(uploading) {
            Toast.makeText(
                this,
                R.string.uploading,
                Toast.LENGTH_LONG
            ).show()
        } else {

            // 还没上传图片时先上传，上传成功后再生成
            if(uploadedFilename.isEmpty()) {
                // On success the upload calls this method again, and the non-empty filename then
                // takes the branch below.
                uploadImage(true)
            } else {
                // A visible spinner means a request is already in flight, so repeated taps are
                // ignored.
                if(binding.progress.isShown) return

                scopeNetLife {

                    binding.progress.show()

                    val bundle = Bundle()
                    bundle.putString("theme_id", styleId)
                    bundle.putString("theme_name",
                        styleList.firstOrNull { styleId.equals(it.id) }?.displayName
                    )
                    // Logged as an integer percent, e.g. 80.
                    bundle.putString("img_weight", binding.slide.value.toInt().toString())
                    bundle.putString("prompt", binding.promptEdit.text.toString())
                    AppUtils.logEvent(this@ImageToImageActivity, "img_to_img_create", bundle)

                    // The weight is the slider percent divided by 100, e.g. 80 becomes 0.8.
                    val param = GenerateParam(
                        binding.promptEdit.text.toString(),
                        styleId!!,
                        styleId!!,
                        uploadedFilename,
                        binding.slide.value.toInt() / 100.0
                    )

                    // await suspends until the response arrives. If it throws, the count update,
                    // history entry and navigation below are skipped, and only the finally block
                    // runs.
                    val result = Post<GenerateResultBean>("v1/img2img") {
                        json(Gson().toJson(param))
                    }.await()
                    // 更新生图次数,判断当前与上次生成图片时间是不是同一天
                    val currentTime = System.currentTimeMillis()
                    val lastGenerateTime = localConfig.getData("last_image_generate_time", 0L)
                    // Same-day check as in shouldShowAd. For example, a count of 5 from yesterday
                    // restarts at 1, while a count of 2 from today becomes 3.
                    val isSameDay = (currentTime / (24 * 60 * 60 * 1000)) == (lastGenerateTime / (24 * 60 * 60 * 1000))
                    val currentCount = if (isSameDay) {
                        localConfig.getData("image_generate_count", 0) + 1
                    } else {
                        1
                    }
                    localConfig.putData("image_generate_count", currentCount)
                    // Saving the time after the count lets the next call compare against this
                    // generation's day.
                    localConfig.putData("last_image_generate_time", System.currentTimeMillis())


                    /** 发起生成图片请求后，消耗已获得的广告奖励 */
                    AdHelper.getInstance().imageGenerateHelper.consumeEarned()

                    updateAdVisibility()   // 发请求后重置广告可见性

                    // A failure while building or storing the history entry is only printed, so
                    // navigation still happens.
                    try {
                        val taskBean = TaskBean(result.id)
                        taskBean.param = param
                        taskBean.url = result.urls[0]
                        taskBean.imageId = result.id.toString()
                        taskBean.type = 1
                        taskBean.styleName = styleList.firstOrNull { styleId.equals(it.id) }?.displayName
                        taskHistory.putData(result.id.toString(), taskBean.toJson())
                    } catch(e: Exception) { e.printStackTrace() }

                    // Any status other than these two opens no screen; only the history entry is
                    // kept.
                    if (result.status == "generating") {
                        val intent = Intent(this@ImageToImageActivity, GenerateProgressActivity::class.java)
                        intent.putExtra("id", result.id)
                        intent.putExtra("param", param)
                        intent.putExtra("type", 1)
                        intent.putExtra("style_name",
                            styleList.firstOrNull { styleId.equals(it.id) }?.displayName
                        )
                        startActivity(intent)
                    } else if (result.status == "done") {
                        val intent = Intent(this@ImageToImageActivity, GenerateResultActivity::class.java)
                        intent.putExtra("param", param)
                        intent.putExtra("url", result.urls[0])
                        intent.putExtra("imgId", result.id)
                        intent.putExtra("type", 1)
                        intent.putExtra("style_name",
                            styleList.firstOrNull { styleId.equals(it.id) }?.displayName
                        )
                        startActivity(intent)
                    }

                }.finally {
                    // Hides the spinner after both success and failure so the in-flight guard is
                    // released.
                    binding.progress.hide()
                }

            }
        }

    }

    // == Request start ================================================

    /** 上传图片 */
    fun uploadImage(isGenerate: Boolean) {

        // 在协程中拉起图片上传请求逻辑
        scopeNetLife {

            // While this flag is set, generateArtPic shows a toast instead of starting.
            uploading = true

            if(isGenerate) {
                binding.progress.show()
            }

            try {

                val uploadImageBean = Post<UploadImageBean>("upload") {
                    // Sends the cropped and rescaled file as a multipart field named file.
                    param("file", croppedUri)
                }.await()

                uploadedFilename = uploadImageBean.filename

            } catch (e: Exception) {

                // 生成流程中上传失败则继续抛出，非生成流程忽略失败
                if(isGenerate) {
                    uploading = false
                    // The flag is cleared before rethrowing, so a failed upload during generation
                    // does not block later taps.
                    throw e
                }
            }

            // A background upload (isGenerate false) swallows failures and leaves uploadedFilename
            // empty. The next generate then uploads again. The upload's spinner is dropped first so
            // generateArtPic's in-flight guard lets the generate through.
            uploading = false
            // With a filename set, the recursive call skips uploading and goes straight to the
            // generation request.
            if(uploadedFilename.isNotEmpty() && isGenerate) { binding.progress.visibility = View.GONE; generateArtPic() }

        }.finally {
            // Runs on success and on a rethrown failure.
            binding.progress.hide()
        }

    }

    // == Request end ==================================================

    /**
     * 处理 Activity 返回的结果
     * 用于接收 UCrop 裁剪图片的结果
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // UCrop started with an activity delivers here, not through the registered contracts.
        super.onActivityResult(requestCode, resultCode, data)

        // 确保是裁剪结果并且返回成功
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP && data != null) {

            try {

                // 检查裁剪后的图像宽度
                if (UCrop.getOutputImageWidth(data) < 512) {
                    // A crop narrower than 512 px, e.g. 400, is rejected and croppedUri keeps its
                    // previous value; 1024 passes.
                    val errorDialog = ErrorDialog(this)
                    errorDialog.singleButton = true
                    errorDialog.message = getString(R.string.popup_content_low_pixel)
                    errorDialog.show()
                    return
                }

                // If a later step throws, croppedUri is left holding UCrop's own output URI.
                croppedUri = UCrop.getOutput(data)

                // 确保裁剪后的 URI 不为 null
                croppedUri?.let { uri ->
                    // 处理裁剪后的图像
                    val originalBitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                    // The crop is square and at least 512 px wide, so this only shrinks or keeps
                    // the size.
                    val resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, 512, 512, true)

                    // 缩放到 512x512 后保存到本地
                    val file = AppUtils.createImageFile(this, "crop_result.jpg")
                    val outputStream = FileOutputStream(file)
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.flush()
                    outputStream.close()

                    // From here the preview and the upload both use the rescaled file, not UCrop's
                    // output.
                    croppedUri = FileProvider.getUriForFile(this, "com.alledor.draw.fileprovider", file)

                    // 更新预览图
                    binding.imageThumb.visibility = View.VISIBLE
                    // Skipping both caches keeps Glide from showing a previous image stored for
                    // the same URI.
                    Glide.with(this).load(croppedUri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.imageThumb)
                    binding.generateView.isEnabled = canGenerate()

                    // 图片上传逻辑
                    uploadImage(false)

                }
            } catch (e: Exception) {
                // Decode, IO or URI errors are only printed, leaving any earlier preview and
                // upload state as they were.
                e.printStackTrace()
            }
        }
    }

    /**
     * Clearing the filename forces the next generation to upload a new image.
     */
    @Subscribe
    fun onClearImageEvent(event: ClearImageEvent) {
        // 清除图片
        uploadedFilename = ""
        croppedUri = null

        // 清除图片显示
        Glide.with(this).clear(binding.imageThumb)
        binding.imageThumb.visibility = View.GONE

        // 更新生成按钮状态
        binding.generateView.isEnabled = canGenerate()
    }

    /**
     * 处理按钮点击事件
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.clear_text -> {
                binding.promptEdit.setText("")
            }

            R.id.see_all -> {
                val intent = Intent(this@ImageToImageActivity, StyleListActivity::class.java)
                // Lets the style list screen start with the current selection.
                intent.putExtra("styleId", styleId)
                intent.putExtra("type", 1)
                startActivity(intent)
            }

            R.id.generate_view -> {

                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                // No active network gives null capabilities, which counts as not connected; only a
                // validated network passes.
                val isConnected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false

                if(isConnected) {

                    // The ad path runs generation through GenerateArtAction instead of calling
                    // generateArtPic directly.
                    if(shouldShowAd())
                        AdHelper.getInstance().imageGenerateHelper.showRewardedAd(this, GenerateArtAction(this@ImageToImageActivity))
                    else
                        generateArtPic()

                } else {
                    EventBus.getDefault().post(NetworkErrorEvent())
                }

            }

            R.id.image_close -> {
                finish()
            }

            // 图片选中：弹出选择框（拍照 / 从相册选）
            R.id.image_input_layout -> {
                // 弹出拍照和相册选择的对话框
                ImagePickerDialog(this, object : ImagePickerDialog.Listener {
                    // Gallery results arrive in PictureResultCallback.
                    override fun onPickPhoto() {
                        // 创建 PickVisualMediaRequest 对象，使用 ImageOnly 筛选器来指定只处理图片,调用 pickImageLauncher.launch 来启动图片选择器，传入创建的 PickVisualMediaRequest 实际上是在启动系统的相册界面
                        pickImageLauncher.launch(
                            PickVisualMediaRequest(PickVisualMedia.ImageOnly)
                        )
                    }

                    override fun onTakePhoto() {

                        // 创建了一个带有动作的 Intent 对象，这个 Intent 是为了启动一个相机应用程序，方便用户拍照
                        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                        // 检查设备上是否安装了能够处理这个 Intent 的应用
                        if (takePictureIntent.resolveActivity(packageManager) != null) {

                            // Stays null if the file cannot be created, and then no camera is
                            // launched.
                            var photoFile: File? = null

                            try {
                                photoFile = AppUtils.createImageFile(this@ImageToImageActivity,
                                    "temp_camera_picture.jpg")
                            } catch (ex: IOException) {
                            }

                            if (photoFile != null) {

                                // 通过 FileProvider 生成可共享给相机应用的 URI
                                val photoURI = FileProvider.getUriForFile(this@ImageToImageActivity, "com.alledor.draw.fileprovider", photoFile)

                                // 记录拍照输出的 URI
                                cameraUri = photoURI

                                // The camera writes into photoURI, and ResultCallback receives the
                                // outcome.
                                takePictureLauncher.launch(photoURI)
                            }
                        }
                    }
                }).show()
            }
        }
    }

    /** 选择样式后，更新样式列表，以及当前生成按钮是否可用 */
    @Subscribe
    fun onStyleSelected(event: StyleSelectedEvent) {

        // 事件中没有样式Id 时不处理
        if(!event.styleId.isNullOrEmpty()) {
            // The id is kept even while the list is empty, so the next load can apply it.
            styleId = event.styleId

            // With no styles yet the list is loaded again; otherwise the check mark moves right
            // away.
            if (styleList.isEmpty())
                scopeNetLife {
                    ImageToImageStyleLoader(this@ImageToImageActivity).load(this)
                }.finally(OnRequestFinallyAction(this@ImageToImageActivity))
            else {
                syncStyleSelection()
            }
        }

    }

    @Subscribe
    fun onSubscribeStatusEvent(event: SubscribeStatusEvent) {
        // Only a switch to subscribed refreshes the adapter's selection.
        if (AppConfig.isSubscribed) {
            val adapter = binding.styleRecyclerView.adapter as StyleAdapter
            adapter.applySelection()
        }
    }

    @Subscribe
    fun onWatchAdEvent(event: WatchAdEvent) {
        // Only type 4 leads here to the rewarded ad that gates generation.
        if (event.type == 4) {
            // 展示激励广告
            AdHelper.getInstance().imageGenerateHelper.showRewardedAd(this@ImageToImageActivity, GenerateArtAction(this@ImageToImageActivity))
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscription or reward state may change while another screen is shown, so visibility is
        // recomputed each time this screen returns.
        updateAdVisibility()
    }

    /**
     * Moves the check mark to styleId. For ids [a, b] with a checked and styleId b, a is unchecked
     * and b is checked. An unknown id falls back to the first checked style or to index 0. A blank
     * id checks index 0. The last two cases need a non-empty list, or styleList[0] throws.
     */
    fun syncStyleSelection() {
        if (!styleId.isNullOrBlank()) {
            val targetStyle = styleList.find { it.id == styleId }
            if (targetStyle != null) {
                styleList.find { it.checked }?.checked = false
                targetStyle.checked = true
            } else {
                styleId = styleList.find { it.checked }?.id ?: run {
                    styleList[0].checked = true
                    styleList[0].id
                }
            }
        } else {
            styleList[0].checked = true
            styleId = styleList[0].id
        }

        // Refreshes every row, because both the old and the new check can change.
        binding.styleRecyclerView.adapter?.notifyItemRangeChanged(0, styleList.size)

        val checkedIndex = styleList.indexOfFirst { it.checked }
        if (checkedIndex != -1) {
            // The 500 ms delay gives the refreshed rows time to lay out before scrolling.
            binding.styleRecyclerView.postDelayed(ScrollToPositionRunnable(this, checkedIndex), 500L)
        }

        binding.generateView.isEnabled = canGenerate()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
}
