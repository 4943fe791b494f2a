/*
 * Tests PlayBillingHelper, the singleton that queries purchases from the billing client, and the
 * forwarders that pass billing answers to it. A purchase that is found or forwarded sets
 * AppConfig.isSubscribed, stores isSubscribed in the local config data store, and posts a
 * SubscribeStatusEvent on the default EventBus, where Recorder collects it. An acknowledgment
 * posts a SubscribeSuccessEvent and queries purchases again. The static purchases, the flag and
 * the stored value are reset before each test.
 */
package com.alledor.draw.ui.main.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alledor.draw.ui.main.event.SubscribeStatusEvent;
import com.alledor.draw.ui.main.event.SubscribeSuccessEvent;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.f_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.datastore.utils.DataStoreUtilsKt;
import config.AppConfig;

/** J16 (a purchases answer subscribes) and J31 (the forwarding roles joined to PlayBillingHelper). */
@RunWith(RobolectricTestRunner.class)
public class PlayBillingHelperTest {
    /**
     * EventBus subscriber for one test. Its list is copy-on-write because events can be added from
     * billing threads while the test thread reads it.
     */
    public static class Recorder {
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onStatus(SubscribeStatusEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onSuccess(SubscribeSuccessEvent event) {
            events.add(event);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Recorder recorder = new Recorder();

    @Before
    public void unpaidUser() {
        BillingClientImpl.clearTestPurchases();
        AppConfig.isSubscribed = false;
        DataStoreUtilsKt.putData(DataStoreUtilsKt.getLocalConfig(app), "isSubscribed", false);
        // Registered once per test and unregistered in cleanUp, because the default bus outlives
        // the test instance.
        EventBus.getDefault().register(recorder);
    }

    @After
    public void cleanUp() {
        EventBus.getDefault().unregister(recorder);
        BillingClientImpl.clearTestPurchases();
        AppConfig.isSubscribed = false;
    }

    /**
     * Polls up to 500 times, about five seconds, running main-looper work and sleeping between
     * checks, then asserts that the condition holds.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private boolean stored() {
        // The flag as persisted, read with false as the default.
        return DataStoreUtilsKt.getData(DataStoreUtilsKt.getLocalConfig(app), "isSubscribed", false);
    }

    /** The listeners block the main thread, so they run (as billing runs them) on another thread. */
    private static void offMain(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        // The main looper keeps being idled while the call runs, so any work the call waits on
        // there can run; join(10) bounds each wait.
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(10);
        }
    }

    @Test
    public void queryPurchasesFindsNothingUntilTheTestAddsAPurchase() throws InterruptedException {
        PlayBillingHelper helper = PlayBillingHelper.getInstance(app);
        // With no purchase added, the callback receives an empty list, which the recorder keeps.
        helper.queryPurchases(app, (result, list) -> recorder.events.add(list));
        waitUntil(() -> recorder.events.contains(Collections.emptyList()));
        assertFalse(AppConfig.isSubscribed);

        BillingClientImpl.addTestPurchase(BillingClientImpl.SUBSCRIPTION_ID, true);
        // The added purchase is now found. The forwarder both sets the flag and stores it, and the
        // test waits on the stored value.
        helper.queryPurchases(app, new PurchaseUpdateForwarder(app));
        waitUntil(this::stored);
        assertTrue(AppConfig.isSubscribed);
        assertTrue(recorder.events.stream().anyMatch(e -> e instanceof SubscribeStatusEvent));
        assertTrue(helper.queryHistory());
    }

    @Test
    public void theForwardersReachTheHelpersOwnHandlers() throws Exception {
        Purchase purchase = new Purchase("{\"productId\":\"alledor_subscription_v1.0\",\"purchaseState\":0}");
        // A purchase with purchaseState 0, forwarded as an update, subscribes the user and
        // persists the flag.
        offMain(() -> new PurchaseUpdateForwarder(app).onPurchasesUpdated(f_2.i, Collections.singletonList(purchase)));
        assertTrue(AppConfig.isSubscribed);
        assertTrue(stored());

        BillingResult failed = f_2.j;
        offMain(() -> new PurchaseUpdateForwarder(app).onPurchasesUpdated(failed, Collections.emptyList()));
        assertTrue("a failed answer changes nothing", AppConfig.isSubscribed);

        // an acknowledged purchase tells the Pro page it succeeded, then re-reads the purchases (none)
        offMain(() -> new PurchaseAcknowledger(PlayBillingHelper.getInstance(app)).acknowledge(f_2.i));
        // Two status events in all show that the re-read after the acknowledgment has run; it
        // finds no purchases and clears the flag set earlier.
        waitUntil(() -> recorder.events.stream().filter(e -> e instanceof SubscribeStatusEvent).count() == 2);
        assertFalse(AppConfig.isSubscribed);
        assertTrue(recorder.events.stream().anyMatch(e -> e instanceof SubscribeSuccessEvent && ((SubscribeSuccessEvent) e).getSuccess()));
    }
}
