/*
 * Holds one order line (prefixed SKU id, quantity and sale price) for AppsFlyer's af_content
 * attribute. toString renders an item as a JSON object with keys id, quantity and item_price, and
 * toJsonString joins those strings into one bracketed, comma-separated string.
 */
package com.torsalix.bb2coreModule.analytics.AppsFlyer;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class AppsflyerContentData {
    @SerializedName("id")
    private String id;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("item_price")
    private double salePrice;

    public AppsflyerContentData(String id, int quantity, double salePrice) {
        this.id = id;
        this.quantity = quantity;
        this.salePrice = salePrice;
    }

    private AppsflyerContentData(){}

    public static String toJsonString(ArrayList<AppsflyerContentData> list){
        if (list == null)
            list = new ArrayList<>();
        // Arrays.toString calls each element's toString, so two items give "[{...}, {...}]" and a
        // null or empty list gives "[]".
        return Arrays.toString(list.toArray());
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is swallowed, so whatever keys were already added are still returned.
        try {
            jsonObject.put("id", id);
            jsonObject.put("quantity", quantity);
            jsonObject.put("item_price", salePrice);
        } catch (JSONException e) {
        }
        // Produces the object's JSON text through the New Relic instrumentation wrapper.
        return JSONObjectInstrumentation.toString(jsonObject);
    }
}
