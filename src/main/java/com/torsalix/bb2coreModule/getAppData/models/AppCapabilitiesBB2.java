/*
 * Gson fills these feature switches from the "capabilities" object of the app data response. A key
 * that is absent leaves its boolean false and its String null. The chatbot, document-type and
 * fund-wallet fields are public and are read directly. The rest are private and sit behind
 * is-getters. Nothing here acts on a switch, it only carries the values.
 */
package com.torsalix.bb2coreModule.getAppData.models;

import com.google.gson.annotations.SerializedName;

/**
 * Feature switches of the app data call.
 */
public class AppCapabilitiesBB2 {

    /**
     * The only non-boolean value here. It stays null when the key is absent.
     */
    @SerializedName("account_svc_document_type")
    public String accountSvcDocumentType;

    /**
     * The four chatbot switches each cover one screen, going by their keys. They are public and
     * have no getters.
     */
    @SerializedName("enable_chatbot_in_my_account")
    public boolean enableChatBotInMyAccount;

    @SerializedName("enable_chatbot_in_oa_details_page")
    public boolean enableChatBotInOADetailsPage;

    @SerializedName("enable_chatbot_in_ss_home_page")
    public boolean enableChatBotInSSHomePage;

    @SerializedName("enable_chatbot_in_ss_l1_page")
    public boolean enableChatBotInSSL1Page;

    /**
     * Public and read directly. Despite its is-prefix, it has no getter.
     */
    @SerializedName("enable_fund_wallet")
    public boolean isEnableFundWallet;

    @SerializedName("enable_newrelic")
    private boolean enableNewrelic;

    @SerializedName("enable_moengage")
    private boolean enableMoengage;

    @SerializedName("enable_localytics")
    private boolean enableLocalytics;

    @SerializedName("enable_fb_logger")
    private boolean enableFbLogger;

    @SerializedName("is_multicity_enabled")
    private boolean multicityEnabled;

    @SerializedName("is_exchange_order_enabled")
    private boolean exchangeOrderEnabled;

    @SerializedName("is_change_slot_enabled")
    private boolean changeSlotEnabled;

    @SerializedName("is_cancel_order_enabled")
    private boolean cancelOrderEnabled;

    @SerializedName("enable_snowplow")
    private boolean enableSnowplow;

    @SerializedName("enable_splash_diwali")
    private boolean enableSplashDiwali;

    /**
     * The sense is reversed: true turns the notify-me CTA off, whereas the enable_ switches turn a
     * feature on when true. A missing key gives false, which leaves the CTA shown.
     */
    @SerializedName("is_notify_me_cta_disabled")
    private boolean notifyMeCtaDisabled;

    public boolean isEnableNewrelic() {
        return enableNewrelic;
    }

    public boolean isEnableMoengage() {
        return enableMoengage;
    }

    public boolean isEnableLocalytics() {
        return enableLocalytics;
    }

    public boolean isEnableFbLogger() {
        return enableFbLogger;
    }

    public boolean isMulticityEnabled() {
        return multicityEnabled;
    }

    public boolean isExchangeOrderEnabled() {
        return exchangeOrderEnabled;
    }

    public boolean isChangeSlotEnabled() {
        return changeSlotEnabled;
    }

    public boolean isCancelOrderEnabled() {
        return cancelOrderEnabled;
    }

    public boolean isEnableSnowplow() {
        return enableSnowplow;
    }

    public boolean isEnableSplashDiwali() {
        return enableSplashDiwali;
    }

    public boolean isNotifyMeCtaDisabled() {
        return notifyMeCtaDisabled;
    }
}
