/*
 * Models one page-builder section, filled from JSON through Gson field names and passed between
 * Android components as a Parcelable, and builds the list of abstract product items a list adapter
 * shows for it. getAbstractProductItems picks the promo entry for a component position and reads
 * that entry's download state. From that state it fills the list from the cache or with
 * placeholder items, or adds a header through getSectionHeaderAsAbstractItem and a footer through
 * addMoreSectionItem. The per-component download state is stored on the promoProductItems entries,
 * so the state getters and setters all act on that list. The height helpers scale meta dimensions
 * by the device DPI coefficient; getWidgetHeight returns the tallest item. For pc section types,
 * meta and source must be set before setSectionItemBaseMo is called so their values are copied
 * into the item base.
 */
package com.torsalix.bb2coreModule.javelin.entity.pagebuilder;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.PdRecipeDataBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.ProductDeckFooterLabelBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionUtilBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.DummyAbstractItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;
import com.torsalix.bb2coreModule.javelin.entity.ProductPromoSectionPageBuilder;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionItemBaseMo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/*
Class contains all section details like id, internal name, behaviour, rendering_id, section_items_type
 */
public class JavelinSection implements Parcelable {

    /**
     * Section type values that sectionType is compared with. The first three make up the set that
     * isPLSection accepts, and PRODUCT_CAROUSEL and SLIM_HORIZONTAL_PRODUCT_CAROUSEL make up the
     * set that isPLCarousalSection accepts.
     */
    public static final String PROMO_PRODUCT_LIST = "promo_product_widget";
    public static final String PRODUCT_LIST_DECK = "product_list";
    public static final String STORE_LIST_WIDGET = "speciality_store_card";
    public static final String NON_PRODUCT_CAROUSEL = "non_product_carousel";
    public static final String PRODUCT_CAROUSEL = "product_carousel";
    public static final String SLIM_HORIZONTAL_PRODUCT_CAROUSEL = "slim_horizontal_product_carousel";
    public static final String TIME_WIDGET = "time_widget";
    public static final String DUMMY_SECTION_PRODUCT_DETAILS = "product_details";
    public static final String DUMMY_SECTION_PD_ABOUT_INFO = "product_details_about_info";
    public static final String DUMMY_SECTION_PD_ADD_TO_CART = "product_details_add_to_cart";
    public static final String DUMMY_SECTION_PD_PACKS_COMBO = "product_details_pack_combo";
    public static final String DUMMY_SECTION_PD_OFFERS = "product_details_offers";
    public static final String DUMMY_SECTION_PD_DETAIL_NAME = "product_details_name";
    public static final String DUMMY_SECTION_PD_SLIDER_IMAGE_VIEW = "product_details_slider_image_view";
    public static final String DUMMY_SECTION_RICH_CONTENT_WEB_VIEW = "rich_content_web_view";
    public static final String DUMMY_SECTION_NO_RATINGS = "product_no_ratings";
    public static final String DUMMY_SECTION_PD_FOOD_TAGS = "tag";
    public static final String DUMMY_SECTION_THANK_U = "thank_u_section";
    public static final String DUMMY_SECTION_THANK_U_SEPARATOR = "thank_u_section_separator";


    public static final String PRODUCT_REVIEW_AVG_RATING_INFO = "product_review_avg_rating_info";
    public static final String PRODUCT_REVIEW_TOP_REVIEW_ITEM = "product_review_top_review_item";
    public static final String PRODUCT_REVIEW_OWN_REVIEW = "product_review_own_review";
    public static final String PRODUCT_REVIEW_REQUEST_RATING = "product_review_request_rating";
    public static final String PRODUCT_REVIEW_REQUEST_REVIEW = "product_review_request_review";
    public static final String PRODUCT_REVIEW_FEATURE_INFO = "product_review_feature_info";
    public static final String PRODUCT_REVIEW_NOT_ELIGIBLE_TO_RATE = "product_review_not_eligible_to_rate";
    public static final String DUMMY_LOADER = "loading_view";


    /**
     * Holds the section's items and images. Read it through getSectionItemBaseMo, which never
     * returns null.
     */
    private SectionItemBaseMo sectionItemBaseMo;

    private TokenModelData tokenModelData;
    /**
     * These three flags are set by callers and survive parceling as single bytes.
     */
    private boolean isExpanded;
    private boolean childApiPending;
    private boolean hasSectionAlreadyCalled;

    @SerializedName("section_type")
    private String sectionType;

    @SerializedName("section_id")
    private int sectionId;

    @SerializedName("section_items_type")
    private String sectionItemsType;

    @SerializedName("internal_name")
    private String internalName;

    @SerializedName("rendering_id")
    private int renderingId;

    @SerializedName("behaviour")
    private int behaviour;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("more")
    private SectionItem more;

    @SerializedName("random_banner")
    private boolean randomBanner;

    @SerializedName("meta")
    private Meta meta;

    @SerializedName("source")
    private Source source;

    /**
     * One entry per component position. Each entry keeps its own download state and item lists.
     * getAbstractProductItems replaces a null or empty list with a single placeholder entry.
     */
    private ArrayList<ProductPromoSectionPageBuilder> promoProductItems;
    /**
     * Starts as true and is carried through the parcel.
     */
    private boolean canTracksection = true;
    /**
     * Transient, so Gson and Java serialization skip it and it resets to false on every new
     * instance.
     */
    private transient boolean isShown = false;

    private PdRecipeDataBB2 pdRecipeDataBB2;
    /**
     * Both positions hold -1 until their setters run. Being transient, they are left out of
     * serialized forms.
     */
    private transient int sectionUiPosition = -1;
    private transient int sectionItemPosition = -1;

    // Constructor
    public JavelinSection() {

    }

    public JavelinSection(String sectionType) {
        this.sectionType = sectionType;
    }

    /**
     * Sets only the header fields, more and the id. sectionItemBaseMo stays null, so
     * getSectionItemBaseMo hands back a fresh empty instance.
     */
    public JavelinSection(String title, String description, String sectionType, ArrayList<SectionItemBB2> sectionItems,
                          SectionItem more, int sectionId) {

        this.sectionType = sectionType;
        this.title = title;
        this.description = description;
        this.more = more;
        this.sectionId = sectionId;
    }

    public JavelinSection(String title, String description, String sectionType, ArrayList<SectionItem> sectionItems,
                          ArrayList<SectionItem> sectionImages, SectionItem more,
                          ArrayList<ProductPromoSectionPageBuilder> promoProductItems, int renderingId, int javelinSectionId) {

        this.title = title;
        this.description = description;
        this.sectionType = sectionType;
        // The field is assigned directly here, so the pc-section copying done in
        // setSectionItemBaseMo does not happen for sections built this way.
        sectionItemBaseMo = new SectionItemBaseMo();
        sectionItemBaseMo.setSectionItems(sectionItems);
        sectionItemBaseMo.setSectionImages(sectionImages);
        this.more = more;
        this.promoProductItems = promoProductItems;
        this.renderingId = renderingId;

        this.sectionId = javelinSectionId;
    }

    /**
     * Android uses this to rebuild sections and section arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<JavelinSection> CREATOR = new Creator<JavelinSection>() {
        @Override
        public JavelinSection createFromParcel(Parcel in) {
            return new JavelinSection(in);
        }

        @Override
        public JavelinSection[] newArray(int size) {
            return new JavelinSection[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel writes them. Any change to either method
     * must keep the two sequences identical, or every later field is read from the wrong bytes.
     */
    public JavelinSection(Parcel in) {
        sectionType = in.readString();
        sectionId = in.readInt();
        sectionItemsType = in.readString();
        internalName = in.readString();
        renderingId = in.readInt();
        behaviour = in.readInt();
        // Booleans travel as bytes: any nonzero byte counts as true.
        randomBanner = in.readByte() != 0;
        // Uses the item type's CREATOR. A list written as null comes back as null.
        promoProductItems = in.createTypedArrayList(ProductPromoSectionPageBuilder.CREATOR);
        canTracksection = in.readByte() != 0;
        this.isExpanded = in.readByte() != 0;
        childApiPending = in.readByte() != 0;
        hasSectionAlreadyCalled = in.readByte() != 0;
    }

    public boolean canTrackSection() {
        return this.canTracksection;
    }

    /**
     * True only when the source, its param and a non-empty slug are all present. Each null check
     * short-circuits before the next getter runs.
     */
    public boolean hasSourceData() {
        return (getSource() != null && getSource().getParam() != null &&
                !TextUtils.isEmpty(getSource().getParam().getSlug()));
    }

    /**
     * Puts a header marker at the front of the list. An existing DummyAbstractItemBB2 at index 0
     * is replaced rather than duplicated, so repeated calls keep a single header.
     */
    public ArrayList<AbstractProductItemBB2> getSectionHeaderAsAbstractItem(ArrayList<AbstractProductItemBB2> absItemList) {
        DummyAbstractItemBB2 newItem;
        newItem = new DummyAbstractItemBB2(89);
        // Sticky headers are turned off when the section has any images, or when its type matches
        // the store list widget regardless of case.
        if ((getSectionItemBaseMo().getSectionImages() != null && !getSectionItemBaseMo().getSectionImages().isEmpty())
                || getSectionType().equalsIgnoreCase(STORE_LIST_WIDGET)) {
            newItem.setDisAllowSticky();
        }
        if (!absItemList.isEmpty() && absItemList.get(0) instanceof DummyAbstractItemBB2) {
            absItemList.set(0, newItem);
        } else {
            absItemList.add(0, newItem);
        }
        return absItemList;
    }

    /**
     * Appends a "more" footer, or replaces the existing one. With no more item, it falls back to
     * the section item of the first promo entry. A more item without a destination adds nothing,
     * and in that case the list comes back unchanged.
     */
    public ArrayList<AbstractProductItemBB2> addMoreSectionItem(ArrayList<AbstractProductItemBB2> absItemList, String gaPrefix, ScreenContext prevScreenContext) {
        AbstractProductItemBB2 newItem = null;
        if (more == null) {
            if (getPromoProductItems() != null && !getPromoProductItems().isEmpty()
                    && getPromoProductItems().get(0) != null && getPromoProductItems().get(0).getSectionItem() != null) {
                SectionItem tmpMore = getPromoProductItems().get(0).getSectionItem();
                String title = null;
                if (getTitle() != null) {
                    // The footer label gets the formatted section title, or null when the section
                    // has no title.
                    title = BBUtilsBB2.formatSectionTitle(getTitle());
                }
                newItem = new ProductDeckFooterLabelBB2(tmpMore, null, null, prevScreenContext, title, gaPrefix);
            }
        } else {
            if ((getMoreSectionItem() != null && getMoreSectionItem().getDestination() != null)) {
                String title = null;
                if (getTitle() != null) {
                    title = BBUtilsBB2.formatSectionTitle(getTitle());
                }
                newItem = new ProductDeckFooterLabelBB2(getMoreSectionItem(), prevScreenContext, title, gaPrefix);
            }

        }

        // The last index is checked so repeated calls replace the footer instead of stacking
        // copies. For [header, p1, p2, footer], indexToAdd is 3 and the footer is replaced. For an
        // empty list, indexToAdd stays 0, the isEmpty guard fails, and the item is appended.
        if (newItem != null) {
            int indexToAdd = 0;
            if (absItemList.size() > 0) {
                indexToAdd = absItemList.size() - 1;
            }
            if (!absItemList.isEmpty() && absItemList.get(indexToAdd) instanceof ProductDeckFooterLabelBB2)
                absItemList.set(indexToAdd, newItem);
            else
                absItemList.add(newItem);
        }
        return absItemList;
    }

    public boolean isRandomBanner() {
        return randomBanner;
    }

    public boolean isShown() {
        return isShown;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract read back by the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sectionType);
        dest.writeInt(sectionId);
        dest.writeString(sectionItemsType);
        dest.writeString(internalName);
        dest.writeInt(renderingId);
        dest.writeInt(behaviour);
        dest.writeByte((byte) (randomBanner ? 1 : 0));
        // writeTypedList accepts null and writes a marker that createTypedArrayList reads back as
        // null.
        dest.writeTypedList(promoProductItems);
        dest.writeByte((byte) (canTracksection ? 1 : 0));
        dest.writeByte((byte) (this.isExpanded ? 1 : 0));
        dest.writeByte((byte) (childApiPending ? 1 : 0));
        dest.writeByte((byte) (hasSectionAlreadyCalled ? 1 : 0));
    }

    /**
     * Returns the displayable items for one component. A missing promo list is replaced first by a
     * single placeholder entry that carries the more item, if there is one. The result then
     * depends on that entry's download state: placeholder or cached items for states 100–102 and
     * 104–105, the loaded list with header and footer added for state 103, and the loaded list
     * unchanged for any other state.
     */
    public ArrayList<AbstractProductItemBB2> getAbstractProductItems(int componentPosition) {
        if (this.promoProductItems == null || this.promoProductItems.isEmpty()) {
            this.promoProductItems = new ArrayList<>();
            ProductPromoSectionPageBuilder promoProductItem = new ProductPromoSectionPageBuilder();
            if (this.more != null) {
                promoProductItem.setProductDeckViewMore(more);
            }
            this.promoProductItems.add(promoProductItem);
        }
        ArrayList<AbstractProductItemBB2> product = new ArrayList<>();
        if (this.promoProductItems != null && !this.promoProductItems.isEmpty()) {
            // Precondition: componentPosition must be below the list size, or get throws. After a
            // placeholder has been created, only position 0 is valid.
            ProductPromoSectionPageBuilder promoProductItem = promoProductItems.get(componentPosition);
            if (promoProductItem != null) {
                product = promoProductItem.getAbstractProductItemsList(componentPosition);
                // The cache check covers the whole section and runs once, before the state switch,
                // whatever the state turns out to be.
                Boolean promoProductsAreAvailableInCache = SectionUtilBB2.checkPromoProductsAreAvailableInCache(this).first;
                int downloadingStatus = promoProductItems.get(componentPosition).getDownloadState();
                switch (downloadingStatus) {
                    // These cases share one block through fall-through. Only an empty or null
                    // loaded list is replaced. A non-empty list passes through untouched.
                    case 100:
                    case 101:
                    case 102:
                    case 104:
                    case 105: {
                        if (product == null || product.isEmpty()) {
                            if (promoProductsAreAvailableInCache) {
                                product = SectionUtilBB2.getPromoProductsAbstractItemsFromCache(this, componentPosition);
                                // After cached items are used, the component's state becomes 104,
                                // so later reads of the section state see that value.
                                this.setSectionState(componentPosition, 104);
                            } else {
                                // With no cache to use, the list is filled with placeholder items
                                // from getAbstractProductSimmerItems.
                                product = SectionUtilBB2.getAbstractProductSimmerItems(this, componentPosition);
                            }
                        }
                    }
                    break;
                    // This is the last case, so it needs no break. List-type sections get a header
                    // and a more footer. Carousel types may get a left title image and their own
                    // more item. Other section types pass through unchanged.
                    case 103: {
                        if (isPLSection()) {
                            product = getSectionHeaderAsAbstractItem((product));
                            product = addMoreSectionItem(product, null, null);
                        } else {
                            // PRODUCT_CAROUSEL is matched ignoring case, while the slim carousel
                            // type must match exactly.
                            if (sectionType.equalsIgnoreCase(PRODUCT_CAROUSEL) || sectionType.equals(SLIM_HORIZONTAL_PRODUCT_CAROUSEL)) {
                                // The left title image is added only when the section has image
                                // items and one of them is tagged as a storefront image.
                                if (getSectionItemBaseMo().hasSectionImageItems() && canApplyStoreFrontImageInSection()) {
                                    product = SectionUtilBB2.addLeftTitleImageInCarousel(product, this);
                                }
                                product = SectionUtilBB2.addMoreSectionItemForProductCarousel(product, this);
                            }
                        }
                    }
                }

                // The debug log reports 0 for a null list instead of dereferencing it.
                int abstarctItemsSize = 0;
                if (product != null) {
                    abstarctItemsSize = product.size();
                }
                Log.d("AbstractProductItem ", "sectionType = " + sectionType + " downloading status = "
                        + downloadingStatus
                        + " AbstractProductItem size  " + abstarctItemsSize);
            }
        }
        return product;
    }

    public ArrayList<AbstractProductItemBB2> getAbstractProductItems() {
        return getAbstractProductItems(0);
    }

    /**
     * Always writes to component 0, whatever component the list belongs to.
     */
    public void setAbstractProductItems(ArrayList<AbstractProductItemBB2> absItemList) {
        if (this.promoProductItems != null && !this.promoProductItems.isEmpty()) {
            this.promoProductItems.get(0).setAbstractProductItems(absItemList, 0);
        }
    }

    /**
     * The same position precondition as getAbstractProductItems applies here.
     */
    public void setAbstractProductItemsInCache(ArrayList<AbstractProductItemBB2> cachedAbsItemList,
                                               int componentPosition) {
        if (this.promoProductItems != null && !this.promoProductItems.isEmpty()) {
            this.promoProductItems.get(componentPosition).setAbstractProductItemsInCache(cachedAbsItemList, componentPosition);
        }
    }

    public int getAbstractItemCount() {
        return 0;
    }

    public void setAbstractProductItems(ArrayList<AbstractProductItemBB2> absItemList, int componentPosition) {
        if (this.promoProductItems != null && !this.promoProductItems.isEmpty()) {
            this.promoProductItems.get(componentPosition).setAbstractProductItems(absItemList, componentPosition);
        }
    }

    /**
     * Returns 0 when there are no promo entries. Otherwise it returns the download state of
     * component 0.
     */
    public int getSectionState() {
        if (isNotEmpty()) {
            return promoProductItems.get(0).getDownloadState();
        }
        return 0;
    }

    public int getSectionState(int componentPosition) {
        if (isNotEmpty()) {
            return promoProductItems.get(componentPosition).getDownloadState();
        }
        return 0;
    }

    /**
     * Does nothing when there are no promo entries. Otherwise componentPosition must be in range.
     */
    public void setSectionState(int componentPosition, int sectionState) {
        if (isNotEmpty()) {
            promoProductItems.get(componentPosition).setDownloadState(sectionState);
        }
    }

    public void setIsShown(boolean isShown) {
        this.isShown = isShown;
    }

    /**
     * Prefers the item base's combined type-and-view string and falls back to the plain
     * sectionType when that string is empty.
     */
    public String getSectionTypeAndView() {
        if (sectionItemBaseMo != null && !TextUtils.isEmpty(sectionItemBaseMo.getSectionTypeAndViewType())) {
            return sectionItemBaseMo.getSectionTypeAndViewType();
        }
        return sectionType;
    }

    /**
     * Scales the meta height by the DPI coefficient and truncates the result. For example, a
     * height of 200 with a coefficient of 2.0 gives 400. A null meta gives 0.
     */
    public int getActualHeight(Context context, Meta meta) {
        int height = 0;
        if (meta != null) {
            double dpiCoefficient = BBUtilsBB2.getDpiCoefficient(context);
            height = (int) (meta.getSectionHeight() * dpiCoefficient);
        }
        return height;
    }

    public int getActualWidth(Context context, Meta meta) {
        int width = 0;
        if (meta != null) {
            double dpiCoefficient = BBUtilsBB2.getDpiCoefficient(context);
            width = (int) (meta.getSectionWidth() * dpiCoefficient);
        }
        return width;
    }

    /**
     * Adds spacing between stacked rows: 20 dp for each row after the first. For a limit of 3 that
     * is 40 dp, converted to pixels and added to the scaled meta height. A limit of 1 adds
     * nothing.
     */
    public int getGridSectionHeight(Context context, Meta meta, int explodeVerticallyItemCountLimit) {
        int height = 0;
        if (meta != null) {
            double dpiCoefficient = BBUtilsBB2.getDpiCoefficient(context);

            int xMarginInPx = 20 * (explodeVerticallyItemCountLimit - 1);
            height = (int) (meta.getSectionHeight() * dpiCoefficient
                    + BBUtilsBB2.convertDpToPixel(context, xMarginInPx));
        }
        return height;
    }

    /**
     * Exact, case-sensitive match against the three list-type constants. A null sectionType gives
     * false.
     */
    public boolean isPLSection() {
        if (PROMO_PRODUCT_LIST.equals(sectionType) || PRODUCT_LIST_DECK.equals(sectionType) || STORE_LIST_WIDGET.equals(sectionType)) {
            return true;
        } else return false;
    }

    public boolean isPLCarousalSection() {
        if (PRODUCT_CAROUSEL.equals(sectionType) || SLIM_HORIZONTAL_PRODUCT_CAROUSEL.equals(sectionType)) {
            return true;
        } else return false;
    }

    /**
     * Is Javelin dynamic components
     */
    public boolean isJavelinPC() {
        // These two pc types are matched ignoring case. They decide whether setSectionItemBaseMo
        // copies meta and source values into the item base.
        if ("pc-discovery".equalsIgnoreCase(sectionType) ||
                "pc-spotlight".equalsIgnoreCase(sectionType)) {
            return true;
        }
        return false;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public int getRenderingId() {
        return renderingId;
    }

    public String getSectionItemsType() {
        return sectionItemsType;
    }

    public int getBehaviour() {
        return behaviour;
    }

    public void setBehaviour(int behaviour) {
        this.behaviour = behaviour;
    }

    /**
     * A more item without a destination counts as absent. addMoreSectionItem, hashCode and equals
     * all rely on this view.
     */
    public SectionItem getMoreSectionItem() {
        if (more != null && more.getDestination() != null)
            return more;
        else
            return null;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Same as getWidgetHeight, except each item reports its storefront height instead of its
     * regular height.
     */
    public int getStoreFrontHeight(Context context, HashMap<Integer, Renderers> rendererHashMap,
                                   boolean shouldScaleToWidth, boolean checkSectionImages
    ) {
        return getWidgetHeight(context, rendererHashMap, shouldScaleToWidth, -1, checkSectionImages, true);
    }

    public int getWidgetHeight(Context context, HashMap<Integer, Renderers> rendererHashMap,
                               boolean shouldScaleToWidth, boolean checkSectionImages
    ) {
        return getWidgetHeight(context, rendererHashMap, shouldScaleToWidth, -1, checkSectionImages, false);
    }

    /**
     * Returns the height of the tallest item, optionally scaled to page width. Returns 0 when the
     * chosen list (images or items) is null.
     */
    public int getWidgetHeight(Context context, HashMap<Integer, Renderers> rendererHashMap,
                               boolean shouldScaleToWidth, int pageWidth, boolean checkSectionImages, boolean isStoreFrontImage
    ) {
        int totalHeight = 0;
        SectionItemBaseMo sectionItemBaseMo = getSectionItemBaseMo();
        if ((checkSectionImages && sectionItemBaseMo.getSectionImages() == null)
                || (!checkSectionImages && sectionItemBaseMo.getSectionItems() == null))
            return totalHeight;

        // A pageWidth of -1 means "use the screen width". In that case the context must be an
        // Activity, or the cast throws.
        if (pageWidth == -1) {
            // activity to get the screen width.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            pageWidth = displayMetrics.widthPixels;
        }

        ArrayList<SectionItem> items = getSectionItemBaseMo().getSectionItems();
        if (checkSectionImages) {
            items = getSectionItemBaseMo().getSectionImages();
        }

        // Every item uses the renderer mapped to this section's renderingId. A null map leaves the
        // renderer null.
        for (SectionItem item : items) {
            Renderers renderers = null;
            if (rendererHashMap != null)
                renderers = rendererHashMap.get(getRenderingId());

            int itemHeight;
            if (isStoreFrontImage) {
                itemHeight = item.getStoreFrontHeight(context, renderers, getMeta());
            } else {
                itemHeight = item.getHeight(context, renderers, getMeta());
            }

            // Scales each item to fill the page width. With a page width of 1080, an item width of
            // 540 and a height of 300, the factor is 2.0 and the height becomes 600. A width of 0
            // or less skips scaling and avoids division by zero.
            if (shouldScaleToWidth) {
                int itemWidth = item.getActualWidth(context, getMeta());
                if (itemWidth > 0) {
                    double scaleFactor = pageWidth / (double) itemWidth;
                    itemHeight = (int) (itemHeight * scaleFactor);
                }
            }
            if (itemHeight > totalHeight)
                totalHeight = itemHeight;
        }
        return totalHeight;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public boolean isChildApiPending() {
        return childApiPending;
    }

    public void setChildApiPending(boolean childApiPending) {
        this.childApiPending = childApiPending;
    }

    public boolean isHasSectionAlreadyCalled() {
        return hasSectionAlreadyCalled;
    }

    public void setHasSectionAlreadyCalled(boolean hasSectionAlreadyCalled) {
        this.hasSectionAlreadyCalled = hasSectionAlreadyCalled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getSectionType() {
        return sectionType;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setCanTrackSection(boolean canTracksection) {
        this.canTracksection = canTracksection;
    }

    public int getSectionUiPosition() {
        return sectionUiPosition;
    }

    public void setSectionUiPosition(int sectionUiPosition) {
        this.sectionUiPosition = sectionUiPosition;
    }

    public int getSectionItemPosition() {
        return sectionItemPosition;
    }

    public void setSectionItemPosition(int sectionItemPosition) {
        this.sectionItemPosition = sectionItemPosition;
    }

    public ArrayList<ProductPromoSectionPageBuilder> getPromoProductItems() {
        return promoProductItems;
    }

    public void setPromoProductItems(ArrayList<ProductPromoSectionPageBuilder> promoProductItems) {
        this.promoProductItems = promoProductItems;
    }

    /**
     * The fresh instance returned for a null field is not stored, so changes made to it are lost.
     */
    public SectionItemBaseMo getSectionItemBaseMo() {
        if (sectionItemBaseMo == null) {
            return new SectionItemBaseMo();
        }
        return sectionItemBaseMo;
    }

    public void setSectionItemBaseMo(SectionItemBaseMo sectionItemBaseMo) {

        // For pc sections, the content provider from meta and the position from the source param
        // are copied into the incoming object before it is stored. Calling this before setMeta or
        // setSource copies nothing.
        if (isJavelinPC()) {
            if (this.meta != null) {
                sectionItemBaseMo.setContentProvider(this.meta.getContentProvider());
            }

            if (this.source != null && this.source.getParam() != null &&
                    this.source.getParam().getPosition() != null) {

                sectionItemBaseMo.setSectionPositionPb(this.source.getParam().getPosition());
            }

        }

        this.sectionItemBaseMo = sectionItemBaseMo;
    }

    /**
     * Returns the name of the first image tagged "bg_image", ignoring case, or null when there is
     * none.
     */
    public String getSectionBackgroundImage() {
        if (getSectionItemBaseMo().getSectionImages() != null) {
            if (!getSectionItemBaseMo().getSectionImages().isEmpty()) {
                for (SectionItem sectionItem : getSectionItemBaseMo().getSectionImages()) {
                    if (sectionItem.getImageType().equalsIgnoreCase("bg_image")) {
                        return sectionItem.getImageName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same scan as getSectionBackgroundImage but only reports whether such an image
     * exists.
     */
    public boolean canApplyBackgroundImageInSection() {

        if (getSectionItemBaseMo().getSectionImages() != null) {
            if (!getSectionItemBaseMo().getSectionImages().isEmpty()) {
                for (SectionItem items : getSectionItemBaseMo().getSectionImages()) {
                    if (items.getImageType().equalsIgnoreCase("bg_image")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same scan, looking for the "storefront_image" tag. getAbstractProductItems uses it to decide
     * whether to add the carousel's left title image.
     */
    public boolean canApplyStoreFrontImageInSection() {

        if (getSectionItemBaseMo().getSectionImages() != null) {
            if (!getSectionItemBaseMo().getSectionImages().isEmpty()) {
                for (SectionItem items : getSectionItemBaseMo().getSectionImages()) {
                    if (items.getImageType().equalsIgnoreCase("storefront_image")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setRenderingId(int renderingId) {
        this.renderingId = renderingId;
    }

    /**
     * Guards the section-state methods. It does not check that a given component position is in
     * range.
     */
    private boolean isNotEmpty() {
        return promoProductItems != null && !promoProductItems.isEmpty();
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setSectionItemsType(String sectionItemsType) {
        this.sectionItemsType = sectionItemsType;
    }

    public void setRandomBanner(boolean randomBanner) {
        this.randomBanner = randomBanner;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public void setMore(SectionItem more) {
        this.more = more;
    }

    /**
     * Uses the same four values as equals — type, more item, id and rendering id — so equal
     * sections hash alike.
     */
    @Override
    public int hashCode() {
        int result = sectionType != null ? sectionType.hashCode() : 0;
        result = 31 * result + (getMoreSectionItem() != null ? getMoreSectionItem().hashCode() : 0);
        result = 31 * result + sectionId;
        result = 31 * result + renderingId;
        return result;
    }

    /**
     * Compares the rendering id, type, id and more item. Because the more item is read through
     * getMoreSectionItem, two sections whose more items lack destinations compare as equal on that
     * field.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof JavelinSection)) {
            return false;
        } else {
            JavelinSection javelinSection = (JavelinSection) obj;
            if (this.renderingId == javelinSection.renderingId) {
                if (!Objects.equals(this.sectionType, javelinSection.sectionType)) {
                    return false;
                } else if (!Objects.equals(this.sectionId, javelinSection.sectionId)) {
                    return false;
                } else {
                    return ((this.getMoreSectionItem() == null) ? javelinSection.getMoreSectionItem() == null :
                            this.getMoreSectionItem().equals(javelinSection.getMoreSectionItem()));
                }
            } else {
                return false;
            }
        }
    }

    public PdRecipeDataBB2 getPdRecipeDataBB2() {
        return pdRecipeDataBB2;
    }

    public void setPdRecipeDataBB2(PdRecipeDataBB2 pdRecipeDataBB2) {
        this.pdRecipeDataBB2 = pdRecipeDataBB2;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public TokenModelData getTokenModelData() {
        return tokenModelData;
    }

    public void setTokenModelData(TokenModelData tokenModelData) {
        this.tokenModelData = tokenModelData;
    }
}
