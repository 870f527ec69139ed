/*
 * Keeps one process-wide instance that caches a SectionInfoBB2 parsed from the JSON stored under
 * search_dynamic_data in the dynamic section table. getSectionData loads the object on first use
 * and returns the cached value after that. The value stays null while nothing is stored, while the
 * stored string is empty, or when parsing fails.
 */
package com.torsalix.bb2coreModule.database.sectionDB;

import android.text.TextUtils;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionDataBB2;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;

@Instrumented
public class SearchSectionUtilBB2{

    private static SearchSectionUtilBB2 searchSectionUtil;

    private SectionInfoBB2 sectionData;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SearchSectionUtilBB2 getInstance(){
        if (searchSectionUtil == null){
            searchSectionUtil = new SearchSectionUtilBB2();
        }
        return searchSectionUtil;
    }

    public SectionInfoBB2 getSectionData() {
        if ( sectionData == null)
            searchSectionUtil.getSectionDataFromDb();
        return sectionData;
    }

    /**
     * Any exception from the database read or from Gson is logged and swallowed, which leaves
     * sectionData unchanged.
     */
    public void getSectionDataFromDb() {
        try {
            DynamicSectionRepositoryBB2 dynamicSectionRepositoryBB2 = new DynamicSectionRepositoryBB2();
            String json = dynamicSectionRepositoryBB2.getDynamicDataInfo("search_dynamic_data");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                Type type = new TypeToken<SectionInfoBB2>() {
                }.getType();
                // The TypeToken gives Gson its target type, and GsonInstrumentation wraps
                // gson.fromJson so the New Relic agent traces the parse.
                this.sectionData = GsonInstrumentation.fromJson(gson,json, type);
            }
        }catch (Exception e){
            LoggerBB2.logFirebaseException(e);
        }
    }

    public void setSectionData(SectionDataBB2 sectionData) {
        this.sectionData = null;
    }

}
