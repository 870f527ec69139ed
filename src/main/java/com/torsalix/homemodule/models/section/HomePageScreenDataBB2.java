/*
 * One screen of the home page response. It holds an id, a title, an int truncation flag, a
 * per-screen cache duration, a DestinationInfo and a SectionDataBB2, all filled by Gson from the
 * named JSON keys. As a Parcelable, the four scalar values are written first and the two nested
 * Parcelables last. The Parcel constructor reads them back in exactly that order.
 * DynamicHomePageScreensBB2 parcels a list of these with writeTypedList.
 */
package com.torsalix.homemodule.models.section;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.commonsectionview.section.SectionDataBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.google.gson.annotations.SerializedName;

public class HomePageScreenDataBB2  implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    /**
     * Stored as an int, not a boolean. The value is whatever the JSON supplies, and this class
     * never reads it itself.
     */
    @SerializedName("data_truncated")
    private int dataTruncated;

    /**
     * For the first screen in the list, this value becomes the cache duration of the stored row in
     * insertHomePageApiResponseInDatabase.
     */
    @SerializedName("cache_duration")
    private int cacheDuration;

    @SerializedName("destination")
    private DestinationInfo destinationInfo;

    @SerializedName("section_info")
    private SectionDataBB2 sectionData;

    public HomePageScreenDataBB2(){

    }
    /**
     * Reads four scalars in write order, then the two nested objects. readParcelable is given each
     * type's own class loader so their CREATORs can be found.
     */
    public HomePageScreenDataBB2(Parcel in) {
        id = in.readInt();
        title = in.readString();
        dataTruncated = in.readInt();
        cacheDuration = in.readInt();
        // A destination that was written as null comes back as null, because writeParcelable
        // writes a null marker that readParcelable turns into null.
        destinationInfo = in.readParcelable(DestinationInfo.class.getClassLoader());
        sectionData = in.readParcelable(SectionDataBB2.class.getClassLoader());
    }

    public static final Creator<HomePageScreenDataBB2> CREATOR = new Creator<HomePageScreenDataBB2>() {
        @Override
        public HomePageScreenDataBB2 createFromParcel(Parcel in) {
            return new HomePageScreenDataBB2(in);
        }

        @Override
        public HomePageScreenDataBB2[] newArray(int size) {
            return new HomePageScreenDataBB2[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDataTruncated() {
        return dataTruncated;
    }

    public void setDataTruncated(int dataTruncated) {
        this.dataTruncated = dataTruncated;
    }

    public int getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(int cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    /**
     * Destination has a getter but no setter, so outside Gson and Parcel it can only be read.
     */
    public DestinationInfo getDestinationInfo() {
        return destinationInfo;
    }

    public SectionDataBB2 getSectionData() {
        return sectionData;
    }

    public void setSectionData(SectionDataBB2 sections) {
        this.sectionData = sections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The nested objects are written after the scalars and receive the same flags. The
     * constructor's reads must follow this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(dataTruncated);
        dest.writeInt(cacheDuration);
        dest.writeParcelable(destinationInfo, flags);
        dest.writeParcelable(sectionData, flags);
    }
}
