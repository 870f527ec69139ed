/*
 * Lists the kinds of call-to-action that CtaBaseData carries. NONE is used when a parcel holds no
 * event name.
 */
package com.torsalix.bb2coreModule.bbd.interfaces

enum class EventType {
    BUY_ONCE, PlUS, MINUS, SUBSCRIBE, CART, SEARCH, CAT, MODIFY_SUBSCRIPTION, NONE
}
