/*
 * Sets up the app's networking at launch and turns request failures into a dialog on the activity
 * in front. onCreate fills the static NetConfig fields (converter, error handler, base URL, HTTP
 * client and disk cache) before initializing the app and registering itself for lifecycle
 * callbacks and EventBus events. The error handler sorts each failure and posts a
 * NetworkErrorEvent or ServerErrorEvent, and the @Subscribe methods then build an ErrorDialog on
 * currentActivity. currentActivity and errorDialog are the state shared between the lifecycle
 * callbacks and those handlers.
 */
package com.alledor.draw.ui.main;

import core.DefaultApp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import app.datastore.utils.AppUtils;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.event.NetworkErrorEvent;
import com.alledor.draw.ui.main.event.ServerErrorEvent;
import com.drake.net.Net;
import com.drake.net.exception.NetConnectException;
import com.drake.net.exception.NetworkingException;
import com.drake.net.exception.NoCacheException;
import com.drake.net.exception.ServerResponseException;

import dialog.ErrorDialog;

import handler.ErrorHandler;

import interceptor.AppInterceptor;
import interceptor.NetInterceptor;

import java.util.List;

import netcache.DiskCache;

import netconfig.NetConfig;

import netformat.ResponseConverter;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ArtApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * The last resumed activity, or null once it is destroyed; error dialogs are only built on it.
     */
    public Activity currentActivity;

    /**
     * The latest dialog created here, kept so onActivityDestroyed can dismiss it.
     */
    public ErrorDialog errorDialog;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Destroying any activity dismisses the current error dialog, so it is not left attached
        // to a finished window. A destroyed current activity is let go, so no dialog is built on it.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Each resume overwrites the last, so the most recently resumed activity hosts the next
        // dialog.
        currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        NetConfig.debug = false;
        NetConfig.converter = new ResponseConverter();
        // The cache sits in the app's cache directory with a limit of 128 * 1024 * 1024 =
        // 134,217,728 bytes, and AppInterceptor is added before NetInterceptor, so it comes first
        // in the interceptor list.
        OkHttpClient.Builder cachedBuilder = builder.addInterceptor(new AppInterceptor())
                .cache(new Cache(getCacheDir(), 128 * 1024 * 1024));
        NetConfig.errorHandler = new ErrorHandler() {
            @Override
            public void onError(Throwable e) {
                // Connection and networking failures and NoCacheException show the network-error
                // dialog, server responses show the server-error dialog, and anything else gets a
                // long toast. Every error is then passed to Net.debug.
                if (e instanceof NetConnectException || e instanceof NetworkingException) {
                    EventBus.getDefault().post(new NetworkErrorEvent());
                } else if (e instanceof NoCacheException) {
                    EventBus.getDefault().post(new NetworkErrorEvent());
                } else if (e instanceof ServerResponseException) {
                    EventBus.getDefault().post(new ServerErrorEvent());
                } else {
                    Toast.makeText(ArtApplication.this, ArtApplication.this.getString(R.string.popup_content_wrong), Toast.LENGTH_LONG).show();
                }

                Net.debug(e);
            }
        };
        NetConfig.baseUrl = "https://server.example/api/";
        // Tests and the start command point the app at the server stand-in with -Dart.baseUrl.
        NetConfig.baseUrl = System.getProperty("art.baseUrl", NetConfig.baseUrl);
        NetConfig.application = this;

        // The shared network interceptor is added to the client only once.
        List<Interceptor> interceptors = cachedBuilder.interceptors();
        NetInterceptor netInterceptor = NetInterceptor.INSTANCE;
        // NetInterceptor.INSTANCE is one shared object, so the contains check keeps a second copy
        // out of the builder's chain.
        if (!interceptors.contains(netInterceptor)) {
            cachedBuilder.addInterceptor(netInterceptor);
        }
        OkHttpClient client = cachedBuilder.build();
        // The built client is checked again, and if NetInterceptor is still missing from its list,
        // the client is rebuilt through newBuilder with it appended.
        if (!client.interceptors().contains(netInterceptor)) {
            client = client.newBuilder().addInterceptor(netInterceptor).build();
        }
        NetConfig.client = client;

        Cache cache = client.cache();
        DiskCache diskCache;
        // diskCache is derived from the client's own cache, so it is null whenever the client has
        // no cache.
        if (cache != null) {
            diskCache = new DiskCache(OkHttpUtils.diskLruCache(cache));
        } else {
            diskCache = null;
        }
        NetConfig.diskCache = diskCache;

        // Called only after every NetConfig field above is set.
        DefaultApp.initializeApp(this);
        AppUtils.logEventWithoutParams(this, "app_launched");

        // Registration comes last, after networking is set up; from here on, resumes update
        // currentActivity and posted error events reach the @Subscribe methods below.
        registerActivityLifecycleCallbacks(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        // Releases the EventBus subscription taken in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public final void onNetError(NetworkErrorEvent event) {
        // No dialog appears while no live activity has resumed or while another ErrorDialog is
        // showing, so several failing requests produce a single dialog.
        if (currentActivity != null && !ErrorDialog.showing) {
            // The new dialog is stored so that destroying an activity can dismiss it.
            errorDialog = new ErrorDialog(currentActivity);
            errorDialog.title = getString(R.string.popup_title_notice);
            errorDialog.message = getString(R.string.popup_content_failed_to_fetch);
            errorDialog.confirmText = getString(R.string.popup_button_ok);
            errorDialog.cancelOnTouchOutside = true;
            errorDialog.show();
        }
    }

    @Subscribe
    public final void onServerError(ServerErrorEvent event) {
        // Same guards and dialog settings as onNetError; only the message differs, reusing the
        // text the error handler's toast shows.
        if (currentActivity != null && !ErrorDialog.showing) {
            errorDialog = new ErrorDialog(currentActivity);
            errorDialog.title = getString(R.string.popup_title_notice);
            errorDialog.message = getString(R.string.popup_content_wrong);
            errorDialog.confirmText = getString(R.string.popup_button_ok);
            errorDialog.cancelOnTouchOutside = true;
            errorDialog.show();
        }
    }
}
