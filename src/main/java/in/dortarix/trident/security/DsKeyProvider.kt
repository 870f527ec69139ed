/*
 * Serves one card network's key fields from a fixed table and records in usedKeys which fields
 * each network has handed out.
 */
package `in`.dortarix.trident.security

import `in`.dortarix.trident.core.CardNetwork
import java.util.HashSet

object DsKeyProvider {

    /**
     * Order must match networkIndex and usedKeys: Mastercard at 0, Visa at 1.
     */
    internal val dsKeys: Array<DsKey> = arrayOf(
        CardNetworkKeys.masterCardKey,
        CardNetworkKeys.visaKey
    )

    // Records which key fields have been handed out, per network
    internal val usedKeys: Array<HashSet<KeyDataField>> = arrayOf(hashSetOf(), hashSetOf())

    /**
     * The when must cover every CardNetwork value, so a new value will not compile until it is
     * mapped here.
     */
    internal fun networkIndex(network: CardNetwork) = when (network) {
        CardNetwork.VISA -> 1
        CardNetwork.MASTERCARD -> 0
    }

    /**
     * Locking the object serialises updates to the HashSets; recording a field that is already
     * present changes nothing.
     */
    fun getKey(cardNetwork: CardNetwork) = synchronized(this) {
        val index = networkIndex(cardNetwork)
        usedKeys[index].add(KeyDataField.KEY)
        dsKeys[index].key
    }

    fun getDsCert(cardNetwork: CardNetwork) = synchronized(this) {
        val index = networkIndex(cardNetwork)
        usedKeys[index].add(KeyDataField.DS_CERT)
        dsKeys[index].dsCert
    }

    fun getDsId(cardNetwork: CardNetwork) = synchronized(this) {
        val index = networkIndex(cardNetwork)
        usedKeys[index].add(KeyDataField.DS_ID)
        dsKeys[index].dsId
    }
}
