/*
 * Room entity for the mostSearchedHistory table, with one row per distinct search term. SQLite
 * assigns the integer id on insert. A unique index on user_query stops two rows from sharing a
 * term. The constructor fills every column except the id, so new objects carry 0 there until Room
 * generates the key.
 */
package com.torsalix.bb2coreModule.database.entity.search;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "mostSearchedHistory", indices = @Index(value = "user_query", unique = true))
public class MostSearchedHistoryEntityBB2 {

    /**
     * With autoGenerate, a value of 0 counts as unset on insert, so SQLite assigns the next row id
     * instead.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int insertionId;

    // used for search suggestion from categories
    @ColumnInfo(name = "categories_url")
    public String searchCatUrl;

    // used for search suggestion terms
    @ColumnInfo(name = "corrected_term")
    public String searchQueryCorrectedTerm;

    /**
     * Non-null and unique through the index, so a second row with an equal term clashes with the
     * existing one on insert.
     */
    @ColumnInfo(name = "user_query")
    @NonNull
    public String searchQueryTerm;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "slug")
    public String slug;

    @ColumnInfo(name = "analyticsScopeTerm")
    public String analyticsScopeTerm;

    @ColumnInfo(name = "scopeType")
    public String scopeType;

    @ColumnInfo(name = "scopeTermName")
    public String scopeTermName;

    @ColumnInfo(name = "userEnteredSearchQuery")
    public String userEnteredSearchQuery;

    /**
     * Argument order does not follow column order: the term comes first and the url third, so
     * callers must match arguments by position.
     */
    public MostSearchedHistoryEntityBB2(String term, String correctedTerm, String url, String type,
                                        String slug, String analyticsScopeTerm, String scopeType,
                                        String scopeTermName, String userEnteredSearchQuery) {
        this.searchCatUrl = url;
        this.searchQueryCorrectedTerm = correctedTerm;
        this.searchQueryTerm = term;
        this.type = type;
        this.slug = slug;
        this.analyticsScopeTerm = analyticsScopeTerm;
        this.scopeType = scopeType;
        this.scopeTermName = scopeTermName;
        this.userEnteredSearchQuery = userEnteredSearchQuery;
    }
}
