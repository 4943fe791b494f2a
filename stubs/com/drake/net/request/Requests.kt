// Stands in for drake Net's request builders (UrlRequest, BodyRequest) on OkHttp.
package com.drake.net.request

import android.net.Uri
import android.provider.OpenableColumns
import app.core.UriRequestBody
import com.drake.net.cache.CacheMode
import kotlinx.coroutines.suspendCancellableCoroutine
import netconfig.NetConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KType

abstract class BaseRequest {
    var method = "GET"
    var tag: Any? = null
    private var cacheMode = CacheMode.NONE
    /** The request's URL: NetConfig.baseUrl joined with the path; query parameters may be set on it. */
    lateinit var httpUrl: HttpUrl.Builder

    /** A path starting with http(s) is taken as it is, any other is relative to NetConfig.baseUrl. */
    fun setPath(path: String) {
        httpUrl = (if (path.startsWith("http")) path else NetConfig.baseUrl + path).toHttpUrl().newBuilder()
    }

    /**
     * REQUEST_THEN_READ: request first, and when the network fails read the response that the last
     * success left in NetConfig.diskCache.
     */
    fun setCacheMode(mode: CacheMode) {
        cacheMode = mode
    }

    protected open fun body(): RequestBody? = null

    fun buildRequest(): Request = Request.Builder().url(httpUrl.build()).method(method, body())
        .tag(CacheMode::class.java, cacheMode).tag(tag).build()

    /** Sends the request on NetConfig.client and converts the answer with NetConfig.converter. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <M> await(type: KType): M {
        val call = NetConfig.client.newCall(buildRequest())
        val response = suspendCancellableCoroutine { cont ->
            cont.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)
                override fun onResponse(call: Call, response: Response) = cont.resume(response) { response.close() }
            })
        }
        return response.use { NetConfig.converter.onConvert<M>(type, it) as M }
    }
}

class UrlRequest : BaseRequest() {
    fun param(name: String, value: String?) {
        httpUrl.setQueryParameter(name, value)
    }
}

class BodyRequest : BaseRequest() {
    private var body: RequestBody? = null
    private var multipart: MultipartBody.Builder? = null

    fun json(text: String?) {
        body = (text ?: "").toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    fun param(name: String, value: String?) {
        part().addFormDataPart(name, value ?: "")
    }

    /** A multipart file part with the content of the Uri, named after its display name. */
    fun param(name: String, uri: Uri?) {
        uri ?: return
        var fileName = uri.lastPathSegment ?: name
        var length = -1L
        if (uri.scheme == "file") {
            length = File(uri.path!!).length()
        } else {
            NetConfig.application.contentResolver.query(uri, null, null, null, null)?.use {
                if (it.moveToFirst()) {
                    val n = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val s = it.getColumnIndex(OpenableColumns.SIZE)
                    if (n >= 0 && !it.isNull(n)) fileName = it.getString(n)
                    if (s >= 0 && !it.isNull(s)) length = it.getLong(s)
                }
            }
        }
        part().addFormDataPart(name, fileName, UriRequestBody(uri, length))
    }

    private fun part() = multipart ?: MultipartBody.Builder().setType(MultipartBody.FORM).also { multipart = it }

    override fun body(): RequestBody = multipart?.build() ?: body ?: ByteArray(0).toRequestBody()
}
