/*
 * Robolectric tests of the generation progress, result and picture browser screens, plus the crop
 * intent contract. Native graphics mode gives real pixel data, which the tests need to decode
 * shared files, compare picture sizes and read single pixels. The progress tests use a created or
 * unknown task id and watch the screen poll. The result and browser tests load pictures from the
 * server's paths and follow the bitmaps the screens hold, and the crop test calls the contract
 * helper directly.
 */
package screensb

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import com.alledor.draw.R
import com.alledor.draw.ui.main.activity.GenerateProgressActivity
import com.alledor.draw.ui.main.activity.GenerateResultActivity
import com.alledor.draw.ui.main.activity.ImageBrowserActivity
import com.alledor.draw.ui.main.bean.GenerateParam
import com.alledor.draw.ui.main.helper.CropImageHelper
import com.alledor.draw.ui.main.helper.CropImageResult
import dialog.ErrorDialog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import screensb.GenerateTestSupport.app
import server.ArtServer
import screensb.GenerateTestSupport.awaitStarted
import screensb.GenerateTestSupport.base
import screensb.GenerateTestSupport.waitUntil

/** J7 progress, J8 result, J9 browser, J30 crop contract. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultScreensTest {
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
     * This one parameter set is passed to the screens and compared with what they forward, so the
     * assertions rely on GenerateParam equality.
     */
    private val param = GenerateParam("a cat", "oil", "oil")

    private fun progress(id: Int) = Robolectric.buildActivity(GenerateProgressActivity::class.java,
        Intent(app, GenerateProgressActivity::class.java).putExtra("id", id).putExtra("param", param)
            .putExtra("style_name", "Oil painting")).setup().get()

    @Test
    fun progressPollsUntilDoneAndOpensTheResult() {
        val body = """{"prompt":"a cat","style":"oil","style_id":"oil"}""".toRequestBody("application/json".toMediaType())
        // The task is created directly over HTTP so the test has an id the server knows.
        val answer = OkHttpClient().newCall(Request.Builder().url(base + "v1/txt2img").post(body).build()).execute()
        val id = JSONObject(answer.body!!.string()).getInt("id")
        val screen = progress(id)
        // The screen polls the task on its own until it is done, and awaitStarted waits for the
        // result screen it then starts.
        val next = awaitStarted()
        assertEquals(GenerateResultActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getIntExtra("imgId", -1))
        assertEquals(base + "pictures/task-$id.png", next.getStringExtra("url"))
        assertEquals("Oil painting", next.getStringExtra("style_name"))
        assertEquals(param, next.getParcelableExtra<GenerateParam>("param"))
        assertTrue(screen.isFinishing)
        // The last progress shown before finishing lies between 1% and 99%: one digit from 1 to 9
        // and at most one more.
        assertTrue(screen.binding.progressText.text.matches(Regex("[1-9][0-9]?%")))
    }

    @Test
    fun anUnknownTaskTimesOut() {
        // No task with this id was created, so polling never completes: the screen shows the
        // timeout toast, finishes and starts nothing.
        val screen = progress(987654)
        waitUntil("timeout") { screen.isFinishing }
        assertEquals(app.getString(R.string.generate_timeout), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private fun result(url: String) = Robolectric.buildActivity(GenerateResultActivity::class.java,
        Intent(app, GenerateResultActivity::class.java).putExtra("url", url).putExtra("imgId", 7)
            .putExtra("param", param)).setup().get()

    /**
     * Works only while the view holds a BitmapDrawable; the assertions compare the very bitmap
     * instance shown.
     */
    private fun shown(view: android.widget.ImageView) = (view.drawable as BitmapDrawable).bitmap

    @Test
    fun resultTogglesTheWatermarkAndSharesThroughTheFileProvider() {
        val screen = result(base + "icons/oil.png")
        waitUntil("picture") { screen.watermarkedBitmap != null }
        assertEquals(View.VISIBLE, screen.binding.toolsLayout.visibility)
        // With the check box on, the watermarked bitmap is shown. Clearing the check box switches
        // the view to the original bitmap instance.
        assertSame(screen.watermarkedBitmap, shown(screen.binding.imageView))
        screen.binding.checkText.performClick()
        assertFalse(screen.binding.checkText.isChecked)
        assertSame(screen.originalBitmap, shown(screen.binding.imageView))

        screen.binding.imageShare.performClick()
        val chooser = awaitStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, whose stream extra holds a FileProvider URI. Opening
        // that URI through the content resolver shows the file is readable and decodes to 96
        // pixels wide.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.alledor.draw.fileprovider", uri.authority)
        assertEquals(96, BitmapFactory.decodeStream(app.contentResolver.openInputStream(uri)).width)

        screen.binding.imageView.performClick()
        val browser = awaitStarted()
        assertEquals(ImageBrowserActivity::class.java.name, browser.component!!.className)
        // The watermark was switched off before the browser opened, and the browser is asked to
        // show the original.
        assertTrue(browser.getBooleanExtra("isOriginal", false))
    }

    @Test
    fun aNewIntentShowsItsOwnResult() {
        val controller = Robolectric.buildActivity(GenerateResultActivity::class.java,
            Intent(app, GenerateResultActivity::class.java).putExtra("url", base + "icons/oil.png").putExtra("param", param)).setup()
        val screen = controller.get()
        waitUntil("picture") { screen.originalBitmap != null }
        val other = GenerateParam("a dog", "ink", "ink")
        controller.newIntent(Intent(app, GenerateResultActivity::class.java).putExtra("url", base + "pictures/insp-w1.png")
            .putExtra("imgId", 8).putExtra("type", 1).putExtra("param", other))
        // A width of 512 marks the picture from the new intent as loaded.
        waitUntil("new picture") { screen.originalBitmap!!.width == 512 }
        // The screen reads its id from the replaced intent and takes its type and parameters from
        // that intent too.
        assertEquals(8 to 1, screen.intent.getIntExtra("imgId", 0) to screen.type)
        assertEquals(other, screen.generateParam)
    }

    @Test
    fun aFailedLoadShowsTheNoticeWhoseDismissalFinishes() {
        val screen = result(base + "pictures/missing.png")
        waitUntil("notice") { ShadowDialog.getLatestDialog() is ErrorDialog }
        assertEquals(app.getString(R.string.popup_content_wrong), (ShadowDialog.getLatestDialog() as ErrorDialog).message)
        ShadowDialog.getLatestDialog().dismiss()
        // The looper runs after the dismissal, so whatever the dismissal queued has happened
        // before isFinishing is checked.
        GenerateTestSupport.idle()
        assertTrue(screen.isFinishing)
    }

    private fun browse(original: Boolean): Pair<ImageBrowserActivity, Bitmap> {
        val screen = Robolectric.buildActivity(ImageBrowserActivity::class.java, Intent(app, ImageBrowserActivity::class.java)
            .putExtra("url", base + "icons/anime.png").putExtra("isOriginal", original)).setup().get()
        // The picture loads asynchronously; once the photo view has a drawable, that drawable is
        // the shown bitmap.
        waitUntil("picture") { screen.binding.photoView.drawable != null }
        return screen to shown(screen.binding.photoView)
    }

    @Test
    fun browserWatermarksUnlessOriginal() {
        val (screen, marked) = browse(false)
        val plain = browse(true).second
        // The same picture is opened both ways. The pixel at (5, 5) matches, while the pixel at
        // (40, 80) differs, so only the non-original view changes that spot.
        assertEquals(plain.getPixel(5, 5), marked.getPixel(5, 5))
        assertNotEquals(plain.getPixel(40, 80), marked.getPixel(40, 80))
        screen.binding.photoView.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun cropContractSendsOnlyNonZeroPairsAndGivesTheUriOnOk() {
        val helper = CropImageHelper()
        val source = Uri.fromFile(java.io.File(app.cacheDir, "photo.jpg"))
        // Aspect 1:1 with an output size of 0 by 0 sends the aspect pair and leaves out the output
        // size, because a pair is sent only when both values are non-zero.
        val square = helper.createIntent(app, CropImageResult(source, 1, 1, 0, 0))
        assertEquals("com.android.camera.action.CROP", square.action)
        assertEquals(1, square.getIntExtra("aspectY", 0))
        assertFalse(square.hasExtra("outputX"))
        // createIntent makes the output URI and sends it both as the output extra and as the
        // intent's clip data, which the write-grant flag applies to.
        assertNotNull(helper.outUri)
        assertEquals(helper.outUri, square.getParcelableExtra<Uri>("output"))
        // The crop app may write the output and hands back no bitmap of its own.
        assertEquals(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, square.flags and Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        assertEquals(helper.outUri, square.clipData!!.getItemAt(0).uri)
        assertFalse(square.getBooleanExtra("return-data", true))
        // Aspect 0:3 drops the whole aspect pair because one value is zero, while 300 by 200 is
        // sent as the output size.
        val sized = helper.createIntent(app, CropImageResult(source, 0, 3, 300, 200))
        assertEquals(200, sized.getIntExtra("outputY", 0))
        assertFalse(sized.hasExtra("aspectY"))
        // An OK result gives the output URI even with no data intent, and a cancelled one gives
        // null even when data is present.
        assertEquals(helper.outUri, helper.parseResult(Activity.RESULT_OK, null))
        assertNull(helper.parseResult(Activity.RESULT_CANCELED, Intent()))
    }
}
