/*
 * Gives every screen one place to wire its view model to the UI. onCreateViewModel supplies the
 * view model, and setProgressBar, setNetworkDetector, setFlatbedStatus, setCart and setCartUpdater
 * each observe one of its streams with this activity as lifecycle owner, so they only work after
 * the view model exists. Each helper calls onCreateViewModel again, so it must return the same
 * instance every time. Stored cart products flow through cartProducts and calculateCart into the
 * cart bar, and fresh server prices flow through withCartQuantities into updateCartUI. Session
 * state sits in SharedPrefSettings, and screen-view contexts sit in SP until they are sent.
 */
package com.bralefen.app.v2.base

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.appsflyer.AppsFlyerLib
import com.bb.refernearn.ReferAndEarn
import com.bb.refernearn.config.NetworkConfig
import com.bb.refernearn.config.UIConfig
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.moe.pushlibrary.MoEHelper
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.inapp.MoEInAppHelper
import com.solnebex.kapchatsdk.KapchatHelper
import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.bralefen.app.R
import com.bralefen.app.v2.SdkClickHandler
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.address.model.NotificationPrefRequest
import com.bralefen.app.v2.address.model.OtherAddressUser
import com.bralefen.app.v2.address.v2.model.FlatbedStatus
import com.bralefen.app.v2.bbdsp.annotation.SnowplowEventTrackingAttributes
import com.bralefen.app.v2.bbdsp.base.AdditionalEventAttributes
import com.bralefen.app.v2.bbdsp.base.eg.ScreenViewEventGroup
import com.bralefen.app.v2.bbdsp.context.ScreenContext
import com.bralefen.app.v2.bbdsp.sp.SP
import com.bralefen.app.v2.cart.activity.CartActivity
import com.bralefen.app.v2.cart.model.CartUpdateRequest
import com.bralefen.app.v2.cart.model.CartUpdateRequestProduct
import com.bralefen.app.v2.cart.model.JavelinCartUpdateRequest
import com.bralefen.app.v2.constants.AppConstants
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.dialog.ProgressBarAttr
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.activity.LoginActivity
import com.bralefen.app.v2.product.adapter.ProductsAdapter
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.utils.CustomTypefaceSpan
import com.bralefen.app.v2.views.BottomBar
import com.bralefen.app.v2.wallet.activity.WalletActivity
import com.bralefen.app.v2.orders.activity.ViewOrdersActivity
import com.bralefen.app.v2.help.activity.HelpActivity

/**
 * Base of the app's screens: the view model's progress and error observers, the toolbar, toasts
 * and dialogs, the session (login, logout, the user's address), the cart bar with its totals,
 * the bottom bar, and the screen-view and attribution events. A screen hands its view model in
 * onCreateViewModel.
 */
open class BaseActivity : AppCompatActivity(), ProductsAdapter.CartListener {

    /**
     * Built on the first showProgressDialog and then kept and reused. hideProgressDialog and
     * onDestroy only dismiss it and never drop it.
     */
    private var progressDialog: Dialog? = null
    /**
     * Set by setCart and read by cartProducts on every cart change. While it is still null,
     * cartProducts does nothing, so the bar stays untouched.
     */
    private var cartView: View? = null
    /**
     * Given to setCart and added to the discounted total each time the stored cart changes.
     */
    private var serviceCharge = 0

    /**
     * Lazy, so the instance is created on first use rather than during construction, when the
     * activity's context is not yet set up.
     */
    val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this) }

    /**
     * The default null turns every view-model helper below into a no-op. Screens with a view model
     * override it.
     */
    open fun onCreateViewModel(): BaseViewModel? = null

    /** The in-app context that MoEngage shows in-apps for on this screen. */
    open fun getMoEInAppContext(): Set<String>? = null

    /**
     * Runs on each return to the foreground, so the in-app context follows the screen that is now
     * in front.
     */
    override fun onResume() {
        super.onResume()
        val inAppContext = getMoEInAppContext()
        // A screen without a context resets it, so it does not keep the context of the screen
        // shown before it.
        if (inAppContext != null) MoEInAppHelper.getInstance().setInAppContext(inAppContext)
        else MoEInAppHelper.getInstance().resetInAppContext()
    }

    /**
     * The home id is the up arrow that setToolBarData enables. It acts as back, and returning true
     * marks the click as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // ---------------------------------------------------------------- view model observers

    /** Shows the progress dialog while the view model reports a request in flight. */
    fun setProgressBar() {
        // Each call adds a new lifecycle-bound observer. Calling it twice would run showProgress
        // twice for every change.
        onCreateViewModel()?.observeProgressDialogLiveData()?.observe(this, Observer { showProgress(it) })
    }

    /**
     * A failed request: no connection, an ended session (logout), or the server's message when
     * the response asks for the generic handling.
     */
    fun setNetworkDetector() {
        // Bound to this activity's lifecycle, so errors that arrive while the screen is destroyed
        // are not delivered here.
        onCreateViewModel()?.observeNetworkDetectorLiveData()?.observe(this, Observer { onNetworkError(it) })
    }

    /**
     * The progress dialog is hidden first, so a failed request never leaves it spinning. The cases
     * are then tried in order, and only the first match acts. Any other error with the generic
     * flag off, or with an empty message, shows nothing here and is left to the screen.
     */
    internal fun onNetworkError(error: APIResponseData<*>) {
        hideProgressDialog()
        when {
            error.statusCode == APIResponseData.API_NO_NETWORK ->
                displayToast(resources.getString(R.string.no_internet_connection))
            // The toast is queued before logout. logoutUserFromApp returns early when no user is
            // stored, so the message still shows in that case.
            error.statusCode == APIResponseData.API_LOGOUT -> {
                displayToast(error.message)
                logoutUserFromApp()
            }
            // Both the flag and a non-empty message are needed. For example, a flagged error with
            // message "" shows nothing.
            error.isGenericMessageHandlerNeeded && !TextUtils.isEmpty(error.message) ->
                displayToast(error.message)
        }
    }

    /**
     * A hide report ignores the message. A show report without a message gets the please_wait text
     * inside showProgressDialog.
     */
    internal fun showProgress(attr: ProgressBarAttr) {
        if (attr.isShow) showProgressDialog(if (attr.isMessageSet()) attr.message else null)
        else hideProgressDialog()
    }

    /**
     * Reading message while unset throws UninitializedPropertyAccessException, since it is a
     * lateinit property. That case counts as no message rather than a crash.
     */
    private fun ProgressBarAttr.isMessageSet(): Boolean = try {
        message.isNotEmpty()
    } catch (e: UninitializedPropertyAccessException) {
        false
    }

    /**
     * Showing a dialog for a finishing or destroyed activity can fail with a window error, so
     * those calls are dropped.
     */
    private fun showProgressDialog(message: String?) {
        if (isActivityFinishing()) return
        // Only the first call builds the dialog and stores it in progressDialog. Later calls reuse
        // it and only change its text.
        val dialog = progressDialog ?: Dialog(this).also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(R.layout.ui_revamp_progress_dialog)
            // Back cannot dismiss it, so only a hide report from the view model or onDestroy
            // removes it.
            it.setCancelable(false)
            // A transparent window lets the layout's own background shape show instead of the
            // default dialog frame.
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog = it
        }
        // A null message falls back to please_wait, so a reused dialog never keeps an earlier
        // request's text.
        dialog.findViewById<TextView>(R.id.progress_message).text =
            message ?: resources.getString(R.string.please_wait)
        // When two requests report progress one after another, the second only updates the text
        // instead of showing the dialog again.
        if (!dialog.isShowing) dialog.show()
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    private fun hideProgressDialog() {
        progressDialog?.let { if (it.isShowing) it.dismiss() }
    }

    /**
     * The dialog is dismissed before super.onDestroy, so it does not outlive the activity's
     * window.
     */
    override fun onDestroy() {
        hideProgressDialog()
        super.onDestroy()
    }

    // ---------------------------------------------------------------- toolbar, toasts, keyboard

    fun setToolBarData(toolbar: Toolbar?, titleView: TextView, title: String) {
        // Without a toolbar, only the title text is set and the action bar is left alone.
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        titleView.text = title
    }

    /**
     * The icon must be set after the other overload, because the support action bar exists only
     * once setSupportActionBar has run.
     */
    fun setToolBarData(toolbar: Toolbar, titleView: TextView, title: String, @DrawableRes homeIcon: Int) {
        setToolBarData(toolbar, titleView, title)
        supportActionBar?.setHomeAsUpIndicator(homeIcon)
    }

    /** The address screen's toolbar: no back arrow when the address is a must (registration). */
    fun setToolBarDataAddress(toolbar: Toolbar, titleView: TextView, title: String) {
        // Same as setToolBarData, except that the back arrow depends on the intent.
        setSupportActionBar(toolbar)
        // A missing extra reads as false, so the arrow shows for every entry except registration.
        supportActionBar?.setDisplayHomeAsUpEnabled(!intent.getBooleanExtra("is_from_registration", false))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        titleView.text = title
    }

    fun setToolbarTitle(titleView: TextView, title: String) {
        titleView.text = title
    }

    /**
     * Null or empty messages are ignored, so callers can pass server text unchecked.
     */
    fun displayToast(message: String?) {
        if (!TextUtils.isEmpty(message)) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same rule as displayToast, with the long duration.
     */
    fun displayNewToast(message: String?) {
        if (!TextUtils.isEmpty(message)) Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Centred and unshifted. All the placed toasts below share displayToastAt.
     */
    fun displayToastOnCenter(message: String?) = displayToastAt(message, Gravity.CENTER, 0)

    fun displayToastOnTop(message: String?) = displayToastAt(message, Gravity.TOP, 0)

    /**
     * Bottom centre, raised by yOffset pixels. For example, 200 puts it 200 px above the default
     * bottom position.
     */
    fun displayToastWithOffset(message: String?, yOffset: Int) =
        displayToastAt(message, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, yOffset)

    /**
     * An empty message shows nothing. The horizontal offset is always 0.
     */
    private fun displayToastAt(message: String?, gravity: Int, yOffset: Int) {
        if (TextUtils.isEmpty(message)) return
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.setGravity(gravity, 0, yOffset)
        toast.show()
    }

    /**
     * The error area is enabled before the text is set, so the message has a place to show.
     */
    fun displayError(inputLayout: TextInputLayout, message: String) {
        inputLayout.isErrorEnabled = true
        inputLayout.error = message
    }

    /**
     * The text is cleared before the area is disabled. Disabling removes the error area from the
     * layout.
     */
    fun removeError(inputLayout: TextInputLayout) {
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    /** Enables or disables a button, dimming it while disabled. */
    fun changeButtonStatus(view: View, isEnabled: Boolean) {
        // Disabled views ignore clicks. The alpha change only makes that visible.
        view.isEnabled = isEnabled
        // Full opacity when enabled and half when disabled, e.g. alpha 0.5 for a form that is
        // still incomplete.
        view.alpha = if (isEnabled) 1f else 0.5f
    }

    fun hideKeyboard(activity: Activity) {
        // With nothing focused, a new, unattached view stands in so that a view can still be
        // passed on.
        val view = activity.currentFocus ?: View(activity)
        // Delegates to the two-argument overload, which hides the keyboard through CommonUtils.
        hideKeyboard(activity, view)
    }

    /**
     * The window token of the given view picks the window whose keyboard is hidden.
     */
    fun hideKeyboard(activity: Activity, view: View) = CommonUtils.hideKeyboard(activity, view)

    fun showKeyboard(activity: Activity, view: View) {
        // Focus comes first, because the soft keyboard attaches to the focused view.
        view.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Uses this activity as the context for the companion's semibold styling.
     */
    fun applyFontToMenuItem(menuItem: MenuItem) = applyFontToMenuItem(this, menuItem)

    /** The text in the app's regular or semibold font ("regular", "semibold"), in the colour. */
    fun getStyledText(text: String, fontType: String, color: Int): CharSequence {
        // Any fontType other than "semibold" gives the regular font. For example, "bold" or ""
        // gives regular.
        val font = ResourcesCompat.getFont(
            this, if (fontType == "semibold") R.font.proximanovasemibold else R.font.proxima_nova_reg
        )
        // A new spannable copy, so the caller's string is never changed.
        val styled = SpannableString(text)
        // Exclusive-exclusive spans do not grow when text is later inserted at either edge.
        styled.setSpan(CustomTypefaceSpan("", font), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        styled.setSpan(ForegroundColorSpan(color), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return styled
    }

    /** The whole text in the regular font, with its first occurrence of part in semibold. */
    fun getStyledText(part: String, whole: String): CharSequence {
        // The regular font covers the whole text first, and the semibold part is laid over it.
        val styled = SpannableString(whole)
        styled.setSpan(
            CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.proxima_nova_reg)),
            0, whole.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Only the first match counts. For example, part "10" in "Pay 10 of 100" bolds the "10" at
        // index 4 and leaves "100" regular.
        val start = whole.indexOf(part)
        // A part that is absent gives -1, and the text stays all regular.
        if (start >= 0) {
            styled.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.proximanovasemibold)),
                start, start + part.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Returned without being applied. The caller sets it on a view.
        return styled
    }

    // ---------------------------------------------------------------- dialogs

    /** Title and message with confirm and cancel buttons (cancel shown when asked); both dismiss. */
    fun getCommonDialogWithoutImage(
        context: Context, title: String?, message: CharSequence?, isCancelable: Boolean,
        isCancelButtonVisible: Boolean, isCanceledOnTouchOutside: Boolean = false
    ): Dialog {
        // Built but not shown. The caller shows it, which allows listeners to be changed first.
        val dialog = baseDialog(context, R.layout.ui_revamp_common_dialog_without_image, isCancelable)
        // Overrides baseDialog's false, so only this builder can let a touch outside close the
        // dialog.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        dialog.findViewById<TextView>(R.id.dialog_title).text = title
        dialog.findViewById<TextView>(R.id.dialog_description).text = message
        // The cancel button is hidden rather than removed, so its listener is set even when the
        // button cannot be seen.
        val cancel = dialog.findViewById<Button>(R.id.dialog_button_cancel)
        cancel.visibility = if (isCancelButtonVisible) View.VISIBLE else View.GONE
        cancel.setOnClickListener { dialog.dismiss() }
        // Both buttons only dismiss. Any action lies with the caller, on the returned dialog's
        // views.
        dialog.findViewById<Button>(R.id.dialog_button_confirm).setOnClickListener { dialog.dismiss() }
        return dialog
    }

    /**
     * One-button form: cancel is hidden, and touching outside keeps the default false.
     */
    fun getCommonDialogWithoutImageSingleButton(context: Context, title: String?, message: String?, isCancelable: Boolean): Dialog =
        getCommonDialogWithoutImage(context, title, message, isCancelable, false)

    /** The cart's notes: title, message, confirm and a cancel that clears nothing but the dialog. */
    fun getContentDialogForCart(context: Context, title: String?, message: String?, isCancelable: Boolean, isCancelButtonVisible: Boolean): Dialog {
        // Same contract as getCommonDialogWithoutImage, with the cart layout and its own cancel
        // id, dialog_button_cancel_cart.
        val dialog = baseDialog(context, R.layout.ui_revamp_content_dialog_cart, isCancelable)
        dialog.findViewById<TextView>(R.id.dialog_title).text = title
        dialog.findViewById<TextView>(R.id.dialog_description).text = message
        val cancel = dialog.findViewById<Button>(R.id.dialog_button_cancel_cart)
        cancel.visibility = if (isCancelButtonVisible) View.VISIBLE else View.GONE
        cancel.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<Button>(R.id.dialog_button_confirm).setOnClickListener { dialog.dismiss() }
        return dialog
    }

    /** The delivery charges for milk only, other products only, and both in one order; shown at once. */
    fun getDeliveryChargesDialog(context: Context, milkCharge: Any?, otherCharge: Any?, bothCharge: Any?): Dialog {
        // Cancelable, and unlike the other builders it is shown here before it is returned.
        val dialog = baseDialog(context, R.layout.ui_revamp_delivery_charges_dialog, true)
        // Each charge is appended after the rupee symbol.
        val rupee = resources.getString(R.string.rupee_symbol)
        // A null charge prints 0. Any other value prints with its own toString, e.g. a Double 10.0
        // gives "10.0", not the formatted "10".
        dialog.findViewById<TextView>(R.id.milk_charge_text).text = rupee + (milkCharge ?: 0)
        dialog.findViewById<TextView>(R.id.other_charge_text).text = rupee + (otherCharge ?: 0)
        dialog.findViewById<TextView>(R.id.both_charge_text).text = rupee + (bothCharge ?: 0)
        // OK only dismisses. The dialog carries no other actions.
        dialog.findViewById<View>(R.id.ok_btn).setOnClickListener { dialog.dismiss() }
        dialog.show()
        return dialog
    }

    /**
     * Forwards to the companion, which needs only a context and no activity instance.
     */
    fun getAppVersionPopup(context: Context, description: String?, cancelableFlag: Boolean): Dialog =
        Companion.getAppVersionPopup(context, description, cancelableFlag)

    /** The WhatsApp nudge: the common dialog (picture, title, message, cancel and OK). */
    fun getCommonWhats_app_Dialog(context: Context, @DrawableRes image: Int, title: String?, description: String?, isCancelable: Boolean): Dialog =
        getCommonDialog(context, image, title, description, isCancelable)

    /**
     * Called with an activity that may already be closing. A finishing one shows nothing.
     */
    fun showAlertDialog(activity: Activity, message: String?) {
        if (activity.isFinishing) return
        // The title is the app's name, and the call is cancelable with one button.
        val dialog = getCommonDialogWithoutImage(activity, resources.getString(R.string.app_name), message, true, false)
        dialog.show()
    }

    // ---------------------------------------------------------------- session and user

    fun checkIfUserHasLoggedIn(): Boolean = Companion.checkIfUserHasLoggedIn()

    /**
     * Forwards to the companion, which checks that every visitor field is stored.
     */
    fun isGuestDataAvailable(): Boolean = Companion.isGuestDataAvailable()

    /**
     * Finishing covers an activity on its way out, and destroyed covers one already gone. Either
     * one blocks dialogs.
     */
    fun isActivityFinishing(): Boolean = isFinishing || isDestroyed

    /** A guest: the visitor's id and the city the visitor picked stand in for a user. */
    fun getVisitorData(): User {
        // A new User whose other fields keep their defaults. Only id, city id and city name come
        // from the visitor preferences.
        val user = User()
        user.id = SharedPrefSettings.getPreferences.fetchVisitorId()
        user.cityID = SharedPrefSettings.getPreferences.fetchVisitorCityId()
        user.cityname = SharedPrefSettings.getPreferences.fetchVisitorCityName()
        return user
    }

    /**
     * Needs a stored user: the companion asserts one is present.
     */
    fun getUserAddress(): String = Companion.getUserAddress(this)

    /**
     * Same precondition as getUserAddress, and it builds the flatbed-aware text.
     */
    fun getUserAddressV2(): String = Companion.getUserAddressV2(this)

    /**
     * Whatever setFlatbedStatus last stored. It may be null before the first successful fetch.
     */
    fun getFlatbedStatus(): FlatbedStatus? = SharedPrefSettings.getPreferences.fetchFlatbedStatus()

    /** Keeps the city's flatbed status (the new address flow) that the view model fetches. */
    fun setFlatbedStatus() {
        // Only successes are stored. A failed fetch keeps the status stored before.
        onCreateViewModel()?.observeFlatbedStatus()?.observe(this, Observer { resource ->
            if (resource.statusCode == APIResponseData.API_SUCCESS) {
                // A success without results also leaves the stored status as it was.
                resource.data?.results?.let { SharedPrefSettings.getPreferences.storeFlatbedStatus(it) }
            }
        })
    }

    fun clearHomePageCache() = Companion.clearHomePageCache()

    fun logoutUserFromApp() = Companion.logoutUserFromApp(this)

    fun redirectToLoginPage() = Companion.redirectToLoginPage(this, null)

    fun redirectToLoginPage(redirectionUrl: Uri?) = Companion.redirectToLoginPage(this, redirectionUrl)

    /**
     * The next screen starts before this one finishes, so it is launched from a live activity.
     */
    fun redirectToHomePage(context: Activity, intent: Intent, finishActivity: Boolean) {
        context.startActivity(intent)
        if (finishActivity) context.finish()
    }

    fun goBackToHomePage() {
        // NEW_TASK with CLEAR_TASK empties the back stack, leaving Home as the only screen. Back
        // from Home then leaves the app.
        redirectToHomePage(
            this, Intent(this, HomeActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK), true
        )
    }

    /** Opens an app link (<scheme>://host...) through the deep-link dispatcher. */
    fun initiateDeeplink(link: String) {
        // The link is only parsed here. BBUtilsBB2 builds the dispatcher intent that routes it.
        startActivity(BBUtilsBB2.getDeepLinkDispatcherIntent(Uri.parse(link)))
    }

    /**
     * Same route, with enable_snowplow and position extras that the opened screen can read.
     */
    fun initiateDeeplink(link: String, enableSnowplow: Boolean, position: Int) {
        startActivity(
            BBUtilsBB2.getDeepLinkDispatcherIntent(Uri.parse(link))
                .putExtra("enable_snowplow", enableSnowplow).putExtra("position", position)
        )
    }

    /** The logged-in user's attributes for MoEngage. */
    fun setMoengage() {
        // Without a stored user, nothing is sent.
        val user = SharedPrefSettings.getPreferences.fetchUserData() ?: return
        // The mobile becomes the unique id only when it is non-empty. Name, email and city are
        // sent either way.
        if (!user.mobile.isNullOrEmpty()) MoEAnalyticsHelper.setUniqueId(this, user.mobile!!)
        MoEAnalyticsHelper.setUserAttribute(this, "name", user.name)
        MoEAnalyticsHelper.setUserAttribute(this, "email", user.email)
        MoEAnalyticsHelper.setUserAttribute(this, "city", user.cityname)
    }

    /** Sets up Refer & Earn for the user, against its server. */
    fun initReferAndEarn(userId: String) {
        // A missing visitor id or access token is sent as an empty string rather than skipping
        // setup. The base URL comes from the refer_earn_base_url string resource.
        ReferAndEarn.Builder()
            .setContext(applicationContext)
            .setUserId(userId)
            .setVisitorId(SharedPrefSettings.getPreferences.fetchVisitorId() ?: "")
            .setAccessToken(SharedPrefSettings.getPreferences.fetchAccessToken() ?: "")
            .setUiConfig(UIConfig.Builder().build())
            .setNetworkConfig(NetworkConfig.Builder().setBaseUrl(getString(R.string.refer_earn_base_url)).build())
            .initialize()
    }

    /** The request last prepared here: it holds the changes sent before the stored user is refreshed. */
    private var notificationPrefRequest: NotificationPrefRequest? = null

    /** The user's notification switches as stored, with the changes already made here, to change one and send. */
    fun prepareNotificationPrefRequest(): NotificationPrefRequest {
        // Cached per activity instance: after the first call, the same request is returned, with
        // the changes already made on it. A new screen starts again from the stored user.
        notificationPrefRequest?.let { return it }
        val request = NotificationPrefRequest()
        // Cached before it is filled, so the early return above also covers a request that found
        // no user.
        notificationPrefRequest = request
        // Without a stored user, the request keeps its defaults and carries no id.
        SharedPrefSettings.getPreferences.fetchUserData()?.let { user ->
            request.id = user.id ?: ""
            request.canEmail = user.emailAlert
            request.canPush = user.pushAlert
            request.canRing = user.billAlert
            request.canSms = user.smsAlert
            request.canWhatsapp = user.whatsAppAlert
        }
        return request
    }

    fun updateNotificationPrefs(request: NotificationPrefRequest) {
        // Without a view model, the request is dropped.
        onCreateViewModel()?.updateNotificationPrefs(request)
    }

    /**
     * The title is something_went_wrong, and the error is shown as a toast.
     */
    fun handleApiErrors(message: String?) =
        handleApiErrors(message, resources.getString(R.string.something_went_wrong), false)

    /** The server's message (or a generic one) in a dialog with the title, or as a toast. */
    fun handleApiErrors(message: String?, title: String, showDialog: Boolean) {
        // A null or empty server message becomes something_went_wrong_desc, so some text always
        // shows.
        val text = if (TextUtils.isEmpty(message)) resources.getString(R.string.something_went_wrong_desc) else message
        // A one-button, cancelable dialog. Otherwise a short toast.
        if (showDialog) getCommonDialogWithoutImage(this, title, text, true, false).show()
        else displayToast(text)
    }

    /** An order needs an address: a user without one is told so. */
    fun validateAddress(): Boolean {
        // A missing user and a user without an address id both count as having no address.
        val user = SharedPrefSettings.getPreferences.fetchUserData()
        if (user?.customerAddressId == null) {
            displayToast(resources.getString(R.string.add_address_to_continue))
            return false
        }
        return true
    }

    // ---------------------------------------------------------------- cart

    /**
     * The cart bar: shown while the cart holds products, with their count and total; its button
     * opens the basket (from anywhere but the basket itself).
     */
    fun setCart(cartView: View, isCartPage: Boolean, serviceCharge: Int) {
        // Kept so that cartProducts can redraw this bar on each later cart change.
        this.cartView = cartView
        this.serviceCharge = serviceCharge
        // On the basket page, the cart button gets no listener, so tapping it there does nothing.
        if (!isCartPage) {
            cartView.findViewById<View>(R.id.cart_button).setOnClickListener {
                // The live data's current value is read at click time. A value not yet loaded
                // gives a count of 0.
                val products = onCreateViewModel()?.observeCartProductsLiveData()?.value
                // The count is the sum of quantities, e.g. products with quantities 2 and 3 give
                // 5.
                onCartClicked(products?.sumOf { it.quantity } ?: 0)
            }
        }
        // The observer is registered first, then fetchAllCartProducts fills that live data, and
        // cartProducts redraws the bar.
        onCreateViewModel()?.let { viewModel ->
            viewModel.observeCartProductsLiveData().observe(this, Observer { cartProducts(it) })
            viewModel.fetchAllCartProducts()
        }
    }

    /** Fresh prices of the cart's products from the server update the cart. */
    fun setCartUpdater() {
        // Without a view model, neither response is observed.
        val viewModel = onCreateViewModel() ?: return
        viewModel.observeCartProducts().observe(this, Observer { response ->
            if (response.statusCode == APIResponseData.API_SUCCESS) {
                // The plain response nests its products under results.products. Failures are
                // ignored.
                updateCartUI(withCartQuantities(response.data?.results?.products))
            }
        })
        viewModel.observeCartProductsJavelin().observe(this, Observer { response ->
            if (response.statusCode == APIResponseData.API_SUCCESS) {
                // The Javelin response carries products directly on data. Failures are ignored.
                updateCartUI(withCartQuantities(response.data?.products))
            }
        })
    }

    /**
     * Each fresh product keeps its server fields and takes the quantity of the cart entry with the
     * same id. For example, a fresh product 7 with quantity 1 and a cart entry 7 with quantity 3
     * gives product 7 with quantity 3. Order follows the fresh list, and cart products missing
     * from it are left out.
     */
    private fun withCartQuantities(fresh: List<Product>?): ArrayList<Product> {
        val inCart = onCreateViewModel()?.observeCartProductsLiveData()?.value ?: emptyList()
        val products = ArrayList<Product>()
        fresh?.forEach { product ->
            inCart.firstOrNull { it.id == product.id }?.let { product.quantity = it.quantity }
            products.add(product)
        }
        return products
    }

    /** The cart as stored; the cart bar follows it. */
    open fun cartProducts(products: List<Product>) {
        // Before setCart there is no bar, and the update is skipped.
        cartView?.let { calculateCart(products, it, serviceCharge) }
    }

    /** The cart with fresh prices: stored so that totals follow them. */
    open fun updateCartUI(products: ArrayList<Product>) {
        // Each fresh product goes to SdkClickHandler.addProductToCart. An override that does not
        // call super skips this.
        products.forEach { SdkClickHandler.addProductToCart(it) }
    }

    /**
     * The bar's amount and item count come from the products, and the bar shows only while the
     * list is non-empty.
     */
    fun calculateCart(products: List<Product>, cartView: View, serviceCharge: Int) {
        // Counts units, not lines: two products with quantities 1 and 2 give 3 items.
        val itemCount = products.sumOf { it.quantity }
        // An empty cart hides the bar, so its text is never shown with 0 items.
        cartView.visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
        // Discounted total plus service charge. For example, MRP 50, discounted 45, quantity 2 and
        // charge 10 give 100, shown as "100".
        cartView.findViewById<TextView>(R.id.cart_amount)?.text = resources.getString(R.string.rupee_symbol) +
                CommonUtils.getFormattedPriceText(calculateDiscountedAmount(products) + serviceCharge)
        // The singular string is used only for exactly one item. Any other count uses the plural.
        cartView.findViewById<TextView>(R.id.cart_items)?.text = itemCount.toString() + " " + resources.getString(
            if (itemCount == 1) R.string.cart_item_text else R.string.cart_items_text
        )
    }

    /** The cart at MRP. */
    fun calculateTotalAmount(products: List<Product>): Double = products.sumOf { it.mrp.toDouble() * it.quantity }

    /** The cart at the prices paid: the lower of MRP and the discounted price. */
    fun calculateDiscountedAmount(products: List<Product>): Double =
        products.sumOf { Math.min(it.mrp.toDouble(), it.discountedPrice) * it.quantity }

    /** What a recharge must bring at least for the pending order: its total and charge less the balance. */
    fun getCartValueForRecharge(products: List<Product>, serviceCharge: Int?, balance: Double): Double =
        calculateDiscountedAmount(products) + (serviceCharge ?: 0) - balance

    /**
     * Without a stored user, no request is sent.
     */
    fun requestFreshDataForCart(products: List<Product>) {
        val user = SharedPrefSettings.getPreferences.fetchUserData() ?: return
        val request = CartUpdateRequest()
        // A user without an id sends an empty customer id.
        request.customerId = user.id ?: ""
        request.dcId = user.DCId.toString()
        // Ids are sent as strings in cart order. A duplicate product adds its id twice.
        products.forEach { request.id.add(it.id.toString()) }
        onCreateViewModel()?.fetchCartProducts(request)
    }

    /** Fresh data for the products: reqType 1 for the cart, 0 for a subscription of the given quantity. */
    fun requestFreshDataForCartJavelin(products: List<Product>, reqType: Int, quantity: Int?) {
        // Without a stored user, no request is sent.
        val user = SharedPrefSettings.getPreferences.fetchUserData() ?: return
        val request = JavelinCartUpdateRequest()
        request.customerId = user.id ?: ""
        request.dcId = user.DCId
        request.reqType = reqType
        products.forEach {
            val product = CartUpdateRequestProduct()
            product.id = it.id
            // A given quantity replaces every product's own. For example, quantity 4 sends 4 for
            // each product, while null sends each cart quantity.
            product.quantity = quantity ?: it.quantity
            request.productInfo.add(product)
        }
        // The response comes back on observeCartProductsJavelin, which setCartUpdater watches.
        onCreateViewModel()?.fetchCartProductsJavelin(request)
    }

    /** The cart button: a guest logs in first; a user goes to the basket. */
    open fun onCartClicked(productCount: Int) {
        // Request code 500 marks the basket's result in this activity's onActivityResult.
        if (checkIfUserHasLoggedIn()) startActivityForResult(Intent(this, CartActivity::class.java), 500)
        else redirectToLoginPage()
    }

    /** A bottom bar tab was picked; screens add their tracking. */
    open fun onClickBottomBar(classType: Class<*>) {
    }

    /**
     * A product's quantity was changed in a list (0 removes it): the cart, the SDK's count and the
     * SDK's acknowledgement follow.
     */
    override fun onClickBuyOnce(view: View?, product: Product, ctaClickHandle: SdkCtaDelegate<Parcelable>?, clientData: ClientAcknowledgementData?) {
        // A null view model skips the cart change, but the SDK update and acknowledgement below
        // still run.
        val viewModel = onCreateViewModel()
        // Quantity 0 removes by id. Any other quantity adds the product with its current quantity.
        if (product.quantity == 0) viewModel?.removeProductFromCart(product.id) else viewModel?.addProductToCart(product)
        // The SDK gets the same price that the cart totals use: the lower of MRP and the
        // discounted price.
        SdkHelper.updateSkuQuantity(product.id.toString(), product.quantity, Math.min(product.mrp.toDouble(), product.discountedPrice))
        // The acknowledgement is marked a success and sent back only when the caller gave client
        // data.
        clientData?.let {
            it.isSuccess = true
            ctaClickHandle?.callback(it)
        }
    }

    /**
     * The given activity is ignored, and the cart opens with a count of 0.
     */
    override fun onClickCart(activity: Activity) = onCartClicked(0)

    /** The bottom bar: the balance, the tab of this screen, and where each tab goes. */
    fun setBottombarData(activity: Activity, bottomBar: BottomBar, user: User?) {
        // The balance view is shown on every screen that sets up the bar.
        val balance = bottomBar.findViewById<TextView>(R.id.balance)
        balance.visibility = View.VISIBLE
        // Green only above 100. For example, 100.0 or a missing user gives red, and 100.5 gives
        // green.
        balance.setBackgroundResource(
            if (user != null && user.balance > 100) R.drawable.ui_revamp_balance_green_border
            else R.drawable.ui_revamp_balance_red_border
        )
        // For example, 45.5 shows as "45.50", 45.0 as "45", and a missing user as "0".
        balance.text = resources.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(user?.balance ?: 0.0)
        // On Home itself the tab does nothing, so Home is not stacked again.
        bottomBar.findViewById<View>(R.id.home).setOnClickListener {
            if (activity !is HomeActivity) {
                onClickBottomBar(HomeActivity::class.java)
                // REORDER_TO_FRONT brings an existing Home forward instead of creating a new one.
                startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
                // No transition animation, so tab switches look instant.
                overridePendingTransition(0, 0)
            }
        }
        // The orders and wallet tabs use their own listener classes, given the calling screen and
        // this activity.
        bottomBar.findViewById<View>(R.id.subscriptions).setOnClickListener(ViewOrdersNavClickListener(activity, this))
        // Same pattern as the subscriptions tab, for the wallet screen.
        bottomBar.findViewById<View>(R.id.wallet).setOnClickListener(WalletNavClickListener(activity, this))
        // Help always opens, even from Help, and onClickBottomBar is not called for it.
        bottomBar.findViewById<View>(R.id.chat).setOnClickListener {
            startActivity(Intent(this, HelpActivity::class.java))
            overridePendingTransition(0, 0)
        }
        // Pairs each known screen's tab with its label. Other screens highlight no tab.
        val selected: Pair<Int, Int>? = when (activity) {
            is HomeActivity -> R.id.home to R.id.home_text
            is ViewOrdersActivity -> R.id.subscriptions to R.id.orders_text
            is WalletActivity -> R.id.wallet to R.id.wallet_text
            else -> null
        }
        // Marks the tab selected and sets its label in semibold.
        selected?.let { (tab, text) ->
            bottomBar.findViewById<View>(tab).isSelected = true
            bottomBar.findViewById<TextView>(text).typeface = ResourcesCompat.getFont(this, R.font.proximanovasemibold)
        }
        // The unread count comes from the chat helper when the bar is set up.
        val badge = bottomBar.findViewById<TextView>(R.id.badge)
        val unread = KapchatHelper.getUnreadCount(this)
        // Shown only for a logged-in user with a non-zero count. A guest never sees it.
        badge.visibility = if (unread != 0 && checkIfUserHasLoggedIn()) View.VISIBLE else View.GONE
        // The text is set even when the badge is hidden, e.g. "0".
        badge.text = unread.toString()
    }

    // ---------------------------------------------------------------- analytics

    fun trackEventAppsFlyer(eventName: String, eventValues: Map<String, Any>?) {
        // eventValues may be null, for an event without values.
        AppsFlyerLib.getInstance().logEvent(applicationContext, eventName, eventValues)
    }

    /**
     * Uses the given context's MoEngage instance, not necessarily this activity's.
     */
    fun logMoengageEvent(context: Context, eventName: String, properties: Properties) {
        MoEHelper.getInstance(context).trackEvent(eventName, properties)
    }

    /**
     * This screen's view event. A screen whose SnowplowEventTrackingAttributes say DeferredEvent
     * keeps it for trackDeferredEvent.
     */
    fun trackCurrentScreenViewEvent(screenContext: ScreenContext, eventName: String, additionalEventAttributes: AdditionalEventAttributes?) {
        // The current context in SP is read before it is replaced, so the previous screen becomes
        // the referrer.
        trackCurrentScreenViewEventWithCustomAttributes(
            screenContext, SP.currentScreenContext?.toReferrerContext(), additionalEventAttributes, eventName
        )
    }

    fun trackCurrentScreenViewEventWithCustomAttributes(
        screenContext: ScreenContext, referrerContext: ScreenContext?,
        additionalEventAttributes: AdditionalEventAttributes?, eventName: String
    ) {
        // All four values are stored before any event is sent, so trackDeferredEvent can send them
        // later.
        SP.referrerContext = referrerContext
        SP.currentScreenContext = screenContext
        SP.screenViewEventName = eventName
        SP.eventAttributes = additionalEventAttributes
        // Screens that are not deferred send the event at once. Deferred ones wait for
        // trackDeferredEvent.
        if (!isDeferredEventScreen()) ScreenViewEventGroup.trackScreenViewEvent(additionalEventAttributes)
    }

    /** Sends the kept screen view event, or only logs it when it is ignored. */
    fun trackDeferredEvent(isIgnored: Boolean) {
        // Uses the attributes stored by the last tracked screen view, so it must follow
        // trackCurrentScreenViewEvent.
        if (isIgnored) ScreenViewEventGroup.logIgnoredScreenViewEventData(SP.eventAttributes, true)
        else ScreenViewEventGroup.trackScreenViewEvent(SP.eventAttributes)
    }

    /**
     * The annotation value is read as text. Only "true", in any case, defers. A class without the
     * annotation gets "" and is not deferred.
     */
    private fun isDeferredEventScreen(): Boolean = CommonUtils.getClassAnnotationValue(
        javaClass, SnowplowEventTrackingAttributes::class.java, AppConstants.DEFERRED_EVENT
    ).toBoolean()

    companion object {

        // Shared by the dialog builders. The window feature is requested before setContentView, as
        // Android requires.
        internal fun baseDialog(context: Context, layout: Int, isCancelable: Boolean): Dialog {
            val dialog = Dialog(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(layout)
            // The size is set after the content, full width and only as tall as its content.
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.setCancelable(isCancelable)
            // Closing by outside touch is off. getCommonDialogWithoutImage may turn it on again.
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

        /** Image, title, description and an OK button that dismisses; a cancel button the caller may show. */
        fun getCommonDialog(context: Context, @DrawableRes image: Int, title: String?, description: String?, isCancelable: Boolean): Dialog {
            // Built but not shown. Both buttons only dismiss.
            val dialog = baseDialog(context, R.layout.ui_revamp_common_dialog, isCancelable)
            dialog.findViewById<ImageView>(R.id.dialog_image).setImageResource(image)
            dialog.findViewById<TextView>(R.id.dialog_title).text = title
            dialog.findViewById<TextView>(R.id.dialog_description).text = description
            dialog.findViewById<View>(R.id.dialog_button_ok).setOnClickListener { dialog.dismiss() }
            // The cancel button stays as the layout defines it. A caller hides it on the returned
            // dialog when it is not wanted.
            dialog.findViewById<View>(R.id.dialog_button_cancel).setOnClickListener { dialog.dismiss() }
            return dialog
        }

        /** A user counts as logged in when a stored user has an id. */
        fun checkIfUserHasLoggedIn(): Boolean {
            // A null user and a user with a null or empty id both count as logged out.
            val user: User? = SharedPrefSettings.getPreferences.fetchUserData()
            if (user != null) {
                if (!TextUtils.isEmpty(user.id))
                    return true
            }
            return false
        }

        /**
         * The login screen; after login the redirection link, when given, is opened. The stored
         * pager height sizes its carousel.
         */
        fun redirectToLoginPage(context: Context, redirectionURL: Uri?) {
            // The pager height is passed on each time the login screen opens.
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("viewpager_height", SharedPrefSettings.getPreferences.fetchViewPagerHeight())
            // No link, no extra. A login screen started this way has no redirection_link.
            if (redirectionURL != null) {
                intent.putExtra("redirection_link", redirectionURL.toString())
            }
            intent.putExtra("is_guest_user", "") //<p> Pass empty string since guest user is not present</p>
            // Starting an activity from a context that is not an activity needs NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * trigger logging out of user
         */
        fun logoutUserFromApp(activity: Activity) {

            // A second call, e.g. a second logout error, finds no user and does nothing, so the
            // login screen is not started twice.
            if(SharedPrefSettings.getPreferences.fetchUserData() == null)
                return
            // Finishes this activity and those below it in the same task before the login screen
            // starts.
            ActivityCompat.finishAffinity(activity)
            // The chat and MoEngage sessions end before the stored keys are removed.
            KapchatHelper.logoutKapchat(activity)
            MoEHelper.getInstance(activity).logoutUser()
            // The mobile is read before the user key is removed, so it can be passed to the login
            // screen.
            val userMobileNumber: String? = SharedPrefSettings.getPreferences
                .fetchUserData()?.mobile
            // remove all user credentials
            SharedPrefSettings.getPreferences.removeKey("user")
            // The visitor keys and the pager height are not in this list, so fetchViewPagerHeight
            // below still returns its stored value.
            SharedPrefSettings.getPreferences.removeKey("token")
            SharedPrefSettings.getPreferences.removeKey("bill")
            SharedPrefSettings.getPreferences.removeKey("otp_verified")
            SharedPrefSettings.getPreferences.removeKey("user_status")
            SharedPrefSettings.getPreferences.removeKey("other_user_address")
            SharedPrefSettings.getPreferences.removeKey("last_chat_time") // Remove chat timestamp on logout
            SharedPrefSettings.getPreferences.removeKey("PREF_COOKIES") // Remove cookies on logout
            SharedPrefSettings.getPreferences.removeKey("reserve_shown")
            ReferAndEarn.referAndEarn = null // Refer & Earn ends with the user; the next one's initReferAndEarn sets it up again
            // redirect to login page
            val intent = Intent(activity, LoginActivity::class.java)

            // <p> Set if Userlogged in previous </p>
            intent.putExtra("previously_logged_in_number", userMobileNumber)
            // Passed again because the login screen sizes its carousel from it.
            intent.putExtra("viewpager_height", SharedPrefSettings.getPreferences.fetchViewPagerHeight())

            // The login screen starts before the cache and SDK are cleared. The remaining steps
            // still run on the finishing activity.
            activity.startActivity(intent)
            // The stored home page timestamp is removed.
            clearHomePageCache() //<p> Clear the cache of the homepage</p>
            // The SDK gets its logout call with the activity.
            SdkHelper.onLogOut(activity)
            // Notification id 0 is cancelled.
            val mNotificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            mNotificationManager!!.cancel(0)
        }

        /**
         * clears the cached home page timestamp
         */
        fun clearHomePageCache() {
            // Delegates to the preferences' removeHomepageTimeStamp.
            SharedPrefSettings.getPreferences.removeHomepageTimeStamp()
        }

        fun isGuestDataAvailable():Boolean{
            // All four must hold: a non-empty visitor id, a city id other than 0, and non-empty
            // city and state names.
            return !SharedPrefSettings.getPreferences.fetchVisitorId().isNullOrEmpty() && SharedPrefSettings.getPreferences.fetchVisitorCityId() != 0L && !SharedPrefSettings.getPreferences.fetchVisitorCityName().isNullOrEmpty() && !SharedPrefSettings.getPreferences.fetchVisitorStateName().isNullOrEmpty()
        }

        fun applyFontToMenuItem(context: Context, menuItem: MenuItem) {
            val font: Typeface? =
                ResourcesCompat.getFont(context, R.font.proximanovasemibold)
            // Copies the current title, so only its font changes.
            val mNewTitle = SpannableString(menuItem.getTitle())
            // Inclusive-inclusive spans also cover text later inserted at either edge.
            mNewTitle.setSpan(CustomTypefaceSpan("", font), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            menuItem.setTitle(mNewTitle)
        }

        fun getAppVersionPopup(context: Context, description: String?, cancelableFlag: Boolean): Dialog {
            // Set up like baseDialog, but with the dialog_normal layout.
            val customAlertDialog = Dialog(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
            customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            customAlertDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            customAlertDialog.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // Content after the window size. No buttons get listeners here.
            customAlertDialog.setContentView(R.layout.dialog_normal)
            customAlertDialog.setCancelable(cancelableFlag)
            customAlertDialog.setCanceledOnTouchOutside(false)
            val titleTextView =
                customAlertDialog.findViewById<TextView>(R.id.title_textview)
            // The description goes into the layout's title view. The dialog is returned unshown.
            titleTextView.text = description
            return customAlertDialog
        }

        // Flat, block, society, area and city, each added only when non-empty. For example, "12",
        // "B", "Oak Court", "North" and "Metro" give "12 B, Oak Court, North, Metro.".
        fun getUserAddress(context: Context) : String {
            val resources = context.resources
            // A stored user is required, since the null assertion throws without one.
            val user = SharedPrefSettings.getPreferences.fetchUserData()!!
            // A customer address id of 999 takes this branch. A null id takes the other branch.
            if(user.customerAddressId?.toInt() == 999){
                if(SharedPrefSettings.getPreferences.fetchOtherAddressData() != null){
                    val mOtherAddressUser: OtherAddressUser = SharedPrefSettings.getPreferences
                        .fetchOtherAddressData()!!

                    val addressContentTextViewText = StringBuilder()

                    if (!TextUtils.isEmpty(mOtherAddressUser.flatNo))
                        addressContentTextViewText.append(mOtherAddressUser.flatNo)

                    if (!TextUtils.isEmpty(mOtherAddressUser.BlockNo))
                        addressContentTextViewText.append(" " + mOtherAddressUser.BlockNo
                                + ", ")

                    if (!TextUtils.isEmpty(mOtherAddressUser.societyName))
                        addressContentTextViewText.append(mOtherAddressUser.societyName
                                + ", ")

                    if (!TextUtils.isEmpty(mOtherAddressUser.areaName))
                        addressContentTextViewText.append(mOtherAddressUser.areaName
                                + ", ")

                    if (!TextUtils.isEmpty(mOtherAddressUser.cityName))
                        addressContentTextViewText.append(mOtherAddressUser.cityName
                                + ".")

                    // Both outcomes return other_building_text_label, whatever the stored other
                    // address holds.
                    return if (TextUtils.isEmpty(addressContentTextViewText)) {
                        resources.getString(R.string.other_building_text_label)
                    } else {
                        resources.getString(R.string.other_building_text_label)
                    }
                }
                else {
                    return resources.getString(R.string.other_building_text_label)
                }

            }
            else {
                // Same fields and order as the 999 branch, read from the stored user.
                val addressContentTextViewText = StringBuilder()

                if (!TextUtils.isEmpty(user?.flatNo))
                    addressContentTextViewText.append(user?.flatNo)

                if (!TextUtils.isEmpty(user?.block))
                    addressContentTextViewText.append(" " + user?.block
                            + ", ")

                if (!TextUtils.isEmpty(user?.societyname))
                    addressContentTextViewText.append(user?.societyname
                            + ", ")

                if (!TextUtils.isEmpty(user?.areaname))
                    addressContentTextViewText.append(user?.areaname
                            + ", ")

                if (!TextUtils.isEmpty(user?.cityname))
                    addressContentTextViewText.append(user?.cityname
                            + ".")

                // A user with none of these fields gives "".
                return addressContentTextViewText.toString()
            }
        }

        // Same precondition as getUserAddress. For flatbed users, the field order depends on
        // addressType: 0, 1, or any other value, which gets the label.
        fun getUserAddressV2(context: Context) : String{
            val resources = context.resources
            val user = SharedPrefSettings.getPreferences.fetchUserData()!!
            // An id of 999 gives the label here, without reading any other address.
            if(user.customerAddressId?.toInt() == 999){
                return resources.getString(R.string.other_building_text_label)
            }
            else if(user.isFlatBed) {
                // For example, address1 "Oak Court", flat "12", floor "3", address2 "Gate 2", area
                // "North" and city "Metro" give "Oak Court 12, Floor 3, Gate 2, North, Metro.".
                if(user.addressType == 0){
                    val addressContentTextViewText = StringBuilder()
                    if (!TextUtils.isEmpty(user?.address1))
                        addressContentTextViewText.append(user?.address1)

                    if (!TextUtils.isEmpty(user?.flatNo))
                        addressContentTextViewText.append(" " + user?.flatNo
                                + ", ")

                    if (!TextUtils.isEmpty(user?.floor))
                        addressContentTextViewText.append("Floor " + user?.floor
                                + ", ")

                    if (!TextUtils.isEmpty(user?.address2))
                        addressContentTextViewText.append(user.address2
                                + ", ")

                    if (!TextUtils.isEmpty(user?.areaname))
                        addressContentTextViewText.append(user?.areaname
                                + ", ")

                    if (!TextUtils.isEmpty(user?.cityname))
                        addressContentTextViewText.append(user?.cityname
                                + ".")

                    return addressContentTextViewText.toString()
                }
                else if(user.addressType == 1) {
                    val addressContentTextViewText = StringBuilder()
                    if (!TextUtils.isEmpty(user?.flatNo))
                        addressContentTextViewText.append(user?.flatNo)

                    if (!TextUtils.isEmpty(user?.address1))
                        addressContentTextViewText.append(" " + user?.address1
                                + ", ")

                    if (!TextUtils.isEmpty(user?.address2))
                        addressContentTextViewText.append(" " + user.address2
                                + ", ")

                    if (!TextUtils.isEmpty(user?.areaname))
                        addressContentTextViewText.append(user?.areaname
                                + ", ")

                    if (!TextUtils.isEmpty(user?.cityname))
                        addressContentTextViewText.append(user?.cityname
                                + ".")

                    return addressContentTextViewText.toString()
                }
                else{
                    // Any other address type shows the other-building label.
                    return resources.getString(R.string.other_building_text_label)
                }
            }
            else {
                // Users who are not on flatbed keep the block and society order, with the floor
                // after the block.
                val addressContentTextViewText = StringBuilder()

                if (!TextUtils.isEmpty(user?.flatNo))
                    addressContentTextViewText.append(user?.flatNo)

                if (!TextUtils.isEmpty(user?.block))
                    addressContentTextViewText.append(" " + user?.block
                            + ", ")

                if (!TextUtils.isEmpty(user?.floor))
                    addressContentTextViewText.append("Floor " + user?.floor
                            + ", ")

                if (!TextUtils.isEmpty(user?.societyname))
                    addressContentTextViewText.append(user?.societyname
                            + ", ")

                if (!TextUtils.isEmpty(user?.areaname))
                    addressContentTextViewText.append(user?.areaname
                            + ", ")

                if (!TextUtils.isEmpty(user?.cityname))
                    addressContentTextViewText.append(user?.cityname
                            + ".")

                // For example, "12", "B", floor "2", "Oak Court", "North" and "Metro" give "12 B,
                // Floor 2, Oak Court, North, Metro.".
                return addressContentTextViewText.toString()
            }
        }
    }
}
