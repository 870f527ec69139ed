/*
 * Plain mutable holder for one category header's name, item count and total; it is filled through
 * setters rather than by deserialization, so the count and total stay 0 and the name null until
 * set.
 */
package com.torsalix.productmodule.cart.repository.network.cart.model;

/**
 * The header row of a top-level category's items in the basket.
 */
public class CartItemHeader {
    private String topCatName;
    private int topCatItems;
    private double topCatTotal;

    public String getTopCatName() {
        return topCatName;
    }

    public void setTopCatName(String topCatName) {
        this.topCatName = topCatName;
    }

    public int getTopCatItems() {
        return topCatItems;
    }

    public void setTopCatItems(int topCatItems) {
        this.topCatItems = topCatItems;
    }

    public double getTopCatTotal() {
        return topCatTotal;
    }

    public void setTopCatTotal(double topCatTotal) {
        this.topCatTotal = topCatTotal;
    }
}
