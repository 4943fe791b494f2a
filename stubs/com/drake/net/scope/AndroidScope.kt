// Stands in for drake Net's AndroidScope: a coroutine scope on the main thread whose catch handler
// (catchHandler) gets failures and whose finally handler (finallyHandler) runs after success or failure.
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

open class AndroidScope(dispatcher: CoroutineDispatcher = Dispatchers.Main) : CoroutineScope, Closeable {
    /** The catch handler; when unset, handleError gets the failure. */
    @JvmField
    var catchHandler: (AndroidScope.(Throwable) -> Unit)? = null

    /** The finally handler, given the failure or null. */
    @JvmField
    var finallyHandler: (AndroidScope.(Throwable?) -> Unit)? = null

    override val coroutineContext: CoroutineContext =
        dispatcher + CoroutineExceptionHandler { _, e -> onCatch(e) } + SupervisorJob()

    open fun launch(block: suspend CoroutineScope.() -> Unit): AndroidScope {
        (this as CoroutineScope).launch(block = block).invokeOnCompletion { onFinally(it) }
        return this
    }

    protected open fun onCatch(e: Throwable) {
        catchHandler?.invoke(this, e) ?: handleError(e)
    }

    protected open fun onFinally(e: Throwable?) {
        finallyHandler?.invoke(this, e)
    }

    fun catch(block: AndroidScope.(Throwable) -> Unit): AndroidScope {
        catchHandler = block
        return this
    }

    fun finally(block: AndroidScope.(Throwable?) -> Unit): AndroidScope {
        finallyHandler = block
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
