package com.bralefen.app.v2.help.activity

import android.content.Intent
import android.os.Bundle
import com.bralefen.app.R
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.solnebex.kapchatsdk.KapchatHelper

/**
 * Help, from the bottom bar's chat tab, the home menu and the chat deep link: opens the contact
 * page; when that page answers with its chat result, starts the support chat for the logged-in
 * user (a guest registers with the chat first).
 */
class HelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(this, ContactActivity::class.java), CONTACT_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CONTACT_REQUEST) {
            if (resultCode == CHAT_RESULT) {
                val customerCode =
                    if (checkIfUserHasLoggedIn()) SharedPrefSettings.getPreferences.fetchUserData()?.id ?: "" else ""
                KapchatHelper.startChat(
                    this, customerCode,
                    getString(R.string.kapchat_support_key), getString(R.string.kapchat_encryption_key)
                )
            }
            finish()
        }
    }

    companion object {
        private const val CONTACT_REQUEST = 1
        /** ContactActivity's result code for chat. */
        private const val CHAT_RESULT = 101
    }
}
