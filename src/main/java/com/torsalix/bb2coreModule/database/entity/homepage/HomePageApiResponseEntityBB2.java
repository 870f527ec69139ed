/*
 * Maps the id, section_info, cache_duration and last_updated columns of the same dynamicScreen
 * table that DynamicScreenEntityBB2 maps. It gives a four-field view whose column names and types
 * match that class.
 */
package com.torsalix.bb2coreModule.database.entity.homepage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "dynamicScreen")
public class HomePageApiResponseEntityBB2 {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public int dynamicScreenId;

    @ColumnInfo(name = "section_info", typeAffinity = ColumnInfo.BLOB)
    public byte[] compressedSectionData;

    @ColumnInfo(name = "cache_duration")
    public int cacheDuration;

    @ColumnInfo(name = "last_updated")
    public String lastUpdated;

    /**
     * The parameter names match the fields, which lets Room build rows through this constructor
     * when reading.
     */
    public HomePageApiResponseEntityBB2(int dynamicScreenId, byte[] compressedSectionData, int cacheDuration, String lastUpdated) {
        this.dynamicScreenId = dynamicScreenId;
        this.compressedSectionData = compressedSectionData;
        this.cacheDuration = cacheDuration;
        this.lastUpdated = lastUpdated;
    }
}
