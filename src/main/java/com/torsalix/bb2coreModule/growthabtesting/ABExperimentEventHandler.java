package com.torsalix.bb2coreModule.growthabtesting;

import android.content.Context;

import java.util.HashSet;

/**
 * Remembers which experiments were already reported as participated; reset on a new session.
 */
public class ABExperimentEventHandler {

    private static ABExperimentEventHandler instance;
    private final HashSet<String> reportedExperiments = new HashSet<>();

    public static synchronized ABExperimentEventHandler getInstance() {
        if (instance == null) {
            instance = new ABExperimentEventHandler();
        }
        return instance;
    }

    public void reset(Context context) {
        reportedExperiments.clear();
    }
}
