package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

/**
 * Body of the cosmetic product list call: a product list whose products are shades.
 */
public class CosmeticProductListResponseBB2 extends ProductListResponseBB2 {
}
