/*
 * Holds process-wide screen-tracking state in a companion object: three parallel stacks for screen
 * contexts, event names and event attributes, plus the current and referrer contexts. Callers
 * align the stacks with makeStackConsistent before pushing, pop all three together with
 * popScreenViewEventStack, or overwrite the top entries in place with
 * updateScreenViewEventStackTopElement. setAndUpdateReferrerContextObject rebuilds the referrer
 * from the pending in-page context and then consumes it. A "backBtn" in-page context or the
 * one-shot flag makes buildScreenContextFromStack() report that the screen context should come
 * from the stacks.
 */
package com.bralefen.app.v2.bbdsp.sp

import android.text.TextUtils
import android.util.Log

import com.bralefen.app.v2.bbdsp.base.AdditionalEventAttributes
import com.bralefen.app.v2.bbdsp.context.ScreenContext

import java.util.Stack

/**
 * Singleton Class to store fields for SP
 */
@Suppress("MemberVisibilityCanBe")
class SP {
    companion object {
        /**
         * Null until first read through the matching getter below, which creates the stack and
         * then keeps returning that same instance.
         */
        private var screenContextStackBacking: Stack<ScreenContext>? = null
        private var eventNameStackBacking: Stack<String>? = null
        private var eventAttributesStackBacking: Stack<AdditionalEventAttributes?>? = null

        var screenViewEventName: String? = null
        var eventAttributes: AdditionalEventAttributes? = null
        var currentScreenContext: ScreenContext? = null
        var referrerContext: ScreenContext? = null
        var referrerInPageContext: String? = null
        var referrerInPageContextForPreviousActivity: String? = null

        /**
         * One-shot flag: buildScreenContextFromStack() returns it and resets it to false, unless
         * the "backBtn" check answers first.
         */
        @Suppress("PropertyName")
        var buildScreenContextFromStack: Boolean = false

        /**
         * Clears the screen or event stack when only the other one is empty; the attributes stack
         * is left alone.
         */
        private fun checkStackConsistency() {
            if (screenContextStack.isEmpty() || eventNameStack.isEmpty()) {
                if (screenContextStack.isEmpty() && !eventNameStack.isEmpty()) {
                    eventNameStack.clear()
                }
                if (eventNameStack.isEmpty() && !screenContextStack.isEmpty()) {
                    screenContextStack.clear()
                }
            }
        }

        private fun clearStack() {
            eventNameStack.clear()
            screenContextStack.clear()
            eventAttributesStack.clear()
        }

        /**
         * Short-circuits on "backBtn" without touching the flag. Otherwise it consumes the flag,
         * so with the flag true the first call returns true and a second call returns false.
         */
        fun buildScreenContextFromStack(): Boolean {
            return "backBtn".equals(referrerInPageContext) || if (buildScreenContextFromStack) {
                 buildScreenContextFromStack = false
                 true
             } else {
                 false
             }
        }

        val eventAttributesStack: Stack<AdditionalEventAttributes?>
            get() {
                if (eventAttributesStackBacking == null) {
                    eventAttributesStackBacking = Stack()
                }
                return eventAttributesStackBacking!!
            }

        val eventNameStack: Stack<String>
            get() {
                if (eventNameStackBacking == null) {
                    eventNameStackBacking = Stack()
                }
                return eventNameStackBacking!!
            }

        val screenContextStack: Stack<ScreenContext>
            get() {
                if (screenContextStackBacking == null) {
                    screenContextStackBacking = Stack()
                }
                return screenContextStackBacking!!
            }

        /**
         * Only the screen and event stacks are compared; a size mismatch empties all three. When
         * the sizes match and flagClearTop is false, it pops repeated entries for the same screen.
         * For example, event stack [A, B, B] with slugs [home, cart, cart], called with B and
         * "cart", pops twice and leaves A/home.
         */
        fun makeStackConsistent(eventName: String, screenContext: ScreenContext, flagClearTop: Boolean) {
            // first check to make sure the number of entries are equal, in both the stacks
            if (screenContextStack.size != eventNameStack.size) {
                clearStack()
            } else {
                if (!flagClearTop) {
                    // Emptiness is checked before peek, because peek on an empty Stack throws. An
                    // empty top slug stops the loop.
                    while (!eventNameStack.empty() && !screenContextStack.empty()
                        && eventNameStack.peek() == eventName && !TextUtils.isEmpty(screenContextStack.peek().screenSlug)
                        && screenContextStack.peek().screenSlug.equals(screenContext.screenSlug)) {
                        popScreenViewEventStack()
                    }
                }
            }
        }

        /**
         * Each stack is popped only if non-empty, so stacks of unequal size shrink without
         * throwing.
         */
        fun popScreenViewEventStack() {
            if (!screenContextStack.empty()) {
                screenContextStack.pop()
            }
            if (!eventNameStack.empty()) {
                Log.d("BBDTracker", "popping event " + eventNameStack.peek())
                eventNameStack.pop()
            }
            if (!eventAttributesStack.empty()) {
                eventAttributesStack.pop()
            }
        }

        /**
         * Runs only when all four fields are set. It keeps the referrer's attrs and replaces its
         * in-page context.
         */
        fun setAndUpdateReferrerContextObject() {
            if (!TextUtils.isEmpty(screenViewEventName)
                && currentScreenContext != null
                && !TextUtils.isEmpty(referrerInPageContext)
                && referrerContext != null) {
                val referrerBuilder = ScreenContext.Companion.ReferrerBuilder()
                referrerContext = referrerBuilder.referrerContextAttrs(referrerContext!!.attrs)
                    .referrerInPageContext(if ((!TextUtils.isEmpty(referrerInPageContext)
                                && "backBtn" == referrerInPageContext
                                && !TextUtils.isEmpty(referrerInPageContextForPreviousActivity)))
                        referrerInPageContextForPreviousActivity else referrerInPageContext)
                    .build()
                // clear referrerInPageContext
                referrerInPageContext = null
                // Both in-page values are consumed, so later calls do nothing until
                // referrerInPageContext is set again.
                referrerInPageContextForPreviousActivity = null
            }
        }

        /**
         * Parameters shadow the companion properties currentScreenContext and screenViewEventName,
         * so only stack entries change here. Empty stacks receive nothing, since nothing is
         * pushed.
         */
        fun updateScreenViewEventStackTopElement(currentScreenContext: ScreenContext,
                                                 additionalEventAttributes: AdditionalEventAttributes?,
                                                 screenViewEventName: String) {
            // update screenViewContext stack
            if(!screenContextStack.empty()){
                // Only the top slot is replaced, so stack size is unchanged. The index may be 0,
                // so a stack holding a single entry has that entry replaced.
                var stackTopIndex = screenContextStack.size-1
                if(stackTopIndex>=0){
                    screenContextStack.set(stackTopIndex, currentScreenContext)
                }
            }

            // update eventName stack
            if (!eventNameStack.empty()) {
                Log.d("BBDTracker", "Update existing event data " + eventNameStack.peek())
                var stackTopIndex = eventNameStack.size-1
                if(stackTopIndex>=0){
                    eventNameStack.set(stackTopIndex, screenViewEventName)
                }
            }

            // update eventAttributes stack
            if (!eventAttributesStack.empty()) {
                var stackTopIndexAttributes = eventAttributesStack.size-1
                if(stackTopIndexAttributes>=0){
                    // additionalEventAttributes may be null, which the attributes stack accepts.
                    eventAttributesStack.set(stackTopIndexAttributes, additionalEventAttributes)
                }
            }
        }
    }
}
