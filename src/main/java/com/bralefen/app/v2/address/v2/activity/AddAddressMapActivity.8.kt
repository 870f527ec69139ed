package com.bralefen.app.v2.address.v2.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.R
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.v2.model.AreaDetails
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.address.v2.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User

/**
 * Marker tags carry one of three kinds of value: a Society, an AreaDetails or an Int view type.
 * onMarkerClick branches on which one it finds.
 */
@Instrumented
class AddAddressMapActivity : BaseActivity(), OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {

    /**
     * Values 1 to 9 are passed to setViews, showFullAddressView and setAddressData, and an Int
     * marker tag holds one of them. TYPE_TOP and TYPE_BOTTOM reuse 1 and 2, so they must not be
     * compared against the view types.
     */
    object ViewType {
        const val ADDRESS_SELECTION_VIEW = 1
        const val ADDRESS_EDITING_VIEW = 2
        const val ADDRESS_ONBOARDED_APARTMENT = 3
        const val ADDRESS_FLATBED_ONBOARDED_APARTMENT = 6
        const val ADDRESS_FLATBED_INDEPENDENT_HOUSE = 5
        const val ADDRESS_FLATBED_NON_ONBOARDED_APARTMENT = 7
        const val ADDRESS_REQUEST_SERVICE = 8
        const val ADDRESS_FULL_ADDRESS_NO_VIEW = 9

        const val TYPE_TOP = 1
        const val TYPE_BOTTOM = 2
    }

    object MarkerType {
        const val ONBOARDED_SOCIETY = 100
        const val FLATBED_HOUSE_SOCIETY = 200
        const val REQUEST_SERVICE = 300
    }

    internal lateinit var mAddressViewModel: AddressViewModel

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private val LOCATION_PERMISSION = 0

    private lateinit var mMap: GoogleMap
    private var chosenAreaNotServiceable = false

    private var mSelectedLocation: LatLng? = null
    private var mSelectedAddress: Any? = null
    private var isFlatbedChosen = false

    private var isCurrentAddressSelectedAgain = false

    private var cityDetailsDto: CityDetailsDto? = null
    private var isFromRegistration = false
    private var user: User? = null

    private var addressViewType = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address_map)
        mAddressViewModel = ViewModelProviders.of(this).get(AddressViewModel::class.java)
        // The extras are read before any of the set-up calls below run. A missing view type stays
        // -1.
        isFromRegistration = intent.getBooleanExtra("is_from_registration", false)
        cityDetailsDto = intent.getParcelableExtra("city_details_item")
        addressViewType = intent.getIntExtra("address_viewtype", -1)
        // The close button is hidden when this screen is part of registration.
        if(isFromRegistration){
            findViewById<RelativeLayout>(R.id.close).visibility = View.GONE
        }
        else{
            findViewById<RelativeLayout>(R.id.close).visibility = View.VISIBLE
        }
        user = SharedPrefSettings.getPreferences.fetchUserData()
        setProgressBar()
        setNetworkDetector()
        setFlatbedStatus()
        setUpRecyclerView()
        setUpAutoSuggestSocieties()
        setLiveData()
        setClickables()
        setTextWatchers()
        loadUI()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_search_address, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onMapClick(location: LatLng) {
        // A tap with either coordinate exactly 0.0 is ignored.
        if (location.latitude != 0.0 && location.longitude != 0.0) {
            clearPlacesData()
            clearSearchView()
            checkAreaDetails(location, isFlatbed = true, isUserDroppingPin = true, isCameraZoomNeededOnMove = false)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        loadMapWithConfigs()
        // When user is null, both values become the string "null", not null.
        val userId = user?.id.toString()
        val userMobile = user?.mobile.toString()
        mAddressViewModel.fetchUserDetails(
            userId,
            userMobile,
            false
        )
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        if (marker.tag is Society) {
            val society = marker.tag as Society
            // A tap on the society that holds the user's own address reopens that address instead
            // of starting a new selection.
            if (user?.addressId == society.societyID) {
                //Handle User Address marker click
                isCurrentAddressSelectedAgain = true
                resetFields()
                showFullAddressView(ViewType.ADDRESS_ONBOARDED_APARTMENT)
                setAddressData(ViewType.ADDRESS_ONBOARDED_APARTMENT)
                findViewById<View>(R.id.apartment_individual_house_radio_layout).visibility = View.GONE
                changeButtonStatus(findViewById<AppCompatButton>(R.id.address_action), false)

            } else {

                //click listener for society marker
                mMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {

                    override fun getInfoWindow(marker: Marker): View? {
                        val view = layoutInflater.inflate(R.layout.view_location_info_window, null)
                        val title = view.findViewById<TextView>(R.id.iw_title)
                        val desc = view.findViewById<TextView>(R.id.iw_desc)
                        title.text = marker.title
                        desc.text = marker.snippet

                        return view
                    }

                    override fun getInfoContents(marker: Marker): View? {
                        // getInfoWindow always returns a view, so the map never asks for these
                        // contents.
                        return null
                    }
                })

                marker.showInfoWindow()
                showPartialAddressView(marker.tag)
                showFullAddressView(ViewType.ADDRESS_ONBOARDED_APARTMENT)
                setViews(ViewType.ADDRESS_EDITING_VIEW)
                changeButtonStatus(findViewById<AppCompatButton>(R.id.address_action), false)
                isFlatbedChosen = false
                chosenAreaNotServiceable = false
                mSelectedAddress = marker.tag
                mSelectedLocation = marker.position
                resetHouseInfoFields()
            }
            // The flatbed pin is removed after a society or user marker tap. When the flatbed pin
            // itself is tapped, it is kept.
            removeFlatBedMarker()

        } else if (marker.tag is AreaDetails) {
            //Click listener for flatbed pin
            if (marker.tag is AreaDetails) {
                val areaDetails = marker.tag as AreaDetails
                // An area with no service areas cannot be served. It gets the request-service
                // window, and the two flags are set the opposite way from the other branch.
                if (areaDetails.saList.isEmpty()) {
                    //if area has empty service area
                    mMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {

                        override fun getInfoWindow(marker: Marker): View? {
                            val view = layoutInflater.inflate(
                                R.layout.view_location_info_window_request_service, null
                            )
                            val title = view.findViewById<TextView>(R.id.iw_title)
                            val desc = view.findViewById<TextView>(R.id.iw_desc)
                            title.text = marker.title
                            desc.text = marker.snippet
                            return view
                        }

                        override fun getInfoContents(marker: Marker): View? {
                            return null
                        }
                    })

                    marker.showInfoWindow()
                    isFlatbedChosen = false
                    chosenAreaNotServiceable = true
                } else {
                    mMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {

                        override fun getInfoWindow(marker: Marker): View? {
                            val view = layoutInflater.inflate(
                                R.layout.view_location_info_window_flatbed, null
                            )
                            val title = view.findViewById<TextView>(R.id.iw_title)
                            val desc = view.findViewById<TextView>(R.id.iw_desc)
                            title.text = marker.title
                            desc.text = marker.snippet
                            return view
                        }

                        override fun getInfoContents(marker: Marker): View? {
                            return null
                        }
                    })
                    marker.showInfoWindow()
                    isFlatbedChosen = true
                    chosenAreaNotServiceable = false
                }
            }
            showFullAddressView(ViewType.ADDRESS_FULL_ADDRESS_NO_VIEW)
            showPartialAddressView(marker.tag)
            changeButtonStatus(findViewById<AppCompatButton>(R.id.address_action), false)
            mSelectedAddress = marker.tag
            mSelectedLocation = marker.position
            resetHouseInfoFields()
        } else if (marker.tag is Int) {
            //Click listener for userMarker
            isCurrentAddressSelectedAgain = true
            resetFields()
            // 2 is ViewType.ADDRESS_EDITING_VIEW.
            setViews(2)
            // For user markers the tag is the view type itself.
            showFullAddressView(marker.tag as Int)
            findViewById<View>(R.id.apartment_individual_house_radio_layout).visibility = View.GONE
            setAddressData(marker.tag as Int)
            changeButtonStatus(findViewById<AppCompatButton>(R.id.address_action), false)
            removeFlatBedMarker()
        }
        findViewById<RelativeLayout>(R.id.layout_location_tip).visibility = View.GONE
        // Returning false lets the map keep its default marker behaviour, which centres the camera
        // and shows the info window set above.
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_search -> {
                resetView()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION) {
            // Both of the first two permission results must be granted. Otherwise the flow falls
            // back to searching by text instead of GPS.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                setGpsConnection()
            } else {
                renderSearchFlow()
            }
        }
    }

    fun showLocationAnimationLoader() {
        findViewById<LinearLayout>(R.id.autoLoaderParent)?.visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.autoSuggestionLoader)?.playAnimation()
        findViewById<RecyclerView>(R.id.suggestions_rv)?.visibility = View.GONE
    }

    private fun addOnboardedSocietyBySearch(society: Society) {
        checkAreaDetails(
            LatLng(society.lat, society.long),
            isFlatbed = false,
            isSearchOnboardedSociety = true,
            society = society
        )
    }

    private fun getBlocksList(userAddressId: Int?) {
        // A null id is sent as the string "null".
        mAddressViewModel.observeBlocksList(userAddressId.toString())
    }


    private fun getFullAddressFromSociety(society: Society): String {
        // Joins the society name, area and city with ", ", for example "A, B, C". A null field
        // shows up as the text "null".
        return society?.societyName + ", " + society?.areaName + ", " + society?.cityName
    }

    private fun handleResponse(areaData: APIResponseDataProduct<AreaDetails>?) {
        areaData?.let {areaDataNotNull->
            addMarkersToNearByApartments(areaDataNotNull)
        }
    }

    object MapConfigs {

        const val REQUEST_EXPIRY = 10000
        const val MAP_TOOLBAR = false
        /**
         * The default zoom of 18.5 lies between MIN_ZOOM (16) and MAX_ZOOM (20).
         */
        const val DEFAULT_ZOOM = 18.5f
        const val MAX_ZOOM = 20f
        const val MIN_ZOOM = 16f

    }

    override fun onCreateViewModel(): BaseViewModel? {
        // This uses the same owner and class as onCreate, so it returns the same AddressViewModel
        // instance as mAddressViewModel.
        return ViewModelProviders.of(this).get(AddressViewModel::class.java)
    }
}
