/*
 * Holds one product record. It is filled from JSON through the Gson @SerializedName keys, stored
 * by Room as an entity keyed by id, and passed between Android components as a Parcelable. Fields
 * marked @Ignore are not database columns, but most of them are still written to the parcel.
 * writeToParcel and the Parcel constructor have to handle the same fields in the same order with
 * the same types, because a Parcel carries no field names. The nested lists subcat, products and
 * timeSlots are neither stored by Room nor written to the parcel, so a parcel round trip leaves
 * them null.
 */
package com.bralefen.app.v2.product.model

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import com.bralefen.app.v2.cart.model.Timeslot
import com.bralefen.app.v2.topup.model.SubCategory

import java.util.ArrayList

/**
 * The no-argument primary constructor lets the Parcel constructor start from the default values
 * and then overwrite them one field at a time.
 */
@Entity
class Product() : Parcelable {
    @SerializedName("sub_cat")
    @Ignore
    var subcat: ArrayList<SubCategory>? = null

    @SerializedName("products")
    @Ignore
    var products: ArrayList<Product>? = null

    @SerializedName("slots")
    @Ignore
    var timeSlots: ArrayList<Timeslot>? = null

    /**
     * This property is declared non-null, so the parcel reader turns a null read back into "" to
     * keep that type.
     */
    @SerializedName("sponsored_tag_name")
    var sponsoredTag: String = ""

    @SerializedName("sponsored_image_url")
    var sponsoredImageUrl: String = ""

    /**
     * This property is nullable, yet it starts as "" rather than null.
     */
    @SerializedName("discounted_price_per_unit_qty")
    var discountedPricePerQuantity : String? = ""

    @SerializedName("subscriptions_price_per_unit_qty")
    var subscriptionPricePerQuantity : String? = ""

    @PrimaryKey
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("is_order")
    var orderType: Long = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("pack_size")
    var packSize: String? = null

    @SerializedName("image_url")
    var imageUrl: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("mrp")
    var mrp = 0.0

    @SerializedName("offer_price")
    var offerPrice = 0.0

    @SerializedName("discounted_price")
    var discountedPrice = 0.0

    @SerializedName("seller_id")
    var sellerId: Long = 0

    @SerializedName("seller_name")
    var sellerName: String? = null

    @SerializedName("cat_id")
    var catId: Long = 0

    @SerializedName("cat_name")
    var catName: String? = null

    @SerializedName("sub_cat_id")
    var subCatId: Long = 0

    /**
     * This field is private with no accessor here, so it only moves through the parcel.
     */
    @Ignore
    private var noOfQuantity = 0

    @Ignore
    var defaultTimeslotId = 0

    @SerializedName("stock")
    var stock: String? = null

    @SerializedName("food_type")
    var foodType: String? = null

    @SerializedName("max_quantity")
    var maxQuant: String? = null

    @SerializedName("is_subscription")
    var availableForSubscription: String? = null

    @SerializedName("subscription_price")
    var subPrice = 0.0

    @Ignore
    var isselected: String? = null

    @Ignore
    var timeSlotName: String? = null

    @Ignore
    var totalservicecharge = 0

    @SerializedName("sub_cat_name")
    var subcatName: String? = null

    @SerializedName("offer_id")
    var offerID: String? = null

    @SerializedName("brand_name")
    var mBrandName: String? = null

    /**
     * The field is excluded from Room but still has a JSON key, so Gson fills it and it travels in
     * the parcel without being saved to the database.
     */
    @Ignore
    @SerializedName("brand_id")
    var brandID = 0L

    @Ignore
    var mCartText: String? = null

    @Ignore
    var mIsAddToCartEnabledForStocks = false

    /**
     * With no annotation, Gson matches this field by its own name "quantity", and Room stores it
     * as a column.
     */
    var quantity = 0

    @SerializedName("is_sponsored")
    var sponsored: Int = 0

    @SerializedName("sponsored_id")
    var sponsoredId: Long = 0

    /**
     * Room stores this as a column, and the parcel carries it as a single byte.
     */
    var isProductSeen = false

    @SerializedName("max_quantity_subscription")
    var maxQuantSubscription : Int = 0

    /**
     * Fields are written in a fixed order that differs from the declaration order. For example,
     * sponsoredTag is declared first but written 33rd. Any new field must be added at the same
     * position here and in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(orderType)
        parcel.writeString(name)
        parcel.writeString(packSize)
        parcel.writeString(imageUrl)
        parcel.writeString(description)
        parcel.writeString(status)
        parcel.writeDouble(mrp)
        parcel.writeDouble(offerPrice)
        parcel.writeDouble(discountedPrice)
        parcel.writeLong(sellerId)
        parcel.writeString(sellerName)
        parcel.writeLong(catId)
        parcel.writeString(catName)
        parcel.writeLong(subCatId)
        parcel.writeInt(noOfQuantity)
        parcel.writeInt(defaultTimeslotId)
        parcel.writeString(stock)
        parcel.writeString(foodType)
        parcel.writeString(maxQuant)
        parcel.writeString(availableForSubscription)
        parcel.writeDouble(subPrice)
        parcel.writeString(isselected)
        parcel.writeString(timeSlotName)
        parcel.writeInt(totalservicecharge)
        parcel.writeString(subcatName)
        parcel.writeString(offerID)
        parcel.writeString(mBrandName)
        parcel.writeLong(brandID)
        parcel.writeString(mCartText)
        // The flag is encoded as 1 or 0. The reader treats any nonzero byte as true.
        parcel.writeByte(if (mIsAddToCartEnabledForStocks) 1 else 0)
        parcel.writeInt(quantity)
        parcel.writeString(sponsoredTag)
        parcel.writeString(sponsoredImageUrl)
        parcel.writeInt(sponsored)
        parcel.writeLong(sponsoredId)
        parcel.writeByte(if (isProductSeen) 1 else 0)
        parcel.writeInt(maxQuantSubscription)
        parcel.writeString(discountedPricePerQuantity)
        parcel.writeString(subscriptionPricePerQuantity)
    }

    /**
     * Returning 0 declares that the parcel contains no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The constructor reads values in exactly the order writeToParcel wrote them. A mismatch in
     * order or type would shift every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        orderType = parcel.readLong()
        name = parcel.readString()
        packSize = parcel.readString()
        imageUrl = parcel.readString()
        description = parcel.readString()
        status = parcel.readString()
        mrp = parcel.readDouble()
        offerPrice = parcel.readDouble()
        discountedPrice = parcel.readDouble()
        sellerId = parcel.readLong()
        sellerName = parcel.readString()
        catId = parcel.readLong()
        catName = parcel.readString()
        subCatId = parcel.readLong()
        noOfQuantity = parcel.readInt()
        defaultTimeslotId = parcel.readInt()
        stock = parcel.readString()
        foodType = parcel.readString()
        maxQuant = parcel.readString()
        availableForSubscription = parcel.readString()
        subPrice = parcel.readDouble()
        isselected = parcel.readString()
        timeSlotName = parcel.readString()
        totalservicecharge = parcel.readInt()
        subcatName = parcel.readString()
        offerID = parcel.readString()
        mBrandName = parcel.readString()
        brandID = parcel.readLong()
        mCartText = parcel.readString()
        mIsAddToCartEnabledForStocks = parcel.readByte() != 0.toByte()
        quantity = parcel.readInt()
        // A null string written in this slot is read back as an empty string.
        sponsoredTag = parcel.readString() ?: ""
        sponsoredImageUrl = parcel.readString() ?: ""
        sponsored = parcel.readInt()
        sponsoredId = parcel.readLong()
        isProductSeen = parcel.readByte() != 0.toByte()
        maxQuantSubscription = parcel.readInt()
        // Unlike the two sponsored fields, these nullable strings accept null directly. A product
        // written with null comes back null, not with the "" default.
        discountedPricePerQuantity = parcel.readString()
        subscriptionPricePerQuantity = parcel.readString()
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android reads to
     * rebuild Product instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        /**
         * The array comes back filled with nulls for the caller to populate.
         */
        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }

}
