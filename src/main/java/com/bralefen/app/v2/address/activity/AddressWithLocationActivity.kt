/*
 * Lets the user pick a housing society in a chosen city, either from societies near the device's
 * current location or by typing a search keyword. On start it connects a Google API client whose
 * connect callback either asks for location permissions or checks the device location settings; a
 * successful check leads to a single high-accuracy fix, which is sent to the view model as
 * latitude and longitude strings. Both nearby and search results come back through view-model
 * LiveData observers that fill one shared recycler adapter. A picked society (or the "other"
 * choice) is either returned to the caller as an activity result or, during registration,
 * forwarded to AddAddressActivity. Throughout, screen-view analytics events are sent with referrer
 * values that depend on whether the permission prompt or the empty-search state was shown.
 */
package com.bralefen.app.v2.address.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.R
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.address.adapter.AllSocietiesAdapter
import com.bralefen.app.v2.address.interface_.OnClickSocietyAction
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.model.OtherAddressUser
import com.bralefen.app.v2.address.model.SocietyDetails
import com.bralefen.app.v2.address.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.bbdsp.context.BBDContext
import com.bralefen.app.v2.bbdsp.context.ScreenContext
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.SingleClickListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_address_with_location.*

import okhttp3.MultipartBody

@Instrumented
class AddressWithLocationActivity : BaseActivity() {

    lateinit var mAddressViewModel: AddressViewModel
    private var locationManager: LocationManager? = null
    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] as fine and grantResults[1]
     * as coarse location, matching this array's positions.
     */
    private val PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Request code for the location-settings resolution dialog; onActivityResult only acts on
     * results carrying this code.
     */
    private val DIALOGID = 2
    /**
     * Backing list for the adapter; it is replaced wholesale by each nearby or search result
     * rather than merged.
     */
    private var mSocietyList = ArrayList<SocietyDetails>()
    private lateinit var mAllSocietiesAdapter: AllSocietiesAdapter
    /**
     * Read once in init from the launching intent; it decides whether a selection starts
     * AddAddressActivity or returns a result to the caller.
     */
    private var isFromRegistration = false
    private var locationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null
    private lateinit var userDto: User
    var locations: Location? = null
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Set only when the runtime permission request is actually made, so requestFocusOnSearch can
     * tell a permission-driven fallback from a plain city-selection entry.
     */
    private var isLocationPermissionShown = false
    /**
     * True after a search returns no societies; it drives the "otherbuilding" analytics on clear,
     * back and the next non-empty search, which resets it to false.
     */
    private var isOtherBuildingShown = false
    private lateinit var cityDetailsDto: CityDetailsDto

    /**
     * Ten seconds in milliseconds, used both as the location request's expiration and as the delay
     * before the fallback runnable fires.
     */
    private val LOCATIONEXPIRY = 10000
    /**
     * Created with the no-argument constructor while the activity is built, so it posts to that
     * thread's looper; onDestroy clears it.
     */
    private val locationHandler = Handler()

    /**
     * Supplies the view model to BaseActivity; onCreate fetches the same AddressViewModel again,
     * and both lookups resolve to the one instance scoped to this activity.
     */
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(AddressViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content must be set before the synthetic view properties such as toolbar_title and
        // location_societies_recycler are touched below.
        setContentView(R.layout.activity_address_with_location)
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        val toolbarTitle: TextView = toolbar_title
        setToolBarData(toolbar, toolbarTitle, "Select your Society")
        mAddressViewModel = ViewModelProviders.of(this).get(AddressViewModel::class.java)
        // Assumes a user was stored earlier; if none is stored, the non-null assertion throws here
        // and the screen never opens.
        userDto = SharedPrefSettings.getPreferences.fetchUserData()!!
        locationManager = applicationContext.getSystemService(LOCATION_SERVICE) as LocationManager
        setProgressBar()
        setUpRecyclerView()
        // init must run before any search, because it loads cityDetailsDto, which every search
        // call reads for the city ID.
        init()
        // Starts the asynchronous connect; the location or permission flow continues later in the
        // onConnected callback.
        setGoogleAPIClient()
        setupLiveData()
        setNetworkDetector()
        setFlatbedStatus()
    }

    /**
     * Marks the next analytics event as coming from the "otherbuilding" state; called on back
     * navigation only while isOtherBuildingShown is true.
     */
    private fun setReferrerDetails() {
        val builder: ScreenContext.Companion.ReferrerBuilder = ScreenContext.referrerBuilder()
            .referrerType("otherbuilding")
            .referrerSlug("otherbuilding")
        SPUtils.setReferrerContextForTheNextEvent(builder.build())
    }

    /**
     * Sets up a vertical list with a zero-margin item decoration and one adapter whose click
     * callbacks end this screen.
     */
    private fun setUpRecyclerView() {
        val itemDecoration =
            RecyclerviewOffset(this@AddressWithLocationActivity, R.dimen.margin_zero)
        location_societies_recycler.addItemDecoration(itemDecoration)
        val layoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        location_societies_recycler.layoutManager = layoutManager
        // The adapter receives the initial empty list; later results are pushed through
        // updateAdapter instead of creating a new adapter.
        mAllSocietiesAdapter =
            AllSocietiesAdapter(
                this@AddressWithLocationActivity,
                mSocietyList,
                object : OnClickSocietyAction {
                    override fun onClickSociety(
                        societyDetails: SocietyDetails,
                        position: Int
                    ) {
                        // In registration mode the choice is forwarded to AddAddressActivity;
                        // otherwise it is sent back to whichever activity started this one.
                        if (isFromRegistration) {
                            val intent = Intent(
                                this@AddressWithLocationActivity,
                                AddAddressActivity::class.java
                            )
                            intent.putExtra("is_from_registration", true)
                            intent.putExtra("selected_society", societyDetails)
                            startActivity(intent)
                            finish()
                            hideKeyboard(this@AddressWithLocationActivity)
                        } else {
                            // Reuses the launching intent, so the caller gets its own original
                            // extras back together with selected_society.
                            val intent = intent
                            intent.putExtra("selected_society", societyDetails)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                            hideKeyboard(this@AddressWithLocationActivity)
                        }
                    }

                    // Handles the adapter's "other" row the same way as select_other_btn, sending
                    // a fresh SocietyDetails whose only set field is the ID below.
                    override fun selectOtherSociety(position: Int) {
                        val societyDetails = SocietyDetails()
                        // The same ID value is also written by select_other_btn and by
                        // updateUserData's "other" branch.
                        societyDetails.societyID = 999
                        if (isFromRegistration) {
                            val intent = Intent(
                                this@AddressWithLocationActivity,
                                AddAddressActivity::class.java
                            )
                            intent.putExtra("is_from_registration", true)
                            intent.putExtra("selected_society", societyDetails)
                            startActivity(intent)
                            finish()
                            hideKeyboard(this@AddressWithLocationActivity)
                        } else {
                            val intent = intent
                            intent.putExtra("selected_society", societyDetails)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                            hideKeyboard(this@AddressWithLocationActivity)
                        }
                    }
                })
        location_societies_recycler.adapter = mAllSocietiesAdapter
    }

    /**
     * Reads launch extras and wires the "other" button, the clear button, live search on typing
     * and the keyboard search action.
     */
    private fun init() {
        isFromRegistration = intent.getBooleanExtra("is_from_registration", false)
        // The caller must supply city_details_item; without it the non-null assertion throws
        // during onCreate.
        cityDetailsDto = intent.getParcelableExtra("city_details_item")!!

        // SingleClickListener guards against repeated taps, so only one result or navigation is
        // produced per press.
        select_other_btn.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                val societyDetails = SocietyDetails()
                societyDetails.societyID = 999
                if (isFromRegistration) {
                    val intent = Intent(
                        this@AddressWithLocationActivity,
                        AddAddressActivity::class.java
                    )
                    intent.putExtra("is_from_registration", true)
                    intent.putExtra("selected_society", societyDetails)
                    startActivity(intent)
                    finish()
                    hideKeyboard(this@AddressWithLocationActivity)
                } else {
                    val intent = intent
                    intent.putExtra("selected_society", societyDetails)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    hideKeyboard(this@AddressWithLocationActivity)
                }
            }
        })
        // Clearing the text also fires onTextChanged, which hides the list and the empty-state
        // layout.
        search_clear_btn.setOnClickListener {
            search_edit.setText("")
            // Logs a return from the empty-search ("otherbuilding") state to the society picker
            // when the field is cleared.
            if (isOtherBuildingShown) {
                SPUtils.trackScreenViewEventWithCustomAttrs(
                    this@AddressWithLocationActivity,
                    SPUtils.buildDefaultScreenViewEventMapWithReferrerInPageContext(
                        "selectSociety",
                        "selectSociety", "otherbuilding",
                        "otherbuilding", "close", null
                    ),
                    "selectSociety_shown"
                )
            }
        }
        // Only onTextChanged has logic; it compares the trimmed text length against two thresholds
        // on each keystroke.
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-blank text shows the clear button and hides the "nearby" header, since
                // results shown from here on are search results.
                if(search_edit.text.toString().trim().length > 0){
                    search_clear_btn.visibility = View.VISIBLE
                    nearby_text.visibility = View.GONE
                }
                else if(search_edit.text.toString().trim().length == 0){
                    search_clear_btn.visibility = View.GONE
                    location_societies_recycler.visibility = View.GONE
                    no_societies_found_layout.visibility = View.GONE
                }

                // Searches start at three trimmed characters: "ab" does nothing, "abc" sends a
                // request, and "  ab " trims to two and is ignored.
                if (search_edit.text.toString().trim().length > 2) {
                    getSocietiesData(
                        cityDetailsDto.cityID.toString(),
                        search_edit.text.toString().trim()
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // The keyboard search key uses the same three-character minimum but shows a toast when the
        // text is shorter, rather than ignoring it.
        search_edit.setOnEditorActionListener { v, actionId, event ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (search_edit.text.toString().trim().length >= 3) {
                    getSocietiesData(
                        cityDetailsDto.cityID.toString(),
                        search_edit.text.toString().trim()
                    )
                } else {
                    val emptyUserText = resources.getString(R.string.plz_enter_atleast_3_character)
                    displayToastOnTop(emptyUserText)
                }
                // The search action is reported as handled in both branches so the keyboard does
                // not also apply its default action; other actions return false.
                handled = true
            }
            handled
        }
    }

    /**
     * Shows societies found near the device; a null or empty result hides everything and falls
     * back to manual search.
     */
    private fun setLocationDataToRecycler(societiesByLocationList: ArrayList<SocietyDetails>?) {
        if (societiesByLocationList != null && societiesByLocationList.size > 0) {
            location_societies_recycler.visibility = View.VISIBLE
            no_societies_found_layout.visibility = View.GONE
            nearby_text.visibility = View.VISIBLE
            // The adapter is given the new list directly, replacing whatever a previous search had
            // shown.
            mSocietyList = societiesByLocationList
            mAllSocietiesAdapter.updateAdapter(mSocietyList)
        } else {
            // Nothing nearby is treated like a missing location: the list is hidden, and
            // requestFocusOnSearch opens the keyboard and shows a prompt.
            location_societies_recycler.visibility = View.GONE
            no_societies_found_layout.visibility = View.GONE
            nearby_text.visibility = View.GONE
            requestFocusOnSearch(true)
        }
    }

    /**
     * Shows search results with one extra footer item appended, or the empty-state layout when the
     * search matched nothing.
     */
    private fun setSearchDataToRecycler(societiesBySearchList: ArrayList<SocietyDetails>) {
        if (societiesBySearchList != null && societiesBySearchList.size > 0) {
            location_societies_recycler.visibility = View.VISIBLE
            // The footer is a SocietyDetails with only isFooter set, added to the end of the
            // received list itself, so a result of 4 societies becomes 5 rows.
            val societyDetails = SocietyDetails()
            societyDetails.isFooter = 111
            societiesBySearchList.add(societyDetails)
            mSocietyList = societiesBySearchList
            mAllSocietiesAdapter.updateAdapter(mSocietyList)
            no_societies_found_layout.visibility = View.GONE
            // Logs the move from the empty-state screen back to the picker only once; the flag is
            // reset right after.
            if (isOtherBuildingShown) {
                SPUtils.trackScreenViewEventWithCustomAttrs(
                    this@AddressWithLocationActivity,
                    SPUtils.buildDefaultScreenViewEventMapWithReferrerInPageContext(
                        "selectSociety",
                        "selectSociety",
                        "otherbuilding",
                        "otherbuilding",
                        SPUtils.getReferrerInPageContext(),
                        null
                    ),
                    "selectSociety_shown"
                )
                isOtherBuildingShown = false
            }
        } else {
            // An empty result shows the no-societies layout, sets the flag read by clear, back and
            // the next search, and logs that screen.
            location_societies_recycler.visibility = View.GONE
            no_societies_found_layout.visibility = View.VISIBLE
            isOtherBuildingShown = true
            SPUtils.trackScreenViewEventWithCustomAttrs(
                this@AddressWithLocationActivity,
                SPUtils.buildDefaultScreenViewEventMap(
                    "otherbuilding",
                    "otherbuilding",
                    "selectSociety",
                    "selectSociety",
                    null
                ),
                "otherBuilding_shown"
            )
        }
    }

    /**
     * Fallback for every path that cannot list nearby societies: it opens the keyboard on the
     * search field and shows a centred hint.
     */
    private fun requestFocusOnSearch(isLocationPermissionPresent: Boolean) {
        val editText = search_edit
        showKeyboard(this@AddressWithLocationActivity, editText)
        val errorUserText = resources.getString(R.string.search_society)
        displayToastOnCenter(errorUserText)
        // The "location-permission" referrer is used only when the permission prompt was shown and
        // the caller passes true; a denied permission passes false and logs "SelectCity".
        if (isLocationPermissionShown && isLocationPermissionPresent) {
            SPUtils.trackScreenViewEventWithCustomAttrs(
                this@AddressWithLocationActivity,
                SPUtils.buildDefaultScreenViewEventMap(
                    "selectSociety",
                    "selectSociety",
                    "location-permission",
                    "location-permission",
                    null
                ),
                "selectSociety_shown"
            )
        } else {
            SPUtils.trackScreenViewEventWithCustomAttrs(
                this@AddressWithLocationActivity,
                SPUtils.buildDefaultScreenViewEventMap(
                    "selectSociety",
                    "selectSociety",
                    "SelectCity",
                    "SelectCity",
                    null
                ),
                "selectSociety_shown"
            )
        }
    }

    /**
     * Registers three observers tied to this activity's lifecycle; every response other than
     * status 200 for the society lists only shows a generic toast.
     */
    private fun setupLiveData() {

        // Results of getSocietyListByLocation, started from setLocationListener; the data may be
        // null and is checked downstream.
        mAddressViewModel.getSocietyListByLocationResponse().observe(this,
            Observer<APIResponseData<ArrayList<SocietyDetails>>> { societyListByLocationResponse ->

                if (societyListByLocationResponse.statusCode == 200) {
                    val societiesByLocationList: ArrayList<SocietyDetails>? =
                        societyListByLocationResponse.data
                    setLocationDataToRecycler(societiesByLocationList)
                } else {
                    displayToast("Error occured")
                }
            })

        mAddressViewModel.getSocietyListBySearchResponse().observe(this,
            Observer<APIResponseData<ArrayList<SocietyDetails>>> { societyListBySearchResponse ->
                if (societyListBySearchResponse.statusCode == 200) {
                  // A 200 search response is assumed to carry data; a null list here throws before
                  // setSearchDataToRecycler is reached.
                  val societiesBySearchList: ArrayList<SocietyDetails> =
                        societyListBySearchResponse.data!!
                    setSearchDataToRecycler(societiesBySearchList)
                } else {
                    displayToast("Error occured")
                }
            })

        // Handles the reply to updateUserDetails: 200 saves the user and leaves the screen, while
        // 404 and 422 show a dialog.
        mAddressViewModel.updateUserDetailsResponse().observe(this,
            Observer<APIResponseData<APIResponseDataProduct<User>>> { updateUserDetailsResponse ->
                when (updateUserDetailsResponse.statusCode) {
                    200 -> {
                        // The payload is read as APIResponseDataProduct and its results cast to
                        // User; a missing body makes this null and the 200 branch does nothing.
                        val userDtoReceived =
                            (updateUserDetailsResponse.data as APIResponseDataProduct<*>?)?.results as User?
                        if (userDtoReceived != null) {
                            // The user is saved and the screen left only when the returned mobile
                            // number matches the stored user's.
                            if (userDto.mobile == userDtoReceived.mobile) {
                                SharedPrefSettings.getPreferences.storeUserData(userDtoReceived)
                                if (isFromRegistration) {
                                    val intent = Intent(
                                        this@AddressWithLocationActivity,
                                        AddAddressActivity::class.java
                                    )
                                    intent.putExtra("is_from_registration", true)
                                    startActivity(intent)
                                    finish()
                                    hideKeyboard(this@AddressWithLocationActivity)
                                } else {
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                    hideKeyboard(this@AddressWithLocationActivity)
                                }
                            }
                            // These three steps run for any non-null returned user, whether or not
                            // the mobile numbers matched.
                            mAddressViewModel.getFlatbedStatus(userDtoReceived.cityID.toInt())
                            clearHomePageCache()
                            BBDContext.setUserData(this@AddressWithLocationActivity)
                        }
                    }
                    // A 404 shows only the returned message, with no title.
                    404 -> {
                        showProductAvaiabilityDailog(
                            null,
                            ((updateUserDetailsResponse.data as APIResponseDataProduct<*>?)?.results as User?)?.message,
                            false
                        )
                    }
                    // A 422 shows both title and message taken from the returned User object.
                    422 -> {
                        showProductAvaiabilityDailog(
                            ((updateUserDetailsResponse.data as APIResponseDataProduct<*>?)?.results as User?)?.title,
                            ((updateUserDetailsResponse.data as APIResponseDataProduct<*>?)?.results as User?)?.message,
                            true
                        )
                    }
                }

            })
    }

    /**
     * Shows the shared common dialog with the no-society icon, then hides that icon; null title or
     * description become empty strings.
     */
    private fun showProductAvaiabilityDailog(
        title: String?,
        description: String?,
        buttonEnable: Boolean
    ) {
        val dialog: Dialog =
            getCommonDialog(
                this@AddressWithLocationActivity,
                R.drawable.no_society_found_icon,
                title ?: "",
                description ?: "",
                false
            )
        val image = dialog.findViewById<ImageView>(R.id.dialog_image)
        image.visibility = View.GONE
    }

    /**
     * Builds and connects a client with only the location API; onConnected runs again each time a
     * new client is connected here.
     */
    private fun setGoogleAPIClient() {
        googleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(object: GoogleApiClient.ConnectionCallbacks {
                override fun onConnected(bundle: Bundle?) {
                    // Both coarse and fine permissions must be granted; if either is missing, the
                    // else branch asks for both.
                    if (ContextCompat.checkSelfPermission(
                            this@AddressWithLocationActivity,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            this@AddressWithLocationActivity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // One high-accuracy update with zero intervals, used only to ask the
                        // settings client whether the device settings allow it.
                        val locationRequest = LocationRequest.create()
                        locationRequest.interval = 0
                        locationRequest.fastestInterval = 0
                        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                        locationRequest.numUpdates = 1
                        val builder = LocationSettingsRequest.Builder().addLocationRequest(
                            locationRequest
                        )
                        // setAlwaysShow asks for the settings dialog to be shown for resolution
                        // rather than allowing it to be skipped.
                        builder.setAlwaysShow(true)
                        builder.addLocationRequest(locationRequest)
                        val result =
                            LocationServices.getSettingsClient(applicationContext)
                                .checkLocationSettings(builder.build())
                        val mActivity = this@AddressWithLocationActivity
                        // getResult throws ApiException when the settings do not satisfy the
                        // request; success moves straight to fetching a fix.
                        result.addOnCompleteListener { task ->
                            try {
                                val response =
                                    task.getResult(ApiException::class.java)
                                getCurrentLocation()
                            } catch (exception: ApiException) {
                                when (exception.statusCode) {
                                    // Only RESOLUTION_REQUIRED opens the system dialog. Its
                                    // outcome comes back through onActivityResult under DIALOGID.
                                    // Any other status code falls back to manual search.
                                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                                        try {
                                            val resolvable =
                                                exception as ResolvableApiException
                                            resolvable.startResolutionForResult(
                                                mActivity,
                                                DIALOGID
                                            )
                                        } catch (e: IntentSender.SendIntentException) {
                                            requestFocusOnSearch(true)
                                        } catch (e: ClassCastException) {
                                            requestFocusOnSearch(true)
                                        }
                                    else -> requestFocusOnSearch(true)
                                }
                            }
                        }
                        // Runs right after the check is started, not when it completes, so the
                        // stored referrer is cleared before the next event.
                        SPUtils.setReferrerContextForTheNextEvent(null)
                    } else {
                        // Recorded before the request so requestFocusOnSearch can later attribute
                        // the fallback to the permission prompt.
                        isLocationPermissionShown = true
                        // Request code 1 is the value onRequestPermissionsResult checks for.
                        ActivityCompat.requestPermissions(
                            this@AddressWithLocationActivity,
                            PERMISSIONS,
                            1
                        )
                        // When a referrer is stored for the next event, its type and slug are
                        // attached to the permission-prompt analytics event; otherwise both are
                        // sent as null.
                        if (SPUtils.getReferrerContextForTheNextEvent() != null) {
                            SPUtils.trackScreenViewEventWithCustomAttrs(
                                this@AddressWithLocationActivity,
                                SPUtils.buildDefaultScreenViewEventMap(
                                    "location-permission",
                                    "location-permission",
                                    SPUtils.getReferrerContextForTheNextEvent()?.referrerType,
                                    SPUtils.getReferrerContextForTheNextEvent()?.referrerSlug,
                                    null
                                ),
                                "locationpermission_Shown"
                            )
                        } else {
                            SPUtils.trackScreenViewEventWithCustomAttrs(
                                this@AddressWithLocationActivity,
                                SPUtils.buildDefaultScreenViewEventMap(
                                    "location-permission",
                                    "location-permission",
                                    null,
                                    null,
                                    null
                                ),
                                "locationpermission_Shown"
                            )
                        }
                    }
                }

                override fun onConnectionSuspended(i: Int) {

                }

            })
            .addOnConnectionFailedListener {

            }
            .addApi(LocationServices.API).build()
        googleApiClient?.connect()
    }

    /**
     * On a grant, a new client is connected so onConnected runs again and this time passes its
     * permission check.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1 -> {
                // Requires both results granted, indexed in the order of PERMISSIONS; any denial
                // goes to manual search.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    // The old client is disconnected before being replaced so two clients are not
                    // left connected at once.
                    googleApiClient?.disconnect()
                    setGoogleAPIClient()
                } else {
                    // Passing false makes requestFocusOnSearch log "SelectCity" as the referrer
                    // instead of "location-permission".
                    requestFocusOnSearch(false)
                }
                return
            }
        }
    }

    // GPS Results.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // OK means the user enabled location in the settings dialog, so a fix is requested; cancel
        // falls back to search, and other result codes do nothing.
        if (requestCode == DIALOGID) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    getCurrentLocation()
                }
                Activity.RESULT_CANCELED -> {
                    requestFocusOnSearch(true)
                }
            }
        }
    }

    /**
     * Requests one high-accuracy fix and shows progress; whichever comes first, the fix or a
     * ten-second timeout, decides the outcome.
     */
    private fun getCurrentLocation() {
        val locationRequest =
            LocationRequest.create()
        locationRequest.interval = 0
        locationRequest.fastestInterval = 0
        // The request expires after LOCATIONEXPIRY, matching the timeout posted below, so no fix
        // is delivered after the fallback has run.
        locationRequest.setExpirationDuration(LOCATIONEXPIRY.toLong())
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.numUpdates = 1
        // The progress dialog is skipped when the activity is already finishing.
        if (!isFinishing) {
            mAddressViewModel.showProgressDialog(true)
        }
        val handler = locationHandler
        // Timeout path: hides progress, tells the user to choose manually and opens the search
        // field.
        val exceptionRunnable = Runnable {
            if (!isFinishing) {
                mAddressViewModel.showProgressDialog(false)
            }
            val message =
                "Unable to get your location, please select your address manually"
            displayToast(message)
            requestFocusOnSearch(true)
        }
        // A new client and callback are created on each call; onStop removes updates using the
        // most recent pair.
        locationClient = LocationServices.getFusedLocationProviderClient(applicationContext)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                // Cancelling the pending timeout first keeps the fallback from firing after a fix
                // has arrived.
                handler.removeCallbacks(exceptionRunnable)
                // lastLocation is the most recent location in the result; a null value is checked
                // below and then nothing more happens.
                locations = locationResult!!.lastLocation
                if (!isFinishing) {
                    mAddressViewModel.showProgressDialog(false)
                }
                if (locations != null) {
                    setLocationListener(
                        locations!!)
                }
            }
        }
        // Callbacks are delivered on the calling thread's looper, which is the thread that also
        // owns the timeout handler here.
        if (locationClient != null) {
            (locationClient as FusedLocationProviderClient).requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.myLooper()
            )
        }
        // Posted after the request is made; if no fix arrives within 10000 ms, exceptionRunnable
        // runs.
        handler.postDelayed(exceptionRunnable, LOCATIONEXPIRY.toLong())
    }

    /**
     * Passes the fix to the view model as decimal strings; for example latitude 12.97 becomes
     * "12.97", and the response arrives in the location observer.
     */
    private fun setLocationListener(location: Location) {
        val doubleLatDto = location.latitude
        val latString = doubleLatDto.toString()
        val doubleLongDto = location.longitude
        val longString = doubleLongDto.toString()
        mAddressViewModel.getSocietyListByLocation(latString, longString)
    }

    /**
     * The toolbar up button sets analytics referrer state, then reuses onBackPressed for
     * navigation.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.getItemId()) {
            android.R.id.home -> {
                hideKeyboard(this@AddressWithLocationActivity)
                // When leaving from the empty-search state, the referrer and back-button flag are
                // stored so the next screen's event can report them.
                if(isOtherBuildingShown){
                    setReferrerDetails()
                    SPUtils.setReferrerInPageContext("backBtn")
                    SPUtils.backPressedEventNeeded = true
                }
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * Back either restarts city selection in registration mode or finishes normally after setting
     * analytics referrer state.
     */
    override fun onBackPressed() {
        // Only the presence of the extra is checked, so any value, even false, takes this branch.
        if (intent.hasExtra("is_back_press_needed")) {
            val intent = Intent(this, AllCitiesActivity::class.java)
            intent.putExtra("is_from_registration", true)
            startActivity(intent)
            finish()
        } else {
            if (isOtherBuildingShown) {
                setReferrerDetails()
                SPUtils.setReferrerInPageContext("backBtn")
                SPUtils.backPressedEventNeeded = true
            }
            // The normal back path finishes without setting a result.
            super.onBackPressed()
        }
    }

    /**
     * Prepares the stored user for an address change: sets addressId, clears block, flat and
     * floor, and sends the update.
     */
    private fun updateUserData(societyDetails: SocietyDetails, type: String) {
        hideKeyboard(this@AddressWithLocationActivity)
        // The "other" type also stores an empty OtherAddressUser and marks the next step as coming
        // from the other-address path.
        if (type.equals("other")) {
            userDto.addressId = 999
            val otherAddressUser: OtherAddressUser = OtherAddressUser()
            SPUtils.setComingFromOtherAddress(true)
            SharedPrefSettings.getPreferences.storeOtherAddress(otherAddressUser)
        } else {
            userDto.addressId = (societyDetails.societyID)
        }
        userDto.userAddressUpdate = true
        userDto.isTransient = true
        // Clearing block, flat and floor leaves no stale unit details from the previous address
        // once the society changes.
        userDto.blockId = null
        userDto.block = null
        userDto.flatNo = null
        userDto.floor = null
        updateUserDetails(userDto)
    }

    /**
     * Sends the whole user as one JSON form field; the reply is handled by the
     * updateUserDetailsResponse observer.
     */
    private fun updateUserDetails(userDto: User) {
        // Gson serializes every non-transient field, so the nulls set in updateUserData are left
        // out rather than sent as empty values.
        val userDtoString = Gson().toJson(userDto)
        val updateUserDetails: MultipartBody = MultipartBody.Builder().setType(
            MultipartBody.FORM
        )
            .addFormDataPart("user", userDtoString)
            .build()
        // The two trailing arguments are passed to the view model unchanged.
        mAddressViewModel.updateUserDetails(updateUserDetails, 0, true)
    }

    /**
     * Stopping location updates and disconnecting the client here prevents fixes and connect
     * callbacks from arriving while the activity is not visible.
     */
    override fun onStop() {
        super.onStop()
        // Both objects exist only after getCurrentLocation has run; before that, removal is
        // skipped.
        if (locationClient != null && locationCallback != null && locationClient != null) {
            (locationClient as FusedLocationProviderClient).removeLocationUpdates(
                (locationCallback as LocationCallback)
            )
        }
        // The client itself is not rebuilt or reconnected in this method.
        if (googleApiClient != null && googleApiClient != null) {
            googleApiClient!!.disconnect()
        }
    }

    override fun onDestroy() {
        // Passing null removes every pending callback, including the location timeout, so it
        // cannot show a toast or keyboard after destruction.
        locationHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Sends the city ID as a string and the trimmed keyword; results arrive through the search
     * observer, not as a return value.
     */
    private fun getSocietiesData(cityId: String, keyword: String) {
        mAddressViewModel.getSocietyListBySearch(cityId, keyword)
    }
}
