// Stands in for drake Net's NetConverter: turns an OkHttp response into the requested type.
package com.drake.net.convert

import okhttp3.Response
import kotlin.reflect.KType

interface NetConverter {
    fun <R> onConvert(succeed: KType, response: Response): R?
}
