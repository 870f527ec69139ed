/*
 * Tests the search-page prefetch from header load to stored sections. startThroughSplash resets
 * every store the SDK keeps (preferences, auth parameters, capabilities, CSRF token, the dynamic
 * section table and JobIntentService's static enqueuer map), initialises SdkHelper, and runs the
 * splash operation twice. The first run completes device registration and the second loads the
 * header. Each test then runs SDKSmartBasketApiCallJobIntentService.onHandleWork itself. It reads
 * the result back through DynamicSectionRepositoryBB2, SearchSectionUtilBB2 and the staleness flag
 * in SDKSBSharedPrefManager.
 */
package com.torsalix.bb2coreModule.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.Settings;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.torsalix.bb2coreModule.MainLooperWait;
import com.torsalix.bb2coreModule.bbd.helper.GetHeaderApiTaskBB2;
import com.torsalix.bb2coreModule.bbd.helper.RegisterDeviceTask;
import com.torsalix.bb2coreModule.bbd.helper.SDKSBSharedPrefManager;
import com.torsalix.bb2coreModule.bbd.helper.SDKSmartBasketApiCallJobIntentService;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.interfaces.ClientCtaDelegate;
import com.torsalix.bb2coreModule.bbd.interfaces.ClientUnauthorizedDelegate;
import com.torsalix.bb2coreModule.bbd.interfaces.SnowplowDelegate;
import com.torsalix.bb2coreModule.bbd.model.AppRegisterDeviceResponse;
import com.torsalix.bb2coreModule.database.sectionDB.DynamicSectionRepositoryBB2;
import com.torsalix.bb2coreModule.database.sectionDB.SearchSectionUtilBB2;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.CsrfTokenManagerBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import stubs.server.StubServer;

/**
 * Once the header turns listing on and the section data is stale, SdkHelper enqueues the
 * search-page prefetch; the service loads the page's sections and their items (one javelin, one
 * monolith section) and stores them in Room, where SearchSectionUtilBB2 reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSectionPrefetchTest {

    /** The app's splash through the stand-in: the device registered, then the header loaded. */
    private static Context startThroughSplash() throws Exception {
        // The local server has to be running before SdkHelper builds its API service further down.
        StubServer.ensureStarted();
        // JobIntentService keeps the JobScheduler of the application that first enqueued (an earlier test's)
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // The field is private and static in androidx JobIntentService, so it is reached by
        // reflection. Once the map is emptied, the next enqueue creates an enqueuer for this
        // test's application.
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        Context context = ApplicationProvider.getApplicationContext();
        // commit writes synchronously, so the cleared preferences are in place before initialize
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        // A fixed ANDROID_ID gives device registration the same id on every run.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-6");
        AuthParametersBB2.reset();
        SdkHelper.INSTANCE.removeCapabilities(context);
        JsonObject config = new JsonObject();
        config.addProperty("version", "7.1.0");
        config.addProperty("versionCode", 710);
        SdkHelper.INSTANCE.initialize(context, config, (SnowplowDelegate) () -> { },
                (ClientCtaDelegate<Parcelable>) (delegate, data, ctx) -> { }, (ClientUnauthorizedDelegate) () -> { });
        BigBasketMicroServicesApiAdapterBB2.refreshApiService(context);
        CsrfTokenManagerBB2.getInstance().clearToken(context);
        // The search section row is deleted so that the later non-empty check can only pass if
        // this test stored it.
        new DynamicSectionRepositoryBB2().deleteDynamicDataResponseTable();
        // This precondition is needed because the staleness assertion in the second test means
        // something only if the data starts out stale.
        assertTrue(SDKSBSharedPrefManager.isSmartBasketDataStale(context));

        // splash: register the device, then load the header (which sets the capabilities)
        CountDownLatch registered = new CountDownLatch(1);
        CountDownLatch loaded = new CountDownLatch(1);
        RegisterDeviceTask register = new RegisterDeviceTask() {
            @Override
            public void registerDeviceTaskListenerSuccess(AppRegisterDeviceResponse response) {
                registered.countDown();
            }

            @Override
            public void registerDeviceTaskListenerFailed(ErrorData errorData) {
            }
        };
        GetHeaderApiTaskBB2 header = new GetHeaderApiTaskBB2() {
            @Override
            public void getAppDataDynamicListenerSuccess() {
                loaded.countDown();
            }

            @Override
            public void getAppDataDynamicListenerFailed(ErrorData errorData) {
            }

            @Override
            public void getAppDataDynamicUNauthorized() {
            }
        };
        // The first call is awaited only until registration succeeds. The second call, made with
        // the device registered, is the one awaited until the header loads.
        SdkHelper.INSTANCE.launchSplashOperation(context, register, header);
        // The assertion fails if the latch does not reach zero within the limit passed to await.
        assertTrue(MainLooperWait.await(registered, 20));
        SdkHelper.INSTANCE.launchSplashOperation(context, register, header);
        assertTrue(MainLooperWait.await(loaded, 20));
        return context;
    }

    @Test
    public void aSecondPrefetchOnTheSameServiceStoresTheSectionsAgain() throws Exception {
        Context context = startThroughSplash();

        // two search-data jobs handled by the same live service instance
        Intent work = new Intent(context, SDKSmartBasketApiCallJobIntentService.class).putExtra("search_dynamic_data", true);
        SDKSmartBasketApiCallJobIntentService service = Robolectric.buildService(SDKSmartBasketApiCallJobIntentService.class).create().get();
        service.onHandleWork(work);
        // The assertions below still expect exactly two sections after this second run, so
        // repeating the prefetch neither duplicates nor loses rows.
        service.onHandleWork(work);

        assertFalse(new DynamicSectionRepositoryBB2().getDynamicDataInfo("search_dynamic_data").isEmpty());
        assertEquals(2, SearchSectionUtilBB2.getInstance().getSectionData().getSections().size());
    }

    @Test
    public void headerStartsThePrefetchAndTheSectionsAreStoredAndReadBack() throws Exception {
        Context context = startThroughSplash();

        // Loading the header must have left a pending job under id 6 whose service is the prefetch
        // service. This shows the work was enqueued without the test enqueuing it.
        JobInfo job = context.getSystemService(JobScheduler.class).getPendingJob(6);
        assertNotNull(job);
        assertEquals(SDKSmartBasketApiCallJobIntentService.class.getName(), job.getService().getClassName());

        // the work SdkHelper enqueued
        Intent work = new Intent(context, SDKSmartBasketApiCallJobIntentService.class).putExtra("search_dynamic_data", true);
        // The scheduled job is not run by Robolectric, so the test handles the same work on a
        // service it built itself.
        Robolectric.buildService(SDKSmartBasketApiCallJobIntentService.class).create().get().onHandleWork(work);

        assertFalse(new DynamicSectionRepositoryBB2().getDynamicDataInfo("search_dynamic_data").isEmpty());
        // Storing the sections also clears the staleness flag that was asserted true during setup.
        assertFalse(SDKSBSharedPrefManager.isSmartBasketDataStale(context));
        SectionInfoBB2 stored = SearchSectionUtilBB2.getInstance().getSectionData();
        assertEquals(2, stored.getSections().size());
        // The stored order is javelin section first (id 501) and monolith section second (id 502),
        // each holding the first item title the server returned.
        JavelinSection javelin = stored.getSections().get(0);
        JavelinSection monolith = stored.getSections().get(1);
        assertEquals(501, javelin.getSectionId());
        assertEquals("Fresh offers", javelin.getSectionItemBaseMo().getSectionItems().get(0).getTitle());
        assertEquals(502, monolith.getSectionId());
        assertEquals("Fruits", monolith.getSectionItemBaseMo().getSectionItems().get(0).getTitle());
    }
}
