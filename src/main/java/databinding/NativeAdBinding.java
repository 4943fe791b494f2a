/*
 * Inflates the native ad layout without a parent and exposes the NativeAdView root plus its icon,
 * headline, body and call-to-action views, all looked up once in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.alledor.draw.R;
import com.google.android.gms.ads.nativead.NativeAdView;

/** Views of native_ad: the NativeAdView root and the asset views LauncherActivity fills. */
public final class NativeAdBinding {
    public final NativeAdView rootView;
    public final ImageView adIcon;
    public final TextView adHeadline;
    public final TextView adBody;
    public final TextView adCallToAction;

    private NativeAdBinding(NativeAdView rootView) {
        this.rootView = rootView;
        adIcon = rootView.findViewById(R.id.ad_icon);
        adHeadline = rootView.findViewById(R.id.ad_headline);
        adBody = rootView.findViewById(R.id.ad_body);
        adCallToAction = rootView.findViewById(R.id.ad_call_to_action);
    }

    public NativeAdView getRoot() {
        return rootView;
    }

    public static NativeAdBinding inflate(LayoutInflater inflater) {
        // The layout's root element must be a NativeAdView or the cast throws; with no parent, the
        // caller adds the returned root to a container itself.
        return new NativeAdBinding((NativeAdView) inflater.inflate(R.layout.native_ad, null, false));
    }
}
