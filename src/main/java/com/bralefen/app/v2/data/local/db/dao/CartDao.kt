/*
 * Treats Product rows as the cart: inherited base operations plus upserts, quantity lookup and
 * removal by id.
 */
package com.bralefen.app.v2.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bralefen.app.v2.product.model.Product

@Dao
interface CartDao: BaseDao<Product> {
    /**
     * REPLACE overwrites any row with the same primary key, so re-adding a product replaces its
     * stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addProductToCart(product: Product)

    /**
     * Returns the count of rows changed, 0 when no row has this product's key.
     */
    @Update
    fun updateProduct(product: Product?): Int

    @Query("SELECT * FROM Product")
    fun fetchCartProducts(): List<Product>

    @Query("SELECT quantity FROM Product WHERE id=:id")
    fun getQuantity(id: Long): Int

    @Query("SELECT * FROM Product WHERE id == :id")
    fun getProduct(id: Int): Product?

    @Query("DELETE  FROM Product WHERE id=:id")
    fun removeProductFromCart(id: Long)


    @Query("DELETE  FROM Product")
    fun clearCart()
}
