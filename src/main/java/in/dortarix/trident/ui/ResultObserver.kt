/*
 * Passes each observed value to the challenge options handler after casting it to nullable
 * challenge response parameters.
 */
package `in`.dortarix.trident.ui

import androidx.lifecycle.Observer
import `in`.dortarix.trident.core.ChallengeResponseParameters

internal class ResultObserver(private val function: ChallengeOptionsHandler) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function.invoke(value as ChallengeResponseParameters?)
    }
}
