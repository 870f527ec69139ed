/*
 * Turns client-side actions into analytics events: basket changes, checkout clicks, login and
 * signup results, in-app notification visibility and clicks, and screen views. Most methods build
 * an event group with a fixed name and subgroup and pass it to BBTracker or to a group's own
 * tracking helper. Screen tracking keeps shared state in SP: the current screen context, a
 * referrer context taken from the previous current one, the screen view event name, and stacks of
 * contexts and names. The screen context must therefore be updated before logScreenViewEvent or
 * the basket events read it.
 */
package com.torsalix.bb2coreModule.bbd.helper

import android.text.TextUtils
import android.util.Log

import com.torsalix.bb2coreModule.analytics.AdditionalEventAttributes
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext
import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BaseEventGroup
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BasketContentEventGroup
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BasketEventGroup
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ClientEvent
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.InAppNotificationEventGroup
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ScreenViewEventGroup
import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB
import com.torsalix.bb2coreModule.analytics.snowplow.models.TrackerPayloadBB
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP
import com.torsalix.bb2coreModule.bbd.helper.snowploweventgroup.CheckOutEventGroup
import com.torsalix.bb2coreModule.bbd.helper.snowploweventgroup.LoginSignUpEventGroup
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.moengage.inapp.model.ClickData
import com.moengage.inapp.model.InAppData
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson

object BBTrackerControllerForClient {
    /**
     * Emits two events in order: the generic Basket_CheckoutClicked event first, then a copayment
     * PlaceOrderClick event carrying the item list, count and basket value.
     */
    fun logBasketCheckOutClickedEvent(itemList: List<String>, count: Int, value:Double) {
        logBasketCheckoutClicked();
        var basketTrackEventGroup = BasketContentEventGroup.builder()
            .eventSubgroup("copayment")
            .basketValue(value)
            .count(count)
            .itemList(itemList.toTypedArray())
            .eventName("PlaceOrderClick")
            .build()
        BBTracker.track(basketTrackEventGroup, "BasketContentEventGroup")
    }

    fun logBasketCheckoutClicked() {
        val group: BaseEventGroup =
            CheckOutEventGroup.builder()
                .eventSubgroup("basket")
                .action("basketCheckoutClick")
                .eventName("Basket_CheckoutClicked")
                .build()
        CheckOutEventGroup.trackEvent(group,
            "CheckOutEventGroup",
            "Basket_CheckoutClicked"
        )
    }

    fun logBasketEvent(
        qty: Int,
        skuId: String,
        mrp: String,
        sellingPrice: String,
        offer: String,
        searchAdId: Long?,
        eventType: EventType
    ) {
        // The event name follows eventType: BUY_ONCE gives Basket_Add, PlUS gives
        // Basket_Increment, MINUS gives Basket_Decrement or Basket_Remove, and any other type
        // leaves the name unset.
        val trackBuilder: BaseEventGroup.Builder<*> =
            if(eventType == EventType.BUY_ONCE) {
                BasketEventGroup.builder()
                    .eventName("Basket_Add")
            } else if(eventType == EventType.PlUS) {
                BasketEventGroup.builder()
                    .eventName("Basket_Increment")
            } else if(eventType == EventType.MINUS) {
                // a SKU still present in the count map is decremented, otherwise it was removed
                if (SdkHelper.skuCountMap.containsKey(skuId))
                    BasketEventGroup.builder()
                        .eventName("Basket_Decrement")
                else
                    BasketEventGroup.builder()
                        .eventName("Basket_Remove")
            } else {
                BasketEventGroup.builder()
            }

        (trackBuilder as BasketEventGroup.Builder).unitMrp(mrp.toFloat())
        // Both mrp above and sellingPrice here are parsed with toFloat, so a non-numeric value
        // such as "12.5 Rs" throws NumberFormatException before anything is tracked.
        trackBuilder.unitSalePrice(sellingPrice.toFloat())
        trackBuilder.offer(offer)
        trackBuilder.skuID(skuId.toString()).quantity(qty)

        trackBuilder.skuID(skuId)
        // The current screen and referrer contexts are attached only when SP has them, so a basket
        // event records which screen it came from and which screen preceded it.
        val sc = SP.getCurrentScreenContext()

        sc?.let {
            trackBuilder.screenContext(it.attrs)
        }

        val rc = SP.getReferrerContext()
        if (rc != null) trackBuilder.referrerContext(rc.attrs)
        if (searchAdId != null) trackBuilder.adID(searchAdId.toInt())
        val group: BasketEventGroup = trackBuilder.build()
        BBTracker.track(group,"BasketEventGroup")
    }

    fun logClientEvent(eventData: SelfDescribingJson,deviceCreatedTimestamp: Long, trueTimestamp: Long) {
        val eventPayload = TrackerPayloadBB()
        // The "data" entry of the event gets PageTemplate "default" only when the key is missing,
        // and an existing value is kept; if there is no "data" map, null is passed to addMap.
        var eventDataMap = eventData.map["data"] as MutableMap<String, Any>?
        if (eventDataMap != null) {
            if(!eventDataMap.containsKey("PageTemplate"))
                eventDataMap.put("PageTemplate", "default")
        }
        eventPayload.addMap(eventDataMap)
        // The schema is read as a string, so an absent schema becomes the text "null" through
        // Kotlin's toString on a null value.
        val selfDescribingJsonBB = SelfDescribingJsonBB(eventData.map.get("schema").toString(), eventPayload)
        // Client events go through the screen-view tracking path, with both timestamps passed on
        // unchanged.
        BBTracker.trackScreenViewEvent(ClientEvent(selfDescribingJsonBB,deviceCreatedTimestamp,trueTimestamp))
    }

    fun logInAppNotificationVisibility(inAppData: InAppData, isShowing:Boolean) {
        if(isShowing) {
            InAppNotificationEventGroup.trackInAppShownEvent(inAppData)
        } else {
            InAppNotificationEventGroup.trackInAppDismissEvent(inAppData)
        }
    }

    fun logLoginSignUpFailedEvent(isVerifyingPhoneNumber: Boolean, reason: String?) {
        // The flag picks the channel: mobile for phone number verification, email otherwise, each
        // with its own fixed description.
        if (isVerifyingPhoneNumber) {
            LoginSignUpEventGroup.logLoginSignupFailedEvent(
                isVerifyingPhoneNumber,
                "mobile",
                reason,
                "OTP failed when changing phone number"
            )
        } else {
            LoginSignUpEventGroup.logLoginSignupFailedEvent(
                isVerifyingPhoneNumber,
                "email",
                reason,
                "OTP failed when changing email"
            )
        }
    }

    fun logLoginSignUpSuccessEvents(mId: String?, isSignUp: Boolean) {
        // Signup and login success log different events; both use the login_normal method value,
        // and only the login event also passes true.
        if (isSignUp) {
            LoginSignUpEventGroup.logSignupSuccessEvent("signup", "login_normal")
        } else {
            LoginSignUpEventGroup.logLoginSuccessEvent("login", "login_normal", true)
        }
    }

    fun setCurrentScreenContext(classType:Class<*>?) {
        var sc: ScreenContext? = null
        // If there is no class or no DeferredEvent annotation value, deferred defaults to "false".
        var deferred = if (classType != null) {
            BBUtilsBB2.getClassAnnotationValue(
                classType,
                SnowplowEventTrackingAttributes::class.java,
                "DeferredEvent"
            )
        } else {
            null
        }
        if (deferred == null) {
            deferred = "false"
        }
        // deferred screens report their own screen view later
        if (!TextUtils.isEmpty(deferred) && "true" == deferred) {
            return
        }
        // Example: moving from a home screen to an annotated product screen makes home the
        // referrer, sets product as current with its EventName, pushes it on the stack and logs
        // one screen view.
        sc = classType?.let { SdkHelper.getCurrentScreenContextFromAnnotaion(it) }
        if (sc != null) {
            if (SP.getCurrentScreenContext() != null) {
                SP.setReferrerContext(SP.getCurrentScreenContext().toReferrerContext())
            }
            SP.setCurrentScreenContext(sc)
            SP.setScreenViewEventName(
                BBUtilsBB2.getClassAnnotationValue(
                    classType,
                    SnowplowEventTrackingAttributes::class.java,
                    "EventName"
                )
            )
            SP.getScreenContextStack().push(SP.getCurrentScreenContext())
            logScreenViewEvent()
        }else{
            Log.d("dev_sam","filing screencontext from other");
            // With no annotated context, an "others" context is set and pushed, but the event name
            // stays as it was and no screen view is logged.
            val map: MutableMap<String, Any> = HashMap()
            map["ScreenType"] = "others"
            map["ScreenSlug"] = "others"
            val othersScreenContext = ScreenContext.screenBuilder(map).build()
            if (SP.getCurrentScreenContext() != null) {
                SP.setReferrerContext(SP.getCurrentScreenContext().toReferrerContext())
            }
            SP.setCurrentScreenContext(othersScreenContext)
            SP.getScreenContextStack().push(SP.getCurrentScreenContext())
        }
    }

    /**
     * Follows the same flow as an annotated screen in setCurrentScreenContext, except that the
     * name comes from the caller and is also pushed on the event name stack.
     */
    fun trackScreenViewEvent(
        screenContext: ScreenContext,
        eventName: String,
        additionalEventAttributes: AdditionalEventAttributes?
    ) {
        // The old current context becomes the referrer before it is replaced; reversing these
        // steps would make the new screen its own referrer.
        if (SP.getCurrentScreenContext() != null) {
            SP.setReferrerContext(SP.getCurrentScreenContext().toReferrerContext())
        }
        SP.setCurrentScreenContext(screenContext)
        SP.setScreenViewEventName(eventName)
        SP.getScreenContextStack().push(SP.getCurrentScreenContext())
        SP.getEventNameStack().push(SP.getScreenViewEventName())
        logScreenViewEvent()
    }

    fun logInAppNotificationClick(clickData: ClickData) {
        InAppNotificationEventGroup.trackInAppClickEvent(clickData)
    }

    /**
     * Resend OTP is logged for the mobile channel with the update flow, while the failure event
     * below uses the login flow.
     */
    fun logResendOTPevent() {
        LoginSignUpEventGroup.logResendOtpEvent("mobile", "update")
    }

    fun logResendOtpFailedEvent(failureReason: String?) {
        LoginSignUpEventGroup.logResendOtpFailedEvent(
            "mobile", "login",
            failureReason
        )
    }

    /**
     * Reads SP's event attributes at call time, so it reflects whatever context and name were set
     * just before.
     */
    fun logScreenViewEvent() {
        ScreenViewEventGroup.trackScreenViewEvent(SP.getEventAttributes())
    }

    /**
     * Only forwards the value to SP.
     */
    fun setreffereInPageContext(reffereInPageContext:String) {
        SP.setReferrerInPageContext(reffereInPageContext)
    }
}
