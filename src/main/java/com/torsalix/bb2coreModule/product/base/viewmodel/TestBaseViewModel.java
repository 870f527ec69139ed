/*
 * Declares an empty class with no fields or methods.
 */
package com.torsalix.bb2coreModule.product.base.viewmodel;

public class TestBaseViewModel {
}
