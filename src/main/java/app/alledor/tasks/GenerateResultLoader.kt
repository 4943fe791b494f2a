/*
 * Posts the activity's generation parameters to an image-to-image or text-to-image endpoint,
 * updates a per-day regenerate counter in local config, caches the result as a task record, then
 * routes by the returned status. The loader works only through the GenerateResultActivity it
 * holds: its generateParam, type, intent extras and binding, and its localConfig and taskHistory
 * stores. generateArtPic suspends on the request's await, so it must be called from a coroutine.
 */
package app.alledor.tasks

import android.content.Intent
import android.text.format.DateUtils
import com.alledor.draw.ui.main.activity.GenerateProgressActivity
import com.alledor.draw.ui.main.activity.GenerateResultActivity
import com.alledor.draw.ui.main.bean.GenerateResultBean
import com.alledor.draw.ui.main.bean.TaskBean
import com.alledor.draw.ui.main.bean.toJson
import com.drake.net.Post
import com.google.gson.Gson
import app.datastore.utils.getData
import app.datastore.utils.localConfig
import app.datastore.utils.taskHistory
import app.datastore.utils.putData
import kotlinx.coroutines.CoroutineScope

class GenerateResultLoader(val activity: GenerateResultActivity) {
    suspend fun generateArtPic(coroutineScope: CoroutineScope) {
        activity.binding.progress.show()
        // generateParam is replaced from the "param" extra here, so the request body and
        // everything stored later depend on that extra.
        activity.generateParam = activity.intent.getParcelableExtra("param")

        // A type of 1 selects img2img; any other value, including 0, selects txt2img.
        val url = if (activity.type==1) "v1/img2img" else "v1/txt2img"
        // 在IO线程提交生成请求
        val resultBean = coroutineScope.Post<GenerateResultBean>(url) {
            json(Gson().toJson(activity.generateParam))
        }.await()

        val now = System.currentTimeMillis()
        val lastTime = activity.localConfig
            .getData("last_regenerate_time", 0L) // 上次再次生成的时间
        // 如果生成的时候和上次的时间同一天,统计次数加一;否则为1
        val regenerateCount = if (now / DateUtils.DAY_IN_MILLIS == lastTime / DateUtils.DAY_IN_MILLIS) {
            activity.localConfig
                .getData("regenerate_count", 0) + 1 // 当天再次生成次数
        } else 1
        activity.localConfig.putData("regenerate_count", regenerateCount)
        activity.localConfig.putData("last_regenerate_time", System.currentTimeMillis())

        activity.refreshRegenerateAdView()

        // 缓存请求结果
        try {
            // The task record is keyed by the result id as a string. Any exception while building
            // or storing it is printed and swallowed, including one from urls[0] on an empty list,
            // so the status routing below still runs.
            activity.taskHistory.putData(
                resultBean.id.toString(),
                TaskBean(resultBean.id).apply {
                    param = activity.generateParam
                    this.url = resultBean.urls[0]
                    imageId = resultBean.id.toString()
                    this.type = activity.type
                    styleName = activity.intent
                        .getStringExtra("style_name")
                }.toJson()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // On "generating", the progress screen receives id, param, type and style_name, and this
        // activity finishes. A status other than "generating" or "done" takes neither branch.
        if (resultBean.status == "generating") { // 返回生成中状态,跳转到等待页面
            val intent = Intent(activity, GenerateProgressActivity::class.java)
            intent.putExtra("id", resultBean.id)
            intent.putExtra("param", activity.generateParam)
            intent.putExtra("type", activity.type)
            intent.putExtra("style_name", activity.intent
                .getStringExtra("style_name"))
            activity.startActivity(intent)
            activity.finish()
        } else if (resultBean.status == "done") { // 生成完毕了
            // On "done", the extras are written onto this activity's own intent, which is then
            // started again with url and imgId set. This urls[0] is outside the try.
            activity.intent.putExtra("url", resultBean.urls[0])
            activity.intent.putExtra("param", activity.generateParam)
            activity.intent.putExtra("imgId", resultBean.id)
            activity.intent.putExtra("type", activity.type)
            activity.intent.putExtra("style_name", activity.intent
                .getStringExtra("style_name"))
            activity.startActivity(activity.intent)
        }
    }
}
