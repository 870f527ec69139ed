package com.torsalix.bb2coreModule.javelin.entity;

import android.content.Context;
import android.text.TextUtils;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Meta;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.google.gson.annotations.SerializedName;

/**
 * One item (banner, tile or image) of a page builder section.
 */
public class SectionItem {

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

    private transient boolean isShown;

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
}
