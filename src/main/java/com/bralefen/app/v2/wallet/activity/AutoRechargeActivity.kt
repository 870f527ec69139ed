/*
 * Shows the user's auto-recharge mandates and lets them edit a mandate's minimum balance, cancel a
 * mandate or open its transactions. Loading is chained through the ViewModel. initViews asks for
 * the minimum-balance options, their arrival triggers the mandate history fetch, and that result
 * builds the list in initAdapter. Adapter callbacks open a bottom sheet for edits or a
 * confirmation dialog for cancels. Their confirmations call the ViewModel, and the resulting
 * LiveData updates the matching adapter row and sets mandateUpdated. Leaving through back or home
 * returns result code 1101 with that flag.
 */
package com.bralefen.app.v2.wallet.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.dialog.MandateAmountBottomSheet
import com.bralefen.app.v2.wallet.adapters.AutoRechargeAdapter
import com.bralefen.app.v2.wallet.adapters.AutoRechargeAdapter.AutoRechargeHistoryListener
import com.bralefen.app.v2.wallet.fragments.AutoRechargeDialogFragment
import com.bralefen.app.v2.wallet.model.emandate.MandateHistory
import com.bralefen.app.v2.wallet.model.emandate.MandateRequest
import com.bralefen.app.v2.wallet.viewmodel.WalletHistoryViewModel

class AutoRechargeActivity : BaseActivity(), AutoRechargeHistoryListener, MandateAmountBottomSheet.OnMinBalanceSelectListener, AutoRechargeDialogFragment.OnDialogButtonListener {

    private lateinit var mWalletHistoryViewModel: WalletHistoryViewModel
    /**
     * Minimum-balance options from the ViewModel; stays null until they arrive, and the edit sheet
     * then gets an empty list.
     */
    private var minBalanceList : ArrayList<Int>? = null
    /**
     * -1 means no choice. It is passed to the edit sheet as the current selection, and
     * onConfirmButton ignores -1.
     */
    private var selectedMinBalance = -1
    /**
     * Assigned only in initAdapter when the history is non-empty; the edit and cancel observers
     * update rows through it.
     */
    private lateinit var autoRechargeAdapter: AutoRechargeAdapter
    /**
     * Set once any edit or cancel succeeds, and returned to the caller when this screen closes.
     */
    private var mandateUpdated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_recharge)
        setToolBarData(findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(R.id.toolbar_title), resources.getString(R.string.title_auto_recharge))
        mWalletHistoryViewModel = ViewModelProviders.of(this).get(WalletHistoryViewModel::class.java)
        setProgressBar()
        setNetworkDetector()
        // Observers are registered before initViews starts the fetch chain, so the first results
        // are delivered to them.
        setupLiveData()
        initViews()
    }

    private fun initViews() {
        mWalletHistoryViewModel.fetchMinBalanceList(false)
        findViewById<TextView>(R.id.setupBtn).setOnClickListener {
            val intent = Intent(this, WalletActivity::class.java)
            intent.putExtra("isForAutoRecharge", true)
            startActivity(intent)
            // WalletActivity gets isForAutoRecharge=true, and this screen finishes so that back
            // does not return here.
            finish()
        }
    }

    private fun initAdapter(mandateHistoryList: List<MandateHistory>) {
        if (mandateHistoryList.isEmpty()) {
            findViewById<RecyclerView>(R.id.mandateListRecyclerView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.previousRechargeLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.mandateListRecyclerView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
            // The previous-recharges link shows only when there is more than one mandate; for
            // example, 3 mandates show the link and 1 hides it.
            if (mandateHistoryList.size > 1) findViewById<LinearLayout>(R.id.previousRechargeLayout).visibility = View.VISIBLE
            else findViewById<LinearLayout>(R.id.previousRechargeLayout).visibility = View.GONE

            val layoutManager = LinearLayoutManager(this).also { it.orientation = LinearLayoutManager.VERTICAL }
            findViewById<RecyclerView>(R.id.mandateListRecyclerView).layoutManager = layoutManager

            // Only the first mandate is shown at first, through subList(0, 1).
            autoRechargeAdapter = AutoRechargeAdapter(this, mandateHistoryList.subList(0, 1), this)
            findViewById<RecyclerView>(R.id.mandateListRecyclerView).adapter = autoRechargeAdapter

            // Tapping the link hides it, adds a 16dp bottom margin and swaps the full list into
            // the adapter. The cast requires the RecyclerView's parent to be a RelativeLayout.
            findViewById<LinearLayout>(R.id.previousRechargeLayout).setOnClickListener {
                findViewById<LinearLayout>(R.id.previousRechargeLayout).visibility = View.GONE
                val layoutParam = findViewById<RecyclerView>(R.id.mandateListRecyclerView).layoutParams as RelativeLayout.LayoutParams
                layoutParam.bottomMargin = Utils.pxFromDpInt(this, 16f)
                findViewById<RecyclerView>(R.id.mandateListRecyclerView).layoutParams = layoutParam
                autoRechargeAdapter.setMandateHistoryList(mandateHistoryList)
            }
        }
    }

    override fun onMinBalanceSelected(newMinBal: Int) {}
    override fun onMinBalanceEdit(mandate: MandateHistory) {
        val dialog = MandateAmountBottomSheet.newInstance(mandate, minBalanceList
            ?: ArrayList(), selectedMinBalance, getString(R.string.update_previous_recharge_title), getString(R.string.editing_previous_recharge_message))
        dialog.setMinBalaSelectListener(this)
        dialog.show(supportFragmentManager, "MandateAmountBottomSheet")
    }

    override fun onAutoRechargeCancelled(mandate: MandateHistory) {
        AutoRechargeDialogFragment.newInstance(false, mandate).also {
            it.setListener(this)
            it.show(supportFragmentManager, "AutoRechargeDialogFragment")
        }
    }

    override fun onAutoRechargeTransactions(mandate: MandateHistory) {
        val intent = Intent(this, WalletHistoryActivity::class.java)
        intent.putExtra("mandateId", mandate.mandateId)
        startActivity(intent)
    }

    override fun onConfirmButton(newMinBal: Int, mandateHistory: MandateHistory?) {
        // Sends an edit only for a real change. With a current minimum of 500, choosing 500 or -1
        // sends nothing, while choosing 1000 sends an edit.
        if (mandateHistory != null && newMinBal != mandateHistory.minBalanceAmount() && newMinBal != -1) {
            // Nothing is sent when no user data is stored.
            SharedPrefSettings.getPreferences.fetchUserData()?.let {
                mWalletHistoryViewModel.editMandate(MandateRequest.editMandate(mandateHistory.mandateId, newMinBal, it.id!!))
            }
        }
    }

    override fun onCreateViewModel(): BaseViewModel? {
        // Same activity ViewModelStore, so this returns the same instance held in
        // mWalletHistoryViewModel.
        return ViewModelProviders.of(this).get(WalletHistoryViewModel::class.java)
    }

    override fun onPopupDismissed() {
    }

    private fun setupLiveData() {
        mWalletHistoryViewModel.observeMinBalanceList().observe(this, Observer {
            minBalanceList = it
            // The mandate history is requested only after the minimum-balance options arrive.
            mWalletHistoryViewModel.fetchMandateHistory(true)
        })
        mWalletHistoryViewModel.observeMandateHistoryLiveData().observe(this, Observer {
            initAdapter(it.mandates())
        })
        mWalletHistoryViewModel.observeEditMandate().observe(this, Observer {
            displayToast(it.message())
            mandateUpdated = true
            // Updates the row in place with the server's status and new minimum balance.
            autoRechargeAdapter.updateMandate(it.mandateId(), it.mandateStatus(), it.minBalance())
        })
        mWalletHistoryViewModel.observeCancelMandate().observe(this, Observer {
            mandateUpdated = true
            // A cancelled mandate is updated with -1 as its minimum balance.
            autoRechargeAdapter.updateMandate(it.mandateId(), it.mandateStatus(), -1)
        })
    }

    override fun onPositiveButtonClick(mandateHistory: MandateHistory?) {
        // Called when the cancel confirmation dialog's positive button is pressed.
        if (mandateHistory != null) mWalletHistoryViewModel.cancelMandate(mandateHistory.mandateId)
    }

    override fun onNegativeButtonClick(mandateHistory: MandateHistory?) {}
    override fun onRechargeTypeSelected(autoPaySelected: Boolean) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Home and back set the same result, so the caller learns of changes either way.
            setResult(RESULT_CODE_AUTO_RECHARGE_ACTIVITY, Intent().putExtra(MANDATE_UPDATED, mandateUpdated))
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        setResult(RESULT_CODE_AUTO_RECHARGE_ACTIVITY, Intent().putExtra(MANDATE_UPDATED, mandateUpdated))
        super.onBackPressed()
    }

    companion object {
        const val RESULT_CODE_AUTO_RECHARGE_ACTIVITY = 1101
        const val MANDATE_UPDATED = "mandateUpdated"
    }
}
