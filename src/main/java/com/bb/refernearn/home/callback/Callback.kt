/*
 * Nests four single-method listener interfaces that hand back a campaign list with error text, a
 * referral code, a validation result with message, or a campaign-active flag.
 */
package com.bb.refernearn.home.callback

import com.bb.refernearn.home.model.CampaignData

interface Callback {

    interface Campaign {
        fun getCampaignData(campaigns: ArrayList<CampaignData>?, error: String)
    }

    interface ReferralCode {
        fun getReferralCode(userReferralCode: String?)
    }

    interface ValidateReferral {
        fun onValidate(isValidated: Boolean, message: String?)
    }

    interface CampaignStatus {
        fun getCampaignStatus(isActive: Boolean)
    }
}
