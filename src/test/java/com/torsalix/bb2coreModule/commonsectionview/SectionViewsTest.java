/*
 * Renders sections of a page built by PageBuilderViewModelTest into a real Robolectric activity
 * and checks what they draw and what their taps and impressions produce. setUp loads the
 * fresh-deals page and registers the image library's content provider. It then starts a host
 * activity whose content is a vertical LinearLayout. render adds a view to that layout, measures
 * and lays it out at 1080 by 1920 and drains the main looper so that adapters bind.
 * nextDestination reads the next activity started for a result and returns the destination carried
 * in its intent. The first section is used as the banner, the second as the carousel.
 */
package com.torsalix.bb2coreModule.commonsectionview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.commonsectionview.section.BannerViewHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.CarouselViewMoreViewHolderBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.CoreDynamicSectionViewBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.NonProductCarouselAdapterBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.slider.SliderLayout;
import com.torsalix.bb2coreModule.commonsectionview.section.visibilityTracker.ViewTrackingInfo;
import com.torsalix.bb2coreModule.commonsectionview.section.visibilityTracker.ViewVisibilityTracker;
import com.torsalix.bb2coreModule.javelin.PageBuilderViewModelTest;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The common section views draw a loaded dynamic page's sections: the banner as a slider of its
 * items, the carousel as a list with a "view all" tile. A tap hands the item's destination to the
 * app's deep link dispatcher and leaves the tap as the referrer of the next screen; a banner on
 * screen is reported for its impression with its section and item.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionViewsTest {

    /**
     * An AppCompat theme is set before super.onCreate, since the theme must be in place before the
     * activity's views are created.
     */
    public static class Host extends BaseActivityBB2 {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    private Host host;
    /**
     * Reloaded in every setUp, so the changes some tests make to its sections start from the
     * loaded page each time.
     */
    private SectionInfoBB2 sectionInfo;
    private LinearLayout page;

    @Before
    public void setUp() throws Exception {
        sectionInfo = PageBuilderViewModelTest.load(PageBuilderViewModelTest.startAndBuildViewModel(), "fresh-deals")
                .getScreens().get(0).getSectionInfo();
        // the provider that gives Picasso its context (declared in the manifest)
        Robolectric.setupContentProvider(PicassoProvider.class, "com.bralefen.app.com.squareup.picasso");
        // setup() takes the activity through create, start and resume, so it can hold content and
        // start activities.
        host = Robolectric.buildActivity(Host.class).setup().get();
        page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        host.setContentView(page);
    }

    private View render(View view) {
        page.addView(view);
        // Fixed exact specs give the page a screen size; without measure and layout a RecyclerView
        // creates no view holders to click.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        // Runs work that the layout posted to the main thread before the view is inspected.
        ShadowLooper.idleMainLooper();
        return view;
    }

    private DestinationInfo nextDestination() {
        // Every tap is expected to start an activity for a result with the section-item-click URI;
        // the destination travels in the destination extra.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("bbdaily://section_item_click/", intent.getDataString());
        return intent.getParcelableExtra("destination");
    }

    @Test
    public void aBannerSlideOpensItsItemsDestination() {
        JavelinSection banner = sectionInfo.getSections().get(0);
        View view = render(new CoreDynamicSectionViewBB2(host, sectionInfo, "dynamic_page")
                .getViewToRender(banner, LayoutInflater.from(host), page, 0, null));

        SliderLayout slider = view.findViewById(R.id.imgSlider);
        // The banner's slider holds 2 slides. Clicking the first opens its item's destination and
        // records the item name and the page context as referrer attributes for the next screen.
        assertEquals(2, slider.getSliderAdapter().getCount());
        View firstSlide = slider.getViewPager().getChildAt(0);
        firstSlide.performClick();

        assertEquals("type=pc&slug=mangoes", nextDestination().getDestinationSlug());
        assertEquals("Mango days", SP.getReferrerContext().getAttrs().get("ReferrerSectionItemName"));
        assertEquals("Fresh deals", SP.getReferrerContext().getAttrs().get("ReferrerInPageContext"));
    }

    @Test
    public void aCarouselItemAndItsViewAllTileOpenTheirDestinations() {
        JavelinSection carousel = sectionInfo.getSections().get(1);
        View view = render(new CoreDynamicSectionViewBB2(host, sectionInfo, "dynamic_page")
                .getViewToRender(carousel, LayoutInflater.from(host), page, 1, null));

        RecyclerView list = view.findViewById(R.id.horizontalRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 0 is the first category; the last of the 3 positions is the view-all tile,
        // which opens its own destination.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("vegetables", nextDestination().getDestinationSlug());

        // The view-all tile may lie off screen. Scrolling to it and rendering again, where the
        // empty FrameLayout only triggers another measure and layout, creates its view holder
        // before the click.
        list.scrollToPosition(2);
        render(new FrameLayout(host));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("fruits-vegetables", nextDestination().getDestinationSlug());
    }

    @Test
    public void aCarouselWithALeftTitleImageKeepsItsItemsWhenDrawnAgain() {
        JavelinSection carousel = sectionInfo.getSections().get(1);
        // A storefront_image section image puts a placeholder item in front of the carousel's
        // items.
        carousel.getSectionItemBaseMo().setSectionImages(new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "{\"image_type\":\"storefront_image\",\"image_name\":\"left.png\"}", SectionItem.class))));
        CoreDynamicSectionViewBB2 views = new CoreDynamicSectionViewBB2(host, sectionInfo, "dynamic_page");
        // The same section view draws the carousel twice. The second list still counts
        // placeholder, 2 items and view-all, and the model's own list keeps 2 entries, so drawing
        // never adds the placeholder into it.
        views.getViewToRender(carousel, LayoutInflater.from(host), page, 1, null);
        View again = views.getViewToRender(carousel, LayoutInflater.from(host), page, 1, null);

        // the placeholder, the two categories and the view-all tile
        RecyclerView list = again.findViewById(R.id.horizontalRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(2, carousel.getSectionItemBaseMo().getSectionItems().size());
    }

    @Test
    public void aCarouselWithNoItemListStillShowsItsViewAllTile() {
        JavelinSection carousel = sectionInfo.getSections().get(1);
        // With a null item list the adapter is built directly rather than through the section
        // view, and the count falls to 1.
        carousel.getSectionItemBaseMo().setSectionItems(null);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new NonProductCarouselAdapterBB2<>(host, carousel, null, null, "dynamic_page", null, 1, 1080, 100));
        render(list);

        // only the view-all tile
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof CarouselViewMoreViewHolderBB2);
    }

    @Test
    public void aBannerOnScreenIsReportedWithItsSectionAndItem() {
        List<ViewTrackingInfo> seen = new ArrayList<>();
        ViewVisibilityTracker tracker = new ViewVisibilityTracker(host, 50);
        // seen gathers the infos from every report the tracker makes.
        tracker.setVisibilityTrackerListener((visible, invisible, infos) -> seen.addAll(infos));
        JavelinSection banner = sectionInfo.getSections().get(0);
        BannerViewHelperBB2 helper = new BannerViewHelperBB2(host, "dynamic_page", sectionInfo, false, 1080, 16);
        // The tracker is given to the helper before getBannerView, so the banner view it builds is
        // tracked.
        helper.setViewVisibilityTracker(tracker);
        render(helper.getBannerView(banner, LayoutInflater.from(host), page, 0, null, null));
        // Moves the main looper one second forward, so work scheduled within that time runs before
        // seen is checked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        // both slides lie in the slider, which is on screen
        Set<String> items = new HashSet<>();
        // Each report must name section 701 at page position 0. The set keys on item position and
        // id, so repeated reports collapse and both slides must appear.
        for (ViewTrackingInfo info : seen) {
            assertEquals(701, info.javelinSection.getSectionId());
            assertEquals(0, info.sectionItemPosInPage);
            items.add(info.sectionItemPosition + ":" + info.sectionItem.getId());
        }
        assertEquals(new HashSet<>(Arrays.asList("0:deal-1", "1:deal-2")), items);
    }
}
