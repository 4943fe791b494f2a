// Stands in for drake Net's ForceCache: keeps the last good answer of a request in the OkHttp cache's
// DiskLruCache (entry 0: status code and media type, entry 1: body), read when the network fails.
package netcache

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.cache.DiskLruCache
import okio.ByteString.Companion.encodeUtf8
import okio.buffer

class DiskCache(private val cache: DiskLruCache) {
    private fun key(request: Request) = "net_" + request.url.toString().encodeUtf8().md5().hex()

    fun write(request: Request, code: Int, mediaType: String?, body: ByteArray) {
        val editor = cache.edit(key(request)) ?: return
        try {
            editor.newSink(0).buffer().use { it.writeUtf8("$code\n${mediaType ?: ""}") }
            editor.newSink(1).buffer().use { it.write(body) }
            editor.commit()
        } catch (e: Exception) {
            editor.abort()
        }
    }

    fun read(request: Request): Response? {
        val snapshot = cache.get(key(request)) ?: return null
        return snapshot.use {
            val meta = it.getSource(0).buffer().readUtf8().split("\n")
            val body = it.getSource(1).buffer().readByteArray()
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(meta[0].toInt()).message("cache")
                .body(body.toResponseBody(meta.getOrNull(1)?.toMediaTypeOrNull())).build()
        }
    }
}
