/*
 * Room entity with one row per id in the javelin_section table. The bytes are stored as given, in
 * a BLOB column.
 */
package com.torsalix.bb2coreModule.javelin.entity.javelinsection;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One gzip-compressed javelin section response, stored under its section name.
 */
@Entity(tableName = "javelin_section")
public class JavelinDBData {
    /**
     * Primary key, so a second row with the same id clashes with the first. The insert's conflict
     * strategy decides the outcome.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;

    @ColumnInfo(name = "SECTION_DATA", typeAffinity = ColumnInfo.BLOB)
    public byte[] compressedSectionData;

    public JavelinDBData(@NonNull String id, byte[] compressedSectionData) {
        this.id = id;
        this.compressedSectionData = compressedSectionData;
    }
}
