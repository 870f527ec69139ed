/*
 * onCreate shows an empty list, registers the observers and then asks the address view model for
 * the cities. A tap reaches onClickCity. A guest's pick is sent as a visitor update, and
 * navigation waits for the reply observed in setLiveData. A logged-in user's pick starts the next
 * screen at once. Both paths finish this screen.
 */
package com.bralefen.app.v2.address.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.v2.address.adapter.AllCitiesAdapter
import com.bralefen.app.v2.address.interface_.OnClickCityAction
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.address.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.login.model.UpdateVisitorRequest
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.homemodule.views.activity.HomeActivityBB2

/**
 * The city list. A guest's pick becomes the visitor's city (kept as the visitor city id, name and
 * state, which Splash, Home and the deep links read) and opens home; a registering customer goes
 * on to the address of the city: the map where the city has the new address flow, else the
 * societies near the location. When AddAddressActivity asks for a society, the result is passed
 * through.
 */
class AllCitiesActivity : BaseActivity(), OnClickCityAction {

    private lateinit var mAddressViewModel: AddressViewModel
    private lateinit var citiesAdapter: AllCitiesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_cities)
        setToolBarData(findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(R.id.toolbar_title), "Select City")
        // ViewModelProviders hands this activity the same AddressViewModel instance here and in
        // onCreateViewModel, so the progress and error observers watch the view model that makes
        // the requests.
        mAddressViewModel = ViewModelProviders.of(this).get(AddressViewModel::class.java)
        citiesAdapter = AllCitiesAdapter(this, ArrayList(), this)
        val citiesList = findViewById<RecyclerView>(R.id.cities_recycler)
        citiesList.layoutManager = LinearLayoutManager(this)
        citiesList.adapter = citiesAdapter
        setProgressBar()
        setNetworkDetector()
        setLiveData()
        mAddressViewModel.getCityDetailsList()
    }

    private fun setLiveData() {
        // Only a 200 response that carries data replaces the list; any other response leaves the
        // list as it was.
        mAddressViewModel.getCityDetailsListResponse().observe(this) { response ->
            if (response.statusCode == 200 && response.data != null) {
                citiesAdapter.updateAdapter(response.data!!)
            }
        }
        mAddressViewModel.observeUpdateVisitor().observe(this) { response ->
            val city = response.results?.cityDetailsDto ?: return@observe
            SharedPrefSettings.getPreferences.storeVisitorCityId(city.cityID)
            SharedPrefSettings.getPreferences.storeVisitorCityName(city.cityName ?: "")
            SharedPrefSettings.getPreferences.storeVisitorStateName(city.statename ?: "")
            response.results?.visitorEntryResponse?.let { SharedPrefSettings.getPreferences.storeVisitorDcId(it.dcId) }
            // With listing enabled, the SDK home opens without extras; otherwise HomeActivity gets
            // the picked city under visitor_city_details.
            val home = if (SdkHelper.isListingEnabled(this)) Intent(this, HomeActivityBB2::class.java)
            else Intent(this, HomeActivity::class.java).putExtra("visitor_city_details", city)
            // Clearing the task leaves home as the only screen, so back cannot return to the city
            // list or anything before it.
            startActivity(home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
    }

    override fun onClickCity(cityDetailsDto: CityDetailsDto, position: Int) {
        // A guest does not navigate from here: the city id goes out as text in a visitor update,
        // and the observer in setLiveData acts on the reply.
        if (!checkIfUserHasLoggedIn()) {
            val request = UpdateVisitorRequest()
            request.cityId = cityDetailsDto.cityID.toString()
            mAddressViewModel.updateVisitor(request, cityDetailsDto)
            return
        }
        // This reads the activity's own intent, because the local val named intent below is not
        // declared yet; the flag is passed on unchanged.
        val isFromRegistration = intent.getBooleanExtra("is_from_registration", false)
        val intent = if (cityDetailsDto.isFlatbedEnabled) {
            Intent(this, AddAddressMapActivity::class.java).putExtra("address_viewtype", 1)
        } else {
            Intent(this, AddressWithLocationActivity::class.java)
        }
        // FLAG_ACTIVITY_FORWARD_RESULT sends the next screen's result to whoever started this one,
        // which matters because this screen finishes right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        intent.putExtra("city_details_item", cityDetailsDto)
        intent.putExtra("is_from_registration", isFromRegistration)
        startActivity(intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returning the address view model here gives setProgressBar and setNetworkDetector their live
     * data.
     */
    override fun onCreateViewModel(): BaseViewModel? =
        ViewModelProviders.of(this).get(AddressViewModel::class.java)
}
