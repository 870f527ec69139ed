/*
 * One mutable record serves every suggestion row and every history entry. The JSON constructor
 * makes the recent, popular and section rows, the nine-string constructor makes a search entry,
 * and the setters fill in the rest. The nine string fields match, in order, the arguments of
 * SearchItemClickCallback.onItemClicked. SearchItemRowViewHolderBB2 reads them through the getters
 * and passes them on unchanged when its row is clicked.
 */
package com.torsalix.bb2coreModule.view.searchModule.models;

import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;

/**
 * A row of the search overlay: a term (view type 2), a heading (1), the recent (4) or popular (5)
 * searches, or a section of the search page (6). Items of the history keep the same fields.
 */
public class SearchAdapterDataBB2 {
    /**
     * The text shown and searched. The row holder draws null as an empty string, and the toolbar
     * ignores a click whose term is empty.
     */
    private String termString;
    private String slug;
    private String itemCatType;
    /**
     * The toolbar runs a category search when this is "c" and a term search for any other value,
     * null included.
     */
    private String itemSourceType;
    private String catUrl;
    private String analyticsScopeTerm;
    private String scopeType;
    private String scopeTermName;
    private String userEnteredSearchQuery;
    /**
     * Only the JSON constructor and the setter assign this. The other two constructors leave it at
     * 0, which is none of the listed view types.
     */
    private int itemViewType;
    /**
     * Has no setter, so it stays null for every record not made by the JSON constructor.
     */
    private String jsonData;
    /** The search page's sections, for a section row (view type 6); not kept in the history. */
    private transient SectionInfoBB2 setSectionDataNew;

    /**
     * Leaves every field null and the view type 0, to be filled through the setters.
     */
    public SearchAdapterDataBB2() {
    }

    /** A row whose data is JSON: recent or popular searches (view types 4, 5) or a section (6). */
    public SearchAdapterDataBB2(String jsonData, int itemViewType) {
        this.jsonData = jsonData;
        this.itemViewType = itemViewType;
    }

    /** A search as the history keeps it. */
    public SearchAdapterDataBB2(String termString, String slug, String itemCatType, String itemSourceType, String catUrl,
                                String analyticsScopeTerm, String scopeType, String scopeTermName, String userEnteredSearchQuery) {
        // Copies the nine strings in the order of SearchItemClickCallback.onItemClicked, so a
        // stored search can be replayed through that callback unchanged.
        this.termString = termString;
        this.slug = slug;
        this.itemCatType = itemCatType;
        this.itemSourceType = itemSourceType;
        this.catUrl = catUrl;
        this.analyticsScopeTerm = analyticsScopeTerm;
        this.scopeType = scopeType;
        this.scopeTermName = scopeTermName;
        this.userEnteredSearchQuery = userEnteredSearchQuery;
    }

    public String getTermString() {
        return termString;
    }

    public void setTermString(String termString) {
        this.termString = termString;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getItemCatType() {
        return itemCatType;
    }

    public void setItemCatType(String itemCatType) {
        this.itemCatType = itemCatType;
    }

    public String getItemSourceType() {
        return itemSourceType;
    }

    public void setItemSourceType(String itemSourceType) {
        this.itemSourceType = itemSourceType;
    }

    public String getCatUrl() {
        return catUrl;
    }

    public void setCatUrl(String catUrl) {
        this.catUrl = catUrl;
    }

    public String getAnalyticsScopeTerm() {
        return analyticsScopeTerm;
    }

    public void setAnalyticsScopeTerm(String analyticsScopeTerm) {
        this.analyticsScopeTerm = analyticsScopeTerm;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public String getScopeTermName() {
        return scopeTermName;
    }

    public void setScopeTermName(String scopeTermName) {
        this.scopeTermName = scopeTermName;
    }

    public String getUserEnteredSearchQuery() {
        return userEnteredSearchQuery;
    }

    public void setUserEnteredSearchQuery(String userEnteredSearchQuery) {
        this.userEnteredSearchQuery = userEnteredSearchQuery;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public String getJsonData() {
        return jsonData;
    }

    /**
     * Transient, so Java serialization and default Gson skip it. A record rebuilt that way returns
     * null here until the setter runs again.
     */
    public SectionInfoBB2 getSetSectionDataNew() {
        return setSectionDataNew;
    }

    public void setSetSectionDataNew(SectionInfoBB2 setSectionDataNew) {
        this.setSectionDataNew = setSectionDataNew;
    }
}
