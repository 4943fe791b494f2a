// Stands in for drake Net's request functions (Get, Post): CoroutineScope extensions giving a Deferred
// of the bean that NetConfig.converter converts the response into.
package com.drake.net

import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlin.reflect.KType
import kotlin.reflect.typeOf

inline fun <reified M> CoroutineScope.Get(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): Deferred<M> = request(UrlRequest(), "GET", path, tag, typeOf<M>(), block)

inline fun <reified M> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = request(BodyRequest(), "POST", path, tag, typeOf<M>(), block)

/**
 * Runs the request on the IO dispatcher. The Deferred is not a child of the scope, so a failed request
 * that the caller catches at await() does not fail the scope; the scope ending cancels it.
 */
fun <M, R : BaseRequest> CoroutineScope.request(
    request: R, method: String, path: String, tag: Any?, type: KType, block: (R.() -> Unit)?
): Deferred<M> {
    val deferred = async(Dispatchers.IO + SupervisorJob()) {
        request.method = method
        request.setPath(path)
        request.tag = tag
        block?.invoke(request)
        request.await<M>(type)
    }
    coroutineContext[Job]?.invokeOnCompletion { deferred.cancel() }
    return deferred
}
