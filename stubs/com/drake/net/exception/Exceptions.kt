// Stands in for drake Net's exceptions (com.drake.net.exception); all are IOExceptions.
package com.drake.net.exception

import okhttp3.Request
import okhttp3.Response
import java.io.IOException

open class NetException(val request: Request, message: String? = null, cause: Throwable? = null) :
    IOException(message ?: request.url.toString(), cause)

/** The server could not be reached (refused, unknown host, timed out). */
class NetConnectException(request: Request, cause: Throwable? = null) : NetException(request, cause?.message, cause)

/** The device has no network. */
class NetworkingException(request: Request) : NetException(request, "no network")

/** The network failed and the request's cache holds nothing for it. */
class NoCacheException(request: Request, cause: Throwable? = null) : NetException(request, "no cache", cause)

open class ResponseException(val response: Response, message: String? = null, cause: Throwable? = null) :
    NetException(response.request, message, cause)

/** 5xx answers. */
class ServerResponseException(response: Response, message: String? = null) : ResponseException(response, message)

/** 4xx answers. */
class RequestParamsException(response: Response, message: String? = null) : ResponseException(response, message)

/** An answer that can't be read as the requested type. */
class ConvertException(response: Response, message: String? = null, cause: Throwable? = null) :
    ResponseException(response, message, cause)
