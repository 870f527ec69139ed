/*
 * Routes a tapped destination, given as a type plus a slug, to the matching screen.
 * handleDestinationClick stores the section, item and navigation context in the shared singleton,
 * switches on the destination type, builds query parameters or intent extras, and starts an
 * activity through the context last passed to getInstance. A "deep_link" slug that contains a
 * fixed marker is parsed into a new type and slug and passed back through handleDestinationClick.
 * After the switch, the stored context is cast to Activity, finished and cleared, so getInstance
 * must be called again before any launcher here is used.
 */
package com.bralefen.app.v2.sdkdeeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FlatPageHelperBB2;
import com.torsalix.bb2coreModule.common.FragmentCodes;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionUtilBB2;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.homemodule.views.activity.DynamicScreenActivityBB2;
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2;
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2;
import com.torsalix.productmodule.smartBasket.activity.SmartBasketDyfRecommendedListActivityBB2;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SectionItemClickHandlerBB2 {
    /**
     * Created lazily by getInstance and then shared by all callers, so the fields below hold
     * whatever the last call left in them.
     */
    private static volatile SectionItemClickHandlerBB2 instance;
    /**
     * Every launch uses this context; several paths cast it to Activity, so it must be an
     * Activity. It is overwritten by each getInstance call and set to null when
     * handleDestinationClick ends.
     */
    private Context context;
    @Nullable
    private JavelinSection sectionBB2;
    @Nullable
    private SectionItem sectionItemBB2;
    /**
     * The deep_link branch reads this field, not the parameter, as the referrer; both hold the
     * same value there because handleDestinationClick assigns it first.
     */
    private String navigationContext;
    /**
     * For these slugs the dynamic screen opens without the "showBackButton" extra; every other
     * slug gets it set to true.
     */
    private static List<String> screensWithNavDrawer = Arrays.asList(
            "bb-speciality-category-listing",
            "express-delivery",
            "offers-landing-page");

    /**
     * The context is rebound on every call, even when the instance already exists, so the most
     * recent caller's context is the one used.
     */
    public static SectionItemClickHandlerBB2 getInstance(Context context){
        if (instance == null){
            instance = new SectionItemClickHandlerBB2();
        }
        instance.context = context;
        return instance;
    }

    /**
     * Tries sources in a fixed order and returns the first non-empty one: the section title when
     * this item is the section's "more" item, then the item title, the image name, the
     * description, and finally the slug value. With checkImage false, the image and slug steps are
     * skipped. Example with checkImage true and no title: image "banner_01.png" gives "banner_01",
     * because the regex removes a dot and the word characters after it.
     */
    private String getSectionItemName(boolean checkImage){
        if (sectionItemBB2 == null)
            return "";
        else if (sectionBB2 != null && sectionBB2.getMoreSectionItem() == sectionItemBB2
                && sectionBB2.getTitle() != null && !TextUtils.isEmpty(sectionBB2.getTitle()))
            return sectionBB2.getTitle();
        else if (sectionItemBB2.getTitle() != null && !TextUtils.isEmpty(sectionItemBB2.getTitle()))
            return sectionItemBB2.getTitle();
        else if (checkImage && sectionItemBB2.hasImage() && !TextUtils.isEmpty(sectionItemBB2.getImageName()))
            return sectionItemBB2.getImageName().replaceAll("[.]\\w+", "");
        else if (sectionItemBB2.getDescription() != null && !TextUtils.isEmpty(sectionItemBB2.getDescription()))
            return sectionItemBB2.getDescription();
        else if (checkImage && sectionItemBB2.getDestination()!= null
                && !TextUtils.isEmpty(sectionItemBB2.getDestination().getDestinationSlug())
                && sectionItemBB2.getDestination().getDestinationSlug().contains("&slug=")){
            String destinationSlug = sectionItemBB2.getDestination().getDestinationSlug();
            // The 6 is the length of "&slug=". Example: "type=pc&slug=fruits&sid=3" becomes
            // "fruits&sid=3" here, and then "fruits" after the cut at the next "&".
            destinationSlug = destinationSlug.substring(destinationSlug.indexOf("&slug=") + 6);
            if (destinationSlug.contains("&")){
                destinationSlug = destinationSlug.substring(0, destinationSlug.indexOf("&"));
            }
            if (!TextUtils.isEmpty(destinationSlug)){
                return destinationSlug;
            }
        } else
            return "";
        // Reached when the slug branch ran but nothing was left after "&slug=", e.g.
        // "type=pc&slug=&x=1".
        return "";
    }

    /**
     * Builds the two parameters directly instead of parsing the slug. The slug must not be null
     * because trim() is called on it.
     */
    private void launchComboProductList(DestinationInfo destination,String navigationContext){
        ArrayList<NameValuePair> queryParams = new ArrayList<>();
        queryParams.add(new NameValuePair("type",destination.getDestinationType()));
        queryParams.add(new NameValuePair("slug",destination.getDestinationSlug().trim()));
        launchProductList(queryParams,navigationContext,destination.getDestinationType());
    }

    /**
     * Hands the slug to BBUtilsBB2.getQueryParams to be split into name-value pairs, and passes
     * the destination type on as the channel slug.
     */
    private void launchProductList(DestinationInfo destination,String navigationContext){
        ArrayList<NameValuePair> queryParams = BBUtilsBB2.getQueryParams(destination.getDestinationSlug());
        launchProductList(queryParams,navigationContext,destination.getDestinationType());
    }

    /**
     * The three fields are set first because launchProductList reads sectionBB2 and sectionItemBB2
     * through getSectionItemName and SectionUtilBB2. An unknown type launches nothing but still
     * reaches the finish step at the end.
     */
    public void handleDestinationClick(DestinationInfo destination, JavelinSection section, SectionItem sectionItemBB2, String navigationContext, int adId, Intent intent, Uri uri){
        this.sectionBB2 = section;
        this.sectionItemBB2 = sectionItemBB2;
        this.navigationContext = navigationContext;
        LoggerBB2.d("inside","handler destination info "+ destination.getDestinationType()+" slug "+ destination.getDestinationSlug());
        // A switch on a String throws NullPointerException when the type is null, before any field
        // is used for a launch.
        switch (destination.getDestinationType()){

            case "combo_list":
                launchComboProductList(destination,navigationContext);
                break;

            case "sale" :
            case "product_list":
                launchProductList(destination,navigationContext);
                break;

            // Searches always use type "ps" with the trimmed slug and no channel slug; an empty
            // slug does nothing.
            case "search":
                if (!TextUtils.isEmpty(destination.getDestinationSlug())) {
                    ArrayList<NameValuePair> queryParams = new ArrayList<>();
                    queryParams.add(new NameValuePair("type","ps"));
                    queryParams.add(new NameValuePair("slug",destination.getDestinationSlug().trim()));
                    launchProductList(queryParams,navigationContext,null);
                }
                break;

            case "product_detail":
                // launch product detail
                if (!TextUtils.isEmpty(destination.getDestinationSlug())) {
                    // Only the SKU is passed; the EAN, URI and slug-info extras are null and the
                    // ad id is 0.
                    launchProductDetailActivity(destination.getDestinationSlug(), null, null ,null ,0);
                }
                break;

            case "product_category":
                //launch product listing
                if (!TextUtils.isEmpty(destination.getDestinationSlug())) {
                    ArrayList<NameValuePair> queryParams = new ArrayList<>();
                    // Category listings use type "pc". Unlike search and combo, the slug is passed
                    // untrimmed.
                    queryParams.add(new NameValuePair("type","pc"));
                    queryParams.add(new NameValuePair("slug",destination.getDestinationSlug()));
                    launchProductList(queryParams, navigationContext, null);
                }
                break;

            case "flat_page":
                // open Flat page
                if (!TextUtils.isEmpty(destination.getDestinationSlug())) {
                    try {
                        // get the title
                        String title = null;
                        if (sectionItemBB2!= null && sectionItemBB2.getTitle() != null){
                            title = sectionItemBB2.getTitle();
                        }
                        // The page URL comes from the uri argument's "url" parameter; the slug
                        // only gates this branch. A null uri throws inside the try and is
                        // swallowed, so nothing opens.
                        String flatPageUrl = uri.getQueryParameter("url");
                        if (!TextUtils.isEmpty(flatPageUrl)) {
                            // A URL that fails to decode or parse throws, and the catch below
                            // swallows it, leaving the page unopened.
                            String decodedFlatPageUrl = URLDecoder.decode(flatPageUrl, "UTF-8");
                            String flatPageHost = new URL(decodedFlatPageUrl).getHost();
                            if (flatPageHost != null) {
                                // Lowercasing with Locale.ROOT makes the suffix test independent
                                // of letter case and of the device locale.
                                flatPageHost = flatPageHost.toLowerCase(Locale.ROOT);
                            }
                            // Only hosts ending in one of two fixed suffixes open. Each suffix
                            // starts with a dot, so a bare domain with no subdomain in front does
                            // not match.
                            if (flatPageHost != null && (flatPageHost.endsWith(".torsalix.com") || flatPageHost.endsWith(".bbdaily.com"))) {
                                FlatPageHelperBB2.openFlatPage((Activity) context, decodedFlatPageUrl, title, adId);
                            }
                        }
                    } catch (Exception e) {
                        // the flat page is not opened
                    }
                }
                break;

            case "dynamic_page":
                if (!TextUtils.isEmpty(destination.getDestinationSlug())) {
                    Intent dynamicPageIntent;
                    // Both branches open the same activity; the only difference is the back-button
                    // extra.
                    if (screensWithNavDrawer.contains(destination.getDestinationSlug())) {
                        dynamicPageIntent = new Intent(context, DynamicScreenActivityBB2.class);
                    } else {
                        dynamicPageIntent = new Intent(context, DynamicScreenActivityBB2.class);
                        dynamicPageIntent.putExtra("showBackButton", true);
                    }
                    dynamicPageIntent.putExtra("fragmentCode", FragmentCodes.START_DYNAMIC_SCREEN);
                    dynamicPageIntent.putExtra("screen", destination.getDestinationSlug());
                    dynamicPageIntent.putExtra("referrer", navigationContext);
                    context.startActivity(dynamicPageIntent);
                }
                break;

            case "deep_link":
                    // open the deeplink
                try {
                    if (!TextUtils.isEmpty(destination.getDestinationSlug())) {
                        // Slugs containing the marker are re-read as in-app links: the URI host
                        // becomes the new type and its query becomes the new slug. For example,
                        // host product_list with query "type=pc&slug=fruits" re-enters as type
                        // product_list and is split into parameters by launchProductList.
                        if (destination.getDestinationSlug().contains("bigbasket")){
                            Uri deepLinkUri;
                            // Links containing "flat_page" are parsed unchanged, and the flat_page
                            // branch then reads its "url" parameter from this uri. Other links
                            // first have the marker's first occurrence replaced.
                            if (destination.getDestinationSlug().contains("flat_page")){
                                deepLinkUri = Uri.parse(destination.getDestinationSlug());
                            } else{
                                deepLinkUri = Uri.parse(destination.getDestinationSlug().replaceFirst("bigbasket", "bbdaily"));
                            }
                            DestinationInfo destinationInfo = new DestinationInfo();
                            destinationInfo.setDestinationSlug(deepLinkUri.getQuery());
                            destinationInfo.setDestinationType(deepLinkUri.getHost());
                            // The nested call finishes the activity and nulls the context, so the
                            // finish step of this outer call is skipped.
                            handleDestinationClick(destinationInfo, section, sectionItemBB2, navigationContext, adId, intent, deepLinkUri);
                        } else{
                            // All other links go through the dispatcher intent, with adId sent as
                            // "product_position". If no activity can take the intent, the catch
                            // below swallows it.
                            Intent deeplinkIntent = BBUtilsBB2.getDeepLinkDispatcherIntent(Uri.parse(destination.getDestinationSlug()));
                            deeplinkIntent.putExtra("referrer", this.navigationContext);
                            deeplinkIntent.putExtra("product_position", adId);
                            context.startActivity(deeplinkIntent);
                        }
                    }
                } catch (ActivityNotFoundException ex) {
                    // no activity can handle the deeplink
                }
                break;

            // The slug is passed even when empty; launchProductGroupActivity then omits the extra.
            case "product_group":
                //launch product group activity
                launchProductGroupActivity(destination.getDestinationSlug(), navigationContext);
                break;
        }
        // The context must be an Activity for this cast. Nulling the field drops the reference
        // until the next getInstance.
        if (context != null) {
            ((Activity) context).finish();
            context = null;
        }
    }

    /**
     * Uses the current context, so it must run before handleDestinationClick clears it. Null
     * arguments are stored as null extras.
     */
    public void launchProductDetailActivity(String skuId, String eanCode, String deeplinkUri, String sectionSku, int adId) {
        Intent intent = new Intent(context, ProductDetailActivityBB2.class);
        intent.putExtra("sku_id", skuId);
        intent.putExtra("ean_code", eanCode);
        intent.putExtra("deepLinkUri", deeplinkUri);
        intent.putExtra("slug_info", sectionSku);
        intent.putExtra("ad_id",adId);
        context.startActivity(intent);
    }

    /**
     * CLEAR_TOP brings an existing instance of that activity to the top. The result arrives in the
     * launching activity under a fixed request code.
     */
    public void launchProductGroupActivity(@Nullable String destSlug, @Nullable String referrer) {
        Intent intent = new Intent(context, SmartBasketDyfRecommendedListActivityBB2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(destSlug))
            intent.putExtra("dest_slug", destSlug);
        ((Activity) context).startActivityForResult(intent, 1335);
    }

    /**
     * Fills the section name from SectionUtilBB2 and the item name with checkImage false, so only
     * titles and the description can supply it.
     */
    private void launchProductList(ArrayList<NameValuePair> queryParams, String navigationContext, String destinationType){
        launchProductList(queryParams, SectionUtilBB2.getSectionName(sectionBB2),getSectionItemName(false),navigationContext, null, destinationType, null);
    }

    /**
     * Launches nothing when queryParams is null or empty. The intent is built from queryParams,
     * categoryIds, the sub-section name and the channel slug.
     */
    public void launchProductList(ArrayList<NameValuePair> queryParams, @Nullable String sectionname, @Nullable String subSectionName, @Nullable String referrerName, String sectionPosition, @Nullable String channelSlug, String categoryIds) {
        String sub_section = null;
        if (queryParams != null && queryParams.size() > 0) {
            if (subSectionName != null)
                sub_section = subSectionName;
            context.startActivity(ProductListActivityBB2.getProductListIntent(context, false, queryParams, categoryIds, null, sub_section, channelSlug));
        }
    }
}
