/*
 * onCreate reads the extras, builds a three-column grid whose StyleAdapter wraps styleList, and
 * leaves the first load to StyleListLayoutListener. loadStyles runs StyleListLoader in
 * scopeNetLife, with StyleListFinallyHandler on completion. These helpers reach the activity's
 * state through the public fields and getBinding(). Between onCreate and onDestroy the activity is
 * on the default EventBus.
 */
package com.alledor.draw.ui.main.activity

import adapter.SelectionListener
import adapter.StyleAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.alledor.tasks.StyleListFinallyHandler
import app.alledor.tasks.StyleListFinishOnClick
import app.alledor.tasks.StyleListLayoutListener
import app.alledor.tasks.StyleListLoader
import app.alledor.tasks.StyleListRefreshRunnable
import com.alledor.draw.ui.main.bean.StyleBean
import com.alledor.draw.ui.main.event.StyleSelectedEvent
import com.alledor.draw.ui.main.event.SubscribeStatusEvent
import com.drake.net.utils.scopeNetLife
import config.AppConfig
import databinding.ActivityStyleListBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 全部风格: the styles of the given type ("type" 1 = img2img, else txt2img) with the caller's
 * "styleId" checked. A pick is posted as StyleSelectedEvent for the caller and closes the list.
 */
class StyleListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStyleListBinding

    @JvmField
    var layoutDone = false

    @JvmField
    var type = 0

    @JvmField
    var styleId: String? = null

    /**
     * The adapter wraps this exact list, so change it in place; reassigning it would leave the
     * grid on the old list.
     */
    @JvmField
    var styleList = arrayListOf<StyleBean>()

    /**
     * Calling it before onCreate throws, because the lateinit field is still unset.
     */
    fun getBinding(): ActivityStyleListBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStyleListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras give DEFAULT_FLAG (0) and a null styleId.
        type = intent.getIntExtra("type", DEFAULT_FLAG)
        styleId = intent.getStringExtra("styleId")
        binding.close.setOnClickListener(StyleListFinishOnClick(this))
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = StyleAdapter(styleList).apply {
            listener = object : SelectionListener {
                override fun onSelected(position: Int) {
                    // position indexes styleList directly, so it must match what the adapter
                    // currently shows.
                    EventBus.getDefault().post(StyleSelectedEvent(styleList[position].id))
                    finish()
                }
            }
        }
        // The first layout pass starts loading (StyleListLayoutListener).
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(StyleListLayoutListener(this))
        EventBus.getDefault().register(this)
    }

    /** Loads the styles; StyleListLoader appends, so a refresh empties the list first. */
    @SuppressLint("NotifyDataSetChanged")
    fun loadStyles(refresh: Boolean) {
        if (refresh) {
            styleList.clear()
            // The whole list went at once, so a full notify keeps the grid from holding stale
            // positions.
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
        scopeNetLife { StyleListLoader(this@StyleListActivity).loadStyles(this) }
            .finally(StyleListFinallyHandler(this))
    }

    @Subscribe
    fun onSubscribeStatusEvent(event: SubscribeStatusEvent) {
        val adapter = binding.recyclerView.adapter as StyleAdapter
        // A paid style parked before subscribing is picked now; otherwise the list is reloaded.
        if (AppConfig.isSubscribed && adapter.selectedPosition != -1) {
            // Being subscribed with nothing parked (-1), or having a pick parked while
            // unsubscribed, goes to the reload instead.
            adapter.applySelection()
        } else {
            // View.post runs the refresh on the main thread, whatever thread posted the event.
            binding.recyclerView.post(StyleListRefreshRunnable(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
