package com.bralefen.app.v2.address.viewmodel

import android.app.Application

import com.bralefen.app.v2.address.model.AreasByPincodeModel
import com.bralefen.app.v2.address.model.BlockDto
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.model.CustomerExist
import com.bralefen.app.v2.address.model.SocietyDetails
import com.bralefen.app.v2.address.model.SubAreaByAreaId
import com.bralefen.app.v2.address.repository.ApiRepository
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.model.UpdateVisitorRequest
import com.bralefen.app.v2.login.model.VisitorDataResponse
import com.bralefen.app.v2.wallet.model.PaymentManagementResponse
import com.bralefen.app.v2.wallet.model.PreInitRequest

import java.util.ArrayList

import okhttp3.RequestBody

/**
 * Holds one EventLiveData per address-flow request. Each getter or observe method returns the same
 * instance, so every screen sharing this view model sees the same results. Except for user
 * details, a failed call posts nothing and the holder keeps its previous value.
 */
class AddressViewModel(app: Application) : BaseViewModel(app) {
    var mApiRepository: ApiRepository = ApiRepository()
    var mApiGetCityDetailsLiveData =
        EventLiveData<APIResponseData<ArrayList<CityDetailsDto>>>()

    var mApiGetUserDetailsLiveData = EventLiveData<APIResponseData<User>>()

    var mApiIsCustomerExistLiveData = EventLiveData<APIResponseData<CustomerExist>>()

    var mApiGetBlocksListLiveData =
        EventLiveData<APIResponseData<ArrayList<BlockDto>>>()

    var mApiSocietiesListByLocationLiveData =
        EventLiveData<APIResponseData<ArrayList<SocietyDetails>>>()

    var mApiSocietiesListBySearchLiveData =
        EventLiveData<APIResponseData<ArrayList<SocietyDetails>>>()

    var mApiAreasByPincodeLiveData =
        EventLiveData<APIResponseData<ArrayList<AreasByPincodeModel>>>()

    var mApiSubareasByAreaIdLiveData =
        EventLiveData<APIResponseData<ArrayList<SubAreaByAreaId>>>()

    var mApiSocietiesBySubareaIdLiveData =
        EventLiveData<APIResponseData<ArrayList<SubAreaByAreaId>>>()

    var mApiUpdateUserDetailsLiveData =
        EventLiveData<APIResponseData<APIResponseDataProduct<User>>>()

    var mApiVisitorUpdateUserDetailsLiveData =
        EventLiveData<APIResponseDataProduct<VisitorDataResponse>>()

    /**
     * Private unlike the other holders. Screens reach it only through observePaymentManagement, so
     * the value cannot be replaced from outside.
     */
    private val mPaymentManagementLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<PaymentManagementResponse>>>()


    /*
    * get city details list
    * */
    fun getCityDetailsList() {
        // Progress is shown before the request, and the callback clears it before branching. Both
        // success and failure therefore remove the loader.
        updateProgress(true)
        mApiRepository.getCityDetailsList(object :
            WebserviceCallback<APIResponseData<ArrayList<CityDetailsDto>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<CityDetailsDto>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mApiGetCityDetailsLiveData.setValue(apiResponseData)
                } else {
                    //sending client error message is enable to show errors
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /**
     * Returns the shared holder itself, so a value posted before a screen subscribes is already in
     * it when that screen subscribes.
     */
    fun getCityDetailsListResponse(): EventLiveData<APIResponseData<ArrayList<CityDetailsDto>>> {
        return mApiGetCityDetailsLiveData
    }

    /**
     * The result goes to the holder returned by observePaymentManagement. Failures are reported
     * through notifyNetworkError and not posted.
     */
    fun getPaymentManagement(request: PreInitRequest) {
        updateProgress(true)
        mApiRepository.getPaymentManagement(request, object :
            WebserviceCallback<APIResponseData<APIResponseDataProduct<PaymentManagementResponse>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<PaymentManagementResponse>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mPaymentManagementLiveData.setValue(apiResponseData)
                } else {
                    //sending client error message is enable to show errors
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /*
    * get blocks list by using user addrss id
    * @userAddressId: AddressId of the user to get blocks details
    * */
    fun getBlocksList(userAddressId: String) {
        updateProgress(true)
        mApiRepository.getBlocksList(userAddressId, object :
            WebserviceCallback<APIResponseData<ArrayList<BlockDto>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<BlockDto>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mApiGetBlocksListLiveData.setValue(apiResponseData)
                } else {
                    //sending client error message is enable to show errors
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    fun getBlocksListResponse(): EventLiveData<APIResponseData<ArrayList<BlockDto>>> {
        return mApiGetBlocksListLiveData
    }

    /*
    * get User Details With Session
    * @userId: ID of the user to get details
    * @userMobile: Mobile of the user to get details
    * */
    fun getUserDetailsWithSession(userId: String, userMobile: String, isForceRefresh: Boolean) {
        updateProgress(true)

        // Unlike the other requests, this posts the response on failure as well as on success.
        // Observers must check isSuccessFul themselves, and will also see the network-error
        // notification from the next step.
        mApiRepository.getCustomerDetailsWithSession(userId, userMobile, isForceRefresh, object :
            WebserviceCallback<APIResponseData<User>> {
            override fun onWebResponse(apiResponseData: APIResponseData<User>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mApiGetUserDetailsLiveData.setValue(apiResponseData)
                } else {
                    // Posted before notifyNetworkError so observers get the failed response even
                    // if the error handling stops the screen.
                    mApiGetUserDetailsLiveData.setValue(apiResponseData)
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    fun getUserDetailsWithSessionResponse(): EventLiveData<APIResponseData<User>> {
        return mApiGetUserDetailsLiveData
    }

    /*
    * update User Details
    * @requestBody: request body for UserDetails
    * @apiCall: api type set on the returned user
    * */
    fun updateUserDetails(
        requestBody: RequestBody,
        apiCall: Int,
        isLoaderNeed: Boolean
    ) {
        // The loader is shown only on request, but the callback always calls
        // updateProgress(false). A background update can therefore hide a loader that another call
        // showed.
        if (isLoaderNeed) {
            updateProgress(true)
        }
        mApiRepository.updateCustomerInfo(requestBody, object :
            WebserviceCallback<APIResponseData<APIResponseDataProduct<User>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<User>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    // Several kinds of profile update share one LiveData, so apiCall is stamped on
                    // the returned user to let observers tell which update this result answers. If
                    // data or results is null, the response is posted without the tag.
                    apiResponseData.data?.results?.apiType = apiCall
                    mApiUpdateUserDetailsLiveData.setValue(apiResponseData)
                } else {
                    //sending client error message is enable to show errors
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /*
    * update visitor mobile
    * @updateVisitorRequest: request model to update visitor mobile
    * @cityDetailsDto: city details attached to the visitor response
    * */
    fun updateVisitor(
        updateVisitorRequest: UpdateVisitorRequest,
        cityDetailsDto:CityDetailsDto
    ) {
        updateProgress(true)
        mApiRepository.let {
            it.updateVisitor(
                updateVisitorRequest, object :
                    WebserviceCallback<APIResponseData<APIResponseDataProduct<VisitorDataResponse>>> {
                    override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<VisitorDataResponse>>) {
                        updateProgress(false)
                        if (apiResponseData.isSuccessFul) {
                            //setting the city details for visitor.
                            apiResponseData.data?.results?.cityDetailsDto = cityDetailsDto
                            // Posts only the inner data, not the outer wrapper, so this LiveData's
                            // type differs from the others. It may carry null if the success
                            // response had no data.
                            mApiVisitorUpdateUserDetailsLiveData.setValue(apiResponseData.data)
                        } else {
                            // On failure nothing is posted, so the visitor observer fires only on
                            // success.
                            notifyNetworkError(apiResponseData)
                        }
                    }
                })
        }
    }

    fun updateUserDetailsResponse(): EventLiveData<APIResponseData<APIResponseDataProduct<User>>> {
        return mApiUpdateUserDetailsLiveData
    }

    fun observeUpdateVisitor(): EventLiveData<APIResponseDataProduct<VisitorDataResponse>> {
        return mApiVisitorUpdateUserDetailsLiveData
    }

    /*
    * is Customer Exist
    * @userId: ID of the user to get details
    * @flatNo: user's flatNo
    * @blockId: block's BlockId
    * @societyId: SocietyId
    * */
    fun isCustomerExist(userId: String, flatNo: String, blockId: String, societyId: String) {
        // No progress toggling here or in the area, subarea, society and location lookups below.
        // Callers that want a loader use showProgressDialog around these calls.
        mApiRepository.isCustomerExist(userId, flatNo, blockId, societyId, object :
            WebserviceCallback<APIResponseData<CustomerExist>> {
            override fun onWebResponse(apiResponseData: APIResponseData<CustomerExist>) {
                if (apiResponseData.isSuccessFul) {
                    mApiIsCustomerExistLiveData.setValue(apiResponseData)
                } else {
                    //sending client error message is enable to show errors
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    fun isCustomerExistResponse(): EventLiveData<APIResponseData<CustomerExist>> {
        return mApiIsCustomerExistLiveData
    }


    /*
     * Get all areas of the Pincode
     * @pincode is the selected pincode to fetch the areas for it
     * */
    fun getAreasByPincode(pincode: String) {
        // Each new pincode lookup overwrites the previous result in the shared holder. A response
        // that arrives late replaces a newer one, because nothing matches responses to the pincode
        // that requested them.
        mApiRepository.getAreasByPincode(pincode, object :
            WebserviceCallback<APIResponseData<ArrayList<AreasByPincodeModel>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<AreasByPincodeModel>>) {
                if (apiResponseData.isSuccessFul) {
                    mApiAreasByPincodeLiveData.setValue(apiResponseData)
                } else {
                    //sending client error message is enable to show errors
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }
    fun getAreasByPincodeResponse(): EventLiveData<APIResponseData<ArrayList<AreasByPincodeModel>>> {
        return mApiAreasByPincodeLiveData
    }

    /*
     * Get all subareas of the Area
     * @areaId is the selected pincode's area to fetch the subareas for it
     * */
    fun getSubareasByAreaId(areaId: String) {
        mApiRepository.getSubareasByAreaId(areaId, object :
            WebserviceCallback<APIResponseData<ArrayList<SubAreaByAreaId>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<SubAreaByAreaId>>) {
                if (apiResponseData.isSuccessFul) {
                    mApiSubareasByAreaIdLiveData.setValue(apiResponseData)
                } else {
                    //sending client error message is enable to show errors
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }
    fun getSubareasByAreaIdResponse(): EventLiveData<APIResponseData<ArrayList<SubAreaByAreaId>>> {
        return mApiSubareasByAreaIdLiveData
    }

    /*
     * Get Societies of the selected Sub-area
     * @subareaId is the selected area's subareas list
     * */
    fun getSocietiesBysubareaId(subareaId: String) {
        // Societies come back as SubAreaByAreaId, the same model used for subareas.
        mApiRepository.getSocietiesBySubareaId(subareaId, object :
            WebserviceCallback<APIResponseData<ArrayList<SubAreaByAreaId>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<SubAreaByAreaId>>) {
                if (apiResponseData.isSuccessFul) {
                    mApiSocietiesBySubareaIdLiveData.setValue(apiResponseData)
                } else {
                    //sending client error message is enable to show errors
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }
    fun getSocietiesBysubareaIdResponse(): EventLiveData<APIResponseData<ArrayList<SubAreaByAreaId>>> {
        return mApiSocietiesBySubareaIdLiveData
    }

    /*
     * Manually sets the progress to manage the UI.
     * @show: manages the UI progress
     * */
    fun showProgressDialog(show: Boolean) {
        updateProgress(show)
    }

    /*
     * get the societies list by current location lat, long
     * */
    fun getSocietyListByLocation(lat: String, long: String) {
        mApiRepository.getSocietyListByLocation(lat, long, object :
            WebserviceCallback<APIResponseData<ArrayList<SocietyDetails>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<SocietyDetails>>) {
                if (apiResponseData.isSuccessFul) {
                    mApiSocietiesListByLocationLiveData.setValue(apiResponseData)
                } else {
                    //sending client error message is enable to show errors
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }
    fun getSocietyListByLocationResponse(): EventLiveData<APIResponseData<ArrayList<SocietyDetails>>> {
        return mApiSocietiesListByLocationLiveData
    }

    /*
     * get the societies list of the city by search keyword.
     * */
    fun getSocietyListBySearch(cityId: String, keyword: String) {
        // Search results go to a different holder than the location results. The two lists can
        // therefore be observed separately without one overwriting the other.
        mApiRepository.getSocietyListBySearch(cityId, keyword, object :
            WebserviceCallback<APIResponseData<ArrayList<SocietyDetails>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<SocietyDetails>>) {
                if (apiResponseData.isSuccessFul) {
                    mApiSocietiesListBySearchLiveData.setValue(apiResponseData)
                } else {
                    //sending client error message is enable to show errors
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }
    fun getSocietyListBySearchResponse(): EventLiveData<APIResponseData<ArrayList<SocietyDetails>>> {
        return mApiSocietiesListBySearchLiveData
    }

    fun observePaymentManagement(): EventLiveData<APIResponseData<APIResponseDataProduct<PaymentManagementResponse>>> {
        return mPaymentManagementLiveData
    }

}
