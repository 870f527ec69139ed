/*
 * Shows a customer's wallet recharge history as a paged list grouped under month headers. onCreate
 * wires the view model observers, loads the stored user, sets up the views, then checkInternet
 * starts the first fetch. Each request asks for records starting at the count already loaded;
 * every successful response is appended to transactions, the whole list is regrouped, and the
 * result is handed to the adapter. A filter change clears the loaded records and fetches again
 * from zero, while a mandate id passed in the intent hides the filter and is sent with every
 * request.
 */
package com.bralefen.app.v2.wallet.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.EndlessRecyclerViewScrollListener
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.wallet.adapters.WalletHistoryAdapter
import com.bralefen.app.v2.wallet.fragments.RechargeFilterBottomSheet
import com.bralefen.app.v2.wallet.model.WalletHistory
import com.bralefen.app.v2.wallet.model.WalletHistoryHeader
import com.bralefen.app.v2.wallet.model.WalletHistoryItem
import com.bralefen.app.v2.wallet.model.WalletHistoryRequest
import com.bralefen.app.v2.wallet.model.WalletHistoryResponse
import com.bralefen.app.v2.wallet.viewmodel.WalletHistoryViewModel

import kotlinx.android.synthetic.main.ui_revamp_activity_wallet_history.*

class WalletHistoryActivity : BaseActivity(), RechargeFilterBottomSheet.OnFilterSelected {

    private lateinit var mWalletHistoryViewModel: WalletHistoryViewModel
    // Every record loaded so far, across pages; its size is the paging offset sent in the next
    // request.
    internal var transactions = ArrayList<WalletHistory>()
    // Rebuilt on each response and emptied again while the flat list is built.
    private lateinit var hashmap: LinkedHashMap<String, ArrayList<WalletHistory>>
    // Flat list of month headers (type 1) and transaction rows (type 2) that the adapter displays.
    private lateinit var finalList: ArrayList<WalletHistoryItem>
    private lateinit var adapter: WalletHistoryAdapter
    private lateinit var user: User
    private var selectedFilters = ArrayList<String>()
    private var mandateId: String? = null

    private fun checkInternet() {
        if (CommonUtils.isInternetAvailable(this)) {
            no_internet_layout.isVisible = false
            getWalletHistory(true)
        } else
            no_internet_layout.isVisible = true
    }

    // The offset comes from what is already loaded: after 20 records start is 20, and after a
    // filter change clears the list it is 0. The filter list is sent only when non-empty, and the
    // call throws if the stored user has no id.
    internal fun getWalletHistory(isLoaderNeeded: Boolean) {
        val walletHistoryRequest = WalletHistoryRequest()
        walletHistoryRequest.customerId = user.id!!
        walletHistoryRequest.start = transactions.size.toLong()
        if (selectedFilters.isNotEmpty())
            walletHistoryRequest.filterBy = selectedFilters
        mandateId?.let {
            walletHistoryRequest.mandateId = it
        }
        mWalletHistoryViewModel.getWalletRechargeHistory(
            walletHistoryRequest,
            isLoaderNeeded
        )
    }

    private fun initViews() {

        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        wallet_history_recyclerview.layoutManager = mLayoutManager

        setAdapter()

        wallet_history_recyclerview.addOnScrollListener(object : EndlessRecyclerViewScrollListener(
            mLayoutManager
        ) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                // Skips paging until a first page has loaded, so the scroll listener cannot start
                // a fetch on an empty list.
                if (transactions.size > 0) {
                    // The spinner is hidden by the observer once a response arrives.
                    progress.visibility = View.VISIBLE
                    getWalletHistory(false)
                }
            }
        })

        retry_btn.setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(v: View?) {
                checkInternet()
            }
        })

        // Filtering is unavailable when the screen is scoped to a single mandate.
        if (!TextUtils.isEmpty(mandateId))
            filterIcon.isVisible = false
        else
            filterIcon.isVisible = true

        filterIcon.setOnClickListener {
            openFilterDialog()
        }
    }

    private fun openFilterDialog() {

        val rechargeSheet = RechargeFilterBottomSheet.newInstance(selectedFilters)
        rechargeSheet.setFilterSelectListener(this)
        rechargeSheet.show(supportFragmentManager, "RechargeFilterBottomSheet")
    }

    // The adapter starts with an empty list; later data reaches it through updateList.
    private fun setAdapter() {
        finalList = ArrayList()
        adapter = WalletHistoryAdapter(this, finalList)
        wallet_history_recyclerview.adapter = adapter
    }

    private fun setWalletHistoryData(mResponse: WalletHistoryResponse?) {
        // Throws if the response, its result or its transactions are null.
        transactions.addAll(mResponse?.result?.transactions!!)
        hashmap = LinkedHashMap()
        finalList = ArrayList()
        // Group all loaded transactions by their month header, keeping insertion order
        for (i in 0 until transactions.size) {
            val monthName =
                CommonUtils.getWalletHistoryHeaderDateFormat(transactions[i].date).toString().trim()
            // Groups are keyed by the trimmed header text, so records with the same formatted
            // month share one group.
            if (!hashmap.containsKey(monthName)) {
                hashmap[monthName] = ArrayList()
                hashmap[monthName]?.add(transactions[i])
                hashmap[monthName] = hashmap[monthName]!!
            } else {
                hashmap[monthName]!!.add(transactions[i])
                hashmap[monthName] = hashmap[monthName]!!
            }
        }
        // Records in one month, one month and the next give header, row, row, header, row; groups
        // appear in the order their first record was loaded.
        val iterator = hashmap.entries.iterator()
        while (iterator.hasNext()) {
            val pair = iterator.next() as Map.Entry<String, ArrayList<WalletHistory>>
            val history = WalletHistoryHeader()
            history.monthName = pair.key.toString()
            val walletHistoryItem = WalletHistoryItem(1, history)
            finalList.add(walletHistoryItem)
            for (i in 0 until (pair.value as ArrayList<WalletHistory>).size) {
                val walletHistoryItem = WalletHistoryItem(2, pair.value[i] as WalletHistory)
                finalList.add(walletHistoryItem)
            }
            // Removing each consumed entry leaves the map empty once the flat list is built.
            iterator.remove()
        }

        // The list is empty only when no transactions are loaded, since every group adds at least
        // its header.
        if (finalList.size > 0) {
            transactions_layout.visibility = View.VISIBLE
            no_transactions_found.visibility = View.GONE
            adapter.updateList(finalList)
        } else {
            transactions_layout.visibility = View.GONE
            no_transactions_found.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_revamp_activity_wallet_history)
        setToolBarData(toolbar, toolbar_title, resources.getString(R.string.recharge_history_label_text))
        mWalletHistoryViewModel =
            ViewModelProviders.of(this).get(WalletHistoryViewModel::class.java)
        // Read before initViews, which uses it to decide whether the filter icon is shown.
        mandateId = intent.getStringExtra(MANDATE_ID)
        setProgressBar()
        setNetworkDetector()
        setLiveData()
        // Must be set before checkInternet, because the first fetch reads the user id; throws if
        // no user is stored.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        initViews()
        checkInternet()
    }

    override fun onFilterSelected(filterList: ArrayList<String>) {
        // The icon reflects the new selection even when no refetch follows.
        filterIcon.setImageResource(
            if (filterList.isEmpty())
                R.drawable.ic_recharge_filter
            else
                R.drawable.ic_recharge_filter_selected
        )
        // Filters are compared position by position, so the same filters in a different order,
        // such as [a, b] against [b, a], count as a change and trigger a refetch.
        var different = (selectedFilters.size != filterList.size)
        if (!different) {
            for (i in filterList.indices) {
                if (selectedFilters[i] != filterList[i])
                    different = true
            }
        }
        // Copied before fetching so the request below carries the new filters.
        selectedFilters.clear()
        selectedFilters.addAll(filterList)
        if (different) {
            // Clearing resets the offset to 0 and drops records loaded under the old filters.
            transactions.clear()
            getWalletHistory(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setLiveData() {

        mWalletHistoryViewModel.observeWalletHistoryLiveData()
            .observe(
                this,
                androidx.lifecycle.Observer<APIResponseData<WalletHistoryResponse?>> { response ->
                    if (response.statusCode == 200) {
                        // Failed requests do not come here; they reach the network error observer.
                        setWalletHistoryData(response.data)
                        progress.visibility = View.GONE
                    }
                })
        // A failed request hides the paging spinner and shows the retry layout.
        mWalletHistoryViewModel.observeNetworkDetectorLiveData().observe(this) {
            progress.visibility = View.GONE
            no_internet_layout.isVisible = true
        }

    }

    // Requests the same view model class from the same owner as onCreate.
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(WalletHistoryViewModel::class.java)
    }

    companion object {
        /**
         * Intent extra key for the mandate id that scopes the history.
         */
        const val MANDATE_ID = "mandateId"
    }
}
