/*
 * Checks how a failed request run in scopeNetLife becomes user feedback: a connection failure or a
 * server error shows one ErrorDialog, any other failure a long toast, a catch handler takes the
 * failure instead of both, and a scope cancelled with its activity shows nothing. Requests run
 * through runScope against ArtServer, or against a port nothing listens on. Dialogs and the static
 * ErrorDialog.showing flag outlive a test, so dismiss clears them before and after each one.
 */
package net

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.alledor.draw.R
import com.alledor.draw.ui.main.bean.GenerateResultBean
import com.alledor.draw.ui.main.event.NetworkErrorEvent
import com.drake.net.Get
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ServerResponseException
import com.drake.net.utils.scopeNetLife
import dialog.ErrorDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import netconfig.NetConfig
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ArtServer
import java.net.ServerSocket

/** J17: a failed request of a network scope reaches ArtApplication's error handler. */
@RunWith(RobolectricTestRunner::class)
class NetErrorDialogTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ArtServer.start()
        }
    }

    /**
     * The activity built for each test instance is the screen the dialogs appear on.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()

    @Before
    @After
    fun dismiss() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // The static flag survives from test to test, so it is reset together with the dialogs.
        ErrorDialog.showing = false
    }

    private fun shownErrorDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<ErrorDialog>()

    @Test
    fun networkFailureShowsOneFailedToFetchDialog() {
        val online = NetConfig.baseUrl
        // A ServerSocket on port 0 gets a free port and is closed at once, so connecting to that
        // port is refused and both requests fail with NetConnectException.
        NetConfig.baseUrl = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/"
        try {
            val first = activity.runScope { Get<GenerateResultBean>("v1/txt2img/1").await() }
            val second = activity.runScope { Get<GenerateResultBean>("v1/txt2img/2").await() }
            assertTrue(first is NetConnectException && second is NetConnectException)
        } finally {
            // The real base URL is put back even if an assertion fails, since other tests share
            // it.
            NetConfig.baseUrl = online
        }
        val dialogs = shownErrorDialogs()
        // Two failures in a row still give a single dialog.
        assertEquals(1, dialogs.size)
        assertEquals(activity.getString(R.string.popup_content_failed_to_fetch), dialogs[0].message)
        assertTrue(dialogs[0].isShowing)
    }

    @Test
    fun serverErrorShowsWentWrongDialog() {
        // The stand-in answers 500 when the task id is not a number.
        val failure = activity.runScope { Get<GenerateResultBean>("v1/txt2img/abc").await() }
        assertTrue(failure is ServerResponseException)
        assertEquals(activity.getString(R.string.popup_content_wrong), shownErrorDialogs().single().message)
    }

    @Test
    fun otherFailureGivesLongToastAndNoDialog() {
        // An unknown path fails with RequestParamsException, which takes the toast path.
        val failure = activity.runScope { Get<GenerateResultBean>("v1/nowhere").await() }
        assertTrue(failure is RequestParamsException)
        assertTrue(shownErrorDialogs().isEmpty())
        assertEquals(activity.getString(R.string.popup_content_wrong), ShadowToast.getTextOfLatestToast())
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }

    @Test
    fun catchHandlerTakesTheFailureInsteadOfTheDialogs() {
        var caught: Throwable? = null
        val failure = activity.runScope(catch = { caught = it }) { Get<GenerateResultBean>("v1/txt2img/abc").await() }
        // The same throwable reaches the catch handler and finally, and no dialog appears.
        assertTrue(caught is ServerResponseException && failure === caught)
        assertTrue(shownErrorDialogs().isEmpty())
    }

    @Test
    fun scopeEndsWithTheActivityWithoutDialogs() {
        var cause: Throwable? = null
        // The minute-long delay keeps the scope running until destroying the activity cancels it.
        activity.scopeNetLife { delay(60_000) }.finally { cause = it }
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cause is CancellationException)
        assertTrue(shownErrorDialogs().isEmpty())
        // A failure after the last screen is gone has no screen to show its dialog on.
        EventBus.getDefault().post(NetworkErrorEvent())
        assertTrue(shownErrorDialogs().isEmpty())
    }
}
