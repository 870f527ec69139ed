package com.torsalix.bb2coreModule.webservices;

/**
 * Remembers that the user changed the address, so API calls ask caches for fresh data.
 */
public class ChangeAddressFLow {

    private static ChangeAddressFLow instance;
    private boolean addressChanged;

    public static synchronized ChangeAddressFLow getInstance() {
        if (instance == null) {
            instance = new ChangeAddressFLow();
        }
        return instance;
    }

    public boolean isAddressChanged() {
        return addressChanged;
    }

    public void setAddressChanged(boolean addressChanged) {
        this.addressChanged = addressChanged;
    }
}
