/*
 * Lets the user enter a prompt, pick an aspect ratio and a style, and submit a text-to-image
 * request. Styles come from "v1/styles?type=txt2img", are sorted by priority, and are reconciled
 * with the `style` field, which an "info" argument, setInfo or a StyleSelectedEvent may set before
 * or after the list loads. A generate click checks for a validated network, then a per-day counter
 * in localConfig chooses between a tip dialog, a rewarded ad or a direct POST to "v1/txt2img". The
 * result is stored in taskHistory and opens the progress or result screen depending on its status.
 * The binding and the EventBus registration both exist only between onCreateView and
 * onDestroyView.
 */
package com.alledor.draw.ui.main.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.datastore.utils.AppUtils
import app.datastore.utils.getData
import app.datastore.utils.localConfig
import app.datastore.utils.putData
import app.datastore.utils.taskHistory

import config.AppConfig

import adapter.GridSpacingDecoration
import adapter.LeftSpacingDecoration
import adapter.RatioAdapter
import adapter.SelectionListener
import adapter.StyleAdapter

import com.alledor.draw.R
import databinding.FragmentGenerateBinding
import com.alledor.draw.ui.main.activity.GenerateProgressActivity
import com.alledor.draw.ui.main.activity.GenerateResultActivity
import com.alledor.draw.ui.main.activity.StyleListActivity
import com.alledor.draw.ui.main.bean.GenerateParam
import com.alledor.draw.ui.main.bean.GenerateResultBean
import com.alledor.draw.ui.main.bean.InspirationsItemBean
import com.alledor.draw.ui.main.bean.RatioBean
import com.alledor.draw.ui.main.bean.StyleBean
import com.alledor.draw.ui.main.bean.TaskBean
import com.alledor.draw.ui.main.bean.toJson
import com.alledor.draw.ui.main.event.NetworkErrorEvent
import com.alledor.draw.ui.main.event.StyleSelectedEvent
import com.alledor.draw.ui.main.event.SubscribeStatusEvent
import com.alledor.draw.ui.main.event.WatchAdEvent
import com.alledor.draw.ui.main.helper.AdHelper
import com.drake.net.cache.CacheMode
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.gson.Gson
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

import dialog.RewardTipDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GenerateFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so `binding` throws outside that window.
     */
    private var _binding: FragmentGenerateBinding? = null
    private val binding get() = _binding!!
    /**
     * Selected style id; null or blank means no style is chosen, and canGenerate then keeps the
     * generate button disabled.
     */
    private var style: String? = ""
    private var ratio = ""
    private var ratioData: MutableList<RatioBean> = mutableListOf()
    /**
     * The StyleAdapter is built with this list, and getStyleData refills it in place with clear
     * and addAll rather than assigning a new list.
     */
    private var styleData: MutableList<StyleBean> = mutableListOf()
    private var info: InspirationsItemBean? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGenerateBinding.inflate(inflater, container, false)
        val view = binding.root

        binding.clearText.setOnClickListener(this)
        binding.generateView.setOnClickListener(this)
        // Starts disabled because the prompt is empty and no style is chosen until the style list
        // loads.
        binding.generateView.isEnabled = canGenerate()
        binding.seeAll.setOnClickListener(this)
        binding.imageClose.setOnClickListener(this)

        // Lets the multi-line prompt scroll inside a scrolling parent; see onPromptTouch.
        binding.promptEdit.setOnTouchListener { v, event ->
            onPromptTouch(v, event)
        }
        binding.promptEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Re-checks both buttons on every edit and shows the length against the 255 limit.
            override fun afterTextChanged(s: Editable?) {
                binding.generateView.isEnabled = canGenerate()
                binding.clearText.isEnabled = !s.isNullOrBlank()

                // 更新计数
                binding.textCounter.text = "${s?.length ?: 0}/255"
            }

        })

        val ratios = arrayOf(
            RatioBean("1:1", true),
            RatioBean("16:9"),
            RatioBean("9:16")
        )
        // The first entry is created already checked, so `ratio` starts as "1:1" to match the
        // selected item.
        ratioData = ratios.toMutableList()
        ratio = ratioData[0].ratio
        binding.ratioRecyclerView.run {
            //创建布局管理
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            val adapter = RatioAdapter(ratioData).apply {

                listener = object : SelectionListener {
                    override fun onSelected(position: Int) {
                        // Guards against a callback position outside the list.
                        if (position < ratioData.size) {
                            ratio = ratioData[position].ratio
                        }
                    }
                }
            }

            // 设置适配器
            this.adapter = adapter

            // 16dp 转换为像素
            val itemSpacing = (binding.root.context.resources.displayMetrics.density * 16.0f + 0.5f).toInt()
            // The spacing is rounded to the nearest pixel, e.g. density 2.75 gives 2.75*16+0.5 =
            // 44.5, which becomes 44.
            val decoration = LeftSpacingDecoration(itemSpacing)
            // 添加分割线
            addItemDecoration(decoration)
        }

        styleData = mutableListOf()
        binding.styleRecyclerView.run {
            //创建布局管理
            layoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.HORIZONTAL
            )

            // 20dp 转换为像素
            val itemSpacing = (context.resources.displayMetrics.density * 20.0f + 0.5f).toInt()
            // Same rounding as above, e.g. density 3 gives 60.5, which becomes 60 px.
            val decoration = GridSpacingDecoration(itemSpacing)
            // 添加分割线
            addItemDecoration(decoration)
            val adapter = StyleAdapter(styleData).apply {

                listener = object : SelectionListener {
                    override fun onSelected(position: Int) {
                        if (position < styleData.size) {
                            style = styleData[position].id
                            binding.generateView.isEnabled = canGenerate()
                        }

                    }
                }
            }
            // 设置适配器
            this.adapter = adapter
        }
        // Preloads the generation ad only for non-subscribers when ad generation is enabled, so it
        // can be shown when showAd later asks for it.
        if (!AppConfig.isSubscribed && AppConfig.adConfig?.adGenerate?.enable == 1) {
            activity?.let {
                AdHelper.getInstance().textGenerateHelper.initAd(it)
            }
        }

        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        return view
    }

    /**
     * Logs an analytics event, posts the prompt, style and ratio as JSON, and after the response
     * returns bumps the daily counter, records the task and opens the next screen. The progress
     * indicator is hidden in finally whatever the outcome.
     */
    private fun generateArtPic() {
        scopeNetLife {
            binding.progress.show()
            context?.let { context->
                val bundle = Bundle()
                bundle.putString("art_style_id", style)
                bundle.putString("art_style_name", styleData.firstOrNull { style == it.id }?.displayName)

                AppUtils.logEvent(context, "text_to_img_create", bundle)
            }
            val prompt = binding.promptEdit.text.toString()
            val param = GenerateParam(prompt, style!!, style!!, ratio = ratio)
            // post请求 添加请求体
            val bean = Post<GenerateResultBean>("v1/txt2img") {
                json(Gson().toJson(param))
            }.await()

            val currentTime = System.currentTimeMillis()
            val lastTime = requireContext().localConfig.getData("last_generate_time", 0L)

            // 如果是同一天，增加计数
            val oneDay = 1000 * 60 * 60 * 24
            // Dividing epoch millis by 86,400,000 puts both times into whole-day buckets counted
            // from UTC midnight. Two times count as the same day only when they land in the same
            // bucket.
            val isSameDay = currentTime / oneDay == lastTime / oneDay

            // The first generation of a new day resets the count to 1 instead of adding to
            // yesterday's total.
            if (isSameDay) {
                // 同一天，增加计数
                val count = requireContext().localConfig.getData("generate_count", 0)
                requireContext().localConfig.putData("generate_count", count + 1)
            } else {
                // 不同天，重置计数
                requireContext().localConfig.putData("generate_count", 1)
            }

            // 更新时间
            requireContext().localConfig.putData("last_generate_time", System.currentTimeMillis())
            // Runs after the counter update so the ad badge reflects the generation that just
            // happened.
            refreshGenerateBtn()

            // A failure here, such as an empty `urls` list, is only printed, so navigation below
            // still runs.
            try {
                requireContext().taskHistory.putData(
                    bean.id.toString(), TaskBean(bean.id).apply {
                        this.param = param
                        this.url = bean.urls[0]
                        this.imageId = bean.id.toString()
                        this.type = 0
                    }.toJson()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only "generating" and "done" navigate; any other status just hides the progress
            // indicator.
            if (bean.status == "generating") {
                val intent = Intent(context, GenerateProgressActivity::class.java).apply {
                    putExtra("id", bean.id)
                    putExtra("param", param)
                }
                startActivity(intent)
            } else if (bean.status == "done") {
                val intent = Intent(context, GenerateResultActivity::class.java).apply {
                    putExtra("param", param)
                    putExtra("url", bean.urls[0])
                    putExtra("imgId", bean.id)
                }
                startActivity(intent)
            }
        }.finally {
            binding.progress.hide()
        }
    }


    /**
     * Fetches the style list. An empty response leaves the current list untouched.
     */
    private fun getStyleData() {
        // 在协程中调用 suspend 函数
        scopeNetLife {
            binding.progress.show()
            val styleBeans = Get<List<StyleBean>>("v1/styles?type=txt2img") {
                // Requests the network first and reads the cache only if the request fails.
                setCacheMode(CacheMode.REQUEST_THEN_READ)
            }.await()
            if (styleBeans.isNotEmpty()) {
                styleData.clear()
                // Sorted ascending by numeric priority.
                styleData.addAll(styleBeans.sortedWith(PriorityComparator()))
                // Records the payer-only style ids globally; the filter uses the unsorted
                // response, since order does not matter for this set.
                AppConfig.payerOnlyStyleIds = styleBeans.filter { it.payerOnly == "1" }.map { it.id }
            }

            binding.bottomSpace.visibility = if (styleData.isEmpty()) View.GONE else View.VISIBLE
            binding.styleRecyclerView.visibility = if (styleData.isEmpty()) View.GONE else View.VISIBLE

            // updateStyleSelectItem indexes element 0, so it is only called when the list is
            // non-empty.
            if (styleData.isNotEmpty()) updateStyleSelectItem()
        }.finally {
            binding.progress.hide()
        }
    }

    /**
     * Makes the checked flags and `style` agree. A known style id moves the check to it, an
     * unknown id adopts the currently checked item or else the first item, and a blank id picks
     * the first item. It requires a non-empty styleData.
     */
    private fun updateStyleSelectItem() {
        if (_binding == null) {
            return;
        }
        if (!style.isNullOrBlank()) {
            val styleBean = styleData.find { it.id == style }
            if (styleBean != null) {
                styleData.find { it.checked }?.checked = false
                styleBean.checked = true
            } else {
                val checkedBean = styleData.find { it.checked }
                if (checkedBean != null) {
                    style = checkedBean.id
                } else {
                    styleData[0].checked = true
                    style = styleData[0].id
                }
            }
        } else {
            styleData[0].checked = true
            style = styleData[0].id
        }
        // Refreshes every item because the check may have moved anywhere in the list.
        binding.styleRecyclerView.adapter?.notifyItemRangeChanged(0, styleData.size)
        val checkedStyleBean = styleData.find { it.checked }
        val index = styleData.indexOf(checkedStyleBean)
        if (index != -1) {
            // The scroll is delayed by 500 ms and re-checks the binding, because the view may have
            // been destroyed in the meantime.
            binding.styleRecyclerView.postDelayed({
                if (_binding != null) {
                    binding.styleRecyclerView.scrollToPosition(index)
                }
            }, 500)
        }
        binding.generateView.isEnabled = canGenerate()
    }

    /**
     * Returns false in every case, so the EditText still receives and handles the touch itself.
     */
    private fun onPromptTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == null) {
            return false
        }
        if (v.id == binding.promptEdit.id) {
            val editText = v as EditText
            val scrollY = editText.scrollY
            // Scroll range is the laid-out text height minus the visible text area. For example,
            // layout height 600, view height 300 and paddings of 20 each give 600 - 260 = 340.
            val scrollRange = editText.layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)

            if (scrollRange != 0 && (scrollY > 0 || scrollY < scrollRange - 1)) {
                // 父容器不再拦截点击事件，交给 EditText 自己处理
                editText.parent.requestDisallowInterceptTouchEvent(true)

                // 手指离开后，父容器恢复拦截
                if (event?.action == MotionEvent.ACTION_UP) {
                    // Once the finger lifts, the parent may intercept touches again.
                    editText.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }

    /**
     * Requires both a non-blank prompt and a non-blank style.
     */
    private fun canGenerate():Boolean {
        return !binding.promptEdit.text.isNullOrBlank() && !style.isNullOrBlank()
    }

    /**
     * Decides whether the next generation needs an ad. Subscribers never see one. Otherwise
     * adGenerate.enable must be 1. On the same day, the ad appears once generate_count reaches
     * freeTimes: with freeTimes 3, counts 0 to 2 are free and count 3 shows the ad. On a new day,
     * the ad is suppressed whenever freeTimes is above 0.
     */
    private fun showAd():Boolean {
        if (AppConfig.isSubscribed) {
            return false
        }
        val currentTime = System.currentTimeMillis()
        val lastTime = requireContext().localConfig.getData("last_generate_time", 0L)

        val oneDay = 1000 * 60 * 60 * 24
        val isSameDay = currentTime / oneDay == lastTime / oneDay

        val adConfig = AppConfig.adConfig
        var showAd = adConfig != null && adConfig.adGenerate.enable == 1
        if (showAd && adConfig != null) {
            if (isSameDay) {
                val count = requireContext().localConfig.getData("generate_count", 0)
                showAd = (count >= adConfig.adGenerate.freeTimes)
            }

            if (!isSameDay && adConfig.adGenerate.freeTimes > 0) {
                showAd = false
            }
        }
        return showAd
    }

    /**
     * generateArtPic is passed as the completion callback of the rewarded ad.
     */
    private fun showRewardedAd() {
        activity?.let {
            AdHelper.getInstance().textGenerateHelper.showRewardedAd(it) {
                generateArtPic()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.clear_text -> {
                binding.promptEdit.setText("")
                binding.generateView.isEnabled = canGenerate()
            }
            R.id.see_all -> {
                val intent = Intent(context, StyleListActivity::class.java)
                intent.putExtra("styleId", style)
                startActivity(intent)
            }
            R.id.image_close -> {
                activity?.finish()
            }
            // Only a network with the VALIDATED capability counts as connected; otherwise a
            // NetworkErrorEvent is posted and nothing is sent.
            R.id.generate_view -> {
                if (context == null) return

                val connectivityManager =
                    requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                val isConnected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
                if (!isConnected) {
                    EventBus.getDefault().post(NetworkErrorEvent())
                } else {
                    if (showAd()) {
                        val currentTime = System.currentTimeMillis()
                        val lastTime = requireContext().localConfig.getData("last_generate_time", 0L)

                        val oneDay = 1000 * 60 * 60 * 24
                        val isSameDay = currentTime / oneDay == lastTime / oneDay

                        // The tip dialog is shown at most once per day, tracked by
                        // generate_tip_dialog_count; after that, the rewarded ad is shown
                        // directly.
                        var showTip = !isSameDay
                        if (isSameDay) {
                            val showTipCount = requireContext().localConfig.getData("generate_tip_dialog_count", 0)
                            showTip = (showTipCount < 1)
                        }

                        if (showTip) {
                            val count = if (isSameDay) requireContext().localConfig.getData("generate_tip_dialog_count", 0) + 1 else 1
                            requireContext().localConfig.putData("generate_tip_dialog_count", count)

                            if (!isSameDay) {
                                // On a new day this also resets the generation count and stamps
                                // the time. The next click then falls into the same-day branch,
                                // where the tip count is already 1, so the rewarded ad is shown
                                // instead of the dialog.
                                requireContext().localConfig.putData("generate_count", 0)
                            }
                            requireContext().localConfig.putData("last_generate_time", System.currentTimeMillis())

                            // Type 1 is the same value onWatchAdEvent checks before showing the
                            // rewarded ad.
                            RewardTipDialog(requireContext(), 1).show()
                        } else {
                            showRewardedAd()
                        }
                    } else {
                        generateArtPic()
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Retries the fetch when the fragment becomes visible again and the list is still empty.
        if (!hidden && styleData.isEmpty()) {
            getStyleData()
        }
    }

    /**
     * Shows the ad icon and subtitle exactly when showAd says the next generation needs an ad.
     */
    private fun refreshGenerateBtn() {
        val showAd = showAd()
        binding.imageAd.visibility = if (showAd) View.VISIBLE else View.GONE
        binding.generateSubTitle.visibility = if (showAd) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        UltimateBarX.statusBarOnly(this)
            .fitWindow(true)
            .transparent()
            .light(true)
            .apply()
        // Pads the top bar below the transparent status bar.
        UltimateBarX.addStatusBarTopPadding(binding.topBar)

        try {
            // 检查arguments是否存在且是否包含key为"info"的条目
            val hasInfo = arguments?.containsKey("info") ?: false
            // An "info" argument pre-fills the prompt and style through setInfo; any failure is
            // only printed.
            if (hasInfo) {
                val info = arguments?.getParcelable<InspirationsItemBean>("info")
                setInfo(info!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        getStyleData()
    }
    override fun onResume() {
        super.onResume()
        // Refreshes the ad badge on return, since the subscription or the counters may have
        // changed while the user was away.
        refreshGenerateBtn()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onStyleSelected(event: StyleSelectedEvent) {
        if (event.styleId?.isNotEmpty() == true) {
            style = event.styleId
            if (styleData.isEmpty()) {
                getStyleData()
            } else {
                updateStyleSelectItem()
            }
        }

    }

    @Subscribe
    fun onSubscribeStatusEvent(event: SubscribeStatusEvent) {
        // Assumes the style RecyclerView still holds the StyleAdapter set in onCreateView.
        if (AppConfig.isSubscribed) {
            // 已订阅，更新UI
            val adapter = binding.styleRecyclerView.adapter as StyleAdapter
            adapter.applySelection()
        }
    }

    /**
     * Needs a live binding. Setting the prompt text also fires the TextWatcher, which updates the
     * counter and the button states.
     */
    fun setInfo(value: InspirationsItemBean?) {
        info = value
        if (info != null) {
            binding.promptEdit.setText(info!!.prompt);

            this.style = info!!.styleId;
            if (this.styleData.isEmpty()) {
                this.getStyleData();
            } else {
                this.updateStyleSelectItem();
            }
        }
    }

    @Subscribe
    fun onWatchAdEvent(event: WatchAdEvent) {
        // Responds to the type used by the reward tip dialog created in onClick.
        if (event.type == 1) {
            showRewardedAd()
        }
    }
}
