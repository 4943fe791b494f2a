// Stand-in for Play Billing's Purchase: the purchase JSON as the store sends it (field c).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final JSONObject c;

    /**
     * Unlike Play Billing's, takes no signature and offers no getters.
     */
    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + c;
    }
}
