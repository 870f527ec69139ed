/*
 * Sends home-module analytics to MoEngage: a screen-shown event that carries the screen type, the
 * description and the current entry-context slug, and a user attribute that holds the visitor id
 * read from the auth parameters. Both methods are static, reuse trackEvent and the helpers of the
 * parent tracker, and catch every exception.
 */
package com.torsalix.homemodule.analytics;

import android.text.TextUtils;

import com.torsalix.bb2coreModule.analytics.moengage.MoengageEventTrackerBB2;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

public class HMMoengageEventTrackerBB2 extends MoengageEventTrackerBB2 {

    public static void dynamicScreenShownEvent(String screenType, String screenDescription){
        try {
            Properties eventProps = new Properties();
            eventProps.addAttribute("ScreenType",screenType)
                    .addAttribute("ScreenName",screenDescription)
                    .addAttribute("current_ec",getCurrentEntryContextSlug());
            trackEvent(DYNAMIC_SHOWN, eventProps);
        }catch (Exception e){}
    }


    public static void updateVid(){
        try {
            String vid = AuthParametersBB2.getInstance(AppContextInfo.getInstance().getAppContext()).getVisitorId();
            // A null or empty visitor id returns early, so no attribute call is made.
            if(TextUtils.isEmpty(vid)) return;
            MoEAnalyticsHelper.INSTANCE.setUserAttribute(AppContextInfo.getInstance().getAppContext(),"visitor_id",vid);
        }catch (Exception e){
            LoggerBB2.logFirebaseException(e);
        }
    }
}
