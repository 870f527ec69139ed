package com.torsalix.bb2coreModule.javelin.entity.javelinsection;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of the javelin sections call in the bb1 flow (keyed by the delivery-slot id).
 */
public class JavelinRequestDataBB1 {

    @SerializedName("lang")
    private String lang;

    @SerializedName("page")
    private String page;

    @SerializedName("ds_ri")
    private int dsRi;

    @SerializedName("sections")
    private ArrayList<SectionRequestData> sections;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setDsRi(int dsRi) {
        this.dsRi = dsRi;
    }

    public void setSections(ArrayList<SectionRequestData> sections) {
        this.sections = sections;
    }
}
