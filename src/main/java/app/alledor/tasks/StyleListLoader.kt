package app.alledor.tasks

import app.config.AppConfig
import com.alledor.draw.ui.main.activity.StyleListActivity
import com.alledor.draw.ui.main.bean.StyleBean
import com.google.android.gms.internal.ads.ql0
import kotlin.reflect.typeOf
import mb.b0_2

class StyleListLoader(private val activity: StyleListActivity){
    suspend fun loadStyles(coroutineScope: b0_2) {
        activity.getBinding().loadingLayout.showLoading()

        // A type of 1 requests image-to-image styles. Every other value requests text-to-image
        // styles.
        val type = if (activity.type==1) "img2img" else "txt2img"
        val url = "v1/styles?type=${type}"

        // 在IO线程请求风格列表
        val deferred = ql0.d(coroutineScope, va.f_2.a_2.a_3.c(mb.n0_2.c, b0.k_2.c())) {
            b1.d_2.j(M())
            val requestBuilder = c4.d_2()
            requestBuilder.e(url)
            requestBuilder.d()
            requestBuilder.c(M().a(mb.z_2.a_2.r))
            requestBuilder.f(null)
            requestBuilder.b()
            a4.a_2.l(requestBuilder.d, typeOf<List<StyleBean>>())
            b0.k_2.f(
                List::class.java,
                requestBuilder.e.newCall(requestBuilder.a()).execute()
            )
        }
        val style = b4.a_2(deferred).p() as List<StyleBean>

        // Payer-only ids are refreshed only for type 0, and only styles whose payerOnly is the
        // string "1" count.
        if (activity.type==0){
            AppConfig.payerOnlyStyleIds = style.filter { it.payerOnly=="1" }.map { it.id }

        }

        // Priority is parsed with toInt, so a non-numeric priority throws NumberFormatException.
        activity.styleList.addAll(style.sortedWith { o1, o2 -> b0.k_2.e(o1.priority.toInt(), o2.priority.toInt()) })

        // With no styles there is nothing to select, so the adapter is not notified.
        if (activity.styleList.isEmpty()) return

        // Without a requested styleId, the first style is selected and its id is adopted.
        if (activity.styleId.isNullOrBlank()){
            activity.styleList[0].checked = true
            activity.styleId = activity.styleList[0].id
        }else{
            val falseStIter = activity.styleList.firstOrNull { it.id==activity.styleId }// 找到styleId对应的风格
            val trueStIter = activity.styleList.firstOrNull { it.checked }// 找到被选中的那个风格
            if (falseStIter!=null){// 当前应该被选中的
                trueStIter?.checked = false// 取消选中
                falseStIter.checked = true// 选中falseStIter
            }else{
                // If the requested id is not listed, keep an already checked style, else fall back
                // to the first, so styleId names a listed style.
                activity.styleId = trueStIter?.id?:run {
                    activity.styleList[0].checked = true
                    activity.styleList[0].id
                }
            }
        }
        activity.getBinding().recyclerView.adapter?.e(activity.styleList.size)
        val iter = activity.styleList.filter { it.checked }.let {
            if (it.isNotEmpty()) it[0]
            else null
        }
        // indexOf returns -1 when nothing is checked, and scrolling is then skipped.
        val indexOf = activity.styleList.indexOf(iter)
        if (indexOf!=-1) {
            activity.getBinding().recyclerView.e0(indexOf)
        }
    }
}
