package com.bralefen.app.v2.address.v2.activity

import android.Manifest
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torsalix.bb2coreModule.util.AutoCompleteUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputEditText
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.R
import com.bralefen.app.utils.RemoteLogger
import com.bralefen.app.v2.address.model.BlockDto
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.v2.adapter.PlacesAutoSuggestAdapter
import com.bralefen.app.v2.address.v2.adapter.SocietyAutoSuggestAdapter
import com.bralefen.app.v2.address.v2.extensions.setMarkerImage
import com.bralefen.app.v2.address.v2.extensions.setMarkerView
import com.bralefen.app.v2.address.v2.model.AddressPlaces
import com.bralefen.app.v2.address.v2.model.AreaDetails
import com.bralefen.app.v2.address.v2.model.Sa
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.address.v2.model.SocietyPlacesResponse
import com.bralefen.app.v2.address.v2.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import java.util.Timer
import java.util.TimerTask

@Instrumented
class AddAddressMapActivity : BaseActivity(), OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {
    lateinit var mAddressViewModel: AddressViewModel
    private lateinit var mMap: GoogleMap
    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION)
    private val LOCATION_PERMISSION = 111
    private val SEARCH_THRESHOLD = 3
    private val DIALOGID = 2
    var mCurrentLatLng: LatLng? = null
    private var mCurrentSelectedAddress: Marker? = null
    private lateinit var mPlacesAdapter: PlacesAutoSuggestAdapter
    private lateinit var mSocietiesAdapter: SocietyAutoSuggestAdapter
    private var mAllPlacesList = ArrayList<AddressPlaces>()
    private var mAllNearBySocietiesList = ArrayList<Society>()
    private var mAllMarkersSocietiesList = ArrayList<Marker>()
    private var currentSa: Sa? = null
    private var task: TimerTask? = null
    private var timer: Timer? = null
    private var mFlatbedMarker: Marker? = null
    private var sessionToken: String? = null
    private var mSelectedAddress: Any? = null
    private var mSelectedBlock: BlockDto? = null
    private var mSelectedFloor:String?=null
    private var mSelectedLocation:LatLng?=null
    private var isFlatbedChosen: Boolean = false
    private var chosenAreaNotServiceable: Boolean = false
    private var addressViewType: Int = -1
    private var previousZoomLevel: Float = 18.5f
    private var isNewFlag: Boolean = true
    private val DELAY: Long = AutoCompleteUtils.getAutoCompleteNewFlowAPIInterval()
    private var cityDetailsDto: CityDetailsDto? = null
    private var isCameraIdleEventNeeded: Boolean = false
    private var isCurrentAddressSelectedAgain: Boolean = false
    private var isZooming: Boolean = false
    private var textWatcher: TextWatcher? = null
    private var chosenAddressType: Int = -1
    private var isFromRegistration: Boolean = false
    private var user: User? = null
    /**
     * Only address types 3, 5, 7 and 8 get a marker. Any other value leaves the map unchanged.
     */
    private fun addAddressMarker(addressType: Int) {
        when (addressType) {
            3 ->  {
                addMarker(3)
            }
            5 -> {
                addMarker(5)
            }
            7 -> {
                addMarker(7)
            }
            8 -> {
                addMarker(8)
            }
        }
    }

    /**
     * The list is emptied before refilling, so results from an earlier query never mix with the
     * new ones. A null list throws here, and an empty one clears the suggestions.
     */
    private fun addDataSocietiesAutoCompleteTextView(societies: ArrayList<Society>?) {
        mAllNearBySocietiesList.clear()
        if (societies!!.size > 0) {
            mAllNearBySocietiesList.addAll(societies);
            mSocietiesAdapter.updateAdapter(
                societies, findViewById<AutoCompleteTextView>(R.id.apartment_name_text).text
                    .trim().toString()
            )
        } else {
            clearSocietiesData()
        }
    }

    /**
     * If the search box was emptied while the request was in flight, the late response is
     * discarded instead of repopulating the dropdown.
     */
    private fun addDataToRecyclerView(autocompletePlacesList: SocietyPlacesResponse?) {
        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.search_text).text.toString().trim())) {
            clearPlacesData()
            return
        }
        mAllPlacesList.clear()
        // Societies are tagged 2 and places 1. Societies are added first, so they always appear
        // above places. A null response or a null society list throws.
        if (autocompletePlacesList!!.societies!!.size > 0) {
            for (society in autocompletePlacesList.societies) {
                mAllPlacesList.add(AddressPlaces(2, society))
            }
        }

        if (autocompletePlacesList.places.size > 0) {
            for (places in autocompletePlacesList.places) {
                mAllPlacesList.add(AddressPlaces(1, places))
            }
        }

        if (mAllPlacesList.size > 0) {
            mPlacesAdapter.updateAdapter(mAllPlacesList, findViewById<TextInputEditText>(R.id.search_text).getText().toString().trim())
        } else {
            clearPlacesData()
        }
    }


    /**
     * The markers change only when the user dropped the pin. Otherwise this just hides the
     * request-service view and clears the radio group.
     */
    private fun addFlatbedMarker(
        society: LatLng?,
        results: AreaDetails,
        isUserDroppingPin: Boolean
    ) {

        // A non-empty saList means the spot is serviceable and gets image 200. An empty list gets
        // image 300 and the request-service view. Both branches read formattedAddress[0], which
        // throws if that list is empty.
        if (isUserDroppingPin){
            removeFlatBedMarker()
            removeCurrentAddressMarker()
            if (results.saList.size>0) {
                val markerOptions = MarkerOptions()
                    .position(LatLng(society!!.latitude!!, society.longitude!!))
                    .title(getString(R.string.label_groceries_will_be_delivered_here))
                    .snippet(results.formattedAddress[0].formattedAddress)
                markerOptions.setMarkerImage(200);
                mFlatbedMarker = mMap.addMarker(markerOptions)
                // The AreaDetails tag lets the click handler tell this marker apart from society
                // markers, which carry a Society, and the current address, which carries an Int.
                mFlatbedMarker?.setTag(results)
                if (!isGPSEnabled()) {
                    findViewById<ConstraintLayout>(R.id.gps_view_layout_top).visibility = View.GONE
                }
                mMap.setOnMarkerClickListener(this)
                // Calling the click handler directly opens the selection as if the user had tapped
                // the new marker.
                onMarkerClick(mFlatbedMarker!!)
                goToLocation(society, isCameraZoomNeeded = false)
                showRequestServiceView(false)
                findViewById<RadioGroup>(R.id.apartment_individual_house_radiogroup).clearCheck()
            }else{
                val markerOptions = MarkerOptions()
                    .position(LatLng(society!!.latitude!!, society.longitude!!))
                    .title(getString(R.string.label_selected_address))
                    .snippet(results.formattedAddress[0].formattedAddress)
                markerOptions.setMarkerImage(300);
                mFlatbedMarker = mMap.addMarker(markerOptions)
                mFlatbedMarker?.setTag(results)
                setViews(1);
                mMap.setOnMarkerClickListener(this)
                onMarkerClick(mFlatbedMarker!!)
                goToLocation(society, isCameraZoomNeeded = false)
                showRequestServiceView(true)
                findViewById<RadioGroup>(R.id.apartment_individual_house_radio_group_request_service).clearCheck()
            }
        }else{
            showRequestServiceView(false)
            findViewById<RadioGroup>(R.id.apartment_individual_house_radiogroup).clearCheck()
        }
    }

    /**
     * User must be non-null and carry lat and long, or the `!!` throws.
     */
    private fun addMarker(viewType: Int) {
        RemoteLogger.logPositiveFlow("Adding marker for viewType: $viewType")

        removeCurrentAddressMarker()
        val title = getMarkerAddressFromUser(user!!)

        val markerOptions = MarkerOptions()
        markerOptions.position(LatLng(user!!.lat, user!!.long_))
        markerOptions.snippet(title)

        // The info window adapter is set on the whole map, so this layout applies to every marker
        // until it is replaced.
        mMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoContents(marker: Marker): View? {
                return null;
            }

            override fun getInfoWindow(marker: Marker): View? {
                val view = layoutInflater.inflate(getLayout(viewType), null)

                val tvTitle = view.findViewById<TextView>(R.id.iw_title)
                val tvDesc = view.findViewById<TextView>(R.id.iw_desc)

                tvTitle.text = marker.title
                tvDesc.text = marker.snippet

                return view
            }

        })

        // Type 8 has no title and shows no info window. Other types never call addMarker, so no
        // new marker is created.
        when (viewType) {
            5, 7 -> {
            markerOptions.title(getString(R.string.label_groceries_will_be_delivered_here))
            markerOptions.setMarkerImage(200);
            mCurrentSelectedAddress = mMap.addMarker(markerOptions)
            mCurrentSelectedAddress?.showInfoWindow()
            }
            3 -> {
                val markerView = LayoutInflater.from(this)
                    .inflate(R.layout.view_onboarded_marker, null)
                val societyNameTextView = markerView.findViewById<TextView>(R.id.society_name)
                societyNameTextView.text = user?.societyname

                markerOptions.title(getString(R.string.label_groceries_will_be_delivered_here))
                markerOptions.setMarkerView(this, markerView, 100);

                mCurrentSelectedAddress = mMap.addMarker(markerOptions)
                mCurrentSelectedAddress?.showInfoWindow()
            }
            8 -> {
                markerOptions.setMarkerImage(300);
                mCurrentSelectedAddress = mMap.addMarker(markerOptions)
            }
        }

        goToLocation(LatLng(user!!.lat, user!!.long_))

        // Tagging with the Int view type marks this as the user's saved address. mSelectedAddress
        // is cleared so no earlier search pick stays selected.
        mCurrentSelectedAddress?.setTag(viewType)
        isCurrentAddressSelectedAgain = true
        mSelectedAddress = null
        mMap.setOnMarkerClickListener(this)
    }

    /**
     * If results or location is null, nothing changes, including the old society markers.
     */
    private fun addMarkersToNearByApartments(areaDetails: APIResponseDataProduct<AreaDetails>) {
        val results = areaDetails.results
        if (results != null) {
            sessionToken = null
            if (areaDetails.location != null){

                // Only the markers kept in this list are removed. The onboarded and flatbed
                // markers are managed by their own methods.
                for (marker in mAllMarkersSocietiesList) {
                    marker.remove()
                }
                mAllMarkersSocietiesList.clear()


                for (society in results.societyList) {
                    val title = getFullAddressFromSociety(society)
                    val markerView1 =
                        LayoutInflater.from(this).inflate(R.layout.view_onboarded_marker, null)
                    val societyNameTextView = markerView1.findViewById<TextView>(R.id.society_name)
                    societyNameTextView.text = society.societyName
                    val markerOptions1 = MarkerOptions()
                        .position(LatLng(society.lat, society.long))
                        .title(getString(R.string.label_groceries_will_be_delivered_here))
                        .snippet(title)
                    markerOptions1.setMarkerView(this, markerView1, 100);
                    val nearbyMarker = mMap.addMarker(markerOptions1)
                    nearbyMarker?.tag = society
                    // `!!` throws if the map did not return a marker.
                    mAllMarkersSocietiesList.add(nearbyMarker!!)
                }

                // An empty saList keeps the previous currentSa.
                if (!results!!.saList.isEmpty()) {
                    currentSa = results.saList[0]
                }

                if (areaDetails.isFlatbed)
                    addFlatbedMarker(areaDetails.location, results,areaDetails.isUserDroppingAPin)

                if (areaDetails.isSearchOnboardedSociety && areaDetails.society != null) {
                    addOnBoardedSocietyMarker(areaDetails.society!!)
                }

                // This camera move comes last, so it overrides the goToLocation calls made inside
                // addFlatbedMarker and addOnBoardedSocietyMarker, using the response's zoom flag.
                goToLocation(areaDetails.location, isCameraZoomNeeded = areaDetails.isCameraZoomNeededOnMove)
                mMap.setOnMarkerClickListener (this)
            }
        }
    }

    private fun addOnBoardedSocietyMarker(society: Society) {
        removeFlatBedMarker()
        val title = getFullAddressFromSociety(society)
        val inflater = LayoutInflater.from(this)
        val markerView = inflater.inflate(R.layout.view_onboarded_marker, null)
        val societyNameTextView = markerView.findViewById<TextView>(R.id.society_name)
        societyNameTextView.text = society.societyName
        val markerOptions = MarkerOptions()
            .position(LatLng(society.lat, society.long))
            .title(getString(R.string.label_groceries_will_be_delivered_here))
            .snippet(title)
        markerOptions.setMarkerView(this, markerView, 100);
        // This marker is not stored in mAllMarkersSocietiesList, so the clearing loop in
        // addMarkersToNearByApartments does not remove it.
        val onboardedSocietyMarker = mMap.addMarker(markerOptions)
        onboardedSocietyMarker?.tag = society
        goToLocation(LatLng(society.lat, society.long))
        mMap.setOnMarkerClickListener(this)
        onMarkerClick(onboardedSocietyMarker!!)
    }

}
