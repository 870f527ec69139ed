/*
 * Describes a navigation target that Gson parses and that can be passed between Android components
 * as a Parcelable. Identity rests only on type and slug: equals and hashCode read those two
 * fields. Display name, cache version and destIds travel along without affecting equality.
 */
package com.torsalix.bb2coreModule.model.destination;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import java.util.Objects;

/**
 * Where a tap leads: a destination type (e.g. "dynamic_page", "product_list") and its slug. Two
 * destinations are equal when type and slug are.
 */
public class DestinationInfo implements Parcelable {

    @SerializedName("dest_type")
    private String destinationType;

    @SerializedName("dest_slug")
    private String destinationSlug;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("cache_version")
    private String cacheVersion;

    /**
     * The products a product summary destination lists.
     */
    @SerializedName("dest_ids")
    public ArrayList<String> destIds;

    public DestinationInfo() {
    }

    /**
     * Leaves displayName, cacheVersion and destIds null. Such an instance still equals any other
     * with the same type and slug.
     */
    public DestinationInfo(String destinationType, String destinationSlug) {
        this.destinationType = destinationType;
        this.destinationSlug = destinationSlug;
    }

    protected DestinationInfo(Parcel in) {
        destinationType = in.readString();
        destinationSlug = in.readString();
        displayName = in.readString();
        cacheVersion = in.readString();
        // Null if writeToParcel was given a null destIds, because writeStringList marks a null
        // list and createStringArrayList returns null for it.
        destIds = in.createStringArrayList();
    }

    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    public String getDestinationSlug() {
        return destinationSlug;
    }

    public void setDestinationSlug(String destinationSlug) {
        this.destinationSlug = destinationSlug;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCacheVersion() {
        return cacheVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DestinationInfo)) return false;
        DestinationInfo that = (DestinationInfo) o;
        // Objects.equals treats two nulls as equal, so two instances with no type and no slug
        // match. Example: ("product_list", "a") with display name "A" equals ("product_list", "a")
        // with no display name.
        return Objects.equals(destinationType, that.destinationType)
                && Objects.equals(destinationSlug, that.destinationSlug);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hashes.
        // Changing type or slug through the setters while the object is a HashSet element or
        // HashMap key would make it unreachable there.
        return Objects.hash(destinationType, destinationSlug);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destinationType);
        dest.writeString(destinationSlug);
        dest.writeString(displayName);
        dest.writeString(cacheVersion);
        dest.writeStringList(destIds);
    }

    public static final Creator<DestinationInfo> CREATOR = new Creator<DestinationInfo>() {
        @Override
        public DestinationInfo createFromParcel(Parcel in) {
            return new DestinationInfo(in);
        }

        @Override
        public DestinationInfo[] newArray(int size) {
            return new DestinationInfo[size];
        }
    };
}
