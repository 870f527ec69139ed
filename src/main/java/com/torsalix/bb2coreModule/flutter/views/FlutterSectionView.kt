/*
 * Builds and binds list rows that host Flutter sections. bindView attaches a view engine to the
 * row's BBFlutterView and sizes the card from a height Flutter reported earlier, or from the
 * section meta if there is none. It then pushes the section data over the method channel and
 * installs a handler that sends Flutter's calls back to native code. handleMethodCall sends cart
 * calls to CartOperationHandler, product calls to the shared product delegate, and data or height
 * changes to the FlutterSectionViewEventListener. Reported heights are cached in
 * FlutterEngineManager by section id, and the next bind of that section reads them.
 */
package com.torsalix.bb2coreModule.flutter.views

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.torsalix.bb2coreModule.R
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP
import com.torsalix.bb2coreModule.cart.CartInfoService
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.commonsectionview.section.holder.SectionRowHolder
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2
import com.torsalix.bb2coreModule.flutter.core.BaseMethodCallHandler
import com.torsalix.bb2coreModule.flutter.core.FlutterCallbackUtils
import com.torsalix.bb2coreModule.flutter.core.FlutterEngineManager
import com.torsalix.bb2coreModule.flutter.core.FlutterErrorObserver
import com.torsalix.bb2coreModule.flutter.core.FlutterViewEngine
import com.torsalix.bb2coreModule.flutter.core.models.FlutterSectionItem
import com.torsalix.bb2coreModule.flutter.core.product.CartOperationHandler
import com.torsalix.bb2coreModule.javelin.entity.AnalyticsAttr
import com.torsalix.bb2coreModule.javelin.entity.SectionItem
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Meta
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2
import com.torsalix.bb2coreModule.model.destination.DestinationInfo
import com.torsalix.bb2coreModule.product.Analytics
import com.torsalix.bb2coreModule.ui.BaseActivityBB2
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation

import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

const val DISCOVERY_WIDGET_OVERFLOW_BUFFER = 4.0

class FlutterSectionView {
    companion object {
        /**
         * Same as calling createView and then bindView with a new SectionRowHolder.
         */
        fun getView(
            section: JavelinSection,
            position: Int,
            inflater: LayoutInflater,
            parent: ViewGroup,
            mSectionData: SectionInfoBB2,
            sectionDefaultMargin: Int,
            availableScreenWidth: Int,
            screenName: String,
            analytics: Analytics,
            timeStamp: Long,
            screenContext: String,
            hasRecyclerViewScrolled: Boolean,
            sectionViewEventListener: FlutterSectionViewEventListener
        ): View {

            val view: View =
                createView(
                    inflater,
                    parent
                )

            bindView(
                SectionRowHolder(view),
                section,
                position,
                mSectionData,
                sectionDefaultMargin,
                availableScreenWidth,
                screenName, screenContext, analytics, timeStamp, hasRecyclerViewScrolled, sectionViewEventListener
            )

            return view
        }

        private fun hasProductCarousel(sectionType: String): Boolean {
            return sectionType == "pc-spotlight" || sectionType == "pc-discovery"
        }

        /**
         * Binds a section to a row in this order: reuse or fetch the engine, size the card, send
         * the section data to Flutter, install the call handler, then report the view to the
         * listener once its tags are set.
         */
        fun bindView(
            sectionRowHolder: SectionRowHolder,
            section: JavelinSection,
            position: Int,
            mSectionData: SectionInfoBB2,
            sectionDefaultMargin: Int,
            availableScreenWidth: Int,
            screenName: String,
            screenContext: String,
            analytics: Analytics,
            timeStamp: Long,
            hasRecyclerViewScrolled: Boolean,
            sectionViewEventListener: FlutterSectionViewEventListener
        ) {
            LoggerBB2.d(
                "FlutterBind",
                "Binding item at position: " + position + ": " + section.getSectionType()
            )

            val context = sectionRowHolder.flutterView.context

            var flutterViewEngine: FlutterViewEngine?
            FlutterEngineManager.setScreenName(screenName)
            // A recycled holder keeps its engine. Only an unattached view gets one from
            // FlutterEngineManager, and that lookup casts the context to Activity.
            if (sectionRowHolder.flutterView.isAttachedToViewEngine) {
                flutterViewEngine = sectionRowHolder.flutterView.viewEngine
            } else {
                flutterViewEngine =
                    FlutterEngineManager.getViewEngine(context as Activity, timeStamp)
            }
            sectionRowHolder.itemView.setTag(R.id.section_tag, section)
            // Clears any offers left from the section this row showed before.
            sectionRowHolder.offersFragmentContainer.removeAllViews()
            sectionRowHolder.offersFragmentContainer.visibility = View.GONE

            // The engine is attached only once per view; later binds reuse it.
            if (!sectionRowHolder.flutterView.isAttachedToViewEngine) {
                sectionRowHolder.flutterView.viewEngine = flutterViewEngine
                flutterViewEngine?.attachFlutterView(sectionRowHolder.flutterView)
            }

            if (section.getSectionType() == "pc-discovery") {
                sectionRowHolder.topView.cardElevation = 0f
            } else {
                sectionRowHolder.topView.cardElevation =
                    BBUtilsBB2.convertDpToPixel(context, 1).toFloat()
            }

            // Without an engine the row keeps its tags and elevation but gets no height, data or
            // handler.
            if (flutterViewEngine == null) {
                return
            }

            val sectionType = section.getSectionType()
            // Carousel types get swipe-angle handling with a 25 degree threshold; other types keep
            // the view's current settings.
            if (hasProductCarousel(sectionType)) {
                sectionRowHolder.flutterView.isScrollable = true
                sectionRowHolder.flutterView.minVerticalSwipeableAngle = 25
            }
            val methodChannel = flutterViewEngine.methodChannel
            sectionRowHolder.flutterView.tag = position
            sectionRowHolder.flutterRootFrameLayout.setTag(
                R.id.flutter_view_type_tag, section.getSectionType()
            )

            val params =
                sectionRowHolder.topView.layoutParams as FrameLayout.LayoutParams
            // Cached height reported by Flutter, if any; otherwise computed from the section meta
            val sectionHeight = FlutterEngineManager.getSectionHeight(section.getSectionId())
            // first is the height in pixels for the layout and second is the height in dp for
            // Flutter. The cached pair uses the same units, as onWidgetHeightUpdated stores them.
            val widgetHeight: Pair<Int, Number>
            if (sectionHeight == null) {
                val meta: Meta = section.getMeta()
                val baseHeight = getWidgetHeight(context, meta)
                widgetHeight = baseHeight
            } else {
                widgetHeight = sectionHeight
            }
            // Discovery carousels get 4 dp of extra card height, converted to pixels. For example,
            // a 300 px widget gets 300 plus the pixel value of 4 dp.
            var extraHeight =
                if (section.getSectionType() == "pc-discovery") BBUtilsBB2.convertDpToPixel(
                    context,
                    4.0.toInt()
                ) else 0
            params.height = widgetHeight.first + extraHeight
            sectionRowHolder.topView.layoutParams = params

            // A non-positive default margin falls back to 6 dp of top padding.
            val topMargin: Int =
                if (sectionDefaultMargin > 0) BBUtilsBB2.convertDpToPixel(
                    context,
                    sectionDefaultMargin
                ) else BBUtilsBB2.convertDpToPixel(context, 6)
            sectionRowHolder.flutterRootFrameLayout.setPadding(
                0, topMargin, 0, 0
            )
            // Replaces the listener from the previous bind. It starts spotlight video on first
            // display only if the list had not scrolled when the row was bound.
            sectionRowHolder.flutterView.addOnFirstFrameRenderedListener(object :
                FlutterUiDisplayListener {
                override fun onFlutterUiDisplayed() {
                    if (section.getSectionType() == "pc-spotlight" && !hasRecyclerViewScrolled) {
                        sectionRowHolder.flutterView.playOrPauseVideo(true)
                    }
                }

                override fun onFlutterUiNoLongerDisplayed() {
                }
            })

            // The payload carries, in order: the type, the position, the dp height, the section's
            // Flutter data, the screen name, the current cart info, an empty map, 51 for an
            // unscrolled spotlight or 0 otherwise, the cached dp height or -1, and the meta height
            // and width or -1.
            methodChannel.invokeMethod(
                "setJavelinWidgetData",
                FlutterSectionItem(
                    section.getSectionType(),
                    position,
                    widgetHeight.second.toDouble(),
                    section.getSectionItemBaseMo().getFlutterSection(),
                    screenName,
                    CartInfoService.getInstance().getCartInfo(),
                    HashMap<String, Boolean>(),
                    if (section.getSectionType() == "pc-spotlight" && !hasRecyclerViewScrolled) 51 else 0,
                    sectionHeight?.second?.toDouble() ?: -1.0,
                    section.getMeta()?.getSectionHeight() ?: -1,
                    section.getMeta()?.getSectionWidth() ?: -1
                ).get()
            )
            // This handler replaces the one from the previous bind on this engine, so incoming
            // calls use this bind's section, position, height and listener.
            methodChannel.setMethodCallHandler(
                BaseMethodCallHandler(
                    MethodChannel.MethodCallHandler { call, result ->
                        handleMethodCall(
                            analytics,
                            section,
                            context,
                            methodChannel,
                            sectionRowHolder,
                            widgetHeight,
                            screenName,
                            position,
                            sectionViewEventListener,
                            call,
                            result
                        )
                    },
                    object : FlutterErrorObserver {
                        // Any error that BaseMethodCallHandler reports, whatever its code, sends a
                        // BaseActivityBB2 host to login; other contexts ignore it.
                        override fun onResponse(errorCode: Int, error: String?) {
                            if (context is BaseActivityBB2) {
                                context.launchLogin()
                            }
                        }

                    })
            )
            // Null when the section has no items, so the tag and the listener both receive null.
            val firstSectionItem: SectionItem? =
                if (section.sectionItemBaseMo.sectionItems == null || section.sectionItemBaseMo.sectionItems.isEmpty()) {
                    null
                } else {
                    section.sectionItemBaseMo.sectionItems[0]
                }

            // These tags let code that holds only the view, such as the listener called below, get
            // back the section, its first item and the row position. The item position is always
            // -1 here.
            sectionRowHolder.flutterView.setTag(R.id.section_tag, section)
            sectionRowHolder.flutterView.setTag(R.id.section_item_tag_id, firstSectionItem)
            sectionRowHolder.flutterView.setTag(R.id.sectionItemPos, -1)
            sectionRowHolder.flutterView.setTag(R.id.sectionItemPosInPage, position)

            sectionViewEventListener.onFlutterViewDisplayed(
                sectionRowHolder.flutterView,
                firstSectionItem,
                section
            )

        }

        /**
         * attachToRoot is false, so the caller adds the view to its parent.
         */
        fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
            return inflater.inflate(R.layout.bb_flutter_view, parent, false)
        }

        // Scales the section size from the meta to the screen width; returns the height in px and in dp
        private fun getWidgetHeight(context: Context, javelinMeta: Meta): Pair<Int, Float> {
            val widgetHeight: Double
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            val screenWidth = displayMetrics.widthPixels
            val scaledHeight: Double =
                javelinMeta.getSectionHeight() * BBUtilsBB2.getDpiCoefficient(context)
            val section_width: Double =
                javelinMeta.getSectionWidth() * BBUtilsBB2.getDpiCoefficient(context)
            // For example, meta 200 x 400 on a 1080 px screen: both values scale by the same dpi
            // coefficient, which cancels, giving 200 * 1080 / 400 = 540 px. A non-positive width
            // skips the ratio and uses only the scaled height.
            widgetHeight = if (section_width > 0) scaledHeight * (screenWidth / section_width)
            else scaledHeight
            // Truncates the height and clamps negative values to 0. The dp value divides by
            // density, so 540 px at density 3.0 gives 180.
            val height = widgetHeight.toInt().coerceAtLeast(0)
            return Pair(height, height / displayMetrics.density)
        }

        /**
         * Handles a navigation click only when analyticsAttr, sectionPosition and destinationInfo
         * are all present; otherwise it returns without logging. A failed cast, including a
         * context that is not AppOperationAwareBB2, ends in the catch below.
         */
        private fun handleWidgetDestination(
            call: MethodCall, section: JavelinSection, context: Context, screenName: String
        ) {
            try {
                val arguments: HashMap<String, Any> = call.arguments as HashMap<String, Any>
                if (arguments.containsKey("analyticsAttr") && arguments.containsKey(
                        "sectionPosition"
                    ) && arguments.containsKey("destinationInfo")
                ) {
                    // A Gson round trip turns the untyped channel maps into typed objects.
                    val analAttr = GsonInstrumentation.fromJson(
                        Gson(), GsonInstrumentation.toJson(Gson(), arguments.get("analyticsAttr")),
                        AnalyticsAttr::class.java
                    )
                    val destinationInfo =
                        GsonInstrumentation.fromJson(
                            Gson(),
                            GsonInstrumentation.toJson(Gson(), arguments.get("destinationInfo")),
                            DestinationInfo::class.java
                        )
                    val sectionPos = arguments.get("sectionPosition") as Int
                    val sectionItemName =
                        if (section.isJavelinPC()) "View More" else null
                    // Position 999 makes the context's item position 1000, and the in-page
                    // position becomes sectionPos + 1.
                    val screenContext = CartOperationHandler.getScreenInPageContext(
                        999,
                        sectionPos + 1,
                        section,
                        sectionItemName
                    )
                    if (screenContext != null) {
                        // The referrer starts from the current screen context and adds one more to
                        // the in-page position, so sectionPos 0 ends up as 2. The item position is
                        // fixed at 1000.
                        val referrerBuilder =
                            ScreenContext.screenBuilder(SP.getCurrentScreenContext().attrs)
                                .screenInPageContext(screenContext.screenInPageContext)
                                .screenInPagePosition(screenContext.screenInPagePosition + 1)
                                .sectionItemName(sectionItemName)
                                .sectionItemPosition(1000)
                                .setAssetContentProvider(screenContext.assetContentProvider)

                        // Fields still at -1 are left out of the referrer; getScreenInPageContext
                        // writes -1 when the asset id is null.
                        if (screenContext.screenInPagePositionPb != -1) {
                            referrerBuilder.screenInPagePositionPb(screenContext.screenInPagePositionPb)
                        }

                        if (screenContext.assetId != -1) {
                            referrerBuilder.bannerSlideId(screenContext.assetId.toLong())
                        }

                        val sectionItemClickListenerBB2 =
                            OnSectionItemClickListenerBB2(
                                context as AppOperationAwareBB2,
                                section,
                                null,
                                screenName,
                                analAttr
                            )
                        sectionItemClickListenerBB2.handleDestinationClick(
                            destinationInfo,
                            "",
                            sectionPos,
                            referrerBuilder.build().toReferrerContext()
                        )
                    }
                    // Logged whenever the three keys are present, whether or not a click was
                    // handled.
                    LoggerBB2.logFlutterPerformanceEvents(
                        "MethodChannelEvents",
                        "Screen-$screenName: Received click event for section position: $sectionPos"
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LoggerBB2.logFirebaseException(e)
            }
        }

        /**
         * Wider than hasProductCarousel, because banner sections also count.
         */
        fun isFlutterSection(sectionType: String): Boolean {
            return sectionType == "pc-spotlight" || sectionType == "pc-discovery" || sectionType == "banner"
        }

        /**
         * Routes a Flutter call by method name. Only getNotifiedProductMapMethod answers through
         * result; the other methods never reply, and unknown names are ignored.
         */
        private fun handleMethodCall(
            analytics: Analytics,
            section: JavelinSection,
            context: Context,
            flutterChannel: MethodChannel,
            sectionRowHolder: SectionRowHolder,
            heightPair: Pair<Int, Number>,
            screenName: String,
            position: Int,
            sectionViewEventListener: FlutterSectionViewEventListener,
            call: MethodCall,
            result: MethodChannel.Result
        ) {
            when (call.method) {
                "cartOperationMethod" -> {
                    // The handler holds no state, so a new one for each call is enough.
                    val methodHandler = CartOperationHandler()
                    methodHandler.handleBasketOperations(call, analytics, section, context)
                }

                "productClickMethod" -> {
                    FlutterCallbackUtils.productOperationDelegate.handleProductClick(
                        call, flutterChannel, section, sectionRowHolder.flutterRootFrameLayout
                    )
                }

                "productOfferClickedMethod" -> {
                    // Offer clicks get the widget height in dp, truncated to an Int.
                    FlutterCallbackUtils.productOperationDelegate.onProductOfferClickRequest(
                        call,
                        flutterChannel,
                        section,
                        context,
                        sectionRowHolder.offersFragmentContainer,
                        heightPair.second.toInt()
                    )
                }

                "productPackChangeMethod" -> {
                    FlutterCallbackUtils.productOperationDelegate.onPackSizeChangeRequest(
                        call, flutterChannel, section, context
                    )
                }

                "onWidgetDataGlobalChange" -> {
                    // Forwards a data change only when its section id and position match this
                    // binding; calls meant for other rows are ignored. A missing requireRefresh
                    // makes the cast throw, and that exception is only printed.
                    try {
                        val arguments: HashMap<String, Any>? =
                            call.arguments as HashMap<String, Any>

                        val sectionData: Any? = arguments?.get("sectionData")
                        val sectionId: Int? = arguments?.get("sectionId") as Int?
                        val sectionPosition: Int? = arguments?.get("sectionPosition") as Int?
                        val requireRefresh: Boolean = arguments?.get("requireRefresh") as Boolean
                        if (sectionData != null && sectionId != null && sectionPosition != null) {
                            if (sectionId == section.getSectionId() && position == sectionPosition) {
                                sectionViewEventListener.onFlutterSectionDataUpdated(
                                    sectionData, sectionId, sectionPosition, requireRefresh
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                "productNotifyMeMethod" -> {
                    try {
                        // The argument is the bare SKU id, saved as notified for the user's city.
                        val skuId = call.arguments as String
                        BBUtilsBB2.setNotifySku(
                            AuthParametersBB2.getInstance(context).cityId,
                            skuId
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LoggerBB2.logFirebaseException(e)
                    }
                }

                "onWidgetHeightUpdated" -> {
                    // Caches a height only when it matches this row's position and section id. The
                    // dp value is truncated, converted to pixels, and both values are stored under
                    // the section id. The listener is then asked to refresh the position, so the
                    // next bind reads the cached pair. For example, 180.7 dp is stored as the
                    // pixels for 180 dp together with 180.7.
                    try {
                        val arguments: HashMap<String, Any>? =
                            call.arguments as HashMap<String, Any>
                        val sectionPos: Int = arguments?.get("sectionPosition") as Int
                        val sectionId: Int? = arguments?.get("sectionId") as? Int
                        val sectionType: String? = arguments?.get("sectionType") as? String
                        val updatedHeight: Double = arguments?.get("updatedHeight") as Double
                        LoggerBB2.d(
                            "HeightTest",
                            "Received height: " + sectionType + ": " + sectionId + ": " + sectionPos + ": " + updatedHeight
                        )
                        if (position == sectionPos) {
                            if (sectionId == null || sectionId != section.getSectionId()) {
                                return
                            }
                            val height = BBUtilsBB2.convertDpToPixel(context, updatedHeight.toInt())
                            FlutterEngineManager.addSectionHeight(
                                section.getSectionId(),
                                height,
                                updatedHeight
                            )
                            sectionViewEventListener.onFlutterSectionUpdated(position)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                "navigationIconClickMethod" -> {
                    handleWidgetDestination(call, section, context, screenName)
                }

                "getNotifiedProductMapMethod" -> {
                    // Always replies with a map. The map is empty when the list is empty or the
                    // arguments fail to cast, and a failure partway through keeps the entries
                    // already filled.
                    val skuMap = HashMap<String, Boolean>()
                    try {
                        val skuList = call.arguments as List<String>
                        if (skuList.isNotEmpty()) {
                            val cityId = AuthParametersBB2.getInstance(context)
                                .cityId
                            skuList.forEach { skuId ->
                                skuMap[skuId] = BBUtilsBB2.isAlreadyNotified(cityId, skuId)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LoggerBB2.logFirebaseException(e)
                    }
                    result.success(skuMap)
                }
            }
        }
    }

    /**
     * Adds nothing to SectionRowHolder.
     */
    class FlutterRowHolderBB2(flutterSectionView: View) :
        SectionRowHolder(flutterSectionView)
}
