package com.torsalix.bb2coreModule.commonsectionview.section.model.response;

/**
 * Answer of a product summary (GraphQL) call. Written in the plainest form for the page builder's
 * live data; the product parts that read it add its members.
 */
public class GqlProductSummaryResponseBB2 {
}
