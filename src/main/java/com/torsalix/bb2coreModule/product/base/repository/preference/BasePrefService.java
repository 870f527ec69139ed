/*
 * Contract for reading, storing and checking the expiry of the cached city list, implemented by
 * BasePrefHelper.
 */
package com.torsalix.bb2coreModule.product.base.repository.preference;

import com.torsalix.bb2coreModule.model.city.City;

import java.util.ArrayList;

public interface BasePrefService {

    City getCity(int cityId);
    ArrayList<City> getStoredCity();
    boolean isCityDataExpired();
    void storeCities(ArrayList<City> city);
}
