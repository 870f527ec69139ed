/*
 * Unchecked exception for bad input that carries a sendErrorToACS flag, which defaults to true.
 */
package `in`.dortarix.trident.exception

import androidx.annotation.Keep

@Keep
class InvalidInputException : RuntimeException {
    /**
     * Readable inside the module but set only by the constructors; the (message, Boolean)
     * constructor is the only way to make it false.
     */
    internal var sendErrorToACS: Boolean = true
        private set

    constructor() : super() {
        this.sendErrorToACS = true
    }

    constructor(message: String) : super(message) {
        this.sendErrorToACS = true
    }

    constructor(message: String, cause: Throwable) : super(message, cause) {
        this.sendErrorToACS = true
    }

    constructor(cause: Throwable) : super(cause) {
        this.sendErrorToACS = true
    }

    constructor(message: String, sendErrorToACS: Boolean) : super(message) {
        this.sendErrorToACS = sendErrorToACS
    }

}
