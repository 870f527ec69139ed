/*
 * Dependency-injection factory that makes a ShowCartApiHelper from a Retrofit instance, which it
 * pulls from the provider at each get() rather than at construction.
 */
package com.torsalix.productmodule.cart.repository.network.cart;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ShowCartApiHelper_Factory implements Factory<ShowCartApiHelper> {
    private final Provider<Retrofit> retrofitBB2Provider;

    public ShowCartApiHelper_Factory(Provider<Retrofit> retrofitBB2Provider) {
        this.retrofitBB2Provider = retrofitBB2Provider;
    }

    @Override
    public ShowCartApiHelper get() {
        // Nothing is cached, so each call builds a new helper and with it a new service proxy.
        return newInstance(retrofitBB2Provider.get());
    }

    public static ShowCartApiHelper_Factory create(Provider<Retrofit> retrofitBB2Provider) {
        return new ShowCartApiHelper_Factory(retrofitBB2Provider);
    }

    public static ShowCartApiHelper newInstance(Retrofit retrofitBB2) {
        return new ShowCartApiHelper(retrofitBB2);
    }
}
