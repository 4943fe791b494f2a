// Stand-in for the Mobile Ads SDK's internal request-parcel factory; the plain loaders take the
// request data as it is.
package adclient;

import android.content.Context;

public final class RequestMapper {
    public static RequestData toRequestParcel(Context context, RequestData data) {
        return data;
    }
}
