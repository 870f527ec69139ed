/*
 * Shows a bottom sheet that prefills the user's stored email and lets them change it. onCreateView
 * inflates the layout and loads the User from shared preferences. initViews then prefills the
 * field and attaches a watcher, and setClickables wires the save button; both rely on rootView and
 * user already being set. After every edit checkEmailValidations enables saving only for an
 * address that is non-empty, changed and valid. Saving passes the text to the constructor's
 * listener and closes the sheet.
 */
package com.bralefen.app.v2.address.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.address.interface_.OnClickSaveEditEmail
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.SingleClickListener
import kotlinx.android.synthetic.main.ui_revamp_email_update_layout.view.*

/**
 * The EditEmailBottomSheet class is a fragment that allows the user to edit their email address.
 *
 * @property listener receives the entered email when the user saves it
 */
class EditEmailBottomSheet(var listener: OnClickSaveEditEmail? = null) : BottomSheetDialogFragment() {

    private lateinit var rootView: View
    private lateinit var user: User

    private fun checkEmailValidations() {
        if (!TextUtils.isEmpty(rootView.user_email.text)) {
            if (rootView.user_email.text!!.toString().equals(user.email, false)) {
                changeButtonStatus(rootView.save_email, false)
            } else if (CommonUtils.validateEmail(rootView.user_email.text.toString())) {
                changeButtonStatus(rootView.save_email, true)
            } else {
                changeButtonStatus(rootView.save_email, false)
            }
        } else {
            changeButtonStatus(rootView.save_email, false)
        }
    }

    private fun initViews() {
        changeButtonStatus(rootView.save_email, false)
        // The watcher is attached after this prefill, so writing the stored email runs no check,
        // and the button stays disabled from the line above until the user edits.
        rootView.user_email.setText(user?.email)
        rootView.user_email.requestFocus()
        rootView.user_email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                checkEmailValidations()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    // A disabled button is dimmed to 40% opacity so its state is visible; enabling it restores
    // full opacity.
    fun changeButtonStatus(btn: View, isEnabled: Boolean) {
        if (isEnabled) {
            btn.isEnabled = isEnabled
            btn.alpha = 1F
        } else {
            btn.isEnabled = isEnabled
            btn.alpha = 0.4F
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TcpBottomSheetStyle)
        // A sheet the system recreates has no listener, so it closes instead of saving nowhere.
        if (listener == null) dismiss()
        dialog?.let {
            it.window?.requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.ui_revamp_email_update_layout, container, false)

        // Requires stored user data: if fetchUserData returns null, the !! throws and the sheet
        // cannot open. user must be assigned here, before initViews reads it.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!

        initViews()
        setClickables()
        return rootView
    }

    private fun setClickables() {

        rootView.save_email.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Sends the raw field text. With no listener nothing is delivered, but the sheet
                // still closes.
                listener?.onClickSaveEmail(rootView.user_email.text.toString())
                dismiss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
    }

}
