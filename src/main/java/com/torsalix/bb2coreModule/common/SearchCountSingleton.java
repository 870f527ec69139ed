/*
 * Process-wide holder of one int counter. The instance is created lazily by getInstance and is
 * then read or overwritten through the getter and setter.
 */
package com.torsalix.bb2coreModule.common;

public class SearchCountSingleton {
    private int searchKeyboardShown = 0;

    private static SearchCountSingleton searchCountSingleton = null;
    private SearchCountSingleton(){}

    public static SearchCountSingleton getInstance(){
        // The first call creates the instance and later calls return that same object, so every
        // caller shares one counter that starts at 0.
        if(searchCountSingleton == null){
            searchCountSingleton = new SearchCountSingleton();
        }
        return searchCountSingleton;
    }

    public int getSearchKeyboardShown() {
        return searchKeyboardShown;
    }

    public void setSearchKeyboardShown(int searchKeyboardShown) {
        this.searchKeyboardShown = searchKeyboardShown;
    }
}
