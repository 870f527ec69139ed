/*
 * Singleton mapper that truncates any Number to Int and returns its decimal string, so 3.9 gives
 * "3". A null or non-Number input throws.
 */
package `in`.dortarix.trident.core

import kotlin.jvm.internal.FunctionReferenceImpl

internal object IntToStringMapper : FunctionReferenceImpl(
    1,
    Int::class.javaPrimitiveType,
    "toString",
    "toString()Ljava/lang/String;",
    0
), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return (p1 as Number).toInt().toString()
    }
}
