package com.torsalix.bb2coreModule.commonsectionview.section;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Section data of a bb2 screen: its sections in order and their renderers (kept with the stored
 * page, which the section views read back as its SectionInfoBB2).
 */
public class SectionDataBB2 implements Parcelable {

    @SerializedName("sections")
    private ArrayList<SectionBB2> sections;

    @SerializedName("renderers")
    private HashMap<Integer, Renderers> renderers;

    /**
     * The sections travel as their JSON text.
     */
    protected SectionDataBB2(Parcel in) {
        sections = new Gson().fromJson(in.readString(), new TypeToken<ArrayList<SectionBB2>>() {
        }.getType());
    }

    public static final Creator<SectionDataBB2> CREATOR = new Creator<SectionDataBB2>() {
        @Override
        public SectionDataBB2 createFromParcel(Parcel in) {
            return new SectionDataBB2(in);
        }

        @Override
        public SectionDataBB2[] newArray(int size) {
            return new SectionDataBB2[size];
        }
    };

    public ArrayList<SectionBB2> getSectionsBB2() {
        return sections;
    }

    public void setSectionBB2List(ArrayList<SectionBB2> sections) {
        this.sections = sections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(sections));
    }
}
