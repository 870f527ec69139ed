package com.torsalix.bb2coreModule.appDataDynamic.models;

import com.google.gson.annotations.SerializedName;

/**
 * An order waiting for the member's feedback. isFeedbackDialogShown is kept locally in the stored
 * copy of the list.
 */
public class OrderFeedbackBB2 {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("is_feedback_dialog_shown")
    private boolean isFeedbackDialogShown;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public boolean isFeedbackDialogShown() {
        return isFeedbackDialogShown;
    }

    public void setFeedbackDialogShown(boolean feedbackDialogShown) {
        isFeedbackDialogShown = feedbackDialogShown;
    }
}
