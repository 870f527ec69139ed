/*
 * Models a city as a name and numeric id, plus a slug and customer support number that Gson fills
 * from JSON, and carries it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must agree field by field, and the nullable phone goes through a flag byte.
 * Only the Parcel constructor assigns phone.
 */
package com.torsalix.bb2coreModule.model.city;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City implements Parcelable {

    private String name;
    /**
     * Has no setter; it stays null for objects built with the name and id constructor and is
     * filled only when read back from a parcel.
     */
    private String phone;
    private int id;

    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("customer_support_number")
    @Expose
    private String customerSupportNumber;

    public City(String name, int id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        // Flag byte before the optional phone: 1 means null and nothing follows, 0 means a string
        // follows; the Parcel constructor tests the same byte, so both sides must change together.
        dest.writeByte((byte) (phone == null ? 1 : 0));
        if (phone != null) {
            dest.writeString(phone);
        }
        dest.writeString(slug);
        dest.writeString(customerSupportNumber);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; swapping any two reads shifts
     * every later field.
     */
    public City(Parcel in) {
        name = in.readString();
        id = in.readInt();
        if (in.readByte() != 1) {
            phone = in.readString();
        }
        slug = in.readString();
        customerSupportNumber = in.readString();
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getPhone() {
        return phone;
    }

    public String getCustomerSupportNumber() {
        return customerSupportNumber;
    }

    public void setCustomerSupportNumber(String customerSupportNumber) {
        this.customerSupportNumber = customerSupportNumber;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    @Override
    public String toString() {
        return name;
    }
}
