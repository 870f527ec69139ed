package com.torsalix.productmodule.interfaces;

/**
 * Scrolls the product detail page to the first section of a type.
 */
public interface ScrollToSectionItemListenerBB2 {

    void scrollToSection(String sectionType);

    void scrollToSectionPosition(String sectionType);
}
