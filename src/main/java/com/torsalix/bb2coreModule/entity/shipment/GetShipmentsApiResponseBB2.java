package com.torsalix.bb2coreModule.entity.shipment;

import com.torsalix.bb2coreModule.model.entity.ShipmentBB2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The shipments of a potential order with their delivery slots.
 */
public class GetShipmentsApiResponseBB2 {

    @SerializedName("shipments")
    private ArrayList<ShipmentBB2> shipments;

    public ArrayList<ShipmentBB2> getShipments() {
        return shipments;
    }
}
