package com.torsalix.productmodule.cart.repository.network.cart.model;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;

/**
 * The "view all" tile at the end of a basket carousel that holds more products than it shows.
 */
public class BasketViewMoreAbstractItemBB2 extends AbstractProductItemBB2 {
    private final String title;
    private final String description;

    public BasketViewMoreAbstractItemBB2(String title, String description, int type) {
        super(type);
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
