/*
 * Constructing it is the registration: the listener's onEvent, taking origin, name and params,
 * becomes sdk.client's event callback. Both the sdk and the listener are kept in final fields.
 */
package connectorsupport;

import connectorlisteners.AnalyticsEventListener;

import measurementapi.MeasurementSdkHandle;

/** The event listener registered for the crash-reporting origin "clx". */
public final class ClxRegistration {
    public final MeasurementSdkHandle sdk;
    public final AnalyticsEventListener listener;

    public ClxRegistration(MeasurementSdkHandle sdk, AnalyticsEventListener listener) {
        this.sdk = sdk;
        this.listener = listener;
        // The listener hears of every event logged through this client from now on.
        sdk.client.registerOnEventListener(listener::onEvent);
    }
}
