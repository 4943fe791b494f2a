/*
 * Same shape as ClxRegistration: the constructor itself registers listener::onEvent on sdk.client,
 * so every instance has already requested its registration. sdk and listener stay in final fields.
 */
package connectorsupport;

import connectorlisteners.AnalyticsEventListener;

import measurementapi.MeasurementSdkHandle;

/** The event listener registered for the in-app messaging origin "fiam". */
public final class FiamRegistration {
    public final MeasurementSdkHandle sdk;
    public final AnalyticsEventListener listener;

    public FiamRegistration(MeasurementSdkHandle sdk, AnalyticsEventListener listener) {
        this.sdk = sdk;
        this.listener = listener;
        // The listener hears of every event logged through this client from now on.
        sdk.client.registerOnEventListener(listener::onEvent);
    }
}
