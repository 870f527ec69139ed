package `in`.dortarix.trident.core

/** URLs of an issuer or payment-system logo at three densities (CRes issuerImage / psImage). */
data class ImageData(val medium: String?, val high: String?, val extraHigh: String?) {
    fun isEmpty(): Boolean = medium.isNullOrEmpty() && high.isNullOrEmpty() && extraHigh.isNullOrEmpty()
}
