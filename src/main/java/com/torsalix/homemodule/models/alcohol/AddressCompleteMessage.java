/*
 * Holds the texts Gson reads for the alcohol address confirmation dialog, and makes them
 * Parcelable so they can be passed in a Bundle. Any absent key leaves its getter returning null,
 * so the dialog has to handle a missing section.
 */
package com.torsalix.homemodule.models.alcohol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The texts of the alcohol address confirmation dialog: up to three entry sections and a footer
 * note.
 */
public class AddressCompleteMessage implements Parcelable {

    @SerializedName("entry_section_1")
    private String entrySection1;

    @SerializedName("entry_section_2")
    private String entrySection2;

    @SerializedName("entry_section_3")
    private String entrySection3;

    @SerializedName("footer_note")
    private String footerNote;

    /**
     * Reads the four strings in the order writeToParcel writes them; changing one side alone would
     * put each text in the wrong field.
     */
    protected AddressCompleteMessage(Parcel in) {
        entrySection1 = in.readString();
        entrySection2 = in.readString();
        entrySection3 = in.readString();
        footerNote = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<AddressCompleteMessage> CREATOR = new Creator<AddressCompleteMessage>() {
        @Override
        public AddressCompleteMessage createFromParcel(Parcel in) {
            return new AddressCompleteMessage(in);
        }

        @Override
        public AddressCompleteMessage[] newArray(int size) {
            return new AddressCompleteMessage[size];
        }
    };

    public String getEntrySection1() {
        return entrySection1;
    }

    public String getEntrySection2() {
        return entrySection2;
    }

    public String getEntrySection3() {
        return entrySection3;
    }

    public String getFooterNote() {
        return footerNote;
    }

    /**
     * Returns 0 because only strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entrySection1);
        dest.writeString(entrySection2);
        dest.writeString(entrySection3);
        dest.writeString(footerNote);
    }
}
