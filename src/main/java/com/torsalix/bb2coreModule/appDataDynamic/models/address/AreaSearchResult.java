package com.torsalix.bb2coreModule.appDataDynamic.models.address;

/**
 * One place suggested for a search term: its display name, area, pincode, street, landmark,
 * location (latitude and longitude) and id, read from the fields the search asked for.
 */
public class AreaSearchResult {

    private final String displayName;
    private final String areaId;
    private final String pincode;
    private final String street;
    private final String landmark;
    private final String[] location;
    private final String apartmentId;

    public AreaSearchResult(String displayName, String areaId, String pincode, String street, String landmark,
                            String[] location, String apartmentId) {
        this.displayName = displayName;
        this.areaId = areaId;
        this.pincode = pincode;
        this.street = street;
        this.landmark = landmark;
        this.location = location;
        this.apartmentId = apartmentId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String[] getLocation() {
        return location;
    }

    public String getApartmentId() {
        return apartmentId;
    }

    /**
     * The suggestion list shows the display name.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
