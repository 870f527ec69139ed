/*
 * Renders one challenge response onto ChallengeActivity. It logs the ACS UI type, mounts a
 * fragment matching that type in the web or native container, then fills the branding, header,
 * info, whitelist and expandable sections from the response fields. A null response changes
 * nothing. Most sections follow one pattern: a view's visibility comes from whether its field is
 * non-null, and its HTML text is set either way, so hidden views still hold the latest value.
 */
package `in`.dortarix.trident.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import `in`.dortarix.trident.core.FieldType
import `in`.dortarix.trident.core.ChallengeResponseParameters
import org.json.JSONObject

class ChallengeUiUpdateLambda @JvmOverloads constructor(@JvmField val activity: ChallengeActivity) : Function1<ChallengeResponseParameters?, Unit> {
    final override fun invoke(challenge: ChallengeResponseParameters?) {
        // A null response neither logs nor touches the screen, so the previous challenge stays on
        // display.
        if (challenge != null) {
            val analyticsData = JSONObject()
            analyticsData.put("value", challenge.acsUiType)
            activity.viewModel.analyticsTracker.logLifecycle("trident", "info", "acs_uiType", analyticsData)
            // Types outside these five yield null, which skips the fragment swap and leaves
            // isNativeChallenge and both containers as they were.
            val fragment: Fragment? = when (challenge.acsUiType) {
                FieldType.TEXT -> {
                    val submitButtonId = activity.binding.submitButton.id
                    val otpFragment = OtpFragment()
                    val arguments = Bundle()
                    // The OTP fragment receives the submit button's view id under the key "sb".
                    arguments.putInt("sb", submitButtonId)
                    otpFragment.arguments = arguments
                    otpFragment
                }
                FieldType.SINGLE_SELECT -> ChallengeFragment()
                FieldType.MULTI_SELECT -> MultiSelectChallengeFragment()
                FieldType.OOB -> OobFragment()
                FieldType.HTML -> DefaultChallengeFragment()
                else -> null
            }
            if (fragment != null) {
                // HTML challenges are hosted in the web container, all others in the native one
                val container: View
                if (challenge.acsUiType == FieldType.HTML) {
                    activity.viewModel.isNativeChallenge.value = false
                    container = activity.binding.webChallengeContainer
                } else {
                    activity.viewModel.isNativeChallenge.value = true
                    container = activity.binding.nativeChallengeContainer
                }
                // commitNow runs the replace synchronously, so the new fragment is in place before
                // the fields below are applied, and it replaces whatever fragment the chosen
                // container held.
                activity.supportFragmentManager.beginTransaction().replace(container.id, fragment).commitNow()
            }
            val issuerImage = challenge.issuerImage
            val psImage = challenge.psImage
            // Branding needs both images to be present and non-empty, but each logo's own
            // visibility only checks for null. So an empty issuerImage with a real psImage hides
            // brandingZone and the divider but leaves issuerLogo visible.
            val showBranding: Boolean = issuerImage != null && !issuerImage.isEmpty() && psImage != null && !psImage.isEmpty()
            ViewStyles.setVisibleIf(activity.binding.brandingZone, showBranding)
            val issuerLogo = activity.binding.issuerLogo
            ViewStyles.setVisibleIf(issuerLogo, challenge.issuerImage != null)
            activity.setImage(issuerLogo, challenge.issuerImage)
            val psLogo = activity.binding.psLogo
            ViewStyles.setVisibleIf(psLogo, challenge.psImage != null)
            activity.setImage(psLogo, challenge.psImage)
            ViewStyles.setVisibleIf(activity.binding.divider, showBranding)
            ViewStyles.setHtmlText(activity.binding.challengeHeaderText, challenge.challengeInfoHeader)
            // The indicator shows only for the exact value "Y"; any other value, or null, hides
            // it.
            ViewStyles.setVisibleIf(activity.binding.indicatorIcon, challenge.challengeInfoTextIndicator == "Y")
            val challengeInfoTextView = activity.binding.challengeInfoText
            ViewStyles.setVisibleIf(challengeInfoTextView, challenge.challengeInfoText != null)
            ViewStyles.setHtmlText(challengeInfoTextView, challenge.challengeInfoText)
            ViewStyles.setHtmlText(activity.binding.challengeAddInfo, challenge.challengeAddInfo)
            val challengeInfoLabelView = activity.binding.challengeInfoLabel
            ViewStyles.setVisibleIf(challengeInfoLabelView, challenge.challengeInfoLabel != null)
            ViewStyles.setHtmlText(challengeInfoLabelView, challenge.challengeInfoLabel)
            ViewStyles.setVisibleIf(activity.binding.whitelistInfoZone, challenge.whitelistingInfoText != null)
            ViewStyles.setHtmlText(activity.binding.whitelistInfoText, challenge.whitelistingInfoText)
            val whyInfoLabel = challenge.whyInfoLabel
            // The why and expand sections share the showExpandableInfoTexts switch, so turning it
            // off hides both zones even when their labels are present.
            val showWhyInfo: Boolean = activity.customization.showExpandableInfoTexts
            ViewStyles.setVisibleIf(activity.binding.whyInfoZone, whyInfoLabel != null && showWhyInfo)
            ViewStyles.setHtmlText(activity.binding.whyInfoLabel, challenge.whyInfoLabel)
            ViewStyles.setHtmlText(activity.binding.whyInfoText, challenge.whyInfoText)
            val expandInfoLabel = challenge.expandInfoLabel
            val showExpandInfo: Boolean = activity.customization.showExpandableInfoTexts
            ViewStyles.setVisibleIf(activity.binding.expandInfoZone, expandInfoLabel != null && showExpandInfo)
            ViewStyles.setHtmlText(activity.binding.expandInfoLabel, challenge.expandInfoLabel)
            ViewStyles.setHtmlText(activity.binding.expandInfoText, challenge.expandInfoText)
        }
    }
}
