package `in`.dortarix.trident.core

/** Messages of the SDK's runtime errors. */
object BundleKeys {
    @JvmField
    val DEVICE_COLLECTION_FAILED = IllegalStateException("Device data collection failed")
}
