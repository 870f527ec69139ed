/*
 * Static database helpers for home page data. Responses are serialized with Gson and
 * gzip-compressed to a byte array before they are stored through the BB2Database home page DAO.
 * Each write path synchronizes on this class object, so two of them never run their preparation at
 * the same time. The page builder and section inserts only subscribe an RxJava insert on
 * Schedulers.io(), so the actual write finishes after the lock is released. The update path copies
 * per-section state from a saved response into a new one before storing it. QueryAsyncTask reads
 * the stored row back, decompresses it, parses it as PageBuilderData and reports progress, success
 * or failure through live data.
 */
package com.torsalix.homemodule.repository;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.CacheManager;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.database.BB2Database;
import com.torsalix.bb2coreModule.database.dao.homepage.DynamicPageAndMenuDbHelperCoreModuleBB2;
import com.torsalix.bb2coreModule.database.entity.homepage.HomePageApiResponseEntityBB2;
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinDBData;
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinSectionBaseData;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Screen;
import com.torsalix.bb2coreModule.util.CompressUtil;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.homemodule.models.section.DynamicHomePageScreensBB2;
import com.torsalix.homemodule.models.section.HomePageScreenDataBB2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Handles CRUD operations on the database which contains data of home-page
 */
@Instrumented
public class DynamicPageAndMenuDbHelperBB2 extends DynamicPageAndMenuDbHelperCoreModuleBB2 {

    /**
     * used to compress home page api response before storing to db
     * @param result DynamicHomePageScreensBB2{}
     * @return compressed response as byte array
     */
    private static byte[] getCompressedResponseData(DynamicHomePageScreensBB2 result) {
        // Returns null when the input is null or compression throws IOException. Callers pass the
        // result on unchanged, so a null array can end up in the stored entity.
        byte[] gzipCompressedData = null;
        if (result != null) {
            try {
                // Builds a fresh default Gson on every call, so the JSON contains the
                // @SerializedName keys and leaves out null fields.
                String jsonResponse = new GsonBuilder().create().toJson(result);
                if (jsonResponse != null) {
                    gzipCompressedData = CompressUtil.gzipCompress(jsonResponse);
                }
            } catch (IOException e) {
                LoggerBB2.logFirebaseException(e);
            }
        }
        return gzipCompressedData;
    }

    /**
     * used to compress javelin section data
     * @param result JavelinSectionBaseData{}
     * @return compressed section response as byte array
     */
    private static byte[] getJavelinSectionCompressedResponseData(JavelinSectionBaseData result) {
        // Same steps as getCompressedResponseData, applied to a JavelinSectionBaseData.
        byte[] gzipCompressedData = null;
        if (result != null) {
            try {
                String jsonResponse = new GsonBuilder().create().toJson(result);
                if (jsonResponse != null) {
                    gzipCompressedData = CompressUtil.gzipCompress(jsonResponse);
                }
            } catch (IOException e) {
                LoggerBB2.logFirebaseException(e);
            }
        }
        return gzipCompressedData;
    }

    /**
     * used to compress Page builder api response before storing to db
     * @param result PageBuilderData{}
     * @return compressed response as byte array
     */
    private static byte[] getPageBuilderCompressedResponseData(PageBuilderData result) {
        // Catches Exception instead of only IOException. Runtime errors thrown during Gson
        // serialization therefore also yield null instead of propagating.
        byte[] gzipCompressedData = null;
        if (result != null) {
            try {
                String jsonResponse = new GsonBuilder().create().toJson(result);
                if (jsonResponse != null) {
                    gzipCompressedData = CompressUtil.gzipCompress(jsonResponse);
                }
            } catch (Exception e) {
                LoggerBB2.logFirebaseException(e);
            }
        }
        return gzipCompressedData;
    }

    /**
     * used to compress section api response before storing in db
     * @param sectionResponse json response of section
     * @return compressed section response as byte array
     */
    private static byte[] getSectionCompressedResponseData(String sectionResponse) {
        // The JSON string is compressed as given, without parsing, so malformed JSON is stored
        // unchanged. A null string yields a null array.
        byte[] gzipCompressedData = null;
        if (sectionResponse != null) {
            try {
                gzipCompressedData = CompressUtil.gzipCompress(sectionResponse);
            } catch (IOException e) {
                LoggerBB2.logFirebaseException(e);
            }
        }
        return gzipCompressedData;
    }

    /**
     * used to store home page data in database
     * @param bb2Database BB2Database
     * @param result      DynamicHomePageScreensBB2{}
     */
    public static void insertHomePageApiResponseInDatabase(BB2Database bb2Database, DynamicHomePageScreensBB2 result) {
        // Holds the class lock across the delete and the insert, so other helpers in this class
        // that use the same lock cannot run between the two steps.
        synchronized (DynamicPageAndMenuDbHelperBB2.class) {
            // A null database, a null result or an empty screen list skips the method entirely,
            // which leaves the existing stored row in place.
            if (bb2Database != null
                    && result != null
                    && result.getHomePageScreenDataList() != null
                    && !result.getHomePageScreenDataList().isEmpty()) {

                // The timestamp is stored as text in day-month-year 24-hour form using the
                // device's default locale, for example 05-03-2024 14:07:09.
                String currentTimeStamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
                        Locale.getDefault()).format(new Date());
                // Only the first screen supplies the row id and cache duration, even though the
                // whole result, with every screen, is compressed into the row.
                HomePageScreenDataBB2 screenData = result.getHomePageScreenDataList().get(0);
                int id = screenData.getId();
                byte[] compressedData = getCompressedResponseData(result);
                int cacheDuration = screenData.getCacheDuration();
                // The delete and insert are called directly on the calling thread. That thread
                // must therefore be one where the DAO allows blocking database access.
                bb2Database.getHomePageDao().deleteAll();
                LoggerBB2.d("HomePageViewModelImplBB2", " InsertTask delete data from table ");
                HomePageApiResponseEntityBB2 homePageApiResponseEntity = new HomePageApiResponseEntityBB2(id,
                        compressedData, cacheDuration, currentTimeStamp);
                bb2Database.getHomePageDao().insertHomePageDataInTable(homePageApiResponseEntity);
                LoggerBB2.d("HomePageViewModelImplBB2", " InsertTask insertHomePageDataInTable ");
            }
        }
    }

    /**
     * used to store page builder data in database
     *
     * @param bb2Database BB2Database
     * @param result      PageBuilderData{}
     */
    public static void insertPageBuilderApiResponseInDatabase(BB2Database bb2Database, PageBuilderData result) {
        synchronized (DynamicPageAndMenuDbHelperBB2.class) {
            if (bb2Database != null
                    && result != null
                    && result.getScreens() != null
                    && !result.getScreens().isEmpty()) {

                String currentTimeStamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
                        Locale.getDefault()).format(new Date());
                Screen screenData = result.getScreens().get(0);
                int id = screenData.getId();
                byte[] compressedData = getPageBuilderCompressedResponseData(result);
                // Unlike insertHomePageApiResponseInDatabase, the cache duration comes from
                // CacheManager's "home_page" entry rather than from the response.
                int cacheDuration = CacheManager.getCacheDuration(AppContextInfo.getInstance().getAppContext(), "home_page");
                HomePageApiResponseEntityBB2 homePageApiResponseEntity = new HomePageApiResponseEntityBB2(id,
                        compressedData, cacheDuration, currentTimeStamp);
                // The insert runs asynchronously on the io scheduler, and its outcome is only
                // logged. The method returns, and the log line below runs, before the row is
                // written. No delete happens first on this path.
                bb2Database.getHomePageDao().insertPageBuilderDataInTable(homePageApiResponseEntity)
                        .subscribeOn(Schedulers.io())
                        .subscribe(aLong -> LoggerBB2.d("DBOperation", "success"), throwable -> LoggerBB2.d("DBOperation", "Fail: " + throwable.getLocalizedMessage()));
                LoggerBB2.d("HomePageViewModelImplBB2", " InsertTask insertHomePageDataInTable ");
            }
        }
    }

    /**
     * @param apiResponse PageBuilderData api response
     * @return PageBuilderData
     */
    private static PageBuilderData parseCompressedJson(byte[] apiResponse) {
        // Returns null for a null or empty array and when decompression throws IOException. Only
        // IOException is caught here, so any other exception reaches the caller.
        if (apiResponse != null && apiResponse.length > 0) {
            try {
                String json = CompressUtil.gzipDecompress(apiResponse);
                return GsonInstrumentation.fromJson(new Gson(), json, PageBuilderData.class);
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Update page builder data in database by iterating over old data and saved new data in db
     *
     * @param bb2Database      BB2Database
     * @param oldResponse      PageBuilderData{} saved earlier
     * @param newResponse      PageBuilderData{}
     * @param currentTimeStamp time stamp stored with the data
     * @param cacheDuration    cache duration stored with the data
     */
    public static void updatePageBuilderApiResponseInDatabase(BB2Database bb2Database,PageBuilderData oldResponse, PageBuilderData newResponse,String currentTimeStamp,int cacheDuration) {
        // Saves nothing unless the database is set and both responses have at least one screen.
        // Any exception inside is logged and swallowed, so callers never see a failure.
        synchronized (DynamicPageAndMenuDbHelperBB2.class) {
            synchronized (DynamicPageAndMenuDbHelperBB2.class)  {
                try {
                    if (bb2Database != null
                            && oldResponse != null
                            && oldResponse.getScreens() != null
                            && !oldResponse.getScreens().isEmpty()
                            && newResponse != null
                            && newResponse.getScreens() != null
                            && !newResponse.getScreens().isEmpty()) {
                        // The section merge happens only when both first screens have a section
                        // list. Otherwise the new response is saved exactly as received.
                        if (oldResponse.getScreens().get(0).getSectionInfo() != null
                                && oldResponse.getScreens().get(0).getSectionInfo().getSections() != null
                                && newResponse.getScreens().get(0).getSectionInfo() != null
                                && newResponse.getScreens().get(0).getSectionInfo().getSections() != null) {
                            // Copy homepage old section item to new section item
                            ArrayList<JavelinSection> oldSections = oldResponse.getScreens().get(0).getSectionInfo().getSections();
                            ArrayList<JavelinSection> sections = newResponse.getScreens().get(0).getSectionInfo().getSections();

                            if (oldSections != null && !oldSections.isEmpty() && sections != null && !sections.isEmpty()) {
                                // For each saved section, the first new section with the same id
                                // receives the saved already-called flag and item data. Example:
                                // saved ids [5, 7] and new ids [7, 9] give section 7 the saved
                                // state, leave 9 as received and drop 5.
                                for (JavelinSection savedSection : oldSections) {
                                    int savedSectionId = savedSection.getSectionId();
                                    for (int j = 0; j < sections.size(); j++) {
                                        JavelinSection pageBuilderDBSection = sections.get(j);
                                        int apiSectionId = pageBuilderDBSection.getSectionId();
                                        if (savedSectionId == apiSectionId) {
                                            pageBuilderDBSection.setHasSectionAlreadyCalled(savedSection.isHasSectionAlreadyCalled());
                                            pageBuilderDBSection.setSectionItemBaseMo(savedSection.getSectionItemBaseMo());
                                            break;
                                        }
                                    }
                                    // Every javelin section that has a source param is marked as
                                    // already called. This runs once per saved section, and
                                    // repeated passes set the same flags, so the end result
                                    // matches a single pass.
                                    for (int i = 0; i < sections.size(); i++) {
                                        JavelinSection pageBuilderCurrentSection = sections.get(i);
                                        if (pageBuilderCurrentSection.getMeta() != null && pageBuilderCurrentSection.getMeta().getContentProvider() != null) {
                                            String contentProvider = pageBuilderCurrentSection.getMeta().getContentProvider();
                                            // The provider must equal "javelin" exactly, including
                                            // case. A section without a source or param is left
                                            // unmarked.
                                            if (pageBuilderCurrentSection.getSource() != null && pageBuilderCurrentSection.getSource().getParam() != null
                                                    && contentProvider.equals("javelin")) {
                                                // mark javelin sections with a source param as already called
                                                pageBuilderCurrentSection.setHasSectionAlreadyCalled(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The new response, changed in place by the merge above, is stored under
                        // its first screen's id. The timestamp and cache duration come from the
                        // caller rather than being computed here.
                        int id = newResponse.getScreens().get(0).getId();
                        byte[] compressedData = getPageBuilderCompressedResponseData(newResponse);
                        HomePageApiResponseEntityBB2 homePageApiResponseEntity = new HomePageApiResponseEntityBB2(id,
                                compressedData, cacheDuration, currentTimeStamp);
                        // This write is asynchronous on the io scheduler, just like
                        // insertPageBuilderApiResponseInDatabase, and a failure is only logged.
                        bb2Database.getHomePageDao().insertPageBuilderDataInTable(homePageApiResponseEntity)
                                .subscribeOn(Schedulers.io())
                                .subscribe(aLong -> LoggerBB2.d("DBOperation", "success"), throwable -> LoggerBB2.d("DBOperation", "Fail: " + throwable.getLocalizedMessage()));
                        LoggerBB2.d("HomePageViewModelImplBB2", " InsertTask insertHomePageDataInTable ");
                    }
                } catch (Exception e) {
                    LoggerBB2.logFirebaseException(e);
                }
            }
        }

    }

    /**
     * used to retrieve home page data in database and return result according to success or failure
     */
    public static class QueryAsyncTask extends BBAsyncTask<String, Void, PageBuilderData> {
        /**
         * Both fields are set only by the constructor. Either may be null: a null database makes
         * doInBackground return null, and null live data makes the UI hooks do nothing.
         */
        private BB2Database bb2Database;
        private MutableEventLiveDataBB2<PageBuilderData> homePageLiveData;

        /**
         * @param bb2Database      BB2Database
         * @param homePageLiveData MutableEventLiveDataBB2<PageBuilderData{}
         */
        public QueryAsyncTask(BB2Database bb2Database, MutableEventLiveDataBB2<PageBuilderData> homePageLiveData) {
            this.bb2Database = bb2Database;
            this.homePageLiveData = homePageLiveData;
        }

        /**
         * Progress is posted before the background read starts, so observers see a loading state
         * ahead of success or failure.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (this.homePageLiveData != null) {
                this.homePageLiveData.postProgressOnMainThread();
            }
        }

        /**
         * The params are ignored. The DAO's getHomePageApiResponse is called once in the check and
         * again to read the row. The row's compressed bytes are then decompressed and parsed as
         * PageBuilderData. The result is null when the database, DAO or row is missing, or when
         * decompression fails.
         */
        @Override
        public PageBuilderData doInBackground(String... params) {
            PageBuilderData pageBuilderData = null;
            if (bb2Database != null
                    && bb2Database.getHomePageDao() != null
                    && bb2Database.getHomePageDao().getHomePageApiResponse() != null) {
                HomePageApiResponseEntityBB2
                        homePageApiResponseEntityData = bb2Database.getHomePageDao().getHomePageApiResponse();
                byte[] compressedData = homePageApiResponseEntityData.compressedSectionData;
                pageBuilderData = parseCompressedJson(compressedData);
            }
            return pageBuilderData;
        }

        /**
         * A null result, whether from a missing row or a failed parse, is posted as a failure
         * carrying an empty ErrorData. Any other result is posted as success.
         */
        @Override
        public void onPostExecute(PageBuilderData result) {
            if (homePageLiveData != null) {
                if (result == null) {
                    LoggerBB2.d("HomePageViewModelImplBB2", " Home Page data in db not present result = " + result);
                    homePageLiveData.postFailureOnMainThread(new ErrorData());
                } else {
                    LoggerBB2.d("HomePageViewModelImplBB2", " Home Page result from database " + result);
                    homePageLiveData.postSuccessFromMainThread(result);
                }
            }
        }
    }

    /**
     * Save javelin section data in db
     * @param bb2Database  BB2Database
     * @param sectionName  String
     * @param sectionResponse Section json response
     */
    public static void insertSectionDataToLocalDB(BB2Database bb2Database, String sectionName, String sectionResponse) {
        // bb2Database must not be null, because it is dereferenced without a check. A null
        // sectionResponse is stored as a null byte array under sectionName. The insert completes
        // asynchronously on the io scheduler after the lock is released.
        synchronized (DynamicPageAndMenuDbHelperBB2.class) {
            byte[] sectionData = getSectionCompressedResponseData(sectionResponse);
            bb2Database.getHomePageDao().insertJavelinDataInTable(new JavelinDBData(sectionName, sectionData))
                    .subscribeOn(Schedulers.io())
                    .subscribe(aLong -> LoggerBB2.d("SectionDBOperation", "success"), throwable -> LoggerBB2.d("SectionDBOperation", "Failed: " + throwable.getLocalizedMessage()));
        }
    }
}
