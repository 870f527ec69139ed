/*
 * Carries one JSON object for Gson: each annotated property is read from and written to the key
 * named in its @SerializedName, so the Kotlin name may differ from the wire name, as with can_ring
 * landing in billAlert. The class has no methods or checks, and every property is a public var
 * that callers change directly. Because the class has a no-argument constructor, keys missing from
 * the JSON keep the initial values written here.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName

class User {

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("otp")
    var otp: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("is_address_update")
    var userAddressUpdate : Boolean = false

    @SerializedName("is_delete_future_orders")
    var userOrdersCancel: Boolean = false


    @SerializedName("center_id")
    var mCenterID: Int = 0

    @SerializedName("block_id")
    var blockId: String? = null

    @SerializedName("block")
    var block: String? = null

    /**
     * This nullable Long is boxed, so null here means the key was absent or null, unlike the plain
     * Long fields that fall back to 0.
     */
    @SerializedName("customer_address_id")
    var customerAddressId: Long? = null

    @SerializedName("mandate_popup")
    var mandatePopup:Boolean = false

    @SerializedName("mandate_popup_title")
    var mandatePopupTitle:String = ""

    @SerializedName("mandate_popup_description")
    var mandatePopupDescription:String = ""


    @SerializedName("mandate_status")
    var mandateStatus:String = ""

    /**
     * Defaults to true, so a response without is_primary treats the record as primary.
     */
    @SerializedName("is_primary")
    var isPrimary:Boolean = true

    @SerializedName("center_name")
    var mCenterName: String? = null

    @SerializedName("distribution_center_name")
    var mDcName: String? = null

    @SerializedName("distribution_center_id")
    var DCId: Long = 0

    @SerializedName("min_floor")
    var minFloor: Long = 0

    @SerializedName("max_floor")
    var maxFloor: Long = 0


    @SerializedName("gcm_id")
    var gcmToken: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("first_name")
    var updatefirstName: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("last_name")
    var updatelastName: String? = null

    @SerializedName("customer_first_name")
    var firstName: String? = null


    @SerializedName("customer_last_name")
    var lastName: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("can_whatsapp")
    var whatsAppAlert: Boolean = false

    /**
     * can_sms, can_email and can_ring start true while can_whatsapp and can_push start false, and
     * these are the values kept when a key is missing.
     */
    @SerializedName("can_sms")
    var smsAlert: Boolean = true

    @SerializedName("can_email")
    var emailAlert: Boolean = true

    @SerializedName("can_ring")
    var billAlert: Boolean = true

    @SerializedName("can_push")
    var pushAlert: Boolean = false

    @SerializedName("all_cities")
    var shouldShowCityPage: Boolean = false

    @SerializedName("city_name")
    var cityname : String? = null

    @SerializedName("city_id")
    var cityID : Long = 0


    @SerializedName("registered_on")
    var registeredOn: String? = null

    @SerializedName("pincode")
    var pincode: String? = null

    @SerializedName("address_type")
    var addressType: Int = 0

    @SerializedName("address_id")
    var addressId : Int? = null

    @SerializedName("is_referred")
    var referred: Boolean = false


    @SerializedName("referral_code")
    var referralCode: String? = null

    @SerializedName("group_id")
    var groupId: Long = 0

    @SerializedName("group_name")
    var groupName: String? = null

    @SerializedName("area_name")
    var areaname: String? = null


    @SerializedName("area_id")
    var areaID: Long = 0

    @SerializedName("min_amount")
    var MinimumBalanceAmount: Long = 0

    @SerializedName("balance")
    var balance: Double = 0.toDouble()

    @SerializedName("is_transient")
    var isTransient: Boolean = false

    @SerializedName("is_flatbed")
    var isFlatBed: Boolean = false

    @SerializedName("member_id")
    var memberID: Long = 0

    @SerializedName("bill_limit")
    var month_limit: Double = 0.toDouble()

    @SerializedName("has_active_subscriptions")
    var hasActiveSubsciption: Boolean = false


    @SerializedName("exist")
    var exist: Boolean = false

    @SerializedName("cash_recharge_enabled")
    var cashRechargeEnabled: Int = 0

    @SerializedName("latitude")
    var lat: Double = 0.toDouble()

    /**
     * The JvmName annotations only rename the JVM getter and setter to getLong and setLong; Gson
     * reads the field itself, so the JSON key stays longitude.
     */
    @SerializedName("longitude")
    @get:JvmName("getLong")
    @set:JvmName("setLong")
    var long_: Double = 0.toDouble()

    @SerializedName("credit_limit")
    var mCreditLimit: Double = 0.toDouble()

    @SerializedName("reserve")
    var mReserve: Double = 0.toDouble()

    @SerializedName("pin")
    var pin: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("current_month_bill")
    var current_month_bill: Double = 0.toDouble()

    @SerializedName("society_name")
    var societyname : String = ""

    @SerializedName("flat_no")
    var flatNo: String? = null

    /**
     * Starts as empty text but stays nullable, so it can still be set to null.
     */
    @SerializedName("floor")
    var floor: String? = ""

    var fetchPaymentDetails: Boolean = false

    @SerializedName("address_1")
    var address1: String = ""

    @SerializedName("address_2")
    var address2: String = ""

    @SerializedName("state")
    var state: String? = null

    /**
     * Like fetchPaymentDetails, this has no annotation, so its key is apiType, and it defaults to
     * 0.
     */
    var apiType = 0
}
