/*
 * Models one delivery time slot that Gson parses from JSON and that Android passes between
 * components as a Parcelable. The static getFlattenedSlotGroupList uses getGroupedSlotMap to
 * bucket slots by slot_date. It then flattens the buckets into one list that mixes String date
 * headers with SlotBB2 items. Two slots are equal when their slot date and slot id match.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.torsalix.bb2coreModule.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SlotBB2 implements Parcelable {

    @SerializedName("slot")
    private String slotTime;
    @SerializedName("available")
    private boolean available;
    @SerializedName("bb_star_avail")
    private boolean isSlotAvailableForBBStar;
    @SerializedName("capacity")
    private int capacity = 1;
    @SerializedName("show_express")
    private boolean showExpress;
    @SerializedName("sd_str")
    private String slotDateString;
    @SerializedName("eta_time")
    private String etaTime;

    @SerializedName("slot_date")
    private String slotDate;
    @SerializedName("is_default")
    private boolean isDefault;
    @SerializedName("is_priority_slot")
    private boolean isPrioritySlot;
    @SerializedName("slot_id")
    private int slotId;
    @SerializedName("is_repeated")
    private boolean isRepeated;
    @SerializedName("priority_slot_message")
    private String prioritySlotMessage;
    private String shipmentId;
    @SerializedName("slot_blocked")
    private boolean slotBlocked;
    @SerializedName("time_of_the_day")
    private String timeOfTheDay;
    @SerializedName("blocked")
    private boolean blocked;
    @SerializedName("template_slot_id")
    private int templateSlotId;
    @SerializedName("slot_definition_id")
    private int slotDefinitionId;
    @SerializedName("slot_start_date")
    private String slotStartDate;
    @SerializedName("day")
    private String slotDay;

    public SlotBB2() {
    }

    /**
     * Returns headers and slots interleaved: each non-empty date key is added as a String,
     * followed by its slots in input order. Groups follow the order in which each date first
     * appears, so slots dated A, B, A give [A, s1, s3, B, s2]. A group whose key is null or empty
     * still adds its slots, only without a header before them. The input must not be null, because
     * the for-each in getGroupedSlotMap would throw.
     */
    public static List<Object> getFlattenedSlotGroupList(List<SlotBB2> slotBB2List) {
        List<Object> slotGroupList = new LinkedList<>();
        LinkedHashMap<String, List<SlotBB2>> groupedSlots = getGroupedSlotMap(slotBB2List);

        for (Map.Entry<String, List<SlotBB2>> entry : groupedSlots.entrySet()) {

            String key = entry.getKey();
            if (!TextUtils.isEmpty(key))
                slotGroupList.add(key);

            List<SlotBB2> value = entry.getValue();
            slotGroupList.addAll(value);
        }
        return slotGroupList;
    }

    /**
     * The LinkedHashMap keeps groups in the order their date first appears. A null slot date is a
     * valid key and forms its own group.
     */
    private static LinkedHashMap<String, List<SlotBB2>> getGroupedSlotMap(List<SlotBB2> slotBB2List) {
        LinkedHashMap<String, List<SlotBB2>> groupedSlots = new LinkedHashMap<>();
        for (SlotBB2 slotBB2 : slotBB2List) {
            List<SlotBB2> slotGroup = groupedSlots.get(slotBB2.getSlotDate());
            if (slotGroup == null) {
                slotGroup = new LinkedList<>();
                groupedSlots.put(slotBB2.getSlotDate(), slotGroup);
            }
            slotGroup.add(slotBB2);
        }
        return groupedSlots;
    }


    /**
     * Two slots match when their slot dates are equal and their ids match; TextUtils.equals treats
     * two nulls as equal. Other fields, such as availability or capacity, play no part. Any
     * argument that is not a SlotBB2 falls back to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SlotBB2) {
            SlotBB2 slot = (SlotBB2) obj;
            return TextUtils.equals(slotDate, slot.getSlotDate()) && slotId == slot.getSlotId();
        }
        return super.equals(obj);
    }

    /**
     * Prefers the day label, so day "Tomorrow" and slot "7-9 AM" give "Tomorrow 7-9 AM". Otherwise
     * it uses whatever BBUtilsBB2.getCurrentDateAndDay returns for slotStartDate, and it returns
     * null when both are empty.
     */
    public String getFormattedSlotString() {

         String fromday = getSlotDay();
         String fromDate = BBUtilsBB2.getCurrentDateAndDay(getSlotStartDate());
         String time=getSlotTime();

         if(!TextUtils.isEmpty(fromday))
         {
           return fromday + " " +time;
         }
         else if(!TextUtils.isEmpty(fromDate))

         {
             return fromDate + " " +time;
         }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as one byte, 1 or 0. The sequence must stay identical to the reads
     * in SlotBB2(Parcel), so a new field has to be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.slotTime);
        dest.writeByte(available ? (byte) 1 : (byte) 0);
        dest.writeByte(isSlotAvailableForBBStar ? (byte) 1 : (byte) 0);
        dest.writeInt(this.capacity);
        dest.writeByte(showExpress ? (byte) 1 : (byte) 0);
        dest.writeString(this.slotDateString);
        dest.writeString(this.etaTime);
        dest.writeString(this.slotDate);
        dest.writeByte(isDefault ? (byte) 1 : (byte) 0);
        dest.writeByte(isPrioritySlot ? (byte) 1 : (byte) 0);
        dest.writeInt(this.slotId);
        dest.writeByte(isRepeated ? (byte) 1 : (byte) 0);
        dest.writeString(this.prioritySlotMessage);
        dest.writeString(this.shipmentId);
        dest.writeByte(slotBlocked ? (byte) 1 : (byte) 0);
        dest.writeString(this.timeOfTheDay);
        dest.writeByte(blocked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.templateSlotId);
        dest.writeInt(this.slotDefinitionId);
        dest.writeString(this.slotStartDate);
        dest.writeString(this.slotDay);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and any non-zero byte
     * becomes true.
     */
    public SlotBB2(Parcel in) {
        this.slotTime = in.readString();
        this.available = in.readByte() != 0;
        this.isSlotAvailableForBBStar = in.readByte() != 0;
        this.capacity = in.readInt();
        this.showExpress = in.readByte() != 0;
        this.slotDateString = in.readString();
        this.etaTime = in.readString();
        this.slotDate = in.readString();
        this.isDefault = in.readByte() != 0;
        this.isPrioritySlot = in.readByte() != 0;
        this.slotId = in.readInt();
        this.isRepeated = in.readByte() != 0;
        this.prioritySlotMessage = in.readString();
        this.shipmentId = in.readString();
        this.slotBlocked = in.readByte() != 0;
        this.timeOfTheDay = in.readString();
        this.blocked = in.readByte() != 0;
        this.templateSlotId = in.readInt();
        this.slotDefinitionId = in.readInt();
        this.slotStartDate = in.readString();
        this.slotDay = in.readString();
    }

    /**
     * Required by the Parcelable contract. SlotInfoBB2 also passes it to createTypedArrayList to
     * rebuild its slot list.
     */
    public static final Creator<SlotBB2> CREATOR = new Creator<SlotBB2>() {
        @Override
        public SlotBB2 createFromParcel(Parcel source) {
            return new SlotBB2(source);
        }

        @Override
        public SlotBB2[] newArray(int size) {
            return new SlotBB2[size];
        }
    };

    public int getCapacity() {
        return capacity;
    }

    public String getEtaTime() {
        return etaTime;
    }

    public String getPrioritySlotMessage() {
        return prioritySlotMessage;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public String getSlotDate() {
        return slotDate;
    }

    public String getSlotDateString() {
        return slotDateString;
    }

    public String getSlotDay() {
        return slotDay;
    }

    public int getSlotDefinitionId() {
        return slotDefinitionId;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getSlotStartDate() {
        return slotStartDate;
    }

    public String getSlotTime() {
        return slotTime;
    }

    public int getTemplateSlotId() {
        return templateSlotId;
    }

    public String getTimeOfTheDay() {
        return timeOfTheDay;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isPrioritySlot() {
        return isPrioritySlot;
    }

    public boolean isRepeated() {
        return isRepeated;
    }

    public boolean isShowExpress() {
        return showExpress;
    }

    public boolean isSlotAvailableForBBStar() {
        return isSlotAvailableForBBStar;
    }

    public boolean isSlotBlocked() {
        return slotBlocked;
    }


    /**
     * Only four fields can be changed after parsing: available, shipmentId, slotDateString and
     * slotStartDate. The fields used by equals, slotDate and slotId, have no setters.
     */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    public void setSlotDateString(String slotDateString) {
        this.slotDateString = slotDateString;
    }

    public void setSlotStartDate(String slotStartDate) {
        this.slotStartDate = slotStartDate;
    }

    /**
     * Holds a fixed note about split shipments. It carries no slot data and is not Parcelable.
     */
    public static class SlotFooter {
        public SlotFooter() {
        }

        public String footerText = "Note: Selecting the slot may split your order into two shipments";
    }
}
