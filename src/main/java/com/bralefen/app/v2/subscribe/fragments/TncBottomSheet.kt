/*
 * Shows a bottom-sheet dialog that loads a web page into an embedded web view under a title line.
 * The constructor chosen sets the mode. The url form shows the page with no continue button. The
 * coupon form shows the coupon's page with a continue button that closes the sheet and reports
 * APPLY and the coupon to the callback. The constructor stores the inputs, onCreate applies the
 * style, onCreateView inflates mView and calls initViews to pick a layout by type and url, and the
 * show listener later captures the sheet behavior. Every view helper relies on mView, so it works
 * only once onCreateView has inflated it.
 */
package com.bralefen.app.v2.subscribe.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralefen.app.R
import com.bralefen.app.v2.subscribe.model.UserCoupon
import com.bralefen.app.v2.views.NestedWebView

class TncBottomSheet(): BottomSheetDialogFragment() {

    private lateinit var mView: View

    private var coupons: ArrayList<UserCoupon>? = null

    private var couponId: Int = -1

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var url: String = ""

    private var proposition: String = ""

    private var closeTnC: Boolean = false

    /**
     * Runs from onActivityCreated, once the dialog exists. It marks the fragment non-cancelable
     * first, then sets the dialog's own touch-outside cancel, in that order.
     */
    private fun disableBottomSheetDraggableBehavior() {
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(true)
    }

    private var type = 0

    private var callback: CouponAction? = null

    private var coupon: UserCoupon? = null

    private fun initViews() {
        // Only REMOVE with a non-empty url takes the url path; any other case uses the coupon
        // path. For example, REMOVE with a url and an empty proposition shows the title "Terms &
        // Conditions".
        if(type == REMOVE && url.isNotEmpty()){
            if(proposition.isNotEmpty()){
                setUIAsPerTheType(url, proposition)
            } else {
                setUIAsPerTheType(url, "Terms & Conditions")
            }
        } else {
            setUIAsPerTheType(coupon)
        }
    }

    inner class WebClient: WebViewClient() {

        /**
         * Returning false lets the web view load each followed link itself, so navigation stays
         * inside the sheet.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Runs after each finished page load, including links followed inside the page, and
            // hides the spinner each time.
            mView.findViewById<ProgressBar>(R.id.circular_progressview).visibility = View.GONE
        }
    }


    private fun initWebView(){
        // Cookies, JavaScript and DOM storage are enabled here, and both setUIAsPerTheType
        // overloads call this before loadWebUrl, so the first page loads with them on.
        CookieManager.getInstance().setAcceptCookie(true)
        mView.findViewById<NestedWebView>(R.id.tnc_web_view).webViewClient = WebClient()
        mView.findViewById<NestedWebView>(R.id.tnc_web_view).settings.javaScriptEnabled = true
        mView.findViewById<NestedWebView>(R.id.tnc_web_view).settings.domStorageEnabled = true
    }

    private fun setUIAsPerTheType(url: String, proposition: String){
        mView.findViewById<RelativeLayout>(R.id.tnc_layout).visibility = View.VISIBLE
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        mView.findViewById<TextView>(R.id.title).text = proposition
        mView.findViewById<TextView>(R.id.title).typeface = activity?.let { ResourcesCompat.getFont(it, R.font.proximanovasemibold) }
        initWebView()
        loadWebUrl(url)
        mView.findViewById<LinearLayout>(R.id.continue_layout).visibility = View.GONE
    }

    private fun setUIAsPerTheType(coupon: UserCoupon?) {
        mView.findViewById<RelativeLayout>(R.id.tnc_layout).visibility = View.VISIBLE
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        mView.findViewById<TextView>(R.id.title).text = coupon?.proposition
        mView.findViewById<TextView>(R.id.title).typeface = activity?.let { ResourcesCompat.getFont(it, R.font.proximanovasemibold) }
        initWebView()
        // If coupon is null, no page is loaded and the title text is null.
        coupon?.let { loadWebUrl(it.tncLink) }
        mView.findViewById<LinearLayout>(R.id.continue_layout).visibility = View.VISIBLE
        // The sheet closes before the callback runs, and the callback always receives APPLY,
        // whatever type the sheet was built with.
        mView.findViewById<TextView>(R.id.dialog_button_continue).setOnClickListener {
            dismiss()
            coupon?.let { _coupon ->
                callback?.onClickCouponAction(APPLY, _coupon)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        disableBottomSheetDraggableBehavior()
    }

    /**
     * Url mode: callback and coupon stay null, so no action can be reported back.
     */
    constructor(type: Int, url: String, proposition: String) : this() {
        this.type = type
        this.url = url
        this.proposition = proposition
        this.closeTnC = true
    }

    /**
     * Coupon mode: url stays empty, so initViews takes the coupon path even when type is REMOVE.
     */
    constructor(type: Int, callback: CouponAction, userCoupon: UserCoupon) : this() {
        this.type = type
        this.callback = callback
        this.coupon = userCoupon
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MYBottomSheetStyle)
        // A sheet the system recreates has lost its url and coupon, so it closes instead of
        // showing a blank page.
        if (url.isEmpty() && coupon == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.layout_coupon_list_tnc_, container, false)

        // On show, the peek height is set to the sheet's full measured height, so the collapsed
        // state already shows the whole sheet.
        dialog?.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet: FrameLayout? = d.findViewById(R.id.design_bottom_sheet)
            bottomSheet?.let {
                bottomSheetBehavior = BottomSheetBehavior.from<View>(it)
            }
            bottomSheetBehavior?.peekHeight = bottomSheet?.height!!
        }

        initViews()
        setClickables()
        return mView
    }

    private fun loadWebUrl(weburl: String?) {
        mView.findViewById<NestedWebView>(R.id.tnc_web_view).loadUrl(weburl)
    }

    private fun setClickables() {
        mView.findViewById<ImageView>(R.id.close_ic).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Both factories only forward to the matching constructor.
         */
        fun getInstance(type: Int, url: String, proposition: String): TncBottomSheet {
            return TncBottomSheet(type, url, proposition)
        }

        fun getInstance(type: Int, callback: CouponAction, userCoupon: UserCoupon): TncBottomSheet {
            return TncBottomSheet(type, callback, userCoupon)
        }

        /**
         * APPLY is the action the continue button reports; REMOVE is the type that lets initViews
         * choose url mode.
         */
        const val APPLY = 1
        const val REMOVE = 2
    }

    /**
     * Implemented by the caller of the coupon-mode factory to receive the chosen action and
     * coupon.
     */
    interface CouponAction {
        fun onClickCouponAction(action: Int, coupon: UserCoupon)
    }
}
