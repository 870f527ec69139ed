/*
 * Caches one header API response as a JSON row in the local database under the fixed key
 * "app_data_dynamic_json_response", and can read that row back or delete it. Saving serializes
 * with Gson and also records the save time in default shared preferences under
 * "dynamic_data_timeout". All three methods depend on mAppDataBaseBB2 from the base repository:
 * when it is null, saving and deleting do nothing and reading returns null. Gson calls go through
 * GsonInstrumentation so the instrumentation library can observe them.
 */
package com.torsalix.bb2coreModule.appDataDynamic.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.appDataDynamic.models.GetAppDataDynamicResponseBB2;
import com.torsalix.bb2coreModule.database.BB2Database;
import com.torsalix.bb2coreModule.database.BaseRepositoryBB2;
import com.torsalix.bb2coreModule.database.entity.ApiResponseJsonEntityBB2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Instrumented
public class GetAppDataDynamicRepositoryBB2 extends BaseRepositoryBB2 {
    private GetAppDataDynamicEndpointBB2 apiService;
    private Context mcontext;

    public GetAppDataDynamicRepositoryBB2(Context context) {
        super(context);
        mcontext = context;
    }

    /**
     * Writes the response with nulls kept as JSON null, so a later read rebuilds the same fields.
     * The timestamp, as day-month-year with 24-hour time in the device locale, is stored only
     * after the insert and only when the database exists, so it marks the last successful cache
     * write.
     */
    public void saveResponseInDb(GetAppDataDynamicResponseBB2 getAppDataDynamicResponse, Context context) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        Type type = new TypeToken<GetAppDataDynamicResponseBB2>() {
        }.getType();
        String response = GsonInstrumentation.toJson(gson, getAppDataDynamicResponse, type);
        ApiResponseJsonEntityBB2 apiResponseJsonEntityBB2 = new ApiResponseJsonEntityBB2("app_data_dynamic_json_response", response);

        if (mAppDataBaseBB2 != null) {
            mAppDataBaseBB2.apiResponseJsonDao().insert(apiResponseJsonEntityBB2);
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            SimpleDateFormat lastUpdateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            Date date = new Date();
            editor.putString("dynamic_data_timeout", lastUpdateTime.format(date));
            editor.apply();
        }
    }

    public void deleteAppDataDynamicResponseFromDb() {
        if (mAppDataBaseBB2 != null)
            mAppDataBaseBB2.apiResponseJsonDao().deleteResponse("app_data_dynamic_json_response");
    }

    /**
     * Parses the cached row with the same Gson settings used to write it; a row whose JSON no
     * longer matches the model makes Gson throw instead of returning null.
     */
    public GetAppDataDynamicResponseBB2 getAppDataDynamicResponseFromDb() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        Type type = new TypeToken<GetAppDataDynamicResponseBB2>() {
        }.getType();

        if (mAppDataBaseBB2 != null) {
            String response = mAppDataBaseBB2.apiResponseJsonDao().getResponse("app_data_dynamic_json_response");
            return GsonInstrumentation.fromJson(gson, response, type);
        }

        return null;
    }


}
