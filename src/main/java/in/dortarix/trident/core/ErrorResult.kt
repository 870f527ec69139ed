package `in`.dortarix.trident.core

data class ErrorResult(val error: ErrorData2) : CallbackMarker {
    /**
     * Prints "Error(...)" in place of the data-class default "ErrorResult(...)".
     */
    override fun toString(): String {
        return "Error(error=$error)"
    }
}
