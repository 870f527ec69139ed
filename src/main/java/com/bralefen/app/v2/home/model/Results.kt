/*
 * Immutable Gson-mapped feature record; each constructor property is read from the JSON key on its
 * field annotation, so key_name fills key_name_name.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName

class Results(@field:SerializedName("feature_id") val feature_id: Int, @field:SerializedName("key_name") val key_name_name: String, @field:SerializedName("feature_name") val feature_name: String,
              @field:SerializedName("status") val status: Int, @field:SerializedName("value") val value: Int)
