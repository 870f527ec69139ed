/*
 * A caller fills the attributes that apply to an event through the setters, and readers take them
 * back through the getters. Each method touches only its own field and nothing is checked, so the
 * order of calls does not matter and any value, null included, is kept as given.
 */
package com.torsalix.bb2coreModule.analytics;

/**
 * Optional fields of a screen-view event (search term and scope, result count, referring ad and
 * position, page template, extra infos); all start empty.
 */
public class AdditionalEventAttributes {

    /**
     * An int, so an unset count reads as 0 and cannot be told apart from a search that found
     * nothing.
     */
    private int productCount;
    private String searchScope;
    private String searchTerm;
    private String userQuery;
    private String pageTemplate;
    /**
     * The only list-valued field. The setter keeps the caller's array itself rather than a copy,
     * so later changes to that array show through getAdditionalInfo1.
     */
    private String[] additionalInfo1;
    private String additionalInfo2;
    /**
     * Stored apart from externalAdIdProvider; nothing here requires both to be set together.
     */
    private String externalAdId;
    private String externalAdIdProvider;
    /**
     * Also 0 when never set, which reads the same as a real position 0.
     */
    private int position;

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getSearchScope() {
        return searchScope;
    }

    public void setSearchScope(String searchScope) {
        this.searchScope = searchScope;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getUserQuery() {
        return userQuery;
    }

    public void setUserQuery(String userQuery) {
        this.userQuery = userQuery;
    }

    public String getPageTemplate() {
        return pageTemplate;
    }

    public void setPageTemplate(String pageTemplate) {
        this.pageTemplate = pageTemplate;
    }

    public String[] getAdditionalInfo1() {
        return additionalInfo1;
    }

    public void setAdditionalInfo1(String[] additionalInfo1) {
        this.additionalInfo1 = additionalInfo1;
    }

    public String getAdditionalInfo2() {
        return additionalInfo2;
    }

    public void setAdditionalInfo2(String additionalInfo2) {
        this.additionalInfo2 = additionalInfo2;
    }

    public String getExternalAdId() {
        return externalAdId;
    }

    public void setExternalAdId(String externalAdId) {
        this.externalAdId = externalAdId;
    }

    public String getExternalAdIdProvider() {
        return externalAdIdProvider;
    }

    public void setExternalAdIdProvider(String externalAdIdProvider) {
        this.externalAdIdProvider = externalAdIdProvider;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
