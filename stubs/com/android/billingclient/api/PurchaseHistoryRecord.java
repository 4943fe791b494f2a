// Stand-in for Play Billing's PurchaseHistoryRecord: a past purchase's JSON; a() lists its products.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseHistoryRecord {
    private final String json;

    /**
     * Takes no signature and doesn't parse here, unlike Play Billing's, which throws JSONException
     * on bad JSON.
     */
    public PurchaseHistoryRecord(String json) {
        this.json = json;
    }

    public List<String> a() {
        List<String> products = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray ids = object.optJSONArray("productIds");
            if (ids != null) {
                for (int i = 0; i < ids.length(); i++) {
                    products.add(ids.optString(i));
                }
            } else if (object.has("productId")) {
                products.add(object.optString("productId"));
            }
        } catch (JSONException ignored) {
            // a record that isn't JSON names no product
        }
        return products;
    }
}
