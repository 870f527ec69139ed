package com.bralefen.app.v2.address.v2.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.appsflyer.AppsFlyerLib
import com.bralefen.app.App
import com.bralefen.app.BuildConfig
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.utils.RemoteLogger
import com.bralefen.app.v2.address.adapter.BlockAdapter
import com.bralefen.app.v2.address.adapter.FloorAdapter
import com.bralefen.app.v2.address.interface_.OnClickAction
import com.bralefen.app.v2.address.interface_.OnClickFloor
import com.bralefen.app.v2.address.model.AddAddressRequest
import com.bralefen.app.v2.address.model.AddAddressResponse
import com.bralefen.app.v2.address.model.BlockDto
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.v2.adapter.PlacesAutoSuggestAdapter
import com.bralefen.app.v2.address.v2.adapter.SocietyAutoSuggestAdapter
import com.bralefen.app.v2.address.v2.extensions.setAddress1FromAreaDetails
import com.bralefen.app.v2.address.v2.extensions.setAddress1FromSociety
import com.bralefen.app.v2.address.v2.extensions.setAddress2FromAreaDetails
import com.bralefen.app.v2.address.v2.extensions.setAddress2FromCustomerDetails
import com.bralefen.app.v2.address.v2.extensions.setAddress2FromSociety
import com.bralefen.app.v2.address.v2.extensions.setHouseIcon
import com.bralefen.app.v2.address.v2.extensions.setMarkerImage
import com.bralefen.app.v2.address.v2.extensions.setMarkerView
import com.bralefen.app.v2.address.v2.model.AddressPlaces
import com.bralefen.app.v2.address.v2.model.AreaDetails
import com.bralefen.app.v2.address.v2.model.AutocompletePlacesList
import com.bralefen.app.v2.address.v2.model.NearBySocietiesRequest
import com.bralefen.app.v2.address.v2.model.RequestServiceRequest
import com.bralefen.app.v2.address.v2.model.Sa
import com.bralefen.app.v2.address.v2.model.ServiceableAreaRequest
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.address.v2.model.SocietyPlacesInfoResponse
import com.bralefen.app.v2.address.v2.model.SocietyPlacesResponse
import com.bralefen.app.v2.address.v2.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.views.SearchPlacesTooltipView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.torsalix.bb2coreModule.util.AutoCompleteUtils
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * The activity is its own map-ready callback and its own map click, marker click and camera
 * listener; the map, click and camera listeners are registered in loadMapWithConfigs, and the
 * marker listener is registered again each time a marker is added.
 */
@Instrumented
class AddAddressMapActivity : BaseActivity(), OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {
    /**
     * Created in onCreate before setLiveData runs. Every network call goes through it, and each
     * result comes back on a LiveData observed in setLiveData, so call sites never read a result
     * directly.
     */
    lateinit var mAddressViewModel: AddressViewModel
    /**
     * Assigned only in onMapReady, after the asynchronous map load that renderMapFlow starts. Code
     * that can run earlier, such as enableCurrentLocationInMap, turnOnGpsButtonVisibility and
     * onCameraIdle, checks isInitialized first.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Fine location comes first and coarse second; onRequestPermissionsResult reads
     * grantResults[0] and grantResults[1] and needs both to be granted.
     */
    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are not acted on there.
     */
    private val LOCATION_PERMISSION = 111
    /**
     * Minimum trimmed length before place or society suggestions are requested, parsed from a
     * build config string when the activity is constructed. With a threshold of 3, typing "ab"
     * clears the list and typing "abc" starts a search.
     */
    private val SEARCH_THRESHOLD = BuildConfig.PLACES_SEARCH_START_THRESHOLD.toInt()
    /**
     * Request code for the location-settings resolution dialog started in setGpsConnection;
     * onActivityResult acts only on this code.
     */
    private val DIALOGID = 2
    var mCurrentLatLng: LatLng? = null
    /**
     * Marker for the user's saved address, created by addMarker with its view type as an Int tag.
     * addMarker removes the previous one before adding, so only one saved-address marker is drawn
     * at a time.
     */
    private var mCurrentSelectedAddress: Marker? = null
    private lateinit var mPlacesAdapter: PlacesAutoSuggestAdapter
    private lateinit var mSocietiesAdapter: SocietyAutoSuggestAdapter
    /**
     * The same list object is handed to PlacesAutoSuggestAdapter in setUpRecyclerView, so clearing
     * or refilling it here changes what that adapter holds before updateAdapter refreshes it.
     */
    private var mAllPlacesList = ArrayList<AddressPlaces>()
    /**
     * Shared with SocietyAutoSuggestAdapter, which receives this list at construction in
     * setUpAutoSuggestSocieties.
     */
    private var mAllNearBySocietiesList = ArrayList<Society>()
    /**
     * Nearby-society markers from the latest area response; addMarkersToNearByApartments removes
     * them all from the map and empties the list before drawing a new set.
     */
    private var mAllMarkersSocietiesList = ArrayList<Marker>()
    /**
     * First entry of the latest non-empty saList from an area response; a response with an empty
     * saList leaves the previous value. addCurrentAddress sends nothing for a flatbed user while
     * this is null.
     */
    private var currentSa: Sa? = null
    /**
     * Debounce state for place search: each keystroke cancels the pending timer and schedules a
     * new one, so only the last query in a burst is sent; onDestroy cancels whatever is pending.
     */
    private var task: TimerTask? = null
    private var timer: Timer? = null
    /**
     * Pin placed by a map tap, tagged with its AreaDetails. nearBySocietiesRequestBody prefers its
     * position over the saved location when searching apartment names.
     */
    private var mFlatbedMarker: Marker? = null
    /**
     * One random UUID is reused across autocomplete and place-details calls. It is set to null
     * when place details arrive or an area response with results arrives, so the next search
     * creates a fresh one.
     */
    private var sessionToken: String? = null
    /**
     * Holds the tag of the tapped marker, a Society or an AreaDetails, or null after the
     * saved-address marker is chosen. The address button, validateInputs and the 422 confirm
     * dialog all branch on its type.
     */
    private var mSelectedAddress: Any? = null
    private var mSelectedBlock: BlockDto? = null
    private var mSelectedFloor:String?=null
    /**
     * Position of the tapped marker; flatbed and current-address requests and the request-service
     * call take their coordinates from it when set.
     */
    private var mSelectedLocation:LatLng?=null
    /**
     * True only after tapping a flatbed pin whose saList is non-empty; validateInputs and the 422
     * confirm dialog use it to choose the flatbed request builders.
     */
    private var isFlatbedChosen: Boolean = false
    private var chosenAreaNotServiceable: Boolean = false
    /**
     * Read from the "address_viewtype" extra; updateUi acts on 1 (search layout) and 2 (editing
     * layout), and the default -1 makes it do nothing.
     */
    private var addressViewType: Int = -1
    /**
     * Zoom at the start of the last camera move, starting at 18.5, the same zoom goToLocation
     * uses.
     */
    private var previousZoomLevel: Float = 18.5f
    /**
     * Not reassigned in the shown code, so suggestions take the debounced timer path in
     * getPlacesSuggestions.
     */
    private var isNewFlag: Boolean = true
    /**
     * Debounce delay in milliseconds passed to Timer.schedule in getPlacesSuggestions.
     */
    private val DELAY: Long = AutoCompleteUtils.getAutoCompleteNewFlowAPIInterval()
    /**
     * City from the "city_details_item" extra; when present, the search layout centres its first
     * area lookup on it instead of the saved location.
     */
    private var cityDetailsDto: CityDetailsDto? = null
    /**
     * Set at each camera move start to whether a user gesture caused it; onCameraIdle runs an area
     * lookup only when this is true.
     */
    private var isCameraIdleEventNeeded: Boolean = false
    /**
     * Set when the saved-address marker is drawn or tapped; with no mSelectedAddress, it lets the
     * address button update the current address and the 422 dialog resend it.
     */
    private var isCurrentAddressSelectedAgain: Boolean = false
    private var isZooming: Boolean = false
    /**
     * One watcher instance is attached to eight form fields in setTextWatchers, so any edit in any
     * of them reruns validateInputs.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * 0 for an apartment, 1 for an individual house, -1 when nothing is chosen; set when the
     * address button opens the full form and reset by resetFields and resetHouseInfoFields.
     */
    private var chosenAddressType: Int = -1
    /**
     * From the "is_from_registration" extra; when true, onCreate hides the close button.
     */
    private var isFromRegistration: Boolean = false
    /**
     * Loaded from preferences in onCreate and replaced by each successful user-details response;
     * many methods dereference it with !!, so they need it loaded.
     */
    private var user: User? = null

    /**
     * The raw numbers passed to showFullAddressView, setAddressData, addMarker, addAddressMarker
     * and getLayout (3, 5, 6, 7, 8, 9) equal these constants; 6 is handled only by
     * showFullAddressView.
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

    /**
     * These values equal the codes passed to setMarkerImage, setMarkerView and setHouseIcon
     * elsewhere in this class: 100 for onboarded societies, 200 for flatbed pins, 300 for
     * request-service pins.
     */
    object MarkerType {
        const val ONBOARDED_SOCIETY = 100
        const val FLATBED_HOUSE_SOCIETY = 200
        const val REQUEST_SERVICE = 300
    }

    /**
     * Only 3, 5, 7 and 8 reach addMarker; any other type adds no marker, which keeps addMarker's
     * info window from asking getLayout for a type it has no layout for.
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
     * The !! makes a null list throw; onNearbySocietiesResponse passes only non-null results. A
     * non-empty list is copied into the shared list and shown with the current apartment-name
     * text, while an empty one clears the dropdown.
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
     * An answer that arrives after the search box was emptied is dropped, so a cleared box never
     * shows old suggestions again.
     */
    private fun addDataToRecyclerView(autocompletePlacesList: SocietyPlacesResponse?) {
        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.search_text).text.toString().trim())) {
            clearPlacesData()
            return
        }
        mAllPlacesList.clear()
        // Societies are added first with type 2, then places with type 1, so two societies and
        // three places give five rows with the societies on top.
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

        // An answer with no societies and no places clears the list the same way an empty search
        // box does.
        if (mAllPlacesList.size > 0) {
            mPlacesAdapter.updateAdapter(mAllPlacesList, findViewById<TextInputEditText>(R.id.search_text).getText().toString().trim())
        } else {
            clearPlacesData()
        }
    }


    /**
     * With a user-dropped pin, a serviceable area (non-empty saList) gets a delivery pin and an
     * unserviceable one gets a request-service pin; without a dropped pin, the request-service
     * panel is hidden and nothing is drawn.
     */
    private fun addFlatbedMarker(
        society: LatLng?,
        results: AreaDetails,
        isUserDroppingPin: Boolean
    ) {

        // Any previous pin and the saved-address marker are removed first, so at most one tapped
        // pin and no saved-address marker remain on the map.
        if (isUserDroppingPin){
            removeFlatBedMarker()
            removeCurrentAddressMarker()
            if (results.saList.size>0) {
                val markerOptions = MarkerOptions()
                    .position(LatLng(society!!.latitude!!, society.longitude!!))
                    .title(getString(R.string.label_groceries_will_be_delivered_here))
                    .snippet(results.formattedAddress[0].formattedAddress)
                // Code 200 is the value of MarkerType.FLATBED_HOUSE_SOCIETY.
                markerOptions.setMarkerImage(200);
                mFlatbedMarker = mMap.addMarker(markerOptions)
                mFlatbedMarker?.setTag(results)
                // With GPS off, this hides the top GPS layout that currentGpsViewVisibility would
                // otherwise show.
                if (!isGPSEnabled()) {
                    findViewById<ConstraintLayout>(R.id.gps_view_layout_top).visibility = View.GONE
                }
                mMap.setOnMarkerClickListener(this)
                // Calling onMarkerClick directly sets the selection state and panels as if the
                // user had tapped the new pin.
                onMarkerClick(mFlatbedMarker!!)
                // With isCameraZoomNeeded false, goToLocation leaves the camera where it is, so
                // the map does not jump away from where the user tapped.
                goToLocation(society, isCameraZoomNeeded = false)
                showRequestServiceView(false)
                findViewById<RadioGroup>(R.id.apartment_individual_house_radiogroup).clearCheck()
            }else{
                val markerOptions = MarkerOptions()
                    .position(LatLng(society!!.latitude!!, society.longitude!!))
                    .title(getString(R.string.label_selected_address))
                    .snippet(results.formattedAddress[0].formattedAddress)
                // Code 300 is the value of MarkerType.REQUEST_SERVICE; the search layout is
                // restored and the request-service panel is shown with its apartment/house choice.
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
     * Draws the saved address from the user object and makes it the current selection. The info
     * window adapter set here replaces the map's single adapter, so every marker uses this layout
     * until onMarkerClick sets another.
     */
    private fun addMarker(viewType: Int) {
        RemoteLogger.logPositiveFlow("Adding marker for viewType: $viewType")

        removeCurrentAddressMarker()
        // Requires user to be loaded; the snippet is the comma-joined address from
        // getMarkerAddressFromUser.
        val title = getMarkerAddressFromUser(user!!)

        val markerOptions = MarkerOptions()
        markerOptions.position(LatLng(user!!.lat, user!!.long_))
        markerOptions.snippet(title)

        mMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoContents(marker: Marker): View? {
                return null;
            }

            override fun getInfoWindow(marker: Marker): View? {
                // viewType is captured by the adapter; only 3, 5, 7 and 8 arrive here, and
                // getLayout maps each of them to a layout.
                val view = layoutInflater.inflate(getLayout(viewType), null)

                val tvTitle = view.findViewById<TextView>(R.id.iw_title)
                val tvDesc = view.findViewById<TextView>(R.id.iw_desc)

                tvTitle.text = marker.title
                tvDesc.text = marker.snippet

                return view
            }

        })

        // Flatbed types 5 and 7 get image 200 with the info window opened, type 3 gets a custom
        // view with the society name, and type 8 gets image 300 with no title and no opened
        // window.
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

        // Animates to the saved location at the default 18.5 zoom.
        goToLocation(LatLng(user!!.lat, user!!.long_))

        // An Int tag is how onMarkerClick recognises the saved-address marker.
        mCurrentSelectedAddress?.setTag(viewType)
        isCurrentAddressSelectedAgain = true
        // Clearing the selection sends the next address-button tap to the update-current-address
        // branch.
        mSelectedAddress = null
        mMap.setOnMarkerClickListener(this)
    }

    /**
     * Nothing is drawn unless the response carries both results and a location.
     */
    private fun addMarkersToNearByApartments(areaDetails: APIResponseDataProduct<AreaDetails>) {
        val results = areaDetails.results
        if (results != null) {
            // Ends the autocomplete session; the next search creates a new token.
            sessionToken = null
            if (areaDetails.location != null){

                // Only society markers tracked in the list are removed; the flatbed pin and
                // saved-address marker are handled by their own paths.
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
                    // A Society tag makes onMarkerClick treat this marker as a society.
                    nearbyMarker?.tag = society
                    mAllMarkersSocietiesList.add(nearbyMarker!!)
                }

                // currentSa is updated only from a non-empty list, so an unserviceable lookup
                // keeps the last serviceable value.
                if (!results!!.saList.isEmpty()) {
                    currentSa = results.saList[0]
                }

                // isFlatbed is set for lookups from map taps, camera pans and picked places.
                if (areaDetails.isFlatbed)
                    addFlatbedMarker(areaDetails.location, results,areaDetails.isUserDroppingAPin)

                if (areaDetails.isSearchOnboardedSociety && areaDetails.society != null) {
                    addOnBoardedSocietyMarker(areaDetails.society!!)
                }

                // Camera movement follows the flag from the lookup; map taps pass false, so the
                // camera stays put.
                goToLocation(areaDetails.location, isCameraZoomNeeded = areaDetails.isCameraZoomNeededOnMove)
                mMap.setOnMarkerClickListener (this)
            }
        }
    }

    /**
     * Draws a searched or picked onboarded society, removing any flatbed pin first, then centres
     * on it.
     */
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
        val onboardedSocietyMarker = mMap.addMarker(markerOptions)
        onboardedSocietyMarker?.tag = society
        goToLocation(LatLng(society.lat, society.long))
        mMap.setOnMarkerClickListener(this)
        // The simulated tap selects the society: the saved-address form if its id matches the
        // user's addressId, otherwise the editing form for a new address.
        onMarkerClick(onboardedSocietyMarker!!)
    }

    /**
     * Only sends the request; the answer comes back through observerAreaDetails,
     * onAreaDetailsResponse and handleResponse to addMarkersToNearByApartments. That method reads
     * response fields named like these flags (isFlatbed, isUserDroppingAPin,
     * isSearchOnboardedSociety, society, isCameraZoomNeededOnMove) to choose what to draw and
     * whether the camera moves.
     */
    fun checkAreaDetails(location: LatLng, isFlatbed: Boolean = false, isSearchOnboardedSociety: Boolean = false,
                                 society: Society? = null, isUserDroppingPin: Boolean = false, isCameraZoomNeededOnMove : Boolean = true) {
        val serviceableAreaRequest = ServiceableAreaRequest()
        serviceableAreaRequest.latitude = location.latitude
        serviceableAreaRequest.longitude = location.longitude
        mAddressViewModel.getAreaDetails(serviceableAreaRequest, isFlatbed, isSearchOnboardedSociety, society, isUserDroppingPin, isCameraZoomNeededOnMove)
    }

    /**
     * The adapter holds the same list object, so clearing it and passing an empty query empties
     * the suggestions.
     */
    private fun clearPlacesData() {
        mAllPlacesList.clear()
        mPlacesAdapter.updateAdapter(mAllPlacesList, "")
    }

    /**
     * setText("") fires the search watcher, so getPlacesSuggestions runs once more and, when
     * SEARCH_THRESHOLD is above zero, clears the places list.
     */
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
     * Builds an update of the saved flatbed house: fields come from the house form, address type
     * is 1, and coordinates come from the tapped marker or else the saved location.
     */
    private fun currentFlatbedIndividualHouseRequest(sa: Sa, deleteFutureOrders: Boolean = false):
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
            addAddressRequest.latitude = user!!.lat!!
            addAddressRequest.longitude = user!!.long_!!
        }
        addAddressRequest.customerId = user?.id.toString()
        addAddressRequest.isDeleteFutureOrders = deleteFutureOrders
        return addAddressRequest
    }

    /**
     * Flatbed apartment counterpart with address type 0; the floor falls back to the saved floor
     * when no floor was picked, and address1 and address2 come from the manual block and apartment
     * name fields.
     */
    private fun currentFlatbedSocietyRequest(sa: Sa, deleteFutureOrders: Boolean = false):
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

    /**
     * The argument does not change the result; only the GPS provider state decides whether the
     * three GPS layouts show.
     */
    private fun currentGpsViewVisibility(visibilityType: Int) {
        if (isGPSEnabled()) {
            turnOnGpsButtonVisibility(false)
        } else {
            turnOnGpsButtonVisibility(true)
        }
    }

    /**
     * Shows the my-location button only while the GPS provider is on.
     */
    private fun currentLocationVisibility() {
        if (isGPSEnabled()) {
            findViewById<RelativeLayout>(R.id.my_location).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.my_location).visibility = View.GONE
        }
    }

    /**
     * Builds an update of the saved onboarded-society address: society id from the user's
     * addressId, block and floor from the dialogs when picked, else from the saved address. No
     * coordinates are set.
     */
    private fun currentOnBoardedSocietyRequest(deleteFutureOrders: Boolean = false): AddAddressRequest {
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

    /**
     * The lint warning is suppressed because the calling paths check permission first; the blue
     * dot follows the GPS provider state.
     */
    @SuppressLint("MissingPermission")
    private fun enableCurrentLocationInMap() {
        if (this::mMap.isInitialized) {
            mMap.isMyLocationEnabled = isGPSEnabled()
        }
    }

    /**
     * Used for a newly tapped serviceable pin with the house form; coordinates are set only when a
     * marker position was stored, otherwise they stay as AddAddressRequest() leaves them.
     */
    private fun flatbedIndividualHouseRequest(sa: Sa, deleteFutureOrders: Boolean = false): AddAddressRequest {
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

    /**
     * Apartment version for a newly tapped serviceable pin: address type 0, the floor from the
     * floor dialog, the block text from the manual block field and the apartment name as address2.
     */
    private fun flatbedSocietyRequest(sa: Sa, deleteFutureOrders: Boolean = false): AddAddressRequest {
        val addAddressRequest = AddAddressRequest()
        addAddressRequest.isFlatbed = true
        addAddressRequest.saId = sa.saId
        addAddressRequest.societyId = sa.societyId
        addAddressRequest.blockId = sa.blockId
        addAddressRequest.flatNumber = findViewById<EditText>(R.id.flat_number_text).text.trim().toString()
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
     * Maps an address view type to its info window layout: 3 to the onboarded layout, 5 and 7 to
     * the flatbed one, 8 to request service; any other type is logged and returns 0.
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
     * Flatbed types 0 and 1 use the same format, another flatbed type gives an empty string, and
     * non-flatbed addresses use block and society name. For example flatNo "12", address1 "B",
     * address2 "Lake", city "C", state "S", pincode "P" give "12, B, Lake, C, S, P".
     */
    private fun getMarkerAddressFromUser(user: User): String {
        return if (user.isFlatBed) {
            when (user.addressType) {
                0 -> user.flatNo + ", " + user.address1 + ", " + user.address2 + ", " + user.cityname + ", " + user.state + ", " + user.pincode
                1 -> user.flatNo + ", " + user.address1 + ", " + user.address2 + ", " + user.cityname + ", " + user.state + ", " + user.pincode
                else -> ""
            }
        } else {
            user.flatNo + ", " + user.block + ", " + user.societyname + ", " + user.cityname + ", " + user.state + ", " + user.pincode
        }
    }

    /**
     * Runs on every change to the search text. Typing "park" quickly with a 300 ms DELAY cancels
     * three timers and sends one request for "park" 300 ms after the last key; below the threshold
     * the list is cleared instead.
     */
    private fun getPlacesSuggestions() {
        if (TextUtils.isEmpty(sessionToken)) {
            sessionToken = UUID.randomUUID().toString()
        }
        // Cancel any pending search
        timer?.cancel()
        println("TAG1 getPlacesSuggestions " + isNewFlag + " " + DELAY)
        if (findViewById<TextInputEditText>(R.id.search_text).text.toString().trim().length >= SEARCH_THRESHOLD) {
            // The loader hides the suggestion list until the places observer answers or the text
            // drops below the threshold.
            showLocationAnimationLoader()
            if (isNewFlag) {
                // The search keeps the session it was typed in: an area answer meanwhile clears
                // sessionToken.
                val token = sessionToken!!
                // The query is read now, on the main thread; the task itself runs on the timer thread.
                val query = findViewById<TextInputEditText>(R.id.search_text).text.toString().trim()
                // We set up a new timer waiting for (DELAY) milliseconds
                task = object : TimerTask() {
                    override fun run() {
                        println("TAG1 getPlacesSuggestions 1")
                        // We've waited (DELAY) milliseconds and no update.
                        // Let's start our search!
                        mAddressViewModel.getSocietyPlacesAutoSuggest(query, token)
                    }
                }
                // A new Timer is made each time because a cancelled Timer cannot schedule again.
                timer = Timer()
                timer?.schedule(task!!, DELAY)
            } else {
                println("TAG1 getPlacesSuggestions 2")
                mAddressViewModel.getSocietyPlacesAutoSuggest(findViewById<TextInputEditText>(R.id.search_text).text.toString().trim(), sessionToken!!)
            }
        } else {
            clearPlacesData()
        }
    }

    /**
     * Unlike place search there is no debounce: each change at or above the threshold sends one
     * nearby-societies request.
     */
    private fun getSocietiesSuggestions() {
        if (findViewById<AutoCompleteTextView>(R.id.apartment_name_text).text.toString().trim().length >= SEARCH_THRESHOLD) {
            mAddressViewModel.getNearBySocieties(nearBySocietiesRequestBody())
        } else {
            clearSocietiesData()
        }
    }

    /**
     * Does nothing for a null location or when no zoom is needed; otherwise it sets zoom 18.5,
     * animated by default or instantly when isAnimateEnabled is false.
     */
    private fun goToLocation(result: LatLng?, isAnimateEnabled: Boolean = true, isCameraZoomNeeded: Boolean = true) {
        result?.let {
            if (isCameraZoomNeeded) {
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(it, 18.5f)
                if (isAnimateEnabled) {
                    mMap.animateCamera(cameraUpdate)
                } else {
                    mMap.moveCamera(cameraUpdate)
                }
            }
        }
    }

    /**
     * Called from the address button when the saved-address marker is the selection.
     */
    private fun handleExistingAddressUpdate() {
        // Nothing is sent for a non-existing user.
        if (isExistingUser()) {
            addCurrentAddress()
        }
    }

    private fun addCurrentAddress(deleteFutureOrders: Boolean = false) {
        // For flatbed users nothing is sent when currentSa is null or addressType is neither 0
        // nor 1.
        if (user!!.isFlatBed) {
            // Address type 0 is a society, 1 an individual house
            if (user?.addressType == 0 && currentSa != null) {
                mAddressViewModel.addAddress(currentFlatbedSocietyRequest(currentSa!!, deleteFutureOrders))
            } else if (user?.addressType == 1 && currentSa != null) {
                mAddressViewModel.addAddress(currentFlatbedIndividualHouseRequest(currentSa!!, deleteFutureOrders))
            }
        } else {
            // Non-flatbed users always send the onboarded-society update built from saved fields
            // and dialog picks.
            mAddressViewModel.addAddress(currentOnBoardedSocietyRequest(deleteFutureOrders))
        }
    }

    /**
     * Reads the stored user from preferences on every call rather than the user field;
     * onUserDetailsResponse keeps the two in step.
     */
    private fun isExistingUser(): Boolean {
        val user = SharedPrefSettings.getPreferences.fetchUserData()
        return user?.customerAddressId != null
    }

    /**
     * Only the GPS provider counts, so a device with only network location reports false and the
     * GPS prompts stay visible.
     */
    private fun isGPSEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Both coarse and fine location must be granted; either one alone gives false.
     */
    private fun isLocationPermissionGranted(): Boolean {
        val locationCoarsePermissionStatus = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val locationFinePermissionStatus = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        return locationCoarsePermissionStatus == PackageManager.PERMISSION_GRANTED && locationFinePermissionStatus == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Zoom is bounded to 16–20, which keeps the 18.5 used by goToLocation in range. The marker
     * click listener is not set here; each marker-adding path sets it.
     */
    private fun loadMapWithConfigs() {
        mMap.setMinZoomPreference(16f)
        mMap.setMaxZoomPreference(20f)
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isMyLocationButtonEnabled = false

        mMap.setOnMapClickListener(this)
        mMap.setOnCameraIdleListener(this)
        mMap.setOnCameraMoveStartedListener(this)
    }

    /**
     * onCreate calls it with the default false, so the search tooltip is not tried from here at
     * start-up.
     */
    private fun loadUI(isPermissionFailed: Boolean = false) {
        renderMapFlow()
        if (isPermissionFailed) {
            renderSearchFlow()
        }
    }

    /**
     * Position comes from the tapped pin, else from the saved location for existing users, else it
     * is not set; the key is the trimmed apartment-name text.
     */
    private fun nearBySocietiesRequestBody(): NearBySocietiesRequest {
        val nearBySocietiesRequest = NearBySocietiesRequest()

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

    /**
     * Requires a block picked from the blocks dialog, since mSelectedBlock is dereferenced with
     * !!; the society id comes from the tapped society rather than the saved address.
     */
    private fun onBoardedSocietyRequest(society: Society, isCancelAllOrders: Boolean = false): AddAddressRequest {
        val addAddressRequest = AddAddressRequest()
        addAddressRequest.isFlatbed = false
        addAddressRequest.societyId = society.societyID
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

    /**
     * Refreshes the GPS layouts, then loads the map asynchronously; onMapReady continues the
     * start-up.
     */
    private fun renderMapFlow() {
        currentGpsViewVisibility(1)

        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    /**
     * The tooltip appears only when the search layout is visible, GPS is off, the tooltip has not
     * been shown before and the activity is not finishing.
     */
    private fun renderSearchFlow() {
        if (findViewById<ConstraintLayout>(R.id.map_search_layout).isVisible && !isGPSEnabled()) {
            val searchPlacesTooltipView = SearchPlacesTooltipView(this)
            if (!searchPlacesTooltipView.isTooltipShown() && !isFinishing) {
                searchPlacesTooltipView.showToolTip(findViewById<RelativeLayout>(R.id.search_view))
            }
        }
    }

    /**
     * The lint warning is suppressed because callers reach this after the permission and settings
     * checks. It asks for one high-accuracy fix that expires after 10 seconds.
     */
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
        // Cancels the pending fallback on a fix, then checks the area at the fixed location.
        val locationCallback = RequestCurrentLocationCallback(timeOutHandler, timeOutCallback, this)
        // Looper.myLooper() delivers the callback on the calling thread's looper; the callers run
        // on the main thread.
        fusedLocationProviderClient?.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.myLooper()
        )

        // If no fix arrives within 10 seconds, the posted fallback shows a toast and tries the
        // search tooltip.
        timeOutHandler.postDelayed(timeOutCallback, 1000 * 10)
    }

    /**
     * Maps the request-service radio choice to 0 for apartment or 1 for house, with -1 when
     * neither is checked; the radio listener keeps the button disabled in that case.
     */
    private fun requestServiceOperation() {
        val selectedId: Int =
            findViewById<RadioGroup>(R.id.apartment_individual_house_radio_group_request_service).checkedRadioButtonId

        var viewType = -1
        if (selectedId == R.id.apartment_radio_request_service) {
            viewType = 0
        } else if (selectedId == R.id.individual_house_radio_request_service) {
            viewType = 1
        }
        val requestServiceRequest = RequestServiceRequest()
        requestServiceRequest.addressType = viewType
        if (mSelectedLocation != null) {
            requestServiceRequest.latitude = mSelectedLocation?.latitude!!
            requestServiceRequest.longitude = mSelectedLocation?.longitude!!
        }

        mAddressViewModel.addToRequestService(requestServiceRequest)
    }

    /**
     * Clears the whole selection, including the chosen marker and location.
     */
    private fun resetFields() {
        mSelectedAddress = null
        chosenAddressType = -1
        mSelectedBlock = null
        mSelectedFloor = null
        mSelectedLocation = null
    }

    /**
     * Keeps mSelectedAddress and mSelectedLocation and clears only the block, floor and
     * address-type choices, so a new tap starts with an empty form.
     */
    private fun resetHouseInfoFields() {
        mSelectedBlock = null
        mSelectedFloor = null
        chosenAddressType = -1
    }

    /**
     * setAddressTypeSpecificUI(1) only sends an area request, and mMap.clear() runs before the
     * answer arrives, so the fresh markers drawn from that answer survive the clear.
     */
    private fun resetView() {
        setViews(1)
        setAddressTypeSpecificUI(1)
        mMap.clear()
        showFullAddressView(9)
        showRequestServiceView(false)
        renderSearchFlow()
        resetFields()
        findViewById<RelativeLayout>(R.id.layout_location_tip).isVisible = true
    }

    /**
     * Prefills the form from the saved user for types 3, 5 and 7, shows the request-service view
     * without its choices for 8, and then draws the saved-address marker.
     */
    @SuppressLint("SetTextI18n")
    private fun setAddressData(viewType: Int) {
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
                findViewById<TextView>(R.id.address1).text =
                    TextUtils.concat(user!!.flatNo, ", ", user!!.address1, ", ", user!!.address2)
                findViewById<TextView>(R.id.address2).setAddress2FromCustomerDetails(user)
                findViewById<View>(R.id.view_request_service).isVisible = false

                addAddressMarker(5)
            }

            7 -> {
                findViewById<View>(R.id.address_root_layout).isVisible = true
                findViewById<ImageView>(R.id.ic_apartment).setHouseIcon(200)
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

    /**
     * Without permission it asks for it and continues in onRequestPermissionsResult. With
     * permission it checks location settings: success starts a single fix and the my-location UI,
     * a resolvable failure shows the system dialog answered in onActivityResult, and other status
     * codes are not acted on.
     */
    private fun setGpsConnection() {

        if (this.isLocationPermissionGranted()) {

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
            var result = LocationServices.getSettingsClient(applicationContext).checkLocationSettings(mLocationSettingsRequestBuilder.build())
            result.addOnCompleteListener { task ->
                try {
                    task.getResult(ApiException::class.java)
                    requestCurrentLocation()
                    enableCurrentLocationInMap()
                    currentLocationVisibility()

                } catch (ex: ApiException) {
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
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, LOCATION_PERMISSION)
        }
    }

    /**
     * Type 1 starts the search layout's first area lookup; type 2 prefills the saved address for
     * existing users. Either way the address button is then labelled for adding or updating and
     * disabled until validateInputs or a radio choice enables it.
     */
    private fun setAddressTypeSpecificUI(addressActionType: Int) {
        when (addressActionType) {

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
                        // A customerAddressId of exactly 999 selects the request-service view (8);
                        // any other value selects the onboarded apartment view (3).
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

        // The button starts disabled even for an existing address, so it is enabled only after the
        // user changes something.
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


    /**
     * Each listener is a SingleClickListener subclass; the actions are listed per view below.
     */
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


                // The floor range comes from the picked block when there is one, else from the
                // saved address.
                if (mSelectedBlock != null) {
                    showFloorPopUp(mSelectedBlock)
                } else {
                    showFloorPopUp(null)
                }

            }
        })



        findViewById<EditText>(R.id.block_number_text).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {


                // Blocks come from the tapped society, or from the saved society for an existing
                // user with no tap; a tapped flatbed pin opens no blocks dialog.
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




        // With a Society selected, an onboarded address is sent. With a flatbed pin, the first tap
        // opens the full form for the chosen radio and the next sends the flatbed request. With no
        // selection, the saved address is updated.
        findViewById<AppCompatButton>(R.id.address_action).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(v: View?) {

                if (mSelectedAddress != null) {
                    if (mSelectedAddress is Society) {

                        if (mSelectedAddress != null) {
                            mAddressViewModel.addAddress(
                                onBoardedSocietyRequest(mSelectedAddress as Society)
                            )
                        }

                    } else if (mSelectedAddress is AreaDetails) {

                        if (this@AddAddressMapActivity.findViewById<ConstraintLayout>(R.id.full_address_layout).visibility == View.VISIBLE) {
                            if (mSelectedAddress != null) {
                                val societyAddress: Sa =
                                    (mSelectedAddress as AreaDetails).saList[0]

                                // A chosenAddressType still at -1 sends nothing.
                                if(chosenAddressType == 0)
                                    mAddressViewModel.addAddress(
                                        flatbedSocietyRequest(societyAddress))
                                else if(chosenAddressType == 1)
                                    mAddressViewModel.addAddress(
                                        flatbedIndividualHouseRequest(societyAddress)
                                    )

                            }
                        } else {
                            // Disabled until validateInputs finds every field of the newly opened
                            // form filled.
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
                    handleExistingAddressUpdate()
                }
            }
        })


    }

    /**
     * Each observer is bound to the activity's lifecycle, and every handler acts only on status
     * code 200; other codes are ignored here.
     */
    private fun setLiveData() {

        mAddressViewModel.observeUserDetails().observe(this, androidx.lifecycle.Observer { data ->
            onUserDetailsResponse(this, data)
        })

        mAddressViewModel.observerAreaDetails().observe(this, androidx.lifecycle.Observer { data ->
            onAreaDetailsResponse(this, data)
        })

        mAddressViewModel.observerNearBySocietyDetails().observe(this, androidx.lifecycle.Observer { data ->
            onNearbySocietiesResponse(this, data)
        })

        // A successful answer hides the loader before the rows are added, so the list becomes
        // visible again.
        mAddressViewModel.observerPlacesAutoSuggest().observe(
            this,
            androidx.lifecycle.Observer { data ->
                if(data.statusCode == 200) {
                    hideLocationAnimationLoader()
                    addDataToRecyclerView((data.data as APIResponseDataProduct<*>?)?.results as SocietyPlacesResponse?)
                }
            })


        // A picked place answers with either an onboarded society, drawn and selected at once, or
        // a plain place, looked up as a flatbed area with the default camera zoom.
        mAddressViewModel.observerPlaceDetails().observe(
            this,
            androidx.lifecycle.Observer { data ->
                if(data.statusCode == 200) {
                    sessionToken = null
                    if (((data.data as APIResponseDataProduct<*>?)?.results
                                    as SocietyPlacesInfoResponse?
                            )?.society != null) {

                        addOnBoardedSocietyMarker(
                            ((data.data as APIResponseDataProduct<*>?)?.results
                                    as SocietyPlacesInfoResponse?)?.society!!
                        )
                    } else if (((data.data as APIResponseDataProduct<*>?)?.results
                                    as SocietyPlacesInfoResponse?)?.place != null) {

                        checkAreaDetails(
                            LatLng(((data.data as APIResponseDataProduct<*>?)?.results
                                    as SocietyPlacesInfoResponse?)?.place!!.latitude,
                                ((data.data as APIResponseDataProduct<*>?)?.results
                                        as SocietyPlacesInfoResponse?)?.place!!.longitude
                            ),
                            true
                        )

                    }
                }
            })

        // An empty block list shows a toast instead of the dialog.
        mAddressViewModel.observeBlocksList().observe(
            this,
            androidx.lifecycle.Observer { data ->
                if (data.statusCode == 200 ) {
                    if(data.data!!.isEmpty()){
                        displayToast("No blocks found for the selected society")
                    }else {
                        data.data?.let { showBlocksDialog(it) }
                    }
                }
            })

        mAddressViewModel.observeRequestService().observe(this,
            androidx.lifecycle.Observer { data ->
                onRequestServiceResponse(this, data)
            })

        mAddressViewModel.observeAddAddress().observe(this,
            androidx.lifecycle.Observer { data ->
                onAddAddressResponse(this, data)
            })
    }

    /**
     * Search mode: search bar visible, toolbar and address panel hidden.
     */
    private fun setSearchBarView(){
        findViewById<AppBarLayout>(R.id.bar_layout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.map_search_layout).visibility = View.VISIBLE

        findViewById<View>(R.id.address_root_layout).visibility = View.GONE
        currentLocationVisibility()
        currentGpsViewVisibility(1)
    }

    /**
     * Editing mode: toolbar titled "Delivery Address" shown, search bar hidden.
     */
    private fun setToolbarView(){
        findViewById<AppBarLayout>(R.id.bar_layout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.map_search_layout).visibility = View.GONE
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolBarTitle = findViewById<TextView>(R.id.toolbar_title)

        setToolBarDataAddress(toolbar, toolBarTitle, "Delivery Address")
        currentLocationVisibility()
        currentGpsViewVisibility(2)
    }

    /**
     * The search watcher fires on programmatic changes too, including the setText("") in
     * clearSearchView.
     */
    private fun setTextWatchers(){
        findViewById<TextInputEditText>(R.id.search_text).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               getPlacesSuggestions()
            }

            // Text shorter than the threshold hides the loader that getPlacesSuggestions may have
            // shown on the previous keystroke.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.length < SEARCH_THRESHOLD)
                        hideLocationAnimationLoader()
                }
            }
        })

        // apartment_name_text has two watchers: this one for suggestions and the shared one below
        // for validation.
        findViewById<AutoCompleteTextView>(R.id.apartment_name_text).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                getSocietiesSuggestions()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The setText calls in showFullAddressView and setAddressData fire this watcher too, so
        // the button state is recomputed while the form is prefilled.
        textWatcher = object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputs()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        }

        findViewById<EditText>(R.id.block_number_manual_text).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.floor_number_text).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.flat_number_text).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.block_number_text).addTextChangedListener(textWatcher)
        findViewById<AutoCompleteTextView>(R.id.apartment_name_text).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.house_name_text).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.address_line_1_text).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.address_line_2_text).addTextChangedListener(textWatcher)

        val apartmentRadioGroup: RadioGroup =
            findViewById(R.id.apartment_individual_house_radio_group_request_service)

        // The request-service button is enabled only while one of its two radios is checked;
        // clearCheck in addFlatbedMarker disables it again.
        apartmentRadioGroup.setOnCheckedChangeListener { group, i ->
            if (group.checkedRadioButtonId == R.id.apartment_radio_request_service || group.checkedRadioButtonId == R.id.individual_house_radio_request_service)
                changeButtonStatus(findViewById(R.id.request_service), true)
            else
                changeButtonStatus(findViewById(R.id.request_service), false)
        }

        val individualApartmentRadioGroup: RadioGroup = findViewById(R.id.apartment_individual_house_radiogroup)
        // The address button is enabled as soon as the apartment or house radio is checked under a
        // tapped flatbed pin.
        individualApartmentRadioGroup.setOnCheckedChangeListener { group, i ->
            if (group.checkedRadioButtonId == com.bralefen.android.hybrid.R.id.apartment_radio || group.checkedRadioButtonId == R.id.individual_house_radio)
                changeButtonStatus(findViewById(R.id.address_action), true)
            else
                changeButtonStatus(findViewById(R.id.address_action), false)
        }
    }

    /**
     * Picking a society from the apartment-name dropdown runs the same lookup as a society picked
     * from search.
     */
    private fun setUpAutoSuggestSocieties() {
        mSocietiesAdapter = SocietyAutoSuggestAdapter(
            this,
            R.layout.place_search_item_layout,
            mAllNearBySocietiesList,
            object: SocietyAutoSuggestAdapter.OnClickAction{
                override fun onClickSociety(society: Society) {
                    addOnboardedSocietyBySearch(society)
                }

            })

        findViewById<AutoCompleteTextView>(R.id.apartment_name_text).setAdapter(mSocietiesAdapter)
    }

    /**
     * A place row fetches place details in the current session, creating a token if none exists; a
     * society row skips details and looks up the area directly. Both clear the search first.
     */
    private fun setUpRecyclerView(){
        val offset = RecyclerviewOffset(
            this, R.dimen.margin_zero
        )
        findViewById<RecyclerView>(R.id.suggestions_rv).addItemDecoration(offset)

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.suggestions_rv).layoutManager = linearLayoutManager


        mPlacesAdapter = PlacesAutoSuggestAdapter(this, mAllPlacesList, object :PlacesAutoSuggestAdapter.OnClickAction{
            override fun onClickPlaceSuggestion(place: AutocompletePlacesList) {
                clearPlacesData()
                clearSearchView()
                if (TextUtils.isEmpty(sessionToken))
                    sessionToken = UUID.randomUUID().toString()
                mAddressViewModel.getPlaceDetails(place.placeId, sessionToken!!)
            }

            override fun onClickSociety(society: Society) {
                clearPlacesData()
                clearSearchView()
                addOnboardedSocietyBySearch(society)
            }

        })

        findViewById<RecyclerView>(R.id.suggestions_rv).adapter = mPlacesAdapter
    }

   /**
    * 1 selects search mode and 2 editing mode; other values change nothing.
    */
   private fun setViews(viewType : Int){
        when (viewType) {
            1 -> {
                setSearchBarView()
            }
            2 -> {
                setToolbarView()
            }
        }

    }

    /**
     * Stores the user in preferences and the field. A response with apiType 4 tracks the event,
     * opens home in a new task, closes this screen and asks for flatbed status; any other response
     * shows the one-time onboarding guide or runs updateUi.
     */
    private fun onUserDetailsResponse(activity : AddAddressMapActivity, data: APIResponseData<User?>) {
        if (data.statusCode == 200) {
            data.data?.let {userDetails ->
                SharedPrefSettings.getPreferences.storeUserData(userDetails)
                activity.user = userDetails
                if (data.data!!.apiType == 4){
                    activity.trackAddAddressEvent(userDetails.cityname, userDetails.societyname)
                    val intent = Intent(activity, HomeActivity::class.java)
                    intent.putExtra("is_from_registration", true)
                    intent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.redirectToHomePage(
                        activity,
                        intent,
                        true
                    )
                    activity.hideKeyboard(activity)
                    activity.finish()
                    // Runs after finish(), reading the cityID just stored; the !! requires it to
                    // be present.
                    activity.mAddressViewModel.getFlatbedStatus(activity.user?.cityID!!.toInt())
                } else {
                    if (!SharedPrefSettings.getPreferences.fetchOnboardingData())
                        activity.showOnboardGuideDialog()
                    else
                        activity.updateUi()
                }
            }
        }
    }

    /**
     * A successful answer with a payload goes to handleResponse; other answers draw nothing.
     */
    private fun onAreaDetailsResponse(activity : AddAddressMapActivity, data: APIResponseData<APIResponseDataProduct<AreaDetails>>){
        if (data.statusCode == 200) {
            val payload = data.data
            payload?.let {
                activity.handleResponse(it)
            }
        }
    }

    /**
     * Only a payload with non-null results reaches the dropdown.
     */
    private fun onNearbySocietiesResponse(activity : AddAddressMapActivity, data: APIResponseData<APIResponseDataProduct<ArrayList<Society>>>){
        if (data.statusCode == 200) {
            val payload = data.data
            payload?.let {
                payload.results?.let { results ->
                    activity.addDataSocietiesAutoCompleteTextView(results)
                }
            }

        }
    }

    /**
     * Status 422 reopens the request through a confirm dialog carrying the original request; 403
     * shows a one-button dialog and refetches the user once it is dismissed; any other status
     * refetches the user and shows a success toast.
     */
    private fun onRequestServiceResponse(activity : AddAddressMapActivity, data: APIResponseData<APIResponseDataProduct<AddAddressResponse>>){
        if (data.statusCode == 200) {
            val payload = data.data
            when (payload?.status) {
                422 -> {
                    activity.showProductAvailabilityDialogForRequestService(
                        data.data!!.results?.title,
                        data.data?.results?.message,
                        false,
                        true,
                        data.data?.requestServiceRequest!!
                    )
                }
                403 -> {
                    val dialog = activity.getCommonDialogWithoutImageSingleButton(
                        activity,
                        data.data!!.results?.title,
                        data.data?.results?.message,
                        true
                    )
                    dialog.findViewById<Button>(R.id.dialog_button_confirm).text =
                        activity.resources.getString(R.string.ok_text_uppercase)
                    dialog.findViewById<Button>(R.id.dialog_button_confirm).setOnClickListener { view ->
                        dialog.dismiss()
                    }
                    // Refetching with 4 as the last argument happens on every dismissal, whether
                    // by the button or otherwise.
                    dialog.setOnDismissListener { di ->
                        activity.mAddressViewModel.fetchUserDetails(
                            activity.user?.id.toString(),
                            activity.user?.mobile.toString(),
                            true,
                            4
                        )
                    }
                    dialog.show()

                }
                else -> {
                    activity.mAddressViewModel.fetchUserDetails(
                        activity.user?.id.toString(),
                        activity.user?.mobile.toString(),
                        true,
                        4
                    )
                    activity.displayToast(activity.resources.getString(R.string.new_user_request_service_success_msg))
                }
            }
        }
    }

    /**
     * Same handling as the request-service answer, except that 422 opens
     * showProductAvailabilityDialog, which resends the address itself.
     */
    private fun onAddAddressResponse(activity : AddAddressMapActivity, data: APIResponseData<APIResponseDataProduct<AddAddressResponse>>){
        if (data.statusCode == 200) {
            val payload = data.data
            when (payload?.status) {
                422 -> {
                    activity.showProductAvailabilityDialog(
                        data.data!!.results?.title,
                        data.data?.results?.message,
                        false,
                        true
                    )
                }
                403 -> {
                    val dialog = activity.getCommonDialogWithoutImageSingleButton(
                        activity,
                        data.data!!.results?.title,
                        data.data?.results?.message,
                        true
                    )
                    dialog.findViewById<Button>(R.id.dialog_button_confirm).text =
                        activity.resources.getString(R.string.ok_text_uppercase)
                    dialog.findViewById<Button>(R.id.dialog_button_confirm).setOnClickListener { view ->
                        dialog.dismiss()
                    }
                    dialog.setOnDismissListener { di ->
                        activity.mAddressViewModel.fetchUserDetails(
                            activity.user?.id.toString(),
                            activity.user?.mobile.toString(),
                            true,
                            4
                        )
                    }
                    dialog.show()

                }
                else -> {
                    activity.mAddressViewModel.fetchUserDetails(
                        activity.user?.id.toString(),
                        activity.user?.mobile.toString(),
                        true,
                        4
                    )
                    activity.displayToast(activity.resources.getString(R.string.new_user_address_success_msg))
                }
            }
        }
    }

    /**
     * Picking a block writes its name and keeps the BlockDto. With saved block "B", picking "C"
     * clears the floor, while picking "B" keeps it.
     */
    private fun showBlocksDialog(blocksList: ArrayList<BlockDto>) {
        val blockPopUp = Dialog(this)
        blockPopUp.setContentView(R.layout.ui_revamp_blocks_dialog)
        val onClickAction: OnClickAction = object : OnClickAction {
            override fun onClickBlock(blockDto: BlockDto, position: Int) {
                val blockNumberText = findViewById<EditText>(R.id.block_number_text)
                blockNumberText.setText(blockDto.block)
                mSelectedBlock = blockDto
                // A different block invalidates the chosen floor
                if (blockNumberText.text.toString().trim() != user?.block.toString().trim()) {
                    val floorNumberText = findViewById<EditText>(R.id.floor_number_text)
                    floorNumberText.setText("")
                    mSelectedFloor = null
                }
                blockPopUp.dismiss()
            }
        }
        val blocksAdapter = BlockAdapter(App.context, blocksList, onClickAction)
        val blocksDialogTitle = blockPopUp.findViewById<TextView>(R.id.blocks_dialog_title)
        blocksDialogTitle.text = resources.getString(R.string.select_block_label)
        val addViewDecor: RecyclerView.ItemDecoration =
            RecyclerviewOffset(applicationContext, R.dimen.margin_zero)
        blockPopUp.findViewById<RecyclerView>(R.id.blocks_recycler).addItemDecoration(addViewDecor)
        val blocksRecyclerView = blockPopUp.findViewById<RecyclerView>(R.id.blocks_recycler)
        val blocksLayoutManager: LinearLayoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        blocksRecyclerView.layoutManager = blocksLayoutManager
        blocksRecyclerView.adapter = blocksAdapter
        blockPopUp.show()
    }

    /**
     * Lists every floor from the minimum to the maximum inclusive, so min 0 and max 3 give "0",
     * "1", "2", "3". When both are 0, no dialog opens, and min above max opens an empty one.
     */
    private fun showFloorPopUp(
        block: BlockDto?,
    ) {
        val floorPopUp = Dialog(this)
        floorPopUp.setContentView(R.layout.ui_revamp_blocks_dialog)
        val floorList: ArrayList<String> = ArrayList()
        // The block's bounds override the saved ones; the saved ones are dereferenced with !!, so
        // they must exist when no block bound is given.
        val startFloor: Int = block?.minFloor?.toInt() ?: user?.minFloor!!.toInt()
        val endFloor: Int = block?.maxFloor?.toInt() ?: user?.maxFloor!!.toInt()
        if (endFloor == 0 && startFloor == 0) return
        var i = startFloor
        while (i <= endFloor) {
            floorList.add(i.toString())
            i++
        }
        val onClickFloor = object : OnClickFloor {
            override fun onClickFloor(floor: String, position: Int) {
                val floorNumberText = findViewById<EditText>(R.id.floor_number_text)
                floorNumberText.setText(floor)
                mSelectedFloor = floor
                floorPopUp.dismiss()
            }
        }
        val floorAdapter = FloorAdapter(this, floorList, onClickFloor)
        val floorDialogTitle = floorPopUp.findViewById<TextView>(R.id.blocks_dialog_title)
        floorDialogTitle.text = resources.getString(R.string.select_floor_label)
        val addViewDecor: RecyclerView.ItemDecoration =
            RecyclerviewOffset(this, R.dimen.margin_zero)
        floorPopUp.findViewById<RecyclerView>(R.id.blocks_recycler).addItemDecoration(addViewDecor)
        val floorRecyclerView = floorPopUp.findViewById<RecyclerView>(R.id.blocks_recycler)
        val floorLayoutManager: LinearLayoutManager =
            LinearLayoutManager(this@AddAddressMapActivity, LinearLayoutManager.VERTICAL, false)
        floorRecyclerView.layoutManager = floorLayoutManager
        floorRecyclerView.adapter = floorAdapter
        floorPopUp.show()
    }

    /**
     * Types 3 and 6 show the onboarded form, 5 the house form and 7 the apartment form with a
     * manual block field; any other type, such as 9, hides the form. Fields are cleared, so
     * callers that prefill must call setAddressData afterwards.
     */
    private fun showFullAddressView(type: Int) {
        val fullAddressLayout = findViewById<ConstraintLayout>(R.id.full_address_layout)
        fullAddressLayout.visibility = View.VISIBLE
        when (type) {
            3 -> {
                val houseImage = findViewById<ImageView>(R.id.ic_apartment)
                houseImage.setHouseIcon(100)
                findViewById<ConstraintLayout>(R.id.view_onboarded_full_address_layout).visibility =
                    View.VISIBLE
                findViewById<TextInputLayout>(R.id.block_number_layout).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.block_number_text_layout).visibility = View.GONE
                findViewById<TextInputLayout>(R.id.apartment_name_layout).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.view_individual_full_address_layout).visibility =
                    View.GONE
                findViewById<EditText>(R.id.flat_number_text).setText("")
                findViewById<EditText>(R.id.block_number_text).setText("")
                findViewById<EditText>(R.id.floor_number_text).setText("")
            }
            6 -> {
                val houseImage = findViewById<ImageView>(R.id.ic_apartment)
                houseImage.setHouseIcon(100)
                findViewById<ConstraintLayout>(R.id.view_onboarded_full_address_layout).visibility =
                    View.VISIBLE
                findViewById<TextInputLayout>(R.id.block_number_layout).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.block_number_text_layout).visibility = View.GONE
                findViewById<TextInputLayout>(R.id.apartment_name_layout).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.view_individual_full_address_layout).visibility =
                    View.GONE
                findViewById<EditText>(R.id.flat_number_text).setText("")
                findViewById<EditText>(R.id.block_number_text).setText("")
                findViewById<EditText>(R.id.floor_number_text).setText("")
            }
            5 -> {
                val houseImage = findViewById<ImageView>(R.id.ic_apartment)
                houseImage.setHouseIcon(200)
                findViewById<ConstraintLayout>(R.id.view_onboarded_full_address_layout).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.view_individual_full_address_layout).visibility =
                    View.VISIBLE
                findViewById<EditText>(R.id.house_name_text).setText("")
                findViewById<EditText>(R.id.address_line_1_text).setText("")
                findViewById<EditText>(R.id.address_line_2_text).setText("")
            }
            7 -> {
                val houseImage = findViewById<ImageView>(R.id.ic_apartment)
                houseImage.setHouseIcon(200)
                findViewById<ConstraintLayout>(R.id.view_onboarded_full_address_layout).visibility =
                    View.VISIBLE
                findViewById<TextInputLayout>(R.id.apartment_name_layout).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.block_number_layout).visibility = View.GONE
                findViewById<TextInputLayout>(R.id.block_number_text_layout).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.view_individual_full_address_layout).visibility =
                    View.GONE
                findViewById<EditText>(R.id.flat_number_text).setText("")
                findViewById<EditText>(R.id.block_number_text).setText("")
                findViewById<EditText>(R.id.floor_number_text).setText("")
                findViewById<AutoCompleteTextView>(R.id.apartment_name_text).setText("")
                findViewById<EditText>(R.id.block_number_manual_text).setText("")
            }
            else -> {
                fullAddressLayout.visibility = View.GONE
            }
        }
    }
    /**
     * The shown flag is stored as soon as the guide opens, so it appears once; updateUi runs from
     * the fragment's onClickGotIt callback.
     */
    private fun showOnboardGuideDialog() {
        val addressOnboardingFragment = AddressOnboardingFragment(object : AddressOnboardingFragment.DialogDismiss{

            override fun onClickGotIt() {
                updateUi()
            }

        })
        addressOnboardingFragment.show(supportFragmentManager, "")
        SharedPrefSettings.getPreferences.storeOnboardingData(true)
    }


    /**
     * A Society fills the header and hides the apartment/house choice; an AreaDetails does so only
     * when serviceable and shows the choice; anything else changes nothing.
     */
    private fun showPartialAddressView(miscData: Any?) {
        when (miscData) {
            is Society -> {
                findViewById<View>(R.id.address_root_layout).visibility = View.VISIBLE
                removeFlatBedMarker()
                showRequestServiceView(false)
                findViewById<TextView>(R.id.address1).setAddress1FromSociety(miscData)
                findViewById<TextView>(R.id.address2).setAddress2FromSociety(miscData)
                findViewById<ImageView>(R.id.ic_apartment).setHouseIcon(100)
                currentGpsViewVisibility(2)
                findViewById<View>(R.id.apartment_individual_house_radio_layout).visibility = View.GONE
            }
            is AreaDetails -> {
                if (miscData.saList.isNotEmpty()) {
                    findViewById<View>(R.id.address_root_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.address1).setAddress1FromAreaDetails(miscData)
                    findViewById<TextView>(R.id.address2).setAddress2FromAreaDetails(miscData)
                    findViewById<ImageView>(R.id.ic_apartment).setHouseIcon(200)
                    currentGpsViewVisibility(2)
                    findViewById<View>(R.id.apartment_individual_house_radio_layout).visibility = View.VISIBLE
                }
            }
            else -> {
            }
        }
    }

    /**
     * Confirming resends the pending address with future orders deleted, then clears the cart and
     * closes the dialog. The branch order matters: a saved-address update comes first, then a
     * flatbed pin, and anything else is treated as a Society.
     */
    private fun showProductAvailabilityDialog(
        title: String?,
        body: String?,
        isDismiss: Boolean,
        isCancelAllOrders: Boolean,
    ) {
        val builder =
            getCommonDialogWithoutImage(this, title, body, isDismiss, isCancelAllOrders)
        builder.findViewById<Button>(R.id.dialog_button_confirm)
            .setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (isCurrentAddressSelectedAgain && mSelectedAddress == null) {
                        addCurrentAddress(deleteFutureOrders = true)
                    } else if (isFlatbedChosen) {
                        // The first saList entry is used, as in the address button branch.
                        val sa: Sa = (mSelectedAddress as AreaDetails).saList[0]
                        if (chosenAddressType == 0) {
                            mAddressViewModel.addAddress(flatbedSocietyRequest(sa,
                                deleteFutureOrders = true))
                        } else {
                            mAddressViewModel.addAddress(
                                flatbedIndividualHouseRequest(sa, deleteFutureOrders = true))
                        }
                    } else {
                        mAddressViewModel.addAddress(onBoardedSocietyRequest(
                            mSelectedAddress as Society,
                            isCancelAllOrders = true))
                    }
                    mAddressViewModel.clearAllCartProducts()
                    builder.dismiss()
                }
            })
        // The holder lets the cancel listener reach the dialog through its element field.
        val builderRef = Ref.ObjectRef<Dialog>()
        builderRef.element = builder
        builder.findViewById<AppCompatButton>(R.id.dialog_button_cancel)
            .setOnClickListener(ProductAvailabilityDialogClickListener(builderRef))
        builder.show()
    }

    /**
     * The same holder goes to both listeners, so either can reach and dismiss the dialog; the
     * confirm listener also receives the request to resend.
     */
    private fun showProductAvailabilityDialogForRequestService(
        title: String?,
        body: String?,
        isDismiss: Boolean,
        isCancelAllOrders: Boolean,
        requestServiceRequest: RequestServiceRequest,
    ) {
        val builder = Ref.ObjectRef<Dialog>()
        builder.element =
            getCommonDialogWithoutImage(this, title, body, isDismiss, isCancelAllOrders)
        builder.element.findViewById<Button>(R.id.dialog_button_confirm)
            .setOnClickListener(RequestServiceConfirmClickListener(requestServiceRequest, this, builder))
        builder.element.findViewById<AppCompatButton>(R.id.dialog_button_cancel)
            .setOnClickListener(RequestServiceDismissClickListener(builder))
        builder.element.show()
    }

    /**
     * hideSelectionLayout is true for a saved request-service address (view 8), which shows the
     * panel with no choices; otherwise the radios and a disabled button appear.
     */
    private fun showRequestServiceView(selected: Boolean, hideSelectionLayout: Boolean = false) {
        if (selected) {
            findViewById<View>(R.id.address_root_layout).visibility = View.GONE
            findViewById<View>(R.id.view_request_service).visibility = View.VISIBLE
            if (hideSelectionLayout) {
                findViewById<View>(R.id.apartment_request_service_radio_layout).visibility = View.GONE
                findViewById<AppCompatButton>(R.id.request_service).visibility = View.GONE
            } else {
                findViewById<View>(R.id.apartment_request_service_radio_layout).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.request_service).visibility = View.VISIBLE
                changeButtonStatus(findViewById<AppCompatButton>(R.id.request_service), false)
            }
        } else {
            findViewById<View>(R.id.view_request_service).visibility = View.GONE
        }
    }

    /**
     * Only non-empty city and content values are sent; with neither, no event is logged. Any
     * exception is logged remotely and printed, not rethrown.
     */
    private fun trackAddAddressEvent(city: String?, contentType: String?) {
        try {
            val eventValue: MutableMap<String, Any> = HashMap()
            if (city != null && city.isNotEmpty()) {
                eventValue["af_city"] = city
            }
            if (contentType != null && contentType.isNotEmpty()) {
                eventValue["af_content"] = contentType
            }
            if (!eventValue.isEmpty()) {
                AppsFlyerLib.getInstance()
                    .logEvent(applicationContext, "af_address_add", eventValue, TrackAddAddressEventListener())
            }
        } catch (e: Exception) {
            RemoteLogger.logNegativeFlow("Got Exception in tracking apps flyer event at AddAddressMapActivity: ${
                Gson().toJson(e)
            }")
            e.printStackTrace()
        }
    }

    private fun turnOnGpsButtonVisibility(turnON: Boolean) {
        if (turnON) {
            findViewById<ConstraintLayout>(R.id.gps_view_layout_top).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.gps_view_layout_top_request_service).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.gps_view_layout_bottom).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.gps_view_layout_top).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.gps_view_layout_top_request_service).visibility =
                View.GONE
            findViewById<ConstraintLayout>(R.id.gps_view_layout_bottom).visibility = View.GONE
        }
        // Posted so the panel has been measured; the bottom map padding is half its height, so a
        // 600 px panel gives 300 px.
        findViewById<View>(R.id.address_root_layout).post {
            if (::mMap.isInitialized) {
                mMap.setPadding(
                    0,
                    0,
                    0,
                    findViewById<View>(R.id.address_root_layout).measuredHeight / 2
                )
            }
        }
    }

    /**
     * Type 1 opens search mode with the location tip shown; type 2 opens editing mode with it
     * hidden.
     */
    private fun updateUi() {
        when (addressViewType) {
            1 -> {
                setViews(1)
                setAddressTypeSpecificUI(addressViewType)
                findViewById<RelativeLayout>(R.id.layout_location_tip).visibility =
                    View.VISIBLE
            }
            2 -> {
                setViews(2)
                setAddressTypeSpecificUI(addressViewType)
                findViewById<RelativeLayout>(R.id.layout_location_tip).visibility =
                    View.GONE
            }
        }
    }


    /**
     * For a new selection, flatbed apartments need apartment, block, floor and flat, houses need
     * town, area and house number, and onboarded societies need block, flat and floor. For the
     * saved address the same fields must also differ from the stored values.
     */
    private fun validateInputs() {
        if (mSelectedAddress != null) {
            if (isFlatbedChosen) {
                when (chosenAddressType) {
                    0 -> {
                        val appartmentName = findViewById<AutoCompleteTextView>(R.id.apartment_name_text)
                            .text
                        if (!TextUtils.isEmpty(appartmentName.trim())) {
                            val blockName =
                                findViewById<EditText>(R.id.block_number_manual_text).text
                            if (!TextUtils.isEmpty(blockName.trim())) {
                                val floorNumber =
                                    findViewById<EditText>(R.id.floor_number_text).text
                                if (!TextUtils.isEmpty(floorNumber.trim())) {
                                    val flatNumber = findViewById<EditText>(R.id.flat_number_text).text
                                    if (!TextUtils.isEmpty(flatNumber.toString().trim())) {
                                        changeButtonStatus(
                                            findViewById(R.id.address_action),
                                            true
                                        )
                                    } else changeButtonStatus(
                                        findViewById(R.id.address_action),
                                        false
                                    )
                                } else changeButtonStatus(findViewById(R.id.address_action), false)
                            } else changeButtonStatus(findViewById(R.id.address_action), false)
                        } else changeButtonStatus(findViewById(R.id.address_action), false)
                    }
                    1 -> {
                        val town = findViewById<EditText>(R.id.address_line_2_text).text
                        if (!TextUtils.isEmpty(town.trim())) {
                            val area = findViewById<EditText>(R.id.address_line_1_text).text
                            if (!TextUtils.isEmpty(area.trim())) {
                                val houseNumber = findViewById<EditText>(R.id.house_name_text).text
                                if (!TextUtils.isEmpty(houseNumber.toString().trim())) {
                                    changeButtonStatus(findViewById(R.id.address_action), true)
                                } else changeButtonStatus(findViewById(R.id.address_action), false)
                            } else changeButtonStatus(findViewById(R.id.address_action), false)
                        } else changeButtonStatus(findViewById(R.id.address_action), false)
                    }
                }
            } else {
                val blockNumberText = findViewById<EditText>(R.id.block_number_text).text
                if (!TextUtils.isEmpty(blockNumberText.trim())) {
                    val flatNumber = findViewById<EditText>(R.id.flat_number_text).text
                    if (!TextUtils.isEmpty(flatNumber.trim())) {
                        val floorNumber = findViewById<EditText>(R.id.floor_number_text).text
                        if (!TextUtils.isEmpty(floorNumber.toString().trim())) {
                            changeButtonStatus(findViewById(R.id.address_action), true)
                        } else changeButtonStatus(findViewById(R.id.address_action), false)
                    } else changeButtonStatus(findViewById(R.id.address_action), false)
                } else changeButtonStatus(findViewById(R.id.address_action), false)
            }
        } else if (isExistingUser()) {
            // Existing address: enable only when all fields are filled and differ from the saved ones
            if (user!!.isFlatBed) {
                if (user!!.addressType == 0) {
                    val appartmentName = findViewById<AutoCompleteTextView>(R.id.apartment_name_text)
                        .text
                    if (!TextUtils.isEmpty(appartmentName.trim())) {
                        val blockName =
                            findViewById<EditText>(R.id.block_number_manual_text).text
                        if (!TextUtils.isEmpty(blockName.trim())) {
                            val floorNumber =
                                findViewById<EditText>(R.id.floor_number_text).text
                            if (!TextUtils.isEmpty(floorNumber.trim())) {
                                val flatNumber = findViewById<EditText>(R.id.flat_number_text).text
                                if (!TextUtils.isEmpty(flatNumber.trim())) {
                                    // Comparisons ignore case, so saved flat "12a" against typed
                                    // "12A" counts as unchanged and the button stays disabled.
                                    if (user!!.address2.equals(appartmentName.trim().toString(), true) &&
                                        user!!.address1.equals(blockName.trim().toString(), true) &&
                                        user!!.floor.equals(floorNumber.trim().toString(), true) &&
                                        user!!.flatNo.equals(flatNumber.trim().toString(), true)
                                    ) {
                                        changeButtonStatus(findViewById(R.id.address_action), false)
                                    } else changeButtonStatus(findViewById(R.id.address_action), true)
                                } else changeButtonStatus(findViewById(R.id.address_action), false)
                            } else changeButtonStatus(findViewById(R.id.address_action), false)
                        } else changeButtonStatus(findViewById(R.id.address_action), false)
                    } else changeButtonStatus(findViewById(R.id.address_action), false)
                } else if (user!!.addressType == 1) {
                    val town = findViewById<EditText>(R.id.address_line_2_text).text
                    if (!TextUtils.isEmpty(town.trim())) {
                        val area = findViewById<EditText>(R.id.address_line_1_text).text
                        if (!TextUtils.isEmpty(area.trim())) {
                            val houseNumber = findViewById<EditText>(R.id.house_name_text).text
                            if (!TextUtils.isEmpty(houseNumber.trim())) {
                                // Town and area ignore case, but the house number is compared
                                // case-sensitively, so "12a" against "12A" counts as a change.
                                if (user!!.address2.equals(town.trim().toString(), true) &&
                                    user!!.address1.equals(area.trim().toString(), true) &&
                                    user!!.flatNo.equals(houseNumber.trim().toString())
                                ) {
                                    changeButtonStatus(findViewById(R.id.address_action), false)
                                } else changeButtonStatus(findViewById(R.id.address_action), true)
                            } else changeButtonStatus(findViewById(R.id.address_action), false)
                        } else changeButtonStatus(findViewById(R.id.address_action), false)
                    } else changeButtonStatus(findViewById(R.id.address_action), false)
                }
            } else {
                val blockNumberText = findViewById<EditText>(R.id.block_number_text).text
                if (!TextUtils.isEmpty(blockNumberText.trim())) {
                    val flatNumber = findViewById<EditText>(R.id.flat_number_text).text
                    if (!TextUtils.isEmpty(flatNumber.trim())) {
                        val floorNumber = findViewById<EditText>(R.id.floor_number_text).text
                        if (!TextUtils.isEmpty(floorNumber.trim())) {
                            if (user!!.block.equals(blockNumberText.trim().toString(), true) &&
                                user!!.flatNo.equals(flatNumber.trim().toString(), true) &&
                                user!!.floor.equals(floorNumber.trim().toString(), true)
                            ) {
                                changeButtonStatus(findViewById(R.id.address_action), false)
                            } else changeButtonStatus(findViewById(R.id.address_action), true)
                        } else changeButtonStatus(findViewById(R.id.address_action), false)
                    } else changeButtonStatus(findViewById(R.id.address_action), false)
                } else changeButtonStatus(findViewById(R.id.address_action), false)
            }
        }
    }
    /**
     * Each view is checked for null before use, so the call works whichever views the current
     * layout holds.
     */
    fun hideLocationAnimationLoader() {
        if (findViewById<View?>(R.id.autoSuggestionLoader) != null) findViewById<LottieAnimationView>(
            R.id.autoSuggestionLoader
        ).cancelAnimation()
        if (findViewById<View?>(R.id.autoLoaderParent) != null) {
            findViewById<LinearLayout>(R.id.autoLoaderParent).visibility = View.GONE
        }
        if (findViewById<View?>(R.id.suggestions_rv) != null) {
            findViewById<RecyclerView>(R.id.suggestions_rv).visibility = View.VISIBLE
        }
    }

    /**
     * RESULT_OK refreshes the GPS layouts and starts the single fix and the my-location UI;
     * RESULT_CANCELED falls back to the search tooltip.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only DIALOGID is handled; results for any other request code, and result codes other
        // than OK or CANCELED, are ignored.
        if (requestCode == DIALOGID) {
            when (resultCode) {
                RESULT_OK -> {
                    currentGpsViewVisibility(1)
                    currentGpsViewVisibility(2)
                    requestCurrentLocation()
                    enableCurrentLocationInMap()
                    currentLocationVisibility()
                }
                RESULT_CANCELED -> {
                    renderSearchFlow()
                }
            }
        }
    }

    /**
     * A finger pan at zoom 18.5 that ends at 18.5 looks up the area at the new centre as a flatbed
     * lookup; a pinch, or an animateCamera from goToLocation (not a gesture), does not, so lookup
     * answers cannot trigger further lookups.
     */
    override fun onCameraIdle() {
        if (!::mMap.isInitialized) return
        // isCameraIdleEventNeeded comes from the last onCameraMoveStarted, and isZooming compares
        // the zoom at that start with the zoom now; the lookup runs only after a gesture pan that
        // did not change zoom.
        isZooming = previousZoomLevel != mMap.cameraPosition.zoom
        if (isCameraIdleEventNeeded) {
            if (!isZooming) {
                val target = mMap!!.cameraPosition.target
                // A centre with a zero latitude or longitude is skipped.
                if (target.latitude != 0.0 && target.longitude != 0.0) {
                    checkAreaDetails(
                        LatLng(
                            target.latitude,
                            target.longitude
                        ), true
                    )
                }
            }
        }
    }

    /**
     * The reason is recorded per move, so a programmatic move started after a gesture turns the
     * idle lookup off.
     */
    override fun onCameraMoveStarted(reason: Int) {
        isCameraIdleEventNeeded = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        val lastZoomLevel = previousZoomLevel
        val newZoomLevel = mMap!!.cameraPosition.zoom
        // This provisional value is replaced in onCameraIdle, which compares the zoom at this move
        // start with the zoom once the camera settles.
        isZooming = lastZoomLevel != newZoomLevel
        // Saved at every move start, whatever the reason, so onCameraIdle compares against the zoom
        // at the start of the most recent move.
        previousZoomLevel = mMap!!.cameraPosition.zoom
    }

    /**
     * Order matters: the view model exists before setLiveData, the user is loaded before the map
     * needs it, and both adapters exist before the watchers that call them; loadUI comes last
     * because it starts the map load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address_map)
        mAddressViewModel = ViewModelProviders.of(this).get(AddressViewModel::class.java)
        isFromRegistration = intent.getBooleanExtra("is_from_registration", false)
        cityDetailsDto = intent.getParcelableExtra("city_details_item")
        addressViewType = intent.getIntExtra("address_viewtype", -1)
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

    /**
     * Cancels a pending debounced search so it does not call the view model after the screen is
     * destroyed.
     */
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * The search action inflated here is handled in onOptionsItemSelected, which resets the
     * screen.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_search_address, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * A tap anywhere except at zero coordinates clears the search and looks up that point as a
     * dropped pin without moving the camera.
     */
    override fun onMapClick(location: LatLng) {
        if (location.latitude != 0.0 && location.longitude != 0.0) {
            clearPlacesData()
            clearSearchView()
            checkAreaDetails(location, isFlatbed = true, isUserDroppingPin = true, isCameraZoomNeededOnMove = false)
        }
    }

    /**
     * This first fetch passes only three arguments; its answer drives the onboarding guide or
     * updateUi in onUserDetailsResponse.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        loadMapWithConfigs()
        val userId = user?.id.toString()
        val userMobile = user?.mobile.toString()
        mAddressViewModel.fetchUserDetails(
            userId,
            userMobile,
            false
        )
    }

    /**
     * Returns false, so the map's default marker handling (opening the info window and centring on
     * the marker) still runs after this setup.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (marker.tag is Society) {
            val society = marker.tag as Society
            // A society matching the saved addressId is treated as choosing the saved address
            // again, with its form prefilled.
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
                // Storing the Society and its position makes the address button send an onboarded
                // request for this society.
                mSelectedAddress = marker.tag
                mSelectedLocation = marker.position
                resetHouseInfoFields()
            }
            removeFlatBedMarker()

        } else if (marker.tag is AreaDetails) {
            //Click listener for flatbed pin
            if (marker.tag is AreaDetails) {
                val areaDetails = marker.tag as AreaDetails
                // An empty saList marks the pin as unserviceable; it gets the request-service info
                // window and leaves isFlatbedChosen false.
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
            // The full form stays hidden until the user picks apartment or house and taps the
            // address button.
            showFullAddressView(ViewType.ADDRESS_FULL_ADDRESS_NO_VIEW)
            showPartialAddressView(marker.tag)
            changeButtonStatus(findViewById<AppCompatButton>(R.id.address_action), false)
            mSelectedAddress = marker.tag
            mSelectedLocation = marker.position
            resetHouseInfoFields()
        } else if (marker.tag is Int) {
            //Click listener for userMarker
            isCurrentAddressSelectedAgain = true
            // An Int tag is the saved-address marker; its view type chooses the form and the
            // prefill.
            resetFields()
            setViews(2)
            showFullAddressView(marker.tag as Int)
            findViewById<View>(R.id.apartment_individual_house_radio_layout).visibility = View.GONE
            setAddressData(marker.tag as Int)
            changeButtonStatus(findViewById<AppCompatButton>(R.id.address_action), false)
            removeFlatBedMarker()
        }
        // Any marker tap hides the location tip.
        findViewById<RelativeLayout>(R.id.layout_location_tip).visibility = View.GONE
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            // The search action rebuilds search mode from scratch through resetView.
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
            // Both permissions must be granted to continue to the settings check; any denial falls
            // back to the search tooltip.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                setGpsConnection()
            } else {
                renderSearchFlow()
            }
        }
    }

    /**
     * Shows the loader and hides the suggestion list until hideLocationAnimationLoader reverses
     * it.
     */
    fun showLocationAnimationLoader() {
        findViewById<LinearLayout>(R.id.autoLoaderParent)?.visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.autoSuggestionLoader)?.playAnimation()
        findViewById<RecyclerView>(R.id.suggestions_rv)?.visibility = View.GONE
    }

    /**
     * Looks up the society's area with the society attached, so the answer draws and selects its
     * onboarded marker.
     */
    private fun addOnboardedSocietyBySearch(society: Society) {
        checkAreaDetails(
            LatLng(society.lat, society.long),
            isFlatbed = false,
            isSearchOnboardedSociety = true,
            society = society
        )
    }

    /**
     * This overload sends the request; the list arrives on the observeBlocksList() LiveData
     * watched in setLiveData.
     */
    private fun getBlocksList(userAddressId: Int?) {
        mAddressViewModel.observeBlocksList(userAddressId.toString())
    }


    /**
     * Joins name, area and city with commas: "Lake View", "North", "C" give "Lake View, North, C".
     */
    private fun getFullAddressFromSociety(society: Society): String {
        return society?.societyName + ", " + society?.areaName + ", " + society?.cityName
    }

    private fun handleResponse(areaData: APIResponseDataProduct<AreaDetails>?) {
        areaData?.let {areaDataNotNull->
            addMarkersToNearByApartments(areaDataNotNull)
        }
    }

    /**
     * The same numbers as the literals used for the map zoom bounds, the default zoom and the
     * 10-second location expiry.
     */
    object MapConfigs {

        const val REQUEST_EXPIRY = 10000
        const val MAP_TOOLBAR = false
        const val DEFAULT_ZOOM = 18.5f
        const val MAX_ZOOM = 20f
        const val MIN_ZOOM = 16f

    }

    /**
     * Returns the AddressViewModel from the activity's ViewModelStore, the same instance that
     * onCreate assigns to mAddressViewModel.
     */
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(AddressViewModel::class.java)
    }
}
