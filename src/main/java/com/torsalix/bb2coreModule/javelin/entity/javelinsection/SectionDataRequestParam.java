/*
 * Plain holder for one pending call, filled through setters and read back through getters. It has
 * no JSON names, checks nothing and copies nothing.
 */
package com.torsalix.bb2coreModule.javelin.entity.javelinsection;

import java.util.Map;

/**
 * One monolith section data call waiting in a batch: the section's URL with its query and the
 * city and service area it is asked for.
 */
public class SectionDataRequestParam {

    /**
     * Holds the caller's map by reference, so later changes to that map change this request.
     */
    private Map<String, String> queryMap;
    private String url;
    private String clientVersion;
    /**
     * Both ids are primitive ints, so each reads as 0 when never set.
     */
    private int selectedCityID;
    private int saId;
    /**
     * String id of the section, kept with the call so its answer can be matched back to the
     * section.
     */
    private String sectionId;

    public Map<String, String> getQueryMap() {
        return queryMap;
    }

    public void setQueryMap(Map<String, String> queryMap) {
        this.queryMap = queryMap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public int getSelectedCityID() {
        return selectedCityID;
    }

    public void setSelectedCityID(int selectedCityID) {
        this.selectedCityID = selectedCityID;
    }

    public int getSaId() {
        return saId;
    }

    public void setSaId(int saId) {
        this.saId = saId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
