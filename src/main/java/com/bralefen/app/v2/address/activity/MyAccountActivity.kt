/*
 * Shows the signed-in user's account screen: profile details, address, links to subscriptions,
 * orders, wallet, payments and auto recharge, and five notification switches. Each render reads
 * the user from SharedPrefSettings in showUserData, which also assigns the user field that the
 * click and switch handlers read. Changing a switch sends a preference update through
 * AddressViewModel. Its observer then fetches the user details again, stores them and renders the
 * screen again. Child screens are opened with request codes 1, 2 and 3, and onActivityResult
 * renders again when any of them returns.
 */
package com.bralefen.app.v2.address.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.R
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.address.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.orders.activity.ViewOrdersActivity
import com.bralefen.app.v2.subscription.activity.MySubscriptionsActivity
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.wallet.activity.AutoRechargeActivity
import com.bralefen.app.v2.wallet.activity.WalletActivity
import com.bralefen.app.v2.wallet.model.PaymentManagementResponse
import com.bralefen.app.v2.wallet.model.PreInitRequest
import com.bralefen.app.v2.wallet.model.emandate.EmandateResponse

import de.hdodenhof.circleimageview.CircleImageView

import okhttp3.MultipartBody

@Instrumented
class MyAccountActivity : BaseActivity() {
    /**
     * Assigned in onCreate and used by the click handlers and by every observer registered in
     * setLiveData.
     */
    private lateinit var mAddressViewModel: AddressViewModel
    /**
     * Set only by showUserData from stored preferences. The switch listeners compare against it,
     * so it must hold the flags the switches were last set to.
     */
    private lateinit var user: User
    /**
     * Only attaches handlers. These read user and mAddressViewModel when a tap happens, not while
     * this method runs.
     */
    private fun init() {
        findViewById<TextView>(R.id.profile_edit).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                val intent = Intent(this@MyAccountActivity, ProfileActivity::class.java)
                // Request code 2 marks the profile screen in onActivityResult.
                startActivityForResult(intent, 2)
            }

        })
        findViewById<ConstraintLayout>(R.id.address_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                // If there is no flatbed status yet, the tap does nothing. Otherwise the flag
                // picks which address screen opens.
                if (getFlatbedStatus() != null) showAddressPage(getFlatbedStatus()!!.isFlatbedEnabled)
            }
        })
        findViewById<ConstraintLayout>(R.id.my_sub_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                // The two extras tell the subscriptions screen that it was opened from this one.
                startActivity(
                    Intent(
                        this@MyAccountActivity,
                        MySubscriptionsActivity::class.java
                    )
                        .putExtra("ReferrerType", "myaccount")
                        .putExtra("ReferrerSlug", "myaccount")
                )
            }

        })
        findViewById<ConstraintLayout>(R.id.my_oders_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                startActivity(Intent(this@MyAccountActivity, ViewOrdersActivity::class.java))
            }

        })
        findViewById<ConstraintLayout>(R.id.my_wallet_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                startActivity(
                    Intent(
                        this@MyAccountActivity,
                        WalletActivity::class.java
                    )
                )
            }

        })
        findViewById<ConstraintLayout>(R.id.my_payments_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                // Builds the request from the current user. The reply comes back through
                // observePaymentManagement in setLiveData, which opens the payment screen.
                val request = PreInitRequest()
                request.customerId = user.id!!
                request.memberID = user.memberID
                mAddressViewModel.getPaymentManagement(request)
            }
        })
        findViewById<ConstraintLayout>(R.id.auto_recharge_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                startActivity(
                    Intent(
                        this@MyAccountActivity,
                        AutoRechargeActivity::class.java
                    )
                )
            }
        })
        // Tapping the row flips the switch, which fires the switch listener below. A row tap and a
        // direct switch tap therefore take the same path.
        findViewById<ConstraintLayout>(R.id.bell_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                findViewById<Switch>(R.id.bell_switch).isChecked =
                    !findViewById<Switch>(R.id.bell_switch).isChecked
            }
        })
        // showUserData also sets isChecked, which fires this listener. user is refreshed before
        // the switches are set, so those changes equal the stored flag and send nothing. Only a
        // value that differs from billAlert sends a request.
        findViewById<Switch>(R.id.bell_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked!=user.billAlert) {
                // prepareNotificationPrefRequest comes from the base class. Only the field for
                // this switch is overwritten, here canRing for the bell row.
                val request = prepareNotificationPrefRequest()
                request.canRing = isChecked
                updateNotificationPrefs(request)
            }
        }
        findViewById<ConstraintLayout>(R.id.whatsapp_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                findViewById<Switch>(R.id.whatsapp_switch).isChecked =
                    !findViewById<Switch>(R.id.whatsapp_switch).isChecked
            }
        })
        // Uses the same guard as the bell switch, compared with whatsAppAlert and sent as
        // canWhatsapp.
        findViewById<Switch>(R.id.whatsapp_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked!=user.whatsAppAlert) {
                val request = prepareNotificationPrefRequest()
                request.canWhatsapp = isChecked
                updateNotificationPrefs(request)
            }
        }
        // Flips the switch like the bell row does, written as an if/else. The listener below then
        // decides whether to send.
        findViewById<ConstraintLayout>(R.id.email_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                if (findViewById<Switch>(R.id.email_switch).isChecked)
                    findViewById<Switch>(R.id.email_switch).isChecked = false
                else
                    findViewById<Switch>(R.id.email_switch).isChecked = true
            }

        })
        // Sends canEmail only when the new state differs from emailAlert.
        findViewById<Switch>(R.id.email_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked!=user.emailAlert) {
                val request = prepareNotificationPrefRequest()
                request.canEmail = isChecked
                updateNotificationPrefs(request)
            }
        }
        findViewById<ConstraintLayout>(R.id.sms_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                if (findViewById<Switch>(R.id.sms_switch).isChecked)
                    findViewById<Switch>(R.id.sms_switch).isChecked = false
                else
                    findViewById<Switch>(R.id.sms_switch).isChecked = true
            }

        })
        // Sends canSms only when the new state differs from smsAlert.
        findViewById<Switch>(R.id.sms_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked!=user.smsAlert) {
                val request = prepareNotificationPrefRequest()
                request.canSms = isChecked
                updateNotificationPrefs(request)
            }
        }
        findViewById<ConstraintLayout>(R.id.push_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                if (findViewById<Switch>(R.id.push_switch).isChecked)
                    findViewById<Switch>(R.id.push_switch).isChecked = false
                else
                    findViewById<Switch>(R.id.push_switch).isChecked = true
            }

        })
        // Sends canPush only when the new state differs from pushAlert.
        findViewById<Switch>(R.id.push_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked!=user.pushAlert) {
                val request = prepareNotificationPrefRequest()
                request.canPush = isChecked
                updateNotificationPrefs(request)
            }
        }
    }

    /**
     * Passes the payment-management response to PaymentActivity as a Parcelable under
     * "payment_management_response". It opens with request code 1, so its return renders this
     * screen again.
     */
    private fun launchPaymentManageMent(dortaRixSdkParamsResponse: PaymentManagementResponse) {
        val paymentParamsBundle = Bundle()
        paymentParamsBundle.putParcelable("payment_management_response", dortaRixSdkParamsResponse)
        val paymentActivity =
            Intent(this@MyAccountActivity, PaymentActivity::class.java)
        paymentActivity.putExtras(paymentParamsBundle)
        startActivityForResult(paymentActivity, 1)
    }

    /**
     * Registers every observer with this activity as lifecycle owner, so LiveData delivers values
     * only while the activity is at least started and drops them on destroy. mAddressViewModel
     * must be assigned before this runs.
     */
    private fun setLiveData() {
        mAddressViewModel.updateUserDetailsResponse()
            .observe(this, Observer { response ->
                if (response.statusCode==200) {
                    // On status 200 the results payload is read as a User. It is stored first and
                    // then rendered, because showUserData reads only from preferences.
                    val user = (response.data as APIResponseDataProduct<*>?)?.results as User
                    SharedPrefSettings.getPreferences.storeUserData(user)
                    showUserData()
                }
            })

        // Finishes the round trip for a switch change. It shows any server message as a toast,
        // then fetches the user details again so the stored flags catch up with the switches.
        mAddressViewModel.observeNotificationPrefs()
            .observe(this@MyAccountActivity, Observer { response ->
                if (response.statusCode==200) {
                    val responseData: APIResponseDataProduct<*>? = response.data
                    // A missing or empty msg shows no toast.
                    if(! TextUtils.isEmpty(responseData?.msg)) {
                        displayToast(responseData?.msg!!)
                    }
                    mAddressViewModel.getUserDetailsWithSession(user.id!!, user.mobile!!, false)
                }
            })

        // Receives the freshly fetched user and stores it before showUserData reads it back. The
        // switches are then set to the new flags. Each flag now equals the one user holds, so the
        // listeners in init send no further request.
        mAddressViewModel.getUserDetailsWithSessionResponse()
            .observe(this@MyAccountActivity, Observer { response ->
                if (response.isSuccessFul==true) {
                    val user = response.data as User
                    SharedPrefSettings.getPreferences.storeUserData(user)
                    showUserData()
                }
            })

        // On success the results are read as a PaymentManagementResponse and passed to
        // launchPaymentManageMent.
        mAddressViewModel.observePaymentManagement()
            .observe(this@MyAccountActivity, Observer { response ->
                if (response.isSuccessFul==true) {
                    val paymentManagementResponse: PaymentManagementResponse? =
                        (response.data as APIResponseDataProduct<*>?)?.results as PaymentManagementResponse
                    launchPaymentManageMent(paymentManagementResponse!!)
                }
            })
        mAddressViewModel.observeMandateDetailsLiveData().observe(this,
            Observer<EmandateResponse> {
                // showAutoRechargeHistory decides whether the auto recharge row appears. GONE also
                // removes the row's space from the layout.
                if (it.showAutoRechargeHistory()) {
                    findViewById<ConstraintLayout>(R.id.auto_recharge_layout).visibility =
                        View.VISIBLE
                } else {
                    findViewById<ConstraintLayout>(R.id.auto_recharge_layout).visibility =
                        View.GONE
                }
            }
        )
    }

    /**
     * Flatbed users get the map-based screen with address_viewtype 2 under request code 3. Other
     * users get AddAddressActivity under request code 1. Both codes render this screen again on
     * return.
     */
    private fun showAddressPage(flatbedEnabled: Boolean) {
        if (flatbedEnabled) {
            val intent =
                Intent(
                    this,
                    AddAddressMapActivity::class.java
                )
            intent.putExtra(
                "address_viewtype",
                2
            )
            startActivityForResult(
                intent,
                3
            )
        } else {
            val intent =
                Intent(
                    this,
                    AddAddressActivity::class.java
                )
            startActivityForResult(
                intent,
                1
            )
        }
    }

    /**
     * Reloads user from preferences and writes its fields into the profile, address and switch
     * views. It runs on create, after each child screen returns and after each successful user
     * fetch.
     */
    private fun showUserData() {
        // Needs a user already saved in preferences. If none is stored, the non-null assertion
        // throws.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        findViewById<TextView>(R.id.service_unavailable_text).setVisibility(View.GONE)
        if (user.billAlert) {
            findViewById<Switch>(R.id.bell_switch).isChecked = true
        } else {
            findViewById<Switch>(R.id.bell_switch).isChecked = false
        }

        findViewById<TextView>(R.id.user_mobilenumber).setText(user.mobile)
        // A null name or a null email falls back to a string resource.
        if (user.name != null) {
            findViewById<TextView>(R.id.user_name).setText(user.name)
        } else {
            findViewById<TextView>(R.id.user_name).setText(resources.getString(R.string.no_name))
        }
        if (user.email != null) {
            findViewById<TextView>(R.id.user_email).setText(user.email)
        } else {
            findViewById<TextView>(R.id.user_email).setText(resources.getString(R.string.no_email))
        }
        if (user.avatar != null) {
            // Spaces in the avatar URL are encoded as %20 before loading, and the placeholder
            // shows until the image arrives. If there is no avatar, the image view keeps whatever
            // it showed before.
            Glide.with(this).load(user.avatar!!.replace(" ", "%20"))
                .dontAnimate()
                .placeholder(R.drawable.ui_revamp_bb_avatar_placeholder)
                .into(findViewById<CircleImageView>(R.id.avatar_icon))
        }
        // Sets the address text only when flatbed status is known: enabled uses getUserAddressV2
        // and disabled uses getUserAddress. A null customerAddressId also passes the 999 check,
        // because null is not equal to 999.
        if (user.customerAddressId?.toInt() != 999 && getFlatbedStatus() != null) {
            if (getFlatbedStatus()!!.isFlatbedEnabled) {
                findViewById<TextView>(R.id.address_text).text = getUserAddressV2()
            } else {
                findViewById<TextView>(R.id.address_text).text = getUserAddress()
            }
        }

        // These checks run after the block above and can overwrite its text. An id of 999, or a
        // society name of "Other Building" in any letter case, shows getUserAddressV2. Example:
        // flatbed disabled, id 5 and society "other building" first set getUserAddress, and then
        // the V2 text replaces it.
        if (user.customerAddressId?.toInt() == 999) {
            findViewById<TextView>(R.id.address_text).text = getUserAddressV2()
            findViewById<TextView>(R.id.service_unavailable_text).visibility = View.GONE
        } else {
            if(user.societyname.equals("Other Building", ignoreCase = true)) {
                findViewById<TextView>(R.id.address_text).text = getUserAddressV2()
                findViewById<TextView>(R.id.service_unavailable_text).visibility = View.GONE
            }
        }


        if(user.billAlert){
            findViewById<Switch>(R.id.bell_switch).isChecked = true
        }

        // Each switch is set from its flag only after user is assigned, which the listener guards
        // in init depend on.
        if(user.whatsAppAlert){
            findViewById<Switch>(R.id.whatsapp_switch).isChecked = true
        } else {
            findViewById<Switch>(R.id.whatsapp_switch).isChecked = false
        }

        if(user.emailAlert){
            findViewById<Switch>(R.id.email_switch).isChecked = true
        } else {
            findViewById<Switch>(R.id.email_switch).isChecked = false
        }

        if(user.smsAlert){
            findViewById<Switch>(R.id.sms_switch).isChecked = true
        } else {
            findViewById<Switch>(R.id.sms_switch).isChecked = false
        }

        if(user.pushAlert){
            findViewById<Switch>(R.id.push_switch).isChecked = true
        } else {
            findViewById<Switch>(R.id.push_switch).isChecked = false
        }
    }

    private fun updateUserDetails(userDto: User) {
        val userJSON = Gson().toJson(userDto)
        val requestBody: MultipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("user", userJSON)
            .build()
        mAddressViewModel.updateUserDetails(requestBody,0, true)
    }

    /**
     * For request codes 1, 2 and 3, the screen renders again from preferences whether the result
     * is OK or not. Any other code gets only the base class handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == 1) {
            showUserData()
        } else if (resultCode != RESULT_OK && requestCode == 1) {
            showUserData()
        }

        if (resultCode == RESULT_OK && requestCode == 3) {
            showUserData()
        } else if (resultCode != RESULT_OK && requestCode == 3) {
            showUserData()
        }

        if(resultCode==RESULT_OK && requestCode==2){
            showUserData()
        }else if(resultCode!=RESULT_OK && requestCode==2){
            showUserData()
        }
    }

    /**
     * Order matters here. The view model must exist before setLiveData, and showUserData must
     * assign user before user.id is read below. The observers are also in place before the two
     * fetch calls are made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account2)
        setToolBarData(
            findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(
                R.id.toolbar_title
            ), "My Account"
        )

        // ViewModelProviders returns one instance per class for this activity, so this field and
        // onCreateViewModel share the same AddressViewModel.
        mAddressViewModel = ViewModelProviders.of(this).get(AddressViewModel::class.java)
        showUserData()
        init()
        setProgressBar()
        setLiveData()
        setNetworkDetector()
        setFlatbedStatus()
        // Both calls need user.id, and the second also needs user.mobile, to be non-null. Both
        // values come from the user that showUserData loaded above.
        mAddressViewModel.fetchPaymentDetails(user.id!!)
        mAddressViewModel.getUserDetailsWithSession(user.id!!, user.mobile!!, false)
    }

    /**
     * The toolbar home arrow closes the screen. Other menu items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Gives the base class the same activity-scoped AddressViewModel that onCreate stores in
     * mAddressViewModel.
     */
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(AddressViewModel::class.java)
    }
}
