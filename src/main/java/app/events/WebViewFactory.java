/*
 * Holds five untyped objects and reads them in one of two ways. get(), for the Factory role,
 * treats each as a Provider and builds an EventDispatcher from the executor, backend registry,
 * work scheduler, event store and synchronizer they supply. a_8(), for the u42 role, treats them
 * as a Context, cb_2, va0 and xv0 values and a URL string. It creates a view through of0.a and
 * returns it wrapped in a db0. The objects passed in must match the role that is used, or the
 * casts throw ClassCastException.
 */
package app.events;

import android.content.Context;

import ads.AdsServices;

import backend.BackendRegistry;

import com.google.android.gms.internal.ads.cb_2;
import com.google.android.gms.internal.ads.db0;
import com.google.android.gms.internal.ads.kg0;
import com.google.android.gms.internal.ads.nf0;
import com.google.android.gms.internal.ads.of0;
import com.google.android.gms.internal.ads.p52;
import com.google.android.gms.internal.ads.pf0;
import com.google.android.gms.internal.ads.tn;
import com.google.android.gms.internal.ads.u42;
import com.google.android.gms.internal.ads.va0;
import com.google.android.gms.internal.ads.xv0;

import java.util.concurrent.Executor;

import inject.Factory;
import provider.Provider;
import scheduler.WorkScheduler;
import store.EventStore;
import sync.Synchronizer;

public final class WebViewFactory implements Factory, u42 {

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public WebViewFactory(final Object first,
                          final Object second,
                          final Object third,
                          final Object fourth,
                          final Object fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final p52 a_8() throws nf0 {
        Context context = (Context) this.first;
        cb_2 sdkOptions = (cb_2) this.second;
        va0 versionInfo = (va0) this.third;
        xv0 manager = (xv0) this.fourth;
        String url = (String) this.fifth;
        of0 webViewFactory = AdsServices.INSTANCE.webViewFactory;
        kg0 dimensions = new kg0(0, 0, 0, 0);
        pf0 webView = of0.a(context, dimensions, "", false, false, sdkOptions, null, versionInfo, null, manager, new tn(), null, null);
        db0 result = new db0(webView);
        // The ConfigProvider gets the same db0 that is returned, and is attached before the URL
        // load starts.
        webView.T().x = new ConfigProvider(result);
        webView.r.loadUrl(url);
        return result;
    }

    @Override
    public final Object get() {
        // Each Provider is queried on every get() call, and a new EventDispatcher is built each
        // time.
        final Executor executor = (Executor) ((Provider) this.first).get();
        final BackendRegistry registry = (BackendRegistry) ((Provider) this.second).get();
        final WorkScheduler workScheduler = (WorkScheduler) ((Provider) this.third).get();
        final EventStore store = (EventStore) ((Provider) this.fourth).get();
        final Synchronizer synchronizer = (Synchronizer) ((Provider) this.fifth).get();
        return new EventDispatcher(executor, registry, workScheduler, store, synchronizer);
    }
}
