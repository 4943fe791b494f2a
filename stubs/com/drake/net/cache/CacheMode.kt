// Stands in for drake Net's CacheMode: how a request uses NetConfig.diskCache; NetInterceptor acts on it.
package com.drake.net.cache

enum class CacheMode { NONE, REQUEST_THEN_READ }
