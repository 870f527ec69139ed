/*
 * Shows a bottom sheet that prefills the user's stored first and last name and lets them edit
 * both. onCreateView inflates the layout and loads the User from shared preferences. initViews
 * then prefills the two fields and attaches a watcher to each, and setClickables wires the save
 * button; these steps need rootView and user set first. Each keystroke in either field runs
 * checkEmptyValues, which toggles the save button. Saving passes both texts to the constructor's
 * listener and dismisses the sheet.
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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.bralefen.app.R
import com.bralefen.app.v2.address.interface_.OnClickSaveEditName
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.SingleClickListener
import kotlinx.android.synthetic.main.ui_revamp_name_update_layout.view.*

/**
 * The EditNameBottomSheet class is a fragment that allows the user to edit their first and last name.
 *
 * @property listener receives the entered names when the user saves them
 */
class EditNameBottomSheet(var listener: OnClickSaveEditName? = null) : BottomSheetDialogFragment() {

    private lateinit var rootView: View
    private lateinit var user: User

    private fun checkEmptyValues() {
        // Both fields must hold text. Clearing either one disables saving, even if the other field
        // has changed.
        if (!TextUtils.isEmpty(rootView.user_first_name.text.toString()) &&
            !TextUtils.isEmpty(rootView.user_last_name.text.toString())
        ) {
            // Saving is allowed only when at least one name differs from the stored one
            if (rootView.user_first_name.text.toString() == user.firstName &&
                rootView.user_last_name.text.toString() != user.lastName ||
                rootView.user_first_name.text.toString() != user.firstName &&
                rootView.user_last_name.text.toString() == user.lastName ||
                rootView.user_first_name.text.toString() != user.firstName &&
                rootView.user_last_name.text.toString() != user.lastName
            ) {
                // Taken together, the three clauses mean that the first or the last name differs.
                // With stored "Ann" and "Lee", typing "Ann" and "Lees" matches the first clause
                // and enables save, while "Ann" and "Lee" match none and disable it.
                changeButtonStatus(rootView.save_name, true)
            } else {
                changeButtonStatus(rootView.save_name, false)
            }
        } else {
            changeButtonStatus(rootView.save_name, false)
        }
    }

    private fun initViews() {
        changeButtonStatus(rootView.save_name, false)
        // An empty stored name is not written into its field, so that field starts blank.
        if (!TextUtils.isEmpty(user?.firstName)) {
            rootView.user_first_name.setText(user?.firstName)
        }
        if (!TextUtils.isEmpty(user?.lastName)) {
            rootView.user_last_name.setText(user?.lastName)
        }
        rootView.user_first_name.requestFocus()

        // Both watchers are added after prefilling, so the prefill runs no check and save stays
        // disabled until an edit. onTextChanged fires once the new text is already in the field,
        // so the check reads current values.
        rootView.user_first_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkEmptyValues()
            }
        })
        rootView.user_last_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkEmptyValues()
            }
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

    // Turns on the layout's error state, styles it with ErrorTextAppearance and shows the message.
    // removeError below turns the state off and clears the message.
    fun displayError(viewId: TextInputLayout, error: String){
        viewId.isErrorEnabled = true
        viewId.setErrorTextAppearance(R.style.ErrorTextAppearance)
        viewId.error = error
    }

    fun removeError(viewId: TextInputLayout){
        viewId.isErrorEnabled = false
        viewId.error = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TcpBottomSheetStyle)
        // A sheet the system recreates has no listener, so it closes instead of saving nowhere.
        if (listener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.ui_revamp_name_update_layout, container, false)

        // Requires stored user data: if fetchUserData returns null, the !! throws and the sheet
        // cannot open. user must be assigned before initViews and the checks read it.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!

        initViews()
        setClickables()
        return rootView
    }

    private fun setClickables() {

        rootView.save_name.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Sends both raw field texts. With no listener nothing is delivered, but the sheet
                // still closes.
                listener?.onClickSaveName(
                    rootView.user_first_name.text.toString(),
                    rootView.user_last_name.text.toString()
                )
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
