/*
 * Groups the five text parts of an offer card, each a CommonModel pairing its text with its style,
 * as Gson reads them from the card's details object. Any part absent from the JSON stays null, so
 * readers must check each getter's result.
 */
package com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet;

import com.google.gson.annotations.SerializedName;

/**
 * The texts of an offer card: label, description, terms, condition limit and validity.
 */
public class Details {

    @SerializedName("offer_label")
    private CommonModel offerLabel;

    @SerializedName("offer_desc")
    private CommonModel offerDesc;

    @SerializedName("tnc")
    private CommonModel tnc;

    /**
     * Read from the JSON key condition_limit; null when the card sets no limit.
     */
    @SerializedName("condition_limit")
    private CommonModel conditionLimit;

    @SerializedName("validity")
    private CommonModel validity;

    public CommonModel getOfferLabel() {
        return offerLabel;
    }

    public CommonModel getOfferDesc() {
        return offerDesc;
    }

    public CommonModel getTnc() {
        return tnc;
    }

    public CommonModel getConditionLimit() {
        return conditionLimit;
    }

    public CommonModel getValidity() {
        return validity;
    }
}
