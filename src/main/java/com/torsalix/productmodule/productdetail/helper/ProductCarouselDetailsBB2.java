/*
 * Holds plain mutable state for two carousels, which is set and read through paired setters and
 * getters with no checks and no derived values. Each carousel has three parts that are set
 * independently: an availability flag, a title and a product list. So a flag can be true while its
 * list is still null. The list setters store the given list reference itself, so later changes to
 * that list show through the getter.
 */
package com.torsalix.productmodule.productdetail.helper;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;

import java.util.ArrayList;

/**
 * The "frequently bought together" and "similar products" carousels of a product detail page:
 * whether the page has each, its title and, once fetched, its products.
 */
public class ProductCarouselDetailsBB2 {

    /**
     * Java's default is false, so each section reads as unavailable until its setter runs.
     */
    private boolean frequentlyBoughtItemsSectionAvailable;
    private boolean similarItemsSectionAvailable;
    private String frequentlyBougthItemsTitle;
    private String similarItemsTitle;
    /**
     * Null until setFrequentlyBoughtItemsList is called, so a caller that reads it earlier must
     * handle null.
     */
    private ArrayList<AbstractProductItemBB2> frequentlyBoughtItemsList;
    private ArrayList<AbstractProductItemBB2> similarItemsList;

    public boolean isFrequentlyBoughtItemsSectionAvailable() {
        return frequentlyBoughtItemsSectionAvailable;
    }

    public void setFrequentlyBoughtItemsSectionAvailable(boolean frequentlyBoughtItemsSectionAvailable) {
        this.frequentlyBoughtItemsSectionAvailable = frequentlyBoughtItemsSectionAvailable;
    }

    public boolean isSimilarItemsSectionAvailable() {
        return similarItemsSectionAvailable;
    }

    public void setSimilarItemsSectionAvailable(boolean similarItemsSectionAvailable) {
        this.similarItemsSectionAvailable = similarItemsSectionAvailable;
    }

    public String getFrequentlyBougthItemsTitle() {
        return frequentlyBougthItemsTitle;
    }

    public void setFrequentlyBougthItemsTitle(String frequentlyBougthItemsTitle) {
        this.frequentlyBougthItemsTitle = frequentlyBougthItemsTitle;
    }

    public String getSimilarItemsTitle() {
        return similarItemsTitle;
    }

    public void setSimilarItemsTitle(String similarItemsTitle) {
        this.similarItemsTitle = similarItemsTitle;
    }

    public ArrayList<AbstractProductItemBB2> getFrequentlyBoughtItemsList() {
        return frequentlyBoughtItemsList;
    }

    public void setFrequentlyBoughtItemsList(ArrayList<AbstractProductItemBB2> frequentlyBoughtItemsList) {
        this.frequentlyBoughtItemsList = frequentlyBoughtItemsList;
    }

    public void setSimilarItemsList(ArrayList<AbstractProductItemBB2> similarItemsList) {
        this.similarItemsList = similarItemsList;
    }
}
