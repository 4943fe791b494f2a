// Stand-in for Play Billing's SkuDetails; PlayBillingHelper only names the type (it buys through
// ProductDetails).
package com.android.billingclient.api;

/**
 * Empty here, unlike Play Billing's.
 */
public final class SkuDetails {
}
