package com.bralefen.app.v2.address.v2.activity

import android.Manifest
import android.content.IntentSender
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.R
import com.bralefen.app.v2.address.model.BlockDto
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.v2.model.AreaDetails
import com.bralefen.app.v2.address.v2.model.Sa
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.address.v2.model.SocietyPlacesInfoResponse
import com.bralefen.app.v2.address.v2.model.SocietyPlacesResponse
import com.bralefen.app.v2.address.v2.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.SingleClickListener

/**
 * Screen for picking or updating a delivery address on a map. The flow depends on the user-details
 * result: 200 takes the existing-user path (2), and 404 takes the new-address path (1).
 */
@Instrumented
class AddAddressMapActivity : BaseActivity(),
    OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {

    /**
     * Shares the value 0 with DIALOGID without clashing. Permission results arrive in
     * onRequestPermissionsResult, while the settings dialog result arrives in onActivityResult.
     */
    private val LOCATION_PERMISSION = 0

    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )


    /**
     * Request code for the location-settings resolution dialog started by
     * startResolutionForResult.
     */
    private val DIALOGID = 0

    private var isCurrentAddressSelectedAgain = false

    lateinit var mAddressViewModel: AddressViewModel

    private var mSelectedAddress: Any? = null
    private var sessionToken: String? = null

    private var user: User? = null
    private var cityDetailsDto: CityDetailsDto? = null
    private var mSelectedBlock: BlockDto? = null


    /**
     * 0 means an apartment in a society, and 1 means an individual house. It is set on the first
     * tap of address_action and read on the second.
     */
    private var chosenAddressType: Int = 0

    /**
     * Asks for location permission first. Once it is granted, checks the device location settings
     * and then takes a single location fix.
     */
    private fun setGpsConnection() {

        if (this.isLocationPermissionGranted()) {

            // Interval and fastest interval of 0 with numUpdates 1 ask for one immediate
            // high-accuracy fix, not a stream of updates.
            val mLocationRequestHighAccuracy =
                LocationRequest.create()
            mLocationRequestHighAccuracy.interval = 0
            mLocationRequestHighAccuracy.fastestInterval = 0
            mLocationRequestHighAccuracy.priority =
                LocationRequest.PRIORITY_HIGH_ACCURACY
            mLocationRequestHighAccuracy.numUpdates = 1
            var mLocationSettingsRequestBuilder = LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequestHighAccuracy)
                .setAlwaysShow(true)
                .addLocationRequest(mLocationRequestHighAccuracy)
            // The location is requested only after the settings check succeeds. If GPS is off, the
            // user is first offered the system dialog.
            var result = LocationServices.getSettingsClient(applicationContext).checkLocationSettings(mLocationSettingsRequestBuilder.build())
            result.addOnCompleteListener { task ->
                try {
                    task.getResult(ApiException::class.java)
                    requestCurrentLocation()
                    enableCurrentLocationInMap()
                    currentLocationVisibility()

                } catch (ex: ApiException) {
                    // Only RESOLUTION_REQUIRED is handled. Any other status code leaves the screen
                    // without a location and shows no message.
                    when (ex.statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                            // Location settings are not satisfied. But could be fixed by showing the
                            // user a dialog.
                            try {
                                // Cast to a resolvable exception.
                                // Show the dialog by calling startResolutionForResult()
                                ex as ResolvableApiException

                                ex.startResolutionForResult(
                                    this,
                                    DIALOGID
                                )
                            } catch (e: IntentSender.SendIntentException) {
                                // The settings dialog could not be shown
                            } catch (e: ClassCastException) {
                                // Not a resolvable exception
                            }
                        }

                    }
                }
            }

        } else{
            // If the grant comes back, the user has to tap again: this method is not re-entered
            // from here.
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, LOCATION_PERMISSION)
        }
    }

    /**
     * Both flows leave the address button disabled. It only differs in label: update for an
     * existing user, add for a new one.
     */
    private fun setAddressTypeSpecificUI(addressActionType: Int) {
        when (addressActionType) {

            // Path 1 is for a user with no saved address. City coordinates take precedence over
            // the user's own coordinates, and GPS is the fallback.
            1 ->{
                // Prefer the city location, then the user's saved location, else ask for GPS
                if (cityDetailsDto != null) {
                    checkAreaDetails(LatLng(cityDetailsDto!!.lat, cityDetailsDto!!.long))
                } else if (user?.lat != 0.0 && user?.long_ != 0.0){
                    checkAreaDetails(LatLng(user!!.lat!!, user!!.long_!!))
                } else {
                    setGpsConnection()
                }

            }


            2 -> {

                // The view code passed to showFullAddressView and setAddressData must match.
                // Flatbed addressType 0 maps to 7 and addressType 1 maps to 5, the same pairing
                // address_action uses for chosenAddressType.
                if(isExistingUser()) {
                    checkAreaDetails(LatLng(user!!.lat!!, user!!.long_!!))

                    if (user!!.isFlatBed) {

                        if (user != null && user!!.addressType == 0) {
                            showFullAddressView(7)
                            setAddressData(
                                7
                            )
                        } else if (user != null && user!!.addressType == 1) {
                            showFullAddressView(
                                5
                            )
                            setAddressData(
                                5
                            )
                        }

                    } else {
                        // A customerAddressId of 999 selects view 8. Every other non-flatbed
                        // address uses view 3.
                        if (user!!.customerAddressId?.toInt() == 999) {
                            showFullAddressView(8)
                            setAddressData(
                                8
                            )

                        } else {
                            showFullAddressView(3)
                            setAddressData(
                                3
                            )
                        }


                    }
                }


            }

        }

        if (isExistingUser()) {
            val addressButton = findViewById<AppCompatButton>(R.id.address_action)
            addressButton.setText(R.string.update_address_text)

            changeButtonStatus(addressButton, false)

        } else {
            val addressButton = findViewById<AppCompatButton>(R.id.address_action)
            addressButton.setText(R.string.label_add_address_details)

            changeButtonStatus(addressButton, false)
        }

    }


    private fun setClickables() {
        findViewById<RelativeLayout>(R.id.my_location).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(v: View?) {
                setGpsConnection()
            }
        })

        findViewById<RelativeLayout>(R.id.close).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.enable_gps).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                setGpsConnection()
            }
        })

        findViewById<TextView>(R.id.enable_gps_top).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                setGpsConnection()
            }
        })

        findViewById<EditText>(R.id.floor_number_text).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {


                if (mSelectedBlock != null) {
                    showFloorPopUp(mSelectedBlock)
                } else {
                    showFloorPopUp(null)
                }

            }
        })



        findViewById<EditText>(R.id.block_number_text).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {


                // Blocks are looked up by societyID for a selected Society, or by the saved
                // addressId for an existing user. When an AreaDetails is selected, the tap does
                // nothing.
                if (mSelectedAddress != null) {

                    if(mSelectedAddress is Society) {
                        getBlocksList((mSelectedAddress as Society).societyID)
                    }

                } else if(isExistingUser()){

                    getBlocksList(user!!.addressId)

                }

            }
        })



        findViewById<AppCompatButton>(R.id.request_service).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(v: View?) {
                requestServiceOperation()
            }
        })




        findViewById<AppCompatButton>(R.id.address_action).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(v: View?) {

                // A Society is submitted on the first tap. An AreaDetails needs two taps: the
                // first reveals full_address_layout and records the apartment or house choice, and
                // the second submits.
                if (mSelectedAddress != null) {
                    if (mSelectedAddress is Society) {

                        if (mSelectedAddress != null) {
                            mAddressViewModel.addAddress(
                                (mSelectedAddress as Society)
                                    .onBoardedSocietyRequest()
                            )
                        }

                    } else if (mSelectedAddress is AreaDetails) {

                        if (this@AddAddressMapActivity.findViewById<ConstraintLayout>(R.id.full_address_layout).visibility == View.VISIBLE) {
                            if (mSelectedAddress != null) {
                                // Assumes saList has at least one entry. The first entry is the
                                // one submitted.
                                val societyAddress: Sa =
                                    (mSelectedAddress as AreaDetails).saList[0]

                                if(chosenAddressType == 0)
                                    mAddressViewModel.addAddress(societyAddress
                                                .flatbedSocietyRequest())
                                else if(chosenAddressType == 1)
                                    mAddressViewModel.addAddress(
                                        societyAddress
                                            .flatbedIndividualHouseRequest()
                                    )

                            }
                        } else {
                            // The button is disabled while the full address form is shown, so the
                            // second tap happens only after it is re-enabled.
                            changeButtonStatus(
                                this@AddAddressMapActivity.findViewById<AppCompatButton>(
                                    R.id.address_action
                                ), false
                            )
                            this@AddAddressMapActivity.findViewById<View>(R.id.apartment_individual_house_radio_layout).visibility =
                                View.GONE
                            this@AddAddressMapActivity.setViews(
                                2
                            )

                            // 0 is an apartment in a society, 1 is an individual house
                            if (this@AddAddressMapActivity.findViewById<RadioButton>(R.id.apartment_radio).isChecked) {

                                chosenAddressType = 0

                                showFullAddressView(
                                    7
                                )
                            } else {

                                chosenAddressType = 1

                                showFullAddressView(
                                    5
                                )
                            }
                        }
                    }
                } else if (isCurrentAddressSelectedAgain) {
                    // No new selection on the map, but the current address was picked again, so
                    // the existing address is updated instead of a new one being added.
                    handleExistingAddressUpdate()
                }
            }
        })


    }

    private fun setLiveData() {

        mAddressViewModel.observeUserDetails().observe(this, androidx.lifecycle.Observer { data ->
            if (data.statusCode == 200) {


                // Any status other than 200 or 404 leaves the screen without an address flow.
                user = data.data as User?


                setAddressTypeSpecificUI(2)
            } else if (data.statusCode == 404) {
                setAddressTypeSpecificUI(1)
            }
        })


        mAddressViewModel.observerAreaDetails().observe(this, androidx.lifecycle.Observer { data ->
            if (data.statusCode == 200) {


                val areaDetails = (data.data as APIResponseDataProduct?)!!
                    .results as AreaDetails?

                if (areaDetails != null) {
                    // Storing the area here sends the next address_action tap down the AreaDetails
                    // branch.
                    mSelectedAddress = areaDetails
                }

                // The flatbed check comes before the onboarded check, so a flatbed area never
                // triggers the nearby-society search.
                if (areaDetails!!.isFlatbed) {

                    showFullAddressView(
                        Constants.FLOW_FLATBED
                    )
                    setViews(Constants.FLOW_FLATBED)
                } else if (!areaDetails.isOnboarded) { // neither flatbed nor onboarded: only a plain address can be entered
                    showFullAddressView(
                        Constants.FLOW_FULLADDRESS_WITHOUT_SOCIETY
                    )
                    setViews(Constants.FLOW_FULLADDRESS_WITHOUT_SOCIETY)
                } else { // onboarded but not flatbed: search for the society address

                    // Uses the current camera target, so the search follows where the map is
                    // centred, not where the user was located.
                    mAddressViewModel.getNearBySocietyDetails(
                        this@AddAddressMapActivity.googleMap.cameraPosition.target.latitude,
                        this@AddAddressMapActivity.googleMap.cameraPosition.target.longitude,
                        this@AddAddressMapActivity.googleMap.cameraPosition.target.longitude
                    )
                }

            }
        })


        mAddressViewModel.observerNearBySocietyDetails().observe(this, androidx.lifecycle.Observer { data ->
            if (data.statusCode == 200) {
                val nearBySocietiesDetails =
                    (data.data as APIResponseDataProduct?)!!
                        .results as NearBySocietiesDetails?
                shownearbySocietyLayout(nearBySocietiesDetails!!)
            }
        })

        mAddressViewModel.observerPlacesAutoSuggest().observe(
            this,
            androidx.lifecycle.Observer { data ->
                if(data.statusCode == 200) {
                    hideLocationAnimationLoader()
                    addDataToRecyclerView((data.data as APIResponseDataProduct?)?.results as SocietyPlacesResponse?)
                }
            })


        mAddressViewModel.observerPlaceDetails().observe(
            this,
            androidx.lifecycle.Observer { data ->
                if(data.statusCode == 200) {
                    // A place-details call ends the autocomplete session. Clearing the token makes
                    // the next search start a fresh one.
                    sessionToken = null
                    if (((data.data as APIResponseDataProduct?)?.results
                                    as SocietyPlacesInfoResponse?
                            )?.society != null) {

                        // A matched society is preferred over the raw place. The place coordinates
                        // are used only when no society is returned.
                        addOnBoardedSocietyMarker(
                            ((data.data as APIResponseDataProduct?)?.results
                                    as SocietyPlacesInfoResponse?)?.society!!
                        )
                    } else if (((data.data as APIResponseDataProduct?)?.results
                                    as SocietyPlacesInfoResponse?)?.place != null) {

                        checkAreaDetails(
                            LatLng(((data.data as APIResponseDataProduct?)?.results
                                    as SocietyPlacesInfoResponse?)?.place!!.latitude,
                                ((data.data as APIResponseDataProduct?)?.results
                                        as SocietyPlacesInfoResponse?)?.place!!.longitude
                            ),
                            true
                        )

                    }
                }
            })

        mAddressViewModel.observeBlocksList().observe(
            this,
            androidx.lifecycle.Observer { data ->
                if (data.statusCode == 200 ) {
                    // An empty list shows a message instead of an empty block picker.
                    if(data.data!!.isEmpty()){
                        displayToast("No blocks found for the selected society")
                    }else {
                        data.data?.let { showBlocksDialog(it) }
                    }
                }
            })

        mAddressViewModel.observeRequestService().observe(this,
            androidx.lifecycle.Observer { data ->
                if (data.statusCode == 200) {
                    displayToast("Request Successfully Done")

                }
            })



            mAddressViewModel.observeAddAddress().observe(this,
            androidx.lifecycle.Observer { data ->
                if(data.statusCode == 200) {
                    val userAddress = data.data as UserAddressEntity?
                    userAddress?.isSelected = true
                    // Issued before updateAddress, so the newly added address is the one left
                    // marked as selected.
                    mAddressViewModel.updateAllAddressSelectedFalse()
                    mAddressViewModel.updateAddress(userAddress!!)

                    displayToast("Address Added Successfully")
                }

            })


    }

}
