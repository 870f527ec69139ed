/*
 * Hilt module, installed in the activity component, that supplies the home page API interface by
 * having the Retrofit instance named bb2.0 create an implementation of it.
 */
package com.torsalix.homemodule.di;

import com.torsalix.homemodule.repository.HomePageApiServiceBB2;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

import javax.inject.Named;

import retrofit2.Retrofit;

@Module
@InstallIn(ActivityComponent.class)
public class HomePageServiceProviderBB2 {

    @Provides
    public HomePageApiServiceBB2 provideHomePageApiHelper(@Named(value = "bb2.0") Retrofit retrofit){
        return retrofit.create(HomePageApiServiceBB2.class);
    }
}
