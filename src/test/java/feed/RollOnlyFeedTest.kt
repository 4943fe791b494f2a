package feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alledor.draw.R
import com.alledor.draw.ui.main.activity.MainActivity
import feed.FeedTest.Companion.tabOf
import feed.FeedTest.Companion.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ArtServer
import java.io.File
import java.nio.file.Files

/** A server answer with banner items only: the banner fills, the feed hides, and showing the tab again reloads without doubling. */
@RunWith(RobolectricTestRunner::class)
class RollOnlyFeedTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun rollOnlyServer() {
            val data = Files.createTempDirectory("roll-only").toFile()
            File("stubs/server/data/styles.json").copyTo(File(data, "styles.json"))
            val rolls = File("stubs/server/data/inspirations.json").readLines().filter { "\"roll\"" in it }
            File(data, "inspirations.json").writeText(rolls.joinToString(",\n", "[\n", "\n]") { it.trim().removeSuffix(",") })
            ArtServer.stop()
            System.setProperty("art.server.data", data.path)
            ArtServer.start()
        }

        @JvmStatic
        @AfterClass
        fun defaultServer() {
            ArtServer.stop()
            System.clearProperty("art.server.data")
            ArtServer.start()
        }
    }

    @Test
    fun bannerWithoutFeed() {
        val (main, page) = tabOf(MainActivity.TAB_INSPIRATIONS)
        val pager = page.findViewById<ViewGroup>(R.id.banner_view).getChildAt(0) as ViewPager2
        waitUntil("banner") { pager.adapter!!.itemCount == 2 }
        assertEquals(View.GONE, page.findViewById<View>(R.id.recycler_view).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.feed_title).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.banner_view).visibility)

        // The feed is still empty, so coming back to the tab loads again.
        main.selectTab(MainActivity.TAB_CREATE)
        main.selectTab(MainActivity.TAB_INSPIRATIONS)
        val indicator = page.findViewById<RecyclerView>(R.id.banner_indicator)
        val until = System.currentTimeMillis() + 1_500
        waitUntil("the reload") { System.currentTimeMillis() > until }
        assertEquals(2, indicator.adapter!!.itemCount)
        assertEquals(2, pager.adapter!!.itemCount)
    }
}
