/*
 * Caches API responses as strings in the database from LocalDatabase.getInMemoryDatabase, keyed by
 * api_id and, for carousel rows, a subcategory id. Each method goes straight to HomepageDao, and
 * this class only builds the HomePageCacheDao rows.
 */
package com.bralefen.app.v2.home.repository

import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.bralefen.app.v2.data.local.db.dao.HomepageDao
import com.bralefen.app.v2.data.local.db.entity.HomePageCacheDao

class HomePageDbRepository {
	var localDatabase: LocalDatabase
	var homepageDao: HomepageDao

	/**
	 * The DAO comes from the database, so the database has to be resolved first.
	 */
	init {
		localDatabase = LocalDatabase.getInMemoryDatabase
		homepageDao = localDatabase.getHomepageDao()
	}

	fun saveApiReponseWithCarouselSubcatId(
		api_id: Int,
		api_response: String,
		carousel_subcat_id: String
	) {
		val homePageCacheDao = HomePageCacheDao()
		homePageCacheDao.api_id = api_id
		homePageCacheDao.api_response = api_response
		// saveApiResponse never sets this field, so only rows saved here can be found through
		// fetchApiResponseWithCorouselSubId.
		homePageCacheDao.carousel_products_subcat_id = carousel_subcat_id
		homepageDao.insertOnlySingleRecord(homePageCacheDao)
	}

	fun saveApiResponse(api_id: Int, api_response: String) {
		val homePageCacheDao = HomePageCacheDao()
		homePageCacheDao.api_id = api_id
		homePageCacheDao.api_response = api_response
		homepageDao.insertOnlySingleRecord(homePageCacheDao)
	}

	fun deleteAllResponse() {
		homepageDao.deleteTotalData()
	}

	fun deleteApiResponse(api_id: Int) {
		homepageDao.removeApiResponse(api_id)
	}

	fun fetchApiResponse(api_id: Int): HomePageCacheDao {
		return homepageDao.getApiResponse(api_id)
	}

	fun fetchApiResponseWithCorouselSubId(
		api_id: Int,
		corousel_subid: String
	): HomePageCacheDao {
		return homepageDao.getApiResponseWithCorouselSubId(api_id, corousel_subid)
	}
}
