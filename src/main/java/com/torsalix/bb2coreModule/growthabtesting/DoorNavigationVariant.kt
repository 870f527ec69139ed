/*
 * Gson fills each property from its snake_case key through the no-argument constructor, so a key
 * missing from the JSON keeps the default declared here. The class is open, so other types can
 * extend it.
 */
package com.torsalix.bb2coreModule.growthabtesting

import com.google.gson.annotations.SerializedName

/**
 * One variant of the door-navigation experiment: the bottom-bar tab it shows, the smart-basket tab
 * names and icons, and the tooltip shown for the first app launches.
 */
open class DoorNavigationVariant {
    @SerializedName("variant_id")
    var variantId: Int = 0

    @SerializedName("buckets")
    var buckets: List<Int>? = null

    @SerializedName("tab_name")
    var tabName: String? = null

    @SerializedName("tab_img_url")
    var tabImgUrl: String? = null

    @SerializedName("app_launches")
    var appLaunches: Int = 0

    @SerializedName("can_show_tooltip")
    var isCanShowToolTip: Boolean = false

    @SerializedName("dismiss_tooltip_bg_click")
    var isDismissToolTipBgClick: Boolean = false

    @SerializedName("tooltip_heading")
    var toolTipHeading: String? = null

    /**
     * The type is non-null, but Gson sets properties by reflection, so an explicit JSON null would
     * still put null here. A missing key keeps the empty list.
     */
    @SerializedName("tooltip_texts")
    var tooTipTexts: List<String> = emptyList()

    /**
     * A missing key leaves this as an empty string, not null.
     */
    @SerializedName("default_tooltip_text")
    var defaultToolTipText: String = ""

    @SerializedName("tooltip_img")
    var toolTipImg: String? = null

    @SerializedName("sb_bottombar_display_name")
    var sbBottombarDisplayName: String? = null

    @SerializedName("sb_page_display_name")
    var sbPageDisplayName: String? = null

    /**
     * The Kotlin name keeps the snake_case of its JSON key, as does the unselected icon below.
     */
    @SerializedName("sb_icon_image_selected")
    var sb_icon_image_selected: String? = null

    @SerializedName("sb_icon_image_unselected")
    var sb_icon_image_unselected: String? = null
}
