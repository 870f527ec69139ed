/*
 * Holds a return/exchange response: the order being handled, the list of selectable reasons, a
 * reason heading, a return-policy block, an action string and an ETA. Gson fills the fields from
 * the JSON keys named in the annotations. The Parcelable methods let the whole object graph be
 * passed between Android components, and the constructor reads the fields in exactly the order
 * writeToParcel writes them. The convenience getters reach into the nested order info. When that
 * object is absent they fall back to an empty string, false or null, so callers need not call
 * hasOrderInfo first.
 */
package com.torsalix.bb2coreModule.model.returnexchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.model.CategoryWiseGroupItemsBB2;
import com.torsalix.bb2coreModule.model.EtaBB2;
import com.torsalix.bb2coreModule.model.ReturnExchangeOrderInfoBB2;
import com.torsalix.bb2coreModule.model.entity.SlotDisplayBB2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReturnExchangeItemsApiResponseBB2 implements Parcelable {
    @SerializedName("order")
    private ReturnExchangeOrderInfoBB2 returnExchangeOrderInfoBB2;
    @SerializedName("reasons")
    private ArrayList<ReturnExchangeReasonBB2> returnExchangeReasonsList;
    @SerializedName("ss_action")
    private String ssAction;
    @SerializedName("reason_title")
    private String reasonTitle;
    @SerializedName("return_policy")
    private ReturnPolicyBB2 returnPolicy;
    @SerializedName("eta")
    private EtaBB2 orderEtaBB2;

    /**
     * Android uses this to rebuild instances from a Parcel. It delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ReturnExchangeItemsApiResponseBB2> CREATOR =
            new Parcelable.Creator<ReturnExchangeItemsApiResponseBB2>() {
                @Override
                public ReturnExchangeItemsApiResponseBB2 createFromParcel(Parcel source) {
                    return new ReturnExchangeItemsApiResponseBB2(source);
                }

                @Override
                public ReturnExchangeItemsApiResponseBB2[] newArray(int size) {
                    return new ReturnExchangeItemsApiResponseBB2[size];
                }
            };

    /**
     * Reads in the same sequence writeToParcel writes: title, policy, order info, reasons list,
     * action, then ETA. Reordering one side without the other shifts every later field. Each
     * nested object is read with its own class's loader so the framework can locate its CREATOR. A
     * null reasons list written by writeTypedList comes back as null.
     */
    public ReturnExchangeItemsApiResponseBB2(Parcel source) {
        this.reasonTitle = source.readString();
        this.returnPolicy = source.readParcelable(ReturnPolicyBB2.class.getClassLoader());
        this.returnExchangeOrderInfoBB2 = source.readParcelable(ReturnExchangeOrderInfoBB2.class.getClassLoader());
        this.returnExchangeReasonsList = source.createTypedArrayList(ReturnExchangeReasonBB2.CREATOR);
        this.ssAction = source.readString();
        this.orderEtaBB2 = source.readParcelable(EtaBB2.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.reasonTitle);
        parcel.writeParcelable(this.returnPolicy, flag);
        parcel.writeParcelable(this.returnExchangeOrderInfoBB2, flag);
        parcel.writeTypedList(this.returnExchangeReasonsList);
        parcel.writeString(this.ssAction);
        parcel.writeParcelable(this.orderEtaBB2, flag);
    }

    public ReturnExchangeOrderInfoBB2 getReturnExchangeOrderInfoBB2() {
        return returnExchangeOrderInfoBB2;
    }

    public ArrayList<ReturnExchangeReasonBB2> getReturnExchangeReasonsList() {
        return returnExchangeReasonsList;
    }

    public String getSsAction() {
        return ssAction;
    }

    public ReturnPolicyBB2 getReturnPolicy() {
        return returnPolicy;
    }

    public EtaBB2 getOrderEtaBB2() {
        return orderEtaBB2;
    }

    /**
     * Returns false when the order info is missing; otherwise it takes the nested object's value.
     */
    public boolean isExpress() {
        return hasOrderInfo()
            && getReturnExchangeOrderInfoBB2().isExpress();
    }

    /**
     * Returns an empty string rather than null when the order info is missing. getOrderId and
     * getOrderStatus follow the same pattern.
     */
    public String getOrderNumber() {
        return hasOrderInfo()? getReturnExchangeOrderInfoBB2().getOrderNumber()
                : "";
    }

    public String getOrderId() {
        return hasOrderInfo()? getReturnExchangeOrderInfoBB2().getOrderId()
                : "";
    }

    public String getOrderStatus() {
        return hasOrderInfo()? getReturnExchangeOrderInfoBB2().getOrderStatus()
                : "";
    }

    /**
     * Unlike the string getters, this returns null when the order info is missing, so callers must
     * check the result. getCategoryWiseGroupItemsBB2 does the same.
     */
    public SlotDisplayBB2 getSlotDisplayBB2() {
        return hasOrderInfo() ? getReturnExchangeOrderInfoBB2().getSlotDisplayBB2()
                : null;
    }

    public ArrayList<CategoryWiseGroupItemsBB2> getCategoryWiseGroupItemsBB2() {
        return hasOrderInfo() ? getReturnExchangeOrderInfoBB2().getCategoryWiseGroupItems()
                : null;
    }

    /**
     * Every delegating getter above relies on this check.
     */
    public boolean hasOrderInfo() {
        return getReturnExchangeOrderInfoBB2() != null;
    }
}
