/*
 * Rewrites every outgoing request with device headers before passing it down the chain. The
 * app-specific headers need NetConfig.application; the system ones do not.
 */
package interceptor;

import android.content.Context;
import android.os.Build;

import app.datastore.utils.AppUtils;

import java.io.IOException;
import java.util.Locale;

import netconfig.NetConfig;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's request interceptor: every request carries the same device parameters that the app's
 * analytics events carry (device id, Android and app versions, platform, package, language).
 */
public final class AppInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Context context = NetConfig.application;
        Request.Builder builder = chain.request().newBuilder();
        // Until the application context is set, only the Android version, platform and language
        // headers are added.
        if (context != null) {
            String version;
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                // A failed package lookup sends an empty app_version instead of failing the
                // request.
                version = "";
            }
            // header replaces any value of the same name already on the request.
            builder.header("device_id", AppUtils.getDeviceId(context))
                    .header("app_version", version == null ? "" : version)
                    .header("package_name", context.getPackageName());
        }
        builder.header("android_version", String.valueOf(Build.VERSION.SDK_INT))
                .header("platform", "android")
                .header("phone_language", Locale.getDefault().getLanguage());
        return chain.proceed(builder.build());
    }
}
