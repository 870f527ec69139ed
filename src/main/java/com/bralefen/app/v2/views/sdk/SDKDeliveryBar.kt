/*
 * Toolbar that shows one delivery-slot message from the cart view model and stays hidden
 * otherwise. After inflation it takes its activity from the context, replaces its children with
 * the delivery layout, and observes the delivery-information live data. Only then does it request
 * a fetch, so the observer is in place before any result. Each successful response goes to
 * setDeliveryInfo, which builds the message by filling the $-prefixed words of the description
 * from a JSON variables map and styling the pieces with two fonts.
 */
package com.bralefen.app.v2.views.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.torsalix.bb2coreModule.ui.BaseActivityBB2
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.R
import com.bralefen.app.v2.cart.viewmodel.CartViewModel
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.DeliveryInfoData
import com.bralefen.app.v2.utils.CustomTypefaceSpan

@Instrumented
class SDKDeliveryBar : Toolbar {
    lateinit var bbActivity: BaseActivityBB2
    var layoutInflater: LayoutInflater
    lateinit var parentLayout: View
    private lateinit var mCartViewModel: CartViewModel

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The view must be inflated in a BaseActivityBB2, because the view model and the observer
        // below are bound to it.
        bbActivity = context as BaseActivityBB2
        init()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    fun init() {
        // Clearing first means a repeated init call leaves only one copy of the layout.
        removeAllViews()
        parentLayout = layoutInflater.inflate(R.layout.ui_revamp_delivery_info_layout_new, this, false)
        addView(parentLayout)
        visibility = GONE
        setContentInsetsAbsolute(0, 0)
        // Scoped to the activity, so this bar shares the same CartViewModel instance with other
        // users of that activity.
        mCartViewModel = ViewModelProviders.of(bbActivity).get(CartViewModel::class.java)
        setObserver()
        mCartViewModel.fetchDeliveryInformationData(2)
    }

     fun setObserver() {
         mCartViewModel.observeDeliveryInformation().observe(bbActivity, Observer<APIResponseData<*>> { apiResponseData: APIResponseData<*> ->
             if (apiResponseData.statusCode == 200) {
                 if ((apiResponseData.data as APIResponseDataProduct<*>?)?.status == 200) {
                     setDeliveryInfo((apiResponseData.data as APIResponseDataProduct<*>?)?.results as DeliveryInfoData?)
                 }
             }
         })
     }



    private fun setDeliveryInfo(deliveryInfoData: DeliveryInfoData?) {
        try {
            // A null payload changes nothing. Showing needs shouldShowSlotInfo and a non-null
            // first slot, and every other path ends hidden.
            deliveryInfoData?.let {
                if (it.shouldShowSlotInfo) {
                    if (it.slotInfoData.size > 0) {
                        if (it.slotInfoData[0] != null) {
                            findViewById<RelativeLayout>(R.id.delivery_info).visibility = VISIBLE
                            this.visibility = VISIBLE
                            val slotInfo = it.slotInfoData[0]
                            Glide.with(this).load(slotInfo.imageUrl).dontAnimate().placeholder(R.drawable.ic_delivery_bike).into(findViewById<ImageView>(R.id.bike_icon))
                            val boldTypeface = ResourcesCompat.getFont(parentLayout.context, R.font.proximanovasemibold)
                            val regualarTypeface = ResourcesCompat.getFont(parentLayout.context, R.font.proxima_nova_reg)
                            val replacableText = deliveryInfoData.slotInfoData[0].variables.toString()
                            // Gson parses the map values generically, so numbers arrive as Double;
                            // whole numbers are shown without the fraction below.
                            val jsonResponse = Gson().fromJson(replacableText, HashMap::class.java) as HashMap<String, Any?>?
                            val textList = deliveryInfoData.slotInfoData[0].description.split(" ").toMutableList()
                            val formattedText = arrayOfNulls<CharSequence>(textList.size)
                            for (i in textList.indices) {
                                // For a word containing any $, every $ is removed to form the key,
                                // but punctuation stays. So $mins, looks up the key "mins,", and a
                                // missing key gives an empty value. Example: the description
                                // "Delivery in $mins minutes" with variables {"mins": 30} gives
                                // "Delivery in 30 minutes" plus a trailing space, with 30 in the
                                // semibold font.
                                if (textList[i].contains("\$")) {
                                    var value = ""
                                    if (jsonResponse != null) {
                                        value = jsonResponse[textList[i].replace("\$", "")]?.let { v -> if (v is Double && v % 1.0 == 0.0) v.toLong().toString() else v.toString() } ?: ""
                                    }
                                    val regularTextSpannableString = SpannableString("$value ")
                                    // Filled values get the semibold font and literal words get
                                    // the regular one. Each span stops before the piece's trailing
                                    // space.
                                    regularTextSpannableString.setSpan(CustomTypefaceSpan("", boldTypeface!!), 0, value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    formattedText[i] = regularTextSpannableString
                                } else {
                                    val boldTextSpannableString = SpannableString("${textList[i]} ")
                                    boldTextSpannableString.setSpan(CustomTypefaceSpan("", regualarTypeface!!), 0, textList[i].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    formattedText[i] = boldTextSpannableString
                                }
                            }
                            // Appending every piece in order rebuilds the sentence. Because each
                            // piece ends with a space, the text ends with one too.
                            val builder = SpannableStringBuilder()
                            for (charSequence in formattedText) {
                                builder.append(charSequence)
                            }
                            findViewById<TextView>(R.id.delivery_info_text).text = builder
                            // Returning here skips the hide step below, which runs when the slot
                            // list is empty or its first entry is null.
                            return
                        }
                    }
                    findViewById<RelativeLayout>(R.id.delivery_info).visibility = GONE
                    this.visibility = GONE
                } else {
                    findViewById<RelativeLayout>(R.id.delivery_info).visibility = GONE
                    this.visibility = GONE
                }
            }
        } catch (e: Exception) {
            // Errors such as a missing font or malformed variables are recorded. The views are
            // hidden so no partial message is shown.
            FirebaseCrashlytics.getInstance().recordException(e)
            findViewById<RelativeLayout>(R.id.delivery_info).visibility = GONE
            this.visibility = GONE
        }
    }


}
