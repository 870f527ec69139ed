/*
 * Holds the money amounts of a potential order: Gson fills them from JSON, and the class is a
 * Parcelable so it can move between Android components. The Parcel constructor reads the fields in
 * the same order that writeToParcel writes them, and CREATOR hands both directions to the
 * platform. The wallet and NeuCoins amounts are boxed Doubles, so a key missing from the JSON
 * leaves them null instead of zero.
 */
package com.torsalix.bb2coreModule.entity.potentialorder;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Amounts of a potential order.
 */
public class OrderDetailsBB2 implements Parcelable {

    @SerializedName("sub_total")
    private double subTotal;

    @SerializedName("delivery_charge")
    private double deliveryCharge;

    @SerializedName("calculated_delivery_charge")
    private double calculatedDeliveryCharge;

    /**
     * Unlike the other amounts, this is kept as a String exactly as the server sends it. Nothing
     * here parses it as a number.
     */
    @SerializedName("delivery_charge_discount")
    private String deliveryChargeDiscount;

    @SerializedName("delivery_charge_discount_message")
    private String deliveryChargeDiscountMessage;

    @SerializedName("wallet_used")
    private Double walletUsed;

    @SerializedName("neucoins_used")
    private Double neucoinsUsed;

    @SerializedName("final_total")
    private double finalTotal;

    @SerializedName("savings")
    private SavingsBB2 savings;

    public OrderDetailsBB2() {
    }

    /**
     * Each read must mirror the matching write in writeToParcel. Moving one line on either side
     * shifts every later field onto the wrong value.
     */
    protected OrderDetailsBB2(Parcel in) {
        subTotal = in.readDouble();
        deliveryCharge = in.readDouble();
        calculatedDeliveryCharge = in.readDouble();
        deliveryChargeDiscount = in.readString();
        deliveryChargeDiscountMessage = in.readString();
        // readValue pairs with writeValue, which tags the type, so a null Double comes back as
        // null. readDouble could not carry null.
        walletUsed = (Double) in.readValue(Double.class.getClassLoader());
        neucoinsUsed = (Double) in.readValue(Double.class.getClassLoader());
        finalTotal = in.readDouble();
        // writeParcelable writes a null marker for a missing savings object, so this read gives
        // null back rather than failing.
        savings = in.readParcelable(SavingsBB2.class.getClassLoader());
    }

    public double getSubTotal() {
        return subTotal;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public double getCalculatedDeliveryCharge() {
        return calculatedDeliveryCharge;
    }

    public String getDeliveryChargeDiscount() {
        return deliveryChargeDiscount;
    }

    public String getDeliveryChargeDiscountMessage() {
        return deliveryChargeDiscountMessage;
    }

    public Double getWalletUsed() {
        return walletUsed;
    }

    public Double getNeucoinsUsed() {
        return neucoinsUsed;
    }

    public double getFinalTotal() {
        return finalTotal;
    }

    public SavingsBB2 getSavings() {
        return savings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(subTotal);
        dest.writeDouble(deliveryCharge);
        dest.writeDouble(calculatedDeliveryCharge);
        dest.writeString(deliveryChargeDiscount);
        dest.writeString(deliveryChargeDiscountMessage);
        // writeValue is used here instead of writeDouble so that a null amount survives the round
        // trip.
        dest.writeValue(walletUsed);
        dest.writeValue(neucoinsUsed);
        dest.writeDouble(finalTotal);
        // The flags are passed on so the nested savings object is written under the same
        // conditions as this one.
        dest.writeParcelable(savings, flags);
    }

    public static final Creator<OrderDetailsBB2> CREATOR = new Creator<OrderDetailsBB2>() {
        @Override
        public OrderDetailsBB2 createFromParcel(Parcel in) {
            return new OrderDetailsBB2(in);
        }

        @Override
        public OrderDetailsBB2[] newArray(int size) {
            return new OrderDetailsBB2[size];
        }
    };
}
