package com.torsalix.bb2coreModule.commonsectionview.section.interfaces;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionUtilBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.AnalyticsAttr;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;

/**
 * A tap on a section item (or a section's "view all"): the tap becomes the referrer context of the
 * next screen view, and the destination is handed to the app's deep link dispatcher
 * (section_item_click), which opens the screen.
 */
public class OnSectionItemClickListenerBB2<T extends AppOperationAwareBB2> implements View.OnClickListener {

    public static final int SECTION_ITEM_CLICK_REQUEST = 1335;

    protected final T appOperationAware;
    @Nullable
    protected JavelinSection sectionBB2;
    @Nullable
    protected SectionItem sectionItemBB2;
    @Nullable
    protected String screenName;
    @Nullable
    protected AnalyticsAttr analyticsAttr;

    public OnSectionItemClickListenerBB2(T appOperationAware) {
        this.appOperationAware = appOperationAware;
    }

    public OnSectionItemClickListenerBB2(T appOperationAware, @Nullable JavelinSection sectionBB2,
                                         @Nullable SectionItem sectionItemBB2, @Nullable String screenName) {
        this(appOperationAware, sectionBB2, sectionItemBB2, screenName, null);
    }

    public OnSectionItemClickListenerBB2(T appOperationAware, @Nullable JavelinSection sectionBB2,
                                         @Nullable SectionItem sectionItemBB2, @Nullable String screenName,
                                         @Nullable AnalyticsAttr analyticsAttr) {
        this.appOperationAware = appOperationAware;
        this.sectionBB2 = sectionBB2;
        this.sectionItemBB2 = sectionItemBB2;
        this.screenName = screenName;
        this.analyticsAttr = analyticsAttr;
    }

    /**
     * The item's position and its section's position in the page are read from the view's tags.
     */
    @Override
    public void onClick(View view) {
        if (sectionItemBB2 == null || sectionItemBB2.getDestination() == null) {
            return;
        }
        int itemPosition = tagAsInt(view, R.id.sectionItemPos);
        int sectionPosition = tagAsInt(view, R.id.sectionItemPosInPage);
        handleDestinationClick(sectionItemBB2.getDestination(), screenName, sectionPosition,
                clickContext(itemPosition, sectionPosition, getSectionItemName()));
    }

    /**
     * A tap on a banner that Flutter draws; it gives the positions itself.
     */
    public void onFlutterSliderClick(int itemPosition, int sectionPosition) {
        if (sectionItemBB2 == null || sectionItemBB2.getDestination() == null) {
            return;
        }
        handleDestinationClick(sectionItemBB2.getDestination(), screenName, sectionPosition,
                clickContext(itemPosition, sectionPosition, getSectionItemName()));
    }

    /**
     * A "view all" tap: the section's title names it.
     */
    public void handleDestinationClick(DestinationInfo destinationInfo, String referrerScreenName, int position,
                                       boolean isViewAll, String sectionTitle, String screenPosition) {
        ScreenContext.Builder builder = currentScreenBuilder().screenInPageContext(sectionTitle);
        if (isViewAll) {
            builder.sectionItemName("View All");
        }
        handleDestinationClick(destinationInfo, referrerScreenName, position, builder.build().toReferrerContext());
    }

    /**
     * A tap with no click context of its own.
     */
    public void handleDestinationClick(DestinationInfo destinationInfo, @Nullable String referrerScreenName, int position) {
        handleDestinationClick(destinationInfo, referrerScreenName, position, (ScreenContext) null);
    }

    /**
     * A tap on a deck's category: with useNavigationContext set, the next screen is told the
     * navigation context ("screen.section.category") in place of the screen name; the section and
     * item titles are already in the referrer context.
     */
    public void handleDestinationClick(DestinationInfo destinationInfo, String referrerScreenName, int position,
                                       @Nullable ScreenContext referrerContext, boolean useNavigationContext,
                                       String navigationContext, String sectionTitle, String sectionItemTitle) {
        handleDestinationClick(destinationInfo,
                useNavigationContext && !TextUtils.isEmpty(navigationContext) ? navigationContext : referrerScreenName,
                position, referrerContext);
    }

    public void handleDestinationClick(DestinationInfo destinationInfo, String referrerScreenName, int position,
                                       @Nullable ScreenContext referrerContext) {
        if (destinationInfo == null || TextUtils.isEmpty(destinationInfo.getDestinationType())) {
            return;
        }
        if (referrerContext != null) {
            SP.setReferrerContext(referrerContext);
        }
        Intent intent = BBUtilsBB2.getDeepLinkDispatcherIntent(
                Uri.parse(SdkHelper.INSTANCE.getDeepLinkScheme() + "://section_item_click/"));
        intent.putExtra("destination", destinationInfo);
        intent.putExtra("sections", sectionBB2);
        intent.putExtra("section_item", sectionItemBB2);
        intent.putExtra("navigation", referrerScreenName);
        intent.putExtra("position", position);
        appOperationAware.getCurrentActivity().startActivityForResult(intent, SECTION_ITEM_CLICK_REQUEST);
    }

    /**
     * A listing banner (a sponsored tile inside a product list) that the list handles itself: the
     * tap is written as the referrer context now, its in-page context being the subclass's
     * analytics screen name (else the section's name) and its item name the additional "nc" value
     * when the subclass gives one.
     */
    protected void setSectionReferrerInPageContextForProductListBanners() {
        String inPageContext = getAnalyticsFormattedScreeName();
        if (TextUtils.isEmpty(inPageContext)) {
            inPageContext = SectionUtilBB2.getSectionName(sectionBB2);
        }
        String itemName = getAdditionalNcValue();
        ScreenContext.Builder builder = currentScreenBuilder()
                .screenInPageContext(inPageContext)
                .sectionItemName(TextUtils.isEmpty(itemName) ? getSectionItemName() : itemName);
        if (sectionBB2 != null && sectionBB2.getMeta() != null) {
            builder.setAssetContentProvider(sectionBB2.getMeta().getContentProvider());
        }
        SP.setReferrerContext(builder.build().toReferrerContext());
    }

    /**
     * The screen name a subclass reports its taps under; none here.
     */
    @Nullable
    public String getAnalyticsFormattedScreeName() {
        return null;
    }

    /**
     * An extra "nc" (navigation context) value a subclass adds to its taps; none here.
     */
    @Nullable
    public String getAdditionalNcValue() {
        return null;
    }

    private ScreenContext clickContext(int itemPosition, int sectionPosition, String sectionItemName) {
        ScreenContext.Builder builder = currentScreenBuilder()
                .screenInPageContext(SectionUtilBB2.getSectionName(sectionBB2))
                .sectionItemName(sectionItemName);
        if (sectionPosition >= 0) {
            builder.screenInPagePosition(sectionPosition + 1);
        }
        if (itemPosition >= 0) {
            builder.sectionItemPosition(itemPosition + 1);
        }
        if (sectionBB2 != null && sectionBB2.getMeta() != null) {
            builder.setAssetContentProvider(sectionBB2.getMeta().getContentProvider());
        }
        return builder.build().toReferrerContext();
    }

    private static ScreenContext.Builder currentScreenBuilder() {
        ScreenContext current = SP.getCurrentScreenContext();
        return current != null ? ScreenContext.screenBuilder(current.getAttrs()) : ScreenContext.screenBuilder();
    }

    private String getSectionItemName() {
        if (sectionItemBB2 == null) {
            return null;
        }
        if (!TextUtils.isEmpty(sectionItemBB2.getTitle())) {
            return sectionItemBB2.getTitle();
        }
        return sectionItemBB2.hasImage() ? sectionItemBB2.getImageName().replaceAll("[.]\\w+", "") : null;
    }

    private static int tagAsInt(View view, int key) {
        Object tag = view.getTag(key);
        return tag instanceof Integer ? (Integer) tag : -1;
    }
}
