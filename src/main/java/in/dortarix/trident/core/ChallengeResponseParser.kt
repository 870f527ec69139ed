/*
 * Turns a JSON challenge response into ChallengeResponseParameters by checking each field in turn
 * and passing the results to the constructor in a fixed order. Required fields are read with
 * getString, which throws JSONException when the key is missing; they are then checked for
 * emptiness, UUID form or an allowed value. Optional strings go through getValidatedString and
 * then through length limits that SdkConfig.skipLengthChecks can turn off. Nested arrays and
 * objects are parsed in place, and toMap recursively converts extension data. A failed check stops
 * the parse with InvalidInputException, which sometimes carries an error code.
 */
package `in`.dortarix.trident.core

import com.newrelic.agent.android.instrumentation.Instrumented
import `in`.dortarix.trident.exception.InvalidInputException
import org.json.JSONArray
import org.json.JSONObject

@Instrumented
class ChallengeResponseParser {

    /*
     * Reads the string with the key ("def" when it is absent) and keeps it only if the validator accepts it.
     * If the kept string is empty, throws an exception with the error code;
     * if the validator rejects it, returns null.
     */
    private fun JSONObject.getValidatedString(key: String, errorCode: String = "201", validator: (String) -> Boolean = NotDefaultFilter.INSTANCE): String? {
        // A missing key yields "def". takeIf turns any string the validator rejects into null, so
        // only strings the validator accepts reach the emptiness check.
        val value = optString(key, "def").takeIf(validator)
        // Null means the value was absent or filtered and is allowed, while an accepted empty
        // string is an error. For example, {"acsHTML": ""} throws with code "201" if the validator
        // accepts "".
        if (value?.isEmpty() == true) {
            throw InvalidInputException(errorCode)
        }
        return value
    }

    fun parseChallengeResponse(jsonObject: JSONObject): ChallengeResponseParameters {
        // Only a present but empty value gets code "201" here. A missing key fails earlier inside
        // getString.
        val acsCounterAtoS = jsonObject.getString("acsCounterAtoS").also {
            if (it.isEmpty()) {
                throw InvalidInputException("201")
            }
        }
        // The same UUID check is applied to sdkTransID and threeDSServerTransID below.
        val acsTransID = jsonObject.getString("acsTransID").let(::validateUuid)
        val challengeCompletionInd = jsonObject.getString("challengeCompletionInd").let { validateEnum(it, arrayOf("Y", "N")) }
        val messageType = jsonObject.getString("messageType").let {
            // Only "CRes" is accepted, and a mismatch is reported with code "101" instead of
            // validateEnum's default.
            validateEnum(it, arrayOf("CRes"), "101")
        }
        val messageVersion = jsonObject.getString("messageVersion").also {
            if (it.isEmpty()) {
                throw InvalidInputException("201")
            }
        }
        val sdkTransID = jsonObject.getString("sdkTransID").let(::validateUuid)
        val threeDSServerTransID = jsonObject.getString("threeDSServerTransID").let(::validateUuid)
        val acsHTML = jsonObject.getValidatedString("acsHTML")
        val acsHTMLRefresh = jsonObject.getValidatedString("acsHTMLRefresh")
        val acsUiType = jsonObject.getValidatedString("acsUiType")?.let {
            // A null from getValidatedString leaves acsUiType null, but any other string outside
            // "01"–"05" throws "203".
            when (it) {
                "01" -> FieldType.TEXT
                "02" -> FieldType.SINGLE_SELECT
                "03" -> FieldType.MULTI_SELECT
                "04" -> FieldType.OOB
                "05" -> FieldType.HTML
                else -> {
                    throw InvalidInputException("203")
                }
            }
        }

        val challengeAddInfo = jsonObject.getValidatedString("challengeAddInfo")
        val challengeInfoHeader = jsonObject.getValidatedString("challengeInfoHeader")?.also {
            // Length violations throw InvalidInputException with no code, and only while
            // skipLengthChecks is false. The limits below are 45 for labels and headers, 350 for
            // challengeInfoText, 256 for longer texts and oobAppURL, and 64 for
            // whitelistingInfoText.
            if (!SdkConfig.skipLengthChecks && it.length > 45) {
                throw InvalidInputException()
            }
        }
        val challengeInfoLabel = jsonObject.getValidatedString("challengeInfoLabel")?.also {
            if (!SdkConfig.skipLengthChecks && it.length > 45) {
                throw InvalidInputException()
            }
        }
        val challengeInfoText = jsonObject.getValidatedString("challengeInfoText")?.also {
            if (!SdkConfig.skipLengthChecks && it.length > 350) {
                throw InvalidInputException()
            }
        }
        // The "203" argument only changes the code thrown for an empty string. An out-of-set value
        // is handled by validateEnum.
        val challengeInfoTextIndicator = jsonObject.getValidatedString("challengeInfoTextIndicator", "203")?.let {
            validateEnum(it, arrayOf("Y", "N"))
        }
        val challengeSelectInfo = jsonObject.optJSONArray("challengeSelectInfo")?.let {
            val array = arrayListOf<Pair<String, String>>()
            for (i in 0 until it.length()) {
                val currentObj = it.getJSONObject(i)
                // Each element must be an object, and only its first key is used; an element with
                // no keys makes first() throw NoSuchElementException. For example,
                // [{"1":"Mobile"},{"2":"Email"}] gives [("1","Mobile"),("2","Email")].
                val key = currentObj.keys().asSequence().first()
                if (!SdkConfig.skipLengthChecks && key.length > 45) {
                    throw InvalidInputException()
                }
                val value = currentObj.getString(key)
                if (!SdkConfig.skipLengthChecks && value.length > 45) {
                    throw InvalidInputException()
                }
                array.add(key to value)
            }
            array
        }
        val expandInfoLabel = jsonObject.getValidatedString("expandInfoLabel", "203")?.also {
            if (!SdkConfig.skipLengthChecks && it.length > 45) {
                throw InvalidInputException()
            }
        }
        val expandInfoText = jsonObject.getValidatedString("expandInfoText", "203")?.also {
            if (!SdkConfig.skipLengthChecks && it.length > 256) {
                throw InvalidInputException()
            }
        }
        // An absent issuerImage leaves null. Each of the three sizes inside is filtered on its
        // own, so an image may carry only some of them.
        val issuerImage = jsonObject.optJSONObject("issuerImage")?.let {
            ImageData(
                it.getValidatedString("medium"),
                it.getValidatedString("high"),
                it.getValidatedString("extraHigh")
            )
        }

        val messageExtension = jsonObject.optJSONArray("messageExtension")?.let {
            val extensions = arrayListOf<MessageExtension>()
            for (i in 0 until it.length()) {
                val obj = it.getJSONObject(i)
                val name = obj.getString("name").also {
                    if (!SdkConfig.skipLengthChecks && it.length > 64) {
                        throw InvalidInputException()
                    }
                }
                val id = obj.getString("id").also {
                    if (!SdkConfig.skipLengthChecks && it.length > 64) {
                        throw InvalidInputException()
                    }
                }
                // name, id, criticalityIndicator and data are all required, so a missing one
                // throws JSONException.
                val criticalityIndicator = obj.getBoolean("criticalityIndicator")
                val data = obj.getJSONObject("data").also {
                    // The limit measures the JSON text of data, which is 8059 characters, before
                    // it is converted to a map.
                    if (!SdkConfig.skipLengthChecks && it.toString().length > 8059) {
                        throw InvalidInputException()
                    }
                }.let(::toMap)
                extensions.add(
                    MessageExtension(
                        name,
                        id,
                        criticalityIndicator,
                        data
                    )
                )
            }
            // The count is checked only after every extension has been parsed and is not bypassed
            // by skipLengthChecks, so 11 valid extensions still throw.
            if (extensions.size > 10) {
                throw InvalidInputException()
            }
            extensions
        }
        val oobAppLabel = jsonObject.getValidatedString("oobAppLabel")?.also {
            if (!SdkConfig.skipLengthChecks && it.length > 45) {
                throw InvalidInputException()
            }
        }
        val oobAppURL = jsonObject.getValidatedString("oobAppURL")?.also {
            if (!SdkConfig.skipLengthChecks && it.length > 256) {
                throw InvalidInputException()
            }
        }
        val oobContinueLabel = jsonObject.getValidatedString("oobContinueLabel")?.also {
            if (!SdkConfig.skipLengthChecks && it.length > 45) {
                throw InvalidInputException()
            }
        }
        val psImage = jsonObject.optJSONObject("psImage")?.let {
            ImageData(
                it.getValidatedString("medium"),
                it.getValidatedString("high"),
                it.getValidatedString("extraHigh")
            )
        }
        val resendInformationLabel = jsonObject.getValidatedString("resendInformationLabel", "203")?.also {
            if (!SdkConfig.skipLengthChecks && it.length > 45) {
                throw InvalidInputException()
            }
        }
        val submitAuthenticationLabel = jsonObject.getValidatedString("submitAuthenticationLabel")?.also {
            if (!SdkConfig.skipLengthChecks && it.length > 45) {
                throw InvalidInputException()
            }
        }
        val whitelistingInfoText = jsonObject.getValidatedString("whitelistingInfoText", "203")?.also {
            if (!SdkConfig.skipLengthChecks && it.length > 64) {
                throw InvalidInputException()
            }
        }
        val whyInfoLabel = jsonObject.getValidatedString("whyInfoLabel", "203")?.also {
            if (!SdkConfig.skipLengthChecks && it.length > 45) {
                throw InvalidInputException()
            }
        }
        val whyInfoText = jsonObject.getValidatedString("whyInfoText", "203")?.also {
            if (!SdkConfig.skipLengthChecks && it.length > 256) {
                throw InvalidInputException()
            }
        }
        // Only the seven listed letters pass, and an absent or filtered transStatus stays null.
        val transStatus = jsonObject.getValidatedString("transStatus")?.let {
            validateEnum(it, arrayOf("Y", "N", "U", "A", "C", "D", "R"))
        }

        // Arguments are positional, so this order must match the parameter order of
        // ChallengeResponseParameters.
        return ChallengeResponseParameters(
            acsCounterAtoS,
            acsTransID,
            challengeCompletionInd,
            messageType,
            messageVersion,
            sdkTransID,
            threeDSServerTransID,
            acsHTML,
            acsHTMLRefresh,
            acsUiType,
            challengeAddInfo,
            challengeInfoHeader,
            challengeInfoLabel,
            challengeInfoText,
            challengeInfoTextIndicator,
            challengeSelectInfo,
            expandInfoLabel,
            expandInfoText,
            issuerImage,
            messageExtension,
            oobAppLabel,
            oobAppURL,
            oobContinueLabel,
            psImage,
            resendInformationLabel,
            submitAuthenticationLabel,
            whitelistingInfoText,
            whyInfoLabel,
            whyInfoText,
            transStatus
        )
    }

    /**
     * Recursively rebuilds a JSONObject as nested LinkedHashMaps and Lists, filling the map in the
     * order keys() returns. JSONObject.NULL becomes Kotlin null.
     */
    fun toMap(jsonObject: JSONObject): LinkedHashMap<String, Any?> {
        val keys = jsonObject.keys()
        val keysToValuesMap = linkedMapOf<String, Any?>()
        keys.forEach { key ->
            keysToValuesMap[key] = when (val value = jsonObject.get(key)) {
                is JSONArray -> {
                    // Arrays go through an index-keyed object so that nested values are converted as well
                    val obj = value.let {
                        val map = linkedMapOf<String, Any?>()
                        for (i in 0 until it.length()) {
                            // Raw elements, including JSONObject.NULL and nested containers, are
                            // copied under keys "0", "1" and so on, so the recursive call converts
                            // them like object values.
                            map[i.toString()] = it.get(i)
                        }
                        JSONObject(map)
                    }
                    // The list takes the value order of the rebuilt object. For example, [1,
                    // {"a":2}, null] becomes [1, {a=2}, null].
                    toMap(obj).values.toList()
                }
                is JSONObject -> toMap(value)
                // This branch compares by equality, so the JSON null sentinel maps to Kotlin null
                // rather than passing through as an object.
                JSONObject.NULL -> null
                else -> value
            }
        }
        return keysToValuesMap
    }
}
