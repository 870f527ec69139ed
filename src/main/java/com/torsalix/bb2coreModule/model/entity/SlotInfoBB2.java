/*
 * Groups delivery slots under one day; Gson parses it from JSON and Android passes it as a
 * Parcelable. getFlattenedSlotGroupList walks a list of these days and uses getGroupedSlotMap to
 * label each day's usable slots. It emits one flat list of String headers, each followed by its
 * SlotBB2 items. hasSlots guards both methods against null or empty slot lists.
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

public class SlotInfoBB2 implements Parcelable {

    @SerializedName("slots")
    private List<SlotBB2> slotBB2List;

    @SerializedName("sd_str")
    private String sdStr;

    @SerializedName("slot_start_date")
    private String slotDate;

    @SerializedName("day")
    private String slotDay;

    /**
     * Never returns null: null or empty input gives an empty list, and null or slotless days are
     * skipped. For a day labelled "Tomorrow" whose slots have capacities 1, 0 and 2, the result
     * gains ["Tomorrow", s1, s3]. Unlike the SlotBB2 version, a day whose key is empty adds
     * neither its header nor its slots.
     */
    public static List<Object> getFlattenedSlotGroupList(List<SlotInfoBB2> slotInfoBB2List) {
        List<Object> slotGroupList = new LinkedList<>();
        if (slotInfoBB2List == null || slotInfoBB2List.isEmpty()) return slotGroupList;

        for (SlotInfoBB2 slotInfoBB2 : slotInfoBB2List) {

            if(slotInfoBB2 == null || !slotInfoBB2.hasSlots()) continue;

            LinkedHashMap<String, List<SlotBB2>> groupedSlots = getGroupedSlotMap(slotInfoBB2);


            for (Map.Entry<String, List<SlotBB2>> entry : groupedSlots.entrySet()) {

                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)){
                    slotGroupList.add(key);
                    List<SlotBB2> value = entry.getValue();
                    slotGroupList.addAll(value);
                }
            }
        }
        return slotGroupList;
    }

    /**
     * Every slot of one SlotInfoBB2 gets the same key, so the map holds at most one entry, and
     * none when every slot has capacity 0. The key is the day, or else the getCurrentDateAndDay
     * form of slot_start_date, or else "".
     */
    private static LinkedHashMap<String, List<SlotBB2>> getGroupedSlotMap(SlotInfoBB2 slotInfoBB2) {
        LinkedHashMap<String, List<SlotBB2>> groupedSlots = new LinkedHashMap<>();
        if (slotInfoBB2 == null || !slotInfoBB2.hasSlots()) return groupedSlots;

        for (SlotBB2 slotBB2 : slotInfoBB2.getSlotBB2List()) {
            // Slots with zero capacity are left out of the result entirely.
            if(slotBB2.getCapacity()==0) continue;

            String keyDay;

            if(!TextUtils.isEmpty(slotInfoBB2.getSlotDay())){
                keyDay = slotInfoBB2.getSlotDay();
            }
            else if(!TextUtils.isEmpty(slotInfoBB2.slotDate)){
                keyDay = BBUtilsBB2.getCurrentDateAndDay(slotInfoBB2.slotDate);
            }
            else
            {
                keyDay="";
            }

            List<SlotBB2> slotGroup = groupedSlots.get(keyDay);
            if (slotGroup == null) {
                slotGroup = new LinkedList<>();
                groupedSlots.put(keyDay, slotGroup);
            }
            slotGroup.add(slotBB2);
        }
        return groupedSlots;
    }

    public boolean hasSlots() {
        return slotBB2List != null && !slotBB2List.isEmpty();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Slots are written with writeTypedList and read back with createTypedArrayList and
     * SlotBB2.CREATOR. The order of the strings after them must match the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.slotBB2List);
        dest.writeString(this.sdStr);
        dest.writeString(this.slotDate);
        dest.writeString(this.slotDay);
    }


    public SlotInfoBB2(Parcel in) {
        this.slotBB2List = in.createTypedArrayList(SlotBB2.CREATOR);
        this.sdStr = in.readString();
        this.slotDate = in.readString();
        this.slotDay = in.readString();
    }

    public static final Creator<SlotInfoBB2> CREATOR = new Creator<SlotInfoBB2>() {
        @Override
        public SlotInfoBB2 createFromParcel(Parcel source) {
            return new SlotInfoBB2(source);
        }

        @Override
        public SlotInfoBB2[] newArray(int size) {
            return new SlotInfoBB2[size];
        }
    };

    public String getSdStr() {
        return sdStr;
    }

    public List<SlotBB2> getSlotBB2List() {
        return slotBB2List;
    }

    public String getSlotDate() {
        return slotDate;
    }

    public String getSlotDay() {
        return slotDay;
    }

    /**
     * Holds the same fixed split-shipment note as SlotBB2.SlotFooter, but the two are separate
     * types.
     */
    public static class SlotFooter {
        public SlotFooter() {
        }

        public String footerText = "Note: Selecting the slot may split your order into two shipments";
    }
}
