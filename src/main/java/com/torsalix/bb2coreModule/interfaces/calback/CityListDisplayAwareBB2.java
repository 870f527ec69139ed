package com.torsalix.bb2coreModule.interfaces.calback;

import com.torsalix.bb2coreModule.model.city.City;

import java.util.ArrayList;

/**
 * A screen that lists the cities: it shows them once they are fetched.
 */
public interface CityListDisplayAwareBB2 {
    void onReadyToDisplayCity(ArrayList<City> cities);
}
