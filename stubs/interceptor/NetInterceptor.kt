// Stands in for drake Net's NetOkHttpInterceptor: turns transport failures into Net's exceptions and
// serves the request-then-read-cache mode from NetConfig.diskCache.
package interceptor

import android.content.Context
import android.net.ConnectivityManager
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetworkingException
import com.drake.net.exception.NoCacheException
import com.drake.net.cache.CacheMode
import netconfig.NetConfig
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object NetInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val readCache = request.tag(CacheMode::class.java) == CacheMode.REQUEST_THEN_READ
        try {
            @Suppress("DEPRECATION")
            val cm = NetConfig.application?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            @Suppress("DEPRECATION")
            if (cm != null && cm.activeNetworkInfo?.isConnected != true) throw NetworkingException(request)
            try {
                val response = chain.proceed(request)
                val cache = NetConfig.diskCache
                if (!readCache || cache == null || !response.isSuccessful) return response
                val bytes = response.body!!.bytes()
                val type = response.body!!.contentType()
                cache.write(request, response.code, type?.toString(), bytes)
                return response.newBuilder().body(bytes.toResponseBody(type)).build()
            } catch (e: ConnectException) {
                throw NetConnectException(request, e)
            } catch (e: UnknownHostException) {
                throw NetConnectException(request, e)
            } catch (e: SocketTimeoutException) {
                // Unknown hosts and timeouts also become NetConnectException in this stub, while
                // Net throws NetUnknownHostException and NetSocketTimeoutException for them.
                throw NetConnectException(request, e)
            }
        } catch (e: IOException) {
            if (!readCache || chain.call().isCanceled()) throw e
            return NetConfig.diskCache?.read(request) ?: throw NoCacheException(request, e)
        }
    }
}
