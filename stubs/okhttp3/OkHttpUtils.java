// Stands in for drake Net's okhttp3.OkHttpUtils: reaches the DiskLruCache inside an OkHttp Cache
// (a Kotlin-internal member, public to Java as getCache$okhttp on OkHttp 4.12).
package okhttp3;

import okhttp3.internal.cache.DiskLruCache;

public final class OkHttpUtils {
    private OkHttpUtils() {
    }

    public static DiskLruCache diskLruCache(Cache cache) {
        return cache.getCache$okhttp();
    }
}
