/*
 * Describes one quantity-check error: the reserved and original quantities, a free-product string,
 * a reason and the affected product. Gson fills it through @SerializedName keys, while reason has
 * no annotation and maps from the key "reason" under the default naming policy. The Parcel
 * constructor mirrors writeToParcel field for field and is the only constructor.
 */
package com.torsalix.bb2coreModule.entity.qcdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QCErrorDataBB2 implements Parcelable {

    public static final Creator<QCErrorDataBB2> CREATOR = new Creator<QCErrorDataBB2>() {
        @Override
        public QCErrorDataBB2 createFromParcel(Parcel source) {
            return new QCErrorDataBB2(source);
        }

        @Override
        public QCErrorDataBB2[] newArray(int size) {
            return new QCErrorDataBB2[size];
        }
    };

    @SerializedName("free_prod_qc")
    private String freeProductQc;
    @SerializedName("original_q")
    private String originalQuantity;
    @SerializedName("product")
    private QCProductBB2 product;
    private String reason;
    @SerializedName("reserved_q")
    private String reservedQuantity;

    public QCErrorDataBB2(Parcel in) {
        reservedQuantity = in.readString();
        originalQuantity = in.readString();
        // The nested product is rebuilt through QCProductBB2's CREATOR, or comes back null if it
        // was written as null.
        product = in.readParcelable(QCErrorDataBB2.class.getClassLoader());
        // A flag byte of 1 means reason was null when written, so no string is read and the next
        // read goes to freeProductQc. A byte of 0 means a reason string follows.
        boolean isReasonNull = in.readByte() == 1;
        if (!isReasonNull) {
            reason = in.readString();
        }
        freeProductQc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFreeProductQc() {
        return freeProductQc;
    }

    public String getOriginalQuantity() {
        return originalQuantity;
    }

    public QCProductBB2 getProduct() {
        return product;
    }

    public String getReason() {
        return reason;
    }

    public String getReservedQuantity() {
        return reservedQuantity;
    }

    public void setProduct(QCProductBB2 product) {
        this.product = product;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reservedQuantity);
        dest.writeString(originalQuantity);
        dest.writeParcelable(product, flags);
        // Writes the null flag before reason so the reader knows whether a string follows. A null
        // reason gives byte 1 alone; "x" gives byte 0 followed by "x".
        dest.writeByte((byte) (reason == null ? 1 : 0));
        if (reason != null) {
            dest.writeString(reason);
        }
        dest.writeString(freeProductQc);
    }

}
