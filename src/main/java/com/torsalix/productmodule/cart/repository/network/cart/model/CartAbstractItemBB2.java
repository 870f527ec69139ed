/*
 * Basket list row that holds either a cart item or a section header. The constructor used decides
 * which one, and the other field stays null.
 */
package com.torsalix.productmodule.cart.repository.network.cart.model;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;

public class CartAbstractItemBB2 extends AbstractProductItemBB2 {

    private CartItem cartItem=null;
    private CartItemHeader cartItemHeader=null;

    public CartAbstractItemBB2(CartItem cartItem, int type) {
        super(type);
        this.cartItem = cartItem;
    }

    /**
     * Builds on the superclass check and then compares both payloads. Two rows match only if they
     * are of the same class, the superclass agrees, and both item and header are equal, with a
     * null payload matching only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        CartAbstractItemBB2 that = (CartAbstractItemBB2) o;

        if (cartItem != null ? !cartItem.equals(that.cartItem) : that.cartItem != null) return false;
        return cartItemHeader != null ? cartItemHeader.equals(that.cartItemHeader) : that.cartItemHeader == null;

    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with each payload hash using the multiplier 31, counting
        // null as 0, which keeps hashCode consistent with equals.
        int result = super.hashCode();
        result = 31 * result + (cartItem != null ? cartItem.hashCode() : 0);
        result = 31 * result + (cartItemHeader != null ? cartItemHeader.hashCode() : 0);
        return result;
    }

    public CartAbstractItemBB2(CartItemHeader cartItemHeader, int type) {
        super(type);
        this.cartItemHeader = cartItemHeader;
    }

    public CartItem getCartItem() {
        return cartItem;
    }

    public CartItemHeader getCartItemHeader() {
        return cartItemHeader;
    }
}
