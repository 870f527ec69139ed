/*
 * Progress dialog that inflates the network layout and chooses its logo. It shows Visa when
 * networkName equals the id DsKeyProvider gives for CardNetwork.VISA, and Mastercard in every
 * other case. showLogo shows or hides the logo and its spacer together.
 */
package `in`.dortarix.trident.ui

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.CardNetwork
import `in`.dortarix.trident.security.DsKeyProvider

class NetworkLogoDialog(
    context: Context,
    private val networkName: String?,
    private val showLogo: Boolean
) : ProgressDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_3ds_network, null)
        val logoView = view.findViewById<ImageView>(R.id.ds_logo)

        val visaId = DsKeyProvider.getDsId(CardNetwork.VISA)
        val logoRes =
            if (networkName.equals(visaId, ignoreCase = false)) R.drawable.ic_network_visa
            else R.drawable.ic_network_mastercard

        logoView.setImageResource(logoRes)

        val spacer = view.findViewById<View>(R.id.spacer)
        // The spacer follows the logo's visibility, so a hidden logo leaves no gap in the layout.
        if (showLogo) {
            logoView.visibility = View.VISIBLE
            spacer.visibility = View.VISIBLE
        } else {
            logoView.visibility = View.GONE
            spacer.visibility = View.GONE
        }

        setContentView(view)
    }
}
