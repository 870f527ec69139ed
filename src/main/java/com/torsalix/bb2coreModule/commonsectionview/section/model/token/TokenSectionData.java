/*
 * Read-only text and button settings for a token section, parsed from JSON by Gson and passed
 * between components as a Parcelable. Seven strings and one boolean are written to the Parcel and
 * read back in a fixed order, so the constructor and writeToParcel must change together. Unlike in
 * TokenModelData, token_status is a String here. Besides the Parcelable members, the class offers
 * only getters, so fields change only through Gson or unparceling.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.token;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TokenSectionData implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("hint")
    private String hint;
    @SerializedName("desc")
    private String desc;
    @SerializedName("sub_desc")
    private String subDesc;
    /**
     * Decides the button state, carried in a Parcel as a single byte.
     */
    @SerializedName("btn_status")
    private boolean btnStatus;
    @SerializedName("btn_text")
    private String btnText;
    @SerializedName("token_status")
    private String tokenStatus;
    @SerializedName("note")
    private String note;


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order title, hint, desc, subDesc, btnStatus, btnText, tokenStatus, note must match
        // TokenSectionData(Parcel) field for field.
        parcel.writeString(this.title);
        parcel.writeString(this.hint);
        parcel.writeString(this.desc);
        parcel.writeString(this.subDesc);
        // Parcel writes this boolean as one byte: 1 for true, 0 for false.
        parcel.writeByte(this.btnStatus ? (byte) 1 : (byte) 0);
        parcel.writeString(this.btnText);
        parcel.writeString(this.tokenStatus);
        parcel.writeString(this.note);
    }

    public TokenSectionData(Parcel in) {
        this.title = in.readString();
        this.hint = in.readString();
        this.desc = in.readString();
        this.subDesc = in.readString();
        // Any nonzero byte reads as true, which inverts the encoding in writeToParcel.
        this.btnStatus = in.readByte() != 0;
        this.btnText = in.readString();
        this.tokenStatus = in.readString();
        this.note = in.readString();
    }

    /**
     * Needed by Gson, which fills the private fields directly.
     */
    public TokenSectionData() {
    }

    /**
     * Android looks up CREATOR by name to rebuild TokenSectionData objects and arrays from a
     * Parcel.
     */
    public static final Creator<TokenSectionData> CREATOR = new Creator<TokenSectionData>() {
        @Override
        public TokenSectionData createFromParcel(Parcel in) {
            return new TokenSectionData(in);
        }

        @Override
        public TokenSectionData[] newArray(int size) {
            return new TokenSectionData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getBtnStatus() {
        return btnStatus;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getDesc() {
        return desc;
    }

    public String getHint() {
        return hint;
    }

    public String getNote() {
        return note;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public String getTitle() {
        return title;
    }

    public String getTokenStatus() {
        return tokenStatus;
    }
}
