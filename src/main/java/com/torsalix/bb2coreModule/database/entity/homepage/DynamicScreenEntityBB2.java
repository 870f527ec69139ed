/*
 * Maps every column of the dynamicScreen table: an integer id as primary key, a title, the cache
 * duration, a last-updated string, the data_truncated integer, destination type and slug, and
 * section data held as raw bytes.
 */
package com.torsalix.bb2coreModule.database.entity.homepage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "dynamicScreen")
public class DynamicScreenEntityBB2 {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public int dynamicScreenId;

    @ColumnInfo(name = "title")
    public String dynamicScreenTitle;

    @ColumnInfo(name = "cache_duration")
    public int cacheDuration;

    @ColumnInfo(name = "last_updated")
    public String lastUpdated;

    @ColumnInfo(name = "data_truncated")
    public int dataTruncated;

    /**
     * typeAffinity BLOB stores the byte array as-is in a BLOB column.
     */
    @ColumnInfo(name = "section_info", typeAffinity = ColumnInfo.BLOB)
    public byte[] compressedSectionData;

    @ColumnInfo(name = "dest_type")
    public String destinationType;

    @ColumnInfo(name = "dest_slug")
    public String destinationSlug;
}
