/*
 * Shows a banner carousel with a tappable dot indicator above a two-column staggered feed, and
 * fills both from one network response. onCreateView wires the settings and pro buttons, builds
 * the banner, indicator and feed adapters over the `banner` and `feeds` lists, then starts the
 * inspirations and styles requests and registers with EventBus. `loadInspirationsData` clears and
 * refills those lists before notifying the views, so the adapters and the click handlers always
 * index the current data. The pro button's visibility follows `AppConfig.isSubscribed`, checked
 * again on resume and on each subscription event.
 */
package com.alledor.draw.ui.main.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import adapter.BottomSpacingDecoration
import adapter.FeedAdapter
import adapter.IndicatorAdapter
import adapter.InspirationBannerAdapter
import adapter.SelectionListener
import app.datastore.utils.AppUtils
import com.alledor.draw.ui.main.activity.ArtDetailActivity
import com.alledor.draw.ui.main.activity.BenefitOfProActivity
import com.alledor.draw.ui.main.activity.SettingsActivity
import com.alledor.draw.ui.main.bean.InspirationsItemBean
import com.alledor.draw.ui.main.bean.StyleBean
import com.alledor.draw.ui.main.event.SubscribeStatusEvent
import com.drake.net.cache.CacheMode
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import com.zhpan.bannerview.BannerViewPager
import config.AppConfig
import databinding.FragmentInspirationsBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InspirationsFragment : Fragment() {
    /**
     * Holds a value only between onCreateView and onDestroyView; reading `binding` outside that
     * window throws through `!!`.
     */
    private var _binding: FragmentInspirationsBinding? = null
    private val binding get() = _binding!!

    /**
     * Items of type "roll", sorted by priority; after any page selection, at most one has
     * `checked` set.
     */
    private val banner = mutableListOf<InspirationsItemBean>()
    /**
     * Items of type "waterfall", sorted by priority; feed clicks index this list directly.
     */
    private val feeds = mutableListOf<InspirationsItemBean>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInspirationsBinding.inflate(inflater, container, false)
        val root = binding.root

        binding.imageSetting.setOnClickListener {
            startActivity(Intent(context,SettingsActivity::class.java))
        }

        binding.imagePro.setOnClickListener {
            startActivity(Intent(context, BenefitOfProActivity::class.java))
        }

        // 初始化轮播图
        initBanner()
        // 初始化Feed
        initFeeds()
        // 加载灵感数据
        loadInspirationsData()

        getStyleData()

        // Paired with the unregister in onDestroyView, because the event handler writes to
        // `binding`, which is valid only while the view exists.
        EventBus.getDefault().register(this)

        return root
    }

    private fun getStyleData(){
        // Runs in a coroutine scope tied to this fragment's lifecycle.
        scopeNetLife {
            binding.progress.show()
            val list = Get<List<StyleBean>>("v1/styles?type=txt2img") {
                // Requests from the network first and falls back to the cached response if the
                // request fails.
                setCacheMode(CacheMode.REQUEST_THEN_READ)
            }.await()
            // Only styles whose `payerOnly` is the string "1" are kept; for example, values "1",
            // "0", "1" give two ids.
            AppConfig.payerOnlyStyleIds = list.filter { it.payerOnly == "1" }.map { it.id }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when a list is still empty.
        if(!hidden&&(banner.isEmpty()||feeds.isEmpty())){
            loadInspirationsData()
        }
    }

    override fun onResume() {
        super.onResume()
        val wasPro= AppConfig.isSubscribed
        // Subscribers do not see the upgrade entry.
        binding.imagePro.visibility = if(wasPro){View.GONE}else{View.VISIBLE}


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscribeStatusEvent(event: SubscribeStatusEvent){
        val wasPro= AppConfig.isSubscribed
        binding.imagePro.visibility = if(wasPro){View.GONE}else{View.VISIBLE}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the status bar transparent, and the padding added below keeps `topBar` from
        // drawing under it.
        UltimateBarX.statusBarOnly(this)
            .fitWindow(true)
            .transparent()
            .light(true)
            .apply()
        UltimateBarX.addStatusBarTopPadding(binding.topBar);

    }

    private fun initBanner() {
        val viewPager = binding.bannerView
        val adapter = InspirationBannerAdapter(viewPager.context)
        viewPager.setAdapter(adapter)
        // Ties the banner to this fragment's lifecycle.
        viewPager.setLifecycleRegistry(lifecycle)
        viewPager.setIndicatorVisibility(View.GONE)

        // 点击事件直接处理
        viewPager.setOnPageClickListener { _, position ->
            val intent = Intent(viewPager.context, ArtDetailActivity::class.java)
            // `position` indexes `banner`, which matches the data last passed to refreshData.
            intent.putExtra("info", banner[position])
            startActivity(intent)
            val bundle = Bundle()
            bundle.putString("showcase_id", banner.get(position).id);
            AppUtils.logEvent(viewPager.context, "tap_insp", bundle)
        }

        // 设置选中状态监听
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 更新选中状态
                banner.find { it.checked }?.checked = false
                banner.get(position).checked = true

                // 更新指示器
                binding.bannerIndicator.adapter?.notifyItemRangeChanged(0, banner.size)
            }
        })
        // Starts with the empty list; real data arrives through refreshData after the load.
        viewPager.create(banner)

        // 初始化指示器
        initIndicator(viewPager)

    }

    private fun initIndicator(viewPager: BannerViewPager<InspirationsItemBean>) {
        val indicatorView = binding.bannerIndicator
        indicatorView.layoutManager = LinearLayoutManager(
            indicatorView.context, LinearLayoutManager.HORIZONTAL, false
        )

        // Tapping a dot goes to BannerPageListener, which moves the pager; the pager's callback
        // then updates the `checked` flags.
        val adapter = IndicatorAdapter(banner)

        adapter.listener = BannerPageListener(viewPager)

        indicatorView.adapter = adapter

        // 设置间距装饰
        val space = (indicatorView.context.resources.displayMetrics.density * 12f + 0.5f).toInt()
        indicatorView.addItemDecoration(SpaceItemDecoration(space))
    }


    private fun initFeeds() {
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        val adapter = FeedAdapter(feeds)
        adapter.listener = object : SelectionListener {
            override fun onSelected(position: Int) {
                val intent = Intent(recyclerView.context, ArtDetailActivity::class.java)
                intent.putExtra("info", feeds[position])
                startActivity(intent)
            }
        }
        recyclerView.adapter = adapter

        // 设置间距
        val spacing = (recyclerView.context.resources.displayMetrics.density * 16f + 0.5f).toInt()
        recyclerView.addItemDecoration(BottomSpacingDecoration(spacing))

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

        })
    }

    private fun loadInspirationsData() {
        scopeNetLife {
            binding.progress.show()
            // One request returns both kinds of item; they are split by their `type` below.
            val list = Get<List<InspirationsItemBean>>("v1/txt2img") {
                setCacheMode(CacheMode.REQUEST_THEN_READ)
            }.await()

            // A type with no items gives an empty group. Each load replaces both lists, so a reload
            // never duplicates entries.
            val groupedByType = list.groupBy { it.type }
            banner.clear()
            feeds.clear()
            // Priority is parsed as an Int, so "3", "10", "9" sort as 3, 9, 10 rather than by
            // text. A priority that is not a number throws, which ends the block and goes on to
            // `finally`.
            banner.addAll(groupedByType["roll"].orEmpty().sortedBy { it.priority.toInt() })
            feeds.addAll(groupedByType["waterfall"].orEmpty().sortedBy { it.priority.toInt() })

            // An empty banner hides both the pager and its dots rather than leaving blank space.
            if (banner.isEmpty()) {
                binding.bannerView.visibility = View.GONE
                binding.bannerIndicator.visibility = View.GONE
            } else {
                binding.bannerView.visibility = View.VISIBLE
                binding.bannerIndicator.visibility = View.VISIBLE
            }

            // The title and divider go with the feed, so an empty feed leaves no orphaned header.
            if (feeds.isEmpty()) {
                binding.recyclerView.visibility = View.GONE
                binding.feedLine.visibility = View.GONE
                binding.feedTitle.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.feedLine.visibility = View.VISIBLE
                binding.feedTitle.visibility = View.VISIBLE
            }

            // The banner takes its data through refreshData rather than an adapter notify.
            binding.bannerView.refreshData(banner)

            // Both lists were replaced and may have shrunk, so both adapters rebind all of it.
            binding.bannerIndicator.adapter?.notifyDataSetChanged()
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }.finally {
            // 停止加载动画
            binding.progress.hide()
        }

    }

    /**
     * Banner指示器点击监听
     */
    private class BannerPageListener(
        private val viewPager: BannerViewPager<InspirationsItemBean>
    ) : SelectionListener {
        override fun onSelected(position: Int) {
            // Smooth-scrolls to the tapped dot's page, which in turn fires onPageSelected.
            viewPager.setCurrentItem(position, true)
        }
    }

    /**
     * 普通间距装饰器
     */
    private class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Only a right gap is set, so every dot, the last one included, is followed by `space`
            // pixels.
            outRect.right = space
        }
    }

}
