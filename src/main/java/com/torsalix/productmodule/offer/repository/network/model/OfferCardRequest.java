/*
 * Holds the body of an offer-cards request: a city id, a SKU id and a visibility map, set through
 * setters before the object is posted.
 */
package com.torsalix.productmodule.offer.repository.network.model;

import java.util.HashMap;

public class OfferCardRequest {
    private int sa_city_id;
    private int sku_id;
    private HashMap<String, Object> visibility;

    public int getSku() {
        return sku_id;
    }

    public HashMap<String, Object> getVisibility() {
        return visibility;
    }



    public void setSa_city_id(int sa_city_id) {
        this.sa_city_id = sa_city_id;
    }

    /**
     * Writes to the sku_id field, though the accessor pair is named for sku.
     */
    public void setSku(int sku) {
        this.sku_id = sku;
    }

    public void setVisibility(HashMap<String,Object> visibility) {
        this.visibility = visibility;
    }
}
