package com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet;

import com.google.gson.annotations.SerializedName;

/**
 * One offer card of a product: its tag, background, texts, goal and "more info" link.
 */
public class OfferCard {

    @SerializedName("tag")
    private CommonModel tag;

    @SerializedName("card_bg")
    private CommonModel cardBg;

    @SerializedName("details")
    private Details details;

    @SerializedName("goal")
    private GoalModel goal;

    @SerializedName("more_info")
    private CommonModel moreInfo;

    public CommonModel getTag() {
        return tag;
    }

    public CommonModel getCardBg() {
        return cardBg;
    }

    public Details getDetails() {
        return details;
    }

    public GoalModel getGoal() {
        return goal;
    }

    public CommonModel getMoreInfo() {
        return moreInfo;
    }

    /**
     * The card's row type in the offer lists; cards from the server are offer cards.
     */
    public OFFER_VIEW_TYPE getOfferViewType() {
        return OFFER_VIEW_TYPE.OFFER_CARD;
    }

    public enum OFFER_VIEW_TYPE {
        OFFER_CARD(1), EMPTY_VIEW(2);

        private final int value;

        OFFER_VIEW_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
