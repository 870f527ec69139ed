package com.bralefen.app.v2.address.v2.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RelativeLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputEditText
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.RemoteLogger
import com.bralefen.app.v2.address.model.AddAddressRequest
import com.bralefen.app.v2.address.model.BlockDto
import com.bralefen.app.v2.address.v2.adapter.PlacesAutoSuggestAdapter
import com.bralefen.app.v2.address.v2.adapter.SocietyAutoSuggestAdapter
import com.bralefen.app.v2.address.v2.model.AddressPlaces
import com.bralefen.app.v2.address.v2.model.Sa
import com.bralefen.app.v2.address.v2.model.ServiceableAreaRequest
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.address.v2.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.home.model.User
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

// Builds address requests, runs the place and society search with a delay timer,
// and moves the map camera to a location.
@Instrumented
class AddAddressMapActivity : BaseActivity(), OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {
    lateinit var mAddressViewModel: AddressViewModel
    private lateinit var mMap: GoogleMap
    private lateinit var mPlacesAdapter: PlacesAutoSuggestAdapter
    private var mSelectedBlock: BlockDto? = null
    private var mSelectedFloor: String? = null
    private var mSelectedLocation: LatLng? = null
    private lateinit var mSocietiesAdapter: SocietyAutoSuggestAdapter

    private var sessionToken: String? = null
    private var task: TimerTask? = null
    private var timer: Timer? = null
    private var user: User? = null

    private val SEARCH_THRESHOLD: Int // Number of characters to start searching
    private lateinit var mAllPlacesList: ArrayList<AddressPlaces>
    private lateinit var mAllNearBySocietiesList: ArrayList<Society>
    private var isNewFlag: Boolean = false
    private val DELAY: Long // Delay before searching, in milliseconds

    /**
     * Only the coordinates go into the request. All flags pass through unchanged to the view
     * model.
     */
    private fun checkAreaDetails(location: LatLng, isFlatbed: Boolean, isSearchOnboardedSociety: Boolean,
                                 society: Society?, isUserDroppingPin: Boolean, isCameraZoomNeededOnMove : Boolean) {
        val serviceableAreaRequest = ServiceableAreaRequest()
        serviceableAreaRequest.latitude = location.latitude
        serviceableAreaRequest.longitude = location.longitude
        mAddressViewModel.getAreaDetails(serviceableAreaRequest, isFlatbed, isSearchOnboardedSociety, society, isUserDroppingPin, isCameraZoomNeededOnMove)
    }

    private fun clearPlacesData() {
        mAllPlacesList.clear()
        // An empty query string is passed along with the emptied list.
        mPlacesAdapter.updateAdapter(mAllPlacesList, "")
    }

    private fun clearSearchView() {
        findViewById<TextInputEditText>(R.id.search_text).setText("")
        findViewById<TextInputEditText>(R.id.search_text).clearFocus()
        CommonUtils.hideKeyboard(this, findViewById<TextInputEditText>(R.id.search_text))
    }

    private fun clearSocietiesData() {
        mAllNearBySocietiesList.clear()
        mSocietiesAdapter.updateAdapter(mAllNearBySocietiesList, "")
    }

    /**
     * Individual house, address type 1, built for the current address.
     */
    private fun currentFlatbedIndividualHouseRequest(sa: Sa, deleteFutureOrders: Boolean):
            AddAddressRequest {
        val addAddressRequest = AddAddressRequest()
        addAddressRequest.isFlatbed = true
        addAddressRequest.saId = sa.saId
        addAddressRequest.societyId = sa.societyId
        addAddressRequest.blockId = sa.blockId
        addAddressRequest.flatNumber = findViewById<EditText>(R.id.house_name_text).text.trim().toString()
        addAddressRequest.address1 = findViewById<EditText>(R.id.address_line_1_text).text.trim().toString()
        addAddressRequest.address2 = findViewById<EditText>(R.id.address_line_2_text).text.trim().toString()
        addAddressRequest.addressType = 1
        mSelectedLocation?.let {
            addAddressRequest.latitude = it.latitude
            addAddressRequest.longitude = it.longitude
        } ?: run {
            // With no pin selected, the saved user coordinates are used instead. This throws if
            // user, its lat or its long is null.
            addAddressRequest.latitude = user!!.lat!!
            addAddressRequest.longitude = user!!.long_!!
        }
        // If user is null this sends the string "null" as the customer id, not a null value.
        addAddressRequest.customerId = user?.id.toString()
        addAddressRequest.isDeleteFutureOrders = deleteFutureOrders
        return addAddressRequest
    }

    /**
     * Society flatbed address, address type 0. The floor falls back to the user's saved floor when
     * none is selected.
     */
    private fun currentFlatbedSocietyRequest(sa: Sa, deleteFutureOrders: Boolean):
            AddAddressRequest {
        val addAddressRequest = AddAddressRequest()
        addAddressRequest.isFlatbed = true
        addAddressRequest.saId = sa.saId
        addAddressRequest.societyId = sa.societyId
        addAddressRequest.blockId = sa.blockId
        addAddressRequest.flatNumber = findViewById<EditText>(R.id.flat_number_text).text.trim().toString()
        if (!TextUtils.isEmpty(mSelectedFloor)) {
            addAddressRequest.floor = mSelectedFloor.toString()
        } else {
            // This throws if the saved floor is null. The onboarded-society request instead sends
            // "null" in that case.
            addAddressRequest.floor = user!!.floor!!
        }
        addAddressRequest.address1 = findViewById<EditText>(R.id.block_number_manual_text).text.trim().toString()
        addAddressRequest.address2 = findViewById<AutoCompleteTextView>(R.id.apartment_name_text).text.trim().toString()
        addAddressRequest.addressType = 0
        mSelectedLocation?.let {
            addAddressRequest.latitude = it.latitude
            addAddressRequest.longitude = it.longitude
        } ?: run {
            addAddressRequest.latitude = user!!.lat!!
            addAddressRequest.longitude = user!!.long_!!
        }
        addAddressRequest.customerId = user?.id.toString()
        addAddressRequest.isDeleteFutureOrders = deleteFutureOrders
        return addAddressRequest
    }

    private fun currentGpsViewVisibility(visibilityType: Int) {
        if (isGPSEnabled()) {
            // The turn-on-GPS button is shown only while GPS is off.
            turnOnGpsButtonVisibility(false)
        } else {
            turnOnGpsButtonVisibility(true)
        }
    }

    private fun currentLocationVisibility() {
        if (isGPSEnabled()) {
            findViewById<RelativeLayout>(R.id.my_location).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.my_location).visibility = View.GONE
        }
    }

    /**
     * Not flatbed. The society id comes from the user's addressId, and the block from the chosen
     * block, else the user's saved block.
     */
    private fun currentOnBoardedSocietyRequest(deleteFutureOrders: Boolean): AddAddressRequest {
        val addAddressRequest = AddAddressRequest()
        addAddressRequest.isFlatbed = false
        addAddressRequest.societyId = user!!.addressId!!
        mSelectedBlock?.let {
            addAddressRequest.blockId = it.id.toInt()
        } ?: run {
            addAddressRequest.blockId = user!!.blockId!!.toInt()
        }
        addAddressRequest.flatNumber = findViewById<EditText>(R.id.flat_number_text).text.trim().toString()
        if (!TextUtils.isEmpty(mSelectedFloor)) {
            addAddressRequest.floor = mSelectedFloor.toString()
        } else {
            addAddressRequest.floor = user!!.floor.toString()
        }
        addAddressRequest.customerId = user?.id.toString()
        addAddressRequest.isDeleteFutureOrders = deleteFutureOrders
        return addAddressRequest
    }

    @SuppressLint("MissingPermission")
    private fun enableCurrentLocationInMap() {
        // mMap is lateinit, so reading it before the map is ready would throw.
        if (this::mMap.isInitialized) {
            mMap.isMyLocationEnabled = isGPSEnabled()
        }
    }

    /**
     * Unlike the current-address variant, there is no fallback to the user's coordinates. Latitude
     * and longitude stay unset when no location was chosen.
     */
    private fun flatbedIndividualHouseRequest(sa: Sa, deleteFutureOrders: Boolean): AddAddressRequest {
        val addAddressRequest = AddAddressRequest()
        addAddressRequest.isFlatbed = true
        addAddressRequest.saId = sa.saId
        addAddressRequest.societyId = sa.societyId
        addAddressRequest.blockId = sa.blockId
        addAddressRequest.flatNumber = findViewById<EditText>(R.id.house_name_text).text.trim().toString()
        addAddressRequest.address1 = findViewById<EditText>(R.id.address_line_1_text).text.trim().toString()
        addAddressRequest.address2 = findViewById<EditText>(R.id.address_line_2_text).text.trim().toString()
        addAddressRequest.addressType = 1
        mSelectedLocation?.let {
            addAddressRequest.latitude = it.latitude
            addAddressRequest.longitude = it.longitude
        }
        addAddressRequest.customerId = user?.id.toString()
        addAddressRequest.isDeleteFutureOrders = deleteFutureOrders
        return addAddressRequest
    }

    private fun flatbedSocietyRequest(sa: Sa, deleteFutureOrders: Boolean): AddAddressRequest {
        val addAddressRequest = AddAddressRequest()
        addAddressRequest.isFlatbed = true
        addAddressRequest.saId = sa.saId
        addAddressRequest.societyId = sa.societyId
        addAddressRequest.blockId = sa.blockId
        addAddressRequest.flatNumber = findViewById<EditText>(R.id.flat_number_text).text.trim().toString()
        // With no floor selected, this sends the string "null".
        addAddressRequest.floor = mSelectedFloor.toString()
        addAddressRequest.address1 = findViewById<EditText>(R.id.block_number_manual_text).text.trim().toString()
        addAddressRequest.address2 = findViewById<AutoCompleteTextView>(R.id.apartment_name_text).text.trim().toString()
        addAddressRequest.addressType = 0
        mSelectedLocation?.let {
            addAddressRequest.latitude = it.latitude
            addAddressRequest.longitude = it.longitude
        }
        addAddressRequest.customerId = user?.id.toString()
        addAddressRequest.isDeleteFutureOrders = deleteFutureOrders
        return addAddressRequest
    }

    /**
     * Types 5 and 7 share one layout. Any other type is logged and returns 0, which callers must
     * treat as having no layout.
     */
    private fun getLayout(viewType: Int): Int {
        RemoteLogger.logPositiveFlow("Getting layout for viewType: $viewType")
        return when (viewType) {
            3 -> R.layout.view_location_info_window
            5, 7 -> R.layout.view_location_info_window_flatbed
            8 -> R.layout.view_location_info_window_request_service
            else -> {
                RemoteLogger.logNegativeFlow("Layout not found for: $viewType")
                0
            }
        }
    }

    /**
     * Flatbed types 0 and 1 build the same string, and any other flatbed type gives an empty one.
     * Null fields appear as "null" in the text.
     */
    private fun getMarkerAddressFromUser(user: User): String {
        return if (user.isFlatBed) {
            when (user.addressType) {
                0 -> user.flatNo + ", " + user.address1 + ", " + user.address2 + ", " + user.cityname + ", " + user.state + ", " + user.pincode
                1 -> user.flatNo + ", " + user.address1 + ", " + user.address2 + ", " + user.cityname + ", " + user.state + ", " + user.pincode
                else -> ""
            }
        } else {
            // Non-flatbed addresses show block and society name instead of the address lines.
            user.flatNo + ", " + user.block + ", " + user.societyname + ", " + user.cityname + ", " + user.state + ", " + user.pincode
        }
    }

    /**
     * The session token is created only when empty, so every search request reuses the same token
     * until something else clears it.
     */
    private fun getPlacesSuggestions() {
        if (TextUtils.isEmpty(sessionToken)) {
            sessionToken = UUID.randomUUID().toString()
        }
        // Cancel any pending search
        timer?.cancel()
        println("TAG1 getPlacesSuggestions " + isNewFlag + " " + DELAY)
        // Below the threshold, any stale suggestions are cleared instead of searching. The loader
        // is shown only when a request will follow.
        if (findViewById<TextInputEditText>(R.id.search_text).text.toString().trim().length >= SEARCH_THRESHOLD) {
            showLocationAnimationLoader()
            // When isNewFlag is false the search runs at once on every call, with no delay.
            if (isNewFlag) {
                // We set up a new timer waiting for (DELAY) milliseconds
                task = object : TimerTask() {
                    override fun run() {
                        println("TAG1 getPlacesSuggestions 1")
                        // We've waited (DELAY) milliseconds and no update.
                        // Let's start our search!
                        mAddressViewModel.getSocietyPlacesAutoSuggest(findViewById<TextInputEditText>(R.id.search_text).text.toString().trim(), sessionToken!!)
                    }
                }
                // A cancelled java.util.Timer cannot schedule again, so each keystroke needs a
                // fresh Timer after the cancel above.
                timer = Timer()
                // The search fires only if no newer keystroke cancels it first. For example, with
                // a 500 ms delay, typing "ab" then "abc" within 500 ms sends one request, for
                // "abc".
                timer?.schedule(task!!, DELAY)
            } else {
                println("TAG1 getPlacesSuggestions 2")
                mAddressViewModel.getSocietyPlacesAutoSuggest(findViewById<TextInputEditText>(R.id.search_text).text.toString().trim(), sessionToken!!)
            }
        } else {
            clearPlacesData()
        }
    }

    private fun getSocietiesSuggestions() {
        // Unlike the places search, this runs without a delay on every call that meets the
        // threshold.
        if (findViewById<AutoCompleteTextView>(R.id.apartment_name_text).text.toString().trim().length >= SEARCH_THRESHOLD) {
            mAddressViewModel.getNearBySocieties(nearBySocietiesRequestBody())
        } else {
            clearSocietiesData()
        }
    }

    /**
     * Does nothing for a null location or when no zoom is wanted. Otherwise it centres on the
     * point at a fixed zoom of 18.5.
     */
    private fun goToLocation(result: LatLng?, isAnimateEnabled: Boolean, isCameraZoomNeededOnMove: Boolean) {
        result?.let {
            if (isCameraZoomNeededOnMove) {
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(it, 18.5f)
                if (isAnimateEnabled) {
                    mMap.animateCamera(cameraUpdate)
                } else {
                    mMap.moveCamera(cameraUpdate)
                }
            }
        }
    }
}
