/*
 * Robolectric tests of the text-to-image, image-to-image and style list screens, run against an
 * ArtServer started once for the class. Every test resets shared state with
 * GenerateTestSupport.reset and builds its screen from an explicit intent. It then waits with
 * waitUntil or awaitStarted, because styles, uploads and task creation answer on other threads.
 * The image tests feed a picked picture through the real crop screen and back, and the style list
 * tests check how a choice made there reaches the calling image screen.
 */
package screensb

import adapter.RatioAdapter
import adapter.StyleAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.datastore.utils.getData
import app.datastore.utils.localConfig
import app.datastore.utils.taskHistory
import com.alledor.draw.R
import com.alledor.draw.ui.main.activity.GenerateProgressActivity
import com.alledor.draw.ui.main.activity.ImageToImageActivity
import com.alledor.draw.ui.main.activity.StyleListActivity
import com.alledor.draw.ui.main.activity.TextToImageActivity
import com.alledor.draw.ui.main.bean.GenerateParam
import com.alledor.draw.ui.main.bean.InspirationsItemBean
import com.alledor.draw.ui.main.event.SubscribeStatusEvent
import com.yalantis.ucrop.UCropActivity
import config.AppConfig
import dialog.ErrorDialog
import dialog.StyleLimitDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import screensb.GenerateTestSupport.app
import server.ArtServer
import screensb.GenerateTestSupport.awaitStarted
import screensb.GenerateTestSupport.waitUntil
import java.io.File

/** J4 text to image, J5 image to image, J6 style list, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class GenerateScreensTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ArtServer.start() // before the first test's ArtApplication reads art.baseUrl
        }
    }

    @Before
    fun setUp() = GenerateTestSupport.reset()

    /**
     * A null bean builds the screen with no inspiration filled in.
     */
    private fun textScreen(info: InspirationsItemBean?) = Robolectric.buildActivity(TextToImageActivity::class.java,
        Intent(app, TextToImageActivity::class.java).putExtra("info", info)).setup().get()

    private fun styleAdapter(rv: RecyclerView) = rv.adapter as StyleAdapter

    @Test
    fun textToImageTakesTheInspirationAndGenerates() {
        val info = InspirationsItemBean("7", "", "0", "a red fox", "ink", "Ink wash", "waterfall")
        val screen = textScreen(info)
        val styles = screen.findViewById<RecyclerView>(R.id.style_recycler_view)
        // The styles load asynchronously, so the test waits until all four have arrived before
        // reading them.
        waitUntil("styles") { styleAdapter(styles).items.size == 4 }
        assertEquals(listOf("oil", "anime", "ink", "cyber"), styleAdapter(styles).items.map { it.id })
        // Exactly one style is checked, and it is the one named by the inspiration rather than the
        // first in the list.
        assertEquals("ink", styleAdapter(styles).items.single { it.checked }.id)
        assertEquals("a red fox", screen.findViewById<EditText>(R.id.prompt_edit).text.toString())
        // The counter shows the prompt length over the limit: "a red fox" is 9 characters, so it
        // reads 9/255.
        assertEquals("9/255", screen.findViewById<TextView>(R.id.text_counter).text.toString())
        // Taken before generating, so the stored last_generate_time can be checked to be no
        // earlier than this.
        val before = System.currentTimeMillis()
        // 9:16, then 16:9: the ratio last picked is the one sent.
        val ratios = screen.findViewById<RecyclerView>(R.id.ratio_recycler_view)
        for (position in listOf(2, 1)) {
            (ratios.findViewHolderForAdapterPosition(position) as RatioAdapter.RatioViewHolder).checkText.performClick()
            // Each click is handled before the next one, so the second pick replaces the first.
            GenerateTestSupport.idle()
        }

        screen.findViewById<View>(R.id.generate_view).performClick()
        val next = awaitStarted()
        assertEquals(GenerateProgressActivity::class.java.name, next.component!!.className)
        // The task id in the started intent is also the key under which the task's JSON, prompt
        // included, was saved in taskHistory.
        val id = next.getIntExtra("id", -1)
        assertEquals("ink" to "16:9", next.getParcelableExtra<GenerateParam>("param")!!.let { it.style to it.ratio })
        assertTrue(app.taskHistory.getData(id.toString(), "").contains("\"prompt\":\"a red fox\""))
        assertTrue(app.localConfig.getData("last_generate_time", 0L) >= before)

        // Clearing the prompt resets the counter to 0/255 and leaves generating disabled while the
        // prompt is empty.
        screen.findViewById<View>(R.id.clear_text).performClick()
        assertEquals("0/255", screen.findViewById<TextView>(R.id.text_counter).text.toString())
        assertFalse(screen.findViewById<View>(R.id.generate_view).isEnabled)
    }

    @Test
    fun offlineGenerateShowsTheNetworkDialog() {
        val screen = textScreen(null)
        // Set after the screen is built, so only the generate click sees a network without
        // validated access.
        GenerateTestSupport.online(false)
        screen.findViewById<View>(R.id.generate_view).performClick()
        waitUntil("dialog") { ShadowDialog.getLatestDialog() is ErrorDialog }
        assertEquals(app.getString(R.string.popup_content_failed_to_fetch), (ShadowDialog.getLatestDialog() as ErrorDialog).message)
        // Offline, the dialog is the only outcome and no screen is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private fun picture(width: Int, height: Int): Uri {
        // The file name comes from the width, so the 1600 and 400 pixel pictures never overwrite
        // each other.
        val file = File(app.cacheDir, "pick_$width.png")
        file.outputStream().use {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return Uri.fromFile(file)
    }

    /** Picks [source] as the picker would, runs the crop screen it starts and hands its result back. */
    private fun pickAndCrop(screen: ImageToImageActivity, source: Uri) {
        callback.PictureResultCallback(screen).onActivityResult(source)
        // The picked picture makes the screen start the crop screen for a result, and a real
        // UCropActivity is set up from that request's intent.
        val request = shadowOf(screen).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(UCropActivity::class.java, request.intent).setup().get()
        // The same start is also recorded on the application. Taking it off that queue here keeps
        // awaitStarted from returning the crop screen later.
        assertEquals(request.intent, shadowOf(app).nextStartedActivity)
        // The crop screen's result code and data are handed back to the image screen as its
        // activity result.
        shadowOf(screen).receiveResult(request.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
    }

    private fun imageScreen() = Robolectric.buildActivity(ImageToImageActivity::class.java).setup().get()
        .also { screen -> waitUntil("styles") { screen.styleList.size == 3 } }

    @Test
    fun imageToImageCropsUploadsAndGeneratesWithTheWeight() {
        val screen = imageScreen()
        assertEquals("sketch", screen.styleId)
        pickAndCrop(screen, picture(1600, 1200))
        val scaled = BitmapFactory.decodeStream(app.contentResolver.openInputStream(screen.croppedUri!!))
        // The 1600 by 1200 pick ends up saved as a 512 by 512 picture after cropping.
        assertEquals(512 to 512, scaled.width to scaled.height)
        waitUntil("upload") { screen.uploadedFilename.isNotEmpty() }

        // The upload got lost: generate uploads again and then generates.
        screen.uploadedFilename = ""
        // A slider value of 40 shows as 40% and is sent as the weight 40 / 100 = 0.4.
        screen.binding.slide.value = 40f
        assertEquals("40%", screen.binding.textWeight.text.toString())
        screen.binding.generateView.performClick()
        val next = awaitStarted()
        assertEquals(GenerateProgressActivity::class.java.name, next.component!!.className)
        val param = next.getParcelableExtra<GenerateParam>("param")!!
        assertEquals(0.4, param.img_weight, 1e-9)
        // The click uploaded the picture again, so the new file name is the one sent in the
        // parameters.
        assertEquals(screen.uploadedFilename, param.img_file_id)
        assertEquals(1, next.getIntExtra("type", -1))
    }

    @Test
    fun aSmallCropGivesTheLowPixelDialog() {
        val screen = imageScreen()
        pickAndCrop(screen, picture(400, 300))
        val dialog = ShadowDialog.getLatestDialog() as ErrorDialog
        assertEquals(app.getString(R.string.popup_content_low_pixel), dialog.message)
        // A 400 by 300 pick is too small: the low pixel notice shows and no cropped picture is
        // kept.
        assertNull(screen.croppedUri)
    }

    private fun styleList(caller: ImageToImageActivity) = Robolectric.buildActivity(StyleListActivity::class.java,
        Intent(app, StyleListActivity::class.java).putExtra("styleId", caller.styleId).putExtra("type", 1)).setup().get()
        .also { list -> waitUntil("list") { list.styleList.size == 3 } }

    private fun StyleListActivity.tap(position: Int) =
        getBinding().recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun aPickedStyleIsSelectedByTheCaller() {
        val caller = imageScreen()
        val list = styleList(caller)
        assertEquals("sketch", list.styleList.single { it.checked }.id)
        // Tapping the second style closes the list. It moves both the caller's style id and its
        // single checked item to cartoon.
        list.tap(1)
        assertTrue(list.isFinishing)
        assertEquals("cartoon", caller.styleId)
        assertEquals("cartoon", caller.styleList.single { it.checked }.id)
    }

    @Test
    fun aPaidStyleWaitsForTheSubscription() {
        val caller = imageScreen()
        val list = styleList(caller)
        // The third style shows the style limit dialog and leaves the list open.
        list.tap(2)
        assertTrue(ShadowDialog.getLatestDialog() is StyleLimitDialog)
        assertFalse(list.isFinishing)
        // The flag is set before the event is posted, so the list sees a subscriber when it
        // handles the event. The assertions follow with no idle, so the handling must happen
        // during the post itself.
        AppConfig.isSubscribed = true
        EventBus.getDefault().post(SubscribeStatusEvent())
        assertTrue(list.isFinishing)
        assertEquals("neon", caller.styleId)
    }
}
