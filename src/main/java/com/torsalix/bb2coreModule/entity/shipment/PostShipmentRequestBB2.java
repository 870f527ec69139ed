package com.torsalix.bb2coreModule.entity.shipment;

/**
 * The delivery slots chosen for a potential order's shipments; its fields come with the screen
 * that sends it.
 */
public class PostShipmentRequestBB2 {
}
