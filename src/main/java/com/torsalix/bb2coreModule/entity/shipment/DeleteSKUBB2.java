package com.torsalix.bb2coreModule.entity.shipment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The items to take out of a potential order, by sku id.
 */
public class DeleteSKUBB2 {

    @SerializedName("items")
    private ArrayList<String> items;

    public DeleteSKUBB2(ArrayList<String> items) {
        this.items = items;
    }

    public ArrayList<String> getItems() {
        return items;
    }
}
