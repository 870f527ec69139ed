/*
 * Request body that Gson serializes under snake_case keys. Callers fill it through setters, then
 * send it or turn it into a map.
 */
package com.torsalix.bb2coreModule.javelin.entity.javelinsection;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Body of the javelin sections call in the bb2 flow (keyed by service areas).
 */
public class JavelinRequestDataBB2 {

    @SerializedName("lang")
    private String lang;

    @SerializedName("page")
    private String page;

    @SerializedName("sa_list")
    private List<Integer> saList;

    /**
     * A primitive int, so it is serialized as 0 when never set.
     */
    @SerializedName("sa_city_id")
    private int saCityId;

    /**
     * Stored by reference, so later changes to the caller's list show up in the request.
     */
    @SerializedName("sections")
    private ArrayList<SectionRequestData> sections;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSaList(List<Integer> saList) {
        this.saList = saList;
    }

    public void setSaCityId(int saCityId) {
        this.saCityId = saCityId;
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

    public List<Integer> getSaList() {
        return saList;
    }

    public int getSaCityId() {
        return saCityId;
    }

    public ArrayList<SectionRequestData> getSections() {
        return sections;
    }

    /**
     * The request as a map of its JSON fields, as the Flutter bridge sends it.
     */
    public HashMap<String, Object> getAsMap() {
        // Round-trips through JSON: Gson writes this object and reads it back as a map. Gson reads
        // untyped numbers as Double, so a city id of 5 comes back as 5.0, and the sa_list entries
        // change the same way. Null fields are left out, because Gson skips nulls by default.
        return new Gson().fromJson(new Gson().toJson(this), new TypeToken<HashMap<String, Object>>() {}.getType());
    }
}
