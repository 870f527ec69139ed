/*
 * Holds product detail page state and assembles its ordered list of sections.
 * createDummySectionList builds a placeholder skeleton, or puts a details section in front of
 * existing data. addRelatedProductSectionData merges sections from a fetched screen into that
 * list. startLoadingDynamicProductInBackground stamps the product slug into each carousel and
 * requests its summary, and addThatsAllFolksBottomSection closes the list. The list, the parent
 * and selected products, and the carousel flags are shared by these calls; resetViewModel and
 * clearSectionData drop that state between products.
 */
package com.torsalix.productmodule.productdetail.viewmodel;

import android.text.TextUtils;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.javelin.entity.ProductPromoSectionPageBuilder;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Screen;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.productmodule.productdetail.helper.ProductCarouselDetailsBB2;
import com.torsalix.productmodule.productdetail.repository.ProductDetailRepositoryBB2;

import java.util.ArrayList;

public class ProductDetailViewModelBB2 extends ProductDetailViewModelImplBB2 {

    private boolean mSectionDataDownloaded;
    /**
     * Ordered sections for the page, null until built or merged; every list-editing method here
     * reads or replaces it, so it is the state those methods share.
     */
    private SectionInfoBB2 mSectionDataBB2;
    private ProductBB2 parentProduct;
    private ProductBB2 selectedProduct;
    /**
     * Records which carousel kinds startLoadingDynamicProductInBackground found, along with their
     * titles; resetViewModel replaces it with a fresh object so old flags do not carry over.
     */
    private ProductCarouselDetailsBB2 productCarouselDetailsBB2 = new ProductCarouselDetailsBB2();
    private String mTitle;
    private String externalProvider;
    private String externalADId;
    /**
     * SKU chosen explicitly; when it is empty, getSelectedSkuId falls back to the parent product's
     * SKU.
     */
    private String selectedSkuId;
    private boolean hideProductCarousel;
    private boolean isNewPDBrandCta;

    @ViewModelInject
    public ProductDetailViewModelBB2(PageBuilderApiHelper pageBuilderApiHelper,
                                     ProductDetailRepositoryBB2 productDetailRepositoryBB2,
                                     Analytics analytics) {
        super(pageBuilderApiHelper, productDetailRepositoryBB2, analytics);
    }

    /**
     * Appends one rich_content_web_view section when the parent product has a non-empty A-plus
     * URL, or else when any of its non-null variants has one. The break keeps it to a single
     * section even if several variants qualify, and with no parent product nothing is added.
     */
    private void addAPlusUrlDummySectionDataIfRequired(ArrayList<JavelinSection> javelinSectionArrayList) {
        if (getParentProduct() != null) {
            if (!TextUtils.isEmpty(getParentProduct().getAPlusUrl())) {
                javelinSectionArrayList.add(new JavelinSection("rich_content_web_view"));
            } else {
                if (getParentProduct().getAllProducts() != null) {
                    for (ProductBB2 productBB2 : getParentProduct().getAllProducts()) {
                        if (productBB2 != null) {
                            if (!TextUtils.isEmpty(productBB2.getAPlusUrl())) {
                                javelinSectionArrayList.add(new JavelinSection("rich_content_web_view"));
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a time_widget placeholder whose item list is set to two entries, typed
     * dynamic.express and then dynamic.standard, in that order.
     */
    private JavelinSection getTimeWidgetSection(){
        JavelinSection dummyTimeSection = getDummySectionData("time_widget");
        ArrayList<SectionItem> list = new ArrayList<>();

        SectionItem sectionItemExpress = new SectionItem();
        sectionItemExpress.setType("dynamic.express");
        list.add(sectionItemExpress);

        SectionItem sectionItemStandard = new SectionItem();
        sectionItemStandard.setType("dynamic.standard");
        list.add(sectionItemStandard);

        dummyTimeSection.getSectionItemBaseMo().setSectionItems(list);

        return dummyTimeSection;

    }



    /**
     * Merges a fetched screen's sections into mSectionDataBB2. With no existing data, the screen's
     * section info is adopted as it is. Otherwise the new sections go in front of a trailing rich
     * content section when the list has at least four entries, or at the end when it has fewer; a
     * null list is replaced by the incoming one. For example, the seven-entry skeleton from
     * createDummySectionList ends in rich content, so indexToAdd is 6 and the related products
     * land between add-to-cart and rich content.
     */
    public void addRelatedProductSectionData(Screen screenData) {
        if (screenData != null) {
            SectionInfoBB2 sectionInfoBB2 = screenData.getSectionInfo();
            SectionInfoBB2 currentSectionInfoBB2 = mSectionDataBB2;

            if (currentSectionInfoBB2 != null) {
                int size = 0;
                if(null != currentSectionInfoBB2.getSections())
                    size = currentSectionInfoBB2.getSections().size();

                // A size of 0 gives -1, which fails the > 2 test before get is reached, so an
                // empty or null list is never indexed.
                int indexToAdd = size - 1;

                // Related products go before a trailing rich content section
                if (indexToAdd > 2 &&
                        "rich_content_web_view".equals(currentSectionInfoBB2.getSections().get(indexToAdd).getSectionType())) {
                    currentSectionInfoBB2.getSections().addAll(indexToAdd, sectionInfoBB2.getSections());
                } else if (currentSectionInfoBB2.getSections() == null) {
                    currentSectionInfoBB2.setSectionBB2List(sectionInfoBB2.getSections());
                } else {
                    currentSectionInfoBB2.getSections().addAll(sectionInfoBB2.getSections());
                }
            } else {
                mSectionDataBB2 = sectionInfoBB2;
                mSectionDataBB2.setSectionBB2List(sectionInfoBB2.getSections());
            }
            // Whenever a screen is merged, its renderers and base image URL overwrite those on the
            // existing data.
            mSectionDataBB2.setRenderers(sectionInfoBB2.getRenderers());
            mSectionDataBB2.setBaseImageUrl(sectionInfoBB2.getBaseImgUrl());
        }
    }

    /**
     * Appends a thats_all_folks section unless the last one already is, so repeated calls add it
     * at most once, and then signals the change. Section data with at least one section is
     * required, because the method reads index size - 1.
     */
    public void addThatsAllFolksBottomSection() {
        int size = mSectionDataBB2.getSections().size();
        JavelinSection currentJavelinSection = mSectionDataBB2.getSections().get(size - 1);
        if (!"thats_all_folks".equals(currentJavelinSection.getSectionType())) {
            JavelinSection thatsAllFolks = new JavelinSection("thats_all_folks");
            mSectionDataBB2.getSections().add(thatsAllFolks);
        }
        onNotifyDataSetChanged();
    }

    /**
     * If section data already exists, a product_details section is inserted at index 0, ahead of
     * it, and the existing list must be non-null. Otherwise a new list is built with six
     * placeholders in page order (name, slider images, pack combo, time widget, about info, add to
     * cart), plus a rich_content_web_view section when an A-plus URL exists.
     */
    public void createDummySectionList() {
        LoggerBB2.d("PD", "inside pd create Dummy Section List Emthod in ViewModel");

        JavelinSection dummyPdListSection = getDummySectionData("product_details");

        if (mSectionDataBB2 != null) {
            LoggerBB2.d("PD", "inside pd create Dummy Section List section data not  null in ViewModel");

            mSectionDataBB2.getSections().add(0, dummyPdListSection);
        } else {
            LoggerBB2.d("PD", "inside pd create Dummy Section List section data empty in ViewModel");
            mSectionDataBB2 = new SectionInfoBB2();
            ArrayList<JavelinSection> javelinSectionArrayList = new ArrayList<>();

            JavelinSection dummyNameSection = getDummySectionData("product_details_name");
            javelinSectionArrayList.add(dummyNameSection);

            JavelinSection dummySliderImageViewSection = getDummySectionData("product_details_slider_image_view");
            javelinSectionArrayList.add(dummySliderImageViewSection);

            JavelinSection dummyPrdPackComboTypeSection = getDummySectionData("product_details_pack_combo");
            javelinSectionArrayList.add(dummyPrdPackComboTypeSection);

            JavelinSection dummyTimeWidgetSection = getTimeWidgetSection();
            javelinSectionArrayList.add(dummyTimeWidgetSection);

            JavelinSection dummyAboutInfoSection = getDummySectionData("product_details_about_info");
            javelinSectionArrayList.add(dummyAboutInfoSection);

            JavelinSection dummyAddToCartSection = getDummySectionData("product_details_add_to_cart");
            javelinSectionArrayList.add(dummyAddToCartSection);

            // Runs last so that any rich content section is the final entry, which
            // addRelatedProductSectionData relies on to insert related products ahead of it.
            addAPlusUrlDummySectionDataIfRequired(javelinSectionArrayList);

            mSectionDataBB2.setSectionBB2List(javelinSectionArrayList);

        }
    }

     /**
      * Both overloads delegate to getProductSummaryApiResponseV2 with a new empty list and a null
      * third argument, and return the LiveData it produces.
      */
     public MutableLiveData<ApiResponseBB2<ProductListResponseBB2>> getProductSummaryApiResponse(JavelinSection javelinSection, ProductPromoSectionPageBuilder productListPromo) {
        return super.getProductSummaryApiResponseV2(javelinSection, new ArrayList<>(), null);
    }

     public MutableLiveData<ApiResponseBB2<ProductListResponseBB2>> getProductSummaryApiResponse(JavelinSection javelinSection) {
         return super.getProductSummaryApiResponseV2(javelinSection, new ArrayList<>(), null);
    }

    private JavelinSection getDummySectionData(String sectionType) {
        return new JavelinSection(sectionType);
    }

    /**
     * Does nothing without section data. Each product_list section is first renamed to
     * product_carousel, a change that stays on the shared list, so it follows the carousel path.
     * For each carousel section, the slug is written into the source params before its product
     * summary is requested, so the request targets this product. Frequently-bought-together and
     * similar-products carousels also set their flag and title in productCarouselDetailsBB2, with
     * an empty title when none is given.
     */
    public void startLoadingDynamicProductInBackground(String slugId) {

        if (mSectionDataBB2 == null)
            return;

        for (JavelinSection sectionDatum : mSectionDataBB2.getSections()) {
            if ("product_list".equals(sectionDatum.getSectionType()))
                sectionDatum.setSectionType("product_carousel");
            if (sectionDatum.getSectionType() != null && (sectionDatum.getSectionType().equals("product_carousel") ||
                    sectionDatum.getSectionType().equals("slim_horizontal_product_carousel"))) {
                // Set before the request so the call carries the slug; getSource and getParam must
                // be non-null for these sections.
                sectionDatum.getSource().getParam().setPdSlugId(slugId);
                getProductSummaryApiResponse(sectionDatum);
                if (sectionDatum.getMeta().getType() != null && "frequently-bought-together".equals(sectionDatum.getMeta().getType())) {
                    productCarouselDetailsBB2.setFrequentlyBoughtItemsSectionAvailable(true);
                    productCarouselDetailsBB2.setFrequentlyBougthItemsTitle(sectionDatum.getTitle() != null ? sectionDatum.getTitle() : "");
                }
                if (sectionDatum.getMeta().getType() != null && "similar-products".equals(sectionDatum.getMeta().getType())) {
                    productCarouselDetailsBB2.setSimilarItemsSectionAvailable(true);
                    productCarouselDetailsBB2.setSimilarItemsTitle(sectionDatum.getTitle() != null ? sectionDatum.getTitle() : "");
                }
            }
        }
    }

    /**
     * Drops only the section list; unlike resetViewModel, it keeps the products, the carousel
     * details and the LiveData objects.
     */
    public void clearSectionData() {
        mSectionDataBB2 = null;
    }

    public String getExternalADId() {
        return externalADId;
    }

    public String getExternalProvider() {
        return externalProvider;
    }

    public ProductBB2 getParentProduct() {
        return parentProduct;
    }

    public ProductCarouselDetailsBB2 getProductCarouselDetails() {
        return productCarouselDetailsBB2;
    }

    public SectionInfoBB2 getSectionData() {
        return mSectionDataBB2;
    }

    public ProductBB2 getSelectedProduct() {
        return selectedProduct;
    }


    public String getTitle() {
        return mTitle;
    }

    public boolean isHideProductCarousel() {
        return hideProductCarousel;
    }

    public boolean isNewPDBrandCta() {
        return isNewPDBrandCta;
    }

    public boolean isSectionDataDownloaded() {
        return mSectionDataDownloaded;
    }

    /**
     * Does nothing here; addThatsAllFolksBottomSection calls it after editing the list, so a
     * subclass override is the place to react to that change.
     */
    public void onNotifyDataSetChanged() {
    }

    /**
     * Returns the view model to a blank state for a new product. Section data, products and
     * reviews are cleared, and each listed LiveData is replaced by a new instance, so observers
     * registered on the old instances receive nothing further and must subscribe again. The title,
     * external provider and ad id, selectedSkuId, hideProductCarousel, isNewPDBrandCta and the
     * downloaded flag are left as they were.
     */
    public void resetViewModel() {
        mSectionDataBB2 = null;
        parentProduct = null;
        selectedProduct = null;
        productReviewsApiObject = null;
        productCarouselDetailsBB2 = new ProductCarouselDetailsBB2();
        mProductDetailsMutableLiveData = new MutableEventLiveDataBB2<>();
        mRelatedProductSectionDataMutableLiveData = new MutableEventLiveDataBB2<>();
        mProductSummaryApiResponseMutableLiveData = new MutableEventLiveDataBB2<>();
        mSaveForLaterProductListMutableLiveData = new MutableEventLiveDataBB2<>();
        mAddToSflMutableLiveData = new MutableEventLiveDataBB2<>();
        mRemoveFromSflMutableLiveData = new MutableEventLiveDataBB2<>();
        mProductReviewsMutableLiveData = new MutableEventLiveDataBB2<>();
        mReviewLikeLiveData = new MutableEventLiveDataBB2<>();
        mReviewFlagLiveData = new MutableEventLiveDataBB2<>();
        mReviewRatingLiveData = new MutableEventLiveDataBB2<>();
    }

    public void setExternalADId(String externalADId) {
        this.externalADId = externalADId;
    }

    public void setExternalProvider(String externalProvider) {
        this.externalProvider = externalProvider;
    }

    public void setHideProductCarousel(boolean hideProductCarousel) {
        this.hideProductCarousel = hideProductCarousel;
    }

    /**
     * Also copies the parent's SKU into selectedSkuId, so setting a parent resets the SKU choice;
     * a null parent clears the product but leaves the previous SKU in place.
     */
    @Override
    public void setParentProduct(ProductBB2 parentProduct) {
        if (parentProduct != null)
            setSelectedSkuId(parentProduct.getSkuId());
        this.parentProduct = parentProduct;
    }

    public void setNewPDBrandCta(boolean newPDBrandCta) {
        this.isNewPDBrandCta = newPDBrandCta;
    }

    public void setSectionData(SectionInfoBB2 mSectionDataBB2) {
        this.mSectionDataBB2 = mSectionDataBB2;
    }

    public void setSectionDataDownloaded(boolean mSectionDataDownloaded) {
        this.mSectionDataDownloaded = mSectionDataDownloaded;
    }

    @Override
    public void setSelectedProduct(ProductBB2 selectedProduct) {
        this.selectedProduct = selectedProduct;
    }

    @Override
    public void setSelectedSkuId(String selectedSkuId) {
        this.selectedSkuId = selectedSkuId;
    }

    /**
     * Falls back to the parent's SKU when none is set, for example after setSelectedSkuId("");
     * parentProduct must be non-null in that case.
     */
    public String getSelectedSkuId() {
        if (TextUtils.isEmpty(selectedSkuId)) return parentProduct.getSkuId();
        return selectedSkuId;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
