package com.torsalix.bb2coreModule.javelin.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionUtilBB2;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Meta;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.google.gson.annotations.SerializedName;

/**
 * One item (banner, tile or image) of a page builder section.
 */
public class SectionItem implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("tracking_id")
    private String trackingId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("image_name")
    private String imageName;

    @SerializedName("image_type")
    private String imageType;

    @SerializedName("rendering_id")
    private int renderingId;

    @SerializedName("height")
    private int height;

    @SerializedName("width")
    private int width;

    @SerializedName("destination")
    private DestinationInfo destination;

    @SerializedName("analytics_attr")
    private AnalyticsAttr analyticsAttr;

    /**
     * The kind of item, such as "dynamic.mysaving.member" for the savings tile.
     */
    @SerializedName("type")
    private String type;

    /**
     * Whether the title or description gets the express delivery slot of the address appended.
     */
    @SerializedName("is_express_dynamic_title")
    private boolean expressDynamicTitle;

    @SerializedName("is_express_dynamic_description")
    private boolean expressDynamicDescription;

    private transient boolean isShown;

    private transient boolean isItemSeen;

    /**
     * Transient UI position. -1 means not yet assigned.
     */
    private transient int sectionItemUiPosition = -1;

    public SectionItem() {
    }

    public SectionItem(String title, String description, String imageName, int renderingId,
                       DestinationInfo destination, boolean isShown) {
        this.title = title;
        this.description = description;
        this.imageName = imageName;
        this.renderingId = renderingId;
        this.destination = destination;
        this.isShown = isShown;
    }

    protected SectionItem(Parcel in) {
        id = in.readString();
        trackingId = in.readString();
        title = in.readString();
        description = in.readString();
        imageName = in.readString();
        imageType = in.readString();
        renderingId = in.readInt();
        height = in.readInt();
        width = in.readInt();
        destination = in.readParcelable(DestinationInfo.class.getClassLoader());
    }

    public static final Creator<SectionItem> CREATOR = new Creator<SectionItem>() {
        @Override
        public SectionItem createFromParcel(Parcel in) {
            return new SectionItem(in);
        }

        @Override
        public SectionItem[] newArray(int size) {
            return new SectionItem[size];
        }
    };

    /**
     * The analytics attributes are not parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(trackingId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageName);
        dest.writeString(imageType);
        dest.writeInt(renderingId);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeParcelable(destination, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageType() {
        return imageType;
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(imageName);
    }

    public DestinationInfo getDestination() {
        return destination;
    }

    public AnalyticsAttr getAnalyticsAttr() {
        return analyticsAttr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public boolean hasDescription() {
        return !TextUtils.isEmpty(description);
    }

    public boolean isTitleAndDescEmpty() {
        return !hasTitle() && !hasDescription();
    }

    public boolean hasExpressDynamicTitle() {
        return expressDynamicTitle;
    }

    public boolean hasExpressDynamicDescription() {
        return expressDynamicDescription;
    }

    public void setDestination(DestinationInfo destination) {
        this.destination = destination;
    }

    /**
     * The analytics asset id of the item, when it has one.
     */
    public String getAssetId() {
        return analyticsAttr != null ? analyticsAttr.getAssetId() : null;
    }

    /**
     * The tile layout of the item (see DynamicSectionViewBB2.getLayoutResId): 3 and 7 for text
     * alone, 8 for an image alone, else the image placed after the texts (0), between them (1) or
     * before them (2) as the renderer's ordering says ("text_img_desc", "img_text_desc"); 4 to 6
     * when the renderer lays them side by side (orientation 1), 9 to 11 when the image is an
     * overlay. 12 is an item with nothing to show.
     */
    public int getItemViewType(Renderers renderers, String sectionType) {
        boolean sideBySide = renderers != null && renderers.getOrientation() == 1;
        if (!hasImage()) {
            return isTitleAndDescEmpty() ? 12 : sideBySide ? 7 : 3;
        }
        if (isTitleAndDescEmpty()) {
            return 8;
        }
        String ordering = renderers != null ? renderers.getOrdering() : null;
        int imagePlace = "text_img_desc".equals(ordering) ? 1 : "img_text_desc".equals(ordering) ? 2 : 0;
        if (renderers != null && "overlay".equalsIgnoreCase(renderers.getImgAttr())) {
            return 9 + imagePlace;
        }
        return (sideBySide ? 4 : 0) + imagePlace;
    }

    /**
     * Side-by-side and overlay tiles keep the item's height even when their texts are short.
     */
    public boolean doesViewRequireMinHeight(int itemViewType) {
        return itemViewType >= 4 && itemViewType <= 11 && itemViewType != 8;
    }

    /**
     * The width of one grid cell in pixels: the item's own width, else the section's shared by
     * the columns.
     */
    public int getItemActualWidth(Context context, Meta meta, int numCols) {
        int w = width > 0 ? width : (meta != null ? meta.getSectionWidth() / Math.max(numCols, 1) : 0);
        return (int) (w * BBUtilsBB2.getDpiCoefficient(context));
    }

    /**
     * The height of one grid cell in pixels: the item's own height, else the section's shared by
     * the rows.
     */
    public int getItemActualHeight(Context context, Meta meta, int numRows) {
        int h = height > 0 ? height : (meta != null ? meta.getSectionHeight() / Math.max(numRows, 1) : 0);
        return (int) (h * BBUtilsBB2.getDpiCoefficient(context));
    }

    /**
     * The size of a carousel's storefront image in pixels: the section's storefront size, else the
     * item's own.
     */
    public int getStoreFrontImageWidthForCarousel(Context context, Meta meta) {
        int w = meta != null && meta.getStoreFrontWidth() > 0 ? meta.getStoreFrontWidth() : width;
        return (int) (w * BBUtilsBB2.getDpiCoefficient(context));
    }

    public int getStoreFrontImageHeightForCarousel(Context context, Meta meta) {
        int h = meta != null && meta.getStoreFrontHeight() > 0 ? meta.getStoreFrontHeight() : height;
        return (int) (h * BBUtilsBB2.getDpiCoefficient(context));
    }

    public int getSectionItemUiPosition() {
        return sectionItemUiPosition;
    }

    /**
     * The item's own width, else the section's, in pixels.
     */
    public int getActualWidth(Context context, Meta meta) {
        int w = width > 0 ? width : (meta != null ? meta.getSectionWidth() : 0);
        return (int) (w * BBUtilsBB2.getDpiCoefficient(context));
    }

    /**
     * The item's own height, else the section's, in pixels.
     */
    public int getHeight(Context context, Renderers renderers, Meta meta) {
        int h = height > 0 ? height : (meta != null ? meta.getSectionHeight() : 0);
        return (int) (h * BBUtilsBB2.getDpiCoefficient(context));
    }

    /**
     * The section's storefront height, else the item's height, in pixels.
     */
    public int getStoreFrontHeight(Context context, Renderers renderers, Meta meta) {
        if (meta != null && meta.getStoreFrontHeight() > 0) {
            return (int) (meta.getStoreFrontHeight() * BBUtilsBB2.getDpiCoefficient(context));
        }
        return getHeight(context, renderers, meta);
    }

    public void setSectionItemUiPosition(int sectionItemUiPosition) {
        this.sectionItemUiPosition = sectionItemUiPosition;
    }

    public boolean isItemSeen() {
        return isItemSeen;
    }

    public void setItemSeen(boolean itemSeen) {
        isItemSeen = itemSeen;
    }

    /**
     * The item's own height, else the section's, in pixels.
     */
    public int getActualHeight(Context context, Meta meta) {
        return getHeight(context, null, meta);
    }

    /**
     * The image's URL for this screen density under the page's image base URL; an absolute image
     * name is kept.
     */
    public String constructImageUrl(Context context, String baseImageUrl) {
        return SectionUtilBB2.constructImageUrlForSectionBackground(context, baseImageUrl, imageName);
    }

    /**
     * The image's URL under the base URL that the javelin answer gives.
     */
    public String constructJavelinImageUrl(Context context, String javelinBaseImageUrl) {
        return BBUtilsBB2.makeImgUrlCorrect(javelinBaseImageUrl, imageName);
    }

    /**
     * Loads the image in its density's size from under the base URL.
     */
    public void displayImage(Context context, String baseImageUrl, ImageView imageView, int placeholder,
                             boolean animate, int width, int height, boolean skipMemoryCache) {
        BBUtilsBB2.displayAsyncImage(imageView, constructImageUrl(context, baseImageUrl), animate, placeholder,
                width, height, skipMemoryCache);
    }

    /**
     * Loads the image at its own size.
     */
    public void displayImage(Context context, String baseImageUrl, ImageView imageView, int placeholder) {
        displayImage(context, baseImageUrl, imageView, placeholder, true, 0, 0, false);
    }

    /**
     * Loads the image straight from under the base URL, resized to the given size.
     */
    public void displayImagev2(Context context, String baseImageUrl, ImageView imageView, int placeholder,
                               boolean animate, int width, int height, boolean skipMemoryCache) {
        BBUtilsBB2.displayAsyncImage(imageView, BBUtilsBB2.makeImgUrlCorrect(baseImageUrl, imageName), animate,
                placeholder, width, height, skipMemoryCache);
    }
}
