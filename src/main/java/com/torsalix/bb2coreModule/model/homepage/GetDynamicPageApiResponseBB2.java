package com.torsalix.bb2coreModule.model.homepage;

import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Screen;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A dynamic page: its screens, whose sections are fetched and shown like a page builder page.
 */
public class GetDynamicPageApiResponseBB2 {

    @SerializedName("screens")
    private List<Screen> screens;

    public List<Screen> getScreens() {
        return screens;
    }
}
