/*
 * Tests PageBuilderViewModel against the local server. The static startAndBuildViewModel is also
 * used by other tests for SDK start-up: it clears preferences, initialises SdkHelper, enables the
 * BB2 flow, and builds the view model by hand from its repository, API helper and preference and
 * session helpers. load observes the page live data and waits for the first SUCCESS answer. setUp
 * records every answer from both live data, in arrival order, so tests can check that PROGRESS
 * comes first and that the other live data stayed empty.
 */
package com.torsalix.bb2coreModule.javelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcelable;
import android.view.Gravity;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.torsalix.bb2coreModule.MainLooperWait;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.interfaces.ClientCtaDelegate;
import com.torsalix.bb2coreModule.bbd.interfaces.ClientUnauthorizedDelegate;
import com.torsalix.bb2coreModule.bbd.interfaces.SnowplowDelegate;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiStateBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.server.StubServer;

/**
 * The page builder view model loads a dynamic page from the server stand-in, fills its
 * javelin section (javelin call) and its monolith section (section data call), and hands the page
 * to its observers; the home page goes to the local-DB observers without section calls; an
 * unknown page reaches the observers as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PageBuilderViewModelTest {

    private PageBuilderViewModel viewModel;
    /**
     * Holds every emission of the page live data, including PROGRESS and FAILED, in the order they
     * arrived.
     */
    private final List<ApiResponseBB2<PageBuilderData>> answers = new ArrayList<>();
    /**
     * Holds the emissions of the local-DB live data; the first test expects it to stay empty.
     */
    private final List<ApiResponseBB2<PageBuilderData>> localDbAnswers = new ArrayList<>();

    /** The app's SDK start and a page builder view model as Hilt builds it, on the stand-in. */
    public static PageBuilderViewModel startAndBuildViewModel() throws Exception {
        StubServer.ensureStarted();
        Context context = ApplicationProvider.getApplicationContext();
        // commit writes synchronously, so the cleared preferences are in place before initialize
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        JsonObject config = new JsonObject();
        config.addProperty("version", "7.1.0");
        config.addProperty("versionCode", 710);
        config.addProperty("deepLinkScheme", "bbdaily");
        SdkHelper.INSTANCE.initialize(context, config, (SnowplowDelegate) () -> { },
                (ClientCtaDelegate<Parcelable>) (delegate, data, ctx) -> { }, (ClientUnauthorizedDelegate) () -> { });
        BBUtilsBB2.setBB2FlowEnabled(context, true);
        // The API service is rebuilt after initialize, so the helper talks to the address the SDK
        // was just configured with.
        PageBuilderApiHelper apiHelper = new PageBuilderApiHelper(BigBasketMicroServicesApiAdapterBB2.refreshApiService(context));
        return new PageBuilderViewModel(new PageBuilderRepository(apiHelper, new BasePrefHelper(context),
                new SessionHelper(context)), null);
    }

    /** Loads a page and waits for its answer (the first one after the progress). */
    public static PageBuilderData load(PageBuilderViewModel viewModel, String slug) throws Exception {
        // Each call uses a fresh latch, so an observer left from an earlier load cannot count this
        // one down.
        CountDownLatch done = new CountDownLatch(1);
        PageBuilderData[] page = new PageBuilderData[1];
        viewModel.getPageBuilderLiveData().getMutableLiveData().observeForever(answer -> {
            // Only SUCCESS counts. A FAILED answer leaves the latch at 1, and the await assertion
            // below fails.
            if (answer.getApiStateBB2() == ApiStateBB2.SUCCESS) {
                page[0] = answer.getResponseData();
                done.countDown();
            }
        });
        // The last argument is false here. The home-page test passes true to route the answer to
        // the local-DB live data instead.
        viewModel.executePageBuilderApi("dy", slug, "app-pwa", "1.0.0", "5", false, false);
        assertTrue(MainLooperWait.await(done, 20));
        return page[0];
    }

    @Before
    public void setUp() throws Exception {
        viewModel = startAndBuildViewModel();
        // Both observers are added before any call, so the PROGRESS emission is caught at index 0.
        viewModel.getPageBuilderLiveData().getMutableLiveData().observeForever(answers::add);
        viewModel.getLocalDBPageBuilderLiveData().getMutableLiveData().observeForever(localDbAnswers::add);
    }

    @Test
    public void aDynamicPageComesWithItsJavelinAndSectionDataItems() throws Exception {
        PageBuilderData page = load(viewModel, "fresh-deals");

        // The page live data emits PROGRESS before the loaded page.
        assertEquals(ApiStateBB2.PROGRESS, answers.get(0).getApiStateBB2());
        List<JavelinSection> sections = page.getScreens().get(0).getSectionInfo().getSections();
        JavelinSection banner = sections.get(0);
        JavelinSection carousel = sections.get(1);
        assertEquals("banner", banner.getSectionType());
        // The banner's two items come from the javelin call and the carousel's item from the
        // section data call. Both sections are then marked as already called.
        assertEquals(2, banner.getSectionItemBaseMo().getSectionItems().size());
        assertEquals("Mango days", banner.getSectionItemBaseMo().getSectionItems().get(0).getTitle());
        // The javelin base image URL is set on the section's items and also on the page's section
        // info.
        assertEquals("http://127.0.0.1:8089/media/", banner.getSectionItemBaseMo().getJavelinBaseImageUrl());
        assertEquals("Vegetables", carousel.getSectionItemBaseMo().getSectionItems().get(0).getTitle());
        assertTrue(banner.isHasSectionAlreadyCalled());
        assertTrue(carousel.isHasSectionAlreadyCalled());
        assertEquals("http://127.0.0.1:8089/media/", page.getScreens().get(0).getSectionInfo().getBaseImgUrl());
        // A non-home page never reaches the local-DB observers.
        assertTrue(localDbAnswers.isEmpty());
    }

    @Test
    public void theHomePageGoesToTheLocalDbObserversAndAnUnknownPageIsAnError() throws Exception {
        CountDownLatch home = new CountDownLatch(1);
        viewModel.getLocalDBPageBuilderLiveData().getMutableLiveData().observeForever(answer -> home.countDown());
        // The same slug loaded with the last flag set to true goes to the local-DB live data.
        viewModel.executePageBuilderApi("dy", "fresh-deals", "app-pwa", "1.0.0", "5", false, true);
        assertTrue(MainLooperWait.await(home, 20));
        // get(0) is the setUp observer's record of the first local-DB emission, since that
        // observer was registered before this call.
        JavelinSection banner = localDbAnswers.get(0).getResponseData().getScreens().get(0).getSectionInfo().getSections().get(0);
        // the home page's sections are filled by the home screen itself
        assertNull(banner.getSectionItemBaseMo().getSectionItems());
        // No section call is made for the home page, so its items stay null and the flag stays
        // false.
        assertFalse(banner.isHasSectionAlreadyCalled());

        CountDownLatch failed = new CountDownLatch(1);
        viewModel.getPageBuilderLiveData().getMutableLiveData().observeForever(answer -> {
            if (answer.getApiStateBB2() == ApiStateBB2.FAILED) failed.countDown();
        });
        // The unknown slug makes the page live data emit FAILED, and the last recorded answer must
        // carry error data.
        viewModel.executePageBuilderApi("dy", "no-such-page", "app-pwa", "1.0.0", "5", false, false);
        assertTrue(MainLooperWait.await(failed, 20));
        assertNotNull(answers.get(answers.size() - 1).getErrorData());
    }

    @Test
    public void aRendererAlignedToTheVerticalCentreCentresItsTextVertically() {
        Renderers renderer = new Renderers();
        renderer.setAlignment(Renderers.CENTER_VERTICAL);
        TextView text = new TextView(ApplicationProvider.getApplicationContext());
        // The renderer's alignment is set to CENTER_VERTICAL and the other arguments are zero and
        // false.
        Renderers.setRenderingForTextView(text, renderer, 0, 0, false, false);

        // The vertical mask drops any horizontal gravity bits, so only the vertical part of the
        // alignment is compared.
        assertEquals(Gravity.CENTER_VERTICAL, text.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
    }
}
