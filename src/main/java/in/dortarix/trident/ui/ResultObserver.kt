package `in`.dortarix.trident.ui

import androidx.lifecycle.Observer

/**
 * Forwards every emission, null included, to the options handler unchanged.
 */
internal class ResultObserver(private val function: ChallengeOptionsHandler) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
