package com.torsalix.bb2coreModule.getAppData.models.growth.pdbrand;

import android.content.Context;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.google.gson.Gson;

import io.reactivex.Observable;

/**
 * Stores the product-page brand CTA experiment and tells which flow this user gets.
 */
public class PdBrandCtaExperimentUtil {

    private static final String PREF_KEY = "pd_brand_cta_exp";
    public static final String NEW_FLOW = "pd_brand_cta_exp_new_flow";
    public static final String OLD_FLOW = "pd_brand_cta_exp_old_flow";

    private static final PdBrandCtaExperimentUtil INSTANCE = new PdBrandCtaExperimentUtil();

    public static PdBrandCtaExperimentUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A null config removes the stored one.
     */
    public void savePdBrandCtaConfigInfo(PdBrandCTAExperimentResponse response) {
        Context context = AppContextInfo.getInstance().getAppContext();
        if (response == null) {
            SharedPreferenceUtilBB2.remove(context, PREF_KEY);
        } else {
            SharedPreferenceUtilBB2.setObject(context, PREF_KEY, response);
        }
    }

    /**
     * Emits the flow once: the new flow on full rollout, or when the experiment is on and the
     * user's bucket is listed; otherwise the old flow.
     */
    public Observable<String> startPdBrandCtaExperiment() {
        return Observable.fromCallable(() -> {
            Context context = AppContextInfo.getInstance().getAppContext();
            String json = SharedPreferenceUtilBB2.getObject(context, PREF_KEY);
            PdBrandCTAExperimentResponse response = json == null ? null
                    : new Gson().fromJson(json, PdBrandCTAExperimentResponse.class);
            if (response == null) {
                return OLD_FLOW;
            }
            if (response.completeRollout) {
                return NEW_FLOW;
            }
            Integer bucketId = SharedPreferenceUtilBB2.getBucketID(context, "uxcam_bucket_id");
            if (response.enable && response.buckets != null && response.buckets.contains(bucketId)) {
                return NEW_FLOW;
            }
            return OLD_FLOW;
        });
    }
}
