package com.torsalix.productmodule.interfaces;

/**
 * Marks the adapters of the basket screen, whose rows are told apart by the view type of each
 * item (cart rows, headers, carousels, their tiles).
 */
public interface BasketAdapterViewType {
}
