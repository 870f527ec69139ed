/*
 * Records analytics events for login, sign-up, profile update, email and mobile change, and OTP
 * resend. Each static helper fills a fresh Builder with an event name and fields such as action,
 * sub-group and failure reason, builds a LoginSignUpEventGroup carrying the login_interactions
 * schema, and passes it to BBTracker.track under EVENT_GROUP_NAME. Every public helper either runs
 * inside a try/catch or delegates to one that does, so an exception from building or tracking goes
 * to LoggerBB2.logFirebaseException instead of reaching the caller. The Builder writes each field
 * into the inherited payload under the keys held in Payload, and build() wraps createEventData()
 * with the builder's two timestamps.
 */
package com.torsalix.bb2coreModule.bbd.helper.snowploweventgroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BaseEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.common.LoggerBB2;

public class LoginSignUpEventGroup extends BaseEventGroup {

    public static final String EVENT_GROUP_NAME = "LoginSignUpEventGroup";
    /**
     * Returned by Builder.getSchema, so every event built through this class carries this Iglu
     * schema reference.
     */
    public static final String SCHEMA = "iglu:com.torsalix/login_interactions/jsonschema/1-0-0";
    private static final String LOGIN_SUCCESS = "Login_Success";
    private static final String LOGIN_FAILED = "Login_Failed";
    public static final String SIGN_UP_SUCCESS = "SignUp_Success";
    public static final String SIGN_UP_FAILED = "SignUp_Failed";
    private static final String MOBILE_CHANGED = "Mobile_Change";
    private static final String EMAIL_CHANGED = "Email_Change";
    private static final String ADD_EMAIL_FAILED = "AddEmail_Failed";
    private static final String UPDATE_FAILED = "Update_Failed";
    private static final String RESEND_OTP = "Resend_OTP";
    private static final String RESEND_OTP_FAILED = "Resend_OTP_Failed";
    private static final String TRUECALLER_POPUP_SHOWN = "Truecaller_PopupShown";
    private static final String SOCIAL_CLICKED = "Social_Clicked";

    public static final String LOGIN_SUB_GROUP = "login";
    public static final String SIGN_UP_SUB_GROUP = "signup";

    /**
     * Values written into the Action payload field by the helpers below.
     */
    public interface EventAction {
        String SUBMIT = "submit";
        String CHANGE = "change";
        String FACEBOOK = "facebook";
        String GOOGLE = "google";
        String MOBILE = "mobile";
        String TRUECALLER = "truecaller";
        String EMAIL = "email";
    }

    /**
     * Values written into the EventSubGroup payload field; the helpers that take a boolean choose
     * between LOGIN and SIGNUP from this set.
     */
    public interface EventSubGroup {
        String LOGIN = "login";
        String SIGNUP = "signup";
        String UPDATE = "update";
        String TRUECALLER_LOGIN_SIGNUP = "login_signup";
        String ADD_ADDRESS = "add_address";
    }

    public interface AdditionalInfo {
        String TRUECALLER = "truecaller";
        String OTP_SUBMIT_FAILED = "OTP submit failed";
        String OTP_FAILED_WHEN_CHANGING_EMAIL = "OTP failed when changing email";
        String OTP_FAILED_WHEN_CHANGING_PHONE_NUMBER = "OTP failed when changing phone number";
        String OTP_FAILED_WHILE_VERIFYING_PHONE_NUMBER_IN_SIGNUP_PAGE = "OTP failed while verifying phone number in Signup page";
        String OTP_FAILED_WHILE_VERIFYING_PHONE_NUMBER_IN_LOGIN_PAGE = "OTP failed while verifying phone number in login page";
        String OTP_FAILED_WHILE_VERIFYING_EMAIL_IN_LOGIN_PAGE = "OTP failed while verifying email in login page";
        String OTP_FAILED_WHILE_VERIFYING_PHONE_NUMBER_IN_UPDATE_PROFILE_PAGE = "OTP failed while verifying phone number update page";
        String OTP_FAILED_WHILE_VERIFYING_PHONE_NUMBER = "OTP failed while verifying phone number in verify mobile page";
        String TRUECALLER_BB = "BB";
        String PHONE_NULL_LOGOUT = "Phone_Null_Logout";
    }

    /**
     * Both sub-group and action come from the caller; only the event name Email_Change is fixed
     * here.
     */
    public static void logEmailChangeEvent(String action, String subEvent) {
        try {
            BBTracker.track(builder()
                    .eventSubgroup(subEvent)
                    .action(action)
                    .eventName(EMAIL_CHANGED)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    /**
     * isLogin only picks the sub-group: true gives "login" and false gives "signup", while the
     * action is always "facebook".
     */
    public static void logFacebookIconClickedEvent(boolean isLogin) {
        logSocialClickedEvent(EventAction.FACEBOOK, isLogin ? EventSubGroup.LOGIN : EventSubGroup.SIGNUP);
    }

    public static void logGoogleIconClickedEvent(boolean isLogin) {
        logSocialClickedEvent(EventAction.GOOGLE, isLogin ? EventSubGroup.LOGIN : EventSubGroup.SIGNUP);
    }

    /**
     * Shared by the Facebook and Google icon helpers, which differ only in the action value they
     * pass.
     */
    private static void logSocialClickedEvent(String action, String subEvent) {
        try {
            BBTracker.track(builder()
                    .eventSubgroup(subEvent)
                    .action(action)
                    .eventName(SOCIAL_CLICKED)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    /**
     * One flag picks both the event name and the sub-group: true sends SignUp_Success under
     * "signup", false sends Login_Success under "login", and the action is "truecaller" in both
     * cases.
     */
    public static void logTrueCallerLoginSignupSuccess(boolean isNewUser) {

        try {
            String eventName = isNewUser ? SIGN_UP_SUCCESS : LOGIN_SUCCESS;
            BBTracker.track(builder()
                    .eventSubgroup(isNewUser ? EventSubGroup.SIGNUP : EventSubGroup.LOGIN)
                    .action(EventAction.TRUECALLER)
                    .eventName(eventName)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    /**
     * Truecaller failures are always sent as Login_Failed under the "login_signup" sub-group,
     * whether or not the user was new; the caller's reason and extra text ride along as the
     * failure reason and additional info.
     */
    public static void logTrueCallerLoginSignupFailed(String failureReason, String additionalInfo) {

        try {
            BBTracker.track(builder()
                    .eventSubgroup(EventSubGroup.TRUECALLER_LOGIN_SIGNUP)
                    .action(EventAction.TRUECALLER)
                    .failureReason(failureReason)
                    .additionalInfo2(additionalInfo)
                    .eventName(LOGIN_FAILED)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    public static void logTrueCallerPopupShownEvent() {
        try {
            BBTracker.track(builder()
                    .eventSubgroup(EventSubGroup.TRUECALLER_LOGIN_SIGNUP)
                    .action(EventAction.TRUECALLER)
                    .eventName(TRUECALLER_POPUP_SHOWN)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    /**
     * The action resolves to "mobile" for every loginFrom value, including null, empty,
     * "signup_normal" and "login_normal"; the sub-group is whatever the caller passes.
     */
    public static void logSignupSuccessEvent(String eventSubGroup, String loginFrom) {

        try {
            String action = EventAction.MOBILE;
            if (!TextUtils.isEmpty(loginFrom)) {
                switch (loginFrom) {
                    case "signup_normal":
                    case "login_normal":
                        action = EventAction.MOBILE;
                        break;
                }
            }
            BBTracker.track(builder()
                    .eventSubgroup(eventSubGroup)
                    .action(action)
                    .eventName(SIGN_UP_SUCCESS)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    /**
     * Action trace: a null, empty or unlisted loginFrom leaves "Email"; "signup_normal" or
     * "login_normal" gives "mobile" when isMobileLoginButtonEnabled is true and "email" when it is
     * false.
     */
    public static void logLoginSuccessEvent(String subEvent, String loginFrom,
                                            boolean isMobileLoginButtonEnabled) {
        try {
            String action = "Email";
            if (!TextUtils.isEmpty(loginFrom)) {
                switch (loginFrom) {
                    case "signup_normal":
                    case "login_normal":
                        action = isMobileLoginButtonEnabled ? EventAction.MOBILE : EventAction.EMAIL;
                        break;
                }
            }
            BBTracker.track(builder()
                    .eventSubgroup(subEvent)
                    .action(action)
                    .eventName(LOGIN_SUCCESS)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    public static void logMobileChangeEvent(String action, String subEvent) {
        try {
            BBTracker.track(builder()
                    .eventSubgroup(subEvent)
                    .action(action)
                    .eventName(MOBILE_CHANGED)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    /**
     * Sub-group "update" and action "mobile" are fixed; failureDetails goes into the
     * additional-info slot next to the failure reason.
     */
    public static void logUpdateProfileFailedEvent(String failureReason,
                                                   String failureDetails) {
        try {
            BBTracker.track(builder()
                    .eventSubgroup(EventSubGroup.UPDATE)
                    .action(EventAction.MOBILE)
                    .failureReason(failureReason)
                    .additionalInfo2(failureDetails)
                    .eventName(UPDATE_FAILED)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    /**
     * Defaults the sub-group to "add_address" and delegates to the two-argument overload.
     */
    public static void logEmailFailedEvent(String failureReason) {
        logEmailFailedEvent(EventSubGroup.ADD_ADDRESS, failureReason);
    }

    public static void logEmailFailedEvent(String subEvent, String failureReason) {
        try {
            BBTracker.track(builder()
                    .eventSubgroup(subEvent)
                    .action(EventAction.EMAIL)
                    .failureReason(failureReason)
                    .eventName(ADD_EMAIL_FAILED)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    /**
     * Delegates with null as the additional info.
     */
    public static void logLoginSignupFailedEvent(boolean isLoginEvent, String action,
                                                 String failureReason) {
        logLoginSignupFailedEvent(isLoginEvent, action, failureReason, null);
    }

    /**
     * Built step by step rather than chained; isLoginEvent picks Login_Failed or SignUp_Failed,
     * and this helper sets no event sub-group.
     */
    public static void logLoginSignupFailedEvent(boolean isLoginEvent, String action,
                                                 String failureReason, String additionalInfo) {
        try {
            LoginSignUpEventGroup.Builder builder = builder();
            builder.action(action);
            builder.failureReason(failureReason);
            builder.additionalInfo2(additionalInfo);
            builder.eventName(isLoginEvent ? LOGIN_FAILED : SIGN_UP_FAILED);
            BBTracker.track(builder.build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    /**
     * Sub-group and action come from the caller; the event name is fixed to Resend_OTP.
     */
    public static void logResendOtpEvent(String action, String subEvent) {
        try {
            BBTracker.track(builder()
                    .eventSubgroup(subEvent)
                    .action(action)
                    .eventName(RESEND_OTP)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    /**
     * Like logResendOtpEvent, but adds the failure reason and uses the Resend_OTP_Failed name.
     */
    public static void logResendOtpFailedEvent(String action, String subEvent, String failureReason) {
        try {
            BBTracker.track(builder()
                    .eventSubgroup(subEvent)
                    .action(action)
                    .failureReason(failureReason)
                    .eventName(RESEND_OTP_FAILED)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception exception) {
            LoggerBB2.logFirebaseException(exception);
        }
    }

    /**
     * Each setter adds one key to the inherited payload and returns this, so calls can be chained
     * in any order before build().
     */
    public static class Builder extends BaseEventGroup.Builder<LoginSignUpEventGroup> {
        @Override
        public LoginSignUpEventGroup build() {
            return new LoginSignUpEventGroup(createEventData(), deviceCreatedTimestamp,
                    trueTimestamp);
        }

        public LoginSignUpEventGroup.Builder action(@NonNull String action) {
            payload.add(LoginSignUpEventGroup.Payload.ACTION, action);
            return this;
        }

        public LoginSignUpEventGroup.Builder eventSubgroup(@NonNull String eventSubGroup) {
            payload.add(LoginSignUpEventGroup.Payload.EVENT_SUB_GROUP, eventSubGroup);
            return this;
        }

        public LoginSignUpEventGroup.Builder failureReason(@NonNull String failureReason) {
            payload.add(LoginSignUpEventGroup.Payload.FAILURE_REASON, failureReason);
            return this;
        }

        @NonNull
        @Override
        public String getSchema() {
            return LoginSignUpEventGroup.SCHEMA;
        }

    }

    /**
     * JSON key names the Builder uses when adding fields to the payload.
     */
    private static class Payload {
        private static final String ACTION = "Action";
        private static final String EVENT_SUB_GROUP = "EventSubGroup";
        private static final String FAILURE_REASON = "FailureReason";
    }

    /**
     * Each helper calls this, so every event starts from a new, empty payload and no fields carry
     * over between events.
     */
    public static LoginSignUpEventGroup.Builder builder() {
        return new LoginSignUpEventGroup.Builder();
    }

    public LoginSignUpEventGroup(@NonNull SelfDescribingJsonBB eventData,
                                 long deviceCreatedTimestamp,
                                 long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }
}
