/*
 * Parcelable Gson model that carries one mandate's id and its raw status, both held as text.
 */
package com.bralefen.app.v2.wallet.model.emandate

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Mandate(
    @SerializedName("mandate_id") val mandateId: String,
    @SerializedName("mndate_status") val mandateStatus: String
) : Parcelable
