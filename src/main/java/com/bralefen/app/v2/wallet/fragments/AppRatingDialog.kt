/*
 * Shows a bottom-sheet star rating. Once a star value is picked (held at a minimum of one), the
 * labels and button texts switch between two sets at four stars. The positive button reports the
 * truncated whole-star rating through the RatingListener given to setCallback. It then opens the
 * store listing for four stars or more, or starts a plain-text feedback email draft. onCreateView
 * inflates, binds views and only then attaches listeners, because both listener methods read the
 * lateinit view fields.
 */
package com.bralefen.app.v2.wallet.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralefen.app.R
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.wallet.model.AppRatingRequest

class AppRatingDialog : BottomSheetDialogFragment() {

    private lateinit var appRating: RatingBar
    private lateinit var appRatingDesc: TextView
    private lateinit var appRatingSubDesc: TextView
    private lateinit var mNegative: Button
    private lateinit var mPositive: Button
    private lateinit var mButtonsLayout: LinearLayout
    /**
     * Set in onAttach and used for every string lookup and for the store link.
     */
    private lateinit var mContext: Context
    private lateinit var rootView: View
    private lateinit var user: User

    companion object {

        fun newInstance(): AppRatingDialog =
            AppRatingDialog()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_app_rating_layout, container, false)
        initViews()
        setRatingListener()
        setClickListeners()
        return rootView
    }


    private fun setRatingListener() {
        // A rating below one star is raised back to one star
        appRating.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (rating < 1) {
                appRating.rating = 1f
                // For example, dragging to zero stars leaves one star showing with the below-four
                // texts and the feedback button.
                setRatingUI(1f)
            } else {
                setRatingUI(rating)
            }
        }
    }

    private fun initViews() {
        appRating = rootView.findViewById(R.id.app_ratingbar)
        appRatingDesc = rootView.findViewById(R.id.rating_description_text)
        appRatingSubDesc = rootView.findViewById(R.id.rating_sub_description_text)
        mNegative = rootView.findViewById(R.id.negative_button)
        mPositive = rootView.findViewById(R.id.positive_button)
        mButtonsLayout = rootView.findViewById(com.bralefen.android.hybrid.R.id.button_layout) as LinearLayout
        // The stored user is forced non-null, so opening the dialog with no stored user data
        // throws here.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
    }

    private fun openPlayStoreLink(context: Context?) {
        if (context == null) {
            return
        }
        // First tries the store app by package; only if no activity handles that intent does it
        // open the web listing instead.
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.bralefen.android.hybrid")
                ).setPackage("com.android.vending")
            )
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.bralefen.android.hybrid")
                )
            )
        }
    }

    private fun postAPIRating(rating: Int) {
        // The user is read again at tap time, so the request carries the id stored at that moment.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        val appRatingRequest = AppRatingRequest().apply {
            customerId = user.id
            this.rating = rating
        }
        // ratingListener is lateinit, so this throws unless setCallback ran before the tap.
        ratingListener.onClickRating(appRatingRequest)
    }

    private fun setRatingUI(rating: Float) {
        // The rating listener never passes a value below one, so the hiding branch only runs for
        // direct calls with smaller values.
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

    private fun setButtonTextAndDetails(rating: Float) {
        // The threshold compares the raw float: 4.0 or 4.5 gives the rate-us texts, while 3.5
        // gives the feedback texts.
        if (rating >= 4f) {
            appRatingDesc.text = mContext.resources.getString(R.string.app_rating_4_label_text)
            appRatingSubDesc.text = mContext.resources.getString(R.string.app_rating_6_label_text)
            mNegative.text = mContext.resources.getString(R.string.app_rating_button_not_now)
            mPositive.text = mContext.resources.getString(R.string.app_rating_button_rate_us)
        } else {
            appRatingDesc.text = mContext.resources.getString(R.string.app_rating_3_label_text)
            appRatingSubDesc.text = mContext.resources.getString(R.string.app_rating_5_label_text)
            mNegative.text = mContext.resources.getString(R.string.app_rating_button_not_now)
            mPositive.text = mContext.resources.getString(R.string.app_rating_button_give_feedback)
        }
    }


    private fun setClickListeners() {
        mNegative.setOnClickListener {
            dismiss()
        }

        mPositive.setOnClickListener {
            dismiss()
            // The rating is truncated when posted, so 4.5 goes to the store and is sent as 4,
            // while 3.5 drafts feedback and is sent as 3.
            if (appRating.rating >= 4f) {
                postAPIRating(appRating.rating.toInt())
                dismiss()
                openPlayStoreLink(mContext)
            } else {
                postAPIRating(appRating.rating.toInt())
                dismiss()
                val recipients = arrayOf("feedback@mail.example")
                // The draft prefers the Gmail app. Its subject carries the truncated star
                // count.
                val mIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    // If no activity matches this package, the catch below clears the package and
                    // offers a chooser with the same extras.
                    setPackage("com.google.android.gm")
                    putExtra(Intent.EXTRA_EMAIL, recipients)
                    putExtra(
                        Intent.EXTRA_SUBJECT,
                        "bbdaily- Android App Feedback || Rating: ${appRating.rating.toInt()} stars"
                    )
                    putExtra(Intent.EXTRA_TEXT, "Your suggestions:")
                }
                try {
                    startActivity(mIntent)
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent.createChooser(mIntent.setPackage(null), null))
                }
            }
        }
    }

    /**
     * Assigned only through setCallback.
     */
    private lateinit var ratingListener: RatingListener

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Call this after newInstance and before the positive button can be tapped.
     */
    fun setCallback(ratingListener: RatingListener) {
        this.ratingListener = ratingListener
    }


    interface RatingListener {
        fun onClickRating(request: AppRatingRequest)
    }


}
