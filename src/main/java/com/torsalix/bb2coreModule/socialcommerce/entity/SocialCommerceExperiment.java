package com.torsalix.bb2coreModule.socialcommerce.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Social commerce experiment: its id, the product pages (comma-separated sku ids) and the variant
 * of each listing slug in it.
 */
public class SocialCommerceExperiment {

    @SerializedName("exp_id")
    public Integer expId;

    @SerializedName("sku_id")
    public String skuId;

    @SerializedName("list_data")
    public HashMap<String, SlugInfo> listData;

    /** The title and text of the tooltip that points at the share button. */
    @SerializedName("tooltip_header")
    public String tooltipHeader;

    @SerializedName("tooltip_description")
    public String tooltipDescription;

    @SerializedName("pd_share_msg")
    private String pdShareMsg;

    @SerializedName("list_share_msg")
    private String listShareMessage;

    /**
     * The message a product page's share opens with.
     */
    public String getPdShareMsg() {
        return pdShareMsg;
    }

    /**
     * The message a listing's share opens with.
     */
    public String getListShareMessage() {
        return listShareMessage;
    }

    /**
     * Title and text of the tooltip that points at the share icon.
     */
    public String getTooltipHeader() {
        return tooltipHeader;
    }

    public String getTooltipDescription() {
        return tooltipDescription;
    }
}
