/*
 * Lets coroutines run on a given Android Handler: dispatch posts each block to the handler's
 * queue, so blocks run one at a time on its Looper thread, in posting order.
 */
package app.handler

import android.os.Handler
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine dispatcher that runs its blocks on a Handler's thread.
 */
abstract class HandlerHolder : CoroutineDispatcher() {
  abstract val handler: Handler
}

/**
 * Dispatches onto the given (async main) handler.
 */
class HandlerDispatcher(override val handler: Handler) : HandlerHolder() {
  override fun dispatch(context: CoroutineContext, block: Runnable) {
    handler.post(block)
  }
}
