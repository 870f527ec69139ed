/*
 * Keeps app-wide analytics navigation state in static fields. This state is three parallel stacks
 * (screen context, screen-view event name and extra attributes) plus the current screen, its event
 * name and attributes, the referrer screen and the last in-page element clicked. Callers push
 * entries as screens open. popScreenViewEventStack, updateScreenViewEventStackTopElement and
 * clearStack act on all three stacks in one call. makeStackConsistent trims the stacks when a
 * screen is shown again, and setAndUpdateReferrerContextObject turns the stored in-page click into
 * a new referrer context.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.tracker;

import android.text.TextUtils;
import android.util.Log;

import com.torsalix.bb2coreModule.analytics.AdditionalEventAttributes;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;

import java.util.Stack;

public class SP {

    /**
     * Index i of each of these three stacks describes the same screen; the getters below create
     * each stack on first use.
     */
    private static Stack<ScreenContext> screenContextStack;
    private static Stack<String> eventNameStack;
    private static Stack<AdditionalEventAttributes> eventAttributesStack;

    /**
     * Screen the user came from; setAndUpdateReferrerContextObject rebuilds it with its old
     * attributes plus the in-page element.
     */
    private static ScreenContext referrerContext;
    private static ScreenContext currentScreenContext;
    private static String screenViewEventName;
    private static AdditionalEventAttributes eventAttributes;

    //Last clicked element in a page
    private static String referrerInPageContext;

    /**
     * Used in place of referrerInPageContext when that value is "backBtn"; cleared after each use
     * in setAndUpdateReferrerContextObject.
     */
    private static String referrerInPageContextForPreviousActivity;

    /**
     * One-shot flag, read and reset by buildScreenContextFromStack().
     */
    private static boolean buildScreenContextFromStack;

    public static void setReferrerInPageContextForPreviousActivity(String referrerInPageContextForPreviousActivity) {
        SP.referrerInPageContextForPreviousActivity = referrerInPageContextForPreviousActivity;
    }

    public static String getReferrerInPageContextForPreviousActivity() {
        return referrerInPageContextForPreviousActivity;
    }

    public static void setBuildScreenContextFromStack(boolean buildScreenContextFromStack) {
        SP.buildScreenContextFromStack = buildScreenContextFromStack;
    }

    // True after a back button click; otherwise consumes the one-shot flag set by setBuildScreenContextFromStack.
    public static boolean buildScreenContextFromStack() {
        // The back-button case returns before the flag is read, so a pending flag stays set for a
        // later call.
        if ("backBtn".equals(SP.getReferrerInPageContext())) {
            return true;
        }
        if (buildScreenContextFromStack) {
            buildScreenContextFromStack = false;
            return true;
        }
        return false;
    }

    public static void setReferrerInPageContext(String referrerInPageContext) {
        SP.referrerInPageContext = referrerInPageContext;
    }

    public static String getReferrerInPageContext() {
        return referrerInPageContext;
    }

    /**
     * Created lazily so callers never receive null; clearStack only empties the instance, so the
     * same object is reused afterwards.
     */
    public static Stack<ScreenContext> getScreenContextStack() {
        if (screenContextStack == null) {
            screenContextStack = new Stack<>();
        }
        return screenContextStack;
    }

    public static Stack<String> getEventNameStack() {
        if (eventNameStack == null) {
            eventNameStack = new Stack<>();
        }
        return eventNameStack;
    }

    public static Stack<AdditionalEventAttributes> getEventAttributesStack() {
        if (eventAttributesStack == null) {
            eventAttributesStack = new Stack<>();
        }
        return eventAttributesStack;
    }

    public static String getScreenViewEventName() {
        return screenViewEventName;
    }

    public static void setScreenViewEventName(String screenViewEventName) {
        SP.screenViewEventName = screenViewEventName;
    }

    public static ScreenContext getCurrentScreenContext() {
        return currentScreenContext;
    }

    public static void setCurrentScreenContext(ScreenContext currentScreenContext) {
        SP.currentScreenContext = currentScreenContext;
    }

    public static AdditionalEventAttributes getEventAttributes() {
        return eventAttributes;
    }

    public static void setEventAttributes(AdditionalEventAttributes eventAttributes) {
        SP.eventAttributes = eventAttributes;
    }

    public static ScreenContext getReferrerContext() {
        return referrerContext;
    }

    public static void setReferrerContext(ScreenContext referrerContext) {
        SP.referrerContext = referrerContext;
    }

    private static void checkStackConsistency(){
        if(getScreenContextStack().empty() || getEventNameStack().empty()){
            if(getScreenContextStack().empty() && !getEventNameStack().empty()){
                getEventNameStack().clear();
            }
            if(getEventNameStack().empty() && !getScreenContextStack().empty()){
                getScreenContextStack().clear();
            }
        }
    }

    /**
     * Each stack is popped only if it is non-empty, so stacks of unequal depth each lose one entry
     * where they have any, and nothing is thrown when all are empty.
     */
    public static synchronized void popScreenViewEventStack() {
        if (!getScreenContextStack().empty()) {
            getScreenContextStack().pop();
        }
        if (!getEventNameStack().empty()) {
            Log.d("BBTracker", "popping event "+getEventNameStack().peek());
            getEventNameStack().pop();
        }
        if (!getEventAttributesStack().empty()) {
            getEventAttributesStack().pop();
        }
    }

    /**
     * The top entry of each non-empty stack is replaced (index >= 0). With one entry, index 0 is
     * overwritten. With three entries, index 2 is overwritten.
     */
    public static void updateScreenViewEventStackTopElement(ScreenContext screenContext, AdditionalEventAttributes eventAttributes, String eventName) {
        // An empty stack stays empty; nothing is pushed onto it here.
        if (!getScreenContextStack().empty()) {
            int index = getScreenContextStack().size() - 1;
            if (index >= 0) {
                getScreenContextStack().set(index, screenContext);
            }
        }
        if (!getEventNameStack().empty()) {
            Log.d("BBTracker", "Update existing event data "+getEventNameStack().peek());
            int index = getEventNameStack().size() - 1;
            if (index >= 0) {
                getEventNameStack().set(index, eventName);
            }
        }
        if (!getEventAttributesStack().empty()) {
            int index = getEventAttributesStack().size() - 1;
            if (index >= 0) {
                getEventAttributesStack().set(index, eventAttributes);
            }
        }
    }

    public static void clearStack() {
        getEventNameStack().clear();
        getScreenContextStack().clear();
        getEventAttributesStack().clear();
    }

    public static void makeStackConsistent(String screenViewEvent, ScreenContext screenContext,
                                           boolean clearSinglePageFragmentStack) {
        // The index arithmetic below needs the screen-context and event-name stacks to be the same
        // size; on any mismatch all three stacks are dropped instead of trimmed.
        if (getScreenContextStack().size() != getEventNameStack().size()) {
            clearStack();
            return;
        }

        if (clearSinglePageFragmentStack) {
            // Dynamic-template page: scan down from the top for the highest index whose stored
            // attributes are also dynamic.
            if (SP.getEventAttributes() != null && "dynamic".equals(SP.getEventAttributes().getPageTemplate())) {
                int removeIndex = getEventNameStack().size() - 1;
                while (removeIndex >= 0) {
                    if (getEventAttributesStack().get(removeIndex) != null
                            && "dynamic".equals(getEventAttributesStack().get(removeIndex).getPageTemplate())) {
                        break;
                    }
                    removeIndex--;
                }
                // Pops from the top down through the found index, leaving removeIndex entries.
                // Example: size 4 with the dynamic entry at index 1 gives 4 - 1 = 3 pops, leaving
                // only index 0. A match at index 0, or no match (-1), pops nothing.
                if (removeIndex > 0) {
                    int index = getScreenContextStack().size() - removeIndex;
                    while (index > 0) {
                        popScreenViewEventStack();
                        index--;
                    }
                }
            } else {
                // Stack.search gives a 1-based distance from the top, or -1 when the event is
                // absent; size minus that distance is the 0-based index. Example: size 5 with the
                // event at index 2 gives search 3 and removeIndex 2.
                int index = getEventNameStack().search(screenViewEvent);
                int removeIndex = getEventNameStack().size() - index;
                if (index > 0) {
                    ScreenContext storedScreenContext;
                    storedScreenContext = getScreenContextStack().get(removeIndex);
                    String currentScreenSlug = storedScreenContext.getScreenSlug();
                    String screenSlug = screenContext.getScreenSlug();
                    // Entries are popped only when the stored screen at that index has the same
                    // slug. In the example above that means 3 pops, leaving indices 0 and 1.
                    if (!screenSlug.equals(currentScreenSlug)) {
                        return;
                    }
                    while (index > 0) {
                        popScreenViewEventStack();
                        index--;
                    }
                }
            }
        } else {
            // Without the clear flag, only consecutive top entries are removed, and each must have
            // both the same event name and the same non-empty slug.
            while (!getEventNameStack().empty()
                    && !getScreenContextStack().empty()
                    && getEventNameStack().peek().equals(screenViewEvent)
                    && !TextUtils.isEmpty(getScreenContextStack().peek().getScreenSlug())
                    && getScreenContextStack().peek().getScreenSlug().equals(screenContext.getScreenSlug())) {
                popScreenViewEventStack();
            }
        }
    }

    public static void setAndUpdateReferrerContextObject(){
        // Runs only when a screen-view name, a current screen, an in-page click and an existing
        // referrer are all set.
        if(!TextUtils.isEmpty(SP.getScreenViewEventName())
                && SP.getCurrentScreenContext()!=null
                && !TextUtils.isEmpty(SP.getReferrerInPageContext())
                && SP.getReferrerContext()!=null){
            // The new referrer keeps the old referrer's attributes and takes the in-page element.
            // On "backBtn" it uses the previous activity's value if that is present, else the
            // current value. Example: "backBtn" with "cartIcon" stored for the previous activity
            // gives "cartIcon".
            SP.setReferrerContext(new ScreenContext.ReferrerBuilder()
                    .referrerContextAttrs(SP.getReferrerContext().getAttrs())
                    .referrerInPageContext(TextUtils.isEmpty(SP.getReferrerInPageContext())?SP.getReferrerInPageContext():(!TextUtils.isEmpty(SP.getReferrerInPageContext())
                            && "backBtn".equals(SP.getReferrerInPageContext())
                            && !TextUtils.isEmpty(SP.getReferrerInPageContextForPreviousActivity())?SP.getReferrerInPageContextForPreviousActivity():SP.getReferrerInPageContext()))
                    .build());
            // With the current value cleared, later calls do nothing until a new in-page click is
            // recorded.
            SP.setReferrerInPageContext(null);
            SP.setReferrerInPageContextForPreviousActivity(null);//Re-set this value to avoid reuse.
        }
    }
}
