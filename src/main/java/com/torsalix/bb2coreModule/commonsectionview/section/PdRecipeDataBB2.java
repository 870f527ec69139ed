package com.torsalix.bb2coreModule.commonsectionview.section;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The recipes of a product's recipe section: the recipes, the section's description and its
 * "view all" item.
 */
public class PdRecipeDataBB2 {

    @SerializedName("recipes")
    private List<PdRecipeItemBB2> pdRecipeItemBB2;

    @SerializedName("description")
    private SectionItemBB2.Text description;

    @SerializedName("more")
    private SectionItemBB2 more;

    public List<PdRecipeItemBB2> getPdRecipeItemBB2() {
        return pdRecipeItemBB2;
    }

    public SectionItemBB2.Text getDescription() {
        return description;
    }

    public SectionItemBB2 getMore() {
        return more;
    }
}
