/*
 * Room entity for dynamic_section_api_response_bb2: one row per non-null string key, holding a
 * response string that may be null. The constructor sets both fields, and getResponse reads back
 * the stored string.
 */
package com.torsalix.bb2coreModule.database.sectionDB;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "dynamic_section_api_response_bb2")
public class DynamicSectionEntityBB2 {
    @PrimaryKey
    @ColumnInfo(name = "key")
    @NonNull
    public String key;

    @ColumnInfo(name = "response")
    public String response;

    public DynamicSectionEntityBB2(@NonNull String key, String response) {
        this.key = key;
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
