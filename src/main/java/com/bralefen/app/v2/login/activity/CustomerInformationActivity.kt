/*
 * Runs the sign-up details form. onCreate fills the three fields from the intent extras and wires
 * a shared text watcher that re-checks the form on each change. A click posts the stored user,
 * with the edited names and email, through the view model as one multipart form part. The observer
 * in setLiveData stores the user the server returns and routes on: to email OTP validation when
 * the typed email differs from the returned one, or else to city or address selection.
 */
package com.bralefen.app.v2.login.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.address.activity.AllCitiesActivity
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.login.viewmodel.CustomerInformationViewModel
import com.bralefen.app.v2.utils.SingleClickListener
import com.google.gson.Gson
import okhttp3.MultipartBody

/**
 * Sign-up details of a new customer, after the OTP: first and last name and email, prefilled from
 * the extras LoginActivity puts (the names stay fixed when is_editable is false). Saving updates
 * the customer; a new email is then validated by the OTP sent to it (ValidateEmailOtpActivity), and
 * the customer goes on to pick a city or a delivery address.
 */
class CustomerInformationActivity : BaseActivity() {

    private lateinit var mCustomerInformationViewModel: CustomerInformationViewModel
    private lateinit var firstName: EditText
    private lateinit var lastName: EditText
    private lateinit var email: EditText
    private lateinit var submit: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_information)
        // ViewModelProviders returns one instance per activity and class, so this field and
        // onCreateViewModel below share the same view model.
        mCustomerInformationViewModel = ViewModelProviders.of(this).get(CustomerInformationViewModel::class.java)
        setToolBarData(findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(R.id.toolbar_title), "Your Details")
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        firstName = findViewById(R.id.first_name)
        lastName = findViewById(R.id.last_name)
        email = findViewById(R.id.email)
        submit = findViewById(R.id.submit_button)

        firstName.setText(intent.getStringExtra("first_name"))
        lastName.setText(intent.getStringExtra("last_name"))
        email.setText(intent.getStringExtra("email"))
        // Without the extra, the names stay editable.
        val isEditable = intent.getBooleanExtra("is_editable", true)
        firstName.isEnabled = isEditable
        lastName.isEnabled = isEditable

        setProgressBar()
        setNetworkDetector()
        setLiveData()
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Fires on each edit of any of the three fields and enables or disables submit to
            // match.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeButtonStatus(submit, isValid())
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        firstName.addTextChangedListener(watcher)
        lastName.addTextChangedListener(watcher)
        email.addTextChangedListener(watcher)
        // The fields were filled before the watcher was attached, so the watcher saw none of it;
        // this sets the button for the prefilled text.
        changeButtonStatus(submit, isValid())
        submit.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The form is checked again on click, so a click never posts invalid input.
                if (isValid()) saveDetails()
            }
        })
    }

    /** A first and last name, and an email that is empty or well formed. */
    private fun isValid(): Boolean {
        val mail = email.text.toString().trim()
        return firstName.text.toString().trim().isNotEmpty() && lastName.text.toString().trim().isNotEmpty() &&
                (mail.isEmpty() || CommonUtils.validateEmail(mail))
    }

    private fun saveDetails() {
        // With no stored user, nothing is posted and the click does nothing.
        val user = SharedPrefSettings.getPreferences.fetchUserData() ?: return
        user.updatefirstName = firstName.text.toString().trim()
        user.updatelastName = lastName.text.toString().trim()
        user.email = email.text.toString().trim()
        // The whole user object goes as JSON in one form part named "user".
        val details = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("user", Gson().toJson(user))
            .build()
        mCustomerInformationViewModel.postCustomerInformation(details)
    }

    private fun setLiveData() {
        mCustomerInformationViewModel.observeCustomerInformation().observe(this) { response ->
            val user = response.data?.results
            // Only a 200 that carries a user moves on; any other response leaves the screen as it
            // is.
            if (response.statusCode == 200 && user != null) {
                SharedPrefSettings.getPreferences.storeUserData(user)
                val mail = email.text.toString().trim()
                // The typed email is compared with the one the server returned. For example,
                // typing a new address while the server still holds the old one leads to the OTP
                // screen, while an empty or equal email goes straight to the next screen.
                if (mail.isNotEmpty() && mail != user.email) {
                    // the new email is kept once the OTP sent to it is validated
                    startActivity(
                        Intent(this, ValidateEmailOtpActivity::class.java).putExtra("email", mail)
                            .putExtra("first_name", firstName.text.toString().trim())
                            .putExtra("last_name", lastName.text.toString().trim())
                    )
                    // The activity finishes so that Back does not return to a form that was
                    // already submitted.
                    finish()
                } else redirectUserToNextScreen()
            }
        }
    }

    /** A new customer has no address yet: the city list, or the map for the delivery address. */
    private fun redirectUserToNextScreen() {
        // A null user or a false flag leads to the map screen instead of the city list.
        if (SharedPrefSettings.getPreferences.fetchUserData()?.shouldShowCityPage == true) {
            SPUtils.trackScreenViewEventWithCustomAttrs(
                this,
                SPUtils.buildDefaultScreenViewEventMap(
                    "SelectCity", "SelectCity", "signup_details_screen", "signup_details_screen", null
                ), "Scity_Shown"
            )
            startActivity(Intent(this, AllCitiesActivity::class.java).putExtra("is_from_registration", true))
        } else {
            startActivity(
                Intent(this, AddAddressMapActivity::class.java)
                    .putExtra("address_viewtype", 1)
                    .putExtra("is_from_registration", true)
            )
        }
        finish()
    }

    /**
     * BaseActivity gets this view model through this method; it returns the same instance as the
     * field.
     */
    override fun onCreateViewModel(): BaseViewModel? =
        ViewModelProviders.of(this).get(CustomerInformationViewModel::class.java)
}
