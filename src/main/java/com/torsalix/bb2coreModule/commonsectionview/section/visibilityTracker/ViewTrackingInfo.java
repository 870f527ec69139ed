/*
 * Pairs a view with the minimum percentage of its area that must show and a key made of a section
 * id and a section item id. The key and section data can come from the constructors or, later,
 * from tags stored on the view. The section and section item are kept so a listener can read them
 * once the view counts as visible.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.visibilityTracker;

import android.text.TextUtils;
import android.view.View;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;

/**
 ********************************************************************************
 * @file : ViewTrackingInfo
 * @brief : This Model class holds some of the info related to trackable views.
 ********************************************************************************
 */
public class ViewTrackingInfo {

    /**
     * The tracked view. The third constructor leaves it unset, and readDataFromView needs it to be
     * non-null.
     */
    public View view;
    /**
     * Minimum share of the view's area, in percent, that must be on screen. The tracker supplies
     * it when it registers the view.
     */
    public int mMinVisiblePercent;

    public String concatenatedSectionAndSectionItemId;
    public JavelinSection javelinSection;
    public SectionItem sectionItem;
    public int sectionItemPosition;
    public int sectionItemPosInPage;


    public ViewTrackingInfo(View view){
        this.view = view;
    }

    public ViewTrackingInfo(View view, int minVisiblePercent, String concatenatedSectionAndSectionItemId){
        this.view = view;
        this.mMinVisiblePercent = minVisiblePercent;
        this.concatenatedSectionAndSectionItemId = concatenatedSectionAndSectionItemId;
    }

    public ViewTrackingInfo(String concatenatedSectionAndSectionItemId, JavelinSection javelinSection, SectionItem sectionItem, int sectionItemPosition, int sectionItemPosInPage) {
        this.concatenatedSectionAndSectionItemId = concatenatedSectionAndSectionItemId;
        this.javelinSection = javelinSection;
        this.sectionItem = sectionItem;
        this.sectionItemPosition = sectionItemPosition;
        this.sectionItemPosInPage = sectionItemPosInPage;
    }

    public View getView(){
        return view;
    }

    /**
     * Returns the stored key when it is non-empty. Otherwise it builds the key by appending the
     * item id to the section id and caches the result; for example, section 12 and item "A7" give
     * "12A7". If either part is missing or the section id is not positive, the stored value (null
     * or empty) comes back unchanged.
     */
    public String getConcatenatedSectionAndSectionItemId(){
        if(!TextUtils.isEmpty(concatenatedSectionAndSectionItemId))
            return concatenatedSectionAndSectionItemId;

        if(javelinSection!=null && sectionItem!=null){
            if(javelinSection.getSectionId()>0 && !TextUtils.isEmpty(sectionItem.getId())){
                concatenatedSectionAndSectionItemId = javelinSection.getSectionId()+sectionItem.getId();
            }
        }
        return concatenatedSectionAndSectionItemId;
    }

    public void setConcatenatedSectionAndSectionItemId(String concatenatedSectionAndSectionItemId){
        this.concatenatedSectionAndSectionItemId = concatenatedSectionAndSectionItemId;
    }

    /**
     * Copies the section, the section item and both positions from the view's tags. Each tag is
     * taken only when it has the expected type, so a missing or mismatched tag keeps the earlier
     * value.
     */
    public void readDataFromView(){
        if(view.getTag(R.id.section_tag) instanceof JavelinSection){
            javelinSection = (JavelinSection) view.getTag(R.id.section_tag);
        }
        if(view.getTag(R.id.section_item_tag_id) instanceof SectionItem){
            sectionItem = (SectionItem) view.getTag(R.id.section_item_tag_id);
        }
        if(view.getTag(R.id.sectionItemPos) instanceof Integer){
            sectionItemPosition = (int)view.getTag(R.id.sectionItemPos);
        }
        if(view.getTag(R.id.sectionItemPosInPage) instanceof Integer){
            sectionItemPosInPage = (int)view.getTag(R.id.sectionItemPosInPage);
        }
    }
}
