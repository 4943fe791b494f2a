/*
 * Implements MeasurementConnector on top of the client held by a MeasurementSdkHandle. Every write
 * is screened by ConnectorRules before it is handed to the client as a task object through
 * client.b. Events and conditional user properties are checked for origin, name and parameters,
 * and anything that fails is dropped silently. A conditional property is flattened into a Bundle
 * under fixed keys when written, and rebuilt from those same keys when read. Listener
 * registrations are kept per origin in a concurrent map.
 */
package analytics.bridge;

import android.os.Bundle;

import bundleutil.BundleValues;

import checks.Require;

import com.google.android.gms.internal.measurement.e1;
import com.google.android.gms.internal.measurement.f1_2;
import com.google.android.gms.internal.measurement.l2_2;
import com.google.android.gms.internal.measurement.y1_2;

import connectorlisteners.AnalyticsEventListener;

import connectorsupport.ClxRegistration;
import connectorsupport.ConnectorRules;
import connectorsupport.FiamRegistration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurementapi.MeasurementSdkHandle;

public final class AppMeasurementBridge implements MeasurementConnector {
    /**
     * Declared volatile, so a reference stored here by one thread is seen by other threads.
     */
    public static volatile AppMeasurementBridge instance;
    public final MeasurementSdkHandle appMeasurement;
    /**
     * Maps an origin string to its FiamRegistration or ClxRegistration object.
     */
    public final ConcurrentHashMap listeners;

    @Override
    public final Map<String, Object> getUserProperties(boolean includeInternal) {
        // Passes null for the first two arguments and forwards the flag, returning the client's
        // map unchanged.
        return this.appMeasurement.client.g(null, null, includeInternal);
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        // The blocked-origin, parameter and event checks run in this order, and the first one that
        // fails returns without logging anything.
        if (ConnectorRules.BLOCKED_ORIGINS.contains(origin)) {
            return;
        }
        if (!ConnectorRules.paramsAllowed(params, name)) {
            return;
        }
        if (!ConnectorRules.eventAllowed(origin, name, params)) {
            return;
        }
        if ("clx".equals(origin) && "_ae".equals(name)) {
            // This mutates the caller's Bundle in place, so after an "_ae" event from "clx" the
            // caller's params also hold "_r" = 1.
            params.putLong("_r", 1L);
        }
        l2_2 client = this.appMeasurement.client;
        y1_2 logTask = new y1_2(client, origin, name, params, true);
        // The event is logged as a y1_2 task built with a final argument of true.
        client.b(logTask);
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        return this.appMeasurement.client.c(origin);
    }

    @Override
    public final ListenerHandle registerListener(String origin, AnalyticsEventListener eventListener) {
        Object registration;
        if (ConnectorRules.BLOCKED_ORIGINS.contains(origin)) {
            return null;
        }
        // An empty origin skips the duplicate check below, but it matches neither "fiam" nor
        // "clx", so it still returns null.
        boolean empty = origin.isEmpty();
        // an origin that already has a registration is not registered again
        if (!empty && listeners.containsKey(origin) && listeners.get(origin) != null) {
            return null;
        }
        // Only "fiam" and "clx" get a registration. Any other origin returns null and nothing is
        // stored.
        if ("fiam".equals(origin)) {
            registration = new FiamRegistration(this.appMeasurement, eventListener);
        } else {
            registration = "clx".equals(origin) ? new ClxRegistration(this.appMeasurement, eventListener) : null;
        }
        if (registration == null) {
            return null;
        }
        listeners.put(origin, registration);
        // The handle is created without arguments, so it holds nothing that identifies the origin.
        return new ListenerHandle();
    }

    @Override
    public final void clearConditionalUserProperty(String name) {
        l2_2 client = this.appMeasurement.client;
        // Clearing a property sends only its name, with both other arguments set to null.
        client.b(new f1_2(client, name, null, null));
    }

    @Override
    public final void setConditionalUserProperty(MeasurementConnector.ConditionalProperty property) {
        String origin = property.origin;
        boolean valid = false;
        // A null or empty origin fails validation at once, so the property is dropped.
        if (origin != null && !origin.isEmpty()) {
            Object value = property.value;
            // the value has to survive a serialization round trip
            if ((value == null || serializedCopy(value) != null) && !ConnectorRules.BLOCKED_ORIGINS.contains(origin)) {
                String name = property.name;
                boolean nameAllowed;
                // For example, "_ce1" is accepted from "fcm" or "frc" but rejected from "fiam",
                // while "_ln" is accepted from "fcm" or "fiam" only.
                if ("_ce1".equals(name) || "_ce2".equals(name)) {
                    nameAllowed = origin.equals("fcm") || origin.equals("frc");
                } else if ("_ln".equals(name)) {
                    nameAllowed = origin.equals("fcm") || origin.equals("fiam");
                } else if (ConnectorRules.RESERVED_NAMES.contains(name)) {
                    nameAllowed = false;
                } else {
                    // any other name is allowed unless it matches a reserved pattern
                    nameAllowed = true;
                    Iterator<String> it = ConnectorRules.RESERVED_NAME_PATTERNS.iterator();
                    while (it.hasNext()) {
                        if (name.matches(it.next())) {
                            nameAllowed = false;
                            break;
                        }
                    }
                }
                if (nameAllowed) {
                    String expiredEventName = property.expiredEventName;
                    // Because && binds tighter than ||, a null event name skips both checks. Each
                    // of the three optional events is validated only when it is named.
                    if (expiredEventName == null || ConnectorRules.paramsAllowed(property.expiredEventParams, expiredEventName) && ConnectorRules.eventAllowed(origin, property.expiredEventName, property.expiredEventParams)) {
                        String triggeredEventName = property.triggeredEventName;
                        if (triggeredEventName == null || ConnectorRules.paramsAllowed(property.triggeredEventParams, triggeredEventName) && ConnectorRules.eventAllowed(origin, property.triggeredEventName, property.triggeredEventParams)) {
                            String timedOutEventName = property.timedOutEventName;
                            if (timedOutEventName == null || ConnectorRules.paramsAllowed(property.timedOutEventParams, timedOutEventName) && ConnectorRules.eventAllowed(origin, property.timedOutEventName, property.timedOutEventParams)) {
                                valid = true;
                            }
                        }
                    }
                }
            }
        }
        // An invalid property is dropped with no error or log.
        if (!valid) {
            return;
        }
        // The keys written here are the same keys read back in getConditionalUserProperties.
        Bundle bundle = new Bundle();
        if (origin != null) {
            bundle.putString("origin", origin);
        }
        String name = property.name;
        if (name != null) {
            bundle.putString("name", name);
        }
        Object value = property.value;
        if (value != null) {
            // The value is stored only when it is non-null, and BundleValues.put decides how it is
            // stored.
            BundleValues.put(bundle, value);
        }
        String triggerEventName = property.triggerEventName;
        if (triggerEventName != null) {
            bundle.putString("trigger_event_name", triggerEventName);
        }
        // The numeric and boolean fields are always written, even when they are 0 or false. String
        // and Bundle fields are written only when non-null.
        bundle.putLong("trigger_timeout", property.triggerTimeout);
        String timedOutEventName = property.timedOutEventName;
        if (timedOutEventName != null) {
            bundle.putString("timed_out_event_name", timedOutEventName);
        }
        Bundle timedOutEventParams = property.timedOutEventParams;
        if (timedOutEventParams != null) {
            bundle.putBundle("timed_out_event_params", timedOutEventParams);
        }
        String triggeredEventName = property.triggeredEventName;
        if (triggeredEventName != null) {
            bundle.putString("triggered_event_name", triggeredEventName);
        }
        Bundle triggeredEventParams = property.triggeredEventParams;
        if (triggeredEventParams != null) {
            bundle.putBundle("triggered_event_params", triggeredEventParams);
        }
        bundle.putLong("time_to_live", property.timeToLive);
        String expiredEventName = property.expiredEventName;
        if (expiredEventName != null) {
            bundle.putString("expired_event_name", expiredEventName);
        }
        Bundle expiredEventParams = property.expiredEventParams;
        if (expiredEventParams != null) {
            bundle.putBundle("expired_event_params", expiredEventParams);
        }
        bundle.putLong("creation_timestamp", property.creationTimestamp);
        bundle.putBoolean("active", property.active);
        bundle.putLong("triggered_timestamp", property.triggeredTimestamp);
        l2_2 client = this.appMeasurement.client;
        // The finished Bundle is handed to the client as an e1 task.
        client.b(new e1(client, bundle));
    }

    @Override
    public final ArrayList getConditionalUserProperties(String origin) {
        // The origin is passed through with an empty string as the second argument.
        List<Bundle> bundles = this.appMeasurement.client.f(origin, "");
        ArrayList properties = new ArrayList(bundles.size());
        for (Bundle bundle : bundles) {
            // The bundle, its origin and its name all go through Require.notNull. Every other
            // field falls back to null, 0L or false when its key is absent.
            Require.notNull(bundle);
            MeasurementConnector.ConditionalProperty property = new MeasurementConnector.ConditionalProperty();
            String storedOrigin = BundleValues.get(bundle, "origin", String.class, null);
            Require.notNull(storedOrigin);
            property.origin = storedOrigin;
            String name = BundleValues.get(bundle, "name", String.class, null);
            Require.notNull(name);
            property.name = name;
            property.value = BundleValues.get(bundle, "value", Object.class, null);
            property.triggerEventName = BundleValues.get(bundle, "trigger_event_name", String.class, null);
            property.triggerTimeout = BundleValues.get(bundle, "trigger_timeout", Long.class, 0L);
            property.timedOutEventName = BundleValues.get(bundle, "timed_out_event_name", String.class, null);
            property.timedOutEventParams = BundleValues.get(bundle, "timed_out_event_params", Bundle.class, null);
            property.triggeredEventName = BundleValues.get(bundle, "triggered_event_name", String.class, null);
            property.triggeredEventParams = BundleValues.get(bundle, "triggered_event_params", Bundle.class, null);
            property.timeToLive = BundleValues.get(bundle, "time_to_live", Long.class, 0L);
            property.expiredEventName = BundleValues.get(bundle, "expired_event_name", String.class, null);
            property.expiredEventParams = BundleValues.get(bundle, "expired_event_params", Bundle.class, null);
            // The stored Boolean is unboxed into property.active, with false as the default.
            property.active = BundleValues.get(bundle, "active", Boolean.class, Boolean.FALSE);
            property.creationTimestamp = BundleValues.get(bundle, "creation_timestamp", Long.class, 0L);
            property.triggeredTimestamp = BundleValues.get(bundle, "triggered_timestamp", Long.class, 0L);
            properties.add(property);
        }
        return properties;
    }

    public AppMeasurementBridge(MeasurementSdkHandle sdkHandle) {
        // The handle is checked before it is stored, and the listener map starts empty.
        Require.notNull(sdkHandle);
        this.appMeasurement = sdkHandle;
        this.listeners = new ConcurrentHashMap();
    }

    // Copies the value through Java serialization; null means it could not be copied.
    private static Object serializedCopy(Object value) {
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        try {
            Object copy;
            try {
                // The value is written to an in-memory byte array and read straight back, so the
                // copy shares no references with the original.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.flush();
                in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
                copy = in.readObject();
            } catch (Throwable e) {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                throw e;
            }
            // A value that cannot be serialized, such as a String field inside a non-Serializable
            // object, raises NotSerializableException, which is an IOException. That gives null,
            // as does a ClassNotFoundException or an IOException from close. Other throwables
            // propagate.
            out.close();
            in.close();
            return copy;
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
