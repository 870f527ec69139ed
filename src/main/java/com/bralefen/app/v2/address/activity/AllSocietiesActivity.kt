/*
 * Lets the user search for societies within one city, which arrives as an intent extra, and shows
 * the matches in a vertical list. onCreate prepares the list, then init reads the city and
 * attaches the search listeners, then setLiveData starts observing the view model's search
 * response. A search runs from the button or automatically while typing, but only when the trimmed
 * query has at least three characters. Each query goes to AddressViewModel. Its response comes
 * back through LiveData and is passed to setDataToRecycler, which builds a new adapter for every
 * result. cityDetailsDto is set in init, so no search can run before init.
 */
package com.bralefen.app.v2.address.activity

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralefen.app.R
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.address.adapter.AllSocietiesAdapter
import com.bralefen.app.v2.address.interface_.OnClickSocietyAction
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.model.SocietyDetails
import com.bralefen.app.v2.address.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel

class AllSocietiesActivity : BaseActivity() {

    lateinit var cityDetailsDto: CityDetailsDto
    lateinit var mAddressViewModel: AddressViewModel

    private fun init() {
        // The "city_details_item" extra must be present and must be a CityDetailsDto. Otherwise
        // the !! or the cast throws and onCreate fails.
        cityDetailsDto = intent.getParcelableExtra<Parcelable>("city_details_item")!! as CityDetailsDto

        findViewById<TextView>(R.id.search_society).setOnClickListener {
            // The length is measured after trimming, so " ab " counts as "ab", which has 2
            // characters and gets the toast instead of a search.
            if (findViewById<EditText>(R.id.search_edit).text.toString().trim().length > 2) {
                getSocietiesData(
                    cityDetailsDto.cityID.toString(),
                    findViewById<EditText>(R.id.search_edit).text.toString().trim()
                )
            } else {
                displayToast("Enter min 3 characters")
            }
        }

        findViewById<ImageView>(R.id.search_clear_btn).setOnClickListener {
            // Setting empty text fires onTextChanged. That hides this button and dims the search
            // button without starting a search.
            findViewById<EditText>(R.id.search_edit).setText("")
        }

        findViewById<EditText>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.search_edit).text.toString().trim().length > 0) {
                    findViewById<ImageView>(R.id.search_clear_btn).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.search_clear_btn).visibility = View.GONE
                }

                // Search automatically once at least 3 characters are typed
                if (findViewById<EditText>(R.id.search_edit).text.toString().trim().length > 2) {
                    // Every keystroke after the third sends another request. Typing "abcd"
                    // searches "abc" and then "abcd", and the list shows whichever response is
                    // emitted last.
                    getSocietiesData(
                        cityDetailsDto.cityID.toString(),
                        findViewById<EditText>(R.id.search_edit).text.toString().trim()
                    )

                    // The alpha is only a visual cue. The button stays clickable, and its own
                    // listener checks the length again.
                    findViewById<TextView>(R.id.search_society).alpha = 1f
                } else {
                    findViewById<TextView>(R.id.search_society).alpha = 0.4f
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }


    /**
     * A null or empty list shows the no-results layout. Any other list gets one extra
     * SocietyDetails whose isFooter is 111, so 5 results give the adapter 6 items.
     */
    private fun setDataToRecycler(societiesList: ArrayList<SocietyDetails>?) {
        if (societiesList != null && societiesList.size > 0) {

            findViewById<RecyclerView>(R.id.societies_recycler).visibility = View.VISIBLE
            // Footer item appended at the end of the list
            val details = SocietyDetails()
            details.isFooter = 111
            // This changes the list passed in. setLiveData passes a fresh copy, so the view
            // model's list stays the same size.
            societiesList.add(details)
            val allSocietiesAdapter =
                AllSocietiesAdapter(this, societiesList, object : OnClickSocietyAction {
                    override fun onClickSociety(societyDetails: SocietyDetails, position: Int) {
                        updateUserData(societyDetails)
                    }
                })

            findViewById<RecyclerView>(R.id.societies_recycler).adapter = allSocietiesAdapter

            findViewById<ConstraintLayout>(R.id.no_societies_found_layout).visibility = View.GONE

        } else {
            findViewById<RecyclerView>(R.id.societies_recycler).visibility = View.GONE
            // other_society_layout is hidden along with the list whenever a search returns
            // nothing.
            findViewById<ConstraintLayout>(R.id.other_society_layout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.no_societies_found_layout).visibility = View.VISIBLE
        }
    }

    /**
     * Runs once from onCreate, before any data arrives. Calling it again would add a second item
     * decoration.
     */
    private fun setUpRecyclerView() {
        val sectionItemDecoration =
            RecyclerviewOffset(this, R.dimen.margin_zero)
        findViewById<RecyclerView>(R.id.societies_recycler).addItemDecoration(sectionItemDecoration)
        val layoutManager =
            LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.societies_recycler).layoutManager = layoutManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_societies)
        setToolBarData(
            findViewById<Toolbar>(R.id.toolbar),
            findViewById<TextView>(R.id.toolbar_title),
            "Address"
        )
        // The provider is scoped to this activity, so onCreateViewModel gets the same
        // AddressViewModel instance.
        mAddressViewModel = ViewModelProviders.of(this).get(AddressViewModel::class.java)
        setProgressBar()
        setUpRecyclerView()
        init()
        setLiveData()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun getSocietiesData(cityId: String, keyword: String) {
        mAddressViewModel.getSocietyListBySearch(cityId, keyword)
    }

    private fun setLiveData() {
        mAddressViewModel.getSocietyListBySearchResponse().observe(this, Observer {
            // On any status other than 200, only a toast is shown and the previously displayed
            // list stays as it is.
            if (it.statusCode == 200) {
                val societiesList: ArrayList<SocietyDetails> =
                    ArrayList(it.data as ArrayList<SocietyDetails>)

                setDataToRecycler(societiesList)
            } else {
                displayToast("Error occured")
            }
        })
    }

    private fun updateUserData(societyDetails: SocietyDetails) {

    }

    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(AddressViewModel::class.java)
    }
}
