/*
 * Lets a component store and return a section's info and be given a screen name.
 */
package com.torsalix.homemodule.interfaces.callback;

import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;

public interface SectionAwareBB2 {
    void setSectionData(SectionInfoBB2 section);
    SectionInfoBB2 getSectionData();
    void setScreenName(String screenName);
}
