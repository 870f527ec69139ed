package com.torsalix.bb2coreModule.commonsectionview.section.model.response;

/**
 * The related-product sections of a product detail page, as the page service gives them.
 */
public class RelatedProductsSectionDataBB2 {
}
