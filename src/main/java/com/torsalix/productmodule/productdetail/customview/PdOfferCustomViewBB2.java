/*
 * Declares an empty class with no fields or methods.
 */
package com.torsalix.productmodule.productdetail.customview;

public class PdOfferCustomViewBB2 {
}
