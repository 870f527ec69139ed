/*
 * Models a top-up category with its sub-categories, filled by Gson through the serialized JSON
 * names, and carries it between components as a Parcelable whose write and read orders must match.
 */
package com.bralefen.app.v2.topup.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

public class MainCategory() : Parcelable {
    @SerializedName("sub_cat")
    var subCategories: ArrayList<SubCategory>? = ArrayList()
    @SerializedName("id")
    var id: Long = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("image_url")
    var image: String? = null

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(image)
        // Writes id, name, image, then the sub-category list; the Parcel constructor below reads
        // them back in exactly this order.
        parcel.writeList(subCategories as List<Any?>?)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString()
        image = parcel.readString()
        // readList appends into the empty list made by the field initializer, using SubCategory's
        // class loader to rebuild the elements.
        subCategories?.let { parcel.readList(it as MutableList<Any?>, SubCategory::class.java.classLoader) }
    }

    companion object CREATOR : Parcelable.Creator<MainCategory> {
        override fun createFromParcel(parcel: Parcel): MainCategory {
            return MainCategory(parcel)
        }

        override fun newArray(size: Int): Array<MainCategory?> {
            return arrayOfNulls(size)
        }
    }

}
