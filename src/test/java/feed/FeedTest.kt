/*
 * Drives the inspirations tab, the art detail screen and the mine tab of the real activities under
 * Robolectric, against an ArtServer started once for the class. Each test starts MainActivity on
 * one tab with tabOf, then polls with waitUntil, which advances the main looper in 100 ms steps
 * while OkHttp and server threads answer on their own. A tap is checked through the next intent
 * the application recorded as started, which started() takes off its queue. AppConfig and the
 * billing test purchases are static and shared by every test in the sandbox, so each test begins
 * with an empty task history and ends unsubscribed with no test purchases.
 */
package feed

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import adapter.FeedAdapter
import adapter.IndicatorAdapter
import adapter.SelectionListener
import adapter.StyleAdapter
import adapter.TaskAdapter
import app.datastore.utils.getData
import app.datastore.utils.putData
import app.datastore.utils.taskHistory
import com.alledor.draw.R
import com.alledor.draw.ui.main.activity.ArtDetailActivity
import com.alledor.draw.ui.main.activity.GenerateResultActivity
import com.alledor.draw.ui.main.activity.MainActivity
import com.alledor.draw.ui.main.activity.TextToImageActivity
import com.alledor.draw.ui.main.bean.InspirationsItemBean
import com.alledor.draw.ui.main.bean.TaskBean
import com.alledor.draw.ui.main.bean.toJson
import com.alledor.draw.ui.main.fragment.MineFragment
import com.alledor.draw.ui.main.helper.PlayBillingHelper
import com.alledor.draw.ui.main.helper.PurchaseUpdateForwarder
import com.android.billingclient.api.BillingClientImpl
import com.google.firebase.analytics.FirebaseAnalytics
import config.AppConfig
import dialog.StyleLimitDialog
import kotlinx.coroutines.runBlocking
import netconfig.NetConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ArtServer
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/** The inspirations tab, the art detail and the mine tab against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Starting the server here means NetConfig.baseUrl answers before any screen loads;
            // makeSame... calls start() again only to use the base URL it returns.
            ArtServer.start()
        }

        /** Runs the main looper (other threads answering meanwhile) until [done], up to 15 s. */
        fun waitUntil(what: String, done: () -> Boolean) {
            // The deadline is wall-clock time, not looper time, because the answers come from real
            // sockets on other threads.
            val end = System.currentTimeMillis() + 15_000
            while (!done()) {
                // check throws IllegalStateException naming what was awaited, so a hang fails the
                // test with that text instead of blocking the run.
                check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
                // Advancing the paused main looper by 100 ms runs posted and delayed main-thread
                // work such as resumed coroutines; the 10 ms sleep gives background threads real
                // time to deliver.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
        }

        /**
         * Builds a fresh MainActivity through create, start, resume and visible, selects the tab,
         * and pairs the activity with the root view of that tab's fragment.
         */
        fun tabOf(index: Int): Pair<MainActivity, View> {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.selectTab(index)
            // Only the mine index maps to its own tag; every other index looks up the inspirations
            // fragment, and !! or requireView throws if that fragment or its view does not exist.
            val tag = if (index == MainActivity.TAB_MINE) "mine" else "inspirations"
            return main to main.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
        }

        /**
         * Each call removes one intent from the application's started-activity queue, so a second
         * call gives the next one or null.
         */
        fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun clearHistory() {
        // runBlocking waits until the DataStore edit is written, so history seeded or left by
        // another test is gone before any screen reads it.
        runBlocking { app.taskHistory.edit { it.clear() } }
    }

    @After
    fun unsubscribe() {
        // The purchase added in makeSame... would otherwise let later tests start as subscribers;
        // the static flag is cleared for the same reason.
        BillingClientImpl.clearTestPurchases()
        AppConfig.isSubscribed = false
    }

    @Test
    fun inspirationsFillBannerAndFeedByPriorityAndOpenTheDetail() {
        // Starting with no payer-only ids lets the wait below show that loading the tab fills
        // them.
        AppConfig.payerOnlyStyleIds = emptyList()
        val (_, page) = tabOf(MainActivity.TAB_INSPIRATIONS)
        val feed = page.findViewById<RecyclerView>(R.id.recycler_view)
        val indicator = page.findViewById<RecyclerView>(R.id.banner_indicator)
        // The banner view holds its ViewPager2 as its first child, so the pager is taken from
        // getChildAt(0).
        val pager = page.findViewById<ViewGroup>(R.id.banner_view).getChildAt(0) as ViewPager2
        // childCount counts laid-out rows, so 4 means all four feed items were bound, and a pager
        // adapter of 2 items means the banner part of the answer arrived.
        waitUntil("feed and banner") { feed.childCount == 4 && pager.adapter!!.itemCount == 2 }

        // Priorities compare as numbers: "10" comes after "3".
        assertEquals(listOf("w1", "w3", "w2", "w4"), (feed.adapter as FeedAdapter).items.map { it.id })
        assertEquals(listOf("r2", "r1"), (indicator.adapter as IndicatorAdapter).items.map { it.id })
        waitUntil("indicator") { indicator.childCount == 2 }
        // Polled rather than asserted because this list fills asynchronously and may still be
        // empty when the feed is already shown.
        waitUntil("payer-only styles") { AppConfig.payerOnlyStyleIds == listOf("cyber") }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.feed_title).visibility)

        // Position 1 holds w3 by the order asserted above, so the detail intent must carry w3.
        feed.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = started()!!
        assertEquals(ArtDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("w3", detail.getParcelableExtra<InspirationsItemBean>("info")!!.id)

        // The second indicator turns the banner to its page, whose tap opens that item.
        indicator.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Both the pager page and the checked state of the second indicator must change, showing
        // the indicator follows the selected page.
        waitUntil("page 2") {
            pager.currentItem == 1 && (indicator.findViewHolderForAdapterPosition(1)!!.itemView as CheckedTextView).isChecked
        }
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, so page holders
        // are looked up there by adapter position.
        val pages = pager.getChildAt(0) as RecyclerView
        // The second page is laid out only after the scroll settles, hence the wait before tapping
        // it.
        waitUntil("page 2 shown") { pages.findViewHolderForAdapterPosition(1) != null }
        pages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("r1", started()!!.getParcelableExtra<InspirationsItemBean>("info")!!.id)
        // The last recorded analytics event must be tap_insp, carrying the tapped banner item's id
        // as showcase_id.
        val logged = FirebaseAnalytics.getInstance(app).a.events.last()
        assertEquals("tap_insp" to "r1", logged.name to logged.params.getString("showcase_id"))
    }

    @Test
    fun makeSameOpensTextToImageWithPromptAndStyleAndAPaidStyleOnlyForSubscribers() {
        // With cyber marked payer-only, the first item's ink style is free and the second item's
        // cyber style is gated.
        AppConfig.payerOnlyStyleIds = listOf("cyber")
        val item = InspirationsItemBean("w3", "${ArtServer.start()}pictures/insp-w3.png", "2",
            "A cat sleeping on a windowsill", "ink", "Ink wash", "waterfall")
        val detail = detail(item)
        assertEquals(item.prompt, detail.findViewById<TextView>(R.id.prompt).text.toString())
        assertEquals("Ink wash", detail.findViewById<TextView>(R.id.style_name).text.toString())

        detail.findViewById<View>(R.id.make_same).performClick()
        // idle runs the work the click posted, so the started intent is queued before started()
        // reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val open = started()!!
        assertEquals(TextToImageActivity::class.java.name, open.component!!.className)

        // The intent the detail screen started becomes the new activity's launch intent, so its
        // extras seed the prompt and the style.
        val screen = Robolectric.buildActivity(TextToImageActivity::class.java, open).setup().get()
        val styles = screen.findViewById<RecyclerView>(R.id.style_recycler_view)
        // The as? cast and the null-safe chain keep the poll false until the adapter exists and
        // holds loaded styles.
        waitUntil("styles") { (styles.adapter as? StyleAdapter)?.items?.isNotEmpty() == true }
        assertEquals(item.prompt, screen.findViewById<EditText>(R.id.prompt_edit).text.toString())
        // single fails when no style or more than one is checked, so exactly the detail's style
        // must be preselected.
        assertEquals("ink", (styles.adapter as StyleAdapter).items.single { it.checked }.id)

        // A payer-only style: the limit dialog for a non-subscriber, the text screen once billing says subscribed.
        val paid = detail(InspirationsItemBean("w2", item.imgUrl, "3", "Neon", "cyber", "Cyberpunk", "waterfall"))
        paid.findViewById<View>(R.id.make_same).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The limit dialog appears and no activity starts, so the gate stops the tap before any
        // navigation.
        assertTrue(ShadowDialog.getLatestDialog() is StyleLimitDialog)
        assertNull(started())
        // A subscription test purchase, queried through the billing helper with its updates
        // forwarded, sets AppConfig.isSubscribed off the main thread, hence the wait before
        // tapping again.
        BillingClientImpl.addTestPurchase(BillingClientImpl.SUBSCRIPTION_ID, true)
        PlayBillingHelper.getInstance(app).queryPurchases(app, PurchaseUpdateForwarder(app))
        waitUntil("subscribed") { AppConfig.isSubscribed }
        paid.findViewById<View>(R.id.make_same).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The same detail activity now opens the text screen and passes the paid item on with its
        // style.
        assertEquals("cyber", started()!!.getParcelableExtra<InspirationsItemBean>("info")!!.styleId)
    }

    /**
     * Each call builds and resumes a new ArtDetailActivity on an intent carrying the item under
     * the info key.
     */
    private fun detail(item: InspirationsItemBean) = Robolectric.buildActivity(ArtDetailActivity::class.java,
        Intent(app, ArtDetailActivity::class.java).putExtra("info", item)).setup().get()

    /**
     * The task id is also used, as text, for imageId; status and url decide how the mine grid
     * shows the row and what a tap opens.
     */
    private fun task(id: Int, status: String, url: String) = TaskBean(id).apply {
        this.status = status
        this.url = url
        imageId = id.toString()
    }

    /**
     * Posts a fixed JSON body straight through NetConfig's OkHttp client, outside any screen, and
     * parses the response body as JSON; body!! throws if the response has none.
     */
    private fun post(path: String): JSONObject {
        val body = """{"prompt":"a fox","style_id":"ink"}""".toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(NetConfig.baseUrl + path).post(body).build()
        return JSONObject(NetConfig.client.newCall(request).execute().body!!.string())
    }

    /**
     * Issues a GET and closes the response unread, because only the request reaching the server
     * matters here.
     */
    private fun get(path: String) =
        NetConfig.client.newCall(Request.Builder().url(NetConfig.baseUrl + path).build()).execute().close()

    @Test
    fun historyNewestFirstRefreshedAndOpenedFromTheGallery() {
        // "ready" has been asked twice, so the server answers done next; "fresh" stays generating.
        val ready = post("v1/txt2img").getInt("id")
        // Two polls of ready advance it on the server so that the mine tab's refresh finds it
        // done; fresh is never polled.
        repeat(2) { get("v1/txt2img/$ready") }
        val fresh = post("v1/txt2img").getInt("id")
        val history = app.taskHistory
        // All three enter history as generating except id 0, which is already done with a feed
        // picture as its url.
        listOf(task(ready, "generating", "${NetConfig.baseUrl}pictures/task-$ready.png"),
            task(fresh, "generating", "${NetConfig.baseUrl}pictures/task-$fresh.png"),
            task(0, "done", "${NetConfig.baseUrl}pictures/insp-w1.png"))
            .forEach { history.putData(it.id.toString(), it.toJson()) }

        val (main, page) = tabOf(MainActivity.TAB_MINE)
        val grid = page.findViewById<RecyclerView>(R.id.recycler_view)
        val mine = main.supportFragmentManager.findFragmentByTag("mine") as MineFragment
        // The list must hold three entries and ready must have turned done, which shows the tab
        // asked the server about tasks still marked generating.
        waitUntil("refreshed history") { mine.list.size == 3 && mine.list.any { it.status == "done" && it.id == ready } }
        // The progress view hides and all three grid cells are laid out only once the refreshed
        // list reaches the adapter.
        waitUntil("grid") { page.findViewById<View>(R.id.progress).visibility == View.GONE && grid.childCount == 3 }

        // The task posted last comes first and the seeded id 0 last.
        assertEquals(listOf(fresh, ready, 0), mine.list.map { it.id })
        // The refreshed status is written back to the DataStore history, not only to the in-memory
        // list.
        assertTrue(history.getData(ready.toString(), "").contains("\"status\":\"done\""))
        assertEquals(View.GONE, page.findViewById<View>(R.id.empty).visibility)
        val rows = (0..2).map { grid.findViewHolderForAdapterPosition(it) as TaskAdapter.TaskViewHolder }
        // Row 0 is fresh, still generating, so it shows the loading overlay; row 1 is ready, now
        // done, so the overlay is gone.
        assertEquals(View.VISIBLE, rows[0].loadingLayout.visibility)
        assertEquals(View.GONE, rows[1].loadingLayout.visibility)

        rows[0].itemView.performClick()
        // A generating row starts nothing when tapped.
        assertNull(started())
        rows[1].itemView.performClick()
        val result = started()!!
        assertEquals(GenerateResultActivity::class.java.name, result.component!!.className)
        assertEquals("${NetConfig.baseUrl}pictures/task-$ready.png", result.getStringExtra("url"))
        // The result screen is told it was opened from the gallery and receives the task's picture
        // url.
        assertTrue(result.getBooleanExtra("fromGallery", false))
    }

    @Test
    fun emptyHistoryShowsTheEmptyView() {
        val (_, page) = tabOf(MainActivity.TAB_MINE)
        // With the history cleared before the test, loading finishes with the empty view shown and
        // the grid hidden.
        waitUntil("load") { page.findViewById<View>(R.id.progress).visibility == View.GONE }
        waitUntil("empty view") { page.findViewById<View>(R.id.empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, page.findViewById<View>(R.id.recycler_view).visibility)
    }

    @Test
    fun aRecycledFeedRowKeepsItsOwnPicture() {
        // The first item's picture is answered only after the row was bound to the second item.
        val late = ServerSocket(0)
        val answer = CountDownLatch(1)
        // The real picture bytes are fetched first so that the delayed reply is a valid PNG with
        // an exact Content-Length.
        val png = NetConfig.client.newCall(Request.Builder().url("${NetConfig.baseUrl}pictures/insp-w1.png").build())
            .execute().body!!.bytes()
        thread(isDaemon = true) {
            // use closes the connection after the write, which ends the response.
            late.accept().use {
                answer.await()
                it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: ${png.size}\r\n\r\n".toByteArray() + png)
            }
        }
        // Item 0 points at the delayed socket, item 1 at a picture the server sends at once.
        val items = listOf("http://127.0.0.1:${late.localPort}/w1.png", "${NetConfig.baseUrl}icons/oil.png")
            .map { InspirationsItemBean("w", it, "1", "", "oil", "Oil", "waterfall") }
        val adapter = FeedAdapter(items)
        // The holder is made by hand with a FrameLayout parent, so no RecyclerView is involved;
        // binding it twice imitates one recycled row.
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0) as FeedAdapter.FeedViewHolder
        adapter.onBindViewHolder(holder, 0)
        // Rebinding to item 1 while item 0's load is still pending is the case under test.
        adapter.onBindViewHolder(holder, 1)
        // A drawable appears once item 1's picture has loaded, before the delayed answer is
        // released.
        waitUntil("own picture") { holder.image.drawable != null }
        answer.countDown()
        // Thirty rounds of 50 ms looper time plus 50 ms sleep, about 3 s, give the delayed answer
        // time to arrive and any load still tied to it time to finish.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        // The row must still show a bitmap of this width after the delayed picture had its chance
        // to replace it.
        assertEquals(96, (holder.image.drawable as BitmapDrawable).bitmap.width)
        late.close()
    }

    @Test
    fun recycledRowOfAGeneratingTaskOpensNothing() {
        // The same holder is bound to a done task and then, at the same position, to a generating
        // one; the click must follow the current binding, so the listener never fires and opened
        // stays -1.
        val tasks = mutableListOf(task(1, "done", "${NetConfig.baseUrl}pictures/insp-w1.png"))
        val adapter = TaskAdapter(tasks)
        var opened = -1
        adapter.listener = SelectionListener { opened = it }
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, 0)
        tasks[0] = task(2, "generating", "")
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        assertEquals(-1, opened)
    }
}
