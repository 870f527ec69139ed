/*
 * Binds product rows to a RecyclerView and wires their cart, subscribe and detail-page actions.
 * Rows can be a list card, a grid card, a view-more row or a pagination loader. Cart actions
 * change Product.quantity in place, then report it through CartListener.onClickBuyOnce with a
 * ClientAcknowledgementData; the host does the cart work and redraws. Analytics maps come from
 * buildProductDataAndTrackScreenView and go to SPUtils, and sponsored-row impressions are counted
 * in a map shared through ImpressionsTrackingHelper. handleProductPageCallback sends SDK events by
 * EventType into the same handlers, using the RecyclerView captured in onAttachedToRecyclerView.
 */
package com.bralefen.app.v2.product.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.AppsFlyerLib
import com.torsalix.bb2coreModule.appDataDynamic.GetHeaderApiIntentServiceHelper
import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.bbd.interfaces.CtaBaseData
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.moe.pushlibrary.MoEHelper
import com.moengage.core.Properties
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.bbdsp.util.ImpressionsTrackingHelper
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.bralefen.app.v2.product.ProductHelper
import com.bralefen.app.v2.product.interfaces.OnClickAction
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.product.model.ProductDetails
import com.bralefen.app.v2.search.activity.SearchActivity
import com.bralefen.app.v2.subscribe.activity.SubscribeActivity
import com.bralefen.app.v2.subscription.activity.MySubscriptionsActivity
import com.bralefen.app.v2.utils.SingleClickListener

/**
 * The context has to be a BaseActivity that is also a FragmentActivity, because bindData and the
 * click paths cast it to both. catType picks the referrer fields and event names used in tracking.
 * storeName and storeId are passed as the referrer slug and type ID, which only the "sis" branch
 * reads.
 */
class ProductsAdapter(
  private val context: Context,
  private var productData: ArrayList<ProductDetails>,
  var callback: CartListener,
  var onClickAction: OnClickAction,
  var catType:String,
  var storeName:String?,
  var storeId:Long?,
  var mReferrerSectionItemName:String ="",
  var mReferrerInPagePosition:Int =-1,
  var mSearchTerm:String =""
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Maps each sponsoredId to the number of times its row was counted as seen. The same map object
   * is published to ImpressionsTrackingHelper.finalImpressions on every update.
   */
  private var impressions: HashMap<Long, Int> = HashMap()
  /**
   * Holds true after a scroll step with positive dy and false after any other step, including dy =
   * 0. When true, updateImpressions counts a product even if it is already flagged as seen.
   */
  var isScrollUp: Boolean=false
  /**
   * Set only in onAttachedToRecyclerView. handleProductPageCallback reads it when a matching row
   * exists, so reading it before attachment throws UninitializedPropertyAccessException.
   */
  private lateinit var recyclerView:RecyclerView


  /**
   * The view-type constants are compared with ProductDetails.viewType. The methods below take
   * their own ctaClickHandle parameter, which shadows the shared nullable delegate declared here.
   */
  companion object {
    val VIEW_TYPE_PRODUCT = 1
    val VIEW_TYPE_VIEW_MORE = 2
    val VIEW_TYPE_PRODUCT_GRID = 3
    val VIEW_TYPE_LOADER = 4

    var ctaClickHandle: SdkCtaDelegate<Parcelable>? = null
    /**
     * Only builds the referrer map and tracks nothing; callers hand the result to SPUtils. For
     * example, catType "hp", section name "Deals", in-page position 2, item position 5 and
     * isNavigatingToSubscribePage true give ReferrerSlug "home", ReferrerType "hp",
     * ReferrerInPageContext "Deals", ReferrerInPagePosition 2, ReferrerSectionItemPosition 5, the
     * product name, ScreenType, ScreenSlug and ScreenTypeID set to product.id.
     */
    private fun buildProductDataAndTrackScreenView(
      product:Product,
      referrerInPageContext: String?,
      referrerInPagePosition: Int=-1,
      referrerSectionItemName: String="",
      referrerSectionItemPosition: Int=-1,
      catType:String,
      screenType:String,
      screenSlug:String,
      isNavigatingToSubscribePage:Boolean,
      referrerSlug:String?,
      referrerTypeId:Long?,
      isFromPd:Boolean =false,
      searchTerm:String=""
    ):HashMap<String,Any>{
      val productData =HashMap<String,Any>()
      when(catType){
        "hp"->{
                      // Negative positions and empty names mean "not known", so those keys are
                      // left out. The product name always fills ReferrerSectionItemName.
                      productData["ReferrerSlug"] ="home"
                      productData["ReferrerType"] ="hp"
                      if(TextUtils.isEmpty(referrerSectionItemName).not())
                        productData["ReferrerInPageContext"] = referrerSectionItemName
                      if(referrerInPagePosition>=0)
                        productData["ReferrerInPagePosition"]= referrerInPagePosition
                      if(referrerSectionItemPosition>=0)
                        productData["ReferrerSectionItemPosition"]= referrerSectionItemPosition
            productData["ReferrerSectionItemName"] = product.name.toString()

                }
        "ps"->{
          productData["ReferrerType"] ="ps"
          // The search term is used as the slug only on the detail-page path, and only when it is
          // non-empty.
          if(isFromPd && TextUtils.isEmpty(searchTerm)!=true){
            productData["ReferrerSlug"] = searchTerm
          }
        }
        "sis"->{
          productData["ReferrerType"] ="sis"
          // Both the slug and the type ID are needed; if either is missing, only ReferrerType is
          // set.
          if(TextUtils.isEmpty(referrerSlug).not() && (referrerTypeId !=null)){
            productData["ReferrerSlug"] =referrerSlug!!
            productData["ReferrerTypeID"] =referrerTypeId

          }

                  }
        "cat1"->{
                      if(TextUtils.isEmpty(product.catName).not())
                           productData["ReferrerSlug"] =product.catName!!
                      productData["ReferrerType"] ="cat1"
            productData["ReferrerTypeID"] =product.catId
                  }
        "cat3"->{
          // Only the next line depends on this check. Despite the indentation, ReferrerType and
          // ReferrerTypeID are set whether or not subcatName is empty.
          if (TextUtils.isEmpty(product.subcatName).not())
            productData["ReferrerSlug"] =product.subcatName!!
            productData["ReferrerType"] ="cat3"
            productData["ReferrerTypeID"] =product.subCatId
        }
        else->
        {
                      // An unknown catType adds only an empty slug and no ReferrerType.
                      productData["ReferrerSlug"] =""
                  }
      }
      productData["ScreenType"]= screenType
      productData["ScreenSlug"]= screenSlug
      // When navigating to a subscribe or detail screen, the product ID becomes ScreenTypeID and
      // referrerInPageContext is ignored. Otherwise a non-blank referrerInPageContext replaces any
      // ReferrerInPageContext the "hp" branch wrote from the section name.
      if (isNavigatingToSubscribePage){
        productData["ScreenTypeID"]= product.id
      }else{
        if(referrerInPageContext.isNullOrBlank().not()){
          productData["ReferrerInPageContext"]= referrerInPageContext!!
        }
      }
      return productData
    }

  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)

    this.recyclerView = recyclerView
    // A listener is added each time the adapter is attached, and it only records the sign of the
    // vertical scroll for updateImpressions.
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0) {
          isScrollUp = true
        } else {
          isScrollUp = false

        }
      }
    })
  }
  /**
   * Returns the first row whose product ID equals the numeric skuId, together with its index, or
   * null if there is none. A skuId that is not numeric throws NumberFormatException from toLong.
   * indexOf finds the first element equal to the match.
   */
  private fun getProductAndPositionBySkuId(
    skuId: String
  ): Pair<Int, ProductDetails>? {
    return productData.firstOrNull { skuId.toLong() == it.productData.product.id }
      ?.let { Pair(productData.indexOf(it), it) }
  }







  /**
   * Used when the SDK cannot open the detail screen. It shows the image, brand, name, food-type
   * icon and HTML description in a dialog. Any exception, including a null description hitting the
   * !! below, is sent to Crashlytics and the dialog is not shown.
   */
  private fun getProductDescriptionDialog(activity: Activity, item: Product) {
    try {
      val mDialog = Dialog(activity)
      mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      mDialog.setContentView(R.layout.ui_revamp_product_description)
      mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      if (!TextUtils.isEmpty(item.imageUrl)) {
        Glide.with(context).load(item.imageUrl)
          .placeholder(R.drawable.ui_revamp_placeholder).dontAnimate()
          .into(mDialog.findViewById<ImageView>(R.id.product_image))
      }
      mDialog.findViewById<TextView>(R.id.brandName).text = item.mBrandName
      mDialog.findViewById<TextView>(R.id.product_name).text = item.name

      // Only a trimmed "veg" or "non-veg" (any case) shows an icon; any other non-empty value
      // hides the indicator, just like an empty one.
      if (!TextUtils.isEmpty(item.foodType)) {
        mDialog.findViewById<ImageView>(R.id.food_type_indicator_pd).visibility = View.VISIBLE

        //bindData icon for food-type

        if (item.foodType?.trim { it <= ' ' }.equals("veg", ignoreCase = true)) {
          mDialog.findViewById<ImageView>(R.id.food_type_indicator_pd).setImageResource(R.drawable.ui_revamp_veg_icon)
        } else if (item.foodType?.trim { it <= ' ' }.equals("non-veg", ignoreCase = true)) {
          mDialog.findViewById<ImageView>(R.id.food_type_indicator_pd).setImageResource(R.drawable.ui_revamp_non_veg_icon)
        } else {
          mDialog.findViewById<ImageView>(R.id.food_type_indicator_pd).visibility = View.GONE
        }
      } else {
        mDialog.findViewById<ImageView>(R.id.food_type_indicator_pd).visibility = View.GONE
      }
      // The description is loaded as HTML with JavaScript enabled. The !! throws if the
      // description is null, and the catch below handles that.
      mDialog.findViewById<WebView>(R.id.product_desc_webview).settings.javaScriptEnabled = true
      mDialog.findViewById<WebView>(R.id.product_desc_webview)
        .loadDataWithBaseURL("", item.description!!, "text/html", "UTF-8", "")
      // Each way of closing the dialog sends trackSnowPlowEvent a different label ("ok", "close"
      // or "backBtn"), which becomes the ReferrerInPageContext.
      mDialog.findViewById<AppCompatButton>(R.id.dialog_button_ok)
        .setOnClickListener {
          mDialog.dismiss()
          trackSnowPlowEvent(item,"ok")

        }
      // Fires for cancels other than Back, because the key listener below consumes Back first.
      mDialog.setOnCancelListener {
        trackSnowPlowEvent(item,"close")
      }
      // Returns true for every key, so the dialog consumes all key events. Back also dismisses the
      // dialog and logs "backBtn".
      mDialog.setOnKeyListener { v, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          mDialog.dismiss()
          trackSnowPlowEvent(item,"backBtn")

        }
        true
      }
      mDialog.show()
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)

    }
  }

  /**
   * Reuses the back-referrer screen context from SPUtils and sends nothing when it is null. The
   * referrer is rewritten to point at the detail page: the slug and type ID become product.id and
   * the type becomes "pd". The position and section keys are removed so they do not carry over.
   * Only "hp", "ps", "sis" and "cat3" send an event; "cat1" and other values send none.
   */
  private fun trackSnowPlowEvent(product: Product, referrerInPageContext:String?) {
    val screenData: HashMap<String, Any>? =SPUtils.getScreenContextAsBackReferrer()
    if(screenData!=null){
      screenData["ReferrerSlug"] =product.id.toString()
      screenData["ReferrerType"] ="pd"
      screenData["ReferrerTypeID"] = product.id
      screenData["ReferrerInPageContext"] =referrerInPageContext!!

      if (screenData.containsKey("ReferrerInPagePosition")) {
        screenData.remove("ReferrerInPagePosition")
      }
      if (screenData.containsKey("ReferrerSectionItemName")) {
        screenData.remove("ReferrerSectionItemName")
      }
      if (screenData.containsKey("ReferrerSectionItemPosition")) {
        screenData.remove("ReferrerSectionItemPosition")
      }

      // The casts below need the adapter context to be a BaseActivity.
      when(catType){
        "hp"->{
                SPUtils.trackScreenViewEventWithCustomAttrs(context as BaseActivity,screenData,"Hp_Shown")
              }
        "ps"->{
          SPUtils.trackScreenViewEventWithCustomAttrs(context as BaseActivity,screenData,"Ps_Shown")
        }
        "sis"->{
          SPUtils.trackScreenViewEventWithCustomAttrs(context as BaseActivity,screenData,"Sis_Shown")

        }
        "cat3"->{
          SPUtils.trackScreenViewEventWithCustomAttrs(context as BaseActivity,screenData,"Cat3_shown")
        }

      }
    }
  }

  /**
   * Exceptions from the tracking call are printed and swallowed, so a tracking failure never
   * interrupts the caller.
   */
  fun logMoengageEvent(context: android.content.Context, eventName: String, payload: Properties) {
    try {
      MoEHelper.getInstance(context).trackEvent(eventName, payload)
    } catch (e:Exception){
      e.printStackTrace()
    }
  }

  /**
   * The last position becomes a loader only when the list has more than 10 rows and isLoading is
   * false. For example, with 12 rows, position 11 is a loader; with 10 rows, it never is. That
   * row's own data is then not drawn. Any viewType other than 1, 2 or 3 returns -1, which
   * onCreateViewHolder turns into an empty view.
   */
  override fun getItemViewType(position: Int): Int {
    val productDetails = productData[position]

    if(position == productData.size-1 && !isLoading && productData.size>10)
            return VIEW_TYPE_LOADER
    if (productDetails.viewType == VIEW_TYPE_PRODUCT) {
      return VIEW_TYPE_PRODUCT
    } else if (productDetails.viewType == VIEW_TYPE_VIEW_MORE) {
      return VIEW_TYPE_VIEW_MORE
    } else if (productDetails.viewType == VIEW_TYPE_PRODUCT_GRID) {
      return VIEW_TYPE_PRODUCT_GRID
    }
    return -1
  }


  /**
   * Loader rows skip binding but still count toward the bottom-reached check at the end. Click
   * listeners are set again on every bind, replacing those left by the row's previous product.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if(getItemViewType(position)!= VIEW_TYPE_LOADER) {
      val productDetails = productData[position]
      val product = productDetails.productData.product

      when {
        // The casts assume getItemViewType gave this position a ProductViewHolder.
        productDetails.viewType == VIEW_TYPE_PRODUCT || productDetails.viewType == VIEW_TYPE_PRODUCT_GRID -> {
          val productViewHolder = holder as ProductViewHolder
          productViewHolder.bindData(
            context,
            productDetails,
            catType,
            storeName,
            storeId,
            mReferrerSectionItemName,
            mReferrerInPagePosition,
            position
          )
          // SingleClickListener guards the card tap. The product is captured at bind time, so a
          // later list swap needs a rebind to take effect.
          holder.itemView.findViewById<ConstraintLayout>(R.id.product_details_layout)
            .setOnClickListener(object : SingleClickListener() {
              override fun onSingleClick(v: View?) {
                if (context is BaseActivity) {

                  // Stock "0" is the in-stock value (bindData shows "1" as out of stock). Only
                  // in-stock taps log Pd_Shown; out-of-stock taps just open the product.
                  if (TextUtils.isEmpty(product.stock).not() && (product.stock == "0")) {
                    launchProductDetailActivity(context, product)
                    if(catType.equals("hp",ignoreCase = true)){
                      val screenType =product.subCatId.toString()
                      // Passing true for isNavigatingToSubscribePage sets ScreenTypeID to the
                      // product ID and ignores the in-page context argument. For "hp", the section
                      // name still reaches ReferrerInPageContext through the "hp" branch.
                      // storeName and storeId fill the "sis" slug and type ID.
                      val productData =buildProductDataAndTrackScreenView(product,mReferrerSectionItemName,mReferrerInPagePosition,mReferrerSectionItemName,position,catType,"pd",screenType,true,storeName,storeId,true,mSearchTerm)

                      // Sponsored products carry their ad ID into the detail-page event; a
                      // sponsoredId of 0 adds nothing.
                      if(product.sponsoredId>0L && productData!=null){
                        productData["ReferrerSearchAdID"] =product.sponsoredId
                      }

                      SPUtils.trackScreenViewEventWithCustomAttrs(context,productData,"Pd_Shown")

                    }else{
                      val screenType =product.subCatId.toString()
                      val productData =buildProductDataAndTrackScreenView(product,"",mReferrerInPagePosition,mReferrerSectionItemName,position,catType,"pd",screenType,true,storeName,storeId,true,mSearchTerm)

                      if(product.sponsoredId>0L  && productData!=null){
                        productData["ReferrerSearchAdID"] =product.sponsoredId
                      }

                      SPUtils.trackScreenViewEventWithCustomAttrs(context,productData,"Pd_Shown")
                    }
                  }
                  else {
                    launchProductDetailActivity(context, product)
                  }
                }
              }
            })

          // plus icon
          holder.itemView.findViewById<ImageView>(R.id.plus).setOnClickListener {
            // Taps from the list pass a null delegate; only handleProductPageCallback passes one.
            onPlusButtonClicked(callback, product, holder, null)
          }
          // minus icon
          holder.itemView.findViewById<ImageView>(R.id.minus).setOnClickListener {
            onMinusButtonClicked(callback, product, holder, null)
          }
          // on click of Buy Once
          holder.itemView.findViewById<LinearLayout>(R.id.bottom_action_button_layout).setOnClickListener {
            // processBuyOnceClick decides by login state, stock, current quantity and the
            // visibility of button_text.
            processBuyOnceClick(context, null, product, holder, position, null)
          }

        }

        else -> {
          if (productDetails.viewType == VIEW_TYPE_VIEW_MORE) {
            val productViewHolder = holder as ViewMoreProductsViewHolder
            productViewHolder.bindData()
          }
        }
      }
    }

    // Runs for every bind of the last position, loader or not, so the host may receive the same
    // size more than once.
    if (position == productData.size - 1) {
      onClickAction.bottomReached(productData.size)
    }
  }


  /**
   * Copies the current cart from the in-memory database into a map from SKU ID string to quantity.
   * It passes that map to SdkHelper before asking SdkHelper to open the detail screen. If the
   * launch returns false, it falls back to the description dialog, which needs the context to be
   * an Activity.
   */
  private fun launchProductDetailActivity(context: Context, item: Product) {
    val keyValueIntent = Intent(
      context,
      ProductDetailActivityBB2::class.java
    )
    // sku_id is sent as a string. The slug and ad ID are fixed values on this path.
    keyValueIntent.putExtra("sku_id", item.id.toString())
    keyValueIntent.putExtra("slug_info", "")
    keyValueIntent.putExtra("ad_id", 0)
    val cartList = LocalDatabase.getInMemoryDatabase.getCartDao().fetchCartProducts()
    val cartMap: HashMap<String, Int> = HashMap<String, Int>()
    if (cartList.isNotEmpty()) {
      for (cartProduct in cartList) {
        cartMap[cartProduct.id.toString()] = cartProduct.quantity
      }
    }
    SdkHelper.updateCartInfo(cartMap)
    if (!SdkHelper.launchActivity(keyValueIntent, context)) {
      getProductDescriptionDialog(context as Activity, item)
    }
  }

  /**
   * A quantity of 1 drops to 0 and reports the change, which removes the item. A quantity above 1
   * drops by one. A quantity of 0 changes nothing and sends no callback.
   */
  private fun onMinusButtonClicked(
    callback: CartListener,
    product: Product,
    holder: RecyclerView.ViewHolder?,
    ctaClickHandle: SdkCtaDelegate<Parcelable>?
  ) {
    val data = ClientAcknowledgementData(EventType.MINUS, product.id.toString(), null, false)
    if (product.quantity == 1) {
      product.quantity = 0
      callback.onClickBuyOnce(holder?.itemView, product, ctaClickHandle, data)// user wants to remove from the cart
    } else if (product.quantity != 0) {
      product.quantity = product.quantity - 1
      callback.onClickBuyOnce(holder?.itemView, product, ctaClickHandle, data)
    }
  }

  /**
   * Adds one but never goes past maxQuant. For example, quantity 4 with maxQuant 5 gives 5, and
   * quantity 5 stays at 5, yet the callback fires in both cases. maxQuant must be non-null and
   * convertible with toInt, or this throws.
   */
  private fun onPlusButtonClicked(
    callback: CartListener,
    product: Product,
    holder: RecyclerView.ViewHolder?,
    ctaClickHandle: SdkCtaDelegate<Parcelable>?
  ) {



    val value: Int = if (product.quantity + 1 >= product.maxQuant!!.toInt()) {
      product.maxQuant!!.toInt()
    } else {
      product.quantity + 1
    }
    product.quantity = value

    callback.onClickBuyOnce(
      holder?.itemView, product, ctaClickHandle, ClientAcknowledgementData(
        EventType.PlUS, product.id.toString(), null, false
      )
    )

  }

  /**
   * A logged-in user adds an item only when it is in stock ("0") and not yet in the cart. The
   * quantity goes to 1 if that is below maxQuant. A logged-out user is sent to login, and
   * login_Shown is tracked when the adapter context is a BaseActivity.
   */
  private fun processBuyOnceClick(context: Context, activity: Activity?, product: Product, holder: RecyclerView.ViewHolder?, position: Int, ctaClickHandle: SdkCtaDelegate<Parcelable>?) {
    val data = ClientAcknowledgementData(EventType.BUY_ONCE, product.id.toString(), null, false)
    // Every other logged-in case does nothing here, including out-of-stock items and items already
    // in the cart; plus and minus handle those.
    if (BaseActivity.checkIfUserHasLoggedIn()) {
      if ((product.stock == "0") && (product.quantity == 0)) {
        if (holder != null) {
          // if inventory present and no item in cart and add to cart visible
          // add to cart
          if (holder.itemView.findViewById<TextView>(R.id.button_text).visibility == View.VISIBLE) {
            // The visible button_text means bindData drew the row with quantity 0. Only this
            // on-screen path logs the AppsFlyer and MoEngage add-to-cart events.
            val currentQuantity = product.quantity
            if (currentQuantity < product.maxQuant?.toInt()!!) {
              product.quantity = currentQuantity + 1
              callback.onClickBuyOnce(holder.itemView,product, ctaClickHandle, data)
              trackAddToCartEvent(product)
            }
          }
        } else {
          // This branch runs without a visible row, for example an SDK event for a row that is off
          // screen or not in this list. It updates the cart without the add-to-cart tracking.
          val currentQuantity = product.quantity
          if (currentQuantity < product.maxQuant?.toInt()!!) {
            product.quantity = currentQuantity + 1
            callback.onClickBuyOnce(null,product, ctaClickHandle, data)
          }
        }
      }
    } else {
      // activity is non-null only on the SDK path; otherwise the adapter context is used.
      BaseActivity.redirectToLoginPage(activity?:context, null)
        if(context is BaseActivity){
         // Because isNavigatingToSubscribePage is false, the in-page context argument wins. "hp"
         // logs the section name, and other types log "buy once".
         if(catType.equals("hp",ignoreCase = true)){
           val productData =buildProductDataAndTrackScreenView(product,mReferrerSectionItemName,mReferrerInPagePosition,mReferrerSectionItemName,position,catType,"login","login",false,storeName,storeId)
           SPUtils.trackScreenViewEventWithCustomAttrs(context,productData,"login_Shown")
         }else{
           val productData =buildProductDataAndTrackScreenView(product,"buy once",mReferrerInPagePosition,mReferrerSectionItemName,position,catType,"login","login",false,storeName,storeId)
           SPUtils.trackScreenViewEventWithCustomAttrs(context,productData,"login_Shown")
         }
        }



    }
  }

  /**
   * Always sends an "hp"/"home" referrer, whatever this adapter's catType is.
   */
  private fun processModifySubscriptionClick(context: Context, activity: Activity?) {
    val intentMain = Intent(context, MySubscriptionsActivity::class.java)
    intentMain.putExtra("ReferrerType","hp")
    intentMain.putExtra("ReferrerSlug","home")
    (activity?:context).startActivity(intentMain)

  }

  /**
   * Requires the adapter context to be a BaseActivity. Logged-in users get the subscribe screen
   * with the product as an extra and a newSubscription_Shown event carrying ScreenTypeID. Other
   * users get the login page and login_Shown, with the section name for "hp" or "subscribe"
   * otherwise as the in-page context.
   */
  private fun processSubscribeProductClick(context:Context,activity: Activity?, product: Product,position: Int) {
    val baseActivityInst = context as BaseActivity
    if (baseActivityInst.checkIfUserHasLoggedIn()) {
      val activeSubscriptionsIntent = Intent(activity?:context as Activity, SubscribeActivity::class.java)
      activeSubscriptionsIntent.putExtra("product_item", product)
      // NEW_TASK is added on top of starting from an Activity; when activity is null, the context
      // cast to Activity must succeed.
      activeSubscriptionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      (activity?:context as Activity).startActivity(activeSubscriptionsIntent)

      val productData =buildProductDataAndTrackScreenView(product,null,mReferrerInPagePosition,mReferrerSectionItemName,position,catType,"newsubscription","newsubscription",true,storeName,storeId)
      SPUtils.trackScreenViewEventWithCustomAttrs(baseActivityInst,productData,"newSubscription_Shown")
    } else {
      baseActivityInst.redirectToLoginPage()
      if(catType.equals("hp",ignoreCase = true)){
        val productData =buildProductDataAndTrackScreenView(product,mReferrerSectionItemName,mReferrerInPagePosition,mReferrerSectionItemName,position,catType,"login","login",false,storeName,storeId)
        SPUtils.trackScreenViewEventWithCustomAttrs(baseActivityInst,productData,"login_Shown")
      }else{
        val productData =buildProductDataAndTrackScreenView(product,"subscribe",mReferrerInPagePosition,mReferrerSectionItemName,position,catType,"login","login",false,storeName,storeId)
        SPUtils.trackScreenViewEventWithCustomAttrs(baseActivityInst,productData,"login_Shown")
      }

    }
  }

  /**
   * The host's side of cart changes. onClickBuyOnce gets every plus, minus and buy-once change
   * after Product.quantity has already been updated, along with the acknowledgement data for the
   * SDK delegate. onClickCart is called for cart events from logged-in users.
   */
  interface CartListener {
    fun onClickBuyOnce(view: View?, product: Product, ctaClickHandle: SdkCtaDelegate<Parcelable>?, clientData: ClientAcknowledgementData?)
    fun onClickCart(activity: Activity)
  }


  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    var holder: ProductViewHolder? = null
    // Loader, product and grid types get an inflated holder here; any other type gets an empty
    // view. The loader row reuses ProductViewHolder but is never bound.
    if (viewType == VIEW_TYPE_LOADER) {
      val loadingView: View = LayoutInflater.from(context).inflate(
      R.layout.ui_revamp_pagination_loader_item, parent, false
      )
      holder = ProductViewHolder(loadingView)
    }
    else if(viewType == VIEW_TYPE_PRODUCT){
       val productView: View =
        inflater.inflate(R.layout.ui_revamp_product_item_layout, parent, false)
      holder = ProductViewHolder(productView)

    }else if(viewType == VIEW_TYPE_PRODUCT_GRID){
        val productGridView: View = inflater.inflate(
        R.layout.ui_revamp_product_grid_item_layout, parent, false
      )
      holder = ProductViewHolder(productGridView)

    }

    return holder ?: ViewMoreProductsViewHolder(View(parent.context))

  }

  /**
   * Sponsored rows (sponsored == 1) are counted in updateImpressions each time their holder is
   * attached. Loader, view-more and unknown rows are skipped.
   */
  override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    super.onViewAttachedToWindow(holder)
    if(holder.itemViewType== VIEW_TYPE_PRODUCT || holder.itemViewType==VIEW_TYPE_PRODUCT_GRID){
      // The attached holder's position indexes productData directly, so the list must match what
      // the adapter last reported.
      val position =holder.getPosition()
      val productData =productData[position]
      var product = productData.productData.product
      product?.let {
        if(it.sponsored==1){
          updateImpressions(it)
        }
      }

    }


  }
  /**
   * A sponsoredId seen for the first time is stored with count 1, and each later counted attach
   * adds one. For example, 77 becomes 1, then 2.
   */
  private fun updateImpressions(
    product: Product
  ) {
    if (!product.isProductSeen || isScrollUp) {
      product.isProductSeen = true
      if (impressions.containsKey(product.sponsoredId)) {
        val value = impressions.getValue(product.sponsoredId)
        impressions[product.sponsoredId] = value + 1
      } else {
        impressions[product.sponsoredId] = 1
      }
      // The shared helper keeps a reference to this map, so later counts show up there without
      // being assigned again.
      ImpressionsTrackingHelper.finalImpressions = impressions
      product.isProductSeen = false
    }
  }
  /**
   * Reports the lower of mrp and discountedPrice as the price; mrp is used when it is less than or
   * equal. For example, mrp 50 and discounted 45 report 45. The item count is always 1, and any
   * exception is swallowed, so tracking never blocks the cart change.
   */
  private fun trackAddToCartEvent(item:Product) {

    try {
      val map = HashMap<String, Any>()
      val payload = Properties()
      val category: String? = item.subcatName
      map["af_content_type"] = category ?: ""
      map["af_content_id"] = item.id
      if (item.mrp <= item.discountedPrice) {
        map["af_price"] = item.mrp
        payload.addAttribute("amount", item.mrp)
      } else {
        payload.addAttribute("amount", item.discountedPrice)
        map["af_price"] = item.discountedPrice
      }
      trackEventAppsFlyer("af_add_to_cart", map)

      payload.addAttribute("category", category ?: "")
      payload.addAttribute("sku_id", item.id.toString())
      payload.addAttribute("sku_count", 1)
      logMoengageEvent(context, "add_to_cart", payload)

    } catch (e : Exception){
    }

  }
  /**
   * Null or empty attribute maps are not sent; exceptions are printed and swallowed.
   */
  fun trackEventAppsFlyer(eventName: String, mapAttr: Map<String,Any>?) {
    try {
      mapAttr?.let {
        if (it.isEmpty().not())
          AppsFlyerLib.getInstance().logEvent(context, eventName, mapAttr)
      }


    } catch (e : Exception){
      e.printStackTrace()
    }

  }
  /**
   * Saves a fixed token string with BBUtilsBB2 and then gets the AuthParametersBB2 instance for
   * this context.
   */
  fun setAUthToken(){
    val bb2_secret_key ="AUTH_TOKEN_PLACEHOLDER"
    BBUtilsBB2.saveAuthTokenInSharedPref(bb2_secret_key)
    AuthParametersBB2.getInstance(context)
  }
  /**
   * Builds a fixed cookie map and stores it through GetHeaderApiIntentServiceHelper for this
   * context.
   */
  fun setCookie(){
    val cookiesMap = HashMap<String, String>()
    cookiesMap["_bb_aid"] = "MzAwNjU2NzU5OQ=="
    cookiesMap["_bb_vid"] = "MTY0NTkzMzQyNw=="
    cookiesMap["_bb_cid"] = "1"
    cookiesMap["_bb_dsevid"] = "2022"
    cookiesMap["_bb_loid"] = "269"
    cookiesMap["_bb_bhid"] = ""
    cookiesMap["_bb_home_cache"] = "3b079db4.1.visitor"
    cookiesMap["csurftoken"] = "CSRF_TOKEN_PLACEHOLDER"
    cookiesMap["_bb_dsid"] = "2020"
    cookiesMap["_bb_bb2.0"] = "1"
    cookiesMap["_bb_visaddr"] = "fERvZGRhbmVrdW5kaSwgRG9kZGFuZWtrdW5kaXwxMi45NzMzMzk1MDY3NjQ0Nnw3Ny42ODI3Mjc1NzUzMDIxMnw1NjAwMzd8"
    cookiesMap["_bb_nhid"] = "2023"
    cookiesMap["ts"] = "2022-04-19%2017:47:09.414"
    GetHeaderApiIntentServiceHelper.saveHubAndCityCookiesMapNew(context, cookiesMap)
  }

  /**
   * Handles actions raised by the SDK screen. A CART event is acknowledged with true before going
   * to the cart or to login. A SEARCH event opens SearchActivity. For any other event with a
   * skuId, the product is looked up in this list, or built from the event data when it is absent.
   * The event is then sent to the matching buy-once, subscribe, modify, plus or minus handler. A
   * null ctaBaseData, or a null skuId on other events, does nothing.
   */
  private fun handleProductPageCallback(
    context: Context,
    ctaClickHandle: SdkCtaDelegate<Parcelable>?,
    ctaBaseData: CtaBaseData<Parcelable>?
  ) {
    if (ctaBaseData != null) {
      val eventType = ctaBaseData.eventType
      val skuId = ctaBaseData.skuId
      if (eventType == EventType.CART) {
        if (context is Activity) {
          // CART is handled only when the context is an Activity; otherwise nothing happens, not
          // even the acknowledgement.
          ctaClickHandle?.callback(ClientAcknowledgementData(eventType, skuId, null, true))
          if (BaseActivity.checkIfUserHasLoggedIn()) {
            callback.onClickCart(context)
          }
          else {
            BaseActivity.redirectToLoginPage(context, null)
          }
        }
      } else if (eventType == EventType.SEARCH) {
        context.startActivity(Intent(context, SearchActivity::class.java))
      } else if (skuId != null) {
        // Position -1 means the product is not in this list. The holder then stays null, and
        // processBuyOnceClick takes its no-view branch.
        val pair: Pair<Int, ProductDetails>? = getProductAndPositionBySkuId(skuId)
        var product: Product? = pair?.second?.productData?.product
        val position: Int = pair?.first ?: -1
        product = if (product == null) {
          ProductHelper.getProduct(ctaBaseData.data)
        } else {
          product
        }
        if (product != null) {
          var holder: RecyclerView.ViewHolder? = null
          // findViewHolderForAdapterPosition can also return null when the row is off screen,
          // which leads to the same no-view handling.
          if (position >= 0) {
            holder = recyclerView.findViewHolderForAdapterPosition(position)

          }
          when (eventType) {
            EventType.BUY_ONCE -> {
              // BUY_ONCE casts the context to Activity without the is-check the subscribe events
              // use.
              processBuyOnceClick(this.context, (context as Activity), product, holder, position, ctaClickHandle)
            }
            // Subscribe and modify acknowledge with true after starting their screens. Plus, minus
            // and buy once hand the delegate on to CartListener instead.
            EventType.SUBSCRIBE -> {
              if (context is Activity) {
                processSubscribeProductClick(this.context,context, product,position)
                ctaClickHandle?.callback(ClientAcknowledgementData(eventType, skuId, null, true))
              }
            }
            EventType.MODIFY_SUBSCRIPTION -> {
              if (context is Activity) {
                processModifySubscriptionClick(this.context,context)
                ctaClickHandle?.callback(ClientAcknowledgementData(eventType, skuId, null, true))
              }
            }
            EventType.PlUS -> {
              onPlusButtonClicked(callback,product,holder,ctaClickHandle)
            }
            EventType.MINUS -> {
              onMinusButtonClicked(callback,product,holder,ctaClickHandle)
            }
            else -> {}
          }
        }
      }
    }

  }
  /**
   * Loader rows are counted here because they take the place of the last data row rather than
   * being added.
   */
  override fun getItemCount(): Int {
    return productData.size
  }

  /**
   * Replaces the list reference and redraws every row. The impressions map and isLoading are left
   * unchanged.
   */
  fun updateAdapter(updatedProductsList: java.util.ArrayList<ProductDetails>) {
    productData = updatedProductsList
    notifyDataSetChanged()
  }
  /**
   * Set by the host. While false, the last row of a list longer than 10 is drawn as the loader.
   */
  var isLoading:Boolean =false
  /**
   * Holder for view-more rows and unknown view types; the view must be non-null.
   */
  class ViewMoreProductsViewHolder(view: View?) :
    RecyclerView.ViewHolder(view!!) {

    fun bindData() {
    }
  }

  /**
   * Also holds loader rows, which are never bound.
   */
  inner class ProductViewHolder(view: View?) :
    RecyclerView.ViewHolder(view!!) {


    /**
     * Before drawing, overwrites product.quantity with the quantity in the in-memory cart, so the
     * cart database is the source for each redraw. Binding shows prices, the food-type icon, the
     * image, the stock state, the cart stepper, sponsored tags and the subscribe price. It also
     * sets the subscribe click listener.
     */
    fun bindData(context: Context, productDetails: ProductDetails,catType:String,storeName:String?,storeId:Long?,mReferrerSectionItemName:String="",mReferrerInPagePosition:Int=-1,position:Int) {



      val product = productDetails.productData.product
      product.quantity =
        LocalDatabase.getInMemoryDatabase.getCartDao().getQuantity(
          product.id
        )
      // The plus button is enabled only while the quantity is below maxQuant, which matches the
      // cap in onPlusButtonClicked.
      if (product.quantity < product.maxQuant!!.toInt()) {
        (context as BaseActivity).changeButtonStatus(this.itemView.findViewById(R.id.plus), true)
      } else {
        (context as BaseActivity).changeButtonStatus(this.itemView.findViewById(R.id.plus), false)
      }
      // With no discount, only the bold MRP shows. Otherwise the struck-through MRP and the bold
      // discounted price both show. For example, mrp 60 and discounted 48 show a struck 60 next to
      // a bold 48.
      if (product.mrp <= product.discountedPrice) {
        this.itemView.findViewById<TextView>(R.id.mrp_text_bold).setVisibility(View.VISIBLE)
        this.itemView.findViewById<TextView>(R.id.mrp_text_bold).setText(
          context.getString(R.string.rupee) + CommonUtils.getFormattedPriceText(
            product.mrp
          )
        )
        this.itemView.findViewById<TextView>(R.id.mrp_text_normal).setVisibility(View.GONE)
      } else {
        this.itemView.findViewById<TextView>(R.id.mrp_text_normal).setVisibility(View.VISIBLE)
        this.itemView.findViewById<TextView>(R.id.mrp_text_normal).setText(
          (context as BaseActivity).getResources()
            .getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
            product.mrp
          )
        )
        this.itemView.findViewById<TextView>(R.id.mrp_text_normal)
          .setPaintFlags(
            this.itemView.findViewById<TextView>(R.id.mrp_text_normal).getPaintFlags()
              .or(Paint.STRIKE_THRU_TEXT_FLAG)
          )
        this.itemView.findViewById<TextView>(R.id.mrp_text_bold).setText(
          context.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
            product.discountedPrice
          )
        )
      }
      // INVISIBLE rather than GONE keeps the space, so rows stay the same height.
      if (product.discountedPricePerQuantity != null && product.discountedPricePerQuantity!!.isNotEmpty()) {
        this.itemView.findViewById<TextView>(R.id.price_per_quantity_text_view)
          .setVisibility(View.VISIBLE)
        this.itemView.findViewById<TextView>(R.id.price_per_quantity_text_view).setText(
          context.getString(
            R.string.rupee
          ) + product.discountedPricePerQuantity
        )
      } else {
        this.itemView.findViewById<TextView>(R.id.price_per_quantity_text_view)
          .setVisibility(View.INVISIBLE)
      }
      if (!TextUtils.isEmpty(product.foodType)) {
        this.itemView.findViewById<ImageView>(R.id.food_type_indicator).setVisibility(View.VISIBLE)

        //bindData icon for food-type

        if (product.foodType?.trim { it <= ' ' }.equals("veg", ignoreCase = true)) {
          this.itemView.findViewById<ImageView>(R.id.food_type_indicator)
            .setImageResource(R.drawable.ui_revamp_veg_icon)
        } else if (product.foodType?.trim { it <= ' ' }.equals("non-veg", ignoreCase = true)) {
          this.itemView.findViewById<ImageView>(R.id.food_type_indicator)
            .setImageResource(R.drawable.ui_revamp_non_veg_icon)
        } else {
          this.itemView.findViewById<ImageView>(R.id.food_type_indicator).setVisibility(View.GONE)
        }
      } else {
        this.itemView.findViewById<ImageView>(R.id.food_type_indicator).setVisibility(View.GONE)
      }
      // A null URL leaves the previous image in a reused row; the cast needs a FragmentActivity
      // context.
      if (product.imageUrl != null) {
        Glide.with((context as FragmentActivity)).load(product.imageUrl)
          .placeholder(R.drawable.ui_revamp_placeholder).dontAnimate()
          .into(this.itemView.findViewById<ImageView>(R.id.product_image_view))
      }
      this.itemView.findViewById<TextView>(R.id.product_name).text = product.name
      this.itemView.findViewById<TextView>(R.id.product_brand_name)
        .setText(product.mBrandName)
      this.itemView.findViewById<TextView>(R.id.pack_size).text = product.packSize
      // Stock "1" shows the out-of-stock label, the inactive border and a dimmed image. Buy once
      // still calls processBuyOnceClick, which acts only on stock "0".
      if (product.stock == "1") {
        this.itemView.findViewById<TextView>(R.id.button_text).setText(
          (context as BaseActivity).getResources()
            .getString(R.string.out_of_stock_item_text)
        )
        this.itemView.findViewById<LinearLayout>(R.id.bottom_action_button_layout)
          .setBackgroundResource(R.drawable.ui_revamp_product_button_border_deactivated)
        this.itemView.findViewById<ImageView>(R.id.product_image_view).alpha = 0.4f
      } else {
        this.itemView.findViewById<TextView>(R.id.button_text).setText(
          (context as BaseActivity).getResources().getString(R.string.buy_once_item_text)
        )
        this.itemView.findViewById<LinearLayout>(R.id.bottom_action_button_layout)
          .setBackgroundResource(R.drawable.ui_revamp_product_button_border_activated)
        this.itemView.findViewById<ImageView>(R.id.product_image_view).alpha = 1f
      }
      // Any quantity above 0 swaps the buy-once text for the stepper. processBuyOnceClick checks
      // this visibility.
      if (product.quantity > 0) {
        this.itemView.findViewById<TextView>(R.id.button_text)
          .setVisibility(View.GONE)
        this.itemView.findViewById<LinearLayout>(R.id.buttons_layout).setVisibility(View.VISIBLE)
        this.itemView.findViewById<TextView>(R.id.quantity_text_view)
          .setText(product.quantity.toString())
        this.itemView.findViewById<TextView>(R.id.subscribe_text_view).setSelected(true)
      } else {
        this.itemView.findViewById<TextView>(R.id.button_text)
          .setVisibility(View.VISIBLE)
        this.itemView.findViewById<LinearLayout>(R.id.buttons_layout).setVisibility(View.GONE)
        this.itemView.findViewById<TextView>(R.id.subscribe_text_view).setSelected(false)
      }
      // Tags show only for sponsored rows whose stock is non-empty and not "1". Every other row
      // hides both tag views.
      if (product.sponsored == 1 && (TextUtils.isEmpty(product.stock).not()) && product.stock!="1") {
        if (TextUtils.isEmpty(product.sponsoredTag).not()) {
          // A tag of "new" (any case) shows the new-tag image instead of the sponsored badge.
          if (product.sponsoredTag.equals("new", ignoreCase = true)) {
            this.itemView.findViewById<RelativeLayout>(R.id.sponsored_info).setVisibility(View.INVISIBLE)
            this.itemView.findViewById<ImageView>(R.id.new_tag_img).setVisibility(View.VISIBLE)
          } else {
            this.itemView.findViewById<RelativeLayout>(R.id.sponsored_info).setVisibility(View.VISIBLE)
            this.itemView.findViewById<ImageView>(R.id.new_tag_img).setVisibility(View.GONE)
            // Each known tag sets its own background, icon and label. An unknown tag hides the
            // badge, and new_tag_img is already gone at that point.
            when (product.sponsoredTag.toLowerCase()) {
              "sponsored" -> {
                this.itemView.findViewById<RelativeLayout>(R.id.sponsored_info_background)
                  .setBackgroundResource(R.drawable.bg_sponsored_rounded_corner)
                this.itemView.findViewById<ImageView>(R.id.sponsored_tag_img)
                  .setImageResource(R.drawable.ic_sponsored_tag)
                this.itemView.findViewById<TextView>(R.id.sponsored_tag_text).setText("sponsored")
              }
              "in season" -> {
                this.itemView.findViewById<RelativeLayout>(R.id.sponsored_info_background)
                  .setBackgroundResource(R.drawable.bg_sponsored_seasonal_rounded_corner)
                this.itemView.findViewById<ImageView>(R.id.sponsored_tag_img)
                  .setImageResource(R.drawable.ic_sponsored_seasonal_tag)
                this.itemView.findViewById<TextView>(R.id.sponsored_tag_text).setText("seasonal")
              }
              "bb recommends" -> {
                this.itemView.findViewById<RelativeLayout>(R.id.sponsored_info_background)
                  .setBackgroundResource(R.drawable.bg_sponsored_recomended_rounded_corner)
                this.itemView.findViewById<ImageView>(R.id.sponsored_tag_img)
                  .setImageResource(R.drawable.ic_sponsored_recommended_tag)
                this.itemView.findViewById<TextView>(R.id.sponsored_tag_text).setText("recommended")
              }
              "trending" -> {
                this.itemView.findViewById<RelativeLayout>(R.id.sponsored_info_background)
                  .setBackgroundResource(R.drawable.bg_sponsored_trending_rounded_corner)
                this.itemView.findViewById<ImageView>(R.id.sponsored_tag_img)
                  .setImageResource(R.drawable.ic_sponsored_trending_tag)
                this.itemView.findViewById<TextView>(R.id.sponsored_tag_text).setText("trending")
              }
              else -> this.itemView.findViewById<RelativeLayout>(R.id.sponsored_info).setVisibility(View.INVISIBLE)
            }
          }
        } else {
          this.itemView.findViewById<RelativeLayout>(R.id.sponsored_info).setVisibility(View.INVISIBLE)
          this.itemView.findViewById<ImageView>(R.id.new_tag_img).setVisibility(View.GONE)
        }
      } else {
        this.itemView.findViewById<RelativeLayout>(R.id.sponsored_info).setVisibility(View.INVISIBLE)
        this.itemView.findViewById<ImageView>(R.id.new_tag_img).setVisibility(View.GONE)
      }

      // Only the value "1" shows the subscribe price; any other value hides the view but keeps its
      // space.
      if (product.availableForSubscription.equals("1", ignoreCase = true)) {
        this.itemView.findViewById<TextView>(R.id.subscribe_text_view).setVisibility(View.VISIBLE)
        this.itemView.findViewById<TextView>(R.id.subscribe_text_view).setText(
          "Subscribe @ ₹" + CommonUtils.getFormattedPriceText(
            product.subPrice
          )
        )
      } else {
        this.itemView.findViewById<TextView>(R.id.subscribe_text_view).setVisibility(View.INVISIBLE)
      }
      // Passes a null activity, so processSubscribeProductClick starts the screen from the bind
      // context.
      this.itemView.findViewById<TextView>(R.id.subscribe_text_view)
        .setOnClickListener(object : SingleClickListener() {
          override fun onSingleClick(v: View?) {
            processSubscribeProductClick(context,null, productDetails.productData.product,position)

          }
        })

    }
  }

}
