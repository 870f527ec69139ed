/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.torsalix.productmodule.productdetail.viewholder;

public class PdOfferViewHolderBB2 {
}
