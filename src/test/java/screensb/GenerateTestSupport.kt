/*
 * Shared state and waiting for the generate-screen tests. reset puts the static flags back, brings
 * the network online with validated access and empties FileProvider's cache of roots. online sets
 * the active network's capabilities, waitUntil advances the main looper in steps while other
 * threads answer, and awaitStarted uses it to catch the next started activity.
 */
package screensb

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.core.content.FileProvider
import config.AppConfig
import dialog.ErrorDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ArtServer
import java.time.Duration

/** Shared steps of the generate-screen tests: server stand-in, network state, waiting, started screens. */
object GenerateTestSupport {
    val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Read through ArtServer.start() on every use, and its return value is the base URL that
     * requests are built on.
     */
    val base: String get() = ArtServer.start()

    fun reset() {
        AppConfig.isSubscribed = false
        AppConfig.adConfig = null
        ErrorDialog.showing = false
        online(true)
        // FileProvider keeps each authority's roots in a static cache; every test has its own data dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The active network with or without validated internet access. */
    fun online(validated: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // A fresh instance has no capabilities, so leaving out VALIDATED reports a network without
        // validated internet access.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the main looper 100 ms at a time (other threads answering meanwhile) until [done], up to 15 s. */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            // The deadline is checked before each step, so a condition that is already true
            // returns at once. A stuck condition fails with an IllegalStateException naming what
            // was awaited.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Advances the looper's clock by 100 ms, running the tasks due by then, and the real
            // sleep gives other threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** The next screen the app starts, waiting for it. */
    fun awaitStarted(): Intent {
        var next: Intent? = null
        // The intent is kept inside the condition because reading the next started activity
        // removes it; a second read would get the one after, or null.
        waitUntil("a started screen") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next!!
    }
}
