package com.torsalix.bb2coreModule.repositories;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.google.gson.Gson;

/**
 * Data read from the app's bundled JSON assets, for the screens that are switched to them.
 */
public class MockRepository {

    private static final MockRepository instance = new MockRepository();
    private final Gson gson = new Gson();

    public static MockRepository getInstance() {
        return instance;
    }

    /** The asset parsed as type, or null when it is missing. */
    public <T> T getData(Class<T> type, String assetName) {
        String json = BBUtilsBB2.loadJSONFromAsset(AppContextInfo.getInstance().getAppContext(), assetName);
        return json == null ? null : gson.fromJson(json, type);
    }
}
