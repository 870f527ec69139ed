/*
 * Loads the home screen's data (banners, categories, carousel products, dynamic sections, customer
 * details and several single calls) and hands each result to the screen through its own
 * EventLiveData. Most sections follow one pattern: a fetch* method first tries a cached JSON
 * response in HomePageDbRepository, keyed by an integer slot (1 banners, 2 combined home page
 * data, 3 categories, 4 carousel products per subcategory id), and falls back to the matching
 * call* method when the row is missing or fails to parse. Each call* method calls
 * HomePageAPIRepository, serializes a successful response with Gson, saves it to its slot, reads
 * it back and publishes the parsed copy; failures go to RemoteLogger and notifyNetworkError. Only
 * the banner path checks expiry, comparing a timestamp kept in SharedPrefSettings against the
 * configured interval and calling deleteAllResponse once it has passed. Observers read results
 * through the observe* getters, which return the same instances the callbacks write to.
 */
package com.bralefen.app.v2.home.viewmodel

import android.app.Application
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.utils.RemoteLogger
import com.bralefen.app.v2.address.repository.ApiRepository
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.local.db.entity.HomePageCacheDao
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.Banner
import com.bralefen.app.v2.home.model.BannerClickResponse
import com.bralefen.app.v2.home.model.BottomHomePageData
import com.bralefen.app.v2.home.model.Categories
import com.bralefen.app.v2.home.model.Category
import com.bralefen.app.v2.home.model.CheckVersion
import com.bralefen.app.v2.home.model.CompleteHomePageData
import com.bralefen.app.v2.home.model.CustomerHold
import com.bralefen.app.v2.home.model.DeliveryInfoData
import com.bralefen.app.v2.home.model.ProductAPIResults
import com.bralefen.app.v2.home.model.Results
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.home.repository.HomePageAPIRepository
import com.bralefen.app.v2.home.repository.HomePageDbRepository
import com.bralefen.app.v2.topup.model.SubCategory
import okhttp3.RequestBody
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Instrumented
class HomePageViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Network source for every call in this class except updateUserDetails, which goes through
     * mApiRepository.
     */
    private val homePageAPIRepository = HomePageAPIRepository()
    /**
     * Cache of raw JSON strings, one row per slot number and, for slot 4, per subcategory id;
     * internal, so it is visible within the module.
     */
    internal val homePageDbRepository = HomePageDbRepository()
    var mApiRepository: ApiRepository = ApiRepository()

    /**
     * The public var streams can be reassigned from outside; observers attached to the old
     * instance would then miss every later result written to the new one.
     */
    var mApiUpdateUserDetailsLiveData: EventLiveData<APIResponseData<APIResponseDataProduct<User>>> = EventLiveData()
    private val mNudgeKeysLiveData : EventLiveData<APIResponseData<APIResponseDataProduct<ArrayList<Results>>>> = EventLiveData()
    private val mCheckVersionLiveData: EventLiveData<APIResponseData<APIResponseDataProduct<CheckVersion>>> = EventLiveData()
    private val mCustomerDetailsLiveData: EventLiveData<APIResponseData<User>> = EventLiveData()
    private val mBannersLiveData: EventLiveData<APIResponseData<Banner>> = EventLiveData()
    private val mCustomerOnHoldLiveData: EventLiveData<APIResponseData<CustomerHold>> = EventLiveData()
    /**
     * Carries Categories directly, not wrapped in APIResponseData, so a failed category call never
     * reaches it; failures only surface through notifyNetworkError.
     */
    internal val mMainCategoriesLiveData: EventLiveData<Categories> = EventLiveData()
    internal var mCarouselProductsLiveData: EventLiveData<APIResponseData<APIResponseDataProduct<ProductAPIResults>>> = EventLiveData()
    /**
     * Holds the caller's banner joined with the fetched bottom sections, not a raw API response.
     */
    internal val mDynamicHomePageLiveData: EventLiveData<CompleteHomePageData> = EventLiveData()
    private val mDeliveryInfoLiveData: EventLiveData<APIResponseData<APIResponseDataProduct<DeliveryInfoData>>> = EventLiveData()

    var mApiSubCategoriesLiveData: EventLiveData<APIResponseData<ArrayList<SubCategory>>> = EventLiveData()
    var mApiBannersSubCategoriesLiveData: EventLiveData<APIResponseData<BannerClickResponse>> = EventLiveData()

    /**
     * Not cached: each call goes to the network. Only success is published; on failure the whole
     * response is serialized into the remote log before notifyNetworkError.
     */
    fun fetchWhatsAppKey(customerId: String) {
        homePageAPIRepository.fetchWhatsAppKeys(customerId,
            object :
                WebserviceCallback<APIResponseData<APIResponseDataProduct<ArrayList<Results>>>> {
                override fun onWebResponse(apiResponseDataProductResultsArrayList: APIResponseData<APIResponseDataProduct<ArrayList<Results>>>) {
                    if (apiResponseDataProductResultsArrayList.isSuccessFul) {
                        RemoteLogger.logPositiveFlow("Fetching wa key at home screen successful")
                        mNudgeKeysLiveData.value =
                            apiResponseDataProductResultsArrayList
                    } else {
                        RemoteLogger.logNegativeFlow("Fetching wa key at home screen failed: ${GsonInstrumentation.toJson(
                            Gson(), apiResponseDataProductResultsArrayList)}")
                        notifyNetworkError(apiResponseDataProductResultsArrayList)
                    }
                }
            })
    }

    /**
     * Entry point for the banner section, the only section whose cache expires. With no stored
     * timestamp it clears stored responses and fetches; with a timestamp still inside the interval
     * it serves slot 1; with an expired one it clears and fetches again.
     */
    fun fetchBannerAndHomePageData(customerId: String) {
        val lastSavedTime = SharedPrefSettings.getPreferences.fetchHomepageBannerTimestamp()
        if(!TextUtils.isEmpty(lastSavedTime)) {
            // The stored string must match the yyyy-MM-dd'T'HH:mm:ss pattern; a failed parse
            // returns null, and the !! on the next line then throws outside the try block.
            val lastfetchedTime =  convertStringToDate(lastSavedTime.toString())

            val isTimeout = isCacheTimeout(lastfetchedTime!!)
            if(isTimeout) {
                // Stored responses are cleared through deleteAllResponse before the fresh fetch
                // writes slot 1 again.
                homePageDbRepository.deleteAllResponse()
                callfetchBannerAndHomepageData(customerId)
            } else {
                try {
                    // Slot 1 holds the serialized banner response. A missing row makes the !!
                    // throw and a malformed string makes Gson throw; both land in the catch, which
                    // falls back to the network.
                    val stringBrandEntity: HomePageCacheDao? = homePageDbRepository.fetchApiResponse(1)
                    // The anonymous TypeToken subclass captures the generic Banner argument, so
                    // Gson builds APIResponseData<Banner> instead of filling data with untyped
                    // maps.
                    val listType: Type = object :
                        TypeToken<APIResponseData<Banner?>?>() {}.type
                    val bannerResponse: APIResponseData<Banner> = GsonInstrumentation.fromJson(Gson(), stringBrandEntity!!.api_response, listType)
                    mBannersLiveData.value = bannerResponse
                } catch (e: Throwable) {
                    e.printStackTrace()
                    callfetchBannerAndHomepageData(customerId = customerId)
                }
            }
        } else {
            homePageDbRepository.deleteAllResponse()
            callfetchBannerAndHomepageData(customerId = customerId)
        }


    }

    /**
     * Network half of the banner cache. On success it records the current time as the cache
     * timestamp, stores the response in slot 1, reads it back and publishes the parsed copy, so
     * observers get the same shape a later cache hit returns. The timestamp is written before the
     * row; if saving the row then fails, a later fetchBannerAndHomePageData sees a fresh timestamp
     * with no row and reaches the network through its catch.
     */
    fun callfetchBannerAndHomepageData(customerId: String) {
        RemoteLogger.logPositiveFlow("Fetching banner and home page data at home page view model")
        homePageAPIRepository.fetchBannerAndHomePageData(customerId = customerId,object: WebserviceCallback<APIResponseData<Banner?>> {
            override fun onWebResponse(apiResponseData: APIResponseData<Banner?>) {
                if (apiResponseData.isSuccessFul) {
                    RemoteLogger.logPositiveFlow("Fetching successful for banner and home page data at home page view model")
                    try {
                        val apiResponseString = GsonInstrumentation.toJson(Gson(), apiResponseData)
                        val date = Calendar.getInstance().time
                        // Same pattern that convertStringToDate parses, so
                        // fetchBannerAndHomePageData can read this value back.
                        val date1 = convetDateToString(date)


                        SharedPrefSettings.getPreferences.storeHomepageBannerTimestamp(date1)
                        homePageDbRepository.saveApiResponse(1,apiResponseString)

                        val stringBrandEntity: HomePageCacheDao? = homePageDbRepository.fetchApiResponse(1)

                        val listType: Type = object :
                            TypeToken<APIResponseData<Banner?>?>() {}.type
                        val bannerResponse: APIResponseData<Banner> =  GsonInstrumentation.fromJson(Gson(),
                            stringBrandEntity!!.api_response, listType)

                        mBannersLiveData.value = bannerResponse
                    } catch (e: Throwable) {
                        RemoteLogger.logNegativeFlow("Exception in fetching banner and home page data at home page view mode: ${GsonInstrumentation.toJson(
                            Gson(), e)}")
                        e.printStackTrace()
                    }
                } else {
                    RemoteLogger.logNegativeFlow("Fetching failed for banner and home page data at home page view model: ${GsonInstrumentation.toJson(
                        Gson(), apiResponseData)}")
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /**
     * Network half of the category cache, writing slot 3. The Categories wrapper carries the
     * caller's position next to the list, so the position is cached and restored with it. On
     * success mMainCategoriesLiveData is set twice, first with the fresh object and then with the
     * copy read back from the database, so observers can see two emissions for one call.
     */
    fun callCategories(position: Int) {
        RemoteLogger.logPositiveFlow("Fetching categories at home page view model")
        homePageAPIRepository.fetchCategories(object : WebserviceCallback<APIResponseData<ArrayList<Category>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<Category>>) {
                if (apiResponseData.isSuccessFul) {
                    RemoteLogger.logPositiveFlow("Fetching Successful for categories at home page view model")
                    try {
                        val categories = Categories()
                        categories.response = apiResponseData.data
                        categories.position = position
                        mMainCategoriesLiveData.value = categories

                        val categoryResponseString = GsonInstrumentation.toJson(Gson(), categories)
                        val date = Calendar.getInstance().time
                        val date1 = convetDateToString(date)

                        homePageDbRepository.saveApiResponse(3,categoryResponseString)
                        val stringBrandEntity: HomePageCacheDao? = homePageDbRepository.fetchApiResponse(3)
                        val categoriesDB: Categories? = GsonInstrumentation.fromJson(Gson(),
                            stringBrandEntity!!.api_response,
                            Categories::class.java)
                        mMainCategoriesLiveData.value = categoriesDB
                    } catch (e: Throwable) {
                        RemoteLogger.logNegativeFlow("Exception in fetching categories at home page view model: ${GsonInstrumentation.toJson(
                            Gson(), e)}")
                        e.printStackTrace()
                    }
                } else {
                    RemoteLogger.logNegativeFlow("Error in fetching categories at home page view model: ${GsonInstrumentation.toJson(
                        Gson(), apiResponseData)}")
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /**
     * Serves slot 3 when it is present and parses, otherwise calls the network. Categories have no
     * expiry check here, so a cached row is used until something deletes it. On a cache hit the
     * position argument is ignored: cached with position 2 and called with position 5, observers
     * still receive position 2.
     */
    fun fetchCategories(position: Int) {
        val stringBrandEntity: HomePageCacheDao? = homePageDbRepository.fetchApiResponse(3)
        if(stringBrandEntity == null) {
            callCategories(position = position)
        } else {
            try {
                val categoriesDB: Categories? = GsonInstrumentation.fromJson(Gson(),
                    stringBrandEntity!!.api_response,
                    Categories::class.java)
                mMainCategoriesLiveData.value = categoriesDB
            } catch (e: Throwable) { e.printStackTrace()
                callCategories(position = position)
            }
        }
    }

    /**
     * Same steps as fetchCategories, reading and writing the same slot 3 and the same live data.
     */
    fun fetchCategoriesBB2(position: Int) {
        val stringBrandEntity: HomePageCacheDao? = homePageDbRepository.fetchApiResponse(3)
        if(stringBrandEntity == null) {
            callCategories(position = position)
        } else {
            try {
                val categoriesDB: Categories? = GsonInstrumentation.fromJson(Gson(),
                    stringBrandEntity!!.api_response,
                    Categories::class.java)
                mMainCategoriesLiveData.value = categoriesDB
            } catch (e: Throwable) { e.printStackTrace()
                callCategories(position = position)
            }
        }
    }

    /**
     * Not cached. Progress is raised before the request and lowered in the callback on both
     * outcomes; only success is posted, through postValue rather than direct assignment. Returns
     * the stream it posts to, so the caller can observe the result right away.
     */
    fun getSubCategories(catId: String, dcId: String) : EventLiveData<APIResponseData<ArrayList<SubCategory>>> {
        updateProgress(true)
        homePageAPIRepository.getSubcategories(catId, dcId, object : WebserviceCallback<APIResponseData<ArrayList<SubCategory>>> {

            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<SubCategory>>) {
                updateProgress(false)
                if(apiResponseData.isSuccessFul) {
                    mApiSubCategoriesLiveData.postValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }

        })
        return mApiSubCategoriesLiveData
    }

    /**
     * Turns a subcategory list into a BannerClickResponse labelled with catName, for banner
     * clicks. catName never goes to the server; the request sends only catId, subcatId and dcId.
     */
    fun getSubCategoryBanners(catName: String, catId: String, subcatId: String, dcId: String) {
        updateProgress(true)
        homePageAPIRepository.getSubcategoryforBanners(catId, subcatId, dcId, object : WebserviceCallback<APIResponseData<ArrayList<SubCategory>>> {

            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<SubCategory>>) {
                updateProgress(false)
                if(apiResponseData.isSuccessFul) {
                    // The wrapper is built by hand with status code 200 because the incoming
                    // response carries a different data type; only the list is copied, and any
                    // other fields of the incoming response are dropped.
                    val newApiResponseData = APIResponseData<BannerClickResponse>()
                    newApiResponseData.statusCode = 200
                    val bannerClickResponse = BannerClickResponse()
                    bannerClickResponse.categoryName = catName
                    bannerClickResponse.subcategoryList = apiResponseData.data
                    newApiResponseData.data = bannerClickResponse
                    mApiBannersSubCategoriesLiveData.postValue(newApiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }

        })
    }

    fun fetchProductCartData() {
        fetchAllCartProducts()
    }

    /**
     * Network half of the carousel cache: slot 4, one row per subCategoryId. start goes only to
     * the request and not to the cache calls, so rows are told apart only by slot and
     * subCategoryId. position is stamped onto the response data before serializing, so the cached
     * copy and the published copy both carry it.
     */
    fun callCarouselProducts(subCategoryId: String, customerId: String, start: Int, position: Int) {
        RemoteLogger.logPositiveFlow("Fetching carousels in home view model")
        homePageAPIRepository.fetchCarouselProducts(subCategoryId, customerId, start, object : WebserviceCallback<APIResponseData<APIResponseDataProduct<ProductAPIResults>>>{

            override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<ProductAPIResults>>) {
                if (apiResponseData.isSuccessFul) {
                    try {
                        RemoteLogger.logPositiveFlow("Fetch successful for carousels in home view model")
                        // When data is null the position is skipped and the response is still
                        // cached and published.
                        apiResponseData.data?.position = position
                        val carouselResponseString = GsonInstrumentation.toJson(Gson(), apiResponseData)

                        homePageDbRepository.saveApiReponseWithCarouselSubcatId(4,carouselResponseString, subCategoryId)
                        val carouselPDts: HomePageCacheDao? = homePageDbRepository.fetchApiResponseWithCorouselSubId(4,subCategoryId)

                        // @JvmSuppressWildcards stops Kotlin from writing wildcard types into the
                        // captured generic signature, so Gson sees the concrete nested types.
                        val listType: Type = object :
                            TypeToken<@JvmSuppressWildcards APIResponseData<APIResponseDataProduct<ProductAPIResults>?>?>() {}.type
                        val carRes: APIResponseData<APIResponseDataProduct<ProductAPIResults>> = GsonInstrumentation.fromJson(Gson(),
                            carouselPDts!!.api_response, listType)

                        mCarouselProductsLiveData.value = carRes
                    } catch (e: Throwable) {
                        RemoteLogger.logNegativeFlow("Exception fetch carousels in home view model: ${GsonInstrumentation.toJson(
                            Gson(), e)}")
                        e.printStackTrace()
                    }
                } else {
                    RemoteLogger.logNegativeFlow("Network error at fetch carousels in home view model: ${GsonInstrumentation.toJson(
                        Gson(), apiResponseData)}")
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }
    /**
     * Serves the carousel for subCategoryId from slot 4 when a row exists. On a cache hit start
     * and position are ignored: a row first saved at position 1 and later requested at position 3
     * still reaches the observer with position 1. Missing or unparseable rows fall back to
     * callCarouselProducts.
     */
    fun fetchCarouselProducts(subCategoryId: String, customerId: String, start: Int, position: Int) {
        val carouselPDts: HomePageCacheDao? = homePageDbRepository.fetchApiResponseWithCorouselSubId(4,subCategoryId)
        if(carouselPDts == null) {
            callCarouselProducts(subCategoryId, customerId, start, position)
        } else {
            try {
                 val listType: Type = object :
                    TypeToken<@JvmSuppressWildcards APIResponseData<APIResponseDataProduct<ProductAPIResults>?>?>() {}.type
                val carRes: APIResponseData<APIResponseDataProduct<ProductAPIResults>> = GsonInstrumentation.fromJson(Gson(),
                    carouselPDts!!.api_response, listType)

                mCarouselProductsLiveData.value = carRes
            } catch (e: Throwable) { e.printStackTrace()
                callCarouselProducts(subCategoryId, customerId, start, position)
            }
        }
    }

    /**
     * Network half of the dynamic home page cache, slot 2. It joins the caller's banner with the
     * fetched bottom sections into one CompleteHomePageData, caches that object and publishes the
     * copy read back.
     */
    fun callDynamicHomePageData(banner: Banner, customerId: String) {
        RemoteLogger.logPositiveFlow("Fetching dynamic home page data in home view model")
        homePageAPIRepository.fetchDynamicHomePageData(customerId,object : WebserviceCallback<APIResponseData<ArrayList<BottomHomePageData>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<BottomHomePageData>>) {
                if (apiResponseData.isSuccessFul) {
                    try {
                        RemoteLogger.logPositiveFlow("Fetching successful for dynamic home page data in home view model")
                        // A successful response with null data throws here, inside the try, so it
                        // is logged and nothing is published.
                        val bottomHomePageData = apiResponseData.data!!
                        val completeHomePageData = CompleteHomePageData()
                        completeHomePageData.bottomList = bottomHomePageData
                        completeHomePageData.topHomePageData = banner

                        val dynmaicHomePaeResponseStr = GsonInstrumentation.toJson(Gson(), completeHomePageData)
                        homePageDbRepository.saveApiResponse(2,dynmaicHomePaeResponseStr)

                        val stringBrandEntity: HomePageCacheDao? = homePageDbRepository.fetchApiResponse(2)
                        val completeHomePageDataDb: CompleteHomePageData = GsonInstrumentation.fromJson(Gson(),
                            stringBrandEntity!!.api_response, CompleteHomePageData::class.java)
                        mDynamicHomePageLiveData.value = completeHomePageDataDb
                    } catch (e: Throwable) {
                        RemoteLogger.logNegativeFlow("Exception in fetching dynamic home page data in home view model: ${GsonInstrumentation.toJson(
                            Gson(), e)}")
                        e.printStackTrace()
                    }
                } else {
                    RemoteLogger.logNegativeFlow("Error in fetching dynamic home page data in home view model: ${GsonInstrumentation.toJson(
                        Gson(), apiResponseData)}")
                    notifyNetworkError(apiResponseData)
                }
            }

        })
    }
    /**
     * On a cache hit the banner argument is unused; the observer gets whatever banner was saved
     * with the slot 2 row.
     */
    fun fetchDynamicHomePageData(banner: Banner, customerId: String) {
        val stringBrandEntity: HomePageCacheDao? = homePageDbRepository.fetchApiResponse(2)
        if(stringBrandEntity == null) {
            callDynamicHomePageData(banner,customerId)
        } else {
            try {
                val completeHomePageDataDb: CompleteHomePageData = GsonInstrumentation.fromJson(Gson(),
                    stringBrandEntity!!.api_response, CompleteHomePageData::class.java)
                mDynamicHomePageLiveData.value = completeHomePageDataDb
            } catch (e: Throwable) { e.printStackTrace()
                callDynamicHomePageData(banner,customerId)
            }
        }
    }
    /**
     * Not cached. isForceRefresh is passed through to the repository unchanged; this class does
     * nothing else with it. Progress is lowered in the callback on both outcomes.
     */
    fun fetchCustomerDetails(
        customerId: String,
        mobile: String,
        isForceRefresh: Boolean
    ) {
        updateProgress(true)
        homePageAPIRepository.fetchCustomerDetails(customerId,
            mobile,
            isForceRefresh,
            object :
                WebserviceCallback<APIResponseData<User>> {
                override fun onWebResponse(apiResponseData: APIResponseData<User>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mCustomerDetailsLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }

    /**
     * Returns null when the string does not match the pattern. A new SimpleDateFormat is built per
     * call and uses the default time zone and locale.
     */
    fun convertStringToDate(dateString: String): Date? {
        var result: Date? = null
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        try {
            result = format.parse(dateString)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Returns an empty string if formatting throws. Output has whole-second precision and no zone,
     * so it only reads back to the same instant in the same default time zone.
     */
    fun convetDateToString(date: Date): String {
        var result = ""
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        try {
            result = format.format(date)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    // The cache interval is in minutes; 0 means the cache never expires.
    fun isCacheTimeout(dbTime: Date): Boolean {
        // Compares whole elapsed seconds against the interval times 60, using strict greater-than.
        // Example: an interval of 30 gives 1800 seconds; stored at 10:00:00 and checked at
        // 10:31:00, 1860 > 1800, so the cache has expired; checked at 10:30:00, 1800 is not
        // greater, so it has not. A stored time later than now gives a negative difference and
        // counts as fresh.
        var result = false

        val fetchHomePageCacheTimeInterval = SharedPrefSettings.getPreferences.fetchHomePageCacheTimeInterval()
        if(fetchHomePageCacheTimeInterval == 0) {
            return false
        }
        // Formatting now and parsing it back drops the milliseconds, so both times compare at
        // whole-second precision like the stored value.
        val date = Calendar.getInstance().time
        val dateStr = convetDateToString(date)
        val presentTime = convertStringToDate(dateStr)

        val diff: Long = presentTime!!.time - dbTime.time
        val seconds = diff / 1000

        if (seconds > (fetchHomePageCacheTimeInterval*60)) {
            result = true
        }
        return result
    }

    /**
     * Not cached and shows no progress indicator; only success reaches mCheckVersionLiveData.
     */
    fun checkAppVersion(versionName: String, customerId: String) {
        homePageAPIRepository.checkAppVersion(versionName, customerId, object :
            WebserviceCallback<APIResponseData<APIResponseDataProduct<CheckVersion>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<CheckVersion>>) {
                if (apiResponseData.isSuccessFul) {
                    mCheckVersionLiveData.value = apiResponseData
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /**
     * Same shape as checkAppVersion: no cache, no progress, and only success is published to
     * mCustomerOnHoldLiveData.
     */
    fun fetchCustomerBalance(customerId: String) {
        homePageAPIRepository.fetchCustomerBalance(customerId, object :
            WebserviceCallback<APIResponseData<CustomerHold>> {
            override fun onWebResponse(apiResponseData: APIResponseData<CustomerHold>) {
                if (apiResponseData.isSuccessFul) {
                    mCustomerOnHoldLiveData.value = apiResponseData
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }




    /**
     * Unlike the other calls, a failed response is also posted to mDeliveryInfoLiveData before
     * notifyNetworkError, so observers of observeDeliveryInformation receive both outcomes and
     * must check isSuccessFul themselves.
     */
    fun fetchDeliveryInformationData(type: Int) {
        updateProgress(true)
        this.homePageAPIRepository.fetchDeliveryInformationData(type,
            object :
                WebserviceCallback<APIResponseData<APIResponseDataProduct<DeliveryInfoData>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<DeliveryInfoData>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mDeliveryInfoLiveData.postValue(apiResponseData)
                    } else {
                        mDeliveryInfoLiveData.postValue(apiResponseData)
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }

    /**
     * Fire and forget: no callback is passed, and nothing here publishes a result.
     */
    fun updateMandatePopupStatus() {
        homePageAPIRepository.updateMandatePopupStatus()
    }

    /**
     * Returns the instance that both the cache path and the network path write to, so one observer
     * sees results from either source.
     */
    fun observeMainCategories(): EventLiveData<Categories> {
        return mMainCategoriesLiveData
    }

    fun observeDynamicHomePage(): EventLiveData<CompleteHomePageData> {
        return mDynamicHomePageLiveData
    }

    fun observeCarouselProducts() :
        EventLiveData<APIResponseData<APIResponseDataProduct<ProductAPIResults>>> {
        return mCarouselProductsLiveData
    }

    fun observeBanners(): EventLiveData<APIResponseData<Banner>> {
        return mBannersLiveData
    }

    fun observeBannersSubcategories(): EventLiveData<APIResponseData<BannerClickResponse>> {
        return mApiBannersSubCategoriesLiveData
    }

    fun observeCustomerOnHold(): EventLiveData<APIResponseData<CustomerHold>> {
        return mCustomerOnHoldLiveData
    }

    fun observeCustomerDetails(): EventLiveData<APIResponseData<User>> {
        return mCustomerDetailsLiveData
    }

    fun observeCheckVersion(): EventLiveData<APIResponseData<APIResponseDataProduct<CheckVersion>>> {
        return mCheckVersionLiveData
    }

    /**
     * Progress is raised only when isLoaderNeed is true, but it is always lowered in the callback.
     * On success apiCall is copied into results.apiType, so the observer of
     * mApiUpdateUserDetailsLiveData can tell which update produced the response; a response with
     * null results is passed on untagged.
     */
    fun updateUserDetails(requestBody: RequestBody, apiCall: Int, isLoaderNeed: Boolean) {
        if(isLoaderNeed) {
            updateProgress(true)
        }
        mApiRepository.updateCustomerInfo(requestBody, object : WebserviceCallback<APIResponseData<APIResponseDataProduct<User>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<User>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    if(apiResponseData.data?.results != null) {
                        apiResponseData.data?.results!!.apiType = apiCall
                    }
                    mApiUpdateUserDetailsLiveData.value = apiResponseData
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    fun observeDeliveryInformation(): EventLiveData<APIResponseData<APIResponseDataProduct<DeliveryInfoData>>> {
        return mDeliveryInfoLiveData
    }

    /**
     * Emits only the successful responses written by fetchWhatsAppKey; failures never reach this
     * stream.
     */
    fun observeWhatsAppNudgeKey() : EventLiveData<APIResponseData<APIResponseDataProduct<ArrayList<Results>>>> {
        return mNudgeKeysLiveData
    }
}
