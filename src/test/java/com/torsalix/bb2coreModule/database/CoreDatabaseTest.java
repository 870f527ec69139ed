/*
 * Checks two paths through the core Room database under Robolectric. The first saves a parsed
 * header response through the repository and resets the AppDataDynamicBB2 singleton so that it is
 * built again. It then reads back the selected address and member info and deletes the row. The
 * second works on the home page table through its DAO, using reactive reads and inserts and plain
 * ones. setUp fixes the app version and clears default preferences before each test.
 */
package com.torsalix.bb2coreModule.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.GetAppDataDynamicResponseBB2;
import com.torsalix.bb2coreModule.appDataDynamic.repository.GetAppDataDynamicRepositoryBB2;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.ConstantsBB2;
import com.torsalix.bb2coreModule.database.dao.homepage.HomePageDaoBB2;
import com.torsalix.bb2coreModule.database.entity.homepage.HomePageApiResponseEntityBB2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The core Room database: the cached header (api_response_json) behind AppDataDynamicBB2, and the
 * home page row the home screen reads back as a Single.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDatabaseTest {

    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        AppContextInfo.getInstance(context, "7.1.0", 710);
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
    }

    @Test
    public void cachedHeaderGivesTheSelectedAddressUntilItIsDeleted() {
        // Two addresses with selected_address_id a2, so the selected one must be found by id, not
        // by position.
        GetAppDataDynamicResponseBB2 header = new Gson().fromJson("{"
                + "\"selected_address_id\":\"a2\","
                + "\"addresses\":[{\"id\":\"a1\",\"city_id\":1,\"area\":\"North\"},"
                + "{\"id\":\"a2\",\"city_id\":5,\"city_name\":\"Metro\",\"area\":\"Lake Road\",\"is_partial\":true}],"
                + "\"member_info\":{\"first_name\":\"Asha\",\"last_name\":\"Rao\",\"full_name\":\"Asha Rao\"}}",
                GetAppDataDynamicResponseBB2.class);
        GetAppDataDynamicRepositoryBB2 repository = new GetAppDataDynamicRepositoryBB2(context);
        repository.saveResponseInDb(header, context);
        // Resetting after the save makes the next getInstance build a new instance after the row
        // is stored.
        AppDataDynamicBB2.resetInstance();

        Address selected = AppDataDynamicBB2.getInstance(context).getSelectedAddress();
        assertEquals("a2", selected.getId());
        assertEquals(5, selected.getCityId());
        assertTrue(selected.isPartial());
        // The area Lake Road becomes the loader-page title, and reading the addresses sets the
        // ADDRESS_LIST_PRESENT preference.
        assertEquals("Lake Road", selected.getAddressForLoaderPage().get("title"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ConstantsBB2.ADDRESS_LIST_PRESENT, false));
        assertEquals("Asha Rao", AppDataDynamicBB2.getInstance(context).getMemberInfo().getFullName());

        repository.deleteAppDataDynamicResponseFromDb();
        assertNull(repository.getAppDataDynamicResponseFromDb());
        // Reset again so the instance built from the deleted row does not carry into another test.
        AppDataDynamicBB2.resetInstance();
    }

    @Test
    public void homePageRowIsReadBackAndAnEmptyTableIsAnError() {
        HomePageDaoBB2 dao = BB2Database.getDatabase(context).getHomePageDao();
        dao.deleteAll();
        // On an empty table the reactive read ends in exactly one error rather than an empty
        // result.
        assertTrue(dao.getPageBuilderApiResponse().test().assertError(Throwable.class).errorCount() == 1);

        byte[] page = {31, -117, 8, 0};
        // The insert returns the row id, which equals the id 7 given to the entity.
        long rowId = dao.insertPageBuilderDataInTable(new HomePageApiResponseEntityBB2(7, page, 30, "17-12-2026 10:00:00")).blockingGet();
        assertEquals(7, rowId);
        HomePageApiResponseEntityBB2 stored = dao.getPageBuilderApiResponse().blockingGet();
        assertArrayEquals(page, stored.compressedSectionData);
        assertEquals(30, stored.cacheDuration);

        // A second insert with the same id 7 through the plain method; the plain read then gives
        // cache duration 60.
        dao.insertHomePageDataInTable(new HomePageApiResponseEntityBB2(7, new byte[]{1}, 60, "17-12-2026 11:00:00"));
        assertEquals(60, dao.getHomePageApiResponse().cacheDuration);
        dao.deleteAll();
        // After deleteAll the plain read returns null rather than failing.
        assertNull(dao.getHomePageApiResponse());
    }
}
