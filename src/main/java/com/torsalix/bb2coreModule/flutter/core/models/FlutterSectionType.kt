/*
 * Pairs each section type with the string carried in the type field.
 */
package com.torsalix.bb2coreModule.flutter.core.models

enum class FlutterSectionType(val value: String) {
    BANNER("banner"),
    SPOTLIGHT("pc-spotlight"),
    DISCOVERY("pc-discovery")
}
