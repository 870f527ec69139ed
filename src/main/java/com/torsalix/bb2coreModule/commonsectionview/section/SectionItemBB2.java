package com.torsalix.bb2coreModule.commonsectionview.section;

/**
 * One item of a bb2 section; no field of it is read yet.
 */
public class SectionItemBB2 {
}
