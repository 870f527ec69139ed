/*
 * Turns product-module user actions (basket changes, product and search listings, filters,
 * scrolling and checkout) into analytics events for two sinks: Snowplow events through BBTracker
 * and AppsFlyer events through AppsFlyerLib. The basket methods read the current and referrer
 * screen contexts kept by SP and build a BasketEventGroup from prices, ad ids and a derived screen
 * context. They name the event from the SKU quantity CartInfoService reports at call time, then
 * also log a MoEngage basket event. Each AppsFlyer method builds a parameter map of city-prefixed
 * SKU ids and INR prices and sends it through trackEventAppsFlyer, which adds a flag and may
 * suffix the event name. The checkout, sort and filter-button methods only delegate to static
 * loggers in other event-group classes.
 */
package com.torsalix.productmodule.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.torsalix.bb2coreModule.analytics.AdditionalEventAttributes;
import com.torsalix.bb2coreModule.analytics.AppsFlyer.AppsflyerContentData;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.SnowplowProductAdditionalInfo;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BaseEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BasketContentEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BasketEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.CheckoutEventGroupBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.MicroInteractionEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ProductInteractionsEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ScrollEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.SearchOrFilterMicroInteractionEventLogger;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.BbStarMembershipInfoBB2;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductInfo;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;
import com.torsalix.productmodule.analytics.moengage.ProductMoengageEventTrackerBB2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the Context given at construction is kept on the instance. Screen, referrer, basket and
 * entry-context state is read from the SP, CartInfoService and BBECManager singletons on every
 * call, so results depend on their state at that moment.
 */
public class BBAnalytics implements Analytics {
    /**
     * Passed to AppsFlyerLib.logEvent and to AppDataDynamicBB2.getInstance in
     * trackDeliveryEtaEvent.
     */
    public Context context;

    public BBAnalytics(Context context) {
        this.context = context;
    }

    @Override
    public void decrementCart(ProductBB2 mProduct, int quantity, int screenItemPosition,
                              ScreenContext screenContextProduct, SnowplowProductAdditionalInfo productAdditionalInfo) {
        // Starts from SP's current screen context. The tracked screen context is derived from it
        // below, and its in-page context is cleared after the event is sent.
        ScreenContext screenContext = SP.getCurrentScreenContext();

        // MRP and selling price arrive as strings and are parsed to floats. A null price leaves
        // that field unset, but a non-numeric string throws out of this method, since no catch
        // surrounds these lines.
        BasketEventGroup.Builder btn = BasketEventGroup.builder();
        if (mProduct.getMrp() != null)
            btn.unitMrp(Float.parseFloat(mProduct.getMrp()));
        if (mProduct.getSellingPrice() != null)
            btn.unitSalePrice(Float.parseFloat(mProduct.getSellingPrice()));

        btn.offer(mProduct.getOffer());

        // A context with no "ScreenSlug" attribute is swapped for one built by
        // ScreenContext.screenBuilder from SP's current attributes. In that case the clearing step
        // at the end acts on the swapped object rather than on the one SP returned.
        if (null == screenContext || null == screenContext.getAttrs() || screenContext.getAttrs().isEmpty() || !screenContext.getAttrs().containsKey("ScreenSlug")) {
            screenContext = ScreenContext.screenBuilder(SP.getCurrentScreenContext().getAttrs()).build();
        }

        // A product that carries recommendation info is tagged with the in-page context
        // "recommendations". That tag takes precedence over any screenContextProduct passed in.
        String pageContext = null;
        if ((mProduct.getAdditionalAttrsBB2() != null) && (mProduct.getAdditionalAttrsBB2().getRecommendationInfo() != null))
            pageContext = "recommendations";

        ScreenContext currentScreenContext;

        if (!TextUtils.isEmpty(pageContext)) {
            currentScreenContext = ScreenContext.screenBuilder(screenContext.getAttrs())
                    .screenInPageContext(pageContext)
                    .build();
        } else {
            // With screenContextProduct given, its in-page context, item name, asset id, asset
            // provider and position-pb are copied, and screenItemPosition comes from the
            // parameter. The in-page position is shifted from zero-based to one-based, so 0
            // becomes 1. Without it, only the base attributes are used, because pageContext is
            // always empty on this branch.
            currentScreenContext = screenContextProduct != null ? ScreenContext.screenBuilder(screenContext.getAttrs()).
                    screenInPageContext(screenContextProduct.getScreenInPageContext()).
                    screenInPagePosition(screenContextProduct.getScreenInPagePosition() + 1).
                    screenItemName(screenContextProduct.getScreenItemName()).
                    setAssetId(screenContextProduct.getAssetId()).
                    setAssetContentProvider(screenContextProduct.getAssetContentProvider()).
                    screenInPagePositionPb(screenContextProduct.getScreenInPagePositionPb()).
                    screenItemPosition(screenItemPosition).
                    build() : ScreenContext.screenBuilder(screenContext.getAttrs()).
                    screenInPageContext(pageContext).build();

        }


        // skuID is set twice with the same value. adID takes the sponsored product-search ad id,
        // while sponsoredadID and citrusAdProvider take the citrus values.
        BaseEventGroup.Builder builder = btn.skuID(mProduct.getSkuId()).screenContext(currentScreenContext.getAttrs()).
                referrerContext(SP.getReferrerContext() != null ? SP.getReferrerContext().getAttrs() : null).
                quantity(quantity).skuID(mProduct.getSkuId()).
                adID(mProduct.getSponsoredProductSearchAdId()).
                sponsoredadID(mProduct.getCitrusProductAdId()).
                citrusAdProvider(mProduct.getCitrusProductAdProvider());

        // A quantity of -1 from CartInfoService for this SKU names the event Basket_Remove. Any
        // other value, including 0 or 2, names it Basket_Decrement.
        if (CartInfoService.getInstance().totalQuantityInBasket(mProduct.getSkuId()) == -1) {
            builder.eventName("Basket_Remove");
        } else
            builder.eventName("Basket_Decrement");

        // The citrus ad id wins over the sponsored ad id. TextUtils.isEmpty treats both null and
        // "" as absent, so an empty citrus id falls through to the sponsored one.
        if (!TextUtils.isEmpty(mProduct.getCitrusProductAdId()))
            btn.citrusadID(mProduct.getCitrusProductAdId());
        else if (!TextUtils.isEmpty(mProduct.getSponsoredAdId()))
            btn.referSponsoredAdID(mProduct.getSponsoredAdId());


        // Same precedence for the ad provider: citrus first, then the sponsored provider, with
        // empty strings skipped.
        if (!TextUtils.isEmpty(mProduct.getCitrusProductAdProvider()))
            btn.citrusAdProvider(mProduct.getCitrusProductAdProvider());
        else if (!TextUtils.isEmpty(mProduct.getSponsoredAdProvider()))
            btn.refererSponsoredAdProvider(mProduct.getSponsoredAdProvider());

        if (productAdditionalInfo != null) {
            // Converts the zero-based listing position to one-based: 0 gives 1 and 4 gives 5. Any
            // negative value is sent as -1.
            int screenListingPosition = (productAdditionalInfo.getScreenListingPosition() >= 0) ? (productAdditionalInfo.getScreenListingPosition() + 1) : -1;
            // The screen type is compared case-insensitively, so "pd" and "PD" both take the
            // referrer branch.
            if (!TextUtils.isEmpty(productAdditionalInfo.getAtbEventScreenType()) && productAdditionalInfo.getAtbEventScreenType().equalsIgnoreCase("PD")) {
                // On the product detail screen the listing position goes to the referrer context
                if (SP.getReferrerContext() != null && SP.getReferrerContext().getAttrs() != null) {
                    // A ReferrerInPagePosition Integer of 3 is sent as 4, and a negative Integer
                    // sets nothing. A missing, null or non-Integer value falls back to the
                    // one-based screenListingPosition computed above.
                    Object inPagePosition = SP.getReferrerContext().getAttrs().get("ReferrerInPagePosition");
                    if (inPagePosition instanceof Integer) {
                        if ((Integer) inPagePosition >= 0) {
                            btn.referrerScreenListingPosition(((Integer) inPagePosition) + 1);
                        }
                    } else {
                        btn.referrerScreenListingPosition(screenListingPosition);
                    }
                } else {
                    btn.referrerScreenListingPosition(screenListingPosition);
                }
            } else {
                btn.screenListingPosition(screenListingPosition);
            }

            btn.additionalInfo2(productAdditionalInfo.getAdditionalInfo2());
        }
        // The event is built only here, after every optional field has been set on btn.
        BBTracker.track(btn.build(), "BasketEventGroup");
        // Clears the in-page context once the event is sent, so it is not carried into a later
        // event that reads the same context.
        screenContext.setScreenInPageContext(null);

        // false marks this as a removal-side event for MoEngage.
        ProductMoengageEventTrackerBB2.logAddOrRemoveFromBasketEvent(mProduct, false);
    }

    @Override
    public void incrementCart(ProductBB2 mProduct, int quantity, int screenItemPosition,
                              ScreenContext screenContextProduct, SnowplowProductAdditionalInfo productAdditionalInfo) {
        // Same flow as decrementCart. The differences are the event name, the citrus ad id set in
        // the main chain, and sponsored fallbacks that check only for null.
        ScreenContext screenContext = SP.getCurrentScreenContext();
        BasketEventGroup.Builder btn = BasketEventGroup.builder();

        // Non-numeric price strings throw here, outside any catch.
        if (mProduct.getMrp() != null)
            btn.unitMrp(Float.parseFloat(mProduct.getMrp()));
        if (mProduct.getSellingPrice() != null)
            btn.unitSalePrice(Float.parseFloat(mProduct.getSellingPrice()));

        btn.offer(mProduct.getOffer());

        // Swaps in a context built from SP's attributes when "ScreenSlug" is absent, as in
        // decrementCart.
        if (null == screenContext || null == screenContext.getAttrs() || screenContext.getAttrs().isEmpty() || !screenContext.getAttrs().containsKey("ScreenSlug")) {
            screenContext = ScreenContext.screenBuilder(SP.getCurrentScreenContext().getAttrs()).build();
        }

        // Recommendation info forces the in-page context "recommendations" and skips
        // screenContextProduct.
        String pageContext = null;
        if ((mProduct.getAdditionalAttrsBB2() != null) && (mProduct.getAdditionalAttrsBB2().getRecommendationInfo() != null))
            pageContext = "recommendations";

        ScreenContext currentScreenContext;

        if (!TextUtils.isEmpty(pageContext)) {
            currentScreenContext = ScreenContext.screenBuilder(screenContext.getAttrs())
                    .screenInPageContext(pageContext)
                    .build();
        } else {
            // Positions become one-based here as well (in-page position 2 is sent as 3), and
            // screenItemPosition is taken from the parameter unchanged.
            currentScreenContext = screenContextProduct != null ? ScreenContext.screenBuilder(screenContext.getAttrs()).
                    screenInPageContext(screenContextProduct.getScreenInPageContext()).
                    screenInPagePosition(screenContextProduct.getScreenInPagePosition() + 1).
                    screenItemName(screenContextProduct.getScreenItemName()).
                    setAssetId(screenContextProduct.getAssetId()).
                    setAssetContentProvider(screenContextProduct.getAssetContentProvider()).
                    screenInPagePositionPb(screenContextProduct.getScreenInPagePositionPb()).
                    screenItemPosition(screenItemPosition).
                    build() : ScreenContext.screenBuilder(screenContext.getAttrs()).
                    screenInPageContext(pageContext).build();

        }


        // A basket quantity of exactly 1 means the first unit was just added, so the event is
        // Basket_Add. Any other value, such as 3, gives Basket_Increment.
        btn.skuID(mProduct.getSkuId())
                .screenContext(currentScreenContext.getAttrs())
                .referrerContext(SP.getReferrerContext() != null ? SP.getReferrerContext().getAttrs() : null)
                .quantity(quantity)
                .skuID(mProduct.getSkuId())
                .adID(mProduct.getSponsoredProductSearchAdId())
                .citrusadID(mProduct.getCitrusProductAdId())
                .sponsoredadID(mProduct.getCitrusProductAdId())
                .citrusAdProvider(mProduct.getCitrusProductAdProvider())
                .eventName(CartInfoService.getInstance().totalQuantityInBasket(mProduct.getSkuId()) == 1
                        ? "Basket_Add"
                        : "Basket_Increment");
        // Unlike decrementCart, only a null sponsored ad id is skipped, so an empty string is
        // still sent as the referrer sponsored id.
        if (!TextUtils.isEmpty(mProduct.getCitrusProductAdId()))
            btn.citrusadID(mProduct.getCitrusProductAdId());
        else if (mProduct.getSponsoredAdId() != null)
            btn.referSponsoredAdID(mProduct.getSponsoredAdId());

        // The provider fallback likewise checks only for null.
        if (!TextUtils.isEmpty(mProduct.getCitrusProductAdProvider()))
            btn.citrusAdProvider(mProduct.getCitrusProductAdProvider());
        else if (mProduct.getSponsoredAdProvider() != null)
            btn.refererSponsoredAdProvider(mProduct.getSponsoredAdProvider());

        // Listing position rules match decrementCart: one-based conversion, -1 for negatives, and
        // the referrer position on "PD" screens.
        if (productAdditionalInfo != null) {
            int screenListingPosition = (productAdditionalInfo.getScreenListingPosition() >= 0) ? (productAdditionalInfo.getScreenListingPosition() + 1) : -1;
            if (!TextUtils.isEmpty(productAdditionalInfo.getAtbEventScreenType()) && productAdditionalInfo.getAtbEventScreenType().equalsIgnoreCase("PD")) {
                // On the product detail screen the listing position goes to the referrer context
                if (SP.getReferrerContext() != null && SP.getReferrerContext().getAttrs() != null) {
                    // An Integer 0 is sent as 1, a negative Integer sets nothing, and a
                    // non-Integer value falls back to screenListingPosition.
                    Object inPagePosition = SP.getReferrerContext().getAttrs().get("ReferrerInPagePosition");
                    if (inPagePosition instanceof Integer) {
                        if ((Integer) inPagePosition >= 0) {
                            btn.referrerScreenListingPosition(((Integer) inPagePosition) + 1);
                        }
                    } else {
                        btn.referrerScreenListingPosition(screenListingPosition);
                    }
                } else {
                    btn.referrerScreenListingPosition(screenListingPosition);
                }
            } else {
                btn.screenListingPosition(screenListingPosition);
            }

            btn.additionalInfo2(productAdditionalInfo.getAdditionalInfo2());
        }
        // The event is sent before the in-page context is cleared on the next line.
        BBTracker.track(btn.build(), "BasketEventGroup");
        screenContext.setScreenInPageContext(null);

        // true marks this as an add-side event for MoEngage.
        ProductMoengageEventTrackerBB2.logAddOrRemoveFromBasketEvent(mProduct, true);
    }

    @Override
    public void logAddToBasketEvent(ProductBB2 product) {
        // A null product sends nothing.
        if (product == null)
            return;

        try {
            // The AppsFlyer add event fires only when the product's cart count is 0, so later
            // increments of the same product send nothing here.
            if (product.getCartCount() == 0) {
                ArrayList<AppsflyerContentData> contentList = new ArrayList<AppsflyerContentData>();
                // A null or non-numeric selling price throws inside the try. The catch reports it
                // to Firebase and no event is sent.
                double productPrice = Double.valueOf(product.getSellingPrice());
                // The content id is the city short name joined directly to the SKU id, with no
                // separator.
                String skuId = BBUtilsBB2.getCityShortName() + product.getSkuId();
                // Quantity is always 1 for this event, both in the content JSON and in
                // af_quantity.
                AppsflyerContentData contentData = new AppsflyerContentData(skuId, 1, productPrice);
                contentList.add(contentData);

                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put(AFInAppEventParameterName.PRICE, productPrice);
                eventValue.put("af_content_type", "product");
                eventValue.put(AFInAppEventParameterName.CONTENT_ID, skuId);
                eventValue.put(AFInAppEventParameterName.CONTENT, AppsflyerContentData.toJsonString(contentList));
                eventValue.put(AFInAppEventParameterName.CURRENCY, "INR");
                eventValue.put("af_quantity", 1);
                // Routed through trackEventAppsFlyer, which may append the entry context to
                // "basket.add".
                trackEventAppsFlyer("basket.add", eventValue);
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    @Override
    public void logAddToBasketEventForSFLAndDYF(ProductBB2 product) {
        // A null product sends nothing to either sink.
        if (product == null)
            return;

        BasketEventGroup.Builder btn = BasketEventGroup.builder();

        // Prices are parsed outside any try, so a non-numeric string throws before either event is
        // sent.
        if (product.getMrp() != null)
            btn.unitMrp(Float.parseFloat(product.getMrp()));
        if (product.getSellingPrice() != null)
            btn.unitSalePrice(Float.parseFloat(product.getSellingPrice()));

        btn.offer(product.getOffer());
        // This local String shadows the context field for the rest of the method. The later
        // AppsFlyer call inside trackEventAppsFlyer still uses the field.
        String context = null;
        // Saved-for-later products get "savedforlater" and DYF products get "dyf". Any other type
        // leaves the in-page context null.
        if (product.getProductType() == ProductBB2.PRODUCT_TYPE.SFL)
            context = "savedforlater";
        else if (product.getProductType() == ProductBB2.PRODUCT_TYPE.DYF)
            context = "dyf";

        ScreenContext screenContext = ScreenContext.screenBuilder(SP.getCurrentScreenContext().getAttrs())
                .screenInPageContext(context).build();
        // Always sent as Basket_Add with quantity 1, whatever the basket holds.
        btn.screenContext(screenContext.getAttrs()).skuID(product.getSkuId()).
                referrerContext(SP.getReferrerContext() != null ? SP.getReferrerContext().getAttrs() : null).
                quantity(1)
                .eventName("Basket_Add");
        BBTracker.track(btn.build(), "BasketEventGroup");

        // Unlike logAddToBasketEvent, there is no cart-count check here, so every call sends an
        // AppsFlyer basket.add.
        try {
            ArrayList<AppsflyerContentData> contentList = new ArrayList<>();
            String sku = BBUtilsBB2.getCityShortName() + product.getSkuId();
            double productPrice = Double.valueOf(product.getSellingPrice());
            AppsflyerContentData contentData = new AppsflyerContentData(sku, 1, productPrice);
            contentList.add(contentData);

            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put(AFInAppEventParameterName.PRICE, productPrice);
            eventValue.put("af_content_type", "product");
            // Rebuilds the same city-prefixed SKU that is already held in sku.
            eventValue.put(AFInAppEventParameterName.CONTENT_ID, BBUtilsBB2.getCityShortName() + product.getSkuId());
            eventValue.put(AFInAppEventParameterName.CONTENT, AppsflyerContentData.toJsonString(contentList));
            eventValue.put(AFInAppEventParameterName.CURRENCY, "INR");
            eventValue.put("af_quantity", 1);
            trackEventAppsFlyer("basket.add", eventValue);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    @Override
    public void logBasketCheckoutClicked(double totalBasketSavings, int totalBasketQuantity, String[] skuList, String reasons, int minCartVal) {
        // Two Snowplow events are sent per click: first the BasketSnowplowEvent with the reasons,
        // then the content event below.
        BasketSnowplowEvent.logBasketCheckoutClicked(reasons);
        // totalBasketSavings is sent as basketValue, reasons also go into additionalInfo2, and the
        // SKU array is sent as given.
        BBTracker.track(BasketContentEventGroup.builder()
                        .eventSubgroup("basket")
                        .basketValue(totalBasketSavings)
                        .count(totalBasketQuantity)
                        .itemList(skuList)
                        .eventName("BasketCheckoutClick")
                        .additionalInfo2(reasons)
                        .minOrderValue(minCartVal)
                        .build(),
                "BasketContentEventGroup");
    }

    @Override
    public void logCheckoutInitiatedEvent(ArrayList<String> mListSkuId, ArrayList<Double> mListSkuPrice, ArrayList<Double> mListQuantity, ArrayList<AppsflyerContentData> afList) {
        // The SKU, price and quantity lists are put into the map whole, as lists rather than
        // single values. afList is serialized to a JSON string.
        try {
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put(AFInAppEventParameterName.PRICE, mListSkuPrice);
            eventValue.put(AFInAppEventParameterName.QUANTITY, mListQuantity);
            eventValue.put("af_content_type", "product");
            eventValue.put(AFInAppEventParameterName.CONTENT_ID, mListSkuId);
            eventValue.put(AFInAppEventParameterName.CONTENT, AppsflyerContentData.toJsonString(afList));
            eventValue.put(AFInAppEventParameterName.CURRENCY, "INR");
            trackEventAppsFlyer("initiated.checkout", eventValue);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    @Override
    public void logFilterEvent(String checkedFilterValue) {
        // "all" in any letter case sends nothing. checkedFilterValue must not be null, since
        // equalsIgnoreCase is called on it.
        if (!checkedFilterValue.equalsIgnoreCase("all"))
            BBTracker.track(FilterEventGroupBB2.builder()
                            .filterByMain(new String[]{checkedFilterValue})
                            .screenContext(SP.getCurrentScreenContext().getAttrs())
                            .eventName("Filter_Applied").build(),
                    "FilterEventGroup");

    }

    @Override
    public void logNotifyMeButtonClicked(String skuId) {
        // A null or empty SKU id sends nothing.
        if (!TextUtils.isEmpty(skuId))
            BBTracker.track(ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .eventName("notifyme_clicked").build(),
                    "ProductInteractionsEventGroup");
    }

    @Override
    public void logProductDetailShownEvent(ProductBB2 product) {
        // A null product sends nothing.
        if (product == null)
            return;

        try {
            ArrayList<AppsflyerContentData> contentList = new ArrayList<AppsflyerContentData>();
            String skuId = BBUtilsBB2.getCityShortName() + product.getSkuId();
            // A null or non-numeric price throws inside the try and is only reported to Firebase.
            double productPrice = Double.parseDouble(product.getSellingPrice());
            // getQuantityInBasket clamps -1 and other negative counts to 0 before they reach the
            // content data.
            int quantity = getQuantityInBasket(product.getSkuId());
            AppsflyerContentData contentData = new AppsflyerContentData(skuId, quantity, productPrice);
            contentList.add(contentData);

            HashMap<String, Object> eventValue = new HashMap<>();
            // PRICE holds the raw selling-price string, while the content JSON holds the parsed
            // double.
            eventValue.put(AFInAppEventParameterName.PRICE, product.getSellingPrice());
            eventValue.put("af_content_type", "product");
            eventValue.put(AFInAppEventParameterName.CONTENT_ID, skuId);
            eventValue.put(AFInAppEventParameterName.CONTENT, AppsflyerContentData.toJsonString(contentList));
            eventValue.put(AFInAppEventParameterName.CURRENCY, "INR");

            trackEventAppsFlyer("pd.shown", eventValue);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    @Override
    public void logProductGroupShownEvent(List<ProductBB2> products) {
        // A null or empty list sends nothing.
        if (products == null || products.isEmpty())
            return;

        try {
            HashMap<String, Object> eventValue = new HashMap<>();
            ArrayList<String> contentList = new ArrayList<>();
            ArrayList<Double> price = new ArrayList<>();

            // Only the first five products are reported: 7 products gives five entries and 3 gives
            // three. Null entries within that range are skipped, so the lists can be shorter.
            int maxRange = 5;
            if (products.size() < 5) {
                maxRange = products.size();
            }
            String shortName = BBUtilsBB2.getCityShortName();
            ArrayList<AppsflyerContentData> afContentList = new ArrayList<>();
            for (int i = 0; i < maxRange; i++) {
                ProductBB2 product = products.get(i);
                // contentList, price and afContentList grow together, so index i refers to the
                // same product in all three.
                if (product != null) {
                    String skuId = shortName + product.getSkuId();
                    contentList.add(skuId);

                    // One unparsable price aborts the whole event through the catch, rather than
                    // skipping just that product.
                    double item = Double.valueOf(product.getSellingPrice());
                    price.add(item);

                    int quantity = getQuantityInBasket(product.getSkuId());
                    AppsflyerContentData contentData = new AppsflyerContentData(skuId, quantity, item);
                    afContentList.add(contentData);
                }
            }

            eventValue.put(AFInAppEventParameterName.PRICE, price);
            eventValue.put("af_content_type", "product");
            eventValue.put(AFInAppEventParameterName.CONTENT_LIST, contentList);
            eventValue.put(AFInAppEventParameterName.CONTENT, AppsflyerContentData.toJsonString(afContentList));
            eventValue.put(AFInAppEventParameterName.CURRENCY, "INR");
            trackEventAppsFlyer("productlist.shown", eventValue);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    @Override
    public void logProductListShownEvent(ProductInfo productInfo) {
        // A null ProductInfo sends nothing.
        if (productInfo == null)
            return;
        try {
            ArrayList<AppsflyerContentData> afContentList = new ArrayList<>();
            ArrayList<Double> afRevenue = new ArrayList<>();
            ArrayList<String> contentList = new ArrayList<>();
            String shortName = BBUtilsBB2.getCityShortName();

            int maxRange = 5;
            // When getProducts() is null, maxRange stays at 5 and the first get throws. The catch
            // logs it and no event is sent.
            if (productInfo.getProducts() != null && (productInfo.getProducts().size() < 5)) {
                maxRange = productInfo.getProducts().size();
            }

            // Takes at most the first five products and skips null entries, keeping the three
            // lists parallel.
            for (int index = 0; index < maxRange; index++) {
                ProductBB2 product = productInfo.getProducts().get(index);
                if (product != null) {
                    String skuId = shortName + product.getSkuId();
                    contentList.add(skuId);

                    double revenue = Double.valueOf(product.getSellingPrice());
                    afRevenue.add(revenue);

                    int quantity = getQuantityInBasket(product.getSkuId());
                    AppsflyerContentData contentData = new AppsflyerContentData(skuId, quantity, revenue);
                    afContentList.add(contentData);
                }
            }

            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put(AFInAppEventParameterName.CONTENT_LIST, contentList);
            eventValue.put("af_content_type", "product");
            eventValue.put(AFInAppEventParameterName.PRICE, afRevenue);
            eventValue.put(AFInAppEventParameterName.CONTENT, AppsflyerContentData.toJsonString(afContentList));
            eventValue.put(AFInAppEventParameterName.CURRENCY, "INR");
            // Sent under the same event name as logProductGroupShownEvent.
            trackEventAppsFlyer("productlist.shown", eventValue);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    @Override
    public void logScrollEvent(int pageNumber) {
        // pageNumber is passed through unchanged.
        BBTracker.track(ScrollEventGroup.builder()
                        .screenContext(SP.getCurrentScreenContext().getAttrs())
                        .eventName("Scroll_Happened")
                        .pageNumber(pageNumber)
                        .build(),
                "ScrollEventGroup");
    }

    @Override
    public void logSearchEvent(String query, String searchType) {
        // No event is sent. The call only sets SP's referrer in-page context, so the next screen's
        // events carry it as their referrer.
        SP.setReferrerInPageContext("topnav");

        // A search type of "voice", in any letter case, overrides "topnav" with "voicesearch".
        if (!TextUtils.isEmpty(searchType) && searchType.equalsIgnoreCase("voice"))
            SP.setReferrerInPageContext("voicesearch");
    }

    @Override
    public void trackEventAppsFlyer(String eventName) {
        try {
            // The only parameter sent is the is_bb2_enabled flag.
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("is_bb2_enabled", BBUtilsBB2.isBB2FLowEnabled(AppContextInfo.getInstance().getAppContext()));
            String entryContext = BBECManager.getInstance().getEntryContext();
            // For users who are not B2C members, a non-empty entry context is appended to the
            // name. For example, "basket.add" with entry context "ec" becomes "basket.add_ec".
            if (!BBECManager.getInstance().isB2cMember() && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(entryContext)) {
                eventName = eventName + "_" + entryContext;
            }
            LoggerBB2.d("Appsflyer,", "Event-Name= " + eventName + " Data " + eventValue);
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);

        } catch (Exception e) {
            // Failures are only printed to the stack trace, not sent to Firebase as in the
            // callers' catch blocks.
            e.printStackTrace();
        }
    }

    @Override
    public void trackEventAppsFlyer(String eventName, HashMap<String, Object> eventValue) {
        try {
            // A null map is replaced by a new one. A non-null map belongs to the caller and gets
            // the is_bb2_enabled entry added to it.
            if (eventValue == null) {
                eventValue = new HashMap<>();
            }
            eventValue.put("is_bb2_enabled", BBUtilsBB2.isBB2FLowEnabled(AppContextInfo.getInstance().getAppContext()));
            String entryContext = BBECManager.getInstance().getEntryContext();
            // Applies the same entry-context suffix rule as the single-argument overload.
            if (!BBECManager.getInstance().isB2cMember() && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(entryContext)) {
                eventName = eventName + "_" + entryContext;
            }
            LoggerBB2.d("Appsflyer,", "Event-Name= " + eventName + " Data " + eventValue);
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trackEventAppsFlyer(String eventName, String eventValue, Map<String, String> eventValueMap) {
        try {

            // A null or empty map sends nothing, even when eventValue is set.
            if (eventValueMap != null && eventValueMap.size() > 0) {
                HashMap<String, Object> map = new HashMap<>();
                // The string entries are copied into an Object-valued map. eventValue is then
                // stored as both REVENUE and PRICE, overwriting any entries the caller gave under
                // those keys.
                map.putAll(eventValueMap);
                map.put(AFInAppEventParameterName.REVENUE, eventValue);
                map.put(AFInAppEventParameterName.PRICE, eventValue);

                // Delegates to the map overload, which adds the flag and applies the entry-context
                // suffix.
                trackEventAppsFlyer(eventName, map);

                Bundle fbBundle = new Bundle();
                for (Map.Entry<String, String> entry : eventValueMap.entrySet()) {
                    fbBundle.putString(entry.getKey(), entry.getValue());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logChangeAddressEvent(int screenItemPosition, int addressType) {
        // The three checkout methods below forward their arguments unchanged to
        // CheckoutEventGroupBB2's static loggers.
        CheckoutEventGroupBB2.logChangeAddressEvent(screenItemPosition, addressType);
    }

    @Override
    public void logCheckOutErrorsEvent(@NonNull Context context, String errorMessage, String additionalInfo2) {
        CheckoutEventGroupBB2.logCheckOutErrorsEvent(context, errorMessage, additionalInfo2);
    }

    @Override
    public void logCheckoutAddAddress() {
        CheckoutEventGroupBB2.logCheckoutAddAddress();
    }

    @Override
    public void logProductListEvent(String eventName, Map<String, String> map) {
    }

    @Override
    public void logSearchResultShownEvent(String searchTerm, String hint, ProductInfo productInfo) {
        // A null ProductInfo sends nothing.
        if (productInfo == null)
            return;

        try {
            ArrayList<String> contentList = new ArrayList<>();

            int maxRange = 5;
            // A null product list leaves maxRange at 5, so the first get throws and the catch logs
            // it.
            if (productInfo.getProducts() != null && (productInfo.getProducts().size() < 5))
                maxRange = productInfo.getProducts().size();

            String shortname = BBUtilsBB2.getCityShortName();

            // Collects up to five city-prefixed SKU ids, skipping null products. No prices or
            // quantities are sent for this event.
            for (int i = 0; i < maxRange; i++) {
                ProductBB2 product = productInfo.getProducts().get(i);
                if (product != null) {
                    String skuId = shortname + product.getSkuId();
                    contentList.add(skuId);
                }
            }

            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_content_type", "product");
            // When the search term is null or empty, the hint is reported as the search string.
            eventValue.put(AFInAppEventParameterName.SEARCH_STRING, TextUtils.isEmpty(searchTerm) ? hint : searchTerm);
            eventValue.put(AFInAppEventParameterName.CONTENT_ID, contentList);
            trackEventAppsFlyer("searchresult.shown", eventValue);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    @Override
    public void logSortButtonClicked() {
        // The five sort and filter button methods forward to
        // SearchOrFilterMicroInteractionEventLogger unchanged.
        SearchOrFilterMicroInteractionEventLogger.logSortButtonClicked();
    }

    @Override
    public void logSortExitButtonClicked(boolean isAppliedSome) {
        SearchOrFilterMicroInteractionEventLogger.logSortExitButtonClicked(isAppliedSome);
    }

    @Override
    public void logFilterButtonClicked() {
        SearchOrFilterMicroInteractionEventLogger.logFilterButtonClicked();
    }

    @Override
    public void logFilterClearAllButtonClicked() {
        SearchOrFilterMicroInteractionEventLogger.logFilterClearAllButtonClicked();
    }

    @Override
    public void logFilterExitButtonClicked(boolean isAppliedSome) {
        SearchOrFilterMicroInteractionEventLogger.logFilterExitButtonClicked(isAppliedSome);
    }

    @Override
    public void trackDeliveryEtaEvent() {
        // Reads membership info and slot data from the app-wide dynamic data tied to the held
        // context.
        AppDataDynamicBB2 appData = AppDataDynamicBB2.getInstance(context);
        BbStarMembershipInfoBB2 bbStarMembershipInfo = appData.getBbStarMembershipInfo();
        // Without membership info, no ETA event is sent at all, even when slots exist.
        if (bbStarMembershipInfo == null) {
            return;
        }
        String bbStarShortstory = null;
        // The "Only for bbStar" label is set only when the user is a member and a slot is
        // available. Otherwise it is passed as null.
        if (bbStarMembershipInfo.isBbStarMember() && bbStarMembershipInfo.isSlotAvailable())
            bbStarShortstory = "Only for bbStar";
        // Only the first slot's long ETA is reported. A null or empty slot list sends nothing.
        if (appData.getNextAvailableSlotList() != null && !appData.getNextAvailableSlotList().isEmpty()) {
            MicroInteractionEventGroup.basketETAshownEvent(appData.getNextAvailableSlotList().get(0).getLongEta(),
                    "CheckoutClick",
                    "basket",
                    "co.basket",
                    bbStarShortstory);
        }
    }

    @Override
    public void setCart(ProductBB2 mProduct, int quantity, int screenItemPosition,
                        ScreenContext screenContextProduct, SnowplowProductAdditionalInfo productAdditionalInfo) {
        // Like incrementCart, except that the in-page context also comes from SP, there is no
        // listing position or additionalInfo2, and the event is only Basket_Add or Basket_Remove.
        ScreenContext screenContext = SP.getCurrentScreenContext();
        BasketEventGroup.Builder btn = BasketEventGroup.builder();

        if (mProduct.getMrp() != null)
            btn.unitMrp(Float.parseFloat(mProduct.getMrp()));

        if (mProduct.getSellingPrice() != null)
            btn.unitSalePrice(Float.parseFloat(mProduct.getSellingPrice()));

        btn.offer(mProduct.getOffer());

        // Swaps in a context built from SP's attributes when "ScreenSlug" is absent.
        if (null == screenContext || null == screenContext.getAttrs() || screenContext.getAttrs().isEmpty() || !screenContext.getAttrs().containsKey("ScreenSlug")) {
            screenContext = ScreenContext.screenBuilder(SP.getCurrentScreenContext().getAttrs()).build();
        }

        String inPageContext = null;
        // Reads SP's current in-page context directly, not the possibly swapped screenContext. A
        // non-empty value takes precedence over screenContextProduct.
        if (!TextUtils.isEmpty(SP.getCurrentScreenContext().getScreenInPageContext()))
            inPageContext = SP.getCurrentScreenContext().getScreenInPageContext();

        // Recommendation info overrides even the in-page context read from SP.
        if ((mProduct.getAdditionalAttrsBB2() != null) && (mProduct.getAdditionalAttrsBB2().getRecommendationInfo() != null))
            inPageContext = "recommendations";

        ScreenContext currentScreenContext;

        if (!TextUtils.isEmpty(inPageContext)) {
            currentScreenContext = ScreenContext.screenBuilder(screenContext.getAttrs())
                    .screenInPageContext(inPageContext)
                    .build();
        } else {

            // Reached only when neither SP nor recommendation info supplies an in-page context.
            // In-page position 0 is sent as 1.
            currentScreenContext = screenContextProduct != null ? ScreenContext.screenBuilder(screenContext.getAttrs()).
                    screenInPageContext(screenContextProduct.getScreenInPageContext()).
                    screenInPagePosition(screenContextProduct.getScreenInPagePosition() + 1).
                    screenItemName(screenContextProduct.getScreenItemName()).
                    setAssetId(screenContextProduct.getAssetId()).
                    setAssetContentProvider(screenContextProduct.getAssetContentProvider()).
                    screenInPagePositionPb(screenContextProduct.getScreenInPagePositionPb()).
                    screenItemPosition(screenItemPosition).
                    build() : ScreenContext.screenBuilder(screenContext.getAttrs()).
                    screenInPageContext(inPageContext).
                    build();
        }

        // These checks are for null only, so an empty citrus id still wins over a sponsored id.
        if (mProduct.getCitrusProductAdId() != null)
            btn.citrusadID(mProduct.getCitrusProductAdId());
        else if (mProduct.getSponsoredAdId() != null)
            btn.referSponsoredAdID(mProduct.getSponsoredAdId());

        if (mProduct.getCitrusProductAdProvider() != null)
            btn.citrusAdProvider(mProduct.getCitrusProductAdProvider());
        else if (mProduct.getSponsoredAdProvider() != null)
            btn.refererSponsoredAdProvider(mProduct.getSponsoredAdProvider());


        // A basket quantity of -1 gives Basket_Remove. Any other value, including 0, gives
        // Basket_Add.
        BBTracker.track(btn.skuID(mProduct.getSkuId())
                        .screenContext(currentScreenContext.getAttrs())
                        .referrerContext(SP.getReferrerContext() != null ? SP.getReferrerContext().getAttrs() : null)
                        .quantity(quantity).skuID(mProduct.getSkuId())
                        .adID(mProduct.getSponsoredProductSearchAdId())
                        .eventName(CartInfoService.getInstance().totalQuantityInBasket(mProduct.getSkuId()) == -1
                                ? "Basket_Remove"
                                : "Basket_Add")
                        .build(),
                "BasketEventGroup");
        // Clears the in-page context once the event is sent.
        screenContext.setScreenInPageContext(null);

        // CartInfoService is queried again here. The MoEngage event is flagged as an add unless
        // the quantity is -1, mirroring the Snowplow event name.
        ProductMoengageEventTrackerBB2.logAddOrRemoveFromBasketEvent(mProduct,
                CartInfoService.getInstance().totalQuantityInBasket(mProduct.getSkuId()) != -1);

    }

    @Override
    public void trackCurrentScreenViewEvent(ScreenContext currentScreenContext, String screenName, AdditionalEventAttributes additionalEventAttributes, boolean b) {
    }

    private void logBasketEvent(String eventName, ProductBB2 product, String productPosition) {
    }

    private int getQuantityInBasket(String id) {
        // A null or empty id counts as 0 without querying the cart.
        if (TextUtils.isEmpty(id))
            return 0;

        // Negative counts such as -1 become 0, so 3 stays 3 and -1 becomes 0.
        int quantity = CartInfoService.getInstance().totalQuantityInBasket(id);
        return quantity > 0 ? quantity : 0;
    }
}
