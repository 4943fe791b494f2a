/*
 * Loads img2img styles into the activity's shared styleList, sorted by ascending numeric priority.
 * It then shows or hides the style header and content and resyncs the selection. The request is
 * awaited, so load must run inside a coroutine.
 */
package app.alledor.tasks

import android.view.View
import com.alledor.draw.ui.main.activity.ImageToImageActivity
import com.alledor.draw.ui.main.bean.StyleBean
import com.drake.net.cache.CacheMode
import com.drake.net.Get
import kotlinx.coroutines.CoroutineScope

/**
 * 功能：图生图 样式加载与选择同步
 * 核心职责：异步拉取样式列表 -> 按 priority 排序 -> 同步样式选择
 * 注意点：返回为空时保留原有列表，列表为空时隐藏样式区域
 */
class ImageToImageStyleLoader(private val activity: ImageToImageActivity) {

    suspend fun load(scope: CoroutineScope) {
        activity.binding.progress.show()
        val list = scope.Get<List<StyleBean>>("v1/styles?type=img2img") { setCacheMode(CacheMode.REQUEST_THEN_READ) }.await()

        // An empty response keeps the previous list rather than clearing styles already shown.
        if (list.isNotEmpty()) {
            activity.styleList.clear()
            activity.styleList.addAll(list.sortedWith(StylePriorityComparator()))
        }

        activity.binding.styleHeader.visibility = if (activity.styleList.isEmpty()) View.GONE else View.VISIBLE
        activity.binding.styleContent.visibility = if (activity.styleList.isEmpty()) View.GONE else View.VISIBLE
        // The selection sync is skipped when there are no styles to select.
        if (activity.styleList.isEmpty()) return

        activity.syncStyleSelection()
    }

    class StylePriorityComparator : Comparator<StyleBean> {
        override fun compare(o1: StyleBean, o2: StyleBean): Int {
            // Priority is parsed as a decimal integer, so "10" sorts after "2". A non-numeric
            // value throws NumberFormatException out of sortedWith.
            val p1 = java.lang.Integer.parseInt(o1.priority)
            val p2 = java.lang.Integer.parseInt(o2.priority)
            return compareValues(p1, p2)
        }
    }
}
