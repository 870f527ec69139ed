package com.torsalix.productmodule.productdetail.helper.rating;

import com.torsalix.productmodule.analytics.RnRsnowFlowEventBB2;

/**
 * Rating and review events of one product detail page, for the product's rated SKU.
 */
public class RnRSnowplowUtilBB2 {

    private String skuId;

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void onClickReviewImages(String imageId) {
        RnRsnowFlowEventBB2.onClickReviewImage(imageId, skuId);
    }

    public void onClickPdRatingInfoIcon() {
        RnRsnowFlowEventBB2.logInfoEvent(skuId);
    }

    public void onRatingProvide(int rating, String screenType, String skuId) {
        RnRsnowFlowEventBB2.logRatingClickedEvent(skuId, rating, 1, screenType, skuId);
    }
}
