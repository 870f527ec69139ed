/*
 * Holds optional, mutable attributes that can go with a tracked event, such as search details,
 * referrer and page context; every field starts null except productCount, which starts at zero.
 */
package com.bralefen.app.v2.bbdsp.base

import com.bralefen.app.v2.bbdsp.context.ScreenContext

class AdditionalEventAttributes {
    var productCount = 0
    var searchScope: String? = null
    var searchTerm: String? = null
    var userQuery: String? = null
    var referrerInPageContext: String? = null
    var customReferrerContext: ScreenContext? = null
    var screenInPageContext: String? = null
    var pageTemplate: String? = null
    var additionalInfo1: Array<String>? = null
    var additionalInfo2: String? = null
}
