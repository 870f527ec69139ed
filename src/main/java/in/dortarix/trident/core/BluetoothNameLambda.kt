package `in`.dortarix.trident.core

import android.bluetooth.BluetoothAdapter

/**
 * Gets the Bluetooth device name or null if Bluetooth is unavailable.
 */
internal class BluetoothNameLambda(

    private val bluetoothAdapter: BluetoothAdapter?
) : () -> String? {

    /**
     * Null when no adapter exists; the adapter can also return a null name.
     */
    override fun invoke() =
        bluetoothAdapter?.name
}
