package com.torsalix.bb2coreModule.util;

import com.google.gson.annotations.SerializedName;

/**
 * The "g_data" growth config: the encoded key GcmDataUtil decodes.
 */
public class GcmDataConfig {

    @SerializedName("rel_key")
    public String relKey;
}
