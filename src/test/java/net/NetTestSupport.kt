/*
 * Gives tests a blocking way to run a scopeNetLife block: runScope starts the scope, idles the
 * main looper in 10 ms steps until the scope's finally has run or 10 s have passed, and returns
 * the failure, or null when the block completed.
 */
package net

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.drake.net.utils.scopeNetLife
import kotlinx.coroutines.CoroutineScope
import org.robolectric.Shadows.shadowOf

/** Runs block in the owner's scopeNetLife (catch handler if given), idling the main looper until its finally ran; gives the failure. */
fun LifecycleOwner.runScope(catch: ((Throwable) -> Unit)? = null, block: suspend CoroutineScope.() -> Unit): Throwable? {
    var done = false
    var failure: Throwable? = null
    val scope = scopeNetLife(block = block).finally { failure = it; done = true }
    // The catch handler is set before any idling, so it is in place before the block runs on the
    // main looper.
    if (catch != null) scope.catchHandler = { catch(it) }
    val end = System.currentTimeMillis() + 10_000
    while (!done && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // check throws when the 10 s ran out before finally was reached.
    check(done) { "scope did not finish" }
    return failure
}
