package com.torsalix.homemodule.models.ceefeedback;

import com.google.gson.annotations.SerializedName;

/**
 * One order or case the feedback dialog asks about: its ids, delivery date and time, value and
 * item count, and whether the dialog was already shown for it.
 */
public class CeeFeedbackOrderDataBB2 {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_number")
    private String orderNumber;

    @SerializedName("date")
    private String date;

    @SerializedName("time")
    private String time;

    @SerializedName("order_value")
    private double orderValue;

    @SerializedName("item_count")
    private int itemCount;

    @SerializedName("feedback_dialog_shown")
    private boolean feedbackDialogShown;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public double getOrderValue() {
        return orderValue;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setFeedbackDialogShown(boolean feedbackDialogShown) {
        this.feedbackDialogShown = feedbackDialogShown;
    }
}
