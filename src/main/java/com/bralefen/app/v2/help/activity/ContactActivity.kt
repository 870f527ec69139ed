/*
 * A contact screen offering an email row, two dial buttons, a chat entry and a styled grievance
 * line with a tappable address. onCreate sets up the layout and toolbar, gets ContactViewModel,
 * and takes user from stored preferences when logged in or from visitor data otherwise. It then
 * registers the chat-availability observer and the click listeners. A chat tap asks the view model
 * for availability, and the LiveData response decides between returning HELPPAGE_REQUEST and
 * finishing, or showing the server's message. Email actions send ACTION_SEND to one fixed package
 * and fall back to a Snackbar when no activity can take it.
 */
package com.bralefen.app.v2.help.activity

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.help.dto.ChatVisibilityDTO
import com.bralefen.app.v2.help.viewmodel.ContactViewModel
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.CustomTypefaceSpan
import com.bralefen.app.v2.utils.SingleClickListener
import kotlinx.android.synthetic.main.ui_revamp_activity_contact.*

class ContactActivity : BaseActivity() {
    lateinit var app: App
    lateinit var contactViewModel: ContactViewModel
    // Assigned in onCreate from saved preferences when logged in, otherwise from visitor data.
    lateinit var user: User
    // Body text that onEmailClick puts in EXTRA_TEXT of every email intent.
    var msg = "Hey There"
    // Passed to setResult as the result code when chat turns out to be available.
    private val HELPPAGE_REQUEST = 101


    // number must already include the tel: scheme; ACTION_DIAL opens the dialer with it filled in
    // and does not place the call.
    private fun onCallClick(number: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(number)
        startActivity(intent)
    }

    private fun onClickAction() {

        email_layout.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                onEmailClick("support@shop.example")
            }
        })

        phone1.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                onCallClick("tel:+915550100001")
            }
        })
        phone2.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                onCallClick("tel:+915550100002")
            }
        })

        chat_support_laout.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                onChatClick()
            }


        })
    }

    // The chat is offered only while the server reports it available; otherwise its alert shows.
    private fun setLiveData() {
        // The observer is tied to this activity's lifecycle. The check ignores case, so "TRUE"
        // also counts, and a null DTO or null flag fails it and falls through to the message
        // branch.
        contactViewModel.mApiChatAvilabilityLiveData.observe(this) { response ->
            val chatVisibility = response.data as ChatVisibilityDTO?
            if (chatVisibility?.mChatAvailable.equals("true", ignoreCase = true)) {
                // The intent carries no extras, so the caller learns the outcome only from the
                // result code.
                val returnIntent = Intent()
                setResult(HELPPAGE_REQUEST, returnIntent)
                finish()
            } else if (!TextUtils.isEmpty(chatVisibility?.message)) {
                // This branch runs only when message is non-empty, which rules out null, so the !!
                // cannot throw here.
                displayToast(chatVisibility?.message!!)
            }
        }
    }


    private fun onEmailClick(email: String) {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        // setPackage limits the intent to that single app; when it is absent, startActivity throws
        // ActivityNotFoundException, which is caught below.
        i.setPackage("com.google.android.gm")
        i.putExtra(Intent.EXTRA_TEXT, msg)
        // EXTRA_EMAIL expects an array of recipient addresses, even for a single one.
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        try {
            startActivity(i)
        } catch (e: android.content.ActivityNotFoundException) {
            Snackbar.make(
                parent_linear_layout,
                resources.getString(R.string.gmail_not_installed_error),
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    private fun setStyledText() {
        val stylestr: String = this.getString(R.string.contact_us_text)
        val mediumtypeface: Typeface? = ResourcesCompat.getFont(this, R.font.proxima_nova_reg)
        val boldtypeface = ResourcesCompat.getFont(this, R.font.proximanovasemibold)
        val contactTextSpan = SpannableStringBuilder(stylestr)
        val emailSpan: SpannableStringBuilder = SpannableStringBuilder("grievance@shop.example")
        // Colours the whole lead-in text; only the address part that follows becomes tappable.
        contactTextSpan.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_afb5)),
            0,
            contactTextSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The empty subclass is only a marker: its start, end and flags place the clickable span
        // below before it is removed.
        val url = object : URLSpan("grievance@shop.example") {

        }
        emailSpan.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_747e)),
            0,
            emailSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Gives the address mediumtypeface over its full length.
        emailSpan.setSpan(
            CustomTypefaceSpan("", mediumtypeface),
            0,
            emailSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        emailSpan.setSpan(url, 0, emailSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The URL span is swapped for a clickable span that opens the mail app
        emailSpan.setSpan(
            object : ClickableSpan() {

                // Overrides the link look that ClickableSpan applies by default: keeps color_747e
                // and drops the underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)

                    ds.color = ContextCompat.getColor(
                        this@ContactActivity,
                        R.color.color_747e
                    ) //set text color
                    ds.isUnderlineText = false

                }

                override fun onClick(widget: View) {
                    onEmailClick("grievance@shop.example")
                }
            }, emailSpan.getSpanStart(url), emailSpan.getSpanEnd(url), emailSpan.getSpanFlags(url)
        )
        // If this span stayed, two clickable spans would cover the same range.
        emailSpan.removeSpan(url)
        // Taps on the text reach ClickableSpan.onClick only through LinkMovementMethod; without it
        // the address does nothing.
        contact_us_textview.movementMethod = LinkMovementMethod.getInstance()
        // concat keeps the spans of both parts in the combined text.
        contact_us_textview.text = TextUtils.concat(contactTextSpan, emailSpan)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_revamp_activity_contact)
        setSupportActionBar(toolbar)
        setToolBarData(toolbar, toolbar_title, "Contact Us")
        contactViewModel = ViewModelProviders.of(this).get(ContactViewModel::class.java)

        if (checkIfUserHasLoggedIn()) {
            user = SharedPrefSettings.getPreferences.fetchUserData()!!
        } else user = getVisitorData()
        setProgressBar()
        setLiveData()
        onClickAction()
        setNetworkDetector()
        setStyledText()
    }

    // ViewModelProviders keeps one ContactViewModel per activity, so this returns the same object
    // held in contactViewModel.
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(ContactViewModel::class.java)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    // This only starts the request; the result arrives through the observer registered in
    // setLiveData.
    fun onChatClick() {
        contactViewModel.getChatAvilabilityStatus()
    }
}
