/*
 * Holds four savings amounts (basket, delivery, voucher, total) as doubles read from JSON, exposed
 * through getters whose names add "Savings", and passed between Android components as a
 * Parcelable. Nothing here derives total from the other three; each value is kept as sent.
 */
package com.torsalix.bb2coreModule.entity.potentialorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SavingsBB2 implements Parcelable {

    @Expose
    @SerializedName("basket")
    private double basket;

    @Expose
    @SerializedName("delivery")
    private double delivery;

    @Expose
    @SerializedName("total")
    private double total;

    @Expose
    @SerializedName("voucher")
    private double voucher;

    public double getBasketSavings() {
        return basket;
    }

    public double getDeliverySavings() {
        return delivery;
    }

    public double getTotalSavings() {
        return total;
    }

    public double getVoucherSavings() {
        return voucher;
    }

    /**
     * The float argument is widened to double, so a value like 0.1f is stored as
     * 0.10000000149011612 rather than 0.1.
     */
    public void setBasket(float basket) {
        this.basket = basket;
    }

    /**
     * Takes an int, so this setter can only store whole delivery amounts; fractional values arrive
     * only through Gson or a parcel.
     */
    public void setDelivery(int delivery) {
        this.delivery = delivery;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setVoucher(float voucher) {
        this.voucher = voucher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is voucher, delivery, basket, total; the Parcel constructor reads the same
        // sequence.
        dest.writeDouble(this.voucher);
        dest.writeDouble(this.delivery);
        dest.writeDouble(this.basket);
        dest.writeDouble(this.total);
    }

    public SavingsBB2() {
    }

    public SavingsBB2(Parcel in) {
        this.voucher = in.readDouble();
        this.delivery = in.readDouble();
        this.basket = in.readDouble();
        this.total = in.readDouble();
    }

    public static final Parcelable.Creator<SavingsBB2> CREATOR = new Parcelable.Creator<SavingsBB2>() {
        @Override
        public SavingsBB2 createFromParcel(Parcel source) {
            return new SavingsBB2(source);
        }

        @Override
        public SavingsBB2[] newArray(int size) {
            return new SavingsBB2[size];
        }
    };
}
