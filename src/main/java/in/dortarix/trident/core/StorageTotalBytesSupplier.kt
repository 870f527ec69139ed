/*
 * Returns the total size in bytes of the filesystem at the root path, as a decimal string.
 */
package `in`.dortarix.trident.core

import android.os.StatFs

object StorageTotalBytesSupplier : () -> String {
    override fun invoke(): String {
        return StatFs("/").totalBytes.toString()
    }
}
