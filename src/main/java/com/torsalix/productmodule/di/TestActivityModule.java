/*
 * An empty class with no members, annotations or behaviour.
 */
package com.torsalix.productmodule.di;

public class TestActivityModule {


}
