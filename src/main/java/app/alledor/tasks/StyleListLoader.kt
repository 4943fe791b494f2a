/*
 * Fetches the style list for the activity's type, adds it in sorted order to the activity's list,
 * and reconciles which style is checked with the activity's styleId. For type 0 it also stores the
 * ids of payer-only styles in AppConfig. loadStyles suspends on the request, then changes
 * styleList, styleId and the items' checked flags, notifies the adapter and scrolls to the checked
 * style.
 */
package app.alledor.tasks

import config.AppConfig
import com.alledor.draw.ui.main.activity.StyleListActivity
import com.alledor.draw.ui.main.bean.StyleBean
import com.drake.net.cache.CacheMode
import com.drake.net.Get
import kotlinx.coroutines.CoroutineScope

class StyleListLoader(private val activity: StyleListActivity){
    suspend fun loadStyles(coroutineScope: CoroutineScope) {
        activity.getBinding().loadingLayout.show()

        val type = if (activity.type==1) "img2img" else "txt2img"
        val url = "v1/styles?type=${type}"

        // 在IO线程请求风格列表
        val style = coroutineScope.Get<List<StyleBean>>(url) {
            setCacheMode(CacheMode.REQUEST_THEN_READ)
        }.await()

        if (activity.type==0){
            // This runs only for type 0, and a style counts as payer-only only when payerOnly is
            // exactly the string "1".
            AppConfig.payerOnlyStyleIds = style.filter { it.payerOnly=="1" }.map { it.id }

        }

        // Styles are sorted ascending by priority parsed as an Int, so a non-numeric priority
        // throws. They are appended to whatever styleList already holds.
        activity.styleList.addAll(style.sortedWith { o1, o2 -> o1.priority.toInt().compareTo(o2.priority.toInt()) })

        if (activity.styleList.isEmpty()) return

        if (activity.styleId.isNullOrBlank()){
            activity.styleList[0].checked = true
            activity.styleId = activity.styleList[0].id
        }else{
            // If the requested id exists, it takes the check from the previously checked style.
            // Otherwise styleId falls back to the checked style, or else to the first style, which
            // is then checked.
            val requestedStyle = activity.styleList.firstOrNull { it.id==activity.styleId }// 找到styleId对应的风格
            val checkedStyle = activity.styleList.firstOrNull { it.checked }// 找到被选中的那个风格
            if (requestedStyle!=null){// 当前应该被选中的
                checkedStyle?.checked = false// 取消选中
                requestedStyle.checked = true// 选中requestedStyle
            }else{
                activity.styleId = checkedStyle?.id?:run {
                    activity.styleList[0].checked = true
                    activity.styleList[0].id
                }
            }
        }
        activity.getBinding().recyclerView.adapter?.notifyItemRangeChanged(0, activity.styleList.size)
        // If several styles are checked, the scroll targets the first one. When none is checked,
        // indexOf(null) gives -1 and no scroll happens.
        val firstChecked = activity.styleList.filter { it.checked }.let {
            if (it.isNotEmpty()) it[0]
            else null
        }
        val checkedIndex = activity.styleList.indexOf(firstChecked)
        if (checkedIndex!=-1) {
            activity.getBinding().recyclerView.scrollToPosition(checkedIndex)
        }
    }
}
