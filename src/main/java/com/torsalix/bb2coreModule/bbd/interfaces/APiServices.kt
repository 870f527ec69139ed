/*
 * Declares the form-encoded POST that registers a device, sending the identifier, Android ID, city
 * id and a JSON properties string as fields. Its nullable Call lets callers skip the request
 * entirely.
 */
package com.torsalix.bb2coreModule.bbd.interfaces

import com.torsalix.bb2coreModule.bbd.model.AppRegisterDeviceResponse

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface APiServices {
    @FormUrlEncoded
    @POST("mapi/v4.2.0/register/device/")
    fun registerDevice(
        @Field("imei") imei: String?,
        @Field("device_id") deviceId: String?,
        @Field("city_id") cityId: String?,
        @Field("properties") properties: String?
    ): Call<AppRegisterDeviceResponse>?
}
