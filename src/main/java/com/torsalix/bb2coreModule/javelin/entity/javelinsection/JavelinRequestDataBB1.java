package com.torsalix.bb2coreModule.javelin.entity.javelinsection;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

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

    @SerializedName("dc_ri")
    private int dcRi;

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

    public String getLang() {
        return lang;
    }

    public String getPage() {
        return page;
    }

    public int getDsRi() {
        return dsRi;
    }

    public int getDcRi() {
        return dcRi;
    }

    public void setDcRi(int dcRi) {
        this.dcRi = dcRi;
    }

    public ArrayList<SectionRequestData> getSections() {
        return sections;
    }

    /**
     * The request as a map of its JSON fields, as the Flutter bridge sends it.
     */
    public HashMap<String, Object> getAsMap() {
        return new Gson().fromJson(new Gson().toJson(this), new TypeToken<HashMap<String, Object>>() {}.getType());
    }
}
