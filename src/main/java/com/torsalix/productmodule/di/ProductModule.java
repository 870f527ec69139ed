package com.torsalix.productmodule.di;

import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiServiceBB2;
import com.torsalix.productmodule.productlist.repository.network.ProductListApiService;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

import retrofit2.Retrofit;

@Module
@InstallIn(ActivityComponent.class)
public class ProductModule {

    @Provides
    public BasketOperationApiServiceBB2 provideBaseApiHelper(Retrofit retrofit) {
        return retrofit.create(BasketOperationApiServiceBB2.class);

    }

    @Provides
    public ProductListApiService provideProductListApiHelper(Retrofit retrofit) {
        return retrofit.create(ProductListApiService.class);

    }
}
