/*
 * Carries three payment animation URLs: success, failed and pending. They come either from the
 * annotated JSON keys or from the three-argument constructor, and they move between components as
 * a Parcelable. writeToParcel and the Parcel constructor both use the order success, failed,
 * pending. Because all three values are strings, swapping two lines in only one method would not
 * fail but would silently exchange the URLs.
 */
package com.torsalix.bb2coreModule.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentAnimationDetailsBB2 implements Parcelable {

    @SerializedName("payment_success_animation_url")
    private String paymentSuccessAnimationUrl;
    @SerializedName("payment_failed_animation_url")
    private String paymentFailedAnimationUrl;
    @SerializedName("payment_pending_animation_url")
    private String paymentPendingAnimationUrl;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paymentSuccessAnimationUrl);
        dest.writeString(this.paymentFailedAnimationUrl);
        dest.writeString(this.paymentPendingAnimationUrl);
    }

    /**
     * Stores the arguments as given. Null values are kept, written to the parcel as null strings
     * and read back as null.
     */
    public PaymentAnimationDetailsBB2(String paymentSuccessAnimationUrl, String paymentFailedAnimationUrl, String paymentPendingAnimationUrl) {
        this.paymentSuccessAnimationUrl = paymentSuccessAnimationUrl;
        this.paymentFailedAnimationUrl = paymentFailedAnimationUrl;
        this.paymentPendingAnimationUrl = paymentPendingAnimationUrl;
    }

    /**
     * CREATOR.createFromParcel calls this. It reads the three strings in the same order
     * writeToParcel wrote them.
     */
    public PaymentAnimationDetailsBB2(Parcel in) {
        this.paymentSuccessAnimationUrl = in.readString();
        this.paymentFailedAnimationUrl = in.readString();
        this.paymentPendingAnimationUrl = in.readString();
    }

    public static final Creator<PaymentAnimationDetailsBB2> CREATOR = new Creator<PaymentAnimationDetailsBB2>() {
        @Override
        public PaymentAnimationDetailsBB2 createFromParcel(Parcel source) {
            return new PaymentAnimationDetailsBB2(source);
        }

        @Override
        public PaymentAnimationDetailsBB2[] newArray(int size) {
            return new PaymentAnimationDetailsBB2[size];
        }
    };

    @Override
    public int describeContents() {
        // Only strings are written, with no file descriptors, so no special content flags apply.
        return 0;
    }

    public String getPaymentSuccessAnimationUrl() {
        return paymentSuccessAnimationUrl;
    }

    public String getPaymentFailedAnimationUrl() {
        return paymentFailedAnimationUrl;
    }

    public String getPaymentPendingAnimationUrl() {
        return paymentPendingAnimationUrl;
    }
}
