/*
 * Hilt module for the application component, with every binding built from the application
 * context. It supplies the "bb2.0" OkHttpClient and the "bb2.0" Retrofit from
 * BigBasketMicroServicesApiAdapterBB2. It also supplies BBAnalytics as the Analytics
 * implementation.
 */
package com.torsalix.productmodule.di;

import android.content.Context;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.productmodule.analytics.BBAnalytics;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ApplicationComponent;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@Module
@InstallIn(ApplicationComponent.class)
public class ApplicationModule {
    /**
     * Singleton-scoped, so the adapter's client is fetched once per application component and
     * shared by every injection.
     */
    @Provides
    @Named("bb2.0")
    @Singleton
    public OkHttpClient provideHttpClient(@ApplicationContext Context context) {
        LoggerBB2.d("inside", "provide http client method of hilt ");
        return BigBasketMicroServicesApiAdapterBB2.getHttpClient(context);
    }

    /**
     * Not scoped, so every injection of the "bb2.0" Retrofit calls refreshApiService again and
     * logs a debug line each time.
     */
    @Provides
    @Named("bb2.0")
    public Retrofit provideRetrofit(@ApplicationContext Context context) {
        LoggerBB2.d("inside", "provide retrofit client method of hilt ");
        return BigBasketMicroServicesApiAdapterBB2.refreshApiService(context);
    }

    /**
     * A single BBAnalytics per application component serves every Analytics injection.
     */
    @Provides
    @Singleton
    public Analytics provideAnalytics(@ApplicationContext Context context) {
        return new BBAnalytics(context);
    }
}
