/*
 * Represents one shipment from a Gson-parsed response, with its list of items, its available slots
 * and its charges, and passes it between Android components as a Parcelable. writeToParcel writes
 * the nested item and slot lists, then the scalar fields, then the chosen slot, and the Parcel
 * constructor reads them back in that same order. selectedSlot is the only field without Gson
 * annotations. It is assigned through its setter and kept across parcels. Accessors return and
 * store references directly, so lists shared with callers stay shared.
 */
package com.torsalix.bb2coreModule.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShipmentBB2 implements Parcelable {

    /**
     * Starts null, not empty, so callers must handle null until Gson or the parcel sets it; a null
     * list written with writeTypedList is read back as null.
     */
    @Expose
    @SerializedName("items")
    private List<ItemBB2> items = null;
    @Expose
    @SerializedName("slots")
    private ArrayList<SlotInfoBB2> slots = null;
    @Expose
    @SerializedName("shipment_name")
    private String shipmentName;
    @Expose
    @SerializedName("delivery_charge")
    private String deliveryCharge;
    @Expose
    @SerializedName("sa_id")
    private int saId;
    @Expose
    @SerializedName("dm_id")
    private int dmId;
    @Expose
    @SerializedName("shop_for_more")
    private String shopForMore;
    @Expose
    @SerializedName("help_page")
    private String helpPage;
    @Expose
    @SerializedName("tot")
    private String tot;
    /**
     * Nothing here keeps itemCount equal to items.size(); setItems and setItemCount change them
     * independently.
     */
    @Expose
    @SerializedName("item_count")
    private int itemCount;
    @Expose
    @SerializedName("shipment_type")
    private String shipmentType;
    @Expose
    @SerializedName("shipment_id")
    private String shipmentId;
    /**
     * Kept as a double, unlike deliveryCharge and tot, which stay strings; the parcel writes and
     * reads it with writeDouble and readDouble.
     */
    @Expose
    @SerializedName("contactless_charge")
    private double contactlessCharge;
    @Expose
    @SerializedName("faq")
    private String faq;

    /**
     * Holds the slot chosen for this shipment, which is a SlotBB2, while slots holds SlotInfoBB2
     * entries.
     */
    private SlotBB2 selectedSlot;

    public ShipmentBB2(Parcel in) {
        // Reads the two typed lists first, using each element type's CREATOR, because
        // writeToParcel writes them first.
        items = in.createTypedArrayList(ItemBB2.CREATOR);
        slots = in.createTypedArrayList(SlotInfoBB2.CREATOR);
        shipmentName = in.readString();
        deliveryCharge = in.readString();
        saId = in.readInt();
        dmId = in.readInt();
        shopForMore = in.readString();
        helpPage = in.readString();
        tot = in.readString();
        itemCount = in.readInt();
        shipmentType = in.readString();
        shipmentId = in.readString();
        contactlessCharge = in.readDouble();
        faq = in.readString();
        // Read last with SlotBB2's class loader, because writeParcelable stores the concrete class
        // name that is needed to find its creator; a null slot round-trips as null.
        selectedSlot = in.readParcelable(SlotBB2.class.getClassLoader());
    }

    public static final Creator<ShipmentBB2> CREATOR = new Creator<ShipmentBB2>() {
        @Override
        public ShipmentBB2 createFromParcel(Parcel in) {
            return new ShipmentBB2(in);
        }

        @Override
        public ShipmentBB2[] newArray(int size) {
            return new ShipmentBB2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel format: both lists, then the strings, ints and the double
        // in field order, then selectedSlot, and the Parcel constructor must match it step for
        // step.
        dest.writeTypedList(items);
        dest.writeTypedList(slots);
        dest.writeString(shipmentName);
        dest.writeString(deliveryCharge);
        dest.writeInt(saId);
        dest.writeInt(dmId);
        dest.writeString(shopForMore);
        dest.writeString(helpPage);
        dest.writeString(tot);
        dest.writeInt(itemCount);
        dest.writeString(shipmentType);
        dest.writeString(shipmentId);
        dest.writeDouble(contactlessCharge);
        dest.writeString(faq);
        // Passes the caller's flags on to the nested slot so it is written under the same
        // conditions as this shipment.
        dest.writeParcelable(selectedSlot, flags);
    }

    public double getContactlessCharge() {
        return contactlessCharge;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public int getDmId() {
        return dmId;
    }

    public String getFaq() {
        return faq;
    }

    public String getHelpPage() {
        return helpPage;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this shipment, and the
     * value may be null.
     */
    public List<ItemBB2> getItems() {
        return items;
    }

    public int getSaId() {
        return saId;
    }

    public SlotBB2 getSelectedSlot() {
        return selectedSlot;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public String getShipmentName() {
        return shipmentName;
    }

    public String getShipmentType() {
        return shipmentType;
    }

    public String getShopForMore() {
        return shopForMore;
    }

    /**
     * Also returns the live list, typed as ArrayList to match what createTypedArrayList produces
     * when the shipment is read from a parcel.
     */
    public ArrayList<SlotInfoBB2> getSlots() {
        return slots;
    }

    public String getTot() {
        return tot;
    }

    public void setContactlessCharge(double contactlessCharge) {
        this.contactlessCharge = contactlessCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDmId(int dmId) {
        this.dmId = dmId;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setHelpPage(String helpPage) {
        this.helpPage = helpPage;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<ItemBB2> items) {
        this.items = items;
    }

    public void setSaId(int saId) {
        this.saId = saId;
    }

    /**
     * Changes only the chosen slot; nothing checks that it belongs to slots.
     */
    public void setSelectedSlot(SlotBB2 selectedSlot) {
        this.selectedSlot = selectedSlot;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    public void setShipmentName(String shipmentName) {
        this.shipmentName = shipmentName;
    }

    public void setShipmentType(String shipmentType) {
        this.shipmentType = shipmentType;
    }

    public void setShopForMore(String shopForMore) {
        this.shopForMore = shopForMore;
    }

    public void setSlots(ArrayList<SlotInfoBB2> slots) {
        this.slots = slots;
    }

    public void setTot(String tot) {
        this.tot = tot;
    }
}
