/*
 * Maps a Room table that stores a response string under a unique, non-null string key, with one
 * row per key.
 */
package com.torsalix.bb2coreModule.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "api_response_json")
public class ApiResponseJsonEntityBB2 {
    @PrimaryKey
    @ColumnInfo(name = "key")
    @NonNull
    public String key;

    @ColumnInfo(name = "response")
    public String response;

    /**
     * Both fields are copied straight from the arguments, and response may be null.
     */
    public ApiResponseJsonEntityBB2(@NotNull String key, String response) {
        this.key = key;
        this.response = response;
    }
}
