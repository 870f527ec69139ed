/*
 * Wraps a list of notification structures that Gson fills from the "KapchatNotificationStructure"
 * key; the list stays null if that key is absent.
 */
package com.solnebex.kapchatsdk;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KapchatNotifcationParse {
    @SerializedName(value = "KapchatNotificationStructure")
    public ArrayList<KapchatNotificationStructure> list;

    public ArrayList<KapchatNotificationStructure> getList() {
        return list;
    }

    public void setList(ArrayList<KapchatNotificationStructure> list) {
        this.list = list;
    }
}
