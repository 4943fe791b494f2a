// Stand-in for Play Billing's ProxyBillingActivity, the buy-intent host. The stand-in store never
// returns a buy intent, so nothing starts it.
package com.android.billingclient.api;

import android.app.Activity;

/**
 * Empty, unlike Play Billing's activity.
 */
public class ProxyBillingActivity extends Activity {
}
