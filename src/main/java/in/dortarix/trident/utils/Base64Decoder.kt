/*
 * Decodes and checks URL-safe, unpadded Base64 text, and turns any rejection or decoding failure
 * into an InvalidInputException.
 */
package `in`.dortarix.trident.utils

import android.util.Base64
import `in`.dortarix.trident.exception.InvalidInputException

abstract class Base64Decoder {
    companion object {
        @JvmStatic
        fun decode(input: String): ByteArray {
            try {
                // Rejects padding, standard-alphabet characters, spaces and newlines before
                // decoding, so for example "ab+c" fails here even if the decoder could accept it.
                if (input.endsWith("=") || input.contains("+") || input.contains("/") || input.contains(" ") || input.contains("\n"))
                    throw InvalidInputException()

                return Base64.decode(input, Base64.URL_SAFE)
            } catch (e: Exception) {
                throw InvalidInputException()
            }
        }

        @JvmStatic
        fun validate(input: String) {
            try {
                if (input.endsWith("=") || input.contains("+") || input.contains("/") || input.contains(" ") || input.contains("\n"))
                    throw InvalidInputException()

                // Each dot-separated segment is decoded on its own and the result is discarded, so
                // only decodability is checked, and an empty input still passes.
                input.split('.').forEach {
                    Base64.decode(it, Base64.URL_SAFE)
                }
            } catch (e: Exception) {
                throw InvalidInputException()
            }
        }
    }
}
