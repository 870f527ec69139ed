package com.bralefen.app.v2.address.v2.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.BuildConfig
import com.bralefen.app.R
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.address.model.AddAddressResponse
import com.bralefen.app.v2.address.v2.adapter.PlacesAutoSuggestAdapter
import com.bralefen.app.v2.address.v2.adapter.SocietyAutoSuggestAdapter
import com.bralefen.app.v2.address.v2.model.AddressPlaces
import com.bralefen.app.v2.address.v2.model.AreaDetails
import com.bralefen.app.v2.address.v2.model.AutocompletePlacesList
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.address.v2.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import java.util.UUID

/**
 * Address entry screen built around a map: the camera listeners implemented here track map
 * movement, and the handlers below react to user-detail, area, nearby-society, add-address and
 * request-service responses.
 */
@Instrumented
class AddAddressMapActivity : BaseActivity(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveStartedListener {

    internal lateinit var mAddressViewModel: AddressViewModel
    private lateinit var mPlacesAdapter: PlacesAutoSuggestAdapter
    private lateinit var mSocietiesAdapter: SocietyAutoSuggestAdapter
    private var sessionToken : String? = null
    private var textWatcher : TextWatcher? = null
    private var user: User? = null
    /**
     * Read once from the build config string; toInt() throws NumberFormatException during
     * construction if that value is not a plain integer.
     */
    private val SEARCH_THRESHOLD = BuildConfig.PLACES_SEARCH_START_THRESHOLD.toInt()
    /**
     * These same list instances are handed to the adapters, so the adapters and this activity
     * refer to one list each.
     */
    private var mAllPlacesList : ArrayList<AddressPlaces> = ArrayList()
    private var mAllNearBySocietiesList : ArrayList<Society> = ArrayList()
    
    private fun setSearchBarView(){
        findViewById<AppBarLayout>(R.id.bar_layout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.map_search_layout).visibility = View.VISIBLE

        findViewById<View>(R.id.address_root_layout).visibility = View.GONE
        currentLocationVisibility()
        currentGpsViewVisibility(1)
    }

    private fun setToolbarView(){
        findViewById<AppBarLayout>(R.id.bar_layout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.map_search_layout).visibility = View.GONE
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolBarTitle = findViewById<TextView>(R.id.toolbar_title)

        setToolBarDataAddress(toolbar, toolBarTitle, "Delivery Address")
        currentLocationVisibility()
        currentGpsViewVisibility(2)
    }

    private fun setTextWatchers(){
        findViewById<TextInputEditText>(R.id.search_text).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               getPlacesSuggestions()
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The threshold is checked only here: getPlacesSuggestions() still runs on
                    // every change, and below the threshold only the loader is hidden.
                    if (it.length < SEARCH_THRESHOLD)
                        hideLocationAnimationLoader()
                }
            }
        })

        findViewById<AutoCompleteTextView>(R.id.apartment_name_text).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                getSocietiesSuggestions()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // One watcher is shared by all address fields, so an edit to any of them revalidates the
        // whole form.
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
        // apartment_name_text also has the suggestions watcher added above; both fire on each
        // edit, suggestions first because it was registered first.
        findViewById<AutoCompleteTextView>(R.id.apartment_name_text).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.house_name_text).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.address_line_1_text).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.address_line_2_text).addTextChangedListener(textWatcher)

        val apartmentRadioGroup: RadioGroup =
            findViewById(R.id.apartment_individual_house_radio_group_request_service)

        // The request-service button is enabled only while one of these two options is checked.
        apartmentRadioGroup.setOnCheckedChangeListener { group, i ->
            if (group.checkedRadioButtonId == R.id.apartment_radio_request_service || group.checkedRadioButtonId == R.id.individual_house_radio_request_service)
                changeButtonStatus(findViewById(R.id.request_service), true)
            else
                changeButtonStatus(findViewById(R.id.request_service), false)
        }

        val individualApartmentRadioGroup: RadioGroup = findViewById(R.id.apartment_individual_house_radiogroup)
        // The address action button follows the same rule for this group's two options.
        individualApartmentRadioGroup.setOnCheckedChangeListener { group, i ->
            if (group.checkedRadioButtonId == com.bralefen.android.hybrid.R.id.apartment_radio || group.checkedRadioButtonId == R.id.individual_house_radio)
                changeButtonStatus(findViewById(R.id.address_action), true)
            else
                changeButtonStatus(findViewById(R.id.address_action), false)
        }
    }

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

    private fun setUpRecyclerView(){
        val offset = RecyclerviewOffset(
            this, R.dimen.margin_zero
        )
        findViewById<RecyclerView>(R.id.suggestions_rv).addItemDecoration(offset)

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.suggestions_rv).layoutManager = linearLayoutManager


        // Both suggestion kinds clear the list and the search box before acting, so the stale list
        // is gone before any follow-up response arrives.
        mPlacesAdapter = PlacesAutoSuggestAdapter(this, mAllPlacesList, object :PlacesAutoSuggestAdapter.OnClickAction{
            override fun onClickPlaceSuggestion(place: AutocompletePlacesList) {
                clearPlacesData()
                clearSearchView()
                // The token is created lazily and reused for later detail lookups, since nothing
                // here resets it; the !! below cannot fail because it was just assigned if empty.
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
    * 1 selects the search-bar layout and 2 the toolbar layout; any other value leaves the views
    * unchanged.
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
     * Only statusCode 200 is handled; any other status, or a null body, leaves the screen as it
     * is.
     */
    private fun onUserDetailsResponse(activity : AddAddressMapActivity, data: APIResponseData<User>) {
        if (data.statusCode == 200) {
            data.data?.let {data1 ->
                SharedPrefSettings.getPreferences.storeUserData(data1)
                activity.user = data1
                // The fetchUserDetails calls in this file pass 4 as their last argument.
                if (data.data!!.apiType == 4){
                    activity.trackAddAddressEvent(data1.cityname, data1.societyname)
                    val intent = Intent(activity, HomeActivity::class.java)
                    intent.putExtra("is_from_registration", true)
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                    // HomeActivity cannot return to this screen.
                    intent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.redirectToHomePage(
                        activity,
                        intent,
                        true
                    )
                    activity.hideKeyboard(activity)
                    // finish() only schedules the close, so the call below still runs;
                    // cityID!!.toInt() throws if cityID is null or not numeric.
                    activity.finish()
                    activity.mAddressViewModel.getFlatbedStatus(activity.user?.cityID!!.toInt())
                } else {
                    // The guide is shown only while the onboarding flag is unset; otherwise the UI
                    // is refreshed directly.
                    if (!SharedPrefSettings.getPreferences.fetchOnboardingData())
                        activity.showOnboardGuideDialog()
                    else
                        activity.updateUi()
                }
            }
        }
    }

    private fun onAreaDetailsResponse(activity : AddAddressMapActivity, data: APIResponseData<APIResponseDataProduct<AreaDetails>>){
        if (data.statusCode == 200) {
            val data1 = data.data
            data1?.let {
                activity.handleResponse(it)
            }
        }
    }

    private fun onNearbySocietiesResponse(activity : AddAddressMapActivity, data: APIResponseData<APIResponseDataProduct<ArrayList<Society>>>){
        if (data.statusCode == 200) {
            val data1 = data.data
            data1?.let {
                // Nothing is added when results is null, so the current society suggestions stay.
                data1.results?.let { results ->
                    activity.addDataSocietiesAutoCompleteTextView(results)
                }
            }

        }
    }

    /**
     * statusCode is the outer response code; the inner status picks the outcome. 422 and 403 get
     * dialogs, and every other value, including a null status, is treated as success.
     */
    private fun onRequestServiceResponse(activity : AddAddressMapActivity, data: APIResponseData<APIResponseDataProduct<AddAddressResponse>>){
        if (data.statusCode == 200) {
            val data1 = data.data
            when (data1?.status) {
                422 -> {
                    // requestServiceRequest!! throws if the 422 response carries no request
                    // payload.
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
                    // The refresh runs on any dismissal, from the OK button or otherwise, so user
                    // data is reloaded however the dialog closes.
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
     * Same flow as onRequestServiceResponse, except that the 422 dialog gets no request payload
     * and the success message differs.
     */
    private fun onAddAddressResponse(activity : AddAddressMapActivity, data: APIResponseData<APIResponseDataProduct<AddAddressResponse>>){
        if (data.statusCode == 200) {
            val data1 = data.data
            when (data1?.status) {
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
}
