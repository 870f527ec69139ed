/*
 * Wraps client-supplied event data and its device and true timestamps as an event group, adding no
 * behavior.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB

class ClientEvent(
    eventData: SelfDescribingJsonBB,
    deviceCreatedTimestamp: Long,
    trueTimestamp: Long
) : BaseEventGroup(eventData, deviceCreatedTimestamp, trueTimestamp) {
}
