/*
 * Keeps a short history of recent search terms in the local database and turns stored rows into
 * display DTOs. Reads parse each row's JSON filter string with Gson, mark every entry as recent,
 * and reverse the fetched order. Inserts skip a term that is already stored. When exactly three
 * rows exist, an insert first deletes the first row returned by fetchAllData.
 */
package com.bralefen.app.v2.search.repository

import com.google.gson.Gson
import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.bralefen.app.v2.data.local.db.dao.SearchDao
import com.bralefen.app.v2.data.local.db.entity.SearchSuggestions
import com.bralefen.app.v2.search.dto.SearchSuggestionsDto
import com.bralefen.app.v2.search.dto.SearchSuggestionsFilterDto

class DbRepository{

    var localDatabase : LocalDatabase = LocalDatabase.getInMemoryDatabase
    var searchDao : SearchDao = localDatabase.getSearchDao()

    fun fetchSearchSuggestions() : ArrayList<SearchSuggestionsDto>{
        var searchSuggestionsDto: SearchSuggestionsDto
        var searchSuggestionList = ArrayList<SearchSuggestionsDto>()

        var fetchSearchSuggestions : List<SearchSuggestions> = searchDao.fetchAllData()
        for (searchSuggestions in fetchSearchSuggestions) {
            searchSuggestionsDto = SearchSuggestionsDto()
            searchSuggestionsDto.mSearchTerm = searchSuggestions.mSearchTerm
            if (searchSuggestions.mFilterData != null) {
                // Rows with null filter data leave mFilterData at the DTO's default.
                searchSuggestionsDto.mFilterData = StringToList(searchSuggestions.mFilterData!!)
            }
            searchSuggestionsDto.isRecent = true

            searchSuggestionList.add(searchSuggestionsDto)
        }
        // newest entries first
        searchSuggestionList.reverse()
        return searchSuggestionList
    }

    fun insertSearchSuggestion(searchSuggestion: SearchSuggestions) : Long{
        // Stays -1 when the term already exists and nothing is inserted.
        var insertId : Long = -1
       if(!isRecordPresent(searchDao.fetchAllData(),searchSuggestion)){
           // keep at most three recent searches, dropping the oldest
           if(searchDao.fetchAllData().size == 3){
               // For example, with stored rows A, B, C, inserting D deletes A and leaves B, C, D.
               // The deleted row is whichever one fetchAllData returns first.
               searchDao.deleteRecord(searchDao.fetchAllData().get(0).searchId)
               insertId = searchDao.insertOnlySingleRecord(searchSuggestion)
           }else{
               insertId = searchDao.insertOnlySingleRecord(searchSuggestion)
           }
       }
        return insertId
    }

    fun isRecordPresent(searchList : List<SearchSuggestions>, searchSuggestion : SearchSuggestions): Boolean{
        for(suggestion in searchList){
            // This is an exact, case-sensitive match on the term alone, so the same term with
            // different filter data still counts as present.
            if(suggestion.mSearchTerm.equals(searchSuggestion.mSearchTerm)) {
                return true
            }
        }
        return false
    }

    /**
     * Parses the stored JSON into a single SearchSuggestionsFilterDto. Gson throws on malformed
     * JSON, and that exception propagates out of fetchSearchSuggestions.
     */
    private fun StringToList(searchData: String): SearchSuggestionsFilterDto {
        return Gson().fromJson(searchData, SearchSuggestionsFilterDto::class.java)
    }
}
