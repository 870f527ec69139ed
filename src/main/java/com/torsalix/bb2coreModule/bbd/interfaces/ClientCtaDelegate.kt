/*
 * Lets the host app handle a call-to-action, given its data and an SDK delegate for replying.
 */
package com.torsalix.bb2coreModule.bbd.interfaces

import android.content.Context
import android.os.Parcelable

interface ClientCtaDelegate<T : Parcelable> {
    fun clientCta(ctaClickHandle: SdkCtaDelegate<T>?, ctaBaseData: CtaBaseData<T>?, context: Context)
}
