/*
 * Exposes address lookups to the UI. Each request method calls AddressRepository, and its callback
 * either publishes a successful response into a dedicated EventLiveData or hands the failure to
 * the error helpers inherited from BaseViewModel. The UI starts work through the request methods
 * and reads results through the observe/observer accessors, which return those same holders. Only
 * the place-details and blocks requests toggle progress: they switch it on before the call and off
 * first thing in the callback, so it clears on success, failure and the immediate offline reply
 * alike.
 */
package com.bralefen.app.v2.address.v2.viewmodel

import android.app.Application

import com.google.android.gms.maps.model.LatLng
import com.bralefen.app.v2.address.model.BlockDto
import com.bralefen.app.v2.address.v2.model.AreaDetails
import com.bralefen.app.v2.address.v2.model.NearBySocietiesRequest
import com.bralefen.app.v2.address.v2.model.ServiceableAreaRequest
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.address.v2.model.SocietyPlacesInfoResponse
import com.bralefen.app.v2.address.v2.model.SocietyPlacesResponse
import com.bralefen.app.v2.address.v2.repository.AddressRepository
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct

import java.util.ArrayList

class AddressViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created with the view model and never replaced, so all requests share one repository.
     */
    val repository: AddressRepository = AddressRepository()
    /**
     * Each holder below receives only successful responses; failures never reach it and surface
     * only through the base class error helpers.
     */
    val getNearByAreaDetails =
        EventLiveData<APIResponseData<APIResponseDataProduct<AreaDetails>>>()
    val getNearBySocietiesDetails =
        EventLiveData<APIResponseData<APIResponseDataProduct<ArrayList<Society>>>>()
    val getSocietyPlacesAutoSuggest =
        EventLiveData<APIResponseData<APIResponseDataProduct<SocietyPlacesResponse>>>()
    val getPlaceDetails =
        EventLiveData<APIResponseData<APIResponseDataProduct<SocietyPlacesInfoResponse>>>()
    val getBlocks =
        EventLiveData<APIResponseData<ArrayList<BlockDto>>>()

    /**
     * The extra parameters are not sent to the server. They are copied onto the returned
     * AreaDetails, so they reach the observer together with the result.
     */
    fun getAreaDetails(
        request: ServiceableAreaRequest,
        isFlatbed: Boolean = false,
        isSearchOnboardedSociety: Boolean = false,
        society: Society? = null,
        isUserDroppingAPin: Boolean = false,
        isCameraZoomNeededOnMove: Boolean = true,
    ) {
        repository.getAreaDetails(request, object :
                WebserviceCallback<APIResponseData<APIResponseDataProduct<AreaDetails>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<AreaDetails>>) {
                    if (apiResponseData.isSuccessFul) {
                        // Safe calls skip every one of these assignments when data is null, and
                        // the response is still published below in that case.
                        apiResponseData.data?.isFlatbed = isFlatbed
                        apiResponseData.data?.isSearchOnboardedSociety = isSearchOnboardedSociety
                        apiResponseData.data?.society = society
                        apiResponseData.data?.isUserDroppingAPin = isUserDroppingAPin
                        apiResponseData.data?.isCameraZoomNeededOnMove = isCameraZoomNeededOnMove
                        // The location is rebuilt from the request rather than read from the
                        // response; a request at latitude 12.97 and longitude 77.59 yields
                        // LatLng(12.97, 77.59) on the result.
                        apiResponseData.data?.location =
                            LatLng(request.latitude, request.longitude)
                        getNearByAreaDetails.setValue(apiResponseData)
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }

    fun getNearBySocieties(request: NearBySocietiesRequest) {
        repository.getNearBySocieties(request, object :
                WebserviceCallback<APIResponseData<APIResponseDataProduct<ArrayList<Society>>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<ArrayList<Society>>>) {
                    if (apiResponseData.isSuccessFul) {
                        getNearBySocietiesDetails.setValue(apiResponseData)
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }

    fun getPlaceDetails(placeId: String, token: String) {
        // Must come before the repository call: when offline, the callback runs before this method
        // returns, so switching progress on afterwards would leave it stuck on.
        updateProgress(true)
        repository.getPlaceDetails(placeId,
            token, object :
                WebserviceCallback<APIResponseData<APIResponseDataProduct<SocietyPlacesInfoResponse>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<SocietyPlacesInfoResponse>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        getPlaceDetails.setValue(apiResponseData)
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }

    fun getSocietyPlacesAutoSuggest(inputText: String, token: String) {
        repository.getSocietyPlacesAutoSuggest(
            inputText,
            token,
            object :
                WebserviceCallback<APIResponseData<APIResponseDataProduct<SocietyPlacesResponse>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<SocietyPlacesResponse>>) {
                    if (apiResponseData.isSuccessFul) {
                        getSocietyPlacesAutoSuggest.setValue(apiResponseData)
                    } else {
                        // Failures here go through postNetworkError instead of the
                        // notifyNetworkError used by the other requests.
                        postNetworkError(apiResponseData)
                    }
                }
            })
    }

    /**
     * Shares its name with the no-argument overload below: this one starts a fetch, while that one
     * only returns the holder.
     */
    fun observeBlocksList(userAddressId: String) {
        updateProgress(true)
        repository.getBlocksList(userAddressId,object : WebserviceCallback<APIResponseData<ArrayList<BlockDto>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<BlockDto>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    getBlocks.value = apiResponseData
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    fun observeBlocksList(): EventLiveData<APIResponseData<ArrayList<BlockDto>>> = getBlocks

    fun observerAreaDetails(): EventLiveData<APIResponseData<APIResponseDataProduct<AreaDetails>>> {
        return getNearByAreaDetails
    }

    fun observerNearBySocietyDetails(): EventLiveData<APIResponseData<APIResponseDataProduct<ArrayList<Society>>>> {
        return getNearBySocietiesDetails
    }

    fun observerPlaceDetails(): EventLiveData<APIResponseData<APIResponseDataProduct<SocietyPlacesInfoResponse>>> {
        return getPlaceDetails
    }

    fun observerPlacesAutoSuggest(): EventLiveData<APIResponseData<APIResponseDataProduct<SocietyPlacesResponse>>> =
        getSocietyPlacesAutoSuggest
}
