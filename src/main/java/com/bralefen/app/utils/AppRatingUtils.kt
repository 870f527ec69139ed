/*
 * Shows a rating card inside a host Activity and routes the chosen star count either to the store
 * listing or to a feedback email. initRatingUtil binds the views, stores the context and view
 * model, and then wires the rating and button listeners. Every later call depends on those
 * lateinit fields, so it must run first. Moving the rating bar clamps the value to at least one
 * star and switches the texts at four stars. The setUiFor methods show or hide the rating and
 * WhatsApp cards from stored keys and the user's whatsAppAlert flag.
 */
package com.bralefen.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bralefen.app.R
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.wallet.model.AppRatingRequest

class AppRatingUtils {

    /**
     * The Activity is used for view lookups and finish(), while mContext supplies resources and
     * starts intents.
     */
    private lateinit var rootView: Activity
    private lateinit var mContext: Context

    private lateinit var mViewModel: BaseViewModel

    private lateinit var appRatingLayout: RelativeLayout
    private lateinit var appWhatsAppLayout: RelativeLayout
    private lateinit var appRating: RatingBar
    private lateinit var appRatingDesc: TextView
    private lateinit var appRatingSubDesc: TextView

    private lateinit var mNegative: Button
    private lateinit var mPositive: Button
    private lateinit var mButtonsLayout: LinearLayout

    /**
     * Loaded in initViews and reloaded before each post; the setUiFor methods read its
     * whatsAppAlert flag.
     */
    private lateinit var user: User

    private fun initViews() {
        appRatingLayout = rootView.findViewById(R.id.rl_app_rating)
        appWhatsAppLayout = rootView.findViewById(R.id.rl_whats_app)
        appRating = rootView.findViewById(R.id.app_ratingbar)
        appRatingDesc = rootView.findViewById(R.id.rating_description_text)
        appRatingSubDesc = rootView.findViewById(R.id.rating_sub_description_text)

        mNegative = rootView.findViewById(R.id.negative_button)
        mPositive = rootView.findViewById(R.id.positive_button)
        mButtonsLayout = rootView.findViewById(com.bralefen.android.hybrid.R.id.button_layout)
        // Requires stored user data: if fetchUserData returns null, the !! throws and
        // initialisation stops.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
    }

    private fun openPlayStoreLink(context: Context?) {
        // With no context the call does nothing.
        if (context == null)
            return
        //Implicit intent to open Playstore.
        try {
            // Pinning the store app's package means a device without it throws
            // ActivityNotFoundException, which switches to the web listing in any browser.
            context.startActivity(
                Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.bralefen.android.hybrid")).setPackage("com.android.vending")
            )
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                //if the Play Store app is missing, open the web listing
                Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.bralefen.android.hybrid")
                )
            )
        }
    }

    /**
     * Takes the truncated star count and reloads the user so customerId matches the currently
     * stored user.
     */
    private fun postAPIRating(rating: Int) {
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        val appRatingRequest = AppRatingRequest()
        appRatingRequest.customerId = user.id
        appRatingRequest.rating = rating
        mViewModel.postAppRating(appRatingRequest)
    }

    private fun setButtonTextAndDetails(rating: Float) {
        // The threshold is inclusive: 4.0 and 4.5 get the rate-us texts, while 3.5 gets the
        // feedback texts. Only the positive button label differs between the branches.
        if (rating >= 4) {
            appRatingDesc.text = mContext.resources.getString(R.string.app_rating_4_label_text)
            appRatingSubDesc.text = mContext.resources.getString(R.string.rating_4_5_star_sub_text)
            mNegative.text = mContext.resources.getString(R.string.app_rating_button_not_now)
            mPositive.text = mContext.resources.getString(R.string.app_rating_button_rate_us)
        } else {
            appRatingDesc.text = mContext.resources.getString(R.string.app_rating_3_label_text)
            appRatingSubDesc.text = mContext.resources.getString(R.string.rating_3_star_sub_text)
            mNegative.text = mContext.resources.getString(R.string.app_rating_button_not_now)
            mPositive.text = mContext.resources.getString(R.string.app_rating_button_give_feedback)
        }
    }

    private fun setClickListeners() {
        mNegative.setOnClickListener {
            // Not now closes the whole host Activity, not just the card.
            rootView.finish()
        }
        mPositive.setOnClickListener {
            // Uses the same threshold as the texts. For example, 4.5 posts 4 and opens the store,
            // while 3.5 posts 3 and produces an email subject reading 3 stars.
            if (appRating.rating >= 4) {
                postAPIRating(appRating.rating.toInt())
                openPlayStoreLink(mContext)
            } else {
                postAPIRating(appRating.rating.toInt())
                val email = arrayOf("support@mail.example")
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                }
                // First targets one mail app directly through its package.
                intent.setPackage("com.google.android.gm")
                intent.putExtra(Intent.EXTRA_EMAIL, email)
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "ExampleApp- Android App Feedback || Rating: " + appRating.rating.toInt() + " stars"
                )
                intent.putExtra(Intent.EXTRA_TEXT, "Your suggestions:")

                // Starts the email intent, falling back to any app that can send it.
                try {
                    mContext.startActivity(intent)
                } catch (anfe: ActivityNotFoundException) {
                    // Clearing the package lets the chooser list every app that handles
                    // ACTION_SEND with plain text.
                    intent.setPackage(null)
                    mContext.startActivity(Intent.createChooser(intent, null))
                }
            }
        }
    }

    private fun setRatingListener() {
        // The bar can report zero; clamping it to 1 keeps the buttons and texts visible and the
        // posted rating at one star or more.
        appRating.setOnRatingBarChangeListener { ratingBar: RatingBar, rating: Float, _: Boolean ->
            //This ensures the 0 star case is ignored and the minimum rating remains 1 star
            if (rating < 1) {
                appRating.rating = 1F
                setRatingUI(1F)
            } else setRatingUI(rating)
        }
    }

    private fun setRatingUI(rating: Float) {
        // Ratings of 1 or more show the buttons and texts with the matching wording; lower values
        // hide them.
        if (rating >= 1f) {
            mButtonsLayout.visibility = View.VISIBLE
            appRatingDesc.visibility = View.VISIBLE
            appRatingSubDesc.visibility = View.VISIBLE
            setButtonTextAndDetails(rating)
        } else {
            mButtonsLayout.visibility = View.GONE
            appRatingDesc.visibility = View.GONE
            appRatingSubDesc.visibility = View.GONE
        }
    }

    /**
     * Order matters: views must be bound before the listeners are set, because both listeners
     * touch those views.
     */
    fun initRatingUtil(rootView: Activity, context: Context, viewModel: BaseViewModel) {
        this.rootView = rootView
        mContext = context
        mViewModel = viewModel
        initViews()
        setRatingListener()
        setClickListeners()
    }

    /**
     * If no keys are stored, visibility is left as it was. Otherwise both cards are hidden first,
     * and any matching key with a nonzero status reveals one. Duplicate or repeated keys cannot
     * hide a card again.
     */
    fun setUiForBuy() {
        val listKeysCheck =
            SharedPrefSettings.getPreferences.fetchWhatsAppKeys()?.results
        listKeysCheck?.let {
            appRatingLayout.visibility = View.GONE
            appWhatsAppLayout.visibility = View.GONE
            listKeysCheck.forEach { result ->
                if (result.key_name_name == "app_rating_topup_nudge" && result.status != 0) {
                    appRatingLayout.visibility = View.VISIBLE
                }
                // The WhatsApp card stays hidden for users whose whatsAppAlert is already set,
                // whatever the key status.
                if (!user.whatsAppAlert && result.key_name_name == "whatsapp_topup_nudge" && result.status != 0) {
                    appWhatsAppLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Same logic as setUiForBuy, keyed on the subscription nudge names.
     */
    fun setUiForSubscription() {
        val listKeysCheck =
            SharedPrefSettings.getPreferences.fetchWhatsAppKeys()?.results
        listKeysCheck?.let {
            appRatingLayout.visibility = View.GONE
            appWhatsAppLayout.visibility = View.GONE
            listKeysCheck.forEach { result ->
                if (result.key_name_name == "app_rating_subscription_nudge" && result.status != 0) {
                    appRatingLayout.visibility = View.VISIBLE
                }
                if (!user.whatsAppAlert && result.key_name_name == "whatsapp_subscription_nudge" && result.status != 0) {
                    appWhatsAppLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Same logic as setUiForBuy, keyed on the recharge nudge names.
     */
    fun setUiForWallet() {
        val listKeysCheck = SharedPrefSettings.getPreferences.fetchWhatsAppKeys()?.results
        listKeysCheck?.let {
            appRatingLayout.visibility = View.GONE
            appWhatsAppLayout.visibility = View.GONE
            listKeysCheck.forEach { result ->
                if (result.key_name_name == "app_rating_recharge_nudge" && result.status != 0) {
                    appRatingLayout.visibility = View.VISIBLE
                }
                if (!user.whatsAppAlert && result.key_name_name == "whatsapp_recharge_nudge" && result.status != 0) {
                    appWhatsAppLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Holds whatever was passed to setCallback; reading it before that call throws.
     */
    private lateinit var ratingListener: AppRatingUtilsListener

    fun setCallback(ratingListener: AppRatingUtilsListener) {
        this.ratingListener = ratingListener
    }

    interface AppRatingUtilsListener {
        fun onClickRatingUtils(appRatingRequest: AppRatingRequest)
    }

    companion object {
        /**
         * Returns a bare instance; initRatingUtil still has to be called before use.
         */
        fun newInstance(): AppRatingUtils {
            return AppRatingUtils()
        }
    }
}
