package com.torsalix.bb2coreModule.repositories;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.google.gson.Gson;

/**
 * Answers from JSON files in the app's assets, for screens that are tried out without the server.
 */
public class MockRepository {

    private static final MockRepository INSTANCE = new MockRepository();

    public static MockRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The asset parsed as the given type; null when the asset is missing.
     */
    public <T> T getData(Class<T> type, String assetName) {
        String json = BBUtilsBB2.loadJSONFromAsset(AppContextInfo.getInstance().getAppContext(), assetName);
        return json == null ? null : new Gson().fromJson(json, type);
    }
}
