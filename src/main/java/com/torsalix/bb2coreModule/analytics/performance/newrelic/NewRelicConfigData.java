package com.torsalix.bb2coreModule.analytics.performance.newrelic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Which New Relic events the server wants recorded (growth config "configsdata").
 */
public class NewRelicConfigData {

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("events")
    public ArrayList<String> events;
}
