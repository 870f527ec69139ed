/*
 * Declares the public SDK contract: set up with a context, configuration, locale and UI
 * customization, create transactions that arrive through a callback, clean up, and query the
 * version and warnings. The companion object builds the TridentService implementation. It also
 * maps a card network to its directory server id through DsKeyProvider, taking either the
 * CardNetwork enum or a free-text name.
 */
package `in`.dortarix.trident.core

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.Keep
import `in`.dortarix.trident.customization.UiCustomization
import `in`.dortarix.trident.data.Warning
import `in`.dortarix.trident.exception.InvalidInputException
import `in`.dortarix.trident.security.DsKeyProvider
import kotlin.jvm.JvmStatic
import org.json.JSONException
import java.util.Locale

@Keep
interface ThreeDS2Service {
  @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
  fun initialise(
    context: Context,
    configuration: ConfigParameters,
    locale: String?,
    customization: UiCustomization?
  )

  fun createTransaction(cardNetwork: String, version: String?, callback: (Transaction) -> Unit)

  fun cleanup(parentView: Context)

  fun getSDKVersion(): String

  @Throws(JSONException::class)
  fun getWarnings(): List<Warning>

  @Keep
  companion object {
    /**
     * Creates a new instance.
     */
    @JvmStatic
    fun createNewInstance(sdkHelper: SdkHelper): ThreeDS2Service {
      // Each call builds a new TridentService around the given helper. Instances are not cached or
      // shared.
      return TridentService(sdkHelper)
    }

    @JvmStatic
    fun getDirectoryServerId(cardNetwork: CardNetwork): String {
      return DsKeyProvider.getDsId(cardNetwork)
    }

    @JvmStatic
    fun getDirectoryServerId(cardNetwork: String): String {
      // The name is upper-cased with Locale.ROOT, so "visa" and "Visa" both resolve to
      // CardNetwork.VISA, whatever the device locale is.
      if (cardNetwork.uppercase(Locale.ROOT) == "VISA") {
        return DsKeyProvider.getDsId(CardNetwork.VISA)
      } else if (cardNetwork.uppercase(Locale.ROOT) == "MASTERCARD") {
        return DsKeyProvider.getDsId(CardNetwork.MASTERCARD)
      } else {
        // Only VISA and MASTERCARD are accepted by name. Any other text throws instead of falling
        // back to a default network.
        throw InvalidInputException("Invalid card network")
      }
    }
  }
}
