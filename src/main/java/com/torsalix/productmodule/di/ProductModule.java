/*
 * Hilt module for the activity component. It builds two Retrofit service implementations,
 * BasketOperationApiServiceBB2 and ProductListApiService, from the same Retrofit instance
 * qualified as "bb2.0".
 */
package com.torsalix.productmodule.di;

import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiServiceBB2;
import com.torsalix.productmodule.productlist.repository.network.ProductListApiService;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

import javax.inject.Named;

import retrofit2.Retrofit;

@Module
@InstallIn(ActivityComponent.class)
public class ProductModule {

    /**
     * Unscoped, so each injection creates a new BasketOperationApiServiceBB2 through
     * Retrofit.create.
     */
    @Provides
    public BasketOperationApiServiceBB2 provideBaseApiHelper(@Named("bb2.0") Retrofit retrofit) {
        return retrofit.create(BasketOperationApiServiceBB2.class);

    }

    /**
     * Unscoped, so each injection creates a new ProductListApiService through Retrofit.create.
     */
    @Provides
    public ProductListApiService provideProductListApiHelper(@Named("bb2.0") Retrofit retrofit) {
        return retrofit.create(ProductListApiService.class);

    }
}
