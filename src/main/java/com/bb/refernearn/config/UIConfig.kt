/*
 * Holds three UI text values that are fixed once Builder builds them. Values that are never set
 * default to an empty string, not null. The getter names differ from the setters: setTitleMessage
 * feeds title, setPrimaryMessageTitle feeds primaryMessage, and setReferralCodeTitle feeds
 * referralTitle. Each setter returns the same Builder, so calls can be chained before build.
 */
package com.bb.refernearn.config

class UIConfig private constructor(builder: Builder) {
    private var mTitleMessage: String? = builder.mTitleMessage
    private var mPrimaryMessageTitle: String? = builder.mPrimaryMessageTitle
    private var mReferralCodeTitle: String? = builder.mReferralCodeTitle

    /**
     * Returns the value given to setPrimaryMessageTitle.
     */
    val primaryMessage: String?
        get() = mPrimaryMessageTitle

    /**
     * Returns the value given to setReferralCodeTitle.
     */
    val referralTitle: String?
        get() = mReferralCodeTitle

    /**
     * Returns the value given to setTitleMessage.
     */
    val title: String?
        get() = mTitleMessage

    class Builder {
        var mTitleMessage: String = ""
        var mPrimaryMessageTitle: String = ""
        var mReferralCodeTitle: String = ""

        fun setTitleMessage(title: String): Builder {
            this.mTitleMessage = title
            return this
        }

        fun setPrimaryMessageTitle(primaryMessageTitle: String): Builder {
            this.mPrimaryMessageTitle = primaryMessageTitle
            return this
        }

        fun setReferralCodeTitle(referralCodeTitle: String): Builder {
            this.mReferralCodeTitle = referralCodeTitle
            return this
        }

        fun build(): UIConfig {
            return UIConfig(this)
        }
    }
}
