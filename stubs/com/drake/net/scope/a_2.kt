// Stands in for drake Net's AndroidScope (R8 name com.drake.net.scope.a_2): a coroutine scope on the main
// thread whose catch handler (r) gets failures and whose finally handler (s) runs after success or failure.
package com.drake.net.scope

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

typealias AndroidScope = a_2

open class a_2(dispatcher: CoroutineDispatcher = Dispatchers.Main) : CoroutineScope, Closeable {
    /** The catch handler; when unset, handleError gets the failure. */
    @JvmField
    var r: (a_2.(Throwable) -> Unit)? = null

    /** The finally handler, given the failure or null. */
    @JvmField
    var s: (a_2.(Throwable?) -> Unit)? = null

    override val coroutineContext: CoroutineContext =
        dispatcher + CoroutineExceptionHandler { _, e -> onCatch(e) } + SupervisorJob()

    open fun launch(block: suspend CoroutineScope.() -> Unit): a_2 {
        (this as CoroutineScope).launch(block = block).invokeOnCompletion { onFinally(it) }
        return this
    }

    protected open fun onCatch(e: Throwable) {
        r?.invoke(this, e) ?: handleError(e)
    }

    protected open fun onFinally(e: Throwable?) {
        s?.invoke(this, e)
    }

    fun catch(block: a_2.(Throwable) -> Unit): a_2 {
        r = block
        return this
    }

    fun finally(block: a_2.(Throwable?) -> Unit): a_2 {
        s = block
        return this
    }

    open fun handleError(e: Throwable) {
        Log.e("AndroidScope", "scope failed", e)
    }

    open fun cancel(cause: CancellationException? = null) {
        coroutineContext.cancel(cause)
    }

    override fun close() = cancel()
}
