/*
 * Shows a bottom sheet in one of three modes chosen by type: APPLY lists the user's coupons and
 * offers a promo-code field, REMOVE with a URL shows a terms page, and 3 shows one coupon's terms
 * with a Continue button. Each getInstance overload matches one secondary constructor, which fills
 * only the fields that mode reads. onCreateView inflates the layout, and initViews picks the
 * mode's layout and subscribes to the promo-code apply result. Coupon list clicks come back
 * through CouponCallback; each switch between the list view and a terms page toggles the same
 * layout sections. Results are passed to the caller's CouponAction, and the sheet is dismissed on
 * a successful apply.
 */
package com.bralefen.app.v2.subscribe.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.bralefen.app.R
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.subscribe.adapter.CouponListAdapter
import com.bralefen.app.v2.subscribe.interfaces.CouponCallback
import com.bralefen.app.v2.subscribe.model.UserCoupon
import com.bralefen.app.v2.subscribe.viewmodel.SubscribeViewmodel
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.views.NestedWebView

/**
 * Instances carry their state in fields set by the secondary constructors, so they should be built
 * through getInstance rather than the empty constructor.
 */
class CouponTncBottomSheet() : BottomSheetDialogFragment(), CouponCallback {
    private lateinit var mSubscribeViewmodel: SubscribeViewmodel
    private lateinit var product: Product
    private lateinit var mView: View
    private var peek = 0
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var url = ""
    /**
     * Id of the coupon shown as selected in the list; -1 means none, and removeOldCoupon resets it
     * to that value.
     */
    private var couponId: Int = -1
    private var proposition = ""
    private var type: Int = 0
    private var callback: CouponAction? = null
    private var coupon: UserCoupon? = null
    /**
     * Set only by the URL constructor; when true, the close icon always dismisses instead of
     * returning to the list.
     */
    private var closeTnC: Boolean = false
    private var coupons: ArrayList<UserCoupon>? = null

    /**
     * Implemented by the host screen: onClickCouponAction receives the APPLY or REMOVE choice, and
     * the two UI methods receive the result of a typed-in promo code.
     */
    interface CouponAction {
        fun onClickCouponAction(action: Int, coupon: UserCoupon)
        fun successCouponUI(appliedFromList: Int, coupon: UserCoupon)
        fun failureCouponUI(appliedFromList: Int, message: String)
    }

    companion object {
        const val APPLY = 1
        const val REMOVE = 2

        fun getInstance(
            type: Int,
            couponId:Int,
            coupons: ArrayList<UserCoupon>,
            mSubscribeViewmodel: SubscribeViewmodel,
            product: Product,
            callback: CouponAction
        ): CouponTncBottomSheet {
            // The argument order differs from this factory's parameters but maps by type onto the
            // list constructor below.
            return CouponTncBottomSheet(type, coupons, callback, mSubscribeViewmodel, product, couponId)
        }
        fun getInstance(
            type: Int,
            url: String,
            proposition: String,
        ): CouponTncBottomSheet {
            return CouponTncBottomSheet(type, url, proposition)
        }

        fun getInstance(type: Int,callback: CouponAction, userCoupon: UserCoupon): CouponTncBottomSheet{
            return CouponTncBottomSheet(type, callback, userCoupon)
        }
    }

    /**
     * Used for the APPLY list mode; it is the only constructor that sets the view model and
     * product, which the promo-code apply path needs.
     */
    constructor(type: Int, coupons: ArrayList<UserCoupon>, callback: CouponAction,
                        mSubscribeViewmodel: SubscribeViewmodel, product: Product,couponId:Int) : this() {
        this.type = type
        this.coupons = coupons
        this.callback = callback
        this.couponId = couponId
        this.mSubscribeViewmodel = mSubscribeViewmodel
        this.product = product
    }

    /**
     * Used for mode 3: one coupon whose tncLink is loaded and whose Continue button forwards
     * APPLY.
     */
    constructor(type: Int, callback: CouponAction, userCoupon: UserCoupon) : this() {
        this.type = type
        this.callback = callback
        this.coupon = userCoupon
    }

    constructor(type: Int, url: String, proposition:String) : this() {
        this.type = type
        this.url = url
        this.proposition = proposition
        this.closeTnC = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.AppBottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.layout_coupon_list_tnc, container, false)
        // The view model is only set by the list constructor, so the other modes skip this. The
        // stored result is cleared before initViews attaches its observer, and the observer
        // ignores a null value.
        if (::mSubscribeViewmodel.isInitialized)
            mSubscribeViewmodel.mApiApplyPromoCodeTmcLiveData.value = null
        initViews()
        setClickables();
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The behavior is only captured once the dialog is shown. The first setUIAsPerTheType call
        // runs earlier, from onCreateView, so its setState call is skipped through the null-safe
        // call. Later switches made from the list do expand the sheet.
        dialog?.setOnShowListener { dialog1 ->
            val d = dialog1 as BottomSheetDialog
            val bottomSheet: FrameLayout? = d.findViewById(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    fun removeError(viewId: TextInputLayout) {
        viewId.isErrorEnabled = false
        viewId.error = null
    }

    private fun initViews() {
        // REMOVE with an empty url matches no branch, so the layout stays as inflated. A blank
        // proposition falls back to a fixed title.
        if (type == REMOVE && !TextUtils.isEmpty(url)){
            if (!TextUtils.isEmpty(proposition))
                setUIAsPerTheType(url, proposition)
            else
                setUIAsPerTheType(url, "Terms & Conditions")
        } else if (type == APPLY)
            setUIAsPerTheType(coupons)
        else if (type == 3)
            setUIAsPerTheType(coupon)

        if (::mSubscribeViewmodel.isInitialized) mSubscribeViewmodel.applyPromocodeTmcResponse().observe(this) {

            it?.let { response ->
                when (response.statusCode) {
                    // Only status 200 with non-null data counts as success: the callback is
                    // notified, the field is locked, the sheet is dismissed and the keyboard is
                    // hidden. A 200 with null data does nothing.
                    200 ->{
                        response.data?.let {

                            callback?.successCouponUI(response.appliedFromList, it)
                            mView.findViewById<TextInputEditText>(R.id.promo_code).isEnabled = false
                            dismiss()
                            hideKeyboard(activity!!, mView.findViewById<TextInputEditText>(R.id.promo_code))
                        }

                    }
                    else ->{
                        // Any other status passes the server message and the appliedFromList value
                        // from the response back to the caller.
                        callback?.failureCouponUI(response.appliedFromList, response.message)
                    }
                }
            }
        }
    }
    inner class WebClient : WebViewClient() {
        /**
         * Returning false lets the WebView open tapped links itself rather than handing them to
         * another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Hides the spinner once the terms page has loaded.
            mView.findViewById<ProgressBar>(R.id.circular_progressview).visibility = View.GONE
        }
    }
    private fun disableBottomSheetDraggableBehavior() {
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(true)
    }
    /**
     * Every terms view calls this before loading, so the page gets cookies, JavaScript and DOM
     * storage each time.
     */
    private fun initWebView() {
        CookieManager.getInstance().setAcceptCookie(true);
        mView.findViewById<NestedWebView>(R.id.tnc_web_view).setWebViewClient(WebClient())
        mView.findViewById<NestedWebView>(R.id.tnc_web_view).settings.javaScriptEnabled = true
        mView.findViewById<NestedWebView>(R.id.tnc_web_view).settings.domStorageEnabled = true
    }

    /**
     * How the close icon behaves depends on how the sheet was opened. If the title reads
     * "Coupons", the user is on the list and the sheet closes. Any other title means a terms page
     * was opened from the list, so the list view is restored instead. For example, opening a
     * coupon's T&C from the list and tapping close shows the list again.
     */
    private fun setClickables() {
        mView.findViewById<ImageView>(R.id.close_ic).setOnClickListener {
            if (closeTnC)
                dismiss()
            else if (type == 3) {
                dismiss()
            } else{
                if (mView.findViewById<TextView>(R.id.title).text.toString().equals("Coupons", true))
                    dismiss()
                else
                    setUIAsPerTheType(coupons)
            }
            // The keyboard is hidden in all three branches, including after dismiss. This needs
            // the fragment to still be attached, because activity is force-unwrapped.
            hideKeyboard(activity!!, mView.findViewById<TextInputEditText>(R.id.promo_code))
        }

        mView.findViewById<TextInputEditText>(R.id.promo_code).addTextChangedListener(object:
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Editing clears any error on the layout. An empty field hides the result messages,
            // sets the button back to the apply label, and dims it to 0.4 alpha as a disabled
            // look.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                removeError(mView.findViewById(R.id.promo_textinput))
                if (mView.findViewById<TextInputEditText>(R.id.promo_code).text.toString().length > 0) {
                    mView.findViewById<TextView>(R.id.promo_apply).alpha = 1f

                } else{
                    mView.findViewById<TextView>(R.id.coupon_applied_msg).visibility = View.GONE
                    mView.findViewById<TextView>(R.id.coupon_applied_msg_pre).visibility = View.GONE
                    mView.findViewById<TextView>(R.id.promo_apply).text = resources.getString(R.string.label_apply_coupon)
                    mView.findViewById<TextView>(R.id.promo_apply).alpha = 0.4f

                }
            }
        })
        // The button's current label decides the action. With the apply label and non-blank text,
        // the trimmed code is sent. With the remove label, which couponAppliedMsgVisibility sets
        // after a success, the coupon state is cleared.
        mView.findViewById<TextView>(R.id.promo_apply).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (mView.findViewById<TextInputEditText>(R.id.promo_code).text.toString().trim().length > 0
                    && mView.findViewById<TextView>(R.id.promo_apply).text.toString().trim().equals(resources.getString(R.string.label_apply_coupon), ignoreCase = true))
                    // The literal 2 is passed as appliedFromList and comes back unchanged in the
                    // response that the observer passes to the callback.
                    applyCoupon(2, mView.findViewById<TextInputEditText>(R.id.promo_code).text.toString().trim(), product.id)
                else if (mView.findViewById<TextView>(R.id.promo_apply).text.toString().trim().equals(resources.getString(R.string.label_remove_coupon), ignoreCase = true)){
                    removeOldCoupon()
                    // Clearing the text also fires onTextChanged with an empty field, which hides
                    // the messages and dims the button.
                    mView.findViewById<TextInputEditText>(R.id.promo_code).setText("")
                    mView.findViewById<TextView>(R.id.promo_apply).text = resources.getString(R.string.label_apply_coupon)
                    mView.findViewById<TextInputEditText>(R.id.promo_code).isEnabled = true
                }

                hideKeyboard(activity!!, mView.findViewById<TextInputEditText>(R.id.promo_code))
            }
        })
    }

    /**
     * Switches the shared layout to the terms page by hiding the list, code and entry sections and
     * showing tnc_layout. The Continue button appears only when a coupon is given, and tapping it
     * forwards APPLY for that coupon.
     */
    private fun setUIAsPerTheType(url:String, proposition:String, coupon: UserCoupon? = null){
        mView.findViewById<RelativeLayout>(R.id.coupon_list_layout).visibility = View.GONE
        mView.findViewById<TextView>(R.id.coupon_code_text).visibility = View.GONE
        mView.findViewById<ConstraintLayout>(R.id.constraintLayout9).visibility = View.GONE
        mView.findViewById<RelativeLayout>(R.id.tnc_layout).visibility = View.VISIBLE
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        mView.findViewById<TextView>(R.id.title).text = proposition
        mView.findViewById<TextView>(R.id.title).setTypeface(activity?.let { ResourcesCompat.getFont(it, R.font.proximanovasemibold) })
        initWebView()
        loadWebUrl(url)
        if (coupon != null) {
            mView.findViewById<LinearLayout>(R.id.continue_layout).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.dialog_button_continue).setOnClickListener { view ->
                callback?.onClickCouponAction(APPLY, coupon)
            }
        } else {
            mView.findViewById<LinearLayout>(R.id.continue_layout).visibility = View.GONE
        }

    }
    /**
     * Mode 3 variant: the coupon must not be null, since its tncLink is force-unwrapped. Continue
     * is always shown.
     */
    private fun setUIAsPerTheType(coupon: UserCoupon?) {
        mView.findViewById<RelativeLayout>(R.id.coupon_list_layout).visibility = View.GONE
        mView.findViewById<TextView>(R.id.coupon_code_text).visibility = View.GONE
        mView.findViewById<ConstraintLayout>(R.id.constraintLayout9).visibility = View.GONE
        mView.findViewById<RelativeLayout>(R.id.tnc_layout).visibility = View.VISIBLE
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        mView.findViewById<TextView>(R.id.title).text = coupon?.proposition
        mView.findViewById<TextView>(R.id.title).setTypeface(activity?.let { ResourcesCompat.getFont(it, R.font.proximanovasemibold) })
        initWebView()
        loadWebUrl(coupon!!.tncLink)
        mView.findViewById<LinearLayout>(R.id.continue_layout).visibility = View.VISIBLE
        mView.findViewById<TextView>(R.id.dialog_button_continue).setOnClickListener { view ->
            callback?.onClickCouponAction(APPLY, coupon)
        }
    }

    private fun loadWebUrl(weburl: String) {
        mView.findViewById<NestedWebView>(R.id.tnc_web_view).loadUrl(weburl)
    }

    /**
     * Needs a stored user, because fetchUserData is force-unwrapped. The request always uses the
     * product type "subscription", with the user id sent as a string.
     */
    private fun applyCoupon(appliedFromList: Int, promoCode: String, productId: Long) {
        var user: User = SharedPrefSettings.getPreferences.fetchUserData()!!
        mSubscribeViewmodel.applyPromocodeTmc(appliedFromList = appliedFromList, producttype = "subscription", promotionname =  promoCode, customerid = user.id.toString(), productid = productId)
    }


    /**
     * Resets the message views and re-enables the field. Unlike removeOldCoupon, it leaves
     * couponId and the success card as they are.
     */
    fun removeCoupon() {
        mView.findViewById<TextView>(R.id.coupon_applied_msg).visibility = View.GONE
        mView.findViewById<TextView>(R.id.coupon_applied_msg_pre).visibility = View.GONE
        mView.findViewById<TextInputEditText>(R.id.promo_code).isEnabled = true
    }

    fun closeKeyBoard() {
        hideKeyboard(activity!!, mView.findViewById<TextInputEditText>(R.id.promo_code))
    }

    private fun removeOldCoupon() {
        mView.findViewById<TextView>(R.id.coupon_applied_msg).visibility = View.GONE
        mView.findViewById<TextView>(R.id.coupon_applied_msg_pre).visibility = View.GONE
        couponId = -1
        // Uses the fragment's view through view!!, so it must run while the view exists.
        view!!.findViewById<CardView>(R.id.coupon_success_layout).visibility = View.GONE
    }

    /**
     * Called by the list adapter. An APPLY for a coupon with a T&C link first shows that page in
     * this sheet, and only its Continue button passes APPLY on. Any other action, or a coupon
     * without a link, goes straight to the caller.
     */
    override fun onClickCouponAction(action: Int, coupon: UserCoupon) {
        if (action == APPLY && !TextUtils.isEmpty(coupon.tncLink)){
            setUIAsPerTheType(coupon.tncLink, coupon.proposition, coupon)
        }

        else  callback?.onClickCouponAction(action, coupon)
    }

    override fun onClickTnC(url: String, proposition: String) {
        // An empty URL is ignored, so the list stays visible.
        if (!TextUtils.isEmpty(url)){
            setUIAsPerTheType(url, proposition)
        }
    }

    private fun setUpRecyclerView() {
        val itemDecor = RecyclerviewOffset(context!!, R.dimen.margin_zero)
        mView.findViewById<RecyclerView>(R.id.coupons_rv).addItemDecoration(itemDecor)
        val recyclerLayoutManager = LinearLayoutManager(context!!)
        mView.findViewById<RecyclerView>(R.id.coupons_rv).layoutManager = recyclerLayoutManager
    }


    private fun setDataToAdapter(coupons: ArrayList<UserCoupon>?) {
        // The adapter gets this sheet as its callback, so clicks reach onClickCouponAction and
        // onClickTnC above. The coupon list must not be null.
        var adapter = CouponListAdapter(activity!!, couponId, coupons!!, callback = this)
        mView.findViewById<RecyclerView>(R.id.coupons_rv).adapter = adapter
    }

    /**
     * The "Coupons" title set here is what the close handler checks to decide whether to dismiss.
     * An empty or null list hides the list section but still shows the promo-code entry.
     */
    private fun setUIAsPerTheType(coupons: ArrayList<UserCoupon>?) {
        mView.findViewById<TextView>(R.id.title).text = "Coupons"
        mView.findViewById<TextView>(R.id.title).setTypeface(activity?.let { ResourcesCompat.getFont(it, R.font.proximanovasemibold) })
        if (coupons != null && coupons.size > 0) {
            mView.findViewById<RelativeLayout>(R.id.coupon_list_layout).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.coupon_code_text).visibility = View.VISIBLE
            setUpRecyclerView()
            setDataToAdapter(coupons)
        } else {
            mView.findViewById<RelativeLayout>(R.id.coupon_list_layout).visibility = View.GONE
            mView.findViewById<TextView>(R.id.coupon_code_text).visibility = View.GONE

        }

        mView.findViewById<ConstraintLayout>(R.id.constraintLayout9).visibility = View.VISIBLE
        mView.findViewById<RelativeLayout>(R.id.tnc_layout).visibility = View.GONE

    }
    /**
     * Success state: green message text. Changing the button label to remove is what makes the
     * next click take the remove branch; the field stays locked until then.
     */
    fun couponAppliedMsgVisibility(message: String?) {
        mView.findViewById<TextView>(R.id.coupon_applied_msg).visibility = View.VISIBLE
        mView.findViewById<TextView>(R.id.coupon_applied_msg).text = message
        mView.findViewById<TextView>(R.id.coupon_applied_msg).setTextColor(ContextCompat.getColor(mView.findViewById<TextView>(R.id.coupon_applied_msg).context, R.color.green_1B9C)    )
        setStyledText(true)
        mView.findViewById<TextView>(R.id.promo_apply).text = resources.getString(R.string.label_remove_coupon)
        mView.findViewById<TextInputEditText>(R.id.promo_code).isEnabled = false
    }

    /**
     * Failure state: red message text. The button label and field are left unchanged, so the user
     * can edit the code and retry.
     */
    fun couponAppliedVisibility(message: String) {
        mView.findViewById<TextView>(R.id.coupon_applied_msg).visibility = View.VISIBLE
        mView.findViewById<TextView>(R.id.coupon_applied_msg).text = message
        mView.findViewById<TextView>(R.id.coupon_applied_msg).setTextColor(ContextCompat.getColor(mView.findViewById<TextView>(R.id.coupon_applied_msg).context, R.color.red_D823)    )
        setStyledText()
    }
    /**
     * Picks the success or invalid-coupon string and the matching green or red color for the
     * secondary message view.
     */
    private fun setStyledText(isSuccess: Boolean = false) {

        val red_text = if (isSuccess) {
            resources.getString(R.string.label_coupon_applied_successfully)
        } else resources.getString(R.string.coupon_invalidity_text)


        if (isSuccess) {
            mView.findViewById<TextView>(R.id.coupon_applied_msg_pre).setTextColor(
                ContextCompat.getColor(mView.findViewById<TextView>(R.id.coupon_applied_msg_pre).context, R.color.green_1B9C)
            )

        } else mView.findViewById<TextView>(R.id.coupon_applied_msg_pre).setTextColor(
            ContextCompat.getColor(mView.findViewById<TextView>(R.id.coupon_applied_msg_pre).context, R.color.red_D823)
        )
        mView.findViewById<TextView>(R.id.coupon_applied_msg_pre).visibility = View.GONE

        mView.findViewById<TextView>(R.id.coupon_applied_msg_pre).text =
            red_text

    }
    /**
     * Any exception from the service lookup or hide call is caught and ignored, so callers
     * continue.
     */
    fun hideKeyboard(activity: Activity, editText: EditText) {
        try {
            val inputMethodManager = activity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                editText.windowToken,
                0
            )
        } catch (ignored: Exception) {
        }
    }

}
