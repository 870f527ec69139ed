/*
 * Gson model for a page-builder payload, holding its list of screens read from the "screens" key.
 */
package com.torsalix.bb2coreModule.javelin.entity.pagebuilder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PageBuilderData {

    @SerializedName("screens")
    @Expose
    var screens: List<Screen>? = null
}
