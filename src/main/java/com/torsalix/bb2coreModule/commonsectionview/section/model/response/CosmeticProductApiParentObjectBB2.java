package com.torsalix.bb2coreModule.commonsectionview.section.model.response;

/**
 * A cosmetic product and its shades, in the same GraphQL answer as any product detail.
 */
public class CosmeticProductApiParentObjectBB2 extends ProductApiParentObjectBB2 {
}
