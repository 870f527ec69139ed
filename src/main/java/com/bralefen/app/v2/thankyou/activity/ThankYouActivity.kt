/*
 * Builds the header from the first extra that applies, subscription before buy_once, and lets
 * showRecharge add the wallet's rows, overriding the header only when neither order extra is
 * present. For a stored user it then fetches the customer's details, saving each answer as the
 * stored user, and the cashback data, whose current monthly bill is shown once it arrives. The
 * continue button leaves for the home page.
 */
package com.bralefen.app.v2.thankyou.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.thankyou.adapter.SubscriptionTipsAdapter
import com.bralefen.app.v2.thankyou.model.Tip
import com.bralefen.app.v2.thankyou.view.RechargeThankYouView
import com.bralefen.app.v2.thankyou.viewmodel.ThankYouViewModel
import com.bralefen.app.v2.wallet.activity.AutoRechargeActivity
import com.bralefen.app.v2.wallet.activity.WalletActivity
import com.bralefen.app.v2.wallet.model.FundWalletResponse
import com.bralefen.app.v2.wallet.model.RechargeData

/**
 * The screen after a placed order (extra buy_once: its delivery date), a new subscription
 * (subscription: its start date) or a wallet recharge (wallet_data: the payment's answer,
 * wallet_recharge_amt, wallet_paid: the Easebuzz kit's word); order_id is the order's or the
 * subscription's id. The customer's details are fetched again, as the order or the recharge
 * changed the balance.
 */
class ThankYouActivity : BaseActivity() {

    private lateinit var mThankYouViewModel: ThankYouViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thank_you)
        // Same owner and class as onCreateViewModel, so both get the one instance from this
        // activity's view model store.
        mThankYouViewModel = ViewModelProviders.of(this).get(ThankYouViewModel::class.java)
        setProgressBar()
        setNetworkDetector()
        // The screens that start the subscribe page redraw their lists on result 200, which this
        // screen sends them through Subscribe's forwarded result.
        setResult(200)

        // The extra defaults to 0, and 0 leaves the order id text as the layout has it.
        val orderId = intent.getLongExtra("order_id", 0)
        if (orderId != 0L) {
            findViewById<TextView>(R.id.order_id_text).text = getString(R.string.thank_you_order_id, orderId.toString())
        }
        when {
            // A when takes only the first match, so with both extras the subscription's title
            // wins.
            intent.hasExtra("subscription") -> showSubscription(intent.getStringExtra("subscription"))
            intent.hasExtra("buy_once") -> showTitle(
                R.drawable.icon_auto_recharge_successfull, getString(R.string.order_placed),
                getString(R.string.thank_you_delivery_on, CommonUtils.getCartDateFormat(intent.getStringExtra("buy_once")))
            )
        }
        // Runs after the order titles, so for a wallet answer alone it sets the header and
        // otherwise only adds rows.
        showRecharge()

        val user = SharedPrefSettings.getPreferences.fetchUserData()
        // A user with no stored id gets neither fetch, and the monthly bill line is left as the
        // layout sets it.
        if (user?.id != null) {
            mThankYouViewModel.observeCustomerDetails().observe(this, Observer {
                // Replaces the stored user, so later screens read the balance changed by this
                // order or recharge.
                SharedPrefSettings.getPreferences.storeUserData(it.data!!)
            })
            mThankYouViewModel.observeCashbackLiveData().observe(this, Observer {
                // Made visible only once a cashback answer arrives.
                findViewById<TextView>(R.id.monthly_bill_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.monthly_bill_text).text = getString(
                    R.string.thank_you_monthly_bill,
                    getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(it.data?.currentMonthlyBill)
                )
            })
            // A missing mobile number is sent as an empty string.
            mThankYouViewModel.fetchCustomerDetails(user.id!!, user.mobile ?: "", true)
            mThankYouViewModel.fetchCashbackData(user.id!!)
        }
        findViewById<Button>(R.id.continue_button).setOnClickListener { goBackToHomePage() }
    }

    private fun showTitle(icon: Int, title: String, message: String) {
        findViewById<ImageView>(R.id.status_icon).setImageResource(icon)
        findViewById<TextView>(R.id.status_title).text = title
        findViewById<TextView>(R.id.status_message).text = message
    }

    /**
     * Shows the start date in the header and lists three fixed tips, each with the same check
     * icon, in the order below.
     */
    private fun showSubscription(startDate: String?) {
        showTitle(
            R.drawable.icon_auto_recharge_successfull, getString(R.string.subscription_created),
            getString(R.string.thank_you_subscription_from, CommonUtils.getCartDateFormat(startDate))
        )
        val tips = ArrayList<Tip>()
        // Each pair is a tip's title and description string resources, resolved with getString.
        for ((title, description) in listOf(
            R.string.tip_modify_title to R.string.tip_modify_description,
            R.string.tip_pause_title to R.string.tip_pause_description,
            R.string.tip_wallet_title to R.string.tip_wallet_description
        )) {
            tips.add(Tip().apply {
                image = R.drawable.ic_selected_check
                this.title = getString(title)
                this.description = getString(description)
            })
        }
        val tipsView = findViewById<RecyclerView>(R.id.tips_rv)
        tipsView.layoutManager = LinearLayoutManager(this)
        tipsView.adapter = SubscriptionTipsAdapter(this, tips)
    }

    /** The recharge's status rows, with the auto-recharge's when a mandate was set up with it. */
    private fun showRecharge() {
        // Read through get and toString, so a number or a string extra both become text; null when
        // the extra is absent.
        val amount = intent.extras?.get("wallet_recharge_amt")?.toString()
        val walletData = intent.extras?.get("wallet_data")
        // With an order on this screen, the wallet part never sets the header and at most adds
        // rows.
        val ordered = intent.hasExtra("buy_once") || intent.hasExtra("subscription")
        if (walletData is FundWalletResponse) {
            val (transaction, autoRecharge) = RechargeThankYouView(this).getStatusFields(walletData)
            // getStatusFields builds the transaction's title as an auto-recharge's; a paid top-up with no mandate is a recharge
            val recharged = walletData.rechargeStatus == 1 && !walletData.isForMandate()
            // For instance a paid top-up without mandate gets the success icon and label, while a
            // mandate or an unpaid status gets the icon and message from getStatusFields; the
            // message line is the answer's own in both cases.
            if (!ordered) showTitle(
                if (recharged) R.drawable.icon_auto_recharge_successfull else transaction.icon,
                if (recharged) getString(R.string.label_wallet_recharge_success) else transaction.paymentStatusMessage,
                walletData.message
            )
            // The transaction's status and amount rows come for every FundWalletResponse; the
            // three auto-recharge rows follow only for a mandate.
            addStatusRow(transaction.rechargeStatusText)
            addStatusRow(transaction.rechargeAmountText)
            if (walletData.isForMandate()) {
                addStatusRow(autoRecharge.autoRechargeStatus)
                addStatusRow(autoRecharge.autoRechargeAmount)
                addStatusRow(autoRecharge.autoRechargeFrequency)
                val button = findViewById<TextView>(R.id.wallet_status_button)
                button.visibility = View.VISIBLE
                button.text = autoRecharge.statusButtonText
                button.setOnClickListener {
                    // A failed mandate leads to the wallet, any other to the auto-recharge screen;
                    // finish drops this screen from the back stack.
                    startActivity(Intent(this, if (autoRecharge.isForFailed) WalletActivity::class.java else AutoRechargeActivity::class.java))
                    finish()
                }
            }
        } else if (!ordered && (walletData is RechargeData || amount != null)) {
            // the Easebuzz kit's outcome: its answer's results say what happened, the kit's word whether it paid
            val result = (walletData as? RechargeData)?.result
            // Without wallet_paid, the top-up counts as paid only when there are no results:
            // RechargeData carrying results and no wallet_paid shows the failed icon.
            val paid = intent.getBooleanExtra("wallet_paid", result == null)
            // The results' title and message win; otherwise the label follows paid and the message
            // shows the amount, e.g. amount 500 gives the rupee symbol then 500, and no amount
            // leaves the symbol alone.
            showTitle(
                if (paid) R.drawable.icon_auto_recharge_successfull else R.drawable.icon_wallet_recharge_failed,
                result?.title ?: getString(if (paid) R.string.label_wallet_recharge_success else R.string.label_auto_recharge_failed),
                result?.message ?: getString(R.string.thank_you_wallet_amount, getString(R.string.rupee_symbol) + (amount ?: ""))
            )
        }
    }

    /**
     * Appends one label-and-value row to wallet_status_rows, so rows show in call order, with the
     * field's texts, colours and value typeface.
     */
    private fun addStatusRow(field: RechargeThankYouView.StatusTextField) {
        val rows = findViewById<LinearLayout>(R.id.wallet_status_rows)
        // Inflated against the parent without attaching, to get its layout params, then added
        // below.
        val row = layoutInflater.inflate(R.layout.ui_revamp_thank_you_status_row, rows, false)
        row.findViewById<TextView>(R.id.status_label).apply {
            text = field.labelText
            setTextColor(field.labelColor)
        }
        row.findViewById<TextView>(R.id.status_value).apply {
            text = field.text
            setTextColor(field.textColor)
            typeface = field.textFont
        }
        rows.addView(row)
    }

    /**
     * Hands the base activity the same ThankYouViewModel instance used above.
     */
    override fun onCreateViewModel(): BaseViewModel? =
        ViewModelProviders.of(this).get(ThankYouViewModel::class.java)
}
