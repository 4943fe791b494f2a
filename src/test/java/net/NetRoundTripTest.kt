/*
 * Runs typed Get and Post requests of the Net library through the app's configured client against
 * ArtServer, checking that beans parse, an upload works, img2img weights change the pictures, task
 * polling advances and a cached style list is served while the server is down. Each test's
 * requests run inside runScope, so the values they capture are asserted after the scope finished,
 * and any failure comes back as the scope's result instead of being thrown.
 */
package net

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.alledor.draw.ui.main.bean.GenerateParam
import com.alledor.draw.ui.main.bean.GenerateResultBean
import com.alledor.draw.ui.main.bean.StyleBean
import com.drake.net.cache.CacheMode
import com.alledor.draw.ui.main.bean.TaskStatusBean
import com.alledor.draw.ui.main.bean.UploadImageBean
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.exception.NetConnectException
import com.google.gson.Gson
import netconfig.NetConfig
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.ArtServer
import java.io.File

/** Requests through the app's wiring (ArtApplication's client, AppInterceptor, ResponseConverter) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetRoundTripTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ArtServer.start()
        }
    }

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun dismiss() {
        // Failures may open dialogs, which would otherwise stay open for the next test.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
    }

    /**
     * Reads a URL straight through NetConfig's OkHttp client, outside any scope, and returns the
     * whole body.
     */
    private fun bytes(url: String) = NetConfig.client.newCall(Request.Builder().url(url).build()).execute().body!!.bytes()

    @Test
    fun typedBeansQueryAndUpload() {
        // The base URL the build passes as a system property must be the one the app uses.
        assertEquals(System.getProperty("art.baseUrl"), NetConfig.baseUrl)
        var styles = emptyList<StyleBean>()
        var upload: UploadImageBean? = null
        var statuses = emptyList<TaskStatusBean>()
        var polls = mutableListOf<String>()
        var weighted = ByteArray(0)
        val failure = activity.runScope {
            styles = Get<List<StyleBean>>("v1/styles") { param("type", "img2img") }.await()
            // The first style's icon is saved as a local file so that a real picture can be
            // uploaded as a file URI.
            val picture = File(activity.cacheDir, "crop.png").apply { writeBytes(bytes(styles[0].iconUrl)) }
            upload = Post<UploadImageBean>("upload") { param("file", Uri.fromFile(picture)) }.await()
            // Two requests that differ only in weight; their first pictures must differ.
            val pictures = listOf(0.2, 0.9).map { weight ->
                val param = GenerateParam("a cat", "neon", "neon", upload!!.filename, weight)
                Post<GenerateResultBean>("v1/img2img") { json(Gson().toJson(param)) }.await()
            }
            statuses = Get<List<TaskStatusBean>>("v1/tasks") {
                // 987 is an id the server does not know; the expected statuses show it is answered
                // as timeout.
                httpUrl.setQueryParameter("ids", "${pictures[0].id},987")
            }.await()
            // Two polls of the first task: the first finds it still generating, the second done.
            repeat(2) { polls += Get<GenerateResultBean>("v1/txt2img/${pictures[0].id}").await().status }
            val urls = pictures.map { it.urls[0] }
            assertNotEquals(bytes(urls[0]).toList(), bytes(urls[1]).toList())
            weighted = bytes(urls[0])
        }
        // A null failure means every request in the scope succeeded.
        assertEquals(null, failure)
        assertEquals(listOf("sketch", "cartoon", "neon"), styles.map { it.id })
        assertEquals("1", styles.first { it.id == "neon" }.payerOnly)
        assertTrue(upload!!.filename.startsWith("upload-"))
        assertEquals(listOf("generating", "timeout"), statuses.map { it.status })
        assertEquals(listOf("generating", "done"), polls)
        assertTrue(weighted.size > 1000)
    }

    @Test
    fun readCacheServesTheLastAnswerWhenOffline() {
        // This first request succeeds and, under REQUEST_THEN_READ, leaves its answer in the disk
        // cache.
        activity.runScope { Get<List<StyleBean>>("v1/styles?type=txt2img") { setCacheMode(CacheMode.REQUEST_THEN_READ) }.await() }
        val port = NetConfig.baseUrl.substringAfterLast(':').trimEnd('/')
        ArtServer.stop()
        try {
            var cached = emptyList<StyleBean>()
            // With the server down, REQUEST_THEN_READ reads the disk cache and a plain request fails.
            val failure = activity.runScope {
                // REQUEST_THEN_READ falls back to the disk cache after the request fails, so this
                // returns the cached list; the plain request next fails and ends the scope.
                cached = Get<List<StyleBean>>("v1/styles?type=txt2img") { setCacheMode(CacheMode.REQUEST_THEN_READ) }.await()
                Get<List<StyleBean>>("v1/styles?type=txt2img").await()
            }
            // Sorted by priority as numbers, the cached styles come in this order.
            assertEquals(listOf("oil", "anime", "ink", "cyber"), cached.sortedBy { it.priority.toInt() }.map { it.id })
            assertTrue(failure is NetConnectException)
        } finally {
            // With the port property set, the restart reuses the old port.
            System.setProperty("art.server.port", port)
            ArtServer.start()
            // Other test classes run in other sandboxes, each with its own server on a free port.
            System.clearProperty("art.server.port")
        }
    }
}
