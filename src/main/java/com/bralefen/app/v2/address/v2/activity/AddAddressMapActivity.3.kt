package com.bralefen.app.v2.address.v2.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.R
import com.bralefen.app.v2.address.model.AddAddressRequest
import com.bralefen.app.v2.address.model.BlockDto
import com.bralefen.app.v2.address.v2.extensions.setAddress2FromCustomerDetails
import com.bralefen.app.v2.address.v2.extensions.setHouseIcon
import com.bralefen.app.v2.address.v2.model.NearBySocietiesRequest
import com.bralefen.app.v2.address.v2.model.RequestServiceRequest
import com.bralefen.app.v2.address.v2.model.Sa
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.address.v2.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.views.SearchPlacesTooltipView

@Instrumented
class AddAddressMapActivity : BaseActivity(), OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveStartedListener {
    private lateinit var mMap: GoogleMap

    private var mCurrentSelectedAddress: Marker? = null
    private var mFlatbedMarker: Marker? = null

    private var user: User? = null
    private var currentSa: Sa? = null

    private var mSelectedAddress: Any? = null
    private var mSelectedBlock: BlockDto? = null
    private var mSelectedFloor: String? = null
    private var mSelectedLocation: LatLng? = null
    private var chosenAddressType: Int = 0

    lateinit var mAddressViewModel: AddressViewModel

    private fun handleExistingAddressUpdate() {
        // Nothing is sent for a non-existing user. For flatbed users it is also skipped when
        // currentSa is null or addressType is neither 0 nor 1.
        if (isExistingUser()) {
            if (user!!.isFlatBed) {
                // Address type 0 is a society, 1 an individual house
                if (user?.addressType == 0 && currentSa != null) {
                    mAddressViewModel.addAddress(currentFlatbedSocietyRequest(currentSa!!))
                } else if (user?.addressType == 1 && currentSa != null) {
                    mAddressViewModel.addAddress(currentFlatbedIndividualHouseRequest(currentSa!!))
                }
            } else {
                mAddressViewModel.addAddress(currentOnBoardedSocietyRequest())
            }
        }
    }

    private fun isExistingUser(): Boolean {
        // Reads the stored user rather than the user field, so it can be true while that field is
        // still null. Any stored customerAddressId counts as existing.
        val user = SharedPrefSettings.getPreferences.fetchUserData()
        return user?.customerAddressId != null
    }

    private fun isGPSEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun isLocationPermissionGranted(): Boolean {
        val locationCoarsePermissionStatus = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val locationFinePermissionStatus = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Both permissions must be granted; a user who allows only approximate location gets
        // false.
        return locationCoarsePermissionStatus == PackageManager.PERMISSION_GRANTED && locationFinePermissionStatus == PackageManager.PERMISSION_GRANTED
    }

    private fun loadMapWithConfigs() {
        // Limits zoom to 16 to 20 so the user stays at street level, where a building can be
        // picked.
        mMap.setMinZoomPreference(16f)
        mMap.setMaxZoomPreference(20f)
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isMyLocationButtonEnabled = false

        mMap.setOnMapClickListener(this)
        mMap.setOnCameraIdleListener(this)
        mMap.setOnCameraMoveStartedListener(this)
    }

    private fun loadUI(isPermissionFailed: Boolean) {
        renderMapFlow()
        // The map is always loaded. The search tooltip is offered at once only when permission was
        // refused.
        if (isPermissionFailed) {
            renderSearchFlow()
        }
    }

    private fun nearBySocietiesRequestBody(): NearBySocietiesRequest {
        val nearBySocietiesRequest = NearBySocietiesRequest()

        // Source of the search position, in order: the placed marker, then the stored user's
        // coordinates for an existing user. Otherwise lat and long keep the request's defaults.
        if (mFlatbedMarker != null) {
            nearBySocietiesRequest.lat = mFlatbedMarker?.position?.latitude!!
            nearBySocietiesRequest.long = mFlatbedMarker?.position?.longitude!!
        } else if (isExistingUser()) {
            nearBySocietiesRequest.lat = user!!.lat
            nearBySocietiesRequest.long = user!!.long_
        }

        nearBySocietiesRequest.key =
            findViewById<AutoCompleteTextView>(R.id.apartment_name_text).text.toString().trim()
        return nearBySocietiesRequest
    }

    private fun onBoardedSocietyRequest(society: Society, isCancelAllOrders: Boolean): AddAddressRequest {
        val addAddressRequest = AddAddressRequest()
        addAddressRequest.isFlatbed = false
        addAddressRequest.societyId = society.societyID
        // Throws if no block with an id has been selected, so a block must be chosen before this
        // request is built.
        addAddressRequest.blockId = mSelectedBlock?.id!!.toInt()
        addAddressRequest.flatNumber = findViewById<EditText>(R.id.flat_number_text).text.trim().toString()
        addAddressRequest.floor = mSelectedFloor.toString()
        addAddressRequest.customerId = user?.id.toString()
        addAddressRequest.isDeleteFutureOrders = isCancelAllOrders
        return addAddressRequest
    }

    private fun removeCurrentAddressMarker() {
        mCurrentSelectedAddress?.remove()
    }

    private fun removeFlatBedMarker() {
        mFlatbedMarker?.remove()
    }

    private fun renderMapFlow() {
        currentGpsViewVisibility(1)

        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    private fun renderSearchFlow() {
        // Shown only when the search layout is visible and the GPS provider is off. Network-based
        // location does not count as enabled.
        if (findViewById<ConstraintLayout>(R.id.map_search_layout).isVisible && !isGPSEnabled()) {
            val searchPlacesTooltipView = SearchPlacesTooltipView(this)
            // The tooltip shows at most once and never on a finishing activity, where attaching a
            // popup window can fail.
            if (!searchPlacesTooltipView.isTooltipShown && !isFinishing) {
                searchPlacesTooltipView.showToolTip(findViewById<RelativeLayout>(R.id.search_view))
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation() {
        val locationRequest = LocationRequest.create()
        locationRequest.interval = 0
        locationRequest.fastestInterval = 0
        locationRequest.setExpirationDuration(1000 * 10)
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.numUpdates = 1

        // Falls back to place search when no location arrives within 10 seconds
        val timeOutHandler = Handler(Looper.getMainLooper())
        val timeOutCallback = Runnable {
            displayToast("Unable to get your location")
            renderSearchFlow()
        }

        val fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(applicationContext)
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Cancels the pending fallback, so the toast and search tooltip appear only when
                // no fix arrives within the 10 seconds.
                timeOutHandler.removeCallbacks(timeOutCallback)
            }
        }
        // Results come back on the calling thread's looper, so this must run on a thread that has
        // one, such as the main thread. numUpdates of 1 ends the request after the first fix.
        fusedLocationProviderClient?.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.myLooper()
        )

        // Posted after the request, with the same 10 000 ms as the request's expiration, so the
        // fallback fires once the request has expired without a fix.
        timeOutHandler.postDelayed(timeOutCallback, 1000 * 10)
    }

    private fun requestServiceOperation() {
        val selectedId: Int =
            findViewById<RadioGroup>(R.id.apartment_individual_house_radio_group_request_service).checkedRadioButtonId

        // Stays -1 when neither radio button is checked, since checkedRadioButtonId is then -1.
        var viewType = -1
        if (selectedId == R.id.apartment_radio_request_service) {
            viewType = 0
        } else if (selectedId == R.id.individual_house_radio_request_service) {
            viewType = 1
        }
        val requestServiceRequest = RequestServiceRequest()
        requestServiceRequest.addressType = viewType
        // Coordinates are sent only when a location has been picked. Otherwise they keep the
        // request's defaults.
        if (mSelectedLocation != null) {
            requestServiceRequest.latitude = mSelectedLocation?.latitude!!
            requestServiceRequest.longitude = mSelectedLocation?.longitude!!
        }

        mAddressViewModel.addToRequestService(requestServiceRequest)
    }

    private fun resetFields() {
        mSelectedAddress = null
        chosenAddressType = -1
        mSelectedBlock = null
        mSelectedFloor = null
        mSelectedLocation = null
    }

    /**
     * Unlike resetFields, this keeps the selected address and location, so only the house-level
     * choice is cleared.
     */
    private fun resetHouseInfoFields() {
        mSelectedBlock = null
        mSelectedFloor = null
        chosenAddressType = -1
    }

    private fun resetView() {
        setViews(1)
        setAddressTypeSpecificUI(1)
        // Removes every marker and overlay. The marker fields still hold their references after
        // this.
        mMap.clear()
        showFullAddressView(9)
        showRequestServiceView(false)
        renderSearchFlow()
        resetFields()
        findViewById<RelativeLayout>(R.id.layout_location_tip).isVisible = true
    }

    @SuppressLint("SetTextI18n")
    private fun setAddressData(viewType: Int) {
        // View types other than 3, 5, 7 and 8 change nothing. Types 5 and 7 use user!! and throw
        // when user is null, while type 3 tolerates a null user.
        when (viewType) {
            3 -> {
                findViewById<View>(R.id.address_root_layout).isVisible = true
                findViewById<ImageView>(R.id.ic_apartment).setHouseIcon(100)
                findViewById<EditText>(R.id.flat_number_text).setText(user?.flatNo)
                findViewById<EditText>(R.id.block_number_text).setText(user?.block)
                findViewById<EditText>(R.id.floor_number_text).setText(user?.floor)
                findViewById<TextView>(R.id.address1).text = user?.societyname
                findViewById<TextView>(R.id.address2).setAddress2FromCustomerDetails(user)
                findViewById<View>(R.id.view_request_service).isVisible = false

                addAddressMarker(3)
            }

            5 -> {
                findViewById<View>(R.id.address_root_layout).isVisible = true
                findViewById<EditText>(R.id.house_name_text).setText(user?.flatNo)
                findViewById<EditText>(R.id.address_line_1_text).setText(user!!.address1)
                findViewById<EditText>(R.id.address_line_2_text).setText(user!!.address2)
                findViewById<ImageView>(R.id.ic_apartment).setHouseIcon(200)
                // Joins the fields with ", ". For example, flatNo "12", address1 "Main Rd" and
                // address2 "Sector 4" give "12, Main Rd, Sector 4".
                findViewById<TextView>(R.id.address1).text =
                    TextUtils.concat(user!!.flatNo, ", ", user!!.address1, ", ", user!!.address2)
                findViewById<TextView>(R.id.address2).setAddress2FromCustomerDetails(user)
                findViewById<View>(R.id.view_request_service).isVisible = false

                addAddressMarker(5)
            }

            7 -> {
                findViewById<View>(R.id.address_root_layout).isVisible = true
                findViewById<ImageView>(R.id.ic_apartment).setHouseIcon(200)
                // Passing false sets the text without filtering, so no suggestion dropdown opens.
                // In this type address2 fills the apartment name and address1 fills the manual
                // block field.
                findViewById<AutoCompleteTextView>(R.id.apartment_name_text).setText(user!!.address2, false)
                findViewById<EditText>(R.id.flat_number_text).setText(user?.flatNo)
                findViewById<EditText>(R.id.block_number_manual_text).setText(user?.address1)
                findViewById<EditText>(R.id.floor_number_text).setText(user?.floor)
                findViewById<TextView>(R.id.address1).text =
                    TextUtils.concat(user!!.flatNo, ", ", user!!.address1, ", ", user!!.address2)
                findViewById<TextView>(R.id.address2).setAddress2FromCustomerDetails(user)
                findViewById<View>(R.id.view_request_service).isVisible = false

                addAddressMarker(7)
            }

            8 -> {
                showRequestServiceView(true, true)

                addAddressMarker(8)
            }
        }
    }
}
