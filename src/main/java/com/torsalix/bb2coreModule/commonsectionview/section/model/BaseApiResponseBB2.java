package com.torsalix.bb2coreModule.commonsectionview.section.model;

import com.google.gson.annotations.SerializedName;

/**
 * A plain answer that carries only a message.
 */
public class BaseApiResponseBB2 {

    @SerializedName("message")
    public String message;
}
