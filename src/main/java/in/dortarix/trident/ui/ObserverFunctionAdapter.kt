/*
 * Adapts an ApplySubmitButtonStyle into a LiveData Observer that passes each value to it.
 */
package `in`.dortarix.trident.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter @JvmOverloads constructor(function: ApplySubmitButtonStyle) :
    Observer<Any?>, FunctionAdapter {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val function0: Function1<Any?, Unit> = function as Function1<Any?, Unit>

    final override fun equals(other: Any?): Boolean {
        if ((other !is Observer<*>) || (other !is FunctionAdapter)) return false
        // Adapters wrapping the same function compare equal, so a fresh adapter can remove an
        // earlier one from LiveData.
        return this.function0 == other.getFunctionDelegate()
    }

    final override fun hashCode(): Int {
        return function0.hashCode()
    }

    final override fun getFunctionDelegate(): Function<*> {
        return this.function0
    }

    final override fun onChanged(value: Any?) {
        this.function0.invoke(value)
    }
}
