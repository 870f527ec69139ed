/*
 * Runs as a background job that either clears a cached smart-basket flag from default shared
 * preferences or, when the intent asks for search dynamic data, downloads the search page's
 * section layout and fills each section with its content. onHandleWork picks the branch.
 * fetchPageBuilderData loads the layout, records how many sections it has and passes the list to
 * fetchSectionItemAPI, which makes one synchronous call per non-javelin section and batches all
 * javelin sections into one request. The fields sectionData, sectionMap, sectionCount, javelinUrl
 * and javelinSectionList are shared by these calls. Each finished call lowers sectionCount, and
 * the call that brings it to zero stores sectionData in the database and asks the search section
 * helper to reload.
 */
package com.torsalix.bb2coreModule.bbd.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.database.sectionDB.DynamicSectionRepositoryBB2;
import com.torsalix.bb2coreModule.database.sectionDB.SearchSectionUtilBB2;
import com.torsalix.bb2coreModule.javelin.PageBuilderService;
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB1;
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB2;
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinSectionBaseData;
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.SectionRequestData;
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionBaseMo;
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionItemBaseMo;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Meta;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Param;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class SDKSmartBasketApiCallJobIntentService extends JobIntentService {

    /**
     * Job id handed to JobIntentService.enqueueWork for every enqueue of this class.
     */
    private static int JOB_ID = 6;
    private String TAG = "SmartBasketApiCallJobIntentService";
    private SharedPreferences.Editor editor;
    /**
     * Static, yet replaced with a new repository at the start of every onHandleWork call.
     */
    private static DynamicSectionRepositoryBB2 dynamicSectionRepositoryBB2;
    /**
     * Collects section content keyed by section id as a string, merged from every response; a
     * later response overwrites an earlier entry with the same key, and nothing in this class
     * clears the map.
     */
    private HashMap<String, SectionItemBaseMo> sectionMap = new HashMap<>();
    /**
     * Sections still awaiting a response. With 3 monolith and 2 javelin sections it starts at 5;
     * the three single calls bring it to 2, then the batch call subtracts 2 to reach 0, which
     * triggers the save.
     */
    private int sectionCount = 0;
    private SectionInfoBB2 sectionData;
    /**
     * Holds only the URL of the last javelin section seen by createJavelinRequest, which becomes
     * the endpoint of the single batch request.
     */
    private String javelinUrl;
    /**
     * Javelin sections in layout order, kept so batch results can be attached to them after the
     * response.
     */
    private ArrayList<JavelinSection> javelinSectionList = new ArrayList<>();

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        LoggerBB2.i("SmartBasketApiCallJobIntentService service", "called");
        dynamicSectionRepositoryBB2 = new DynamicSectionRepositoryBB2();
        // Without the search_dynamic_data extra set to true, the job only removes the cached
        // preference key and makes no network calls.
        if (intent == null || !intent.getBooleanExtra("search_dynamic_data", false)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            editor = pref.edit();
            editor.remove("smartBasket_productGroupSummary_response_in_db").apply();
        } else {
            try {
                // Any exception from the fetch chain is logged here instead of propagating, so the
                // job still ends normally.
                fetchPageBuilderData();
            } catch (Exception ex) {
                LoggerBB2.logFirebaseException(ex);
            }
        }
    }

    /**
     * Create Javelin Request.
     */
    private void createJavelinRequest(ArrayList<SectionRequestData> sectionRequestData, JavelinSection javelinSection, Param param, Meta meta) {

        SectionRequestData data = new SectionRequestData();
        // An ad_image section's height is split across its banners; a height of 300 with a count
        // of 3 requests 100 per banner.
        if (javelinSection.getSectionType().equals("ad_image"))
            data.setHeight(meta.getSectionHeight() / param.getCount());
        else
            data.setHeight(meta.getSectionHeight());
        javelinUrl = javelinSection.getSource().getUrl();
        data.setWidth(meta.getSectionWidth());
        data.setSecId(javelinSection.getSectionId());
        data.setSecPos(param.getPosition());
        data.setSecType(javelinSection.getSectionType());
        data.setNoOfBanners(param.getCount());
        sectionRequestData.add(data);
    }

    /**
     * Fetch Javelin data.
     */
    private void fetchJavelinSectionItemAPI(JavelinRequestDataBB2 javelinRequestDataBB2, JavelinRequestDataBB1 javelinRequestDataBB1, PageBuilderService pageBuilderService) {

        // The BB1 call is always built, but it is sent only when the BB2 flow is off; otherwise
        // the BB2 request is sent to the same URL.
        Call<JavelinSectionBaseData> getJavelinSectionDataAPI1 = pageBuilderService.getJavelinSectionDataAPIBB1(BBUtilsBB2.constructAPIUrl(javelinUrl), javelinRequestDataBB1);
        Call<JavelinSectionBaseData> getJavelinSectionDataAPI;

        if (BBUtilsBB2.isBB2FLowEnabled(this))
            getJavelinSectionDataAPI = pageBuilderService.getJavelinSectionDataAPIBB2(BBUtilsBB2.constructAPIUrl(javelinUrl), javelinRequestDataBB2);
        else getJavelinSectionDataAPI = getJavelinSectionDataAPI1;

        try {
            // Synchronous call; it blocks this worker thread, which JobIntentService runs off the
            // main thread.
            Response<JavelinSectionBaseData> response = getJavelinSectionDataAPI.execute();
            // The whole batch finishes at once, so every javelin section is subtracted together
            // whether or not the status is successful.
            sectionCount = sectionCount - javelinSectionList.size();
            if (response.isSuccessful()) {
                JavelinSectionBaseData javelinSectionBaseData = response.body();
                if (javelinSectionBaseData != null && javelinSectionBaseData.getData() != null && javelinSectionBaseData.getData().getSections() != null) {
                    sectionMap.putAll(javelinSectionBaseData.getData().getSections());
                    for (JavelinSection item : javelinSectionList) {
                        // Matches content by section id; a section absent from the response gets
                        // null content, and only sections that have content receive the response's
                        // base image URL.
                        item.setSectionItemBaseMo(sectionMap.get(String.valueOf(item.getSectionId())));
                        if (item.getSectionItemBaseMo() != null)
                            item.getSectionItemBaseMo().setJavelinBaseImageUrl(javelinSectionBaseData.getData().getBaseUrl());
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            sectionCount = sectionCount - javelinSectionList.size();
        } finally {
            // Reached after success, an unsuccessful status or an IOException. Only when no
            // sections remain is the full layout serialized and stored under the
            // search_dynamic_data key, then reloaded.
            if (sectionCount == 0) {
                String sectionJson = GsonInstrumentation.toJson(new Gson(), sectionData);
                dynamicSectionRepositoryBB2.insertDynamicDataInfo("search_dynamic_data", sectionJson);
                SearchSectionUtilBB2.getInstance().getSectionDataFromDb();
            }
        }
    }

    /**
     * Fetch Monolith data.
     */
    private void fetchMonolithSectionItemAPI(JavelinSection item, PageBuilderService pageBuilderService) {

        Param param = item.getSource().getParam();
        // The param is serialized to JSON and flattened by toMap, so each of its fields becomes
        // one string entry of the request map.
        String gsonString = GsonInstrumentation.toJson(new Gson(), param);
        HashMap<String, String> paramData = toMap(gsonString);
        // Product carousel and product list types read the banner URL; every other type reads the
        // plain source URL.
        String mUrl = item.getSectionType().equalsIgnoreCase("product_carousel") || item.getSectionType().equalsIgnoreCase("product_list") || item.getSectionType().equalsIgnoreCase("slim_horizontal_product_carousel") ? item.getSource().getBannerUrl() : item.getSource().getUrl();

        // Defaults both size keys to "0" when the param omits them.
        if (!paramData.containsKey("section_height")) {
            paramData.put("section_height", "0");
        }
        if (!paramData.containsKey("section_width")) {
            paramData.put("section_width", "0");
        }
        // A city id that does not parse as an integer throws NumberFormatException here, outside
        // the try, and it ends up in onHandleWork's catch.
        Call<SectionBaseMo> getMicrositeResponse = pageBuilderService.getSectionDataAPI2(BBUtilsBB2.constructAPIUrl(mUrl), paramData, "1.0.0", Integer.parseInt(BBUtilsBB2.getSelectedCityID()), BBUtilsBB2.getSaId());

        try {
            Response<SectionBaseMo> response = getMicrositeResponse.execute();
            // Counted once per section, whether or not the status is successful.
            sectionCount--;
            if (response.isSuccessful()) {
                SectionBaseMo sectionBaseMo = response.body();
                if (sectionBaseMo != null) {
                    sectionMap.putAll(sectionBaseMo.getSections());
                    item.setSectionItemBaseMo(sectionMap.get(String.valueOf(item.getSectionId())));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            sectionCount--;
        } finally {
            if (sectionCount == 0) {
                String sectionJson = GsonInstrumentation.toJson(new Gson(), sectionData);
                dynamicSectionRepositoryBB2.insertDynamicDataInfo("search_dynamic_data", sectionJson);
                SearchSectionUtilBB2.getInstance().getSectionDataFromDb();
            }
        }
    }


    /**
     * Fetch page data.
     */
    private void fetchPageBuilderData() throws IOException {

        PageBuilderService pageBuilderService = BigBasketMicroServicesApiAdapterBB2.createApiInterface(PageBuilderService.class,this);
        // Synchronous layout request for the search page section; an IOException propagates to
        // onHandleWork.
        Call<PageBuilderData> getPageBuilderAPI = pageBuilderService.getPageBuilderAPI("dy", "search-page-section", "app-pwa", "1.0.0", BBUtilsBB2.getSelectedCityID());
        Response<PageBuilderData> getPageBuilderResponse = getPageBuilderAPI.execute();
        if (getPageBuilderResponse.isSuccessful()) {
            PageBuilderData pageBuilderData = getPageBuilderResponse.body();
            if (pageBuilderData != null) {
                // Only the first screen is used. The stored table is deleted only after a usable
                // layout arrives, so a failed or empty response leaves the earlier data in place.
                if (pageBuilderData.getScreens() != null && pageBuilderData.getScreens().get(0) != null && pageBuilderData.getScreens().get(0).getSectionInfo() != null) {
                    dynamicSectionRepositoryBB2.deleteDynamicDataResponseTable();
                    String baseImgUrl = pageBuilderData.getScreens().get(0).getBaseImgUrl();
                    sectionData = pageBuilderData.getScreens().get(0).getSectionInfo();
                    // The count is set before any section call so that it can reach zero only
                    // after the last one.
                    sectionCount = sectionData.getSections().size();
                    sectionData.setBaseImageUrl(baseImgUrl);
                    fetchSectionItemAPI(sectionData.getSections(), pageBuilderService);
                    // Every section call is synchronous, so this runs after all of them have
                    // returned.
                    SDKSBSharedPrefManager.setSmartBasketSPCache(this);
                }
            }
        }
        // Reloads even when the layout call failed, so the helper reads whatever data is currently
        // stored.
        SearchSectionUtilBB2.getInstance().getSectionDataFromDb();
    }

    /**
     * Fetch Section item data.
     */
    private void fetchSectionItemAPI(ArrayList<JavelinSection> sectionDataList, PageBuilderService pageBuilderService) {
        JavelinRequestDataBB2 javelinRequestDataBB2;
        JavelinRequestDataBB1 javelinRequestDataBB1;
        ArrayList<SectionRequestData> sectionRequestData = new ArrayList<>();
        // Cleared so the list holds only sections from the current layout.
        javelinSectionList.clear();
        for (JavelinSection item : sectionDataList) {

            // Javelin sections, matched case-insensitively, are only queued here; every other
            // section is fetched immediately, one at a time, in layout order.
            if (item.getMeta().getContentProvider().equalsIgnoreCase("javelin")) {
                javelinSectionList.add(item);
                Param param = item.getSource().getParam();
                Meta meta = item.getMeta();
                createJavelinRequest(sectionRequestData, item, param, meta);
            } else {
                fetchMonolithSectionItemAPI(item, pageBuilderService);
            }
        }
        // The batch call runs only when at least one javelin section exists. With none, the
        // monolith calls alone bring the count to zero. With an empty layout the count starts at
        // zero, and nothing is saved.
        if (!sectionRequestData.isEmpty()) {
            if (BBUtilsBB2.isBB2FLowEnabled(this)) {
                javelinRequestDataBB2 = new JavelinRequestDataBB2();
                javelinRequestDataBB2.setLang("en");
                javelinRequestDataBB2.setPage("search-page-section");
                List<Integer> saIdList = new ArrayList<>();
                // The service area id must parse as an integer, or the exception reaches
                // onHandleWork's catch.
                saIdList.add(Integer.valueOf(BBUtilsBB2.getSaId()));
                javelinRequestDataBB2.setSaList(saIdList);
                javelinRequestDataBB2.setSaCityId(Integer.parseInt(BBUtilsBB2.getSelectedSACityID()));
                javelinRequestDataBB2.setSections(sectionRequestData);
                fetchJavelinSectionItemAPI(javelinRequestDataBB2, null, pageBuilderService);
            } else {
                javelinRequestDataBB1 = new JavelinRequestDataBB1();
                javelinRequestDataBB1.setLang("en");
                javelinRequestDataBB1.setPage("search-page-section");
                javelinRequestDataBB1.setDsRi(BBUtilsBB2.getDsRiID(AppContextInfo.getInstance().getAppContext()));
                javelinRequestDataBB1.setSections(sectionRequestData);
                fetchJavelinSectionItemAPI(null, javelinRequestDataBB1, pageBuilderService);
            }
        }
    }

    /**
     * Flattens the top-level keys of a JSON object into strings, so {"count":3,"position":1} gives
     * "count"→"3" and "position"→"1"; nested objects become their JSON text. Malformed input is
     * logged, and an empty map is returned.
     */
    public static HashMap<String, String> toMap(String jsonString) {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jObject;
        try {
            jObject = new JSONObject(jsonString);
            Iterator<?> keys = jObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = String.valueOf(jObject.get(key));
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Callers start the job through this method so the class and job id are applied.
     */
    public static void enqueueWork(Context context, Intent i) {
        JobIntentService.enqueueWork(context, SDKSmartBasketApiCallJobIntentService.class, JOB_ID, i);
    }
}
