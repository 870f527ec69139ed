package com.torsalix.bb2coreModule.database.sectionDB;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.database.BB2Database;

public class DynamicSectionRepositoryBB2 {


    private BB2Database mAppDatabase;


    public DynamicSectionRepositoryBB2(){
        // Needs AppContextInfo to hold the app context before any repository is created.
        mAppDatabase = BB2Database.getDatabase(AppContextInfo.getInstance().getAppContext());
    }

    /**
     * Returns the stored response for the given key from the dynamic section table.
     * @return the stored response, or an empty string when there is no row for the key
     */
    public String getDynamicDataInfo(String key) {
        // A missing row comes back as "", not null. A row stored with a null response still
        // returns null.
        if (mAppDatabase.dynamicSectionDao().getResponse(key) == null)
            return "";
        else
            return mAppDatabase.dynamicSectionDao().getResponse(key).getResponse();
    }

    /**
     * Inserts the response under the given key into the dynamic section
     * table, replacing any existing row for that key.
     */
    public void insertDynamicDataInfo(String key , String response){
        mAppDatabase.dynamicSectionDao().insert(new DynamicSectionEntityBB2(
               key,response
        ));
    }

    /**
     * Delete failures are logged and swallowed, so callers cannot tell whether the table was
     * cleared.
     */
    public void deleteDynamicDataResponseTable() {
        try {
            mAppDatabase.dynamicSectionDao().deleteTable();
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    public boolean isDBEmpty() {
        // Checks only whether the database handle is missing. It does not count rows.
        return mAppDatabase == null ? true : false;
    }

}
