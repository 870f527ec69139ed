/*
 * Holds the smart-basket experiment configuration that Gson fills from JSON keys such as exp_id,
 * enable_platforms and variants. Each variant carries its bucket list, display names, icon image
 * strings and twelve show/hide flags. Both the outer config and its nested Variant can cross
 * Android component boundaries as Parcels and can be stored through Java serialization. Parcelling
 * is hand-written: writeToParcel emits fields in one fixed order, and the Parcel constructor,
 * reached through CREATOR, must read them back in exactly that order. The outer list of variants
 * relies on Variant's own writeToParcel and CREATOR, and getters and setters pass list references
 * straight through without copying.
 */
package com.torsalix.bb2coreModule.getAppData.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartBasketConfig implements Serializable, Parcelable
{
    /**
     * Static, so neither Gson, the Parcel methods nor Java serialization carry it with an
     * instance; it is a fixed key string available to callers.
     */
    public static final String EXP_SMART_BASKET = "exp_smart_basket";

    /**
     * Boxed Integer rather than int, so a JSON document without exp_id leaves it null instead of
     * 0, and writeValue/readValue carry that null through a Parcel unchanged.
     */
    @Expose
    @SerializedName("exp_id")
    private Integer expId;

    /**
     * Starts null, and Gson keeps the null when enable_platforms is absent because it builds
     * through the no-arg constructor, which leaves this initializer in place; callers reading it
     * must handle null.
     */
    @Expose
    @SerializedName("enable_platforms")
    private List<String> enablePlatforms = null;

    @Expose
    @SerializedName("variants")
    private List<Variant> variants = null;
    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * SmartBasketConfig objects fail to load with InvalidClassException.
     */
    private final static long serialVersionUID = -1591426035667572927L;

    /**
     * Rebuilds a config from a Parcel produced by writeToParcel, reading expId, then the platform
     * list, then the variant list; the reads must keep this order because a Parcel holds no field
     * names, only positions.
     */
    public SmartBasketConfig(Parcel in) {
        this.expId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        // readList adds into the given list, so it must exist first
        this.enablePlatforms = new ArrayList<>();
        in.readList(this.enablePlatforms, (String.class.getClassLoader()));
        this.variants = new ArrayList<>();
        // Each element was written as a Parcelable Variant, so passing the Variant class loader
        // lets the Parcel locate Variant.CREATOR to rebuild every entry.
        in.readList(this.variants, (Variant.class.getClassLoader()));
    }

    /**
     * Writes expId, enablePlatforms and variants in the order the Parcel constructor reads them;
     * adding a field here without the matching read shifts every later value. The flags argument
     * is not consulted.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(expId);
        dest.writeList(enablePlatforms);
        dest.writeList(variants);
    }

    /**
     * Empty constructor for building by hand or through Gson; all three fields start null.
     */
    public SmartBasketConfig() {
    }

    /**
     * Stores the given lists by reference, so later changes the caller makes to them show through
     * this config.
     */
    public SmartBasketConfig(Integer expId, List<String> enablePlatforms, List<Variant> variants) {
        super();
        this.expId = expId;
        this.enablePlatforms = enablePlatforms;
        this.variants = variants;
    }
    /**
     * Returns 0 because the class holds no file descriptors or other special Parcel objects.
     */
    public int describeContents() {
        return 0;
    }
    /**
     * Returns the stored list itself, not a copy, and the result may be null.
     */
    public List<String> getEnablePlatforms() {
        return enablePlatforms;
    }
    public Integer getExpId() {
        return expId;
    }
    public List<Variant> getVariants() {
        return variants;
    }
    public void setEnablePlatforms(List<String> enablePlatforms) {
        this.enablePlatforms = enablePlatforms;
    }
    public void setExpId(Integer expId) {
        this.expId = expId;
    }
    public void setVariants(List<Variant> variants) {
        this.variants = variants;
    }

    /**
     * Android looks up this public static field by name to unparcel the class; createFromParcel
     * hands the Parcel to the Parcel constructor, and newArray returns an array whose slots are
     * all null.
     */
    public static final Parcelable.Creator<SmartBasketConfig> CREATOR = new Parcelable.Creator<SmartBasketConfig>() {
        @SuppressWarnings({
                "unchecked"})
        @Override
        public SmartBasketConfig createFromParcel(Parcel in) {
            return new SmartBasketConfig(in);
        }

        @Override
        public SmartBasketConfig[] newArray(int size) {
            return new SmartBasketConfig[size];
        }
    };
    /**
     * One variant of the experiment. As a static nested class, an instance is not tied to an
     * enclosing SmartBasketConfig. Boolean keys missing from the JSON leave their field false.
     */
    public static class Variant implements Serializable, Parcelable
    {

        /**
         * Declared first but written and read second in the Parcel, right after variantName; the
         * Parcel order, not declaration order, is what writer and reader must share.
         */
        @Expose
        @SerializedName("buckets")
        private List<Integer> buckets = null;
        @Expose
        @SerializedName("variant_name")
        private String variantName;
        @Expose
        @SerializedName("sb_bottombar_display_name")
        private String sbBottombarDisplayName;
        @Expose
        @SerializedName("sb_icon_image")
        private String sbIconImage;
        /**
         * Not set by the long constructor, so a Variant built that way keeps this and
         * sb_icon_image_unselected null until the underscore-named setters are called.
         */
        @Expose
        @SerializedName("sb_icon_image_selected")
        private String sb_icon_image_selected;
        @Expose
        @SerializedName("sb_icon_image_unselected")
        private String sb_icon_image_unselected;

        @Expose
        @SerializedName("sb_page_display_name")
        private String sbPageDisplayName;
        /**
         * Primitive boolean, unlike the boxed variantId, so there is no null state: an absent key
         * and an explicit false look the same to callers.
         */
        @Expose
        @SerializedName("sb_shortlist_display_name_hide")
        private boolean sbShortlistDisplayNameHide;
        @Expose
        @SerializedName("sb_shortlist_description_hide")
        private boolean sbShortlistDescriptionHide;
        @Expose
        @SerializedName("sb_longlist_display_name_hide")
        private boolean sbLonglistDisplayNameHide;
        @Expose
        @SerializedName("sb_longlist_description_hide")
        private boolean sbLonglistDescriptionHide;
        @Expose
        @SerializedName("city_recom_display_name_hide")
        private boolean cityRecomDisplayNameHide;
        @Expose
        @SerializedName("city_recom_description_hide")
        private boolean cityRecomDescriptionHide;
        @Expose
        @SerializedName("sb_shortlist_display_name_hide_on_scroll")
        private boolean sbShortlistDisplayNameHideOnScroll;
        @Expose
        @SerializedName("sb_shortlist_description_hide_on_scroll")
        private boolean sbShortlistDescriptionHideOnScroll;
        @Expose
        @SerializedName("sb_longlist_display_name_hide_on_scroll")
        private boolean sbLonglistDisplayNameHideOnScroll;
        @Expose
        @SerializedName("sb_longlist_description_hide_on_scroll")
        private boolean sbLonglistDescriptionHideOnScroll;
        @Expose
        @SerializedName("city_recom_display_name_hide_on_scroll")
        private boolean cityRecomDisplayNameHideOnScroll;
        @Expose
        @SerializedName("city_recom_description_hide_on_scroll")
        private boolean cityRecomDescriptionHideOnScroll;
        /**
         * Boxed like expId, so a variant without variant_id stays null rather than 0; it is the
         * last value in the Parcel.
         */
        @Expose
        @SerializedName("variant_id")
        private Integer variantId;
        /**
         * Separate serialization identifier for Variant, which is serialized inside the outer
         * config's list; changing it also breaks loading of older streams.
         */
        private final static long serialVersionUID = -5794545778514773257L;

        /**
         * Used both when a Variant is unparcelled on its own and when SmartBasketConfig's readList
         * rebuilds each element of its variants list.
         */
        public static final Creator<Variant> CREATOR = new Creator<Variant>() {

            @SuppressWarnings({
                    "unchecked"
            })
            public Variant createFromParcel(Parcel in) {
                return new Variant(in);
            }

            public Variant[] newArray(int size) {
                return (new Variant[size]);
            }

        }
                ;

        /**
         * Reads twenty values in the exact order writeToParcel wrote them: the name, the bucket
         * list, five strings, twelve flags, then variantId, with the unselected icon string before
         * the selected one. Example: if the writer emitted selected before unselected while this
         * reader stayed the same, a variant with selected "a" and unselected "b" would come back
         * swapped with no error. Shifting a String onto a boolean slot would instead throw
         * ClassCastException at the cast.
         */
        public Variant(Parcel in) {
            this.variantName = ((String) in.readValue((String.class.getClassLoader())));
            // readList adds into the given list, so it must exist first
            this.buckets = new ArrayList<>();
            in.readList(this.buckets, (Integer.class.getClassLoader()));
            this.sbBottombarDisplayName = ((String) in.readValue((String.class.getClassLoader())));
            this.sb_icon_image_unselected = ((String) in.readValue((String.class.getClassLoader())));
            this.sb_icon_image_selected = ((String) in.readValue((String.class.getClassLoader())));
            this.sbIconImage = ((String) in.readValue((String.class.getClassLoader())));
            this.sbPageDisplayName = ((String) in.readValue((String.class.getClassLoader())));
            // writeValue boxed the primitive into a Boolean, and this cast unboxes it again; the
            // written value is never null because the field is primitive, so unboxing cannot fail
            // while the order matches.
            this.sbShortlistDisplayNameHide = ((boolean) in.readValue((boolean.class.getClassLoader())));
            this.sbShortlistDescriptionHide = ((boolean) in.readValue((boolean.class.getClassLoader())));
            this.sbLonglistDisplayNameHide = ((boolean) in.readValue((boolean.class.getClassLoader())));
            this.sbLonglistDescriptionHide = ((boolean) in.readValue((boolean.class.getClassLoader())));
            this.cityRecomDisplayNameHide = ((boolean) in.readValue((boolean.class.getClassLoader())));
            this.cityRecomDescriptionHide = ((boolean) in.readValue((boolean.class.getClassLoader())));
            this.sbShortlistDisplayNameHideOnScroll = ((boolean) in.readValue((boolean.class.getClassLoader())));
            this.sbShortlistDescriptionHideOnScroll = ((boolean) in.readValue((boolean.class.getClassLoader())));
            this.sbLonglistDisplayNameHideOnScroll = ((boolean) in.readValue((boolean.class.getClassLoader())));
            this.sbLonglistDescriptionHideOnScroll = ((boolean) in.readValue((boolean.class.getClassLoader())));
            this.cityRecomDisplayNameHideOnScroll = ((boolean) in.readValue((boolean.class.getClassLoader())));
            this.cityRecomDescriptionHideOnScroll = ((boolean) in.readValue((boolean.class.getClassLoader())));
            this.variantId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        }

        /**
         * Emits the twenty values the Parcel constructor expects; each line here has a matching
         * read at the same position, so reorder or add fields in both places together.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(variantName);
            dest.writeList(buckets);
            dest.writeValue(sbBottombarDisplayName);
            dest.writeValue(sb_icon_image_unselected);
            dest.writeValue(sb_icon_image_selected);
            dest.writeValue(sbIconImage);
            dest.writeValue(sbPageDisplayName);
            // Each primitive flag is autoboxed to Boolean by writeValue, which is why the reader
            // casts the readValue result back to boolean.
            dest.writeValue(sbShortlistDisplayNameHide);
            dest.writeValue(sbShortlistDescriptionHide);
            dest.writeValue(sbLonglistDisplayNameHide);
            dest.writeValue(sbLonglistDescriptionHide);
            dest.writeValue(cityRecomDisplayNameHide);
            dest.writeValue(cityRecomDescriptionHide);
            dest.writeValue(sbShortlistDisplayNameHideOnScroll);
            dest.writeValue(sbShortlistDescriptionHideOnScroll);
            dest.writeValue(sbLonglistDisplayNameHideOnScroll);
            dest.writeValue(sbLonglistDescriptionHideOnScroll);
            dest.writeValue(cityRecomDisplayNameHideOnScroll);
            dest.writeValue(cityRecomDescriptionHideOnScroll);
            dest.writeValue(variantId);
        }

        public Variant() {
        }

        /**
         * Takes every field except the two selected/unselected icon strings; buckets is stored by
         * reference, not copied.
         */
        public Variant(String variantName, List<Integer> buckets, String sbBottombarDisplayName, String sbIconImage, String sbPageDisplayName, boolean sbShortlistDisplayNameHide, boolean sbShortlistDescriptionHide, boolean sbLonglistDisplayNameHide, boolean sbLonglistDescriptionHide, boolean cityRecomDisplayNameHide, boolean cityRecomDescriptionHide, boolean sbShortlistDisplayNameHideOnScroll, boolean sbShortlistDescriptionHideOnScroll, boolean sbLonglistDisplayNameHideOnScroll, boolean sbLonglistDescriptionHideOnScroll, boolean cityRecomDisplayNameHideOnScroll, boolean cityRecomDescriptionHideOnScroll, Integer variantId) {
            super();
            this.variantName = variantName;
            this.buckets = buckets;
            this.sbBottombarDisplayName = sbBottombarDisplayName;
            this.sbIconImage = sbIconImage;
            this.sbPageDisplayName = sbPageDisplayName;
            this.sbShortlistDisplayNameHide = sbShortlistDisplayNameHide;
            this.sbShortlistDescriptionHide = sbShortlistDescriptionHide;
            this.sbLonglistDisplayNameHide = sbLonglistDisplayNameHide;
            this.sbLonglistDescriptionHide = sbLonglistDescriptionHide;
            this.cityRecomDisplayNameHide = cityRecomDisplayNameHide;
            this.cityRecomDescriptionHide = cityRecomDescriptionHide;
            this.sbShortlistDisplayNameHideOnScroll = sbShortlistDisplayNameHideOnScroll;
            this.sbShortlistDescriptionHideOnScroll = sbShortlistDescriptionHideOnScroll;
            this.sbLonglistDisplayNameHideOnScroll = sbLonglistDisplayNameHideOnScroll;
            this.sbLonglistDescriptionHideOnScroll = sbLonglistDescriptionHideOnScroll;
            this.cityRecomDisplayNameHideOnScroll = cityRecomDisplayNameHideOnScroll;
            this.cityRecomDescriptionHideOnScroll = cityRecomDescriptionHideOnScroll;
            this.variantId = variantId;
        }

        public int describeContents() {
            return 0;
        }
        /**
         * Returns the stored list itself, so changes to it alter this variant; it is null when the
         * JSON had no buckets key.
         */
        public List<Integer> getBuckets() {
            return buckets;
        }
        /**
         * The flag getters use the get prefix rather than is, even though the fields are primitive
         * booleans.
         */
        public boolean getCityRecomDescriptionHide() {
            return cityRecomDescriptionHide;
        }
        public boolean getCityRecomDescriptionHideOnScroll() {
            return cityRecomDescriptionHideOnScroll;
        }
        public boolean getCityRecomDisplayNameHide() {
            return cityRecomDisplayNameHide;
        }
        public boolean getCityRecomDisplayNameHideOnScroll() {
            return cityRecomDisplayNameHideOnScroll;
        }
        public String getSbBottombarDisplayName() {
            return sbBottombarDisplayName;
        }
        public String getSbIconImage() {
            return sbIconImage;
        }
        public boolean getSbLonglistDescriptionHide() {
            return sbLonglistDescriptionHide;
        }
        public boolean getSbLonglistDescriptionHideOnScroll() {
            return sbLonglistDescriptionHideOnScroll;
        }
        public boolean getSbLonglistDisplayNameHide() {
            return sbLonglistDisplayNameHide;
        }
        public boolean getSbLonglistDisplayNameHideOnScroll() {
            return sbLonglistDisplayNameHideOnScroll;
        }
        public String getSbPageDisplayName() {
            return sbPageDisplayName;
        }
        public boolean getSbShortlistDescriptionHide() {
            return sbShortlistDescriptionHide;
        }
        public boolean getSbShortlistDescriptionHideOnScroll() {
            return sbShortlistDescriptionHideOnScroll;
        }
        public boolean getSbShortlistDisplayNameHide() {
            return sbShortlistDisplayNameHide;
        }
        public boolean getSbShortlistDisplayNameHideOnScroll() {
            return sbShortlistDisplayNameHideOnScroll;
        }
        public Integer getVariantId() {
            return variantId;
        }
        public String getVariantName() {
            return variantName;
        }
        public void setBuckets(List<Integer> buckets) {
            this.buckets = buckets;
        }
        public void setCityRecomDescriptionHide(boolean cityRecomDescriptionHide) {
            this.cityRecomDescriptionHide = cityRecomDescriptionHide;
        }
        public void setCityRecomDescriptionHideOnScroll(boolean cityRecomDescriptionHideOnScroll) {
            this.cityRecomDescriptionHideOnScroll = cityRecomDescriptionHideOnScroll;
        }
        public void setCityRecomDisplayNameHide(boolean cityRecomDisplayNameHide) {
            this.cityRecomDisplayNameHide = cityRecomDisplayNameHide;
        }
        public void setCityRecomDisplayNameHideOnScroll(boolean cityRecomDisplayNameHideOnScroll) {
            this.cityRecomDisplayNameHideOnScroll = cityRecomDisplayNameHideOnScroll;
        }
        public void setSbBottombarDisplayName(String sbBottombarDisplayName) {
            this.sbBottombarDisplayName = sbBottombarDisplayName;
        }
        public void setSbIconImage(String sbIconImage) {
            this.sbIconImage = sbIconImage;
        }
        public void setSbLonglistDescriptionHide(boolean sbLonglistDescriptionHide) {
            this.sbLonglistDescriptionHide = sbLonglistDescriptionHide;
        }
        public void setSbLonglistDescriptionHideOnScroll(boolean sbLonglistDescriptionHideOnScroll) {
            this.sbLonglistDescriptionHideOnScroll = sbLonglistDescriptionHideOnScroll;
        }
        public void setSbLonglistDisplayNameHide(boolean sbLonglistDisplayNameHide) {
            this.sbLonglistDisplayNameHide = sbLonglistDisplayNameHide;
        }
        public void setSbLonglistDisplayNameHideOnScroll(boolean sbLonglistDisplayNameHideOnScroll) {
            this.sbLonglistDisplayNameHideOnScroll = sbLonglistDisplayNameHideOnScroll;
        }
        public void setSbPageDisplayName(String sbPageDisplayName) {
            this.sbPageDisplayName = sbPageDisplayName;
        }
        public void setSbShortlistDescriptionHide(boolean sbShortlistDescriptionHide) {
            this.sbShortlistDescriptionHide = sbShortlistDescriptionHide;
        }
        public void setSbShortlistDescriptionHideOnScroll(boolean sbShortlistDescriptionHideOnScroll) {
            this.sbShortlistDescriptionHideOnScroll = sbShortlistDescriptionHideOnScroll;
        }
        public void setSbShortlistDisplayNameHide(boolean sbShortlistDisplayNameHide) {
            this.sbShortlistDisplayNameHide = sbShortlistDisplayNameHide;
        }
        public void setSbShortlistDisplayNameHideOnScroll(boolean sbShortlistDisplayNameHideOnScroll) {
            this.sbShortlistDisplayNameHideOnScroll = sbShortlistDisplayNameHideOnScroll;
        }
        public void setVariantId(Integer variantId) {
            this.variantId = variantId;
        }
        public void setVariantName(String variantName) {
            this.variantName = variantName;
        }

        /**
         * These accessors keep the underscore form of the field name, unlike the camel-case
         * accessors above, so callers must use this spelling.
         */
        public String getSb_icon_image_selected() {
            return sb_icon_image_selected;
        }

        public String getSb_icon_image_unselected() {
            return sb_icon_image_unselected;
        }

        public void setSb_icon_image_selected(String sb_icon_image_selected) {
            this.sb_icon_image_selected = sb_icon_image_selected;
        }

        public void setSb_icon_image_unselected(String sb_icon_image_unselected) {
            this.sb_icon_image_unselected = sb_icon_image_unselected;
        }
    }


}
