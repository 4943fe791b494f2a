// Stand-in for the measurement SDK handle (AppMeasurementSdk): wraps the measurement client.
package measurementapi;

import com.google.android.gms.internal.measurement.l2_2;

public final class MeasurementSdkHandle {
    public final l2_2 client;

    public MeasurementSdkHandle(l2_2 client) {
        this.client = client;
    }
}
