/*
 * Passes each cart operation straight to the matching CartDao call on the database given by
 * LocalDatabase.getInMemoryDatabase, returning the DAO's result unchanged and adding no logic of
 * its own.
 */
package com.bralefen.app.v2.product.repository

import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.bralefen.app.v2.data.local.db.dao.CartDao
import com.bralefen.app.v2.product.model.Product

class CartRepository {
    private var localDatabase: LocalDatabase = LocalDatabase.getInMemoryDatabase
    /**
     * Depends on declaration order, because property initializers run top to bottom and
     * localDatabase must already be set here.
     */
    private var cartDao: CartDao = localDatabase.getCartDao()

    fun addProductToCart(product: Product) {
        cartDao.addProductToCart(product)
    }

    fun clearCart() {
        cartDao.clearCart()
    }

    fun fetchAllCartProducts(): List<Product> {
        return cartDao.fetchCartProducts()
    }

    fun getQuantity(id: Long): Int {
        return cartDao.getQuantity(id)
    }

    fun removeProductFromCart(id: Long) {
        cartDao.removeProductFromCart(id)
    }
}
