/*
 * Checks two layers of analytics logging. The first test goes through AppUtils.logEvent and the
 * events recorded by the app's FirebaseAnalytics instance, and it checks the standard parameters
 * added to every event. The other tests drive AppMeasurementBridge over a fresh l2_2 client. They
 * check which origins, event names, parameters and user properties it lets through, and how
 * listeners are registered and notified.
 */
package analytics.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import app.datastore.utils.AppUtils;

import com.google.android.gms.internal.measurement.l2_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import connectorlisteners.AnalyticsEventListener;

import core.DefaultApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import measurementapi.MeasurementSdkHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J19: logEvent's standard parameters and the bridge's origin and name rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own client and bridge, and
     * no events or properties leak between tests.
     */
    private final l2_2 client = new l2_2();
    private final AppMeasurementBridge bridge = new AppMeasurementBridge(new MeasurementSdkHandle(client));

    @Test
    public void logEventCarriesTheStandardParameters() {
        Context context = RuntimeEnvironment.getApplication();
        // The app is initialized before getInstance, and the shared event list is cleared so that
        // only this test's event is counted.
        DefaultApp.initializeApp(context);
        List<l2_2.Event> events = FirebaseAnalytics.getInstance(context).a.events;
        events.clear();
        Bundle params = new Bundle();
        params.putString("style", "anime");

        // The caller's own parameter, style, must survive alongside the added ones.
        AppUtils.logEvent(context, "img_create", params);

        assertEquals(1, events.size());
        l2_2.Event event = events.get(0);
        assertEquals("img_create", event.name);
        assertEquals("app", event.origin);
        assertEquals("anime", event.params.getString("style"));
        assertEquals(AppUtils.getDeviceId(context), event.params.getString("device_id"));
        assertEquals(Build.VERSION.SDK_INT, event.params.getInt("android_version"));
        // The expected version string and package name are the build's own values, so this test
        // must change along with them.
        assertEquals("1.4.0.177", event.params.getString("app_version"));
        assertEquals("android", event.params.getString("platform"));
        assertEquals("com.alledor.draw", event.params.getString("package_name"));
        assertEquals(Locale.getDefault().getLanguage(), event.params.getString("phone_language"));
    }

    @Test
    public void theBridgeDropsEventsItsRulesRefuseAndPassesTheRest() {
        // Each of these four calls breaks one rule, so none of them may reach the client.
        bridge.logEvent("app", "promo_shown", new Bundle());   // the SDK's own origin
        bridge.logEvent("fiam", "_s", new Bundle());           // an SDK-only event name
        Bundle debug = new Bundle();
        debug.putLong("_dbg", 1L);
        bridge.logEvent("fiam", "promo_shown", debug);         // an SDK-only parameter
        bridge.logEvent("clx", "_cmp", new Bundle());          // a campaign from a wrong origin
        assertTrue(client.events.isEmpty());

        bridge.logEvent("fiam", "promo_shown", new Bundle());
        Bundle crash = new Bundle();
        // The crash event is logged from clx with an empty bundle; the bridge adds _r = 1 to it,
        // as the last assertion shows.
        bridge.logEvent("clx", "_ae", crash);
        // Only the two allowed events reach the client, in the order they were logged.
        assertEquals(2, client.events.size());
        assertEquals("fiam", client.events.get(0).origin);
        assertEquals(1L, client.events.get(1).params.getLong("_r"));
    }

    @Test
    public void theBridgeDropsReservedUserPropertiesAndKeepsAllowedOnes() {
        // Four refused properties, each for the reason noted beside it; none may be stored.
        bridge.setConditionalUserProperty(property("fcm", "_id"));       // reserved name
        bridge.setConditionalUserProperty(property("fcm", "_ltv_USD"));  // reserved pattern
        bridge.setConditionalUserProperty(property("frc", "_ln"));       // _ln only from fcm or fiam
        bridge.setConditionalUserProperty(property("am", "promo"));      // blocked origin
        assertTrue(client.conditionalProperties.isEmpty());

        bridge.setConditionalUserProperty(property("fcm", "promo"));
        // Reading back by origin fcm returns the stored property with its name, value and time to
        // live unchanged.
        List<?> stored = bridge.getConditionalUserProperties("fcm");
        assertEquals(1, stored.size());
        MeasurementConnector.ConditionalProperty back = (MeasurementConnector.ConditionalProperty) stored.get(0);
        assertEquals("promo", back.name);
        assertEquals("on", back.value);
        assertEquals(60000L, back.timeToLive);

        // Clearing by name alone removes the property from the client.
        bridge.clearConditionalUserProperty("promo");
        assertTrue(client.conditionalProperties.isEmpty());
    }

    @Test
    public void theBridgeRegistersOneListenerPerKnownOriginAndItHearsTheLoggedEvents() {
        // Three lists record what each listener hears; refused collects calls to the listener
        // whose registrations must all fail.
        List<String> fiam = new ArrayList<>();
        List<String> clx = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        AnalyticsEventListener refusedListener = (origin, name, params) -> refused.add(name);
        // Registration returns a non-null handle on success and null when it is refused.
        assertNotNull(bridge.registerListener("fiam", (origin, name, params) -> fiam.add(origin + "/" + name + "/" + params.getString("id"))));
        assertNull(bridge.registerListener("fiam", refusedListener));   // second registration
        assertNotNull(bridge.registerListener("clx", (origin, name, params) -> clx.add(origin + "/" + name + "/" + params.getString("id"))));
        assertNull(bridge.registerListener("app", refusedListener));    // blocked origin
        assertNull(bridge.registerListener("fcm", refusedListener));    // no registration type
        // Only the fiam and clx registrations are kept.
        assertEquals(2, bridge.listeners.size());

        Bundle promo = new Bundle();
        promo.putString("id", "p1");
        bridge.logEvent("fiam", "promo_shown", promo);
        bridge.logEvent("clx", "_ae", new Bundle());
        // Both listeners hear both events whatever origin they registered for. The clx crash event
        // has no id, so getString puts null into the string.
        List<String> both = Arrays.asList("fiam/promo_shown/p1", "clx/_ae/null");
        assertEquals(both, fiam);
        assertEquals(both, clx);
        // The refused listener was never registered, so it hears nothing.
        assertTrue(refused.isEmpty());
    }

    /**
     * Builds a conditional property with the fixed value on and a time to live of 60000 ms,
     * varying only the origin and name.
     */
    private static MeasurementConnector.ConditionalProperty property(String origin, String name) {
        MeasurementConnector.ConditionalProperty property = new MeasurementConnector.ConditionalProperty();
        property.origin = origin;
        property.name = name;
        property.value = "on";
        property.timeToLive = 60000L;
        return property;
    }
}
