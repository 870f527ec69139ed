package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;

/**
 * A product row of a deck, carousel or list, with the view type it is drawn with (108, a list
 * row, unless given).
 */
public class NormalProductItemBB2 extends AbstractProductItemBB2 {

    private final ProductBB2 product;
    /**
     * The smart basket label the product is listed under, for its impressions.
     */
    private String stickyProductLabelCategoryTitleFromSmartBasket;

    public NormalProductItemBB2(ProductBB2 product, int viewType) {
        super(viewType);
        this.product = product;
    }

    public NormalProductItemBB2(ProductBB2 product) {
        this(product, 108);
    }

    /**
     * The product keeps the section, for the basket operations made from its card.
     */
    @Override
    public void setSectionId(int sectionId) {
        if (getProductBB2() != null) getProductBB2().setSectionId(sectionId);
    }

    @Override
    public void setSectionPosition(int sectionPosition) {
        if (getProductBB2() != null) getProductBB2().setSectionPosition(sectionPosition);
    }

    protected NormalProductItemBB2(Parcel in) {
        super(in);
        product = in.readParcelable(ProductBB2.class.getClassLoader());
        stickyProductLabelCategoryTitleFromSmartBasket = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(product, flags);
        dest.writeString(stickyProductLabelCategoryTitleFromSmartBasket);
    }

    public static final Creator<NormalProductItemBB2> CREATOR = new Creator<NormalProductItemBB2>() {
        @Override
        public NormalProductItemBB2 createFromParcel(Parcel in) {
            return new NormalProductItemBB2(in);
        }

        @Override
        public NormalProductItemBB2[] newArray(int size) {
            return new NormalProductItemBB2[size];
        }
    };

    public ProductBB2 getProductBB2() {
        return product;
    }

    public String getStickyProductLabelCategoryTitleFromSmartBasket() {
        return stickyProductLabelCategoryTitleFromSmartBasket;
    }

    public void setStickyProductLabelCategoryTitleFromSmartBasket(String title) {
        this.stickyProductLabelCategoryTitleFromSmartBasket = title;
    }

    /**
     * The product view type of a section type: 115 for slim carousels, 114 for other carousels,
     * 108 for decks and lists.
     */
    public static int getViewType(String sectionType) {
        if ("slim_horizontal_product_carousel".equalsIgnoreCase(sectionType)) return 115;
        if ("product_carousel".equalsIgnoreCase(sectionType) || "product_carousel_list_of_list".equalsIgnoreCase(sectionType)) return 114;
        return 108;
    }
}
