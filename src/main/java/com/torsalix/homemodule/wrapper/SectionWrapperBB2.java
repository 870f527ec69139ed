package com.torsalix.homemodule.wrapper;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a page: a whole section, or one product item of a product-list section (such a
 * section gives a row for each of its items).
 */
public class SectionWrapperBB2 {

    private final JavelinSection section;
    private final AbstractProductItemBB2 abstractItem;

    public SectionWrapperBB2(JavelinSection section) {
        this(section, null);
    }

    private SectionWrapperBB2(JavelinSection section, AbstractProductItemBB2 abstractItem) {
        this.section = section;
        this.abstractItem = abstractItem;
    }

    /**
     * The rows of the sections in order: a product-list section adds one row per product item,
     * every other section one row.
     */
    public static List<SectionWrapperBB2> from(List<JavelinSection> sections) {
        List<SectionWrapperBB2> wrappers = new ArrayList<>();
        if (sections == null) {
            return wrappers;
        }
        for (JavelinSection section : sections) {
            if (section.isPLSection()) {
                for (AbstractProductItemBB2 item : section.getAbstractProductItems()) {
                    wrappers.add(new SectionWrapperBB2(section, item));
                }
            } else {
                wrappers.add(new SectionWrapperBB2(section));
            }
        }
        return wrappers;
    }

    /**
     * The product items of the product rows, in row order.
     */
    public static List<AbstractProductItemBB2> getAllAbstractItems(List<SectionWrapperBB2> wrappers) {
        List<AbstractProductItemBB2> items = new ArrayList<>();
        for (SectionWrapperBB2 wrapper : wrappers) {
            if (!wrapper.isSection()) {
                items.add(wrapper.getAbstractItem());
            }
        }
        return items;
    }

    public boolean isSection() {
        return abstractItem == null;
    }

    public JavelinSection getSection() {
        return section;
    }

    public AbstractProductItemBB2 getAbstractItem() {
        return abstractItem;
    }
}
