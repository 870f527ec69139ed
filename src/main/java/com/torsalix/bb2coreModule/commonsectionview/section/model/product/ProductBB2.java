/*
 * Holds one catalog product as Gson builds it from JSON through the @SerializedName keys, and
 * carries it between Android components as a Parcelable. Many derived getters walk the nested
 * pricing, availability, image and additional-attribute objects with null checks and fall back to
 * null, false, "" or a placeholder. Variants live in children, and getChildren, and every method
 * that calls it, may insert this product at the head of that list, so the first read changes what
 * later reads see. The Parcel constructor and writeToParcel must keep the same field order.
 * Children, transient state and several display fields are not parcelled and come back at their
 * defaults.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductBB2 extends AnalyticsProductTrackingInfo implements Parcelable {

    public static final String COSMETIC_COLOR_VARIANT_TYPE = "parent_child_variant_type";
    @SerializedName("base_img_url")
    private String baseImgUrl;
    @SerializedName("id")
    private String skuId;
    @SerializedName("desc")
    private String description;
    @SerializedName("pack_desc")
    private String packageDescription;
    @SerializedName("cart_count")
    private int cartCount;
    @SerializedName("w")
    private String weight;
    @SerializedName("absolute_url")
    private String absoluteUrl;
    @SerializedName("availability")
    private ProductAvailabilityBB2 productAvailabilityBB2;
    @SerializedName("additional_info")
    private BasePricePerUnitAdditionalInfoBB2 basePricePerUnitAdditionalInfoBB2;
    @SerializedName("pricing")
    private PricingBB2 pricingBB2;
    @SerializedName("images")
    private List<ImageUrlBB2> imageUrlBB2List;
    @SerializedName("variable_weight")
    private VariableWeightBB2 variableWeight;
    @SerializedName("brand")
    private BrandBB2 brandBB2;
    @SerializedName("category")
    private CategoryBB2 categoryBB2;
    @SerializedName("additional_attr")
    private AdditionalAttrsBB2 additionalAttrsBB2;
    @SerializedName("tabs")
    private ArrayList<ProductAdditionalInfoBB2> productAdditionalInfoBB2List;
    @SerializedName("tags")
    private ArrayList<TagBB2> tagBB2List;
    @SerializedName("combo")
    private ComboInfoBB2 comboInfoBB2;
    @SerializedName("breadcrumb")
    private List<BreadcrumbBB2> breadcrumbBB2;
    @SerializedName("aplus_url")
    private String aplusUrl;
    @SerializedName("rating_info")
    private RatingInfoBB2 ratingInfoBB2;
    /**
     * Variants of the same type, filled only from JSON. They are not written to the parcel, so an
     * unparcelled copy has null children.
     */
    @SerializedName("children")
    private ArrayList<ProductBB2> children;
    /**
     * writeToParcel stores this map with writeSerializable, so every value put into it must be
     * Serializable or parcelling fails.
     */
    @SerializedName("visibility")
    private HashMap<String, Object> visibility;
    @SerializedName("sku_max_quantity")
    public int maxQty;
    private boolean isBasketOperationInProgress;
    /**
     * Only the no-argument constructor sets this to NORMAL. The Parcel constructor decodes it from
     * a stored ordinal and can leave it null.
     */
    private PRODUCT_TYPE productType;
    private boolean isDisablePackSizeClick;
    private int basketProductViewType;
    @SerializedName("sort_index_pos")
    private int sortIndexPos;
    /**
     * The sponsored ad id and provider are set only through their setters and are not parcelled.
     * The same holds for isPackSizeInProgess and isBasketProduct below.
     */
    private String sponsoredAd;
    private String sponsoredAdProvider;
    private boolean isPackSizeInProgess;
    /**
     * Being transient, this is skipped by Java serialization and by Gson's default exclusion. It
     * is also absent from the parcel.
     */
    private transient boolean isChildProductsLoading;
    private boolean isBasketProduct;

    @SerializedName("ctas")
    private Cta ctas;
    /**
     * It starts at 0, which getPosition reports as null. It is not parcelled.
     */
    private int position = 0;

    /**
     * Both of these are transient UI state and are absent from JSON handling and from the parcel.
     */
    private transient String selectedChildProductSkuId;
    private transient int noOfItemsInCart;

    /**
     * These stay -1 until their setters run. They are never written to the parcel, so an
     * unparcelled copy also holds -1.
     */
    private int sectionId = -1;
    private int sectionPosition = -1;


    /**
     * Gson uses a no-argument constructor when one exists, so products built from JSON start as
     * NORMAL.
     */
    public ProductBB2() {
        this.productType = PRODUCT_TYPE.NORMAL;
    }

    /**
     * This reads values in exactly the order writeToParcel writes them. Any insertion or swap on
     * only one side shifts every later read onto the wrong value. Fields that are not written keep
     * their initializers, for example position 0 and sectionId -1.
     */
    public ProductBB2(Parcel in) {
        baseImgUrl = in.readString();
        skuId = in.readString();
        description = in.readString();
        packageDescription = in.readString();
        cartCount = in.readInt();
        weight = in.readString();
        absoluteUrl = in.readString();
        productAvailabilityBB2 = in.readParcelable(ProductAvailabilityBB2.class.getClassLoader());
        basePricePerUnitAdditionalInfoBB2 = in.readParcelable(BasePricePerUnitAdditionalInfoBB2.class.getClassLoader());
        pricingBB2 = in.readParcelable(PricingBB2.class.getClassLoader());
        imageUrlBB2List = in.createTypedArrayList(ImageUrlBB2.CREATOR);
        variableWeight = in.readParcelable(VariableWeightBB2.class.getClassLoader());
        brandBB2 = in.readParcelable(BrandBB2.class.getClassLoader());
        categoryBB2 = in.readParcelable(CategoryBB2.class.getClassLoader());
        additionalAttrsBB2 = in.readParcelable(AdditionalAttrsBB2.class.getClassLoader());
        productAdditionalInfoBB2List = in.createTypedArrayList(ProductAdditionalInfoBB2.CREATOR);
        tagBB2List = in.createTypedArrayList(TagBB2.CREATOR);
        comboInfoBB2 = in.readParcelable(ComboInfoBB2.class.getClassLoader());
        breadcrumbBB2 = in.createTypedArrayList(BreadcrumbBB2.CREATOR);
        aplusUrl = in.readString();
        ratingInfoBB2 = in.readParcelable(RatingInfoBB2.class.getClassLoader());
        visibility = (HashMap<String, Object>) in.readSerializable();
        // written by writeToParcel right after visibility
        ctas = in.readParcelable(Cta.class.getClassLoader());
        isBasketOperationInProgress = in.readByte() != 0;
        int tmpProductType = in.readInt();
        // The stored int is -1 for null, otherwise an ordinal. For example, 1 gives values()[1],
        // which is SFL. Anything above 2, the last ordinal, becomes null.
        this.productType = tmpProductType == -1 || tmpProductType > 2 ? null : PRODUCT_TYPE.values()[tmpProductType];
        isDisablePackSizeClick = in.readByte() != 0;
        basketProductViewType = in.readInt();
        sortIndexPos = in.readInt();
        // isProductSeen is not declared here and is read as the inherited field. It is the last
        // value in the parcel.
        isProductSeen = in.readByte() != 0;
    }

    /**
     * Android needs this static CREATOR to rebuild instances through the Parcel constructor and to
     * size typed arrays.
     */
    public static final Creator<ProductBB2> CREATOR = new Creator<ProductBB2>() {
        @Override
        public ProductBB2 createFromParcel(Parcel in) {
            return new ProductBB2(in);
        }

        @Override
        public ProductBB2[] newArray(int size) {
            return new ProductBB2[size];
        }
    };

    /**
     * When the availability object is missing this returns "A", whereas isAvailable returns false
     * in that case.
     */
    public String getAvailabilityStatus() {
        if (getProductAvailabilityBB2() != null)
            return getProductAvailabilityBB2().getProductAvailability();
        return "A";
    }

    /**
     * A product counts as available only when its availability code is "A" in any case. Any
     * missing link in the chain yields false.
     */
    public boolean isAvailable() {
        return getProductAvailabilityBB2() != null && getProductAvailabilityBB2().getProductAvailability() != null
                && getProductAvailabilityBB2().getProductAvailability().equalsIgnoreCase("A");

    }

    /**
     * getMediumImageUrlOfProduct already puts baseImgUrl in front of relative paths. So when a
     * base is set, this branch runs only if the result still lacks an http prefix, and it hands
     * the base and that result to BBUtilsBB2.makeImgUrlCorrect.
     */
    public String getImageUrl() {
        if (!TextUtils.isEmpty(baseImgUrl) && getMediumImageUrlOfProduct() != null && !getMediumImageUrlOfProduct().startsWith("http")) {
            return BBUtilsBB2.makeImgUrlCorrect(baseImgUrl, getMediumImageUrlOfProduct());
        }
        return getMediumImageUrlOfProduct();
    }

    /**
     * This joins coverUrl and the cosmetic image path by plain concatenation. For example, "base/"
     * and "a.jpg" give "base/a.jpg". If the path is absolute, empty or absent, or coverUrl is
     * empty, the result is "" rather than the path.
     */
    public String getChildCosmeticProductUrl(String coverUrl) {
        String cosmeticImageUrl = "";
        AdditionalAttrsBB2 additionalAttrsBB2 = getAdditionalAttrsBB2();
        if (additionalAttrsBB2 != null) {
            AdditionalInfoBB2 cosmeticAdditionalInfoBB2 = getAdditionalAttrsBB2().getCosmeticAdditionalInfo();
            if (cosmeticAdditionalInfoBB2 != null) {
                String imagePath = cosmeticAdditionalInfoBB2.getImageUrl();
                if (!TextUtils.isEmpty(coverUrl) && !TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) {
                    cosmeticImageUrl = coverUrl+imagePath;
                }
            }
        }
        return cosmeticImageUrl;
    }

    public ArrayList<String> getLargeImageUrlList() {
        ArrayList<String> largeImageUrlList = new ArrayList<>();
        // A null image list is treated as empty, so the result falls through to the placeholder.
        List<ImageUrlBB2> imageUrlList = getImageUrlBB2List() != null ? getImageUrlBB2List() : new ArrayList<ImageUrlBB2>();
        for (ImageUrlBB2 imageUrl : imageUrlList) {
            // Each image falls back to its medium URL when the large one is empty. For example,
            // image 1 with a null large URL and medium "m1", and image 2 with large "l2", give
            // ["m1", "l2"].
            String url = imageUrl.getLargeImageUrl();

            if (TextUtils.isEmpty(url)) {
                url = imageUrl.getMediumImageUrl();
            }

            if (url != null) {
                largeImageUrlList.add(url);
            }
        }

        // Callers always receive at least one entry: "" stands in when no URL was found.
        if (largeImageUrlList.isEmpty())
            largeImageUrlList.add("");
        return largeImageUrlList;
    }

    /**
     * This differs from getLargeImageUrlList in two ways. It has no medium fallback, and empty
     * large URLs are kept because only null is skipped. It iterates the image list directly, so
     * the list must be non-null.
     */
    public ArrayList<String> getLargeImageUrlListCarousal() {

        ArrayList<String> largeImageUrlList = new ArrayList<>();
        List<ImageUrlBB2> imageUrlList = getImageUrlBB2List();
        for (ImageUrlBB2 imageUrl : imageUrlList) {
            String url = imageUrl.getLargeImageUrl();
            if (url != null) {
                largeImageUrlList.add(url);
            }
        }

        if (largeImageUrlList.isEmpty())
            largeImageUrlList.add("");
        return largeImageUrlList;
    }

    /**
     * Each pricing getter below walks pricingBB2 to the discount price and returns null, or false
     * for the booleans, when any step is missing.
     */
    public String getMrp() {
        if (pricingBB2 != null && pricingBB2.getDiscountPriceBB2() != null)
            return pricingBB2.getDiscountPriceBB2().getMrp();
        return null;
    }

    public String getSellingPrice() {
        if (pricingBB2 != null
                && pricingBB2.getDiscountPriceBB2() != null
                && pricingBB2.getDiscountPriceBB2().getPrimaryPrice() != null)
            return pricingBB2.getDiscountPriceBB2().getPrimaryPrice().getSp();
        return null;
    }

    public String getSubscriptionPrice() {
        if (pricingBB2 != null
                && pricingBB2.getDiscountPriceBB2() != null)
            return pricingBB2.getDiscountPriceBB2().getSubscriptionPrice();
        return null;
    }

    public String getDiscountValue() {
        if (pricingBB2 != null
                && pricingBB2.getDiscountPriceBB2() != null)
            return pricingBB2.getDiscountPriceBB2().getDiscountText();
        return null;
    }
    public boolean isDiscountAvailable() {
        if (pricingBB2 != null
                && pricingBB2.getDiscountPriceBB2() != null)
            return pricingBB2.getDiscountPriceBB2().isDiscountAvail();
        return false;
    }

    /**
     * The result is "Discount" when getDiscountValue is non-empty and "None" otherwise. The
     * builder is still empty when the first check runs.
     */
    public String getOffer() {
        boolean isFirst = false;
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(getDiscountValue())) {
            if (TextUtils.isEmpty(sb.toString()))
                sb.append("Discount");
            else
                sb.append("+Discount");
            isFirst = true;
        }
        if (!isFirst)
            sb.append("None");

        return sb.toString();
    }

    public String getSlugInfo() {
        return "";
    }

    /**
     * Only a positive position is reported. For example, 3 gives "3", while the default 0 or a
     * negative value gives null.
     */
    public String getPosition() {
        if (position > 0) {
            return String.valueOf(position);
        }
        return null;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSmartBasketInternalName() {
        return "";
    }


    /**
     * The int field is boxed, so this never returns null.
     */
    public Integer getSortIndexPos() {
        return sortIndexPos;
    }

    /**
     * Only the first image is used. Without a base URL its medium path is returned as is.
     */
    public String getMediumImageUrlOfProduct() {
        if (imageUrlBB2List != null && !imageUrlBB2List.isEmpty()) {
            if (TextUtils.isEmpty(baseImgUrl)) {
                return imageUrlBB2List.get(0).getMediumImageUrl();
            } else {
                String imagePathWithBaseImgUrl = imageUrlBB2List.get(0).getMediumImageUrl();
                // A path that already contains the site's domain is taken as absolute and is not
                // prefixed again.
                if (imagePathWithBaseImgUrl != null && imagePathWithBaseImgUrl.contains("torsalix.com")) {
                    return imagePathWithBaseImgUrl;
                } else {
                    // Otherwise the base is prefixed by plain concatenation, for example "base/"
                    // and "p.jpg" give "base/p.jpg". getImageUrl relies on this prefixing.
                    return baseImgUrl + imageUrlBB2List.get(0).getMediumImageUrl();
                }
            }
        } else {
            return null;
        }
    }

    public String getSponsoredAdId() {
        return sponsoredAd;
    }

    public void setSponsoredAdId(String id) {
        this.sponsoredAd = id;
    }

    public String getSponsoredAdProvider() {
        return sponsoredAdProvider;
    }

    public void setSponsoredAdProvider(String sponsoredAdProvider) {
        this.sponsoredAdProvider = sponsoredAdProvider;
    }

    public AdditionalInfoBB2 getSponsoredTypeInfo() {
        return getAdditionalAttrsBB2() != null ? getAdditionalAttrsBB2().getSponsoredInfo() : null;
    }

    public boolean isCosmeticProduct() {
        return getAdditionalAttrsBB2() != null && getAdditionalAttrsBB2().getCosmeticAdditionalInfo() != null;
    }

    public AdditionalInfoBB2 getCosmeticInfo() {
        return getAdditionalAttrsBB2() != null ? getAdditionalAttrsBB2().getCosmeticAdditionalInfo() : null;
    }

    public boolean isSponsoredTypeProduct() {
        return getAdditionalAttrsBB2() != null && getAdditionalAttrsBB2().getSponsoredInfo() != null;
    }

    /**
     * This yields 0 when the product carries no sponsored info.
     */
    public int getSponsoredProductSearchAdId() {
        return getSponsoredTypeInfo() != null ? getSponsoredTypeInfo().getId() : 0;
    }

    public boolean isBasketProduct() {
        return isBasketProduct;
    }

    public void setBasketProduct(boolean basketProduct) {
        this.isBasketProduct = basketProduct;
    }

    public void setSectionPosition(int position) {
        this.sectionPosition = position;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSkuId() {
        return skuId;
    }

    /**
     * Returns the sku id of the selected child product.
     */
    public String getSelectedChildProductSkuId() {
        return selectedChildProductSkuId;
    }

    public void setSelectedChildProductSkuId(String selectedChildProductSkuId) {
        this.selectedChildProductSkuId = selectedChildProductSkuId;
    }

    public void setSkuId(String sku_id) {
        this.skuId = sku_id;
    }

    public String getBaseImgUrl() {
        return baseImgUrl;
    }

    public void setBaseImgUrl(String baseImgUrl) {
        this.baseImgUrl = baseImgUrl;
    }

    public int getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(int maxQty) {
        this.maxQty = maxQty;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public BasePricePerUnitAdditionalInfoBB2 getPricePerUnitAdditionalInfoBB2() {
        return basePricePerUnitAdditionalInfoBB2;
    }

    /**
     * These four flags read page-specific switches from the additional info, and each is false
     * when that info is missing. The two product-detail variants are split by hasComboInfo, so at
     * most one of them is true for a given product.
     */
    public boolean canShowPricePerUnitOnPackPage() {
        return this.basePricePerUnitAdditionalInfoBB2 != null && basePricePerUnitAdditionalInfoBB2.isPricePerUnitPackSelectorPage();
    }

    public boolean canShowPricePerUnitOnPdPage() {
        return this.basePricePerUnitAdditionalInfoBB2 != null && basePricePerUnitAdditionalInfoBB2.isPricePerUnitPdPage() && !hasComboInfo();
    }

    public boolean canShowPricePerUnitOnPdPageComboView() {
        return this.basePricePerUnitAdditionalInfoBB2 != null && basePricePerUnitAdditionalInfoBB2.isPricePerUnitPdPage() && hasComboInfo();
    }

    public boolean canShowPricePerUnitOnListingPage() {
        return this.basePricePerUnitAdditionalInfoBB2 != null && basePricePerUnitAdditionalInfoBB2.isPricePerUnitListingPage();
    }

    /**
     * A combo counts only when its item list exists and is non-empty.
     */
    public boolean hasComboInfo() {
        return getComboInfoBB2() != null && getComboInfoBB2().getComboItemListBB2() != null && !getComboInfoBB2().getComboItemListBB2().isEmpty();
    }

    /**
     * This follows the same null-checked path as getSellingPrice, down to the primary price.
     */
    public String getFormattedBasePricePerUnitStr() {
        if (getPricingBB2() != null && getPricingBB2().getDiscountPriceBB2() != null && getPricingBB2().getDiscountPriceBB2().getPrimaryPrice() != null) {
            return getPricingBB2().getDiscountPriceBB2().getPrimaryPrice().getFormattedBasePricePerUnit();
        }
        return null;
    }

    public int getCartCount() {
        return cartCount;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public ProductAvailabilityBB2 getProductAvailabilityBB2() {
        return productAvailabilityBB2;
    }

    public PricingBB2 getPricingBB2() {
        return pricingBB2;
    }

    public void setPricingBB2(PricingBB2 pricingBB2) {
        this.pricingBB2 = pricingBB2;
    }

    public List<ImageUrlBB2> getImageUrlBB2List() {
        return imageUrlBB2List;
    }

    public VariableWeightBB2 getVariableWeight() {
        return variableWeight;
    }

    public BrandBB2 getBrandBB2() {
        return brandBB2;
    }

    public void setBrandBB2(BrandBB2 brandBB2) {
        this.brandBB2 = brandBB2;
    }

    public CategoryBB2 getCategoryBB2() {
        return categoryBB2;
    }

    public AdditionalAttrsBB2 getAdditionalAttrsBB2() {
        return additionalAttrsBB2;
    }

    public AdditionalInfoBB2 getFoodTypeInfo() {
        return getAdditionalAttrsBB2() != null ? getAdditionalAttrsBB2().getFoodTypeInfo() : null;
    }

    public boolean isCitrusAdTypeProduct() {
        return getAdditionalAttrsBB2() != null && getAdditionalAttrsBB2().getCitrusadInfo() != null;
    }

    public AdditionalInfoBB2 getCitrusAdTypeInfo() {
        return getAdditionalAttrsBB2() != null ? getAdditionalAttrsBB2().getCitrusadInfo() : null;
    }

    public ArrayList<ProductAdditionalInfoBB2> getProductAdditionalInfoBB2List() {
        return productAdditionalInfoBB2List;
    }

    public ArrayList<TagBB2> getTagBB2List() {
        return tagBB2List;
    }

    public ComboInfoBB2 getComboInfoBB2() {
        return comboInfoBB2;
    }

    public List<BreadcrumbBB2> getBreadcrumbBB2() {
        return breadcrumbBB2;
    }

    public String getAPlusUrl() {
        return aplusUrl;
    }

    public RatingInfoBB2 getRatingInfoBB2() {
        return ratingInfoBB2;
    }

    public HashMap<String, Object> getVisibility() {
        return visibility;
    }

    public void setVisibility(HashMap<String, Object> visibility) {
        this.visibility = visibility;
    }

    public boolean isBasketOperationInProgress() {
        return isBasketOperationInProgress;
    }

    public void setBasketOperationInProgress(boolean basketOperationInProgress) {
        isBasketOperationInProgress = basketOperationInProgress;
    }

    public PRODUCT_TYPE getProductType() {
        return productType;
    }

    public void setProductType(PRODUCT_TYPE productType) {
        this.productType = productType;
    }

    public int getNoOfItemsInCart() {
        return noOfItemsInCart;
    }

    public void setNoOfItemsInCart(int noOfItemsInCart) {
        this.noOfItemsInCart = noOfItemsInCart;
    }

    public boolean isDisablePackSizeClick() {
        return isDisablePackSizeClick;
    }

    public void setDisablePackSizeClick(boolean disablePackSizeClick) {
        isDisablePackSizeClick = disablePackSizeClick;
    }

    public boolean isPackSizeInProgess() {
        return isPackSizeInProgess;
    }

    public void setPackSizeInProgess(boolean packSizeInProgess) {
        isPackSizeInProgess = packSizeInProgess;
    }

    /**
     * This returns the raw children list without the parent insertion that getChildren performs.
     */
    public List<ProductBB2> getAllProducts() {
        return children;
    }

    /**
     * This is true when the first child's sku and this product's sku are both non-empty and
     * differ, ignoring case. Once getChildren has inserted this product first, the two skus match
     * and this returns false, so the call order matters.
     */
    public boolean needToAddParentProductInChildrens() {
        if (hasChildrens()) {
            String childId = children.get(0).getSkuId();
            if (!TextUtils.isEmpty(childId) &&
                    !TextUtils.isEmpty(getSkuId()) &&
                    !getSkuId().equalsIgnoreCase(childId))
                return true;
        }
        return false;
    }

    /**
     * This reads the field directly, so unlike hasChildren it never changes the list.
     */
    public boolean hasChildrens() {
        return children != null && !children.isEmpty();
    }

    /**
     * This getter is not read-only. When the first child's sku differs from this product's, it
     * inserts this product at index 0 of the children list in place. The list must therefore
     * accept add. Later calls see this product first and do not insert again, since the comparison
     * here is case-sensitive. hasChildren and isAllChildProductsOOS go through this method.
     */
    public ArrayList<ProductBB2> getChildren() {
        if (children != null && !children.isEmpty() && !children.get(0).getSkuId().equals(skuId)) {
            children.add(0, this);
        }
        return children;
    }

    /**
     * It applies the same test as needToAddParentProductInChildrens, with the same dependence on
     * whether getChildren has run.
     */
    public boolean canAddParentProductAlongWithChildren() {
        if (hasChildrens()) {
            String childId = children.get(0).getSkuId();
            if (!TextUtils.isEmpty(childId) &&
                    !TextUtils.isEmpty(getSkuId()) &&
                    !getSkuId().equalsIgnoreCase(childId))
                return true;
        }
        return false;
    }

    /**
     * Because it calls getChildren, merely asking this can grow the list by one entry.
     */
    public boolean hasChildren() {
        return getChildren() != null && !getChildren().isEmpty();
    }

    public boolean isChildProductsLoading() {
        return isChildProductsLoading;
    }

    public void setChildProductsLoading(boolean childProductsLoading) {
        isChildProductsLoading = childProductsLoading;
    }

    /**
     * With variants, the product is out of stock only if no non-null entry is available. For
     * example, [A out, B in] gives false. After getChildren's insertion the parent's own
     * availability counts as one of the entries.
     */
    public boolean isAllChildProductsOOS() {
        boolean isAnyChildInStock = false;
        if (hasChildren()) {
            for (ProductBB2 childProduct : getChildren()) {
                if (childProduct != null && childProduct.isAvailable()) {
                    isAnyChildInStock = true;
                    break;
                }
            }
            return !isAnyChildInStock;
        } else {
            // Without variants, the product's own availability decides.
            return !isAvailable();
        }
    }

    public int getBasketProductViewType() {
        return basketProductViewType;
    }

    public void setBasketProductViewType(int basketProductViewType) {
        this.basketProductViewType = basketProductViewType;
    }

    /**
     * A null or empty list counts as all out of stock, and null elements are skipped. For example,
     * [null, out] gives true and [out, in] gives false.
     */
    public static boolean areAllProductsOutOfStock(List<ProductBB2> products) {
        if (products == null || products.size() == 0) {
            return true;
        }

        for (ProductBB2 productBB2 : products) {
            if (productBB2 != null && productBB2.isAvailable()) {
                return false;
            }
        }

        return true;
    }

    public boolean hasAdditionalAttrs() {
        return getAdditionalAttrsBB2() != null;
    }

    public boolean hasCategory() {
        return getCategoryBB2() != null;
    }

    public boolean hasRattingInfo() {
        return getRatingInfoBB2() != null;
    }

    /**
     * The icon counts only when every step down to a non-empty image string is present. The
     * secondary variant below applies the same test to the second price.
     */
    public boolean hasPrimaryPriceDiscountIcon() {
        return pricingBB2 != null && pricingBB2.getDiscountPriceBB2() != null
                && pricingBB2.getDiscountPriceBB2().getPrimaryPrice() != null
                && pricingBB2.getDiscountPriceBB2().getPrimaryPrice().getIconBB2() != null
                && !TextUtils.isEmpty(pricingBB2.getDiscountPriceBB2().getPrimaryPrice().getIconBB2().getImage());
    }

    public boolean hasSecondaryPriceDiscountIcon() {
        return pricingBB2 != null && pricingBB2.getDiscountPriceBB2() != null
                && pricingBB2.getDiscountPriceBB2().getSecondPrice() != null
                && pricingBB2.getDiscountPriceBB2().getSecondPrice().getIconBB2() != null
                && !TextUtils.isEmpty(pricingBB2.getDiscountPriceBB2().getSecondPrice().getIconBB2().getImage());
    }

    public Cta getCta() {
        return ctas;
    }

    public void setCta(Cta cta) {
        this.ctas = cta;
    }

    /**
     * Neither icon getter checks for null, so call each only after its matching has...DiscountIcon
     * method returns true.
     */
    public IconBB2 getPrimaryPriceDiscountIcon() {
        return pricingBB2.getDiscountPriceBB2().getPrimaryPrice().getIconBB2();
    }

    public IconBB2 getSecondaryPriceDiscountIcon() {
        return pricingBB2.getDiscountPriceBB2().getSecondPrice().getIconBB2();
    }

    public SecPriceBB2 getSecondaryPrice() {
        if (pricingBB2 != null
                && pricingBB2.getDiscountPriceBB2() != null
                && pricingBB2.getDiscountPriceBB2().getSecondPrice() != null)
            return pricingBB2.getDiscountPriceBB2().getSecondPrice();
        return null;
    }

    /**
     * These two return null or false when pricing or the discount price is missing.
     */
    public String getOfferEntryText() {
        if (pricingBB2 != null
                && pricingBB2.getDiscountPriceBB2() != null
                && pricingBB2.getDiscountPriceBB2() != null)
            return pricingBB2.getDiscountPriceBB2().getOfferEntryText();
        return null;
    }

    public boolean isOfferAvailable() {
        if (pricingBB2 != null
                && pricingBB2.getDiscountPriceBB2() != null
                && pricingBB2.getDiscountPriceBB2() != null)
            return pricingBB2.getDiscountPriceBB2().isOfferAvailable();
        return false;
    }

    /**
     * The pack description comes first, then a space, then the weight. For example, "Pack of 2"
     * and "500 g" give "Pack of 2 500 g". An empty description leaves a leading space.
     */
    public String getPackDescAndWeight() {
        return (TextUtils.isEmpty(packageDescription) ? "" : packageDescription) + " " + weight;
    }

    /**
     * This puts the weight first and joins with " - " only when a pack description exists. For
     * example, "500 g" and "Pack of 2" give "500 g - Pack of 2", and "500 g" alone gives "500 g".
     */
    public String getWeightAndPackDesc() {
        return weight + (TextUtils.isEmpty(packageDescription) ? "" : " - " + packageDescription);
    }

    /**
     * brandBB2 must be non-null here, because it is dereferenced without a check.
     */
    public String getBrandAndDescription() {
        return brandBB2.getName() + " - " + description;
    }

    /**
     * Both citrus getters return "" when the product has no citrus ad info.
     */
    public String getCitrusProductAdId() {
        return getCitrusAdTypeInfo() != null ? getCitrusAdTypeInfo().getAdId() : "";
    }

    public String getCitrusProductAdProvider() {
        return getCitrusAdTypeInfo() != null && isCitrusAdTypeProduct() ? getCitrusAdTypeInfo().getType() : "";
    }

    /**
     * Empty parts become "" but both separators stay. For example, an empty brand name, "Milk" and
     * "1 L" give " - Milk - 1 L". The brand object itself must be non-null.
     */
    public String getBrandAndDescriptionAndWeight() {
        return (TextUtils.isEmpty(getBrandBB2().getName()) ? "" : getBrandBB2().getName()) + " - "
                + (TextUtils.isEmpty(getDescription()) ? "" : getDescription()) + " - "
                + (TextUtils.isEmpty(getWeight()) ? "" : getWeight());
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the read order of the Parcel constructor, and any change must be
     * mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(baseImgUrl);
        dest.writeString(skuId);
        dest.writeString(description);
        dest.writeString(packageDescription);
        dest.writeInt(cartCount);
        dest.writeString(weight);
        dest.writeString(absoluteUrl);
        dest.writeParcelable(productAvailabilityBB2, flags);
        dest.writeParcelable(basePricePerUnitAdditionalInfoBB2, flags);
        dest.writeParcelable(pricingBB2, flags);
        dest.writeTypedList(imageUrlBB2List);
        dest.writeParcelable(variableWeight, flags);
        dest.writeParcelable(brandBB2, flags);
        dest.writeParcelable(categoryBB2, flags);
        dest.writeParcelable(additionalAttrsBB2, flags);
        dest.writeTypedList(productAdditionalInfoBB2List);
        dest.writeTypedList(tagBB2List);
        dest.writeParcelable(comboInfoBB2, flags);
        dest.writeTypedList(breadcrumbBB2);
        dest.writeString(aplusUrl);
        dest.writeParcelable(ratingInfoBB2, flags);
        // The ctas field must stay right after this, where the constructor reads it.
        dest.writeSerializable(visibility);
        dest.writeParcelable(ctas, flags);
        dest.writeByte(isBasketOperationInProgress ? (byte) 1 : (byte) 0);
        // A null type is stored as -1 so the constructor can restore null. Other types are stored
        // by ordinal, so the enum order matters.
        dest.writeInt(productType == null ? -1 : productType.ordinal());
        dest.writeByte(isDisablePackSizeClick ? (byte) 1 : (byte) 0);
        dest.writeInt(basketProductViewType);
        dest.writeInt(sortIndexPos);
        dest.writeByte(isProductSeen ? (byte) 1 : (byte) 0);

    }


    /**
     * The parcel stores these ordinals 0 to 2. Adding or reordering constants changes what stored
     * values decode to, and the constructor's bound of 2 maps anything higher to null.
     */
    public enum PRODUCT_TYPE {
        NORMAL, SFL, DYF
    }
}
