/*
 * Reports how many locales the runtime makes available, returned as a decimal string.
 */
package `in`.dortarix.trident.core

import java.util.Locale

internal val LOCALE_COUNT_PROVIDER = {
    Locale.getAvailableLocales().size.toString()
}
