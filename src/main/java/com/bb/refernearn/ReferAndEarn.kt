/*
 * Provides the entry point of a referral feature. A Builder collects the user identity, two flags,
 * optional configuration and a required Context, and initialize() checks them, stores the
 * resulting configuration in the companion's referAndEarn and obtains the shared API service. The
 * companion's methods then send asynchronous Retrofit requests through that service for campaigns,
 * a user's referral code, campaign status and referral validation. On every outcome, including
 * network failure, each of these methods calls its callback once. initialize() must run first,
 * because apiService is a lateinit property and reading it earlier throws.
 */
package com.bb.refernearn

import android.content.Context
import android.text.TextUtils
import com.bb.refernearn.config.NetworkConfig
import com.bb.refernearn.config.UIConfig
import com.bb.refernearn.data.remote.BaseResponse
import com.bb.refernearn.data.remote.RNEAPIService
import com.bb.refernearn.data.remote.RNEAPIServiceClientAdapter
import com.bb.refernearn.home.callback.Callback
import com.bb.refernearn.home.model.CampaignData
import com.bb.refernearn.home.model.Referral
import com.bb.refernearn.home.model.ReferralRequest
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

class ReferAndEarn private constructor(builder: Builder) {

    companion object {
        /** Static variable for immutable configurations(Has to be available across the session) */
        var referAndEarn: ReferAndEarn? = null
        /** API service instance for invoking the network calls */
        private lateinit var apiService: RNEAPIService

        /**
         * Method to return the list of campaigns
         *
         */
        fun getCampaigns(callback: Callback.Campaign) {
            val campaignList = apiService.getCampaignData()
            // Retrofit sends the request without blocking the caller, and the overrides below run
            // later with the result.
            campaignList.enqueue(object : retrofit2.Callback<BaseResponse<ArrayList<CampaignData>>> {
                override fun onResponse(call: Call<BaseResponse<ArrayList<CampaignData>>>, response: Response<BaseResponse<ArrayList<CampaignData>>>) {
                    // Unlike isCampaignActive, this method does not check the body's status field,
                    // so any successful HTTP reply with non-null results counts as "Success".
                    if (response.isSuccessful) {
                        val data = response.body()?.results
                        // A missing body or null results gives a null list with "Failure", the
                        // same as an HTTP error or a network failure, so callers get a non-null
                        // list only together with "Success".
                        if (data != null) callback.getCampaignData(data, "Success") else callback.getCampaignData(null, "Failure")
                    } else {
                        callback.getCampaignData(null, "Failure")
                    }
                }

                override fun onFailure(call: Call<BaseResponse<ArrayList<CampaignData>>>, t: Throwable) {
                    callback.getCampaignData(null, "Failure")
                }
            })
        }

        /**
         * Method to return the Referral Code specific to the user
         */
        fun getUserReferralCode(userId: String, callback: Callback.ReferralCode) {
            val referCode = apiService.getReferral(userId)
            referCode.enqueue(object : retrofit2.Callback<BaseResponse<Referral>> {
                override fun onResponse(call: Call<BaseResponse<Referral>>, response: Response<BaseResponse<Referral>>) {
                    if (response.isSuccessful)
                        // A successful reply gives the code, or an empty string when the body, its
                        // results or the code is missing; an HTTP error also gives an empty
                        // string.
                        callback.getReferralCode(response.body()?.results?.referralCode ?: "")
                    else
                        callback.getReferralCode("")
                }

                override fun onFailure(call: Call<BaseResponse<Referral>>, t: Throwable) {
                    // Only a network failure gives null, so callers can tell "no reply arrived"
                    // apart from "reply without a code".
                    callback.getReferralCode(null)
                }
            })
        }

        /**
         * Method to check whether campaign is live or not
         *
         */
        fun isCampaignActive(callback: Callback.CampaignStatus) {
            // This uses the same campaign request as getCampaigns, but reduces the reply to one
            // boolean.
            val campaignStatus = apiService.getCampaignData()
            campaignStatus.enqueue(object : retrofit2.Callback<BaseResponse<ArrayList<CampaignData>>> {
                override fun onResponse(call: Call<BaseResponse<ArrayList<CampaignData>>>, response: Response<BaseResponse<ArrayList<CampaignData>>>) {
                    if (response.isSuccessful) {
                        val data = response.body()
                        // Both HTTP success and a body status of 200 are needed before any
                        // campaign is looked at.
                        if (data != null && data.status == 200) {
                            val campaignData = data.results
                            if (campaignData != null && campaignData.size > 0)
                                // Only the first campaign decides. For results [status 0, status
                                // 1] the answer is false, because index 1 is never read; a null
                                // first element also gives false.
                                callback.getCampaignStatus(campaignData[0]?.status == 1)
                            else
                                callback.getCampaignStatus(false)
                        } else {
                            callback.getCampaignStatus(false)
                        }
                    } else {
                        callback.getCampaignStatus(false)
                    }
                }

                override fun onFailure(call: Call<BaseResponse<ArrayList<CampaignData>>>, t: Throwable) {
                    // Every failure path gives false, so a false result does not tell an inactive
                    // campaign apart from an unreachable server.
                    callback.getCampaignStatus(false)
                }
            })
        }

        /**
         * Method to call the validate referral code api on application of referral code
         *
         */
        fun validateReferralCode(request: ReferralRequest, callback: Callback.ValidateReferral) {
            val validateReferral = apiService.applyReferral(request)
            validateReferral.enqueue(object : retrofit2.Callback<BaseResponse<Any>> {
                override fun onResponse(call: Call<BaseResponse<Any>>, response: Response<BaseResponse<Any>>) {
                    if (response.isSuccessful) {
                        val data = response.body()
                        // The code counts as valid only with HTTP success and a body status of
                        // 200; the body's msg is passed on even when it is null or when the code
                        // is valid.
                        callback.onValidate(data != null && data.status == 200, data?.msg)
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                // The error body is read once into a string. Text that is not a
                                // JSON object makes the constructor throw, and control moves to
                                // the catch below.
                                val jsonObj = JSONObject(response.errorBody()!!.string())
                                // "msg" wins over "message"; when neither holds text, the fixed
                                // message is given for this reply.
                                if (jsonObj.has("msg") && !TextUtils.isEmpty(jsonObj.getString("msg"))) {
                                    callback.onValidate(false, jsonObj.getString("msg"))
                                } else if (jsonObj.has("message") && !TextUtils.isEmpty(jsonObj.getString("message"))) {
                                    callback.onValidate(false, jsonObj.getString("message"))
                                } else {
                                    callback.onValidate(false, "Invalid referral code")
                                }
                            } catch (e: Exception) {
                                // Any parse or read exception ends here with the fixed message, so
                                // the callback is still called exactly once on this path.
                                callback.onValidate(false, "Invalid referral code")
                                e.printStackTrace()
                            }
                        } else {
                            callback.onValidate(false, "Invalid referral code")
                        }
                    }
                }

                override fun onFailure(call: Call<BaseResponse<Any>>, t: Throwable) {
                    // A network failure passes a null message, while an HTTP rejection always
                    // passes some text, so a null message marks "no reply".
                    callback.onValidate(false, null)
                }
            })
        }

    }

    // bundle values

    val userId: String?
    val visitorId: String?
    val accessToken: String?
    val uiConfig: UIConfig?
    val networkConfig: NetworkConfig?
    val context: Context?
    val isLogsEnabled: Boolean
    /**
     * Both flags are false unless their setters were called.
     */
    val isMockEnabled: Boolean

    init {
        // Only the context is required; a field whose setter was not called stays null.
        this.context = builder.mContext
        this.networkConfig = builder.mNetworkConfig
        this.userId = builder.mUserId
        this.accessToken = builder.mAccessToken
        this.visitorId = builder.mVisitorId
        this.uiConfig = builder.mUiConfig
        this.isMockEnabled = builder.mMockEnabled
        this.isLogsEnabled = builder.mLogsEnabled
    }

    /**
     * Each setter stores its value and returns the same Builder so calls can be chained; nothing
     * is checked until initialize() runs.
     */
    class Builder() {
        /** String variable configurations*/
        var mUserId: String? = null
        var mVisitorId: String? = null
        var mAccessToken: String? = null
        /** Logs and mock flags */
        var mLogsEnabled : Boolean = false
        var mMockEnabled : Boolean = false
        /** Support variables for binding */
        var mUiConfig: UIConfig? = null
        var mNetworkConfig: NetworkConfig? = null
        /**
         * The field is lateinit rather than nullable, so initialize() can detect a missing Context
         * with isInitialized; reading it before setContext throws.
         */
        lateinit var mContext: Context

        fun setUserId(userId: String): Builder {
            this.mUserId = userId
            return this
        }

        fun setVisitorId(visitorId: String): Builder {
            this.mVisitorId = visitorId
            return this
        }

        fun setAccessToken(token: String): Builder {
            this.mAccessToken = token
            return this
        }

        fun setUiConfig(uiConfig: UIConfig): Builder {
            this.mUiConfig = uiConfig
            return this
        }

        fun setNetworkConfig(networkConfig: NetworkConfig): Builder {
            this.mNetworkConfig = networkConfig
            return this
        }

        fun setContext(context: Context): Builder {
            this.mContext = context
            return this
        }

        fun setLogsEnabled(logsEnabled: Boolean): Builder {
            this.mLogsEnabled = logsEnabled
            return this
        }

        fun setMockEnabled(enabled: Boolean): Builder {
            this.mMockEnabled = enabled
            return this
        }

        fun initialize(): ReferAndEarn {
            // The base URL is checked only when a NetworkConfig was given; without one, no URL
            // check takes place here.
            if(this.mNetworkConfig != null){
                if(TextUtils.isEmpty(this.mNetworkConfig!!.baseUrl)) throw RuntimeException("Base Url is a mandatory field")
            }
            // Both checks run before anything is assigned, so a failed call leaves any earlier
            // referAndEarn and apiService as they were.
            if(!this::mContext.isInitialized) throw RuntimeException("Context is a mandatory field")
            // The instance is stored in the companion so its configuration stays reachable for the
            // session; each call to initialize() replaces the previous one.
            referAndEarn = ReferAndEarn(this)
            // Initialize the Retrofit services
            apiService = RNEAPIServiceClientAdapter.instance.getApiService()
            return ReferAndEarn(this)
        }
    }

}
