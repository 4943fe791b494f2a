/*
 * Reads the whole body into a string first, then chooses by status code. A String result skips
 * JSON and returns the raw body.
 */
package netformat

import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ServerResponseException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.Response
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * The converter of every request: a 2xx body is decoded as JSON into the requested @Serializable type
 * (unknown keys ignored), a 4xx answer becomes RequestParamsException, a 5xx one ServerResponseException,
 * and a body that doesn't fit the type ConvertException.
 */
class ResponseConverter : NetConverter {
    private val json = Json {
        ignoreUnknownKeys = true
        // For a non-null field with a default, a null falls back to that default instead of
        // failing; an unknown enum value is coerced the same way.
        coerceInputValues = true
    }

    @Suppress("UNCHECKED_CAST")
    override fun <R> onConvert(succeed: KType, response: Response): R? {
        val code = response.code
        // The body can be read only once, and a missing body becomes an empty string.
        val body = response.body?.string() ?: ""
        return when {
            code in 200..299 -> try {
                if (succeed == typeOf<String>()) body as R else json.decodeFromString(serializer(succeed), body) as R
            } catch (e: IllegalArgumentException) {
                throw ConvertException(response, body, e)
            }
            code in 400..499 -> throw RequestParamsException(response, code.toString())
            // Codes below 200 and 3xx codes reach the else branch and raise ConvertException with
            // the code as text.
            code >= 500 -> throw ServerResponseException(response, code.toString())
            else -> throw ConvertException(response, code.toString())
        }
    }
}
