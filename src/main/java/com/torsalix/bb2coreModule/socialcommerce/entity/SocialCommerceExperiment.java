package com.torsalix.bb2coreModule.socialcommerce.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Social commerce experiment: its id and the variant of each listing slug in it.
 */
public class SocialCommerceExperiment {

    @SerializedName("exp_id")
    public Integer expId;

    @SerializedName("list_data")
    public HashMap<String, SlugInfo> listData;
}
