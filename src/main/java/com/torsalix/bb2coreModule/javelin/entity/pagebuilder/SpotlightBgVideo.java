package com.torsalix.bb2coreModule.javelin.entity.pagebuilder;

/**
 * Gson model of a section's spotlight background (meta); no field of it is read yet.
 */
public class SpotlightBgVideo {
}
