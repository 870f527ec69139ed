/*
 * Builds and refreshes the checkout footer of a basket screen: the total and savings text, the
 * checkout button, a coloured free-delivery strip, a store-closure banner and a delivery-address
 * row. initView must run first, because it inflates the layout and binds every lateinit view that
 * the other methods write to. renderCheckoutFooterView is the main entry point. It stores the
 * caller's checkout flag, attaches the checkout click handler, then renders prices, button text
 * and state, the closure banner and the free-delivery strip, in that order. The door response held
 * in currentEcDoor and the two checkout flags are shared state read across these steps. Everything
 * that leaves the view, such as analytics, login, checkout and address changes, goes through
 * BasketFooterCallback.
 */
package com.torsalix.productmodule.cart.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.torsalix.bb2coreModule.analytics.AppsFlyer.AppsflyerContentData
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP
import com.torsalix.bb2coreModule.appDataDynamic.models.Address
import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EcDoorResponseBB2
import com.torsalix.bb2coreModule.cart.CartInfoService
import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.common.ConstantsBB2
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2
import com.torsalix.bb2coreModule.common.FontHelperBB2
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2
import com.torsalix.bb2coreModule.common.SpannableStringBuilderCompatBB2
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartSummaryBB2
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager
import com.torsalix.productmodule.R
import com.torsalix.productmodule.analytics.moengage.ProductMoengageEventTrackerBB2
import com.torsalix.productmodule.cart.repository.network.cart.model.CartItem
import com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2

/**
 * context supplies strings, colours, drawables and the inflater; callback receives every action
 * that needs the host screen, such as analytics, login, checkout start and location change.
 */
class BasketFooterLayoutBB2(private val context: Context, private val callback: BasketFooterCallback) {
    /**
     * Bound in initView; reading any of these lateinit views before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var totalPriceTv: TextView
    private lateinit var totalSavingsTv: TextView
    private lateinit var checkoutButton: Button
    /**
     * Overwritten by each renderCheckoutFooterView call, then forced to true by
     * adjustViewsForEntryContextIfRequired in the login and partial-address cases.
     * changeCheckoutButtonState and the free-delivery wording both read it.
     */
    private var isCheckoutEnable = true
    private lateinit var storeClosureLayout: LinearLayout
    private lateinit var storeClosureImage: ImageView
    private lateinit var storeClosureMessage: TextView
    /**
     * When null, isStoreOpen reports true, no closure banner is shown and the click handler skips
     * both door checks.
     */
    private var currentEcDoor: EcDoorResponseBB2? = null
    private lateinit var freeDeliveryTv: TextView
    private lateinit var addressLayout: RelativeLayout
    private lateinit var addressBasketDivider: View

    private var addressListIsPresent = false
    /**
     * Keeps the caller's flag exactly as passed, because the field above may be forced to true
     * later. showFreeDeliveryView uses this copy to pick the strip colours.
     */
    private var isCheckoutEnableTemp = true

    /**
     * Picks the checkout label from store state, login state and address completeness. With the
     * store open and no auth token, the label is the login text and the button becomes active.
     * With a partial address, the label asks to select or add an address, depending on a stored
     * preference. With the store closed, the label is the plain checkout text and the button is
     * dimmed. Ends by refreshing the closure banner.
     */
    private fun adjustViewsForEntryContextIfRequired(viewModel: ShowCartViewModelBB2) {

        if (isStoreOpen()) {
            if (viewModel.repository.isAuthTokenEmpty) {
                checkoutButton.text = context.getString(R.string.basket_checkout_login_text)
                updatePaddingAndTextSize(true)
                isCheckoutEnable = true
            }else {
                if(viewModel.selectedAddress != null && viewModel.selectedAddress.isPartial) {
                    // Reads false when the preference key has never been written, so the
                    // add-address label is shown.
                    val isAddressListPresent = SharedPreferenceUtilBB2.getPreferences(context, ConstantsBB2.ADDRESS_LIST_PRESENT, false)
                    if (isAddressListPresent) {
                        checkoutButton.text = context.getString(R.string.basket_checkout_select_address_text)
                    } else {
                        checkoutButton.text = context.getString(R.string.basket_checkout_add_address_text)
                    }
                    updatePaddingAndTextSize(true)
                    isCheckoutEnable = true
                }
                else{
                    // This path leaves isCheckoutEnable untouched, so a caller-disabled checkout
                    // (for example below minimum order) still ends up dimmed by the call below.
                    checkoutButton.text = context.getString(R.string.basket_checkout_text)
                    updatePaddingAndTextSize(false)
                }
            }
            changeCheckoutButtonState(true)
        } else {
            checkoutButton.text = context.getString(R.string.basket_checkout_text)
            updatePaddingAndTextSize(false)
            changeCheckoutButtonState(false)
        }
        renderStoreClosure()
    }

    private fun updatePaddingAndTextSize(longText: Boolean) {}

    /**
     * A null or empty value hides the strip. Otherwise the colours come from the door's enabled or
     * disabled strip config. The enabled set is used only when the door allows checkout and the
     * caller's flag was true. Example: door enabled but caller flag false gives the disabled
     * colours.
     */
    private fun showFreeDeliveryView(freeDeliveryValue: String?) {
        if (!TextUtils.isEmpty(freeDeliveryValue)) {
            var strtColor : String?
            var endColor : String?
            val checkoutPageUi = currentEcDoor?.doorUiStaticConfigAttributes
            if(currentEcDoor?.isCheckoutEnabled == true && isCheckoutEnableTemp){
                strtColor = checkoutPageUi?.checkoutEnableStripStartColour
                endColor = checkoutPageUi?.checkoutEnableStripEndColour
                val fontColorStr = checkoutPageUi?.checkoutEnableStripFontColour
                if(!fontColorStr.isNullOrEmpty()){
                    // Color.parseColor throws IllegalArgumentException for an unparsable string;
                    // it is caught here and white is used instead.
                    freeDeliveryTv.setTextColor(try { Color.parseColor(fontColorStr) } catch (e: Exception) { ContextCompat.getColor(context, R.color.white) })
                }else{
                    freeDeliveryTv.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
            } else{
                strtColor = checkoutPageUi?.checkoutDisableStripStartColour
                endColor = checkoutPageUi?.checkoutDisableStripEndtColour
                val fontColorStr = checkoutPageUi?.checkoutDisableStripFontColour
                if(!fontColorStr.isNullOrEmpty()){
                    freeDeliveryTv.setTextColor(try { Color.parseColor(fontColorStr) } catch (e: Exception) { ContextCompat.getColor(context, R.color.white) })
                }else{
                    freeDeliveryTv.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
            }
            // A gradient is built only when both ends are configured; otherwise the static strip
            // background drawable is used.
            if (!endColor.isNullOrEmpty() && !strtColor.isNullOrEmpty()) {
                freeDeliveryTv.background = getGradientDrawable(strtColor, endColor)
            } else {
                freeDeliveryTv.background = ContextCompat.getDrawable(context, R.drawable.basket_free_delivery_text_background)
            }
            var freeDeliveryValue = freeDeliveryValue
            // Uses the possibly forced field, not the temp copy. The value is wrapped in the
            // free_delivery_text format only when checkout counts as enabled; otherwise the raw
            // string is shown as is.
            if (isCheckoutEnable)
                freeDeliveryValue = AppContextInfo.getInstance().appContext.getString(R.string.free_delivery_text, freeDeliveryValue)
            freeDeliveryTv.text = freeDeliveryValue
            freeDeliveryTv.visibility = View.VISIBLE
        } else {
            freeDeliveryTv.visibility = View.GONE
        }
    }

    /**
     * Each colour is parsed on its own, so one bad value falls back to its own default while the
     * other still applies.
     */
    private fun getGradientDrawable(startColor: String, endColor: String): GradientDrawable {
        val startCol = try {
            Color.parseColor(startColor)
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.uiv3_bbShops_circle)
        }
        val endCol = try {
            Color.parseColor(endColor)
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.colorPrimary)
        }
        val colors = intArrayOf(startCol, endCol)
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        gradientDrawable.cornerRadius = 0f
        // Replaces the TOP_BOTTOM orientation given to the constructor, so the gradient runs
        // horizontally from startColor on the left to endColor on the right.
        gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        return gradientDrawable
    }

    /**
     * Maps the SKU ids of at most the first three items to fixed keys. Example: with five items,
     * sku_id, skuId2 and skuId3 come from items 0, 1 and 2. With one item, only sku_id is set. An
     * empty list returns an empty map.
     */
    private fun getAppsFlyerMap(cartItems: ArrayList<CartItem>) : HashMap<String, Any>{
        val appsFlyMap = HashMap<String, Any>()
        if (cartItems.size > 0) {
            if (cartItems.size >= 3) {
                appsFlyMap["sku_id"] = cartItems[0].skuId
                appsFlyMap["skuId2"] = cartItems[1].skuId
                appsFlyMap["skuId3"] = cartItems[2].skuId
            } else if (cartItems.size == 2) {
                appsFlyMap["sku_id"] = cartItems[0].skuId
                appsFlyMap["skuId2"] = cartItems[1].skuId
            } else {
                appsFlyMap["sku_id"] = cartItems[0].skuId
            }
        }
        return appsFlyMap
    }

    /**
     * Produces a comma-separated key:value record with no spaces, in the order SkuID, Quantity,
     * UnitMRP, UnitSP, Offer, each value using the field's own toString.
     */
    private fun getFormattedStringForBasketContentSP(cartItem: CartItem): String{
        return "SkuID:" + cartItem.skuId + ",Quantity:" + cartItem.totalQty + ",UnitMRP:" + cartItem.mrp + ",UnitSP:" + cartItem.sp + ",Offer:" + cartItem.isOnOffer
    }

    private fun isStoreOpen(): Boolean {
        // A missing door response counts as open.
        return currentEcDoor?.isCheckoutEnabled ?: true
    }

    /**
     * The button turns active only when both the argument and the stored flag are true. In every
     * other case it stays enabled and clickable, and only looks disabled: the current background
     * gets alpha 90 out of 255 and the text turns white_66p. Clicks therefore still reach the
     * handler, which decides whether to show a toast or stop.
     */
    fun changeCheckoutButtonState(needToEnable: Boolean) {
        if (needToEnable && isCheckoutEnable) {
            checkoutButton.isClickable = true
            checkoutButton.isEnabled = true
            checkoutButton.background = ContextCompat.getDrawable(
                context,
                R.drawable.btn_basket_operation_bg_normal
            )
            checkoutButton.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            checkoutButton.isEnabled = true
            checkoutButton.isClickable = true
            checkoutButton.background.alpha = 90
            checkoutButton.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white_66p
                )
            )
        }
    }

    /**
     * Stores the door response for later checks and binds all views. inflate with a non-null root
     * attaches the layout to viewGroup and returns viewGroup itself, so the lookups search the
     * whole group.
     */
    fun initView(currentEcDoor: EcDoorResponseBB2?, viewGroup: ViewGroup) : View {
        this.currentEcDoor = currentEcDoor
        val footerLayout = LayoutInflater.from(context).inflate(R.layout.bb2_basket_2_footer, viewGroup)
        totalPriceTv = footerLayout.findViewById(R.id.total_price_tv)
        totalSavingsTv = footerLayout.findViewById(R.id.total_saving_tv)
        checkoutButton = footerLayout.findViewById(R.id.checkoutButton)
        storeClosureLayout = footerLayout.findViewById(R.id.storeClosureLayout)
        storeClosureImage = footerLayout.findViewById(R.id.storeClosureImage)
        storeClosureMessage = footerLayout.findViewById(R.id.storeClosureMessageTv)
        freeDeliveryTv = footerLayout.findViewById(R.id.freeDeliveryTv)
        addressLayout = footerLayout.findViewById(R.id.addressSelectionLayout)
        addressBasketDivider = footerLayout.findViewById(R.id.addressBasketDivider)
        return footerLayout

    }
    /**
     * A null cartSummary does nothing at all. Otherwise it counts the items across every cart
     * list, builds the analytics map, shows the basket menu item when there are items, and
     * installs a fresh click listener that replaces any earlier one. It then renders the price,
     * button state, closure banner and strip. The view-basket event is logged only when the view
     * model is not serving the current page request.
     */
    fun renderCheckoutFooterView(cartSummary: CartSummaryBB2?,
                                 freeDeliveryStr: String?,
                                 isCheckoutEnable: Boolean,
                                 basketMenuItem: MenuItem?,
                                 showCartViewModel: ShowCartViewModelBB2,
                                 layoutCheckoutFooter: View,
                                 enableCheckoutToast: String?,
                                 minOrderVal: Int) {
        if (cartSummary != null) {
            this.isCheckoutEnable = isCheckoutEnable
            isCheckoutEnableTemp = isCheckoutEnable
            var noOfItems = 0
            var appsFlyMap = HashMap<String, Any>()
            val allCartItems = ArrayList<CartItem>()
            for (cartItemList in showCartViewModel.cartItemLists) {
                noOfItems += cartItemList.cartItems.size
                allCartItems.addAll(cartItemList.cartItems)
            }
            appsFlyMap = getAppsFlyerMap(allCartItems)
            //Set if basket item count is more than 0
            if (basketMenuItem != null && noOfItems > 0) {
                basketMenuItem.isVisible = noOfItems > 0
            }
            layoutCheckoutFooter.visibility = View.VISIBLE
            // Provisional label; adjustViewsForEntryContextIfRequired overwrites it later in this
            // same call.
            checkoutButton.text = context.getString(R.string.checkOut)
            val robotoFont = FontHelperBB2.getTypeface(context, 3)
            checkoutButton.typeface = robotoFont
            checkoutButton.visibility = View.VISIBLE

            // Inside this lambda, isCheckoutEnable refers to the function parameter, not the
            // field. The gating below therefore uses the caller's value from this render, even
            // when the field was later forced to true. Analytics are logged before the gating, so
            // blocked clicks are tracked as well.
            checkoutButton.setOnClickListener {
                callback.onTrackEvent("Basket.CheckoutClicked", false)
                val skuDetailsList = ArrayList<String>()
                val cityShortName = BBUtilsBB2.getCityShortName()
                val productPriceList: ArrayList<AppsflyerContentData> =
                    ArrayList<AppsflyerContentData>()
                val prodIds: ArrayList<String> = ArrayList<String>()
                val prodQuantity: ArrayList<Double> = ArrayList<Double>()
                val prodPrices: ArrayList<Double> = ArrayList<Double>()
                if (showCartViewModel.cartItemLists != null) {
                    for (itemList in showCartViewModel.cartItemLists) {
                        for (cartItem in itemList.cartItems) {
                            // Product ids are the city short name followed directly by the SKU id,
                            // with no separator.
                            val prodId = cityShortName + cartItem.skuId
                            val price = AppsflyerContentData(
                                prodId,
                                cartItem.totalQty.toInt(),
                                cartItem.sp.toDouble()
                            )
                            productPriceList.add(price)
                            prodIds.add(prodId)
                            prodQuantity.add(cartItem.totalQty.toDouble())
                            prodPrices.add(cartItem.sp.toDouble())
                            skuDetailsList.add(
                                getFormattedStringForBasketContentSP(cartItem)
                            )
                        }
                    }
                }
                ProductMoengageEventTrackerBB2.logDeliveryViewedEvent(
                    showCartViewModel.cartItemLists,
                    cartSummary.savings
                )
                // The error type reported with the click depends on the door and the flag. If the
                // door allows checkout but the caller disabled it, the type is
                // Disabled_MinimumOrderValue. If the door blocks checkout and is itself disabled,
                // the type is Disabled_DoorClosed. If the door blocks checkout but is enabled, or
                // there is no door, the type stays empty.
                var errorType: String = ""
                if (currentEcDoor != null && currentEcDoor!!.isCheckoutEnabled && !isCheckoutEnable) {
                    errorType = "Disabled_MinimumOrderValue"
                } else if (currentEcDoor != null && !currentEcDoor!!.isCheckoutEnabled) {
                    errorType = if (!currentEcDoor!!.isDoorEnabled) "Disabled_DoorClosed" else ""
                }
                showCartViewModel.analytics.logCheckoutInitiatedEvent(
                    prodIds,
                    prodPrices,
                    prodQuantity,
                    productPriceList
                )
                showCartViewModel.analytics.logBasketCheckoutClicked(
                    cartSummary.total,
                    cartSummary.noOfItems,
                    skuDetailsList.toTypedArray<String>(),
                    errorType, minOrderVal
                )
                showCartViewModel.analytics.trackDeliveryEtaEvent()
                // A checkout blocked by the caller shows the toast only when a message was
                // supplied, then stops. A checkout blocked by the door stops silently; its dimmed
                // look and closure banner already tell the user.
                if (currentEcDoor != null && currentEcDoor!!.isCheckoutEnabled && !isCheckoutEnable) {
                    if (!enableCheckoutToast.isNullOrEmpty()) {
                        Toast.makeText(
                            checkoutButton.context,
                            enableCheckoutToast,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return@setOnClickListener
                } else if (currentEcDoor != null && !currentEcDoor!!.isCheckoutEnabled) {
                    return@setOnClickListener
                }

                // Check if items are there in the cart.
                if (showCartViewModel.cartSummary != null
                    && showCartViewModel.cartSummary.noOfItems > 0
                        ) {
                    if (showCartViewModel.repository.isAuthTokenEmpty) {
                        val extra = Bundle()
                        SP.setReferrerInPageContext("checkout")
                        callback.onLaunchLogin("basket", extra, false)
                    } else {
                        callback.onValidateMobileNoAndEmailToStartCheckout()
                    }
                }
            }
            // Order matters: adjustViewsForEntryContextIfRequired may force isCheckoutEnable to
            // true, and showFreeDeliveryView runs after it and reads that field for its wording.
            renderCheckoutPriceAndQuantity(cartSummary)
            adjustViewsForEntryContextIfRequired(showCartViewModel)
            showFreeDeliveryView(freeDeliveryStr)
            if (!showCartViewModel.isCurrentPageRequest)
                callback.onLogViewBasketEvent(cartSummary, appsFlyMap)
        }
    }

    /**
     * The raw total goes to CartInfoService even when its formatted text is empty. Savings are
     * shown only when strictly above zero. The total line is a grey_4a label followed by the
     * amount in grey_1a. Example: "Total: " is 7 characters long, so the label span covers [0,7)
     * and the amount span runs from 7 to the end.
     */
    private fun renderCheckoutPriceAndQuantity(cartSummary: CartSummaryBB2?) {

        val robotoFont = FontHelperBB2.getTypeface(
            context,
            3
        )
        if (cartSummary != null) {
            val total = BBUtilsBB2.formatAsMoney(cartSummary.total)
            CartInfoService.getInstance().setTotalValue(cartSummary.total)
            if (!TextUtils.isEmpty(total)) {
                val priceBuffer = SpannableStringBuilderCompatBB2()
                totalSavingsTv.typeface = robotoFont
                //If Caluculated savings are grater then 0
                if (cartSummary.savings > 0) {
                    val saving = BBUtilsBB2.formatAsMoney(cartSummary.savings)
                    totalSavingsTv.visibility = View.VISIBLE

                    //Caluculate savings display text
                    val savingTextBuffer =
                        SpannableStringBuilderCompatBB2()
                    savingTextBuffer.append("Saved ")
                    savingTextBuffer.append(
                        BBUtilsBB2.asRupeeSysmbolSpannable(
                            totalSavingsTv.context,
                            saving,
                            robotoFont
                        )
                    )
                    totalSavingsTv.text = savingTextBuffer

                } else totalSavingsTv.visibility = View.GONE

                //Caluculate total value display text
                priceBuffer.append("Total: ")
                val tmpCnt = priceBuffer.length
                priceBuffer.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.grey_4a
                        )
                    ), 0, tmpCnt, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                priceBuffer.append(
                    BBUtilsBB2.asRupeeSysmbolSpannable(
                        totalPriceTv.context,
                        total,
                        robotoFont
                    )
                )
                priceBuffer.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.grey_1a
                        )
                    ), tmpCnt, priceBuffer.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                totalPriceTv.text = priceBuffer
                totalPriceTv.visibility = View.VISIBLE
            } else if (TextUtils.isEmpty(total)) {
                totalPriceTv.visibility = View.GONE
                totalSavingsTv.visibility = View.GONE
            }
        }
    }

    /**
     * The closure image and the banner are decided separately. The image shows whenever a closure
     * URL is present and loads asynchronously. The banner layout shows only when a closure message
     * is non-empty. A missing door or door config hides the banner.
     */
    private fun renderStoreClosure() {
        if(currentEcDoor != null && currentEcDoor!!.doorConfig != null) {
            val doorStatus = currentEcDoor!!.doorConfig
            if (!TextUtils.isEmpty(doorStatus!!.doorClosureUrl)) {
                storeClosureImage.visibility = View.VISIBLE
                BBUtilsBB2.displayAsyncImage(
                    storeClosureImage,
                    doorStatus.doorClosureUrl
                )
            } else {
                storeClosureImage.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(doorStatus.storeClosureMessage)) {
                storeClosureMessage.text = doorStatus.storeClosureMessage
                handleStoreClosureLayoutVisibility(true)
            } else {
                handleStoreClosureLayoutVisibility(false)
            }
        }
        else
           handleStoreClosureLayoutVisibility(false)
    }


    private fun handleStoreClosureLayoutVisibility(show: Boolean){
        if(show){
            storeClosureLayout.visibility = View.VISIBLE
        }
        else{
            storeClosureLayout.visibility = View.GONE
        }
    }
    /**
     * Matches home and office ignoring case; any other non-empty nickname gets the generic
     * location icon. An empty nickname leaves whatever icon was set before.
     */
    private fun setAddressImage(nickname : String) {
        val addressDrawable : ImageView = addressLayout.findViewById(R.id.addressIconImage)
        if(!TextUtils.isEmpty(nickname)) {
            if (nickname.equals("home", true))
                addressDrawable.setImageResource(R.drawable.ic_address_home_with_shadow)
            else if (nickname.equals("office", true))
                addressDrawable.setImageResource(R.drawable.ic_address_office_with_shadow)
            else
                addressDrawable.setImageResource(R.drawable.ic_address_location_with_shadow)
        }
    }

    /**
     * A partial address gets only the selected-location label, set in the medium font. A full
     * address gets the delivery-location label in the regular font, then a space and the nickname
     * in medium. Example: for a label of length L, the medium span starts at L, so it includes the
     * leading space. Detail text may wrap to 10 lines in express app behaviour and is limited to 1
     * line otherwise.
     */
    private fun renderDeliveryAddress(address: Address) {
        val addressNickName = address.addressNickName
        setAddressImage(addressNickName)
        val addressTitleTV = addressLayout.findViewById<TextView>(R.id.addressTitleTv)
        val addressValueTV = addressLayout.findViewById<TextView>(R.id.addressDetailTv)

        val ssb = SpannableStringBuilder()
        if (address.isPartial) {
            ssb.append(context.getString(R.string.selected_location_text))
            ssb.setSpan(
                CustomTypefaceSpanBB2("",
                    FontHelperBB2.getNovaMedium(context)
                ),
                0,
                ssb.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } else {
            ssb.append(context.getString(R.string.delivery_location_text))
            val formatedNickNameStart = ssb.length
            ssb.append(" ").append(address.displayableNickNameForBasketPage)
            ssb.setSpan(
                CustomTypefaceSpanBB2(
                    "",
                    FontHelperBB2.getNova(context)
                ),
                0,
                formatedNickNameStart,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                CustomTypefaceSpanBB2(
                    "",
                    FontHelperBB2.getNovaMedium(context)
                ),
                formatedNickNameStart,
                ssb.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        addressValueTV.text = address.formatForAddressForBasketPage()
        addressTitleTV.text = ssb
        if (BBEntryContextManager.getInstance().isAppBehaviorExpress) {
            addressValueTV.maxLines = 10
        } else {
            addressValueTV.maxLines = 1
        }
    }


    /**
     * A null address hides the row. Otherwise the row is rendered and gets a click listener,
     * replaced on each call, that forwards to onLocationChangeClicked.
     */
    fun showDeliveryAddress(address: Address?) {
        if (address != null) {
            this.renderDeliveryAddress(address)
            addressLayout.visibility = View.VISIBLE
            addressLayout.setOnClickListener {
                callback.onLocationChangeClicked()
            }
        } else {
            addressLayout.visibility = View.GONE
        }
    }

    fun setAddressButtonBasedOnList(isAddressPresent: Boolean){
        addressListIsPresent = isAddressPresent
    }

    /**
     * Implemented by the host screen. onTrackEvent fires on every checkout click, including
     * blocked ones. onLogViewBasketEvent fires after a render. onLaunchLogin and
     * onValidateMobileNoAndEmailToStartCheckout fire only for an unblocked click with items.
     * onLocationChangeClicked fires when the address row is tapped.
     */
    interface BasketFooterCallback {

        fun onTrackEvent(eventName: String, limitAnalyticsSelection: Boolean)
        fun onLogViewBasketEvent(cartSummary: CartSummaryBB2, appsFlyMap: HashMap<String, Any>)
        fun onValidateMobileNoAndEmailToStartCheckout()

        fun onLaunchLogin(referrer: String, extras: Bundle, requestForCheckout: Boolean)
        fun onLocationChangeClicked()
    }
}
