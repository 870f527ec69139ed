/*
 * Adapts RadioOptionsLambda to a LiveData Observer, passing each new value on as CRes parameters.
 */
package `in`.dortarix.trident.ui

import androidx.lifecycle.Observer
import `in`.dortarix.trident.core.ChallengeResponseParameters
import kotlin.jvm.internal.FunctionAdapter

internal class RadioOptionsObserver constructor(private val function: RadioOptionsLambda) : Observer<Any>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        // A null value passes through as null; a non-null value of another type throws
        // ClassCastException.
        function(t as ChallengeResponseParameters?)
    }

    /**
     * Exposes the wrapped lambda so that equals can compare wrappers.
     */
    override fun getFunctionDelegate() = function

    override fun equals(other: Any?): Boolean {
        // Equal to any observer adapter wrapping the same function; hashCode also follows the
        // function.
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode() = function.hashCode()
}
