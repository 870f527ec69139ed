/*
 * Renders banner sections of a page inside an embedded Flutter view and relays the banner's events
 * back to native code. Binding reuses the row's Flutter engine or attaches a new one, builds one
 * map per section item with an image URL and positions, may rotate the list, and pushes it over
 * the engine's method channel. It then installs a handler for the click and page-change calls that
 * come back, applies renderer margins, card radius and background, and sets the row height.
 * FlutterBannerItem is the map format used in both directions: the same keys encode outgoing data
 * and decode incoming arguments.
 */
package com.torsalix.bb2coreModule.flutter.views

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.torsalix.bb2coreModule.R
import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.commonsectionview.section.holder.SectionRowHolder
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2
import com.torsalix.bb2coreModule.flutter.core.BaseMethodCallHandler
import com.torsalix.bb2coreModule.flutter.core.FlutterEngineManager
import com.torsalix.bb2coreModule.flutter.core.FlutterViewEngine
import com.torsalix.bb2coreModule.javelin.entity.SectionItem
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Collections
import java.util.Random

/**
 * Has no instance state; the row holder, the callback type and the companion object's static
 * helpers do all the work.
 */
class FlutterBannerView {

    /**
     * Row holder for a banner section view.
     */
    class BannerRowHolderBB2(bannerSectionView: View) : SectionRowHolder(bannerSectionView) {
        //inherit methods from the row holder
    }

    /**
     * Called from the page-change branch of the channel handler each time Flutter reports a page
     * change, after the view's section and item tags have been set.
     */
    fun interface FlutterBannerDisplayedCallback {
        fun onBannerDisplayed(view: View, sectionItem: SectionItem, javelinSection: JavelinSection)
    }

    companion object {
        /**
         * Channel and method names shared with the Flutter side; the outgoing data call uses
         * DYNAMIC_PAGE_BANNER_METHOD.
         */
        const val DYNAMIC_PAGE_BANNER_CHANNEL = "dynamicPageBanner"
        const val DYNAMIC_PAGE_BANNER_METHOD = "setBannerData"
        const val BANNER_ENTRY_POINT = "showBanner"
        /**
         * Incoming method names matched in the channel handler; ON_WIDGET_BUILT is matched but
         * does nothing.
         */
        private const val DYNAMIC_PAGE_BANNER_CALL_BACK_METHOD = "onBannerClick"
        private const val DYNAMIC_PAGE_BANNER_CHANGE_METHOD = "onBannerPageChange"
        private const val DYNAMIC_PAGE_BANNER_IMAGE_DISPLAYED = "onBannerImageDisplayed"
        private const val ON_WIDGET_BUILT = "onWidgetBuilt"

        fun bindBannerData(
            sectionRowHolder: SectionRowHolder, section: JavelinSection, position: Int,
            mSectionData: SectionInfoBB2, sectionDefaultMargin: Int,
            availableScreenWidth: Int, isHelp: Boolean, screenName: String,
            timeStamp: Long, flutterBannerDisplayedCallback: FlutterBannerDisplayedCallback,
        ) {
            // Shorthand binding: the section background is rendered, height is set unless isHelp,
            // widget height is used rather than store-front height, and items come from sectionItems.
            bindBannerData(
                sectionRowHolder, section, position, mSectionData, sectionDefaultMargin,
                availableScreenWidth, true, isHelp, false, false, screenName,
                timeStamp, flutterBannerDisplayedCallback
            )
        }

        /**
         * Inflates a fresh banner row and binds it at once, using the short overload's fixed
         * flags.
         */
        fun getBannerView (
            section: JavelinSection, inflater: LayoutInflater, parent: ViewGroup,
            position: Int, mSectionData: SectionInfoBB2, sectionDefaultMargin: Int,
            availableScreenWidth: Int, isHelp: Boolean, screenName: String,
            timeStamp: Long, flutterBannerDisplayedCallback: FlutterBannerDisplayedCallback,
        ): View {
            // The parent is used only for layout params and the view is not attached, so the
            // caller must add the returned view itself.
            val bannerView =  createView(inflater, parent)
            bannerView.setTag("banner")
            bindBannerData(
                BannerRowHolderBB2(bannerView), section, position, mSectionData, sectionDefaultMargin,
                availableScreenWidth, isHelp, screenName, timeStamp,
                flutterBannerDisplayedCallback
            )
            return bannerView
        }

        /**
         * Works out one margin value and applies it as padding on the chosen sides, sets the card
         * corner radius, and optionally paints the renderer's background; a null view makes it a
         * no-op.
         */
        fun setRendererForSectionAndSectionItem(
            view: View?, sectionRenderer: Renderers?, defaultMarginBetweenWidgets: Int,
            applyLeftMargin: Boolean, applyTopMargin: Boolean, applyRightMargin: Boolean,
            applyBottomMargin: Boolean, applyLeftPadding: Boolean,
            applyTopPadding: Boolean, applyRightPadding: Boolean,
            applyBottomPadding: Boolean, padding: Int,
            forceFullyUseSectionRenderMargin: Boolean, isParentCardMargin: Boolean,
            renderSectionBG: Boolean,
        ) {
            if (view == null) {
                return
            }
            var mSectionRenderer = sectionRenderer
            // A non-null renderer always overrides this starting value. With a default of 12 and
            // no renderer, margin is 12, or 0 when forced; with a renderer it is whatever
            // getMargin returns.
            var margin =
                if (forceFullyUseSectionRenderMargin) {
                    0
                } else {
                    defaultMarginBetweenWidgets
                }
            if (mSectionRenderer != null) {
                margin = mSectionRenderer.getMargin(view.context)
            }

            // The margin is applied as the view's own padding, so the content is inset inside the
            // view's bounds instead of outside them.
            view.setPadding(
                if (applyLeftMargin) margin else 0,
                if (applyTopMargin) margin else 0,
                if (applyRightMargin) margin else 0,
                if (applyBottomMargin) margin else 0
            )
            val cardView: CardView? = if (view is CardView) {
                view
            } else {
                null
            }
            if (cardView != null) {
                // Corners are rounded only when there is a non-zero horizontal inset. A margin of
                // 0 gives radius 0 even if the left flag is set, and top-only insets also give
                // square corners.
                if (margin != 0 && (applyLeftMargin || applyRightMargin)) {
                    cardView.radius =
                        cardView.context.resources.getDimensionPixelSize(R.dimen.home_page_widget_card_radius)
                            .toFloat()
                } else {
                    cardView.radius = 0f
                }
            }
            // Padding and radius are set above even when this returns early; only the background
            // needs both a renderer and renderSectionBG.
            if (mSectionRenderer == null || !renderSectionBG) {
                return
            }
            // An empty renderer backgroundColor string falls back to the section header colour
            // resource; otherwise the renderer's parsed nativeBkgColor is used.
            val backgroundColor =
                if (TextUtils.isEmpty(mSectionRenderer.backgroundColor)) {
                    ContextCompat.getColor(
                        view.context, R.color.section_header_background_color
                    )
                } else mSectionRenderer.nativeBkgColor
            // A CardView gets a card background, a TextView is left as is, and any other view goes
            // through the Renderers drawable helper.
            cardView?.setCardBackgroundColor(backgroundColor)
                ?: if (view is TextView) {
                // do nothing
            } else {
                Renderers.setBackgroundColorBasedOnDrawableType(view, backgroundColor)
            }
        }

        /**
         * Full binding, in this order: engine setup, an early exit for sections that should not
         * render, item mapping and optional rotation, sending data, installing the handler, then
         * margins and height. Sending the data before the handler means callbacks reach the
         * handler installed by the latest bind.
         */
        fun bindBannerData(
            sectionRowHolder: SectionRowHolder, section: JavelinSection, position: Int,
            mSectionData: SectionInfoBB2, sectionDefaultMargin: Int, availableScreenWidth: Int,
            renderSectionBG: Boolean, isHelp: Boolean, isStoreFront: Boolean,
            useSectionImages: Boolean, screenName: String, timeStamp: Long,
            flutterBannerDisplayedCallback: FlutterBannerDisplayedCallback
        ) {
            // Create flutter view engine
            LoggerBB2.d("FlutterBind", "Binding banner at position: $position: ${section.sectionType}")
            val ctx = sectionRowHolder.flutterView.context
            FlutterEngineManager.setScreenName(screenName)
            // A recycled row keeps its attached engine; otherwise one is requested from
            // FlutterEngineManager. In that case the view's context must be an Activity, or the
            // cast throws.
            val flutterEngine: FlutterViewEngine? = if (sectionRowHolder.flutterView.isAttachedToViewEngine) {
                sectionRowHolder.flutterView.viewEngine
            } else {
                FlutterEngineManager.getViewEngine(ctx as Activity, timeStamp)
            }
            // The engine is attached before the render check below, so a non-rendering section
            // still leaves the view attached to an engine.
            if (!sectionRowHolder.flutterView.isAttachedToViewEngine) {
                sectionRowHolder.flutterView.viewEngine = flutterEngine
                flutterEngine?.attachFlutterView(sectionRowHolder.flutterView)
            }
            if (flutterEngine == null || !section.sectionItemBaseMo.isShouldRender) {
                return
            }
            val channel = flutterEngine.methodChannel
            // The row position goes in the view's plain tag, and the root frame is marked with the
            // banner view-type tag.
            sectionRowHolder.flutterView.tag = position
            sectionRowHolder.flutterRootFrameLayout
                .setTag(R.id.flutter_view_type_tag, "banner")
            // Adds a listener that only logs when the first frame is shown and when the UI stops
            // being displayed, labelled with the screen and row position.
            sectionRowHolder.flutterView.addOnFirstFrameRenderedListener(
                object : FlutterUiDisplayListener {
                    override fun onFlutterUiDisplayed() {
                        LoggerBB2.logFlutterPerformanceEvents(
                            "ViewBinding",
                            "Screen-$screenName: Flutter UI Displayed at: $position"
                        )
                    }

                    override fun onFlutterUiNoLongerDisplayed() {
                        LoggerBB2.logFlutterPerformanceEvents(
                            "ViewBinding",
                            "Screen-$screenName: Flutter UI No Longer Displayed at: $position"
                        )
                    }
                })

            val data = ArrayList<FlutterBannerItem>()
            // If section images are requested but there are none, the bind stops before any data
            // is sent. Otherwise the items always come from sectionItems, even when
            // useSectionImages is true.
            val sectionItems: ArrayList<SectionItem> =
                if (useSectionImages && !section.sectionItemBaseMo.hasSectionImageItems()) {
                    return
                } else {
                    section.sectionItemBaseMo.sectionItems
                }
            for ((imagePosition, sectionItem) in sectionItems.withIndex()) {
                // For a javelin provider the URL is built from the javelin base URL. An imageName
                // containing the site domain is used as is, any other non-empty imageName is
                // resolved against baseImgUrl, and an empty imageName gives an empty URL.
                val bannerImageUrl =
                    if ("javelin" == section.meta.contentProvider && section.sectionItemBaseMo != null) {
                        sectionItem.constructJavelinImageUrl(
                            ctx, section.sectionItemBaseMo.javelinBaseImageUrl
                        )
                    } else if (!TextUtils.isEmpty(sectionItem.imageName)) {
                        if (sectionItem.imageName.contains("torsalix.com")) {
                            sectionItem.imageName
                        } else {
                            sectionItem.constructImageUrl(ctx, mSectionData.baseImgUrl)
                        }
                    } else if (!TextUtils.isEmpty(sectionItem.imageName)) {
                        sectionItem.constructImageUrl(
                            ctx, sectionItem
                                .constructImageUrl(ctx, mSectionData.baseImgUrl)
                        )
                    } else {
                        ""
                    }
                data.add(
                    FlutterBannerItem(bannerImageUrl, sectionItem, position, imagePosition)
                )
            }

            // Size and random flag start from the section and are replaced by the chosen
            // collection's size and the base object's flag when that collection is non-empty.
            var imageSize = 0
            if (section.sectionItemBaseMo != null && section.sectionItemBaseMo.sectionImages != null) {
                imageSize =
                    if (useSectionImages) {
                        section.sectionItemBaseMo.sectionImages.size
                    } else {
                        section.sectionItemBaseMo.sectionItems.size
                    }
            }

            // Example: the section flag is false but the base object's flag is true, with 4
            // section items. Then isRandomBanner becomes true and imageSize becomes 4.
            var isRandomBanner = section.isRandomBanner
            val collection: ArrayList<*>? = if (useSectionImages) {
                section.sectionItemBaseMo.sectionImages
            } else {
                section.sectionItemBaseMo.sectionItems
            }
            if (collection != null && collection.isNotEmpty()) {
                imageSize = collection.size
                isRandomBanner = section.sectionItemBaseMo.isRandomBanner
            }

            if (isRandomBanner && imageSize > 1) {
                // Rotates right by a distance from 1 to imageSize, taken modulo the list size.
                // With 3 items, the distances are 1, 2 or 3, and 3 leaves the order unchanged, so
                // one outcome in three keeps the original order.
                Collections.rotate(data, Random().nextInt(imageSize) + 1)
            }
            // Positions are renumbered after the rotation, so index 0 is the first banner shown.
            // This writes into the shared SectionItem objects as well as into each
            // FlutterBannerItem.
            data.forEachIndexed { index, flutterBannerItem ->
                flutterBannerItem.sectionItem.sectionItemUiPosition = index
                flutterBannerItem.itemPosition = index
                LoggerBB2.d("TAG_Section-SectionItem", index.toString())
            }
            // Each item becomes a map whose sectionItem value is a JSON string, so the channel
            // carries only strings and ints.
            val datalist = data.map(FlutterBannerItem::get)
            section.sectionUiPosition = position
            LoggerBB2.d("TAG_Section-SectionUI", section.sectionUiPosition.toString())

            // A single banner cannot be swiped; two or more items enable scrolling.
            sectionRowHolder.flutterView.isScrollable = datalist.size > 1
            channel.invokeMethod(DYNAMIC_PAGE_BANNER_METHOD, datalist)
            // Setting a handler replaces any earlier one on this channel, so the callbacks always
            // close over the section, position and holder of the latest bind.
            channel.setMethodCallHandler(
                BaseMethodCallHandler(object : MethodChannel.MethodCallHandler {
                    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
                        when (call.method) {
                            DYNAMIC_PAGE_BANNER_CALL_BACK_METHOD -> {
                                // The argument map is decoded back into a FlutterBannerItem. Its
                                // sectionItem is a new object built by Gson, not the instance held
                                // by the section.
                                val item = FlutterBannerItem.get(call.arguments)
                                val sectionItem = item.sectionItem
                                // Click handling needs the view's context to implement
                                // AppOperationAwareBB2; the positions come from the decoded item,
                                // as renumbered after rotation.
                                OnSectionItemClickListenerBB2(
                                    ctx as AppOperationAwareBB2, section,
                                    sectionItem, screenName, sectionItem.analyticsAttr
                                ).onFlutterSliderClick(
                                    item.itemPosition,
                                    item.sectionPosition
                                )
                                LoggerBB2.logFlutterPerformanceEvents(
                                    "MethodChannelEvents",
                                    "Screen-$screenName: Received click event for section " + "position: $position, Item position: ${item.itemPosition}"
                                )
                            }

                            DYNAMIC_PAGE_BANNER_CHANGE_METHOD -> {
                                val item = FlutterBannerItem.get(call.arguments)
                                // The tags are set before the callback runs, so anything reading
                                // the view's tags there sees the page that is now showing.
                                sectionRowHolder.flutterView
                                    .setTag(
                                        R.id.section_tag,
                                        section
                                    )
                                sectionRowHolder.flutterView
                                    .setTag(
                                        R.id.section_item_tag_id,
                                        item.sectionItem
                                    )
                                sectionRowHolder.flutterView
                                    .setTag(
                                        R.id.sectionItemPos,
                                        item.itemPosition
                                    )
                                sectionRowHolder.flutterView
                                    .setTag(
                                        R.id.sectionItemPosInPage,
                                        item.sectionPosition
                                    )
                                flutterBannerDisplayedCallback.onBannerDisplayed(
                                    sectionRowHolder.flutterView,
                                    item.sectionItem, section
                                )
                            }

                            // This call is recognised but has no effect, and nothing is sent back
                            // on result.
                            ON_WIDGET_BUILT -> {}
                        }
                    }

                }, null)
            )

            // Whether section images exist decides both the margin size and which sides receive
            // it.
            val bannerOrHeaderOrFooterImage = section.sectionItemBaseMo.hasSectionImageItems()
            val renderer: Renderers? = getRendererBasedOnRenderingId(
                section.renderingId, mSectionData
            )
            // If it is a section image, use our default margin otherwise, we use a very small margin.
            var inMargin = if (bannerOrHeaderOrFooterImage) {
                sectionDefaultMargin
            } else {
                // This fallback only matters when no renderer matches renderingId, because
                // setRendererForSectionAndSectionItem replaces the margin with the renderer's own
                // whenever one exists.
                ctx.getResources().getDimensionPixelSize(R.dimen.margin_6)
            }

            // Section images get left and right margins, other banners only a top margin.
            setRendererForSectionAndSectionItem(
                sectionRowHolder.itemView, renderer, inMargin,
                bannerOrHeaderOrFooterImage, true,
                bannerOrHeaderOrFooterImage, false,
                false, false, false, false, 0,
                false, true, renderSectionBG
            )

            //Set height
            val layoutParams = sectionRowHolder.topView.layoutParams
            // Help rows keep their layout height. Other rows take the store-front height or the
            // widget height, computed from the same renderers.
            if (!isHelp) {
                layoutParams.height =
                    if (isStoreFront) {
                        section.getStoreFrontHeight(
                            ctx, mSectionData.renderers, true,
                            useSectionImages
                        )
                    } else {
                        section.getWidgetHeight(
                            ctx, mSectionData.renderers, true,
                            useSectionImages
                        )
                    }
                // Assigning the params back makes the view request a layout with the new height.
                sectionRowHolder.topView.layoutParams = layoutParams
            }
        }

        /**
         * Looks up renderingId in the section data's renderers; the result is null when there are
         * no renderers.
         */
        private fun getRendererBasedOnRenderingId(
            renderingId: Int, mSectionData: SectionInfoBB2
        ): Renderers? {
            return mSectionData.renderers?.get(renderingId)
        }

        fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
            // attachToRoot is false, so the view is returned detached and takes its layout params
            // from the parent.
            return inflater.inflate(R.layout.bb_flutter_view, parent, false)
        }
    }

    /**
     * itemPosition is mutable because it is renumbered after rotation; sectionPosition stays the
     * row position given at bind time.
     */
    data class FlutterBannerItem(
        val image: String,
        val sectionItem: SectionItem,
        val sectionPosition: Int,
        var itemPosition: Int
    ) {

        /**
         * Builds the map sent to Flutter. The section item is serialized to JSON with Gson,
         * through the New Relic instrumentation wrapper.
         */
        fun get(): HashMap<String, Any> {
            val hashMap = HashMap<String, Any>()
            hashMap[IMAGE] = image
            hashMap[SECTION_ITEM] = GsonInstrumentation.toJson(Gson(), sectionItem)
            hashMap[SECTION_POSITION] = sectionPosition
            hashMap[ITEM_POSITION] = itemPosition
            return hashMap
        }

        companion object {
            private const val IMAGE = "image"
            private const val SECTION_ITEM = "sectionItem"
            private const val SECTION_POSITION = "sectionPosition"
            const val ITEM_POSITION = "itemPosition"

            /**
             * Reverses get(): for example, an image "u", sectionPosition 2 and itemPosition 0
             * decode to the same values with a freshly deserialized SectionItem. A missing key or
             * a value of a different type throws at its cast.
             */
            fun get(data: Any): FlutterBannerItem {
                val hashMap = data as HashMap<String, Any?>
                return FlutterBannerItem(
                    hashMap[IMAGE] as String,
                    GsonInstrumentation.fromJson(
                        Gson(),
                        hashMap[SECTION_ITEM] as String,
                        SectionItem::class.java
                    ),
                    hashMap[SECTION_POSITION] as Int, hashMap[ITEM_POSITION] as Int
                )
            }
        }

    }
}
