package com.bralefen.app.v2.product.model;

/**
 * One product row of a product list (ProductDetails of the product view type).
 */
public class ProductData {
    private Product product;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
