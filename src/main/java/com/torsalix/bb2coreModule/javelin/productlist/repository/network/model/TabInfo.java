/*
 * A Gson-mapped tab description that holds a slug, title, description, type and tab type, and
 * turns its title and description into sticky label items. The list builder asks SmartBasketUtils
 * for the matching smart-basket variant. It then picks a branch by tab type ("sb_short",
 * "sb_recom" or "sb_long") and builds items with the integer codes 8, 10, 11 or 12. Each variant
 * hide flag either marks an item and leaves it out of the list, or is copied onto an item that is
 * kept. The result depends on the variant returned at call time, so repeated calls can differ.
 */
package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import android.text.TextUtils;

import com.torsalix.bb2coreModule.getAppData.models.SmartBasketConfig;
import com.torsalix.bb2coreModule.util.SmartBasketUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TabInfo {
    @Expose
    @SerializedName("slug")
    private String slug;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Selects which group of variant getters the list builder consults; it must be non-null before
     * the list is requested, because the builder calls equals on it.
     */
    @Expose
    @SerializedName("tab_type")
    private String tabType;

    public String getDesc() {
        return desc;
    }

    public String getSlug() {
        return slug;
    }

    public String getTabType() {
        return tabType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Builds one item from the two-argument constructor, ignoring tab type and variant flags
     * entirely.
     */
    public ProductGroupStickyLabelBB2 getTitleAndDescriptionStickyItem(){
        return new ProductGroupStickyLabelBB2(this.title, this.desc);
    }
    /**
     * Returns a new list on each call; it is empty when the variant is null or the tab type
     * matches none of the three recognised strings.
     */
    public ArrayList<ProductGroupStickyLabelBB2> getTitleAndDescriptionStickyItemList(){
        return getScrollEnableDisableFlag();
    }

    public String getType() {
        return type;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so both fields must carry text for this
     * to return true.
     */
    public boolean hasTitleAndDesc() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each branch follows the same pattern: one combined item when the display name hides on
     * scroll, two separate items when only the description hides on scroll, otherwise a single
     * fallback item.
     */
    private ArrayList<ProductGroupStickyLabelBB2> getScrollEnableDisableFlag(){

        ArrayList<ProductGroupStickyLabelBB2> stickyItem = new ArrayList<>();
        // When this is null, every branch below adds nothing, because each add sits behind a
        // non-null check.
        SmartBasketConfig.Variant smartBasketBucket = SmartBasketUtils.INSTANCE.checkBucketIdIsMatching();
        // The three tab-type checks are independent ifs, but a single string can equal at most one
        // of them, so only one block adds items.
        if(getTabType().equals("sb_short")){
            // Combined item with code 11; if the display name is hidden outright, the item is
            // flagged but never added, leaving the list empty for this tab.
            if(smartBasketBucket != null && smartBasketBucket.getSbShortlistDisplayNameHideOnScroll()){
                ProductGroupStickyLabelBB2 item = new ProductGroupStickyLabelBB2(this.title, this.desc,11);
                if(smartBasketBucket.getSbShortlistDisplayNameHide()){
                    item.setDisplayNameHide(smartBasketBucket.getSbShortlistDisplayNameHide());

                }else {
                    if(smartBasketBucket.getSbShortlistDescriptionHide()){
                        item.setDescriptionHide(smartBasketBucket.getSbShortlistDescriptionHide());
                    }
                    stickyItem.add(item);
                }

            }  else if(smartBasketBucket != null && smartBasketBucket.getSbShortlistDescriptionHideOnScroll()){
                ProductGroupStickyLabelBB2 title = new ProductGroupStickyLabelBB2(this.title, this.desc,12);
                ProductGroupStickyLabelBB2 desc = new ProductGroupStickyLabelBB2(this.title, this.desc,10);
                if(smartBasketBucket.getSbShortlistDisplayNameHide()){
                    title.setDisplayNameHide(smartBasketBucket.getSbShortlistDisplayNameHide());

                }else {
                    stickyItem.add(title);
                }
                if(smartBasketBucket.getSbShortlistDescriptionHide()){
                    desc.setDescriptionHide(smartBasketBucket.getSbShortlistDescriptionHide());
                }else {
                    stickyItem.add(desc);
                }
            } else {
                // The code-8 item is added only when a variant exists and the display name is not
                // hidden; the description-hide flag is copied onto it rather than dropping it.
                ProductGroupStickyLabelBB2 item = new ProductGroupStickyLabelBB2(this.title, this.desc,8);
                if(smartBasketBucket != null) {
                    if (smartBasketBucket.getSbShortlistDisplayNameHide()) {
                        item.setDisplayNameHide(smartBasketBucket.getSbShortlistDisplayNameHide());

                    } else {
                        if (smartBasketBucket.getSbShortlistDescriptionHide()) {
                            item.setDescriptionHide(smartBasketBucket.getSbShortlistDescriptionHide());
                        }
                        stickyItem.add(item);
                    }
                }
            }
        }
        // Unlike the shortlist block, the combined code-11 path needs both display-name and
        // description hide-on-scroll flags; with only the display-name flag set, control drops
        // through to the description check and then to the code-8 fallback.
        if(getTabType().equals("sb_recom")){
            if( smartBasketBucket != null && smartBasketBucket.getCityRecomDisplayNameHideOnScroll() &&
                    smartBasketBucket.getCityRecomDescriptionHideOnScroll()){
                ProductGroupStickyLabelBB2 item = new ProductGroupStickyLabelBB2(this.title, this.desc,11);
                if(smartBasketBucket.getCityRecomDisplayNameHide()){
                    item.setDisplayNameHide(smartBasketBucket.getCityRecomDisplayNameHide());

                }else {
                    if(smartBasketBucket.getCityRecomDescriptionHide()){
                        item.setDescriptionHide(smartBasketBucket.getCityRecomDescriptionHide());
                    }
                    stickyItem.add(item);
                }

            }  else if(smartBasketBucket != null && smartBasketBucket.getCityRecomDescriptionHideOnScroll()){
                // Same split as the shortlist block, but it reads the city recommendation getters.
                ProductGroupStickyLabelBB2 title = new ProductGroupStickyLabelBB2(this.title, this.desc,12);
                ProductGroupStickyLabelBB2 desc = new ProductGroupStickyLabelBB2(this.title, this.desc,10);
                if(smartBasketBucket.getCityRecomDisplayNameHide()){
                    title.setDisplayNameHide(smartBasketBucket.getCityRecomDisplayNameHide());

                }else {
                    stickyItem.add(title);
                }
                if(smartBasketBucket.getCityRecomDescriptionHide()){
                    desc.setDescriptionHide(smartBasketBucket.getCityRecomDescriptionHide());
                }else {
                    stickyItem.add(desc);
                }
            } else {
                // Fallback for recommendation tabs; as above, nothing is added when the display
                // name is hidden.
                ProductGroupStickyLabelBB2 item = new ProductGroupStickyLabelBB2(this.title, this.desc,8);
                if(smartBasketBucket != null) {
                    if (smartBasketBucket.getCityRecomDisplayNameHide()) {
                        item.setDisplayNameHide(smartBasketBucket.getCityRecomDisplayNameHide());
                    } else {
                        if (smartBasketBucket.getCityRecomDescriptionHide() && smartBasketBucket.getCityRecomDescriptionHide()) {
                            item.setDescriptionHide(smartBasketBucket.getCityRecomDescriptionHide());
                        }
                        stickyItem.add(item);
                    }
                }
            }
        }
        // Mirrors the shortlist logic exactly, reading the long-list getters instead.
        if(getTabType().equals("sb_long")){
            if(smartBasketBucket != null && smartBasketBucket.getSbLonglistDisplayNameHideOnScroll()){
                ProductGroupStickyLabelBB2 item = new ProductGroupStickyLabelBB2(this.title, this.desc,11);
                if(smartBasketBucket.getSbLonglistDisplayNameHide()){
                    item.setDisplayNameHide(smartBasketBucket.getSbLonglistDisplayNameHide());

                }else {
                    if(smartBasketBucket.getSbLonglistDescriptionHide()){
                        item.setDescriptionHide(smartBasketBucket.getSbLonglistDescriptionHide());
                    }
                    stickyItem.add(item);
                }

            }  else if(smartBasketBucket != null && smartBasketBucket.getSbLonglistDescriptionHideOnScroll()){
                // When both long-list hide flags are true, both items are flagged and neither is
                // added, so the result is empty.
                ProductGroupStickyLabelBB2 title = new ProductGroupStickyLabelBB2(this.title, this.desc,12);
                ProductGroupStickyLabelBB2 desc = new ProductGroupStickyLabelBB2(this.title, this.desc,10);
                if(smartBasketBucket.getSbLonglistDisplayNameHide()){
                    title.setDisplayNameHide(smartBasketBucket.getSbLonglistDisplayNameHide());

                }else {
                    stickyItem.add(title);
                }
                if(smartBasketBucket.getSbLonglistDescriptionHide()){
                    desc.setDescriptionHide(smartBasketBucket.getSbLonglistDescriptionHide());
                }else {
                    stickyItem.add(desc);
                }
            } else {
                ProductGroupStickyLabelBB2 item = new ProductGroupStickyLabelBB2(this.title, this.desc,8);
                if(smartBasketBucket != null) {
                    if (smartBasketBucket.getSbLonglistDisplayNameHide()) {
                        item.setDisplayNameHide(smartBasketBucket.getSbLonglistDisplayNameHide());

                    } else {
                        if (smartBasketBucket.getSbLonglistDescriptionHide()) {
                            item.setDescriptionHide(smartBasketBucket.getSbLonglistDescriptionHide());
                        }
                        stickyItem.add(item);
                    }
                }
            }
        }
        // In the two-item branches the title item always precedes the description item, so callers
        // can rely on that order.
        return stickyItem;
    }
}
