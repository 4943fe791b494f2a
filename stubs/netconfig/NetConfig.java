// Stands in for drake Net's NetConfig: the process-wide settings the Net replacement reads
// (base URL, OkHttp client, converter, error handler, disk cache, application).
package netconfig;

import android.app.Application;

import com.drake.net.Net;
import com.drake.net.convert.NetConverter;

import handler.ErrorHandler;

import netcache.DiskCache;

import okhttp3.OkHttpClient;

public final class NetConfig {
    public static String tag = "NET_LOG";
    public static boolean debug = false;
    public static NetConverter converter;
    /**
     * Only calls Net.debug here, while Net's default NetErrorHandler also shows a toast.
     */
    public static ErrorHandler errorHandler = e -> Net.debug(e);
    public static String baseUrl = "";
    public static Application application;
    public static OkHttpClient client = new OkHttpClient();
    public static DiskCache diskCache;

    private NetConfig() {
    }
}
