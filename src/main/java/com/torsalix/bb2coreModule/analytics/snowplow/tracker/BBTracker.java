/*
 * Checks whether analytics events may be sent and passes them to the Snowplow Tracker singleton,
 * and also offers debug helpers that log event maps or append them to app-private text files.
 * track checks the old-design flag, the enable_snowplow preference and the SDK hook, then sends
 * only type strings from its fixed list; trackScreenViewEvent sends screen views only while the
 * old design is off. After each send both clear BbAnalyticsContext.utmStringToBeShown. Both are
 * static synchronized, so sends and that flag update run one at a time under the class lock.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.tracker;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BaseEventGroup;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.snowplowanalytics.snowplow.tracker.Tracker;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BBTracker {
    /**
     * Chooses the screen-view path: when false, track drops ScreenViewEventGroup and only
     * trackScreenViewEvent sends screen views; when true, trackScreenViewEvent sends nothing and
     * track handles them.
     */
    public static boolean enableOldSnowplowDesign;
    public static boolean isSnowPlowEnabled() {
        // A missing enable_snowplow key in the default shared preferences counts as enabled.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
        return pref.getBoolean("enable_snowplow", true);
    }

    public static boolean isSnowPlowDisbledForSDK() {
        return false;
    }

    public static void logEvent(Map<String, Object> eventMap, String designName) {
        for (Map.Entry<String, Object> entryValue : eventMap.entrySet()) {
            String key = entryValue.getKey();
            // int arrays are logged a second time through Arrays.toString, because their own
            // toString shows an identity string, not the elements.
            if(entryValue.getValue() instanceof int[])
                LoggerBB2.d("BBTracker", "logEvent: "+ Arrays.toString((int[]) entryValue.getValue()));
            LoggerBB2.d("BBTracker", designName + "SnowPlowTracking-logEvent: key---" + key + "-------Value----" + entryValue.getValue().toString());
        }
    }


    /**
     * Only the entry keyed data is written, copied into a TreeMap so keys come out sorted, e.g.
     * {b=2, a=1} becomes the line {a=1, b=2}; nothing is written without an application context.
     */
    public static void logEventToFile(Map<String, Object>  snowEvent,String designName) {
        {
            AppContextInfo appContextInfo = AppContextInfo.getInstance();
            if(appContextInfo!=null && appContextInfo.getAppContext()!=null ){
                for (Map.Entry<String, Object> entryValue : snowEvent.entrySet())
                {
                    if(entryValue.getKey()=="data"){
                        Map<String,String> tempMap= (HashMap<String, String>) entryValue.getValue();
                        TreeMap<String,String> eventMap= new TreeMap<>(tempMap);
                        writeToFile(eventMap.toString(), appContextInfo.getAppContext(), designName);
                        LoggerBB2.d("BBTracker", designName + eventMap.toString());
                    }
                }
            }
        }
    }

    public static void logIgnoredEvent(BaseEventGroup eventGroup) {
    }

    /**
     * A designName of exactly New Design appends to new_design.txt, anything else to
     * old_design.txt; MODE_APPEND adds one line per call and IOExceptions are swallowed, so
     * callers get no signal.
     */
    private static void writeToFile(String data, Context context, String designName) {
        try {
            String fileName = "new_design.txt";
            if(!designName.equals("New Design")){
                fileName = "old_design.txt";
            }
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_APPEND));
            try {
                outputStreamWriter.write(data);
                outputStreamWriter.write('\n');
            } finally {
                outputStreamWriter.close();
            }
        } catch (IOException e) {
        }
    }

    public static synchronized void track(BaseEventGroup baseEventGroup, String type) {
        try {
              if(!enableOldSnowplowDesign && "ScreenViewEventGroup".equals(type)){
                   return;
                }

            if(isSnowPlowEnabled()) {
                if(isSnowPlowDisbledForSDK()){
                    return;
                }
                // Type strings not listed match no case and are dropped without sending or
                // logging.
                switch (type) {
                    case "ScreenViewEventGroup":
                    case "BasketEventGroup":
                    case "CheckOutEventGroup":
                    case "LoginSignUpEventGroup":
                    case "PaymentEventGroup":
                    case "FilterEventGroup":
                    case "AddressEventGroup":
                    case "MicroInteractionEventGroup":
                    case "ScrollEventGroup":
                    case "BannerImpressionsEventGroup":
                    case "SelfServiceEventGroup":
                    case "SearchAdImpressionsEventGroup":
                    case "FlatPageEventGroup":
                    case "ProductInteractionsEventGroup":
                    case "BasketContentEventGroup":
                    case "abtesting_interaction":
                    case "DoorImpressionsEventGroup":
                    case "OrderImpressionsEventGroup":
                    case "ProductImpressionsEventGroup":
                        if (Tracker.instance() != null && baseEventGroup!=null) {
                            Tracker.instance().track(baseEventGroup.getSnowPlowEvent());
                            // After a send, the next getAnalyticsContext call removes the stored
                            // UtmString from the shared map unless the flag is set true again
                            // first.
                            BbAnalyticsContext.utmStringToBeShown = false;
                        }
                        break;
                }
            }

        } catch (Exception e) {
            // Exceptions from the tracker or from building the event end here and never reach the
            // caller.
            LoggerBB2.e("BBTracker", "error", e);
        }
    }

    public static synchronized void trackScreenViewEvent(BaseEventGroup baseEventGroup) {
        try {
            // Runs only under the new design, mirroring the ScreenViewEventGroup check in track.
            if(isSnowPlowEnabled() && !enableOldSnowplowDesign) {
                if(isSnowPlowDisbledForSDK()){
                    return;
                }
                if (Tracker.instance() != null && baseEventGroup!=null) {
                    Tracker.instance().track(baseEventGroup.getSnowPlowEvent());
                    BbAnalyticsContext.utmStringToBeShown = false;
                }
                }


        } catch (Exception e) {
            LoggerBB2.d("inside", "error" + e.getMessage());
            LoggerBB2.e("BBTracker New", "error", e);
        }
    }

}
