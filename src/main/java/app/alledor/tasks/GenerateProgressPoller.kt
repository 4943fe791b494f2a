/*
 * Fetches one status snapshot for the activity's task and handles it. A "done" or "timeout" status
 * cancels the activity's interval, and "done" may also record a result URL. Any other status
 * leaves the interval running, so poll is called again on the next tick.
 */
package app.alledor.tasks

import com.alledor.draw.ui.main.activity.GenerateProgressActivity
import com.alledor.draw.ui.main.bean.GenerateResultBean
import com.drake.net.Get
import kotlinx.coroutines.CoroutineScope

/**
 * 功能：轮询生成结果任务
 * 核心职责：拉取生成结果 -> 处理 done / timeout 终态 -> 取消轮询
 * 注意点：状态保存在 activity.resultUrl / activity.interval，不做任何业务计算
 */
class GenerateProgressPoller(private val activity: GenerateProgressActivity) {

    suspend fun poll(scope: CoroutineScope) {
        val bean = scope.Get<GenerateResultBean>("v1/txt2img/${activity.taskId}").await()

        when (bean.status) {
            "done" -> {
                // Only the first URL is kept. A "done" status with no URLs still stops polling but
                // leaves resultUrl as it was.
                if (!bean.urls.isNullOrEmpty()) {
                    activity.resultUrl = bean.urls[0]
                }
                activity.interval.cancel()
            }
            // 请求超时
            "timeout" -> {
                activity.resultUrl = null
                activity.interval.cancel()
            }
            else -> { /* 继续轮询 */ }
        }
    }
}
