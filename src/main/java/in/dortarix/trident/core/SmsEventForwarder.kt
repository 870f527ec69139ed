/*
 * Relays every SMS library callback unchanged to SdkConfig.smsEventInterface, read at call time.
 * While that slot is null, events are dropped silently, so a listener set later only sees events
 * that arrive after it is assigned.
 */
package `in`.dortarix.trident.core

import android.content.Intent
import android.os.Bundle
import `in`.dortarix.hypersmshandler.SmsEventInterface

internal class SmsEventForwarder : SmsEventInterface {
    override fun onSmsRetrieverEvent(event: SmsEventInterface.RetrieverEvents, data: String) {
        SdkConfig.smsEventInterface?.onSmsRetrieverEvent(event, data)
    }

    override fun onSmsConsentEvent(data: Intent, requestCode: Int, flags: Bundle?) {
        SdkConfig.smsEventInterface?.onSmsConsentEvent(data, requestCode, flags)
    }

    override fun onSentReceiverEvent(resultCode: Int) {
        SdkConfig.smsEventInterface?.onSentReceiverEvent(resultCode)
    }

    override fun onSmsReceiverEvent(data: String) {
        SdkConfig.smsEventInterface?.onSmsReceiverEvent(data)
    }

    override fun onActivityResultEvent(result: String) {
        SdkConfig.smsEventInterface?.onActivityResultEvent(result)
    }
}
