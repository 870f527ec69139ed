/*
 * Wraps the address, customer, payment and visitor calls of APIService so that every method
 * follows one pattern: check connectivity, then either enqueue the asynchronous request or answer
 * at once with a stub. Online, the caller's WebserviceCallback is wrapped in an APIServiceCallback
 * and receives its result later. Offline, an empty APIResponseData with statusCode 100 goes
 * straight to onWebResponse on the calling thread, before the method returns. The repository keeps
 * no state beyond the service reference. Within this class, a statusCode of 100 only ever means
 * the connectivity check failed and no request was sent.
 */
package com.bralefen.app.v2.address.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.address.model.AreasByPincodeModel
import com.bralefen.app.v2.address.model.BlockDto
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.model.CustomerExist
import com.bralefen.app.v2.address.model.SocietyDetails
import com.bralefen.app.v2.address.model.SubAreaByAreaId
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.model.LoginRequestDto
import com.bralefen.app.v2.login.model.UpdateVisitorRequest
import com.bralefen.app.v2.login.model.VisitorDataResponse
import com.bralefen.app.v2.wallet.model.PaymentManagementResponse
import com.bralefen.app.v2.wallet.model.PreInitRequest

import okhttp3.RequestBody

class ApiRepository {
    /**
     * Assigned from APIServiceClientAdapter.getInstance() in init, so it is set before any method
     * can run, despite lateinit.
     */
    private lateinit var apiService: APIService

    init {
        apiService = APIServiceClientAdapter.getInstance().apiService
    }

    /**
     * The pincode is passed through without any check, so an empty value still goes to the server.
     */
    fun getAreasByPincode(pincode : String, apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<AreasByPincodeModel>>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getAreasByPin(pincode).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            // Offline stub: only statusCode is set. Because the callback fires synchronously, code
            // after the call to this method runs after the callback, not before.
            val data = APIResponseData<ArrayList<AreasByPincodeModel>>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }
    }

    /**
     * Fetches the blocks for one user address id, with the same online/offline split as
     * getAreasByPincode.
     */
    fun getBlocksList(userAddressId : String, apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<BlockDto>>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getBlocks(userAddressId).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val data = APIResponseData<ArrayList<BlockDto>>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }
    }

    /**
     * Takes no filter and requests the full city list through getAllCities.
     */
    fun getCityDetailsList(apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<CityDetailsDto>>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getAllCities().enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val data = APIResponseData<ArrayList<CityDetailsDto>>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }
    }

    /**
     * The two ids and isForceRefresh are packed into a LoginRequestDto by Utils.formatLoginRequest
     * only on the online path; offline, no request object is built.
     */
    fun getCustomerDetailsWithSession(userId:String, userMobileNumber : String, isForceRefresh : Boolean, apiServiceCallback: WebserviceCallback<APIResponseData<User>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            val dto: LoginRequestDto = Utils.formatLoginRequest(userId, userMobileNumber, isForceRefresh)
            apiService.getCustomerDetailsWithSession(dto).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val data = APIResponseData<User>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }
    }

    /**
     * The PreInitRequest is sent unchanged, and its callback is wrapped the same way as in the
     * other methods.
     */
    fun getPaymentManagement(request : PreInitRequest, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<PaymentManagementResponse>>>){
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.fetchPaymentManagement(request).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val data = APIResponseData<APIResponseDataProduct<PaymentManagementResponse>>()
            data.statusCode = 100
            webserviceCallback.onWebResponse(data)
        }
    }

    /**
     * Results are typed as SubAreaByAreaId, the same id-and-name shape that getSubareasByAreaId
     * returns.
     */
    fun getSocietiesBySubareaId(subareaId : String, apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<SubAreaByAreaId>>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getAllSocietiesBySubareaId(subareaId).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val data = APIResponseData<ArrayList<SubAreaByAreaId>>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }
    }

    /**
     * Latitude and longitude travel as strings, and no formatting or range check happens here.
     */
    fun getSocietyListByLocation(lat : String, long : String, apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<SocietyDetails>>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getAllSocietiesByLocation(lat, long).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val data = APIResponseData<ArrayList<SocietyDetails>>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }
    }

    /**
     * Searches societies by keyword within one city, and both values go to the service as given.
     */
    fun getSocietyListBySearch(cityId : String, keyword : String, apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<SocietyDetails>>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getAllSocietiesBySearch(cityId, keyword).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val data = APIResponseData<ArrayList<SocietyDetails>>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }
    }

    /**
     * Returns id-name pairs for the sub-areas of one area.
     */
    fun getSubareasByAreaId(areaId : String, apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<SubAreaByAreaId>>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getAllSubAreasByAreaId(areaId).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val data = APIResponseData<ArrayList<SubAreaByAreaId>>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }
    }

    /**
     * Asks the server whether the given user already has an address with this flat number, block
     * and society; all four ids are passed as strings.
     */
    fun isCustomerExist(userId : String, flatNo : String, blockId : String, societyId : String,
                        apiServiceCallback: WebserviceCallback<APIResponseData<CustomerExist>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.customerAddressExist(userId, flatNo, blockId, societyId).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val data = APIResponseData<CustomerExist>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }
    }

    /**
     * Takes a prebuilt OkHttp RequestBody, so how the update is encoded is decided before this
     * call.
     */
    fun updateCustomerInfo(requestBody: RequestBody, apiServiceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<User>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.updateCustomerInfo(requestBody).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val data = APIResponseData<APIResponseDataProduct<User>>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }
    }

    /**
     * Sends the visitor update. As in every other method here, callers that are offline get
     * statusCode 100 with no server round trip.
     */
    fun updateVisitor(
        updateVisitorRequest: UpdateVisitorRequest,
        webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<VisitorDataResponse>>>){
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.updateVisitor(updateVisitorRequest).enqueue(
                APIServiceCallback(
                    webserviceCallback
                ))
        } else {
            val data = APIResponseData<APIResponseDataProduct<VisitorDataResponse>>()
            data.statusCode = 100
            webserviceCallback.onWebResponse(data)
        }
    }
}
