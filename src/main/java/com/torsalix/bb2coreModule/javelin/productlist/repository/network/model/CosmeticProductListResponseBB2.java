package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

/**
 * Gson model of the cosmetic product list call; no field of it is read yet.
 */
public class CosmeticProductListResponseBB2 {
}
