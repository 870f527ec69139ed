package com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a GraphQL answer: its "data" object.
 */
public class GqlApiResponseBB2<T> {

    @SerializedName("data")
    public T apiResponseContent;
}
