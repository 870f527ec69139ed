/*
 * Loads the home page screens, either from the network or from the local database, and publishes
 * the results through live data wrappers. getHomePageApiResponse and getPageBuilderResponse make
 * the choice through shouldFetchFromRemote. The remote path goes through startTask to an
 * ApiCallAsyncTaskHandler, which runs on a single background thread. It requests the non-member
 * screens and, when an auth token is stored, also the member screens. It merges the member
 * sections into the non-member screens, stores the result and its cache duration, and posts to
 * homePageResponseMutableLiveData. getDynamicPageApiResponse is an independent enqueued request
 * with its own live data, and destroyAllApiCalls cancels the outstanding work of both paths.
 */
package com.torsalix.homemodule.viemodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.analytics.Firebase.ApiFailedNetworkCallFirebaseLoggerBB2;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CacheManager;
import com.torsalix.bb2coreModule.common.DataUtilBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionBB2;
import com.torsalix.bb2coreModule.javelin.PageBuilderViewModel;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData;
import com.torsalix.bb2coreModule.model.homepage.GetDynamicPageApiResponseBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.util.CompressUtil;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.homemodule.interfaces.callback.HomePageApiResponseAwareBB2;
import com.torsalix.homemodule.models.common.bbstarticker.BBStarTickerInfo;
import com.torsalix.homemodule.models.notification.SpecialNotification;
import com.torsalix.homemodule.models.section.DynamicHomePageScreensBB2;
import com.torsalix.homemodule.models.section.HomePageScreenDataBB2;
import com.torsalix.homemodule.repository.BBAsyncTask;
import com.torsalix.homemodule.repository.CoroutinesAsyncTask;
import com.torsalix.homemodule.repository.DynamicPageAndMenuDbHelperBB2;
import com.torsalix.homemodule.repository.HomePageRepositoryBB2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import retrofit2.Call;
import retrofit2.Response;

public abstract class HomePageViewModelImplBB2 extends PageBuilderViewModel implements HomePageApiResponseAwareBB2 {
    /**
     * Cache key checked by shouldFetchFromRemote. doInBackground saves the cache duration under
     * the literal "home_page", so changing one string without the other makes the expiry check and
     * the save use different keys.
     */
    private String mDynamicScreenType = "home_page";
    /**
     * Carries only the results of getDynamicPageApiResponse, kept apart from the home page stream.
     */
    private MutableEventLiveDataBB2<GetDynamicPageApiResponseBB2> dynamicPageApiResponseMutableLiveData;
    /**
     * Passed by reference into each ApiCallAsyncTaskHandler, so the background task posts
     * progress, success and failure straight into this wrapper.
     */
    public MutableEventLiveDataBB2<DynamicHomePageScreensBB2> homePageResponseMutableLiveData;
    private  HomePageRepositoryBB2 homePageRepositoryBB2;
    /**
     * Most recent remote task. startTask checks its status to avoid overlapping loads, and
     * destroyAllApiCalls cancels it.
     */
    private ApiCallAsyncTaskHandler apiCallAsyncTaskHandler;
    private ExecutorService executorService;
    /**
     * Handed to each new task, which replaces its own copies when it issues requests;
     * destroyAllApiCalls therefore cancels both these fields and the task's copies.
     */
    private Call<ApiResponseBB2<DynamicHomePageScreensBB2>> homePageApiCall, memberHomePageApiCall;
    private Call<ApiResponseBB2<GetDynamicPageApiResponseBB2>> dynamicPageApiCall;
    private DynamicPageAndMenuDbHelperBB2.QueryAsyncTask queryAsyncTask;



    /**
     * Both live data wrappers are created here, before any load can start, because the task
     * constructor captures homePageResponseMutableLiveData by reference.
     */
    public HomePageViewModelImplBB2(HomePageRepositoryBB2 homePageRepositoryBB2, Analytics analytics) {
        super(homePageRepositoryBB2,analytics);
        this.homePageRepositoryBB2 = homePageRepositoryBB2;
        homePageResponseMutableLiveData = new MutableEventLiveDataBB2<>();
        dynamicPageApiResponseMutableLiveData = new MutableEventLiveDataBB2<>();
    }


    /**
     * Cancels the retrofit calls held here and in the current task, then the task itself. After
     * cancel(true), isCancelled is true, so onPostExecute posts nothing. Any exception raised
     * during this teardown is caught and ignored.
     */
    public void destroyAllApiCalls() {
        BBUtilsBB2.cancelRetrofitCall(homePageApiCall);
        BBUtilsBB2.cancelRetrofitCall(memberHomePageApiCall);
        cancelDynamicScreenRetrofitCall();
        try {
            if (executorService != null) {
                executorService.shutdownNow();
                // Cleared so that a second call skips the shutdown.
                executorService = null;
            }

            if (apiCallAsyncTaskHandler != null) {
                // The task reassigns these fields inside getHomePage and getMemberHomePage, so
                // cancelling through it reaches the requests actually in flight.
                BBUtilsBB2.cancelRetrofitCall(apiCallAsyncTaskHandler.homePageApiCall);
                BBUtilsBB2.cancelRetrofitCall(apiCallAsyncTaskHandler.memberHomePageApiCall);
                apiCallAsyncTaskHandler.cancel(true);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Pairs screens by position, so screen j of the member list serves screen j of the non-member
     * list; the member list needs at least as many screens, or get(j) throws. Member sections
     * whose ids are absent from the non-member screen are dropped, and the order follows the
     * non-member sections. Example: non-member ids 1, 2, 3 with 3 member specific, and member ids
     * 2, 5. Section 1 is kept, section 2 becomes the member's 2, section 3 is dropped, and 5 is
     * dropped.
     */
    private static ArrayList<HomePageScreenDataBB2> mergeMemberNonMemberSection(
            ArrayList<HomePageScreenDataBB2> homePageNonMemberList, ArrayList<HomePageScreenDataBB2> homePageMemberList) {
        // The copy is shallow: the list is new but holds the same screen objects, so
        // setSectionBB2List below also rewrites the screens inside the non-member response.
        ArrayList<HomePageScreenDataBB2> homePageScreenDataBB2ArrayList = new ArrayList<>(homePageNonMemberList);

        for (int j = 0; j < homePageNonMemberList.size(); j++) {
            ArrayList<SectionBB2> sectionBB2ArrayList = homePageNonMemberList.get(j).getSectionData().getSectionsBB2();
            ArrayList<SectionBB2> sectionBB2ArrayList2 = homePageMemberList.get(j).getSectionData().getSectionsBB2();
            ArrayList<SectionBB2> allMergeSectionData = new ArrayList<>();
            for (int i = 0; i < sectionBB2ArrayList.size(); i++) {
                int key_section_id_for_member = sectionBB2ArrayList.get(i).getSectionId();

                SectionBB2 defaultSection      = sectionBB2ArrayList.get(i);
                boolean foundMatchingId        = false;

                // Linear scan in which the first member section with an equal id wins; later
                // duplicates of that id are ignored.
                for (int k = 0; k < sectionBB2ArrayList2.size(); k++) {

                    int matchingSectionAPI2ID = sectionBB2ArrayList2.get(k).getSectionId();
                    SectionBB2 matchedSectionItem   = sectionBB2ArrayList2.get(k);
                    if (key_section_id_for_member == matchingSectionAPI2ID) {
                        LoggerBB2.d("section_match", String.valueOf(key_section_id_for_member));
                        defaultSection = matchedSectionItem;
                        foundMatchingId = true;
                        break;
                    }

                }

                // Keep the member section on a match, otherwise only sections that are not member specific
                if (foundMatchingId) {
                    allMergeSectionData.add(defaultSection);
                } else {
                    if (!defaultSection.getIsSectionMemSpecific()) {
                        allMergeSectionData.add(defaultSection);
                    }
                }
            }

            homePageScreenDataBB2ArrayList.get(j).getSectionData().setSectionBB2List(allMergeSectionData);

        }
        return homePageScreenDataBB2ArrayList;
    }


    /**
     * Static task that performs a remote home page load. onPreExecute posts progress,
     * doInBackground runs the requests, merge and caching off the main thread, and onPostExecute
     * posts the outcome. Being static, it reaches view model state only through the references
     * given to its constructor.
     */
    public static class ApiCallAsyncTaskHandler extends BBAsyncTask<String, Void, DynamicHomePageScreensBB2> {
        private String osName;
        private MutableEventLiveDataBB2<PageBuilderData> pageBuilderLiveData;
        private String version;
        private Call<ApiResponseBB2<DynamicHomePageScreensBB2>> homePageApiCall, memberHomePageApiCall;
        private ExecutorService executorService;
        private HomePageRepositoryBB2 homePageRepositoryBB2;

        private MutableEventLiveDataBB2<DynamicHomePageScreensBB2> homePageResponseMutableLiveData;

        public ApiCallAsyncTaskHandler(String osName, String version, ExecutorService executorService,
                                       HomePageRepositoryBB2 homePageRepositoryBB2,
                                       Call<ApiResponseBB2<DynamicHomePageScreensBB2>> homePageApiCall,
                                       Call<ApiResponseBB2<DynamicHomePageScreensBB2>> memberHomePageApiCall,
                                       MutableEventLiveDataBB2<DynamicHomePageScreensBB2> homePageResponseMutableLiveData) {
            this.osName = osName;
            this.version = version;
            this.executorService = executorService;
            this.homePageRepositoryBB2 = homePageRepositoryBB2;
            this.homePageApiCall = homePageApiCall;
            this.memberHomePageApiCall = memberHomePageApiCall;
            this.homePageResponseMutableLiveData = homePageResponseMutableLiveData;
        }

        /**
         * Runs synchronously on the calling thread. A null or unsuccessful HTTP response is logged
         * and yields null, while an IOException propagates to the caller, here the executor's
         * Future. The call is stored first so that it can be cancelled while it runs.
         */
        public ApiResponseBB2<DynamicHomePageScreensBB2> getHomePage(String osName, String version) throws IOException {
            Response<ApiResponseBB2<DynamicHomePageScreensBB2>> response;
            this.homePageApiCall = getRepository().getHomePage(osName, version);
            response = homePageApiCall.execute();
            if (response != null && response.isSuccessful()) {
                return response.body();
            } else {
                ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(response);
                return null;
            }
        }

        /**
         * Same contract as getHomePage, but against the member endpoint.
         */
        public ApiResponseBB2<DynamicHomePageScreensBB2> getMemberHomePage(String osName, String version) throws IOException {
            Response<ApiResponseBB2<DynamicHomePageScreensBB2>> response;
            this.memberHomePageApiCall = getRepository().getMemberHomePage(osName, version);
            response = memberHomePageApiCall.execute();
            if (response != null && response.isSuccessful()) {
                return response.body();
            } else {
                ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(response);
                return null;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Progress is posted before any network work so that observers can show loading right
            // away.
            homePageResponseMutableLiveData.postProgressOnMainThread();
        }

        @Override
        public DynamicHomePageScreensBB2 doInBackground(String... deviceTypesAll) {
            // A single-thread executor runs the tasks one after another, so the member request
            // starts only after the non-member request returns. The executor lands in the field
            // that onPostExecute checks.
            executorService = Executors.newSingleThreadExecutor();
            DynamicHomePageScreensBB2 dynamicHomePageScreensBB2 = null;
            // LinkedHashSet keeps insertion order, and invokeAll returns its futures in that
            // order. Index 0 is always the non-member request, and index 1, when present, is the
            // member request.
            LinkedHashSet<Callable<ApiResponseBB2<DynamicHomePageScreensBB2>>> tasks = new LinkedHashSet<>();
            tasks.add(() -> getHomePage(osName, version));
            AuthParametersBB2.getInstance(AppContextInfo.getInstance().getAppContext());
            // The member request is added only when the stored auth token is non-empty; without
            // one, futures has a single entry and no merge happens.
            if (!TextUtils.isEmpty(BBUtilsBB2.getAuthTokenFromSharedPref())) {
                tasks.add(() -> getMemberHomePage(osName, version));
            }

            try {
                List<Future<ApiResponseBB2<DynamicHomePageScreensBB2>>> futures;
                // This call blocks until every task finishes. An IOException in the non-member
                // request surfaces from Future.get as ExecutionException and is caught below, so the
                // result stays null. A failed member request falls back to the non-member screens.
                futures = executorService.invokeAll(tasks);
                // All tasks are complete once invokeAll returns, so shutdown only lets the worker
                // thread end.
                executorService.shutdown();
                Future<ApiResponseBB2<DynamicHomePageScreensBB2>> f1 = futures.get(0);
                ApiResponseBB2<DynamicHomePageScreensBB2> apiMemberNonMember = null;
                if (f1 != null && f1.get() != null) {
                    apiMemberNonMember = f1.get();
                }
                // Empty branch: a missing response, a non-zero status or an empty screen list
                // leaves the result null, which onPostExecute reports as error 190.
                if (apiMemberNonMember == null || apiMemberNonMember.status != 0 || apiMemberNonMember.getResponseData() == null
                        || apiMemberNonMember.getResponseData().getHomePageScreenDataList() == null || apiMemberNonMember.getResponseData().getHomePageScreenDataList().isEmpty()) {

                } else {
                    ArrayList<HomePageScreenDataBB2> homePageNormalMemberList = apiMemberNonMember.getResponseData().getHomePageScreenDataList();
                    boolean isMerged = false;
                    ArrayList<HomePageScreenDataBB2> mergedSectionList = null;

                    if (futures.size() > 1) {
                        Future<ApiResponseBB2<DynamicHomePageScreensBB2>> f2 = futures.get(1);
                        ApiResponseBB2<DynamicHomePageScreensBB2> memberHomePage = null;
                        try {
                            // A failed member request is logged and treated like a missing one.
                            // Only ExecutionException is caught here; other exceptions reach the
                            // outer catch.
                            if (f2 != null && f2.get() != null) {
                                memberHomePage = f2.get();
                            }
                        } catch (ExecutionException e) {
                            LoggerBB2.logFirebaseException(e);
                        }
                        // Any unusable member response falls through with isMerged false, so the
                        // non-member screens stay unchanged.
                        if (memberHomePage == null || memberHomePage.status != 0 || memberHomePage.getResponseData() == null
                                || memberHomePage.getResponseData().getHomePageScreenDataList() == null || memberHomePage.getResponseData().getHomePageScreenDataList().isEmpty()) {
                        } else {
                            DynamicHomePageScreensBB2 dynamicScreenData = memberHomePage.getResponseData();
                            // The expiry and ticker preferences are refreshed only from a usable
                            // member response; guest loads and failed member loads leave them as
                            // they were.
                            getBBStarExpiryAndTickerData(dynamicScreenData, AppContextInfo.getInstance().getAppContext());
                            mergedSectionList = mergeMemberNonMemberSection(homePageNormalMemberList, dynamicScreenData.getHomePageScreenDataList());
                            isMerged = true;
                        }
                    }

                    if (!isMerged) {
                        mergedSectionList = new ArrayList<>(homePageNormalMemberList);
                    }

                    for (int i = 0; i < mergedSectionList.size(); i++) {
                        mergedSectionList.get(i).getSectionData();
                    }

                    // final result.
                    dynamicHomePageScreensBB2 = apiMemberNonMember.getResponseData();

                    // dynamicHomePageScreensBB2 is the non-member response object, yet it holds
                    // the merged sections, because the merge edited the same screen objects. That
                    // merged result is what gets stored in the database.
                    DynamicPageAndMenuDbHelperBB2.insertHomePageApiResponseInDatabase(getRepository().getBb2Database(),dynamicHomePageScreensBB2);
                    // A duration of zero or below falls back to 20, so a server value of 0 saves
                    // 20 and a value of 45 saves 45.
                    int dynamicScreenCacheDuration = apiMemberNonMember.getResponseData().getCacheDuration();
                    if (dynamicScreenCacheDuration <= 0) {
                        dynamicScreenCacheDuration = 20; //default cache duration
                    }
                    // saving the updated cache time.
                    CacheManager.saveDynamicScreenCacheDuration(
                            AppContextInfo.getInstance().getAppContext(),
                            "home_page",
                            dynamicScreenCacheDuration);
                }

            } catch (Exception e) {
                // An exception raised before the result is assigned leaves it null. One raised by
                // the database insert or the cache save still returns the response that was
                // already assigned.
                LoggerBB2.logFirebaseException(e);
                LoggerBB2.e("HomePageViewModelImplBB2", e.getMessage());
            }
            return dynamicHomePageScreensBB2;
        }

        @Override
        public void onPostExecute(DynamicHomePageScreensBB2 dynamicHomePageScreensBB2) {
            super.onPostExecute(dynamicHomePageScreensBB2);
            // Nothing is posted when the task was cancelled or doInBackground never created its
            // executor. A null result is reported as failure code 190 with no message.
            if (executorService != null && !isCancelled()) {
                try {
                    if (dynamicHomePageScreensBB2 != null) {
                        homePageResponseMutableLiveData.postSuccessFromMainThread(dynamicHomePageScreensBB2);

                    } else {
                        homePageResponseMutableLiveData.postFailureOnMainThread(new ErrorData(190, null, null));
                    }
                } catch (Exception e) {
                    LoggerBB2.logFirebaseException(e);
                    LoggerBB2.e("HomePageViewModelImplBB2", e.getMessage());
                }
            }
        }

        /**
         * Copies expiry notifications and renewal tickers from the member response into the
         * default shared preferences. Each "bbstar_expiry" notification is stored as JSON and sets
         * the shown flag back to false; if there are several, the last one stays. A null or empty
         * notification list clears the data and marks the alert shown. A non-empty list with no
         * such notification leaves both keys untouched.
         */
        private static void getBBStarExpiryAndTickerData(DynamicHomePageScreensBB2 dynamicNormalMemberHpageList, Context mainContext) {
            if (dynamicNormalMemberHpageList != null)
            {

                if (dynamicNormalMemberHpageList.getSpecialNotifications() != null && dynamicNormalMemberHpageList.getSpecialNotifications().size() > 0){
                    for (SpecialNotification notification: dynamicNormalMemberHpageList.getSpecialNotifications()) {
                        if (notification != null && notification.getSpecialNotificationType() != null) {
                            if (notification.getSpecialNotificationType().equalsIgnoreCase("bbstar_expiry")) {
                                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainContext);
                                Gson gson = new GsonBuilder().create();
                                final String searchJson = gson.toJson(notification, SpecialNotification.class);
                                LoggerBB2.d("inside", "notifi "+searchJson);
                                sharedPref.edit().putString("bb_star_expiry_data", searchJson).apply();
                                sharedPref.edit().putBoolean("bb_star_expiry_alert_shown", false).apply();
                            }
                        }
                    }
                }else {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainContext);
                    sharedPref.edit().putString("bb_star_expiry_data", null).apply();
                    sharedPref.edit().putBoolean("bb_star_expiry_alert_shown", true).apply();
                }
                if (dynamicNormalMemberHpageList.getBbStarTickerInfo() != null && dynamicNormalMemberHpageList.getBbStarTickerInfo().size() > 0){
                    boolean renewalTickerFound = false;
                    for (BBStarTickerInfo notification: dynamicNormalMemberHpageList.getBbStarTickerInfo()) {
                        // Items before the first renewal ticker clear this key. Once a renewal
                        // ticker is stored, other items leave it and a later renewal ticker wins.
                        if (notification != null && notification.getBbStarTickerTypeType() != null
                                && notification.getBbStarTickerTypeType().equalsIgnoreCase("bbstar_renewal_ticker")) {
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainContext);
                            Gson gson = new GsonBuilder().create();
                            final String searchJson = gson.toJson(notification, BBStarTickerInfo.class);
                            LoggerBB2.d("inside", "ticker "+searchJson);
                            sharedPref.edit().putString("bbstar_renewal_ticker", searchJson).apply();
                            renewalTickerFound = true;
                        }else if (!renewalTickerFound) {
                            PreferenceManager.getDefaultSharedPreferences(mainContext).edit().putString("bbstar_renewal_ticker", null).apply();
                        }
                    }
                }else {
                    // A null or empty ticker list clears the stored renewal ticker.
                    PreferenceManager.getDefaultSharedPreferences(mainContext).edit().putString("bbstar_renewal_ticker", null).apply();

                }

            }

        }

        public HomePageRepositoryBB2 getRepository() {
            return homePageRepositoryBB2;
        }
    }

    /**
     * The lock is on the class, so it serialises task creation across every instance, not only
     * this one. The new handler replaces the previous reference, which is why startTask first
     * checks that the old one finished.
     */
    private void executeAsyncTask(String osName, String version){

        synchronized (HomePageViewModelImplBB2.class) {
            apiCallAsyncTaskHandler = new ApiCallAsyncTaskHandler(osName,version, executorService, homePageRepositoryBB2,
                    homePageApiCall, memberHomePageApiCall, homePageResponseMutableLiveData);
            apiCallAsyncTaskHandler.execute(osName,version);
        }
    }

    /**
     * Reads the stored page builder entity on the io scheduler, decompresses it and hands it to
     * callPageApi. Progress and read errors, the latter as a blank ErrorData, go to the local
     * database page builder live data. Without a database, nothing is posted.
     */
    @Override
    public void fetchFromLocalDb()
    {
        if (getRepository().getBb2Database() != null)
        {
            getLocalDBPageBuilderLiveData().postProgress();
            getRepository().getBb2Database().getHomePageDao().getPageBuilderApiResponse()
                    .subscribeOn(Schedulers.io())
                    .subscribe(entity -> {
                        // A null, empty or undecodable blob gives null data, which is still passed
                        // on.
                        PageBuilderData data = parseCompressedJson(entity.compressedSectionData);
                        callPageApi(data, true, true);
                    }, error -> {
                        getLocalDBPageBuilderLiveData().postFailure(new ErrorData());
                    });
        }
    }

    @Override
    public void fetchFromRemote(String osName, String version) {
        startTask(osName, version);
    }

    /**
     * Null or empty input returns null without decompressing, and an IOException while
     * decompressing also returns null instead of throwing. Callers must therefore handle a null
     * result.
     */
    public static PageBuilderData parseCompressedJson(byte[] compressedBytes) {
        if (compressedBytes != null && compressedBytes.length > 0) {
            try {
                String jsonString = CompressUtil.gzipDecompress(compressedBytes);
                return new Gson().fromJson(jsonString, PageBuilderData.class);
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }
    /**
     * Each call replaces dynamicPageApiCall, so cancelDynamicScreenRetrofitCall cancels only the
     * latest request. Status 0 posts the response data. Any other status posts a failure carrying
     * that status and the server message, and transport failures pass the callback's ErrorData
     * through unchanged.
     */
    public void getDynamicPageApiResponse(String apiCallType, String osName, String osVersion, Map<String, String> queryParams) {
        dynamicPageApiResponseMutableLiveData.postProgressOnMainThread();
        dynamicPageApiCall = getRepository().getApiService().getDynamicPage(apiCallType, osName, osVersion, queryParams);
        dynamicPageApiCall.enqueue(new BBNetworkCallbackBB2<ApiResponseBB2<GetDynamicPageApiResponseBB2>>() {
            @Override
            public void onSuccess(ApiResponseBB2<GetDynamicPageApiResponseBB2> getDynamicPageApiResponse) {
                if (getDynamicPageApiResponse.status == 0) {
                    dynamicPageApiResponseMutableLiveData.postSuccessFromMainThread(getDynamicPageApiResponse.getResponseData());
                } else {
                    dynamicPageApiResponseMutableLiveData.postFailureOnMainThread(
                            new ErrorData(
                                    getDynamicPageApiResponse.status,
                                    getDynamicPageApiResponse.getMessage(),
                                    getDynamicPageApiResponse.getMessage()));
                }
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                dynamicPageApiResponseMutableLiveData.postFailureOnMainThread(errorData);
            }
        });
    }

    @Override
    public MutableLiveData<ApiResponseBB2<DynamicHomePageScreensBB2>> getHomePageApiResponse() {
        // Starts a load and returns the live data immediately, so results arrive later. The remote
        // branch feeds this live data through the task, while the local branch works through the
        // page builder streams instead.
        String versionName = DataUtilBB2.getAppVersionWithoutDebugOrBetaIndex();

        if (shouldFetchFromRemote()) {
            fetchFromRemote("android",versionName);
            LoggerBB2.d("HomePageViewModelImplBB2", " Home Page fetching from remote ");
        }
        else {
            LoggerBB2.d("HomePageViewModelImplBB2", " Home Page fetching from database ");
            fetchFromLocalDb();
        }

        return homePageResponseMutableLiveData.getMutableLiveData();
    }

    /**
     * Makes the same remote or local choice as getHomePageApiResponse but returns the page builder
     * live data. Calling both repeats the decision, though startTask skips a remote load that is
     * still running.
     */
    public MutableLiveData<ApiResponseBB2<PageBuilderData>> getPageBuilderResponse() {

        String versionName = DataUtilBB2.getAppVersionWithoutDebugOrBetaIndex();

        if (shouldFetchFromRemote()) {
            fetchFromRemote("android",versionName);

            LoggerBB2.d("HomePageViewModelImplBB2", " Home Page fetching from remote ");
        }
        else  {
            LoggerBB2.d("HomePageViewModelImplBB2", " Home Page fetching from database ");

            fetchFromLocalDb();
        }

        return getPageBuilderLiveData().getMutableLiveData();
    }


    /**
     * Goes remote only when the device is online and the home page cache has expired. When
     * offline, the database is used even with an expired cache, and an unexpired cache is used
     * even when online. The log lines run the same checks separately from the returned expression.
     */
    @Override
    public  boolean shouldFetchFromRemote()
    {
        LoggerBB2.d("HomePageViewModelImplBB2", "SectionBB2.DISABLE_SECTION_CACHE false");

        LoggerBB2.d("HomePageViewModelImplBB2", "DataUtilBB2.isInternetAvailable " +DataUtilBB2.isInternetAvailable(AppContextInfo.getInstance().getAppContext()));

        LoggerBB2.d("HomePageViewModelImplBB2", "CacheManager.isCacheExpired " +CacheManager.isCacheExpired(AppContextInfo.getInstance().getAppContext(),mDynamicScreenType));
        return  DataUtilBB2.isInternetAvailable(AppContextInfo.getInstance().getAppContext()) && CacheManager.isCacheExpired(AppContextInfo.getInstance().getAppContext(),mDynamicScreenType);
    }


    /**
     * Starts a load only when there is no task or the last one has FINISHED. While a task is
     * pending or running this does nothing, so repeated requests during a load collapse into one.
     */
    public void startTask(String osName, String version){
        if(apiCallAsyncTaskHandler == null) {
            executeAsyncTask(osName,version);
        } else {
            if(apiCallAsyncTaskHandler.getStatus() == CoroutinesAsyncTask.CoroutinesAsyncTaskStatus.FINISHED)
                executeAsyncTask(osName,version);
        }
    }


    @Override
    public HomePageRepositoryBB2 getRepository() {
        return homePageRepositoryBB2;
    }

    /**
     * Affects only the most recent dynamic page request.
     */
    public void cancelDynamicScreenRetrofitCall()
    {
        BBUtilsBB2.cancelRetrofitCall(dynamicPageApiCall);
    }

    public MutableLiveData<ApiResponseBB2<GetDynamicPageApiResponseBB2>> getDynamicPageApiResponseMutableLiveData() {
        return dynamicPageApiResponseMutableLiveData.getMutableLiveData();
    }

    public MutableLiveData<ApiResponseBB2<PageBuilderData>> getHomePageBuilderLiveData()
    {
        return getPageBuilderLiveData().getMutableLiveData();
    }

    public MutableLiveData<ApiResponseBB2<DynamicHomePageScreensBB2>> getHomePageResponseMutableLiveData() {
        return homePageResponseMutableLiveData.getMutableLiveData();
    }
}
