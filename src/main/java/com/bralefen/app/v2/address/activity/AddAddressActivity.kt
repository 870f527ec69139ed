package com.bralefen.app.v2.address.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.moengage.core.Properties
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.address.adapter.BlockAdapter
import com.bralefen.app.v2.address.adapter.FloorAdapter
import com.bralefen.app.v2.address.adapter.SpinnerAdapter
import com.bralefen.app.v2.address.interface_.OnClickAction
import com.bralefen.app.v2.address.interface_.OnClickFloor
import com.bralefen.app.v2.address.model.AreasByPincodeModel
import com.bralefen.app.v2.address.model.BlockDto
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.model.CustomerExist
import com.bralefen.app.v2.address.model.OtherAddressUser
import com.bralefen.app.v2.address.model.SocietyDetails
import com.bralefen.app.v2.address.model.SubAreaByAreaId
import com.bralefen.app.v2.address.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.bbdsp.annotation.SnowplowEventTrackingAttributes
import com.bralefen.app.v2.bbdsp.context.BBDContext
import com.bralefen.app.v2.bbdsp.context.ScreenContext
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.SingleClickListener

import kotlinx.android.synthetic.main.ui_revamp_activity_add_address.*
import kotlinx.android.synthetic.main.ui_revamp_blocks_dialog.*

import okhttp3.MultipartBody
import kotlin.jvm.internal.Ref

/**
 * Activity for adding a new Address.
 * User can
 * 1. Select city
 * 2. Add address to available society
 * 3. Add other address by filling city , area and society.
 *
 */
@SnowplowEventTrackingAttributes(
    ScreenType = "saddress",
    ScreenSlug = "saddress",
    EventName = "saddress_Shown",
    DeferredEvent = "true"
)
/**
 * Selection state is kept in the fields below and shared between click listeners, dialogs and
 * LiveData observers. An address id of 999 on the user marks an address outside the known
 * societies.
 */
class AddAddressActivity : BaseActivity() {

    /**
     * Replaced by each successful city response. The spinner shows these names after a placeholder
     * entry, so spinner positions are one higher than indexes in this list.
     */
    private var cityDetailsDtoList = ArrayList<CityDetailsDto>()
    /**
     * Holds the last non-null block list received. The blocks dialog is built from the response
     * itself.
     */
    private var blocksList = ArrayList<BlockDto>()
    /**
     * Starts as a default BlockDto, so an id of 0 means no block was picked on this visit. The
     * floor click needs an id above 0, and checkAddressExist replaces 0 with the user's saved
     * blockId.
     */
    private var selectedBlock = BlockDto()
    /**
     * Read once from the intent. After a successful update it decides between opening HomeActivity
     * and returning RESULT_OK to the caller.
     */
    private var isFromRegistration = false

    /**
     * Text of the city spinner's current item, or the placeholder title, or empty before the
     * spinner reports anything. It is prefilled from the stored other address so
     * setDataToCitySpinner can preselect that city by name.
     */
    private var mSelectedCity = ""
    /**
     * Empty means no area. Cleared when the pincode drops below six characters or a pincode has no
     * areas, and matched case-insensitively to preselect an area when a list arrives.
     * saveOtherAddress copies it as is.
     */
    internal var mSelectedArea = ""
    /**
     * Same rules as mSelectedArea, applied to the sub area spinner and to the saved other address.
     */
    internal var mSelectedSubArea = ""
    /**
     * Society name picked in the autocomplete or restored from the stored other address. It is
     * written back into society_name whenever a societies list arrives.
     */
    private var mSelectedSociery = ""
    /**
     * Set from the society passed in by setPartialAddress. The block and floor dialogs use it as
     * their title and fall back to user.societyname while it is empty.
     */
    private var mSelectedSocietyName = ""
    private lateinit var mAddressViewModel: AddressViewModel
    private var mSelectedSocietyDto: SocietyDetails? = null
    /**
     * 0 means no society was chosen on this screen, so block lookups, the existence check and the
     * save use user.addressId instead. A value of 999 switches setPartialAddress to the
     * other-address view.
     */
    private var mSelectedSocietyId = 0
    private var otherAddressUser: OtherAddressUser? = null

    /**
     * Null until a floor is tapped in the floor dialog, and reset to null when a block different
     * from the saved one is picked. saveAvailableAddress writes it straight into user.floor.
     */
    private var mSelectedFloor: String? = null

    /**
     * Loaded in onCreate and reassigned from SharedPrefSettings after every store, so it mirrors
     * the stored copy except for edits saveAvailableAddress and saveOtherAddress make before
     * sending.
     */
    private lateinit var user: User
    /**
     * Keeps the isRefresh flag of the latest user-details request, for the user-details observer
     * to branch on.
     */
    private var isForceRefresh: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_revamp_activity_add_address)

        // ViewModelProviders.of(activity).get returns one instance per activity for a given class,
        // so onCreateViewModel receives this same AddressViewModel.
        mAddressViewModel =
            ViewModelProviders.of(this@AddAddressActivity).get(AddressViewModel::class.java)

        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbar_title = findViewById<TextView>(R.id.toolbar_title)
        setToolBarData(mToolbar, toolbar_title, "Address")


        // Defaults to false when the caller passes nothing.
        isFromRegistration = intent.getBooleanExtra("is_from_registration", false)

        // A stored user is required here, because the !! throws if SharedPrefSettings has none.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        // A society handed over by the caller is applied directly and no user details are fetched.
        // Otherwise a forced fetch is started, and its response chooses between the available and
        // the other-address view.
        if (intent.hasExtra("selected_society")) {
            mSelectedSocietyDto =
                intent.getParcelableExtra("selected_society") as SocietyDetails?
            setPartialAddress(mSelectedSocietyDto!!)

        } else {
            // Passing true also sets isForceRefresh, which the user-details observer reads.
            getUserDetialsWithSessions(user.id.toString(), user.mobile.toString(), true)

        }
        setProgressBar()

        // init and setClickListeners attach listeners to the views before setLiveData registers
        // the observers. LiveData passes its latest value to an observer once the activity is
        // started, so the response to the request above is still handled.
        init()
        setClickListeners()
        setLiveData()

        setProgressBar()
        setNetworkDetector()
        setFlatbedStatus()
    }

    /**
     * Method to set click listeners.
     *
     */
    private fun setClickListeners() {
        // The block text, its drop-down arrow and the surrounding constraint view all open the
        // block list the same way. A society chosen on this screen wins over the saved addressId.
        // The dialog appears only when the blocks response arrives with a non-empty list.
        block_text.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (mSelectedSocietyId != 0) {
                    getBlocksList(mSelectedSocietyId)
                } else {
                    getBlocksList(user.addressId)

                }
            }
        })

        block_drop_down.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (mSelectedSocietyId != 0) {
                    getBlocksList(mSelectedSocietyId)
                } else {
                    getBlocksList(user.addressId)

                }
            }
        })

        constraint_block.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (mSelectedSocietyId != 0) {
                    getBlocksList(mSelectedSocietyId)
                } else {
                    getBlocksList(user.addressId)

                }
            }
        })
        // A block picked on this visit supplies its own floor range. Without one, the user's saved
        // range is used, but only if the user has a saved block name and blockId. Otherwise the
        // tap does nothing.
        constraint_floor.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (selectedBlock.id > 0) {
                    showFloorPopUp(selectedBlock)
                } else if (user.block.isNullOrEmpty().not() && user.blockId != null) {
                    showFloorPopUp(null)
                }
            }
        })
        // Runs once before the watchers are attached, so the save button starts in the right state
        // for whatever text the layout already holds.
        checkEmptyValuesForAvailableAddress()
        // The same watcher is shared by all three views, so any edit to block, flat or floor
        // re-runs the enable check.
        block_text.addTextChangedListener(
            availableAddressWatcher
        )
        flat_edittext.addTextChangedListener(
            availableAddressWatcher
        )
        floor_text.addTextChangedListener(
            availableAddressWatcher
        )

    }

    // TextWatcher used to watch changes in Available Address view. I.e. block text, flat edittext and floor text.
    private var availableAddressWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {

        }

        // Only this callback acts. It re-evaluates the save button after every edit, including
        // setText calls made by this screen.
        override fun afterTextChanged(editable: Editable) {
            checkEmptyValuesForAvailableAddress()
        }
    }

    // TextWatcher used to watch changes in other address views. Autocomplete textView and pincode edittext.
    private var otherAddressWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {

        }

        // Attached to society_name and pincode by otherBuilding and by setPartialAddress for
        // society 999, after which every edit re-checks the save-other-address button.
        override fun afterTextChanged(editable: Editable) {
            checkFieldsForEmptyValuesOtherAddress()
        }
    }

    /**
     * This method is used to initialize listeneres
     */
    private fun init() {
        // Opens the city and society picker for a result. The society it returns comes back
        // through onActivityResult and setPartialAddress.
        other_society.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                val intent = Intent(this@AddAddressActivity, AllCitiesActivity::class.java)
                intent.putExtra("is_from_registration", false)
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(intent, 1)
                // Builds and sends a screen-view event for the picker, with this screen as
                // referrer and "change society" as the in-page context.
                val screenViewMap = SPUtils.buildDefaultScreenViewEventMapWithReferrerInPageContext(
                        "SelectCity",
                        "SelectCity",
                        "saddress",
                        "saddress",
                        "change society",
                        null
                )
                SPUtils.trackScreenViewEventWithCustomAttrs(
                        this@AddAddressActivity,
                    screenViewMap,
                        "Scity_Shown"
                )
            }
        })


        // Only starts the existence check. The address is saved later, from the customer-exist
        // observer, when no other customer has the same address.
        save_changes_btn.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                checkAddressExist()
            }
        })

        // Works in onTextChanged, so a lookup fires on each edit while the trimmed pincode is six
        // or more characters long. Shorter text hides the area views and clears the area choices.
        pincode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Typing "12345" hides the area layout; adding a sixth digit to make "123456"
                // requests its areas, and each further edit requests again.
                if (pincode.text.toString().trim().length > 5) {
                    getAreaListFromPincode(pincode.text.toString().trim())
                } else {
                    area_subarea_layout.visibility = View.GONE
                    // Clearing here stops a stale area or sub area from being saved with a new
                    // pincode.
                    mSelectedArea = ""
                    mSelectedSubArea = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Validation and saving happen in saveOtherAddress.
        save_other_address_btn.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                saveOtherAddress()
            }
        })
    }

    /**
     * Method to initialize live data objects and to observe api responses.
     *
     * cityListObserver is to receive city list response
     * blocksListObserver is to receive blocks list response
     */
    private fun setLiveData() {
        // On status 200 the city list is replaced and the spinner rebuilt. Any other status only
        // shows a toast, so the old spinner stays.
        val cityListObserver =
            Observer<APIResponseData<ArrayList<CityDetailsDto>>> { cityDetailsDtoListResponse ->

                when (cityDetailsDtoListResponse.statusCode) {
                    200 -> {
                        cityDetailsDtoList =
                            cityDetailsDtoListResponse.data as ArrayList<CityDetailsDto>
                        setDataToCitySpinner(cityDetailsDtoList)
                    }
                    else -> {
                        displayToast("Error occured")
                    }
                }

            }
        // Observing with the activity as lifecycle owner ties the subscription to this screen, so
        // LiveData removes it when the activity is destroyed.
        mAddressViewModel.getCityDetailsListResponse().observe(
            this@AddAddressActivity,
            cityListObserver
        )

        // Only status 200 with non-null data is handled. An empty list shows a toast instead of a
        // dialog, and other status codes are ignored without feedback.
        val blocksListObserver =
            Observer<APIResponseData<ArrayList<BlockDto>>> { blocksListResponse ->
                when (blocksListResponse.statusCode) {
                    200 -> {

                        if (blocksListResponse.data != null) {
                            blocksList =
                                blocksListResponse.data as ArrayList<BlockDto>
                            if (blocksListResponse.data!!.isNotEmpty()) {
                                showBlocksDialog(blocksListResponse.data as ArrayList<BlockDto>)
                            } else {
                                displayToast("No blocks found for the selected society")
                            }
                        }
                    }

                }

            }
        mAddressViewModel.getBlocksListResponse().observe(
            this@AddAddressActivity,
            blocksListObserver
        )

        // A 200 response shows the area layout before the list is checked. Each area name becomes
        // a spinner entry in the same order, and a stored area name preselects its entry.
        val areasObserver =
            Observer<APIResponseData<ArrayList<AreasByPincodeModel>>> { areas ->
                when (areas.statusCode) {
                    200 -> {
                        area_subarea_layout.visibility = View.VISIBLE
                        val areasList = areas.data
                        val areaStringList = ArrayList<String>()
                        areaStringList.clear()
                        if (areasList != null && areasList.size > 0) {
                            for (i in areasList.indices) {
                                // Every area must have a name, because the !! throws on a null
                                // one.
                                areaStringList.add(areasList[i].name!!)
                            }
                            val areaAdapter: ArrayAdapter<String> = SpinnerAdapter(
                                this@AddAddressActivity,
                                R.layout.ui_revamp_spinner_dropdown_layout,
                                areaStringList
                            )
                            area_spinner.adapter = areaAdapter


                            if (mSelectedArea != "") {
                                // The match ignores case, and indexOf finds the first entry with
                                // exactly that text. With a stored area "north" and entries
                                // ["South", "North"], the selection becomes index 1.
                                for (i in areaStringList.indices) {

                                    if (mSelectedArea.equals(
                                            areaStringList[i],
                                            ignoreCase = true
                                        )
                                    ) {
                                        area_spinner.setSelection(areaStringList.indexOf(areaStringList[i]))
                                    }
                                }
                            }
                            // Loads the sub areas of the selected area
                            // The position indexes areasList directly, because the adapter
                            // list was built from it in the same order.
                            val areasRef = Ref.ObjectRef<ArrayList<AreasByPincodeModel>>()
                            // The box is created for each response, so the listener resolves
                            // positions against the list from that same response.
                            areasRef.element = areasList
                            // Android's Spinner reports its initial or preselected item once laid
                            // out, so this listener still receives the item chosen above and goes
                            // on to request its sub areas.
                            area_spinner.onItemSelectedListener =
                                AddAddressAreaItemSelectedListener(this@AddAddressActivity, areasRef)

                        } else {
                            // No areas for the pincode clears both area choices and hides the area
                            // layout. The toast appends the trimmed pincode to the message.
                            mSelectedArea = ""
                            mSelectedSubArea = ""
                            area_subarea_layout.visibility = View.GONE
                            displayToast(
                                this.resources.getString(R.string.no_areas_under_text) + " " +
                                        pincode.text.toString().trim()
                            )
                        }
                    }
                    else -> {
                        displayToast(
                            "Error occured"
                        )
                    }
                }
            }
        mAddressViewModel.getAreasByPincodeResponse().observe(
            this@AddAddressActivity,
            areasObserver
        )

        // Built the same way as the area spinner. A 200 response with an empty list changes
        // nothing, so the previous sub areas and their listener remain.
        val subAreasObserver =
            Observer<APIResponseData<ArrayList<SubAreaByAreaId>>> { subareas ->
                when (subareas.statusCode) {
                    200 -> {
                        val subareasList = subareas.data
                        val subareaStringList = ArrayList<String>()
                        subareaStringList.clear()
                        if (subareasList != null && subareasList.size > 0) {
                            for (i in subareasList.indices) {
                                subareaStringList.add(subareasList[i].name!!)
                            }
                            val subareaAdapter: ArrayAdapter<String> = SpinnerAdapter(
                                this@AddAddressActivity,
                                R.layout.ui_revamp_spinner_dropdown_layout,
                                subareaStringList
                            )
                            // Names stay in the order of subareasList, so a spinner position
                            // indexes that list directly.
                            subarea_spinner.adapter = subareaAdapter

                            // Same case-insensitive preselection as for areas, using the stored
                            // sub area name.
                            if (mSelectedSubArea != "") {
                                for (i in subareaStringList.indices) {

                                    if (mSelectedSubArea.equals(
                                            subareaStringList[i],
                                            ignoreCase = true
                                        )
                                    ) {
                                        subarea_spinner.setSelection(
                                            subareaStringList.indexOf(
                                                subareaStringList[i]
                                            )
                                        )
                                    }
                                }
                            }
                            // Loads the societies of the selected sub area
                            val subareasRef = Ref.ObjectRef<ArrayList<SubAreaByAreaId>>()
                            // A fresh box for each response, holding the list the spinner was
                            // built from.
                            subareasRef.element = subareasList
                            subarea_spinner.onItemSelectedListener =
                                AddAddressSubAreaItemSelectedListener(this@AddAddressActivity, subareasRef)

                        }
                    }
                    else -> {
                        displayToast(
                            "Error occured"
                        )
                    }
                }
            }
        mAddressViewModel.getSubareasByAreaIdResponse().observe(
            this@AddAddressActivity,
            subAreasObserver
        )

        // Fills the society autocomplete with the names from the response. A stored society name
        // is written back into the field, and tapping a suggestion opens the confirmation dialog
        // for that society.
        val societiesObserver =
            Observer<APIResponseData<ArrayList<SubAreaByAreaId>>> { societies ->
                when (societies.statusCode) {
                    200 -> {
                        val societiesList = societies.data
                        val societiesListStringList = ArrayList<String>()
                        societiesListStringList.clear()
                        if (societiesList != null && societiesList.size > 0) {
                            for (i in societiesList.indices) {
                                societiesListStringList.add(societiesList[i].name!!)
                            }
                            val subareaAdapter: ArrayAdapter<String> = SpinnerAdapter(
                                this@AddAddressActivity,
                                R.layout.ui_revamp_spinner_dropdown_layout,
                                societiesListStringList
                            )
                            // The autocomplete filters these names as the user types, and the
                            // adapter's strings come from societiesList.
                            society_name.setAdapter(subareaAdapter)

                            if (mSelectedSociery != "") {
                                // setText fires the otherAddressWatcher when it is attached, so
                                // the save button state follows the restored name.
                                society_name.setText(mSelectedSociery)
                            }
                            society_name.onItemClickListener =
                                AdapterView.OnItemClickListener { parent, _, position, _ ->
                                    mSelectedSociery =
                                        parent?.getItemAtPosition(position).toString()
                                    // Every suggestion comes from societiesList, so first finds a
                                    // match; with duplicate names it takes the first society with
                                    // that name.
                                    showAvialableDialog(
                                        societiesList.first { it.name == mSelectedSociery }
                                    )
                                }

                        }
                    }
                    else -> {
                        displayToast(
                            "Error occured"
                        )
                    }
                }
            }
        mAddressViewModel.getSocietiesBysubareaIdResponse().observe(
            this@AddAddressActivity,
            societiesObserver
        )

        // Handles only status 200 with a non-null user. The user is stored, reloaded from
        // preferences, and then the view is chosen: address id 999 or the other-building label
        // opens the other-address view, and anything else shows the available address.
        val userDetailsWithSessionResobserver =
            Observer<APIResponseData<User>> { userDetailsWithSessionResponse ->
                when (userDetailsWithSessionResponse.statusCode) {
                    200 -> {
                        val updateduser: User?
                        updateduser = userDetailsWithSessionResponse.data
                        if (updateduser != null) {
                            if (isForceRefresh) {
                                SharedPrefSettings.getPreferences.storeUserData(updateduser)
                                // Reloading keeps the user field equal to the stored copy, not the
                                // response object.
                                user = SharedPrefSettings.getPreferences.fetchUserData()!!

                                when {
                                    (updateduser.customerAddressId != null && updateduser.customerAddressId!!.toInt() == 999) || updateduser.societyname == resources.getString(R.string.label_other_building) -> {
                                        otherBuilding()
                                    }
                                    else -> {
                                        societyAvailable(updateduser)
                                    }
                                }

                            } else {
                                SharedPrefSettings.getPreferences.storeUserData(updateduser)
                                user = SharedPrefSettings.getPreferences.fetchUserData()!!
                                when {
                                    (updateduser.customerAddressId != null && updateduser.customerAddressId!!.toInt() == 999) || updateduser.societyname == resources.getString(
                                        R.string.label_other_building
                                    ) -> {
                                        otherBuilding()
                                    }
                                    else -> {
                                        societyAvailable(updateduser)
                                    }
                                }

                            }

                            // These follow-up steps run for every non-null user response,
                            // whichever view was chosen.
                            setReferrerDetails()

                            clearHomePageCache()
                            // The city id must convert to an Int. The flatbed status read later in
                            // societyAvailable decides which address text is shown.
                            mAddressViewModel.getFlatbedStatus(updateduser.cityID.toInt())
                        }
                    }
                }
            }
        mAddressViewModel.getUserDetailsWithSessionResponse().observe(
            this@AddAddressActivity,
            userDetailsWithSessionResobserver
        )

        // Reached after checkAddressExist. If another customer has the same flat, block and
        // society, only a toast is shown. Otherwise the address is saved without cancelling
        // orders, and any non-200 status shows an error toast.
        val checkCustomerExistListener =
            Observer<APIResponseData<CustomerExist>> { checkCustomerExist ->
                when (checkCustomerExist.statusCode) {
                    200 -> {
                        val customerExistDto = checkCustomerExist.data
                        // A 200 response is expected to carry data, because the !! throws without
                        // it.
                        if (customerExistDto!!.exist) {
                            displayToast("Customer exist")
                        } else {
                            // Passing false means existing orders are kept. The product
                            // availability dialog sends true instead.
                            saveAvailableAddress(false)
                        }
                    }
                    else -> {
                        displayToast("Error occured")
                    }
                }
            }
        mAddressViewModel.isCustomerExistResponse().observe(
            this@AddAddressActivity,
            checkCustomerExistListener
        )

        // Handles the update response. The outer statusCode must be 200, and the inner payload
        // status then chooses the case: 200 is success, 422 shows a dialog with title, message and
        // cancel button, 404 shows only the message.
        val updateUserDetailsListener =
            Observer<APIResponseData<APIResponseDataProduct<User>>> { updateUserDetails ->
                when (updateUserDetails.statusCode) {
                    200 -> {
                        when {
                            (updateUserDetails.data as APIResponseDataProduct<*>?)?.status == 200 -> {
                                val results = (updateUserDetails.data as APIResponseDataProduct<*>?)?.results as User?
                                if (results != null) {
                                    // The result is stored only when its mobile matches the
                                    // current user's mobile exactly, case included. Otherwise the
                                    // screen stays and only the context below is updated.
                                    if (user.mobile.equals(results.mobile, ignoreCase = false)) {
                                        SharedPrefSettings.getPreferences.storeUserData(results)
                                        user = SharedPrefSettings.getPreferences.fetchUserData()!!

                                        // The forced refresh fetches the saved address back from
                                        // the server, and the user-details observer re-renders the
                                        // view from it.
                                        getUserDetialsWithSessions(
                                            user.id.toString(),
                                            user.mobile.toString(),
                                            true
                                        )

                                        // By now the user field holds the stored copy of the
                                        // result, and trackEvents reads city and society from it.
                                        trackEvents(results)
                                        // After registration the flow continues to HomeActivity
                                        // through redirectToHomePage. Otherwise apiType 4 returns
                                        // RESULT_OK, which is the only apiType updateUserDetails
                                        // is called with here; any other apiType keeps the screen
                                        // open.
                                        if (isFromRegistration) {
                                            val intent = Intent(
                                                this@AddAddressActivity,
                                                HomeActivity::class.java
                                            )
                                            intent.putExtra(
                                                "is_from_registration",
                                                isFromRegistration
                                            )
                                            redirectToHomePage(
                                                this@AddAddressActivity,
                                                intent,
                                                true
                                            )
                                            finish()
                                            hideKeyboard(this@AddAddressActivity)
                                        } else {
                                            when (results.apiType) {
                                                4 -> {
                                                    setResult(
                                                        RESULT_OK,
                                                        Intent()
                                                    )
                                                    finish()
                                                    displayToast(resources.getString(R.string.address_updated))
                                                }
                                            }
                                        }

                                    }
                                    // Runs for every non-null result, whether or not the mobile
                                    // matched.
                                    BBDContext.setUserData(this@AddAddressActivity)
                                }
                            }
                            (updateUserDetails.data as APIResponseDataProduct<*>?)?.status == 422 -> {
                                // The 422 result carries the title and message. The dialog shows
                                // its cancel button, and confirming resaves with order
                                // cancellation.
                                val results = (updateUserDetails.data as APIResponseDataProduct<*>?)?.results as User?
                                showProductAvaiabilityDailog(
                                    results?.title,
                                    results?.message,
                                    false,
                                    true
                                )
                            }
                            (updateUserDetails.data as APIResponseDataProduct<*>?)?.status == 404 -> {
                                // The 404 result shows the message with no title and without the
                                // cancel button.
                                val results = (updateUserDetails.data as APIResponseDataProduct<*>?)?.results as User?
                                showProductAvaiabilityDailog(
                                    null,
                                    results?.message, false,
                                    false
                                )
                            }
                        }
                    }
                }
            }
        mAddressViewModel.updateUserDetailsResponse().observe(
            this@AddAddressActivity,
            updateUserDetailsListener
        )
    }

    /**
     * Method to set changes list adapter to city Spinner.
     *
     * @param cityDetailsDtoList - City list
     */
    private fun setDataToCitySpinner(cityDetailsDtoList: java.util.ArrayList<CityDetailsDto>) {
        //CitySpinner
        val cityStringList = ArrayList<String>()
        // The placeholder goes first, so the list holds one entry more than cityDetailsDtoList.
        // The third city in the list is spinner position 3.
        cityStringList.clear()
        cityStringList.add(this.resources.getString(R.string.spinner_title))
        for (j in cityDetailsDtoList.indices) {
            // Each city must have a name, because the !! throws on a null one.
            cityStringList.add(cityDetailsDtoList[j].cityName!!)
        }
        val cityAdapter: ArrayAdapter<String> = SpinnerAdapter(
            this@AddAddressActivity,
            R.layout.ui_revamp_spinner_dropdown_layout,
            cityStringList
        )
        // The drop-down rows use the same layout as the closed spinner.
        cityAdapter.setDropDownViewResource(R.layout.ui_revamp_spinner_dropdown_layout)
        cities_spinner.adapter = cityAdapter

        // The stored city name is matched case-insensitively to restore the selection. If no name
        // matches, the placeholder stays selected.
        if (mSelectedCity != "") {
            for (i in cityStringList.indices) {

                if (mSelectedCity.equals(cityStringList[i], ignoreCase = true)) {
                    cities_spinner.setSelection(cityStringList.indexOf(cityStringList[i]))
                }
            }
        }

        // The spinner also reports its initial item, so mSelectedCity becomes the placeholder
        // title when nothing is restored.
        cities_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The item's text is stored, not a city id, and the save check compares this text
                // with the placeholder title.
                mSelectedCity = parent?.selectedItem.toString()
                // The keyboard opens on the pincode field only when a real city is picked and no
                // pincode has been typed yet.
                if (mSelectedCity != resources.getString(R.string.spinner_title) && pincode.text.toString().trim().isEmpty()) {
                    showKeyboard(this@AddAddressActivity, pincode)
                }

                checkFieldsForEmptyValuesOtherAddress()

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
    }

    /**
     * Method to display Blocks dialog from where user can select a block.
     *
     * @param blocksList - List of blocks to be displayed
     */
    private fun showBlocksDialog(blocksList: ArrayList<BlockDto>) {
        // A new dialog is built on every blocks response. Tapping a block updates the block text
        // and selectedBlock, resets the floor if the block differs from the saved one, and
        // re-enables or disables the floor controls.
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.ui_revamp_blocks_dialog)
        val mListener = object : OnClickAction {
            override fun onClickBlock(block: BlockDto, pos: Int) {
                block_text.text = block.block
                selectedBlock = block

                // With saved block "A", picking "B" resets the floor to its placeholder and clears
                // mSelectedFloor, while picking "A" again keeps the floor shown.
                if (block_text.text.toString().trim() != user.block.toString().trim()) {
                    floor_text.text = resources.getString(R.string.select_floor)
                    mSelectedFloor = null
                }
                // The picked block's floor range decides whether floor selection is possible at
                // all.
                enableFloor(selectedBlock)
                dialog.dismiss()
            }
        }
        val adapter = BlockAdapter(
            App.context,
            blocksList,
            mListener
        )
        // The title is the society chosen on this screen, or the user's saved society while none
        // was chosen.
        if (!TextUtils.isEmpty(mSelectedSocietyName)) {
            dialog.blocks_dialog_title.text = mSelectedSocietyName
        } else {
            dialog.blocks_dialog_title.text = user.societyname
        }

        val recyclerviewOffset =
            RecyclerviewOffset(this@AddAddressActivity.applicationContext, R.dimen.margin_zero)
        dialog.blocks_recycler.addItemDecoration(recyclerviewOffset)
        val layoutManager =
            LinearLayoutManager(this@AddAddressActivity.applicationContext, RecyclerView.VERTICAL, false)
        dialog.blocks_recycler.layoutManager = layoutManager
        dialog.blocks_recycler.adapter = adapter
        dialog.show()

    }

    private fun enableFloor(selectedBlock: BlockDto){
        // A block whose minimum and maximum floor are both 0 has no floors to offer. Both floor
        // controls are disabled and an analytics event carrying the user as JSON is logged.
        if(selectedBlock.minFloor.toInt() == 0 && selectedBlock.maxFloor.toInt() == 0){
            changeButtonStatus(constraint_floor, false)
            changeButtonStatus(floor, false)
            // Failure in serialising or logging is recorded to Crashlytics, so the floor controls
            // still end up disabled.
            try {
                val mBundle = Bundle()
                mBundle.putString("user_data", Gson().toJson(user))
                firebaseAnalytics.logEvent("min_max_zero_block", mBundle)
            }catch (e:Exception){
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }else{
            // Any other range turns the floor controls on again, because a previously picked block
            // may have disabled them.
            changeButtonStatus(constraint_floor, true)
            changeButtonStatus(floor, true)
        }
    }

    /**
     * Shows the floors of a block as an inclusive list, or of the user's saved block when block is
     * null. When both bounds are 0 no dialog opens.
     */
    private fun showFloorPopUp(block: BlockDto?) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.ui_revamp_blocks_dialog)

        // The range comes from the picked block when there is one, otherwise from the user's saved
        // floor range.
        var low: Int = if(block == null){
            user.minFloor.toInt()
        }else{
            block?.minFloor!!.toInt()
        }
        var high: Int = if(block == null){
            user.maxFloor!!.toInt()
        }else{
            block?.maxFloor!!.toInt()
        }

        if(low != 0 || high !=0){
            val minMaxList = java.util.ArrayList<String>()
            // The list is inclusive: min 2 and max 5 give "2", "3", "4", "5". If the minimum is
            // above the maximum the loop adds nothing and the dialog opens empty.
            while (low <= high) {
                minMaxList.add(low.toString())
                low++
            }
            val adapter = FloorAdapter(
                this@AddAddressActivity,
                minMaxList,
                object : OnClickFloor {

                    // The floor is kept as the tapped text, and saveAvailableAddress writes it
                    // into user.floor unchanged.
                    override fun onClickFloor(floor: String, position: Int) {
                        floor_text.text = floor
                        mSelectedFloor = floor
                        dialog.dismiss()
                    }
                }
            )
            if (!TextUtils.isEmpty(mSelectedSocietyName)) {
                dialog.blocks_dialog_title.text = mSelectedSocietyName
            } else {
                dialog.blocks_dialog_title.text = user.societyname
            }

            val recyclerviewOffset =
                RecyclerviewOffset(this@AddAddressActivity, R.dimen.margin_zero)
            dialog.blocks_recycler.addItemDecoration(recyclerviewOffset)
            val layoutManager =
                LinearLayoutManager(this@AddAddressActivity, RecyclerView.VERTICAL, false)
            dialog.blocks_recycler.layoutManager = layoutManager
            dialog.blocks_recycler.adapter = adapter
            dialog.show()
        }


    }

    /**
     * Copies the on-screen choices into the in-memory user and sends it with apiType 4. Only a
     * successful response with a matching mobile replaces this user with the stored copy.
     */
    private fun saveAvailableAddress(isCancelAllOrders: Boolean) {
        if (mSelectedSocietyId != 0) {
            // A society chosen on this screen becomes the user's address id. Otherwise the saved
            // address id is kept.
            user.addressId = mSelectedSocietyId
        } else {
            user.addressId = user.addressId
        }

        // checkAddressExist runs first and fills selectedBlock.id from the saved blockId when no
        // block was picked, so the saved block is sent in that case.
        user.blockId = selectedBlock.id.toString()
        user.floor = mSelectedFloor
        user.flatNo = flat_edittext.text.toString().trim()
        user.userAddressUpdate = true
        user.isTransient = false
        // True only when the product availability dialog is confirmed.
        user.userOrdersCancel = isCancelAllOrders

        updateUserDetails(user, 4)
    }

    /**
     * Dialog used to show on back pressed when changes are there in the address fields
     */
    private fun saveChangesDialog() {
        // Shown by onBackPressed when the fields differ from the saved address. "Yes" closes the
        // screen without saving and "No" only dismisses the dialog.
        val dialog = getCommonDialog(
            this,
            R.drawable.ui_revamp_save_changes,
            resources.getString(R.string.discard_changes),
            resources.getString(R.string.save_address_changes_desc),
            false
        )

        dialog.findViewById<TextView>(R.id.dialog_button_ok).text =
            resources.getString(R.string.yes)

        dialog.findViewById<Button>(R.id.dialog_button_cancel).visibility = View.VISIBLE
        dialog.findViewById<Button>(R.id.dialog_button_cancel).text =
            resources.getString(R.string.no)


        // Finishing here discards the unsaved edits, because nothing is sent to the server.
        dialog.findViewById<TextView>(R.id.dialog_button_ok).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(v: View?) {
                finish()
            }
        })

        // The box lets the dismiss listener reach this dialog.
        val dialogRef = Ref.ObjectRef<Dialog>()
        dialogRef.element = dialog
        dialog.findViewById<Button>(R.id.dialog_button_cancel)
            .setOnClickListener(AddAddressSaveChangesDismissListener(dialogRef))

        dialog.show()
    }

    /**
     * Method to check whether a customer exist for a different user with the same address.
     *
     */
    private fun checkAddressExist() {
        // Checks run in order: a block other than the placeholder, then a non-empty flat number.
        // Each failure shows its own toast, and only when both pass is the existence request sent.
        if (block_text.text.toString()
                .trim() != resources.getString(R.string.select_block_slot)
        ) {
            if (!TextUtils.isEmpty(flat_edittext.text.toString().trim())) {
                // An id of 0 means no block was picked on this visit, so the displayed block is
                // the saved one and its stored id is used.
                if (selectedBlock.id == 0L) {
                    selectedBlock.id = user.blockId!!.toLong()
                }

                // The society sent is the one chosen on this screen, else the saved addressId. The
                // answer arrives in the customer-exist observer.
                mAddressViewModel.isCustomerExist(
                    user.id.toString(),
                    flat_edittext.text.toString().trim(),
                    selectedBlock.id.toString(),
                    if (mSelectedSocietyId != 0) mSelectedSocietyId.toString() else user.addressId.toString()
                )

            } else {
                displayToast(resources.getString(R.string.pls_enter_flat_no))
            }

        } else {

            displayToast(resources.getString(R.string.pls_select_block))
        }
    }

    /**
     * Method to enable/disable save other address button depending upon selection of other address fields.
     *
     * Other Address fields:
     * 1. City - Dropdown
     * 2. Society - Autocomplete textview
     * 3. Pincode - Edittext
     * 4. Block - Edittext
     * 5. Floor - Edittext
     *
     * Out of these 5, city, society and pincode are mandatory.
     *
     */
    private fun checkFieldsForEmptyValuesOtherAddress() {
        // An empty mSelectedCity also passes this check, because it only differs from the
        // placeholder; saveOtherAddress rejects it separately with a toast.
        if (!TextUtils.isEmpty(society_name.text.toString().trim()) && !TextUtils.isEmpty(
                pincode.text.toString().trim()
            ) &&
            mSelectedCity != resources.getString(R.string.spinner_title)
        ) {
            changeButtonStatus(save_other_address_btn, true)

        } else {
            changeButtonStatus(save_other_address_btn, false)
        }
    }

    /**
     * Method to enable/disable save available address button depending upon selection of available address fields.
     *
     * Available Address fields:
     * 1. Flat No - Edit Text
     * 2. Block - TextView
     * 3. Floor - TextView
     *
     * All 3 are mandatory, and the button is enabled only when one of them differs from the saved address.
     *
     */
    private fun checkEmptyValuesForAvailableAddress() {

        // With saved block "A", floor "2" and flat "101", typing flat "102" enables the button and
        // typing "101" back disables it again. Any placeholder still showing keeps it disabled.
        if (block_text.text.toString() != this.resources.getString(R.string.select_block_slot) && !TextUtils.isEmpty(
                flat_edittext.text.toString().trim()
            ) && floor_text.text.toString() != this.resources.getString(R.string.select_floor)
        ) {


            if (block_text.text.toString() != user.block) {

                changeButtonStatus(save_changes_btn, true)
            }else if (floor_text.text.toString() != user.floor) {

                changeButtonStatus(save_changes_btn, true)
            }else if (flat_edittext.text.toString() != user.flatNo) {

                changeButtonStatus(save_changes_btn, true)
            }else{
                changeButtonStatus(save_changes_btn, false)
            }

        } else {
            changeButtonStatus(save_changes_btn, false)
        }

    }

    /**
     * Method to get societies list from the selected sub area
     *
     * @param subareaId - Id of the selected sub area
     */
    internal fun getSocietiesFromSubareaId(subareaId: String) {
        // The result arrives in the societies observer registered in setLiveData.
        mAddressViewModel.getSocietiesBysubareaId(subareaId)
    }

    /**
     * Method to get SubAreas list from Area selected and pincode
     *
     * @param areaId - Area Id of the selected area
     */
    internal fun getSubAreaFromAreaId(areaId: String) {
        // The result arrives in the sub area observer, which builds the sub area spinner.
        mAddressViewModel.getSubareasByAreaId(areaId)
    }

    /**
     * Method to get Areas list from pin code entered.
     *
     * @param pincode - Pin code entered by the user
     */
    private fun getAreaListFromPincode(pincode: String) {
        // The result arrives in the areas observer. Callers pass the trimmed pincode.
        mAddressViewModel.getAreasByPincode(pincode)
    }


    /**
     * Method to get blocks list from Society Id selected.
     *
     * @param userAddressId - Society Id of the selected building
     */
    private fun getBlocksList(userAddressId: Int?) {
        // The result arrives in the blocks observer, which opens the block dialog for a non-empty
        // list.
        mAddressViewModel.getBlocksList(userAddressId.toString())
    }

    /**
     * Method to get user details and session details from server.
     *
     * @param id - User Id of the logged in user
     * @param mobile - Mobile number of the logged in user
     * @param isRefresh - Whether the user details should be force refreshed
     */
    private fun getUserDetialsWithSessions(id: String, mobile: String, isRefresh: Boolean) {
        // The flag is recorded for the user-details observer to read when the response comes back.
        mAddressViewModel.getUserDetailsWithSession(id, mobile, isRefresh)
        isForceRefresh = isRefresh
    }
    /**
     * Method to set Other Address dailog.
     * Generally used for other or unavailable building.
     *
     */
    private fun otherBuilding() {
        // Switches to the other-address view, requests the city list and refills the fields from
        // the stored other address. The selection fields are filled before the lists arrive so the
        // observers can preselect by name.
        available_address.visibility = View.GONE
        other_address_layout.visibility = View.VISIBLE

        mAddressViewModel.getCityDetailsList()

        // Nothing is restored when no other address was stored, and the fields keep their current
        // text.
        otherAddressUser = SharedPrefSettings.getPreferences.fetchOtherAddressData()
        if (otherAddressUser != null) {
            mSelectedCity = otherAddressUser?.cityName!!
            mSelectedArea = otherAddressUser?.areaName!!
            mSelectedSubArea = otherAddressUser?.subarea!!
            mSelectedSociery = otherAddressUser?.societyName!!
            flat_number.setText(otherAddressUser?.flatNo!!)
            block_number.setText(otherAddressUser?.BlockNo!!)
            // setText fires the pincode watcher from init. Six or more characters request areas,
            // and the restored area and sub area names then preselect their entries.
            pincode.setText(otherAddressUser?.pincode!!)
            society_name.setText(otherAddressUser?.societyName!!)
        }

        // society_name and pincode were set before the watchers below were attached, so the button
        // state is computed once here.
        checkFieldsForEmptyValuesOtherAddress()

        society_name.addTextChangedListener(
            otherAddressWatcher
        )
        pincode.addTextChangedListener(
            otherAddressWatcher
        )

        // The screen-view event is sent only when SPUtils reports that the user came from the
        // other address.
        if (SPUtils.isComingFromOtherAddress()) {
            val screenViewMap = SPUtils.buildDefaultScreenViewEventMap(
                    "saddress",
                    "saddress",
                    "otherbuilding",
                    "otherbuilding",
                    null
            )
            SPUtils.trackScreenViewEventWithCustomAttrs(
                    this@AddAddressActivity,
                screenViewMap,
                    "saddress_Shown"
            )
        }
    }

    /**
     * Method used to set the partial address chosen by the user from AllCitiesActivity
     *
     * @param mSelectedSocietyDto - Society details selected by the user.
     */
    internal fun setPartialAddress(mSelectedSocietyDto: SocietyDetails) {
        // Both the id and the name must be present, because the !! throws otherwise. They become
        // the screen's society choice and the title of the block and floor dialogs.
        mSelectedSocietyId = mSelectedSocietyDto.societyID!!
        mSelectedSocietyName = mSelectedSocietyDto.societyName!!
        // Society 999 opens the other-address view. Unlike otherBuilding, the stored other address
        // is not restored into the fields.
        if (mSelectedSocietyDto.societyID == 999) {

            available_address.visibility = View.GONE
            other_address_layout.visibility = View.VISIBLE

            mAddressViewModel.getCityDetailsList()
            checkFieldsForEmptyValuesOtherAddress()

            society_name.addTextChangedListener(
                otherAddressWatcher
            )
            pincode.addTextChangedListener(
                otherAddressWatcher
            )
        } else {
            available_address.visibility = View.VISIBLE
            other_address_layout.visibility = View.GONE

            // Shows the chosen society and its city.
            address_text.text =
                mSelectedSocietyDto.societyName + ", " + mSelectedSocietyDto.cityName
            // The block, floor and flat are reset to placeholders and empty text, so the watchers
            // leave the save button disabled until all three are filled.
            block_text.text = this.resources.getString(R.string.select_block_slot)
            // Floor controls are re-enabled in case a zero-floor block had disabled them.
            changeButtonStatus(constraint_floor, true)
            changeButtonStatus(floor, true)
            floor_text.text = this.resources.getString(R.string.select_floor)
            flat_edittext.setText("")
        }
    }


    /**
     * Method to show the flat, block and floor number of an existing user.
     *
     * @param user
     */
    private fun societyAvailable(user: User) {
        // The parameter is the user just fetched and stored, and it shadows the field.
        available_address.visibility = View.VISIBLE
        other_address_layout.visibility = View.GONE
        val flatbedStatus = getFlatbedStatus()

        // Flatbed-enabled cities get the address text from getUserAddressV2. Otherwise, or when no
        // status is stored yet, getUserAddress is used.
        if (flatbedStatus != null) {
            when {
                flatbedStatus.isFlatbedEnabled -> {
                    address_text.text = getUserAddressV2()
                }
                else -> {
                    address_text.text = getUserAddress()
                }
            }
        }else{
            address_text.text = getUserAddress()
        }
        // An empty or missing saved block shows the placeholder, which keeps the save button
        // disabled.
        if (user.block == "" || user.block == null) {
            block_text.text = this.resources.getString(R.string.select_block_slot)
        } else {
            block_text.text = user.block
        }

        changeButtonStatus(constraint_floor, true)
        changeButtonStatus(floor, true)

        if (!TextUtils.isEmpty(user.floor)) {
            floor_text.text = user.floor
        } else {
            floor_text.text = this.resources.getString(R.string.select_floor)
        }
        // Each setText above fires availableAddressWatcher, so the save button is re-evaluated
        // against the saved values.
        flat_edittext.setText(user.flatNo)
    }

    /**
     * The whole user is serialised to JSON and sent as a single multipart form field named "user".
     * The apiType goes to the view model with it, and the result arrives in the update observer.
     */
    private fun updateUserDetails(user: User, apiType: Int) {
        val gson = Gson()
        val json = gson.toJson(user)
        val builder: MultipartBody.Builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("user", json)

        val requestBody = builder.build()
        mAddressViewModel.updateUserDetails(
            requestBody,
            apiType,
            true
        )
    }

    /**
     * Shows the product availability dialog after an address update.
     * Confirm saves the address with all orders cancelled and clears the cart,
     * cancel reloads the user details.
     *
     * @param title - Dialog title text
     * @param content - Dialog message text
     * @param isCancel - Whether the user can cancel , dismiss the dailog.
     * @param buttonVisible - Whether cancel button should be visible or not.
     */
    private fun showProductAvaiabilityDailog(
        title: String?,
        content: String?,
        isCancel: Boolean,
        buttonVisible: Boolean
    ) {
        // Confirming resends the address with all orders cancelled and then clears the cart.
        // Cancelling re-fetches the user, whose response re-renders the fields from the server and
        // drops the edits on screen.
        val dialog = getCommonDialogWithoutImage(
            this,
            title,
            content,
            isCancel, buttonVisible
        )

        dialog.findViewById<Button>(R.id.dialog_button_confirm)
            .setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {

                    // The save is requested before the cart is cleared, and both happen before the
                    // dialog closes.
                    saveAvailableAddress(true)
                    mAddressViewModel.clearAllCartProducts()
                    dialog.dismiss()
                }
            })
        dialog.findViewById<Button>(R.id.dialog_button_cancel).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(v: View?) {

                getUserDetialsWithSessions(user.id.toString(), user.mobile.toString(), true)
                dialog.dismiss()
            }
        })
        dialog.show()

    }

    /**
     * Alert dailog for society confirmation
     */
    @Suppress("DEPRECATION")
    private fun showAvialableDialog(societyId: SubAreaByAreaId) {

        // Opened from a society suggestion in the other-address view. The user can dismiss it, and
        // the confirm and cancel buttons both have listeners.
        val dialog = getCommonDialogWithoutImage(
            this,
            this.resources.getString(R.string.address_found),
            this.resources.getString(R.string.available_society),
            true,
            true
        )

        // Confirming switches to the available address view for the confirmed society, with the
        // block back at the placeholder, so a block of that society must be picked before saving.
        val dialogRef = Ref.ObjectRef<Dialog>()
        // The box lets both button listeners reach this dialog.
        dialogRef.element = dialog
        dialog.findViewById<Button>(R.id.dialog_button_confirm)
            .setOnClickListener(AddAddressSocietySelectListener(societyId, this@AddAddressActivity, dialogRef))
        dialog.findViewById<Button>(R.id.dialog_button_cancel)
            .setOnClickListener(AddAddressAvailableDismissListener(dialogRef))
        dialog.show()

    }

    /**
     * Method to save the other address details manually entered by the user.
     *
     *
     * City, Society name and Pincode are mandatory.
     *
     */
    private fun saveOtherAddress() {
        // Checks run in order: a real city, then a pincode, then a society name. The first that
        // fails shows its toast and nothing is saved.
        if (mSelectedCity != "" && mSelectedCity != resources.getString(R.string.spinner_title)) {
            if (!TextUtils.isEmpty(pincode.text.toString().trim())) {
                if (!TextUtils.isEmpty(society_name.text.toString().trim())) {
                    // The local name shadows the user field, so this.user below is the account
                    // being updated.
                    val user = OtherAddressUser()

                    user.cityName = mSelectedCity
                    // The area and sub area may be empty when none were chosen or the pincode had
                    // no areas.
                    user.areaName = mSelectedArea
                    user.subarea = mSelectedSubArea
                    user.societyName = society_name.text.toString().trim()
                    user.pincode = pincode.text.toString().trim()
                    user.flatNo = flat_number.text.toString().trim()
                    user.BlockNo = block_number.text.toString().trim()


                    // The typed address is stored locally before the server call. otherBuilding
                    // and onBackPressed read it back, and it stays stored even if the update
                    // fails.
                    SharedPrefSettings.getPreferences.storeOtherAddress(user)

                    // Address id 999 marks an address outside the known societies. When the server
                    // returns it, the user-details observer opens the other-address view.
                    this.user.addressId = 999
                    this.user.userAddressUpdate = true
                    this.user.isTransient = false

                    // apiType 4 makes a successful response return RESULT_OK when the screen was
                    // not opened from registration.
                    updateUserDetails(this.user, 4)

                } else {
                    displayToast(resources.getString(R.string.pls_enter_society_name))
                }
            } else {
                displayToast(resources.getString(R.string.enter_pincode))
            }
        } else {
            displayToast(resources.getString(R.string.pls_select_city))
        }
    }

    /**
     * Address id 999 logs an address_not_serviceable event, and any other id logs
     * address_serviceable. Each event carries society, city and pincode, using empty strings for
     * nulls. The serviceable case also sends af_address_add through trackEventAppsFlyer.
     */
    private fun trackEvents(updateduser: User) {
        if (updateduser.customerAddressId != null && updateduser.customerAddressId!!.toInt() == 999) {
            val properties = Properties()
                .addAttribute(
                    "society_name",
                    updateduser.societyname ?: ""
                )
                .addAttribute(
                    "city",
                    updateduser.cityname ?: ""
                )
                .addAttribute(
                    "pincode",
                    updateduser.pincode ?: ""
                )
            logMoengageEvent(
                this@AddAddressActivity,
                "address_not_serviceable", properties
            )
        } else {
            val eventValues = hashMapOf<String, Any>()
            // These values come from the user field, which the update observer has just reloaded
            // from storage. A null city or society throws.
            eventValues["af_city"] = user.cityname!!
            eventValues["af_content"] = user.societyname!!
            eventValues["af_success"] = "TRUE"

            trackEventAppsFlyer(
                "af_address_add",
                eventValues
            )
            val properties = Properties()
                .addAttribute("society_name", updateduser.societyname ?: "")
                .addAttribute("city", updateduser.cityname ?: "")
                .addAttribute("pincode", updateduser.pincode ?: "")
            logMoengageEvent(
                this@AddAddressActivity,
                "address_serviceable", properties
            )
        }
    }

    /**
     * Method to set the referrer context for the next Snowplow event.
     */
    private fun setReferrerDetails() {
        // The referrer is set for the next Snowplow event through SPUtils, with this screen as
        // type and slug.
        val referrerBuilder =
            ScreenContext.referrerBuilder().referrerType("saddress").referrerSlug("saddress")
        SPUtils.setReferrerContextForTheNextEvent(referrerBuilder.build())
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow goes through onBackPressed, so the unsaved-changes check also
            // applies to it.
            android.R.id.home -> {
                hideKeyboard(this);onBackPressed();return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Only results for request code 1, from the city and society picker, are handled.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                // A returned society replaces the current choice and re-renders through
                // setPartialAddress.
                if (data!!.hasExtra("selected_society")) {
                    mSelectedSocietyDto =
                        data.getParcelableExtra("selected_society") as SocietyDetails?
                    setPartialAddress(mSelectedSocietyDto!!)
                }
                // should_finish closes this screen too.
                if (data.hasExtra("should_finish")) {
                    finish()
                }
            }
        } catch (e: Throwable) {
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The screen checks one of two sets of fields, chosen by whether the saved customer
        // address id is 999. It closes only when nothing differs from the saved address and asks
        // through saveChangesDialog otherwise.
        if (user.customerAddressId == null || user.customerAddressId!!.toInt() != 999) {
            // A missing flat number is compared as empty text.
            val flatNo = if (!TextUtils.isEmpty(user.flatNo)) {
                user.flatNo!!
            } else {
                ""
            }
            // A block still at its placeholder counts as unchanged, and so does a floor still at
            // its placeholder. With saved block "A", showing "B" leads to the dialog.
            if (block_text.text.toString().trim() == this.resources.getString(R.string.select_block_slot) || block_text.text.toString()
                    .trim() == user.block
            ) {

                if (floor_text.text.toString()
                        .trim() == this.resources.getString(R.string.select_floor) || floor_text.text.toString()
                        .trim() == user.floor
                ) {

                    if (flat_edittext.text.toString().trim() == flatNo) {
                        // The referrer and back-press flag are set after finish(), which only
                        // schedules the close, so both calls still run.
                        finish()
                        SPUtils.setReferrerInPageContext("backBtn")
                        SPUtils.setBackPressEventNeeded(true)
                        return
                    }
                }
            }

            saveChangesDialog()

        } else {
            // The stored other address shadows the user field here. When nothing is stored it is
            // null, so the pincode comparison fails and the dialog is shown.
            val user = SharedPrefSettings.getPreferences.fetchOtherAddressData()

            // A city still at its placeholder counts as unchanged.
            if (mSelectedCity == user?.cityName || mSelectedCity == resources.getString(R.string.spinner_title)) {

                if (pincode.text.toString().trim() == user?.pincode) {

                    if (society_name.text.toString().trim() == user?.societyName) {

                        if (block_number.text.toString().trim() == user?.BlockNo) {

                            if (flat_number.text.toString()
                                    .trim() == user?.flatNo
                            ) {
                                finish()
                                SPUtils.setReferrerInPageContext("backBtn")
                                SPUtils.setBackPressEventNeeded(true)
                                return
                            }
                        }
                    }
                }
            }


            saveChangesDialog()

        }

    }

    /**
     * The base class receives the same AddressViewModel instance that onCreate obtained from the
     * same provider.
     */
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this@AddAddressActivity).get(AddressViewModel::class.java)
    }

}
