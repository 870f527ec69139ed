/*
 * An eager singleton without state that writes the feedback survey experiment into shared
 * preferences, or removes it when given null. It uses the key constant from GrowthConfigsBB2, so
 * any code that reads through that constant sees what is saved here.
 */
package com.torsalix.bb2coreModule.getAppData.models.growth;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.torsalix.bb2coreModule.getAppData.models.GrowthConfigsBB2;

/**
 * Stores the feedback survey experiment of the growth config.
 */
public class FeedbackExperimentUtilBB2 {

    /**
     * Created when the class loads. It holds no fields, so sharing the instance is harmless.
     */
    private static final FeedbackExperimentUtilBB2 INSTANCE = new FeedbackExperimentUtilBB2();

    public static FeedbackExperimentUtilBB2 getInstance() {
        return INSTANCE;
    }

    /**
     * A null config removes the stored one.
     */
    public void saveFeedbackConfigInfo(FeedbackExperimentBB2 feedbackExperiment) {
        if (feedbackExperiment == null) {
            SharedPreferenceUtilBB2.remove(AppContextInfo.getInstance().getAppContext(), GrowthConfigsBB2.SURVEY_MONKEY_URL);
        } else {
            SharedPreferenceUtilBB2.setObject(AppContextInfo.getInstance().getAppContext(), GrowthConfigsBB2.SURVEY_MONKEY_URL, feedbackExperiment);
        }
    }
}
