/*
 * Restarts ArtServer on inspirations data cut down to chosen items, to check the inspirations tab
 * when the answer holds only banner items or only feed items, and that selecting the tab again
 * after the data shrank reloads without doubling. Items are taken as whole lines of the shared
 * inspirations data and joined back into a JSON array. The server and NetConfig.baseUrl are shared
 * with other test classes, so the default server is restored after the class.
 */
package feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alledor.draw.R
import com.alledor.draw.ui.main.activity.MainActivity
import feed.FeedTest.Companion.tabOf
import feed.FeedTest.Companion.waitUntil
import netconfig.NetConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ArtServer
import java.io.File
import java.nio.file.Files

/**
 * Server answers with one group only: the other hides, and showing the tab again reloads a list
 * that has shrunk meanwhile, without doubling or crashing.
 */
@RunWith(RobolectricTestRunner::class)
class RollOnlyFeedTest {
    companion object {
        /**
         * Keeps every line with an id key, trimmed and without its trailing comma, which relies on
         * each item being a one-line JSON object.
         */
        private val lines = File("stubs/server/data/inspirations.json").readLines()
            .filter { "\"id\"" in it }.map { it.trim().removeSuffix(",") }

        /**
         * single throws if an id matches no line or several, so a missing item fails at once.
         */
        private fun items(vararg ids: String) = ids.map { id -> lines.single { "\"id\": \"$id\"" in it } }

        /** Restarts the server stand-in with these items and points the running app at it. */
        private fun serve(items: List<String>) {
            val data = Files.createTempDirectory("feed").toFile()
            File("stubs/server/data/styles.json").copyTo(File(data, "styles.json"))
            File(data, "inspirations.json").writeText(items.joinToString(",\n", "[\n", "\n]"))
            // The server is stopped before the property changes, so the restart reads the new data
            // directory; its returned base URL replaces NetConfig.baseUrl because the port may
            // differ.
            ArtServer.stop()
            System.setProperty("art.server.data", data.path)
            NetConfig.baseUrl = ArtServer.start()
        }

        @JvmStatic
        @AfterClass
        fun defaultServer() {
            ArtServer.stop()
            // Clearing the property before restarting makes the server read its default data
            // again.
            System.clearProperty("art.server.data")
            ArtServer.start()
        }
    }

    @Test
    fun bannerWithoutFeedReloadsFewerPagesAndDots() {
        // r3 is a copy of r1 under a new id, giving three banner items and no feed items.
        serve(items("r1", "r2") + items("r1").single().replace("\"r1\"", "\"r3\""))
        val (main, page) = tabOf(MainActivity.TAB_INSPIRATIONS)
        val pager = page.findViewById<ViewGroup>(R.id.banner_view).getChildAt(0) as ViewPager2
        val indicator = page.findViewById<RecyclerView>(R.id.banner_indicator)
        waitUntil("banner") { pager.adapter!!.itemCount == 3 && indicator.childCount == 3 }
        assertEquals(View.GONE, page.findViewById<View>(R.id.recycler_view).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.feed_title).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.banner_view).visibility)

        // The feed is still empty, so coming back to the tab loads again: 2 items, not 3 or 5.
        serve(items("r1", "r2"))
        // Leaving the tab and selecting it again reloads because the feed stayed empty; the counts
        // must then be exactly 2, not the old 3 plus the new 2.
        main.selectTab(MainActivity.TAB_CREATE)
        main.selectTab(MainActivity.TAB_INSPIRATIONS)
        waitUntil("the reload") { pager.adapter!!.itemCount == 2 && indicator.childCount == 2 }
        assertEquals(2, indicator.adapter!!.itemCount)
    }

    @Test
    fun feedWithoutBannerTakesNoBannerRoomAndReloadsFewerCells() {
        serve(items("w1", "w2"))
        val (main, page) = tabOf(MainActivity.TAB_INSPIRATIONS)
        val feed = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("feed") { feed.childCount == 2 }
        val banner = page.findViewById<View>(R.id.banner_view)
        assertEquals(View.GONE, banner.visibility)
        // The banner's parent has zero height, so a hidden banner takes no room.
        assertEquals(0, (banner.parent as View).height)

        serve(items("w1"))
        main.selectTab(MainActivity.TAB_CREATE)
        main.selectTab(MainActivity.TAB_INSPIRATIONS)
        waitUntil("the reload") { feed.adapter!!.itemCount == 1 && feed.childCount == 1 }
    }
}
