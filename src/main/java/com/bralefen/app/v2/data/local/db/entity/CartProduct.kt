/*
 * Maps a cart product to a Room entity whose snake_case column names, set through ColumnInfo,
 * differ from several property names, so SQL must use the column names.
 */
package com.bralefen.app.v2.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class CartProduct {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Long = 0
    @ColumnInfo(name = "name")
    var name: String? = null
    @ColumnInfo(name = "is_subscription")
    var availableForSubscription: String? = null
    @ColumnInfo(name = "description")
    var description: String? = null
    @ColumnInfo(name = "image_url")
    var imageUrl: String? = null
    /**
     * Text column, so any numeric limit must be parsed by the reader.
     */
    @ColumnInfo(name = "max_quantity")
    var maxQuant: String? = null
    @ColumnInfo(name = "stock")
    var stock: String? = null
    @ColumnInfo(name = "quantity")
    var quantity = 0
    @ColumnInfo(name = "status")
    var status: String? = null
    /**
     * Prices are doubles defaulting to 0.0, so an unset price reads as zero rather than null.
     */
    @ColumnInfo(name = "mrp")
    var mrp = 0.0
    @ColumnInfo(name = "discounted_price")
    var discountedPrice = 0.0
    @ColumnInfo(name = "subscription_price")
    var subPrice = 0.0
    @ColumnInfo(name = "seller_id")
    var sellerId: Long = 0
    @ColumnInfo(name = "cat_id")
    var catId: Long = 0
    @ColumnInfo(name = "offer_id")
    var offerID: String? = null
    @ColumnInfo(name = "brand_id")
    var brandID: Long = 0
    @ColumnInfo(name = "pack_size")
    var packSize: String? = null
    @ColumnInfo(name = "seller_name")
    var sellerName: String? = null
    @ColumnInfo(name = "brand_name")
    var mBrandName: String? = null
    @ColumnInfo(name = "cat_name")
    var catName: String? = null
    @ColumnInfo(name = "sub_cat_name")
    var subcatName: String? = null
    @ColumnInfo(name = "sub_cat_id")
    var subCatId: Long = 0
}
