package com.torsalix.bb2coreModule.webservices.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Error body of a failed call: {"errors": [{"code": .., "msg": .., "display_msg": ..}]}.
 */
public class ErrorBody {

    @SerializedName("errors")
    public ArrayList<ErrorData> errorDataList = new ArrayList<>();
}
