/*
 * Hilt entry point, installed in the activity component, that the generated base activity casts
 * its component to in order to inject a ProductDetailActivityBB2 instance.
 */
package com.torsalix.productmodule.productdetail.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = ProductDetailActivityBB2.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ProductDetailActivityBB2_GeneratedInjector {
    void injectProductDetailActivityBB2(ProductDetailActivityBB2 unsafeCast);
}
