/*
 * Exposes the city preference operations of BasePrefService by handing each call, with the stored
 * application Context, to the static CityManager methods. It keeps no city data itself, so reads,
 * expiry checks and writes all reach the same CityManager storage.
 */
package com.torsalix.bb2coreModule.product.base.repository.preference;

import android.content.Context;

import com.torsalix.bb2coreModule.managers.CityManager;
import com.torsalix.bb2coreModule.model.city.City;

import dagger.hilt.android.qualifiers.ApplicationContext;

import java.util.ArrayList;

import javax.inject.Inject;

public class BasePrefHelper implements BasePrefService {

    /**
     * The application-scoped Context passed to every CityManager call.
     */
    public Context context;
    @Inject
    public BasePrefHelper(@ApplicationContext Context context) {
        this.context = context;
    }

    @Override
    public City getCity(int cityId) {
        return CityManager.getCity(cityId, context);
    }

    @Override
    public ArrayList<City> getStoredCity() {
        return CityManager.getStoredCity(context);
    }

    @Override
    public boolean isCityDataExpired() {
        return CityManager.isCityDataExpired(context);
    }

    @Override
    public void storeCities(ArrayList<City> city) {
        CityManager.storeCities(context, city);
    }
}
