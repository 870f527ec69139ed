package com.torsalix.homemodule.models.ceefeedback;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The order summary the feedback dialog shows: the orders asked about.
 */
public class CeeFeedbackOrderSummaryBB2 {

    @SerializedName("orders")
    private ArrayList<CeeFeedbackOrderDataBB2> ceeFeedbackOrderDataList;

    public ArrayList<CeeFeedbackOrderDataBB2> getCeeFeedbackOrderDataList() {
        return ceeFeedbackOrderDataList;
    }
}
