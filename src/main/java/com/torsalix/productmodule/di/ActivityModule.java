/*
 * Hilt module for the activity component. It turns the Retrofit instance qualified as "bb2.0" into
 * a DeliveryTokenService implementation through Retrofit.create.
 */
package com.torsalix.productmodule.di;

import com.torsalix.bb2coreModule.product.base.repository.network.deliverytoken.DeliveryTokenService;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

import javax.inject.Named;

import retrofit2.Retrofit;

@Module
@InstallIn(ActivityComponent.class)
public class ActivityModule {

    /**
     * Unscoped, so every injection builds a new service implementation from the Retrofit it is
     * given.
     */
    @Provides
    public DeliveryTokenService provideDeliveryTokenService(@Named("bb2.0") Retrofit retrofit) {
        return retrofit.create(DeliveryTokenService.class);
    }

}
