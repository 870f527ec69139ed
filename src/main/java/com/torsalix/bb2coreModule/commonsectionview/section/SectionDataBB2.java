package com.torsalix.bb2coreModule.commonsectionview.section;

/**
 * Section data of a bb2 screen; no field of it is read yet.
 */
public class SectionDataBB2 {
}
