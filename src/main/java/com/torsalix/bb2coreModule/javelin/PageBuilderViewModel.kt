/*
 * Loads a page-builder layout of screens and sections, then fills each section of the first screen
 * with content from three sources: javelin endpoints (in a BB1 or BB2 request shape), a Flutter
 * channel for Flutter-rendered section types, and per-section monolith HTTP calls. The usual path
 * is executePageBuilderApi, then callPageApi, createChunkOfSections and handleSectionItemAPICall,
 * which starts either fetchJavelinSectionDataBB1/BB2 or a monolith-only batch. fetchAllData runs
 * the javelin, Flutter and monolith jobs in parallel on the IO dispatcher. Their results meet in
 * the shared sectionMap, keyed by section id string. matchAndUpdateAllSectionResponseFromMap then
 * copies them into pageBuilderDatanew, and matchDataAndNotifyUI posts the layout through LiveData.
 * When pagination is on, sections are split into chunks of up to 20, and each call to
 * getMonolithSectionItemRequest consumes chunks from the front while it rebuilds the first
 * screen's section list.
 */
package com.torsalix.bb2coreModule.javelin

import android.os.Bundle
import android.text.TextUtils
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2
import com.torsalix.bb2coreModule.commonsectionview.section.PdRecipeDataBB2
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2
import com.torsalix.bb2coreModule.database.BB2Database
import com.torsalix.bb2coreModule.flutter.core.FlutterAPIService
import com.torsalix.bb2coreModule.flutter.core.FlutterEngineManager
import com.torsalix.bb2coreModule.flutter.core.models.FlutterAPIData
import com.torsalix.bb2coreModule.flutter.core.models.FlutterSectionItem
import com.torsalix.bb2coreModule.javelin.entity.ProductPromoSectionPageBuilder
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB1
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB2
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinSectionBaseData
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.SectionDataRequestParam
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.SectionRequestData
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionBaseMo
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionItemBaseMo
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Meta
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Mock
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Param
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Screen
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2
import com.torsalix.bb2coreModule.product.Analytics
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2
import com.torsalix.bb2coreModule.repositories.MockRepository
import com.torsalix.bb2coreModule.util.CompressUtil
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import java.util.ConcurrentModificationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * Hilt injects the repository and the analytics object; getRepository returns the injected
 * repository, so every repository call in this class goes to that instance.
 */
@Instrumented
open class PageBuilderViewModel @ViewModelInject constructor(pageBuilderRepository: PageBuilderRepository, analytics: Analytics?) : BaseViewModelBB2<PageBuilderRepository>(analytics) {

    private var repo: PageBuilderRepository = pageBuilderRepository
    /**
     * Incremented each time getMonolithSectionItemRequest passes its connectivity check; the value
     * is only reported in the log bundle for a ConcurrentModificationException.
     */
    var count: Int = 0
    /**
     * Carries progress, failures and the final layout; the success posted by matchDataAndNotifyUI
     * includes a Bundle with "isPage" and "updateDb" flags.
     */
    val pageBuilderLiveData = MutableEventLiveDataBB2<PageBuilderData>()
    /**
     * On the home page this receives the raw layout straight after the page-builder call, and
     * again after a round that sent at least one monolith request.
     */
    val localDBPageBuilderLiveData = MutableEventLiveDataBB2<PageBuilderData>()
    /**
     * Used as the sku_id query value for badge sections and as the key for recipe requests.
     */
    open var skuid: String? = null
    val sectionDataLiveData = MutableEventLiveDataBB2<SectionBaseMo>()
    val javelinSectionDataLiveData = MutableEventLiveDataBB2<JavelinSectionBaseData>()
    val productSummaryResponseLiveData = MutableEventLiveDataBB2<GqlProductSummaryResponseBB2>()
    /**
     * Selects the chunked flow in createChunkOfSections and getMonolithSectionItemRequest; when
     * true, handleSectionItemAPICall does not queue non-javelin sections into sectionList.
     */
    var isPagination: Boolean = false
    /**
     * Each key is the exclusive end index of its chunk, and insertion order matches section order.
     * Example: 45 sections give the keys 20, 40 and 60, holding sections 0–19, 20–39 and 40–44.
     */
    var chunkLinkedHashMap = LinkedHashMap<Int, List<JavelinSection>>()
    /**
     * The current layout; results are written into the sections of screens[0] in place, and that
     * same object is posted to the UI.
     */
    var pageBuilderDatanew: PageBuilderData? = null
    /**
     * Zero means the SA id has not been read yet; executePageBuilderApi resets it, and
     * callMonolithApiSet fills it from BBUtilsBB2.getSaId() on first use.
     */
    private var sa_id: Int = 0
    var isHomePage: Boolean = false
    /**
     * Empty means callMonolithApiSet falls back to the globally selected city id.
     */
    private var city_id: String = ""
    private val reloadSectionData: MutableLiveData<JavelinSection> = MutableLiveData()
    val shouldFetchMockData = false
    val scrollNotifyLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val tokenWidgetLiveData = MutableLiveData<Boolean>()
    var scrollOffsetForSection = 7
    var pageBuilderDataActual: PageBuilderData? = PageBuilderData()
    /**
     * Non-javelin, non-Flutter sections queued in non-paginated mode;
     * getMonolithSectionItemRequest turns them into requests, and they are cleared once a batch
     * has been built or run so the next round does not resend them.
     */
    val sectionList = ArrayList<JavelinSection>()
    private val flutterSectionList = ArrayList<JavelinSection>()
    var javelinMApList: List<JavelinSection>? = null
    internal var javelinRequestDataBB2 = JavelinRequestDataBB2()
    internal var javelinRequestDataBB1 = JavelinRequestDataBB1()
    val javelinSectionIdList: ArrayList<Int> = ArrayList()
    var screenPage: String? = null
    val compositeDisposable = CompositeDisposable()
    var sectionInfoBB2: SectionInfoBB2? = null
    /**
     * Written from several IO coroutines at once: monolith responses use putAll under a lock on
     * this map. updateJavelinSectionsMap writes javelin and Flutter entries after the jobs finish.
     * Nothing here clears it, so entries stay and are applied again on later merges.
     */
    val sectionMap = LinkedHashMap<String, SectionItemBaseMo>()
    open var bB2Database: BB2Database? = null
    /**
     * Endpoint for both javelin fetches; createSectionDataList overwrites it for each javelin
     * section, so the URL of the last section processed is the one used.
     */
    private var javelinUrl: String = ""

    val reloadSectionLiveData: MutableLiveData<JavelinSection>
        get() = reloadSectionData

    /**
     * Exposes the LiveData inside the event wrapper so observers can read ApiResponseBB2 states
     * directly.
     */
    val javelinSectionLiveData: MutableLiveData<ApiResponseBB2<JavelinSectionBaseData>>
        get() = javelinSectionDataLiveData.mutableLiveData

    val monolithSectionLiveData: MutableLiveData<ApiResponseBB2<SectionBaseMo>>
        get() = sectionDataLiveData.mutableLiveData

    companion object {
        const val COROUTINES_SYNCHRONIZATION_TAG = "CoroutinesSynchronization"
    }

    /**
     * Turns one section's source params into a SectionDataRequestParam and adds it to
     * requestSectionList. The params go through Gson to JSON and then to a map, so nested objects
     * and arrays arrive as maps and lists rather than strings.
     */
    private fun callMonolithApiSet(section: JavelinSection , requests: ArrayList<Observable<SectionBaseMo>>, requestSectionList: ArrayList<SectionDataRequestParam>) {
        val queryMap: HashMap<String, String> =
            JSONObject(Gson().toJson(section.source.param).toString()).toMap() as HashMap<String, String>

        // Product carousel and list types fetch from bannerUrl; every other type uses the plain
        // source url.
        val url = if (section.sectionType == "product_carousel" || section.sectionType == "product_list" || section.sectionType  == "slim_horizontal_product_carousel") {
            section.source.bannerUrl
        } else {
            section.source.url
        }

        // Badge sections are tied to the current product, so the SKU goes in as sku_id whenever
        // one is set.
        if (section.sectionType == "badge" && !TextUtils.isEmpty(skuid)) {
            queryMap["sku_id"] = skuid!!
        }
        // Both size keys are filled with "0" when absent, so every request carries section_height
        // and section_width.
        if (!queryMap.containsKey("section_height")) {
            queryMap["section_height"] = 0.toString()
        }
        if (!queryMap.containsKey("section_width")) {
            queryMap["section_width"] = 0.toString()
        }

        // No request is built without a URL. On the home page, a section already filled by an
        // earlier round is skipped; other pages fetch it again.
        if (!TextUtils.isEmpty(url) && !(section.isHasSectionAlreadyCalled && isHomePage)) {
            val sectionRequestData = SectionDataRequestParam()
            sectionRequestData.queryMap = queryMap
            sectionRequestData.url = url
            sectionRequestData.clientVersion= "1.0.0"
            // A non-empty city_id from executePageBuilderApi takes precedence; toInt() throws
            // NumberFormatException if that string is not numeric, for example "abc".
            val cityIDChanged = !TextUtils.isEmpty(city_id)
            sectionRequestData.selectedCityID = if (cityIDChanged) city_id.toInt() else BBUtilsBB2.getSelectedCityID().toInt()
            // The SA id is read once per page load and then reused for every section in the round.
            sa_id = if (sa_id == 0) BBUtilsBB2.getSaId() else sa_id
            sectionRequestData.saId = sa_id
            sectionRequestData.sectionId = section.sectionId.toString()
            requestSectionList.add(sectionRequestData)
        }

        // The product list URL is read but the product request below always gets an empty URL
        if (section.sectionType == "product_list") {
            section.source.url
        }
        val sectionUrl = ""
        if (!TextUtils.isEmpty(sectionUrl) && isPagination) {
            section.promoProductItems =  ArrayList<ProductPromoSectionPageBuilder>().apply { add(ProductPromoSectionPageBuilder()) }
            section.setSectionState(0, 100)
            requests.add(fetchMonolithSectionDataProduct(queryMap, sectionUrl, "1.0.0", BBUtilsBB2.getSelectedCityID().toInt(), BBUtilsBB2.getSaId(), section.sectionId.toString(), section))
        }
    }

    /**
     * Fetches recipe data only when both a page slug and a SKU are present. On success the data is
     * attached to the matching section by id. This call runs outside the monolith batch, so
     * matchDataAndNotifyUI does not wait for it.
     */
    private fun callMonolithRecipeData(section: JavelinSection ) {
        if (!TextUtils.isEmpty(section.source.param.pageSlug) && !TextUtils.isEmpty(skuid)) {
            repository.callMonolithRecipeData(object : BBNetworkCallbackBB2<PdRecipeDataBB2?>() {
                override fun onSuccess(t: PdRecipeDataBB2?) {
                    val bundle = Bundle()
                    bundle.putString("section_id", skuid)
                    matchAndUpdateReciepeResponse(t, section.sectionId)
                }

                override fun onFailure(httpErrorCode: Int, errorData: ErrorData?) {
                    val bundle = Bundle()
                    bundle.putString("section_id", skuid)
                }
            }, skuid!!)
        }
    }

    /**
     * Both branches run the batch; when sectionList had entries, they are cleared afterwards so
     * the next round starts with an empty queue.
     */
    internal suspend fun callMonolithSectionItemAPIsInChunk(monolithRequest: MonolithRequest?) {
        if (sectionList.isNotEmpty()) {
            executeMonolithBatch(monolithRequest)
            sectionList.clear()
        } else {
            executeMonolithBatch(monolithRequest)
        }
    }

    /**
     * isFromBindCall is passed back to the UI as the "isPage" flag; a non-null errorData makes
     * matchDataAndNotifyUI post a failure instead of the layout.
     */
    data class MonolithRequest(val isFromBindCall: Boolean, val requestMap: ArrayList<SectionDataRequestParam>, val errorData: ErrorData?)
    /**
     * Holds the native javelin result and the Flutter result of one fetchAllData run; either can
     * be null.
     */
    data class CombinedResponse(var javelinResponse: JavelinSectionBaseData? = null, var flutterResponse: FlutterAPIData? = null)

    /**
     * Appends one SectionRequestData to the list and returns the section's source url, which it
     * also stores in javelinUrl. For ad_image the height is split across banners: height 300 with
     * count 3 gives 100 each. With integer division, 250/3 gives 83. A count of 0 throws, and the
     * catch sets the height to 0.
     */
    private fun createSectionDataList(sectionRequestDataList: ArrayList<SectionRequestData>, section: JavelinSection, param: Param, meta: Meta): String {
        javelinUrl = section.source.url

        val data = SectionRequestData()
        val height = meta.sectionHeight
        try {
            data.height = if (section.sectionType == "ad_image") height / param.count else height
        } catch (e: Exception) {
            data.height = 0
        }
        data.width = meta.sectionWidth
        data.secId = section.sectionId
        data.secPos = param.position
        data.secType = section.sectionType
        data.noOfBanners = param.count
        data.sectionView = meta.sectionView

        sectionRequestDataList.add(data)

        return javelinUrl
    }

    /**
     * Returns null at once unless the BB2 flow is on and a Flutter engine is available. Otherwise
     * it suspends until FlutterDataCallback resumes the continuation with the data listened for
     * under the given id.
     */
    internal suspend fun fetchJavelinFlutterDataAsync(id: String, requestData :HashMap<String, HashMap<String, Any>>, isBB2Flow: Boolean): FlutterAPIData? {
        if (isBB2Flow && FlutterEngineManager.isFlutterAvailable()) {
            LoggerBB2.d(COROUTINES_SYNCHRONIZATION_TAG, "Flutter batch started")
            return suspendCoroutine { continuation ->
                FlutterAPIService.listenForData(id, requestData, FlutterDataCallback(continuation))
            }
        } else {
            return null
        }
    }

    /**
     * Turns the repository callback into a suspend call: the coroutine stays suspended until
     * SectionBB1AsyncCallback resumes it, and it posts to javelinUrl.
     */
    internal suspend fun fetchJavelinSectionDataBB1Async(javelinRequestData : JavelinRequestDataBB1): JavelinSectionBaseData? {
        LoggerBB2.d(COROUTINES_SYNCHRONIZATION_TAG, "Javelin BB1 batch started")
        return suspendCoroutine { continuation ->
            repository.fetchJavelinSectionDataBB1(SectionBB1AsyncCallback(continuation), javelinRequestData, javelinUrl)
        }
    }

    /**
     * Same bridge as the BB1 version, using the BB2 request body and callback.
     */
    internal suspend fun fetchJavelinSectionDataBB2Async(
        javelinRequestData: JavelinRequestDataBB2,
    ): JavelinSectionBaseData? {
        LoggerBB2.d(COROUTINES_SYNCHRONIZATION_TAG, "Javelin BB2 batch started")
        return suspendCoroutine { continuation ->
            repository.fetchJavelinSectionDataBB2(SectionBB2AsyncCallback(continuation), javelinRequestData, javelinUrl)
        }
    }

    fun clearedCall() {
        compositeDisposable?.dispose()
    }

    /**
     * Accepts a comma-separated id list, with spaces around the commas allowed, such as "12, 15".
     * Each matching section is marked as called. It receives the response entry, with the response
     * base URL, only if that entry has at least one section item.
     */
    open fun notifySectionChangedUpdate(id: String?, responseData: JavelinSectionBaseData?) {
        if (!TextUtils.isEmpty(id)) {
            val ids = id?.split("\\s*,\\s*".toRegex())?.toTypedArray()
            if (ids != null) {
                for (s in ids) {
                    // s.toInt() throws NumberFormatException for a non-numeric id, and the !!
                    // calls throw if the layout or its first screen is missing.
                    val sectionList = this.pageBuilderDatanew!!.screens?.get(0)?.sectionInfo!!.sections
                    for (i in sectionList.indices) {
                        if (sectionList[i].sectionId == s.toInt()) {
                            sectionList[i].isHasSectionAlreadyCalled = true
                            if (responseData != null && responseData.data.sections[s] != null && (responseData.data.sections[s] as SectionItemBaseMo).sectionItems != null && !(responseData.data.sections[s] as SectionItemBaseMo).sectionItems.isEmpty()) {
                                val sectionItemBaseMo = responseData.data.sections[s] as SectionItemBaseMo
                                sectionItemBaseMo.baseImageUrl = responseData.data.baseUrl
                                sectionItemBaseMo.javelinBaseImageUrl = responseData.data.baseUrl
                                sectionList[i].sectionItemBaseMo = sectionItemBaseMo
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Disposes the Rx subscriptions collected in compositeDisposable when the ViewModel is
     * destroyed.
     */
    public override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * Converts a JSONObject into a Kotlin map recursively. Nested objects become maps and
     * JSONObject.NULL becomes null. An array is first rebuilt as an object keyed "0", "1" and so
     * on, and its converted values are returned as a list.
     */
    @Throws(JSONException::class)
    fun JSONObject.toMap(): Map<String, *> = keys().asSequence().associateWith {
        when (val value = this[it]) {
            is JSONArray -> {
                val map = (0 until value.length()).associate { index -> Pair(index.toString(), value[index]) }
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    }

    /**
     * Inserts the mock sections at the start of the first screen of a dynamic page.
     */
    fun addMockDataForDynamicPage() {
        if (pageBuilderDatanew == null || pageBuilderDatanew!!.screens == null) return
        val pcMock: List<JavelinSection> = Mock.pcMock
        val sections = pageBuilderDatanew!!.screens as MutableList<Screen>
        val sectionInfo = sections[0].sectionInfo
        val sectionList = sectionInfo.sections
        if (sectionList.isEmpty()) return
        for (mock in pcMock) {
            sectionList.add(pcMock.indexOf(mock), mock)
        }
        sectionInfo.sections = sectionList
        val screen = sections[0]
        screen.sectionInfo = sectionInfo
        sections.removeAt(0)
        sections.add(screen)
        pageBuilderDatanew?.screens = sections
    }

    /**
     * Hands the base class the injected repository held in repo.
     */
    override fun getRepository(): PageBuilderRepository {
        return repo
    }

    /**
     * Stores the pagination and home-page flags before delegating, because the callbacks of the
     * delegate read these fields.
     */
    fun executePageBuilderApi(type: String, slug: String, device_type: String, client_version: String, city_id: String, isPaginationEnable: Boolean, isHomePage: Boolean) {
        isPagination = isPaginationEnable
        this.isHomePage = isHomePage
        executePageBuilderApi(type, slug, device_type, client_version, city_id)
    }

    /**
     * Without connectivity it returns with nothing posted. It resets sa_id so the next monolith
     * round reads the current SA id. The mock branch loads page_builder_data.json through
     * MockRepository instead of calling the network.
     */
    fun executePageBuilderApi(type: String, slug: String, device_type: String, client_version: String, city_id: String) {
        if (!BBUtilsBB2.isInternetAvailable(AppContextInfo.getInstance().appContext)) return
        this.city_id = city_id
        sa_id = 0
        if (shouldFetchMockData) {
            val mockData: PageBuilderData = MockRepository.getInstance().getData(PageBuilderData::class.java, "page_builder_data.json")
            pageBuilderDatanew = mockData
            pageBuilderDatanew?.let {
                pageBuilderDatanew = it
                if (isHomePage) {
                    localDBPageBuilderLiveData.postSuccessFromMainThread(it)
                } else {
                    chunkLinkedHashMap.clear()
                    callPageApi(pageBuilderDatanew, isPagination, isHomePage)
                }
            }
            return
        }
        // Progress is posted before the request so observers can show loading while it runs.
        pageBuilderLiveData.postProgress()
        repository.fetchPageBuilderData(object : BBNetworkCallbackBB2<PageBuilderData?>() {
            override fun onSuccess(t: PageBuilderData?) {
                if (t != null) {
                    pageBuilderDatanew = t
                    // For the home page the raw layout goes only to localDBPageBuilderLiveData;
                    // this method starts section fetching only for other pages.
                    if (isHomePage) {
                        localDBPageBuilderLiveData.postSuccessFromMainThread(t)
                    } else {
                        callPageApi(pageBuilderDatanew, isPagination, isHomePage)
                    }
                } else {
                    // A successful call with a null body is reported as a failure with no error
                    // data.
                    pageBuilderLiveData.postFailure(null)
                }
            }

            override fun onFailure(httpErrorCode: Int, errorData: ErrorData?) {
                pageBuilderLiveData.postFailure(errorData)
            }
        }, type, slug, device_type, client_version, city_id)
    }

    /**
     * Stores the state that the later steps read, splits the sections into chunks, then starts
     * section loading for the first screen with the repository's database.
     */
    fun callPageApi(pageBuilderDatanew: PageBuilderData?, isPagination: Boolean, isHomePage: Boolean) {
        this.pageBuilderDatanew = pageBuilderDatanew
        this.isPagination = isPagination
        this.isHomePage = isHomePage
        createChunkOfSections()
        handleSectionItemAPICall(repository.bb2Database, pageBuilderDatanew?.screens?.get(0))
    }

    /**
     * Only these two types go into the single native javelin request; other javelin types count
     * only when FlutterSectionItem matches them.
     */
    private fun isNativeJavelinSection(type: String): Boolean {
        return (type == "banner" || type == "ad_image")
    }

    /**
     * Runs only when paginating. The chunk size is 20, or the section count if that is smaller: 12
     * sections give one chunk keyed 12, and 0 sections give an empty map. Chunks are subList views
     * of the original list, so they stay valid only while that list is not structurally changed.
     */
    fun createChunkOfSections() {
        if(isPagination) {
            val sectionList =  pageBuilderDatanew!!.screens?.get(0)?.sectionInfo!!.sections
            val chunkLinkedHashMap = LinkedHashMap<Int , List<JavelinSection>>()
            // batch size, capped at the number of sections
            val dynamicOffset = if (20 > sectionList.size) sectionList.size else 20
            var start = 0
            while (start < sectionList.size) {
                val end = start + dynamicOffset
                chunkLinkedHashMap[end] = sectionList.subList(start, minOf(sectionList.size, end))
                start = end
            }
            this.chunkLinkedHashMap = chunkLinkedHashMap
        }
    }

    /**
     * Restores the default scroll offset of 7 sections.
     */
    private fun resetSectionScrollOffset() {
        scrollOffsetForSection = 7
    }

    /**
     * Wraps the callback request in an Observable that emits non-null data on success and an error
     * on failure. The Observable is subscribed here right away, so one request starts at once; it
     * is created with Observable.create, so each further subscriber starts another request.
     */
    fun fetchMonolithSectionDataTest2(queryMap: Map<String, String>, url: String, client_version: String, city_id: Int, sa_id: Int, sectionId: String) : Observable<SectionBaseMo>{
        val observable = Observable.create { emitter: ObservableEmitter<SectionBaseMo> ->
            val listener: BBNetworkCallbackBB2<SectionBaseMo?> = object : BBNetworkCallbackBB2<SectionBaseMo?>() {
                override fun onSuccess(data: SectionBaseMo?) {
                    val bundle = Bundle()
                    bundle.putString("section_id", sectionId)
                    if (data != null) {
                        emitter.onNext(data)
                    }
                }

                override fun onFailure(status: Int, errorData: ErrorData?) {
                    val bundle = Bundle()
                    bundle.putString("section_id", sectionId)
                    emitter.onError(Exception())
                }
            }
            repository.fetchMonolithSectionData2(listener, url, queryMap, client_version, city_id, sa_id)
        }
        compositeDisposable.add(observable.subscribe())
        return observable
    }

    /**
     * Nothing is sent until a caller subscribes. On success, loadData writes the response into the
     * given section before the data is emitted.
     */
    private fun fetchMonolithSectionDataProduct(queryMap: Map<String, String>, url: String, client_version: String, city_id: Int, sa_id: Int, sectionId: String, section: JavelinSection): Observable<SectionBaseMo> {
        return Observable.create { emitter: ObservableEmitter<SectionBaseMo> ->
            val listener: BBNetworkCallbackBB2<SectionBaseMo?> = object : BBNetworkCallbackBB2<SectionBaseMo?>() {
                override fun onSuccess(data: SectionBaseMo?) {
                    val bundle = Bundle()
                    bundle.putString("section_id", sectionId)
                    loadData(data, sectionId, section)
                    if (data != null) {
                        emitter.onNext(data)
                    }
                }

                override fun onFailure(status: Int, errorData: ErrorData?) {
                    val bundle = Bundle()
                    bundle.putString("section_id", sectionId)
                    emitter.onError(Exception())
                }
            }
            repository.fetchProductListAPISectionBased(listener, section.source.param, url)
        }
    }

    /**
     * Blocks the calling thread on a synchronous Retrofit execute, which is why it is called from
     * executeMonolithBatch on the IO dispatcher. A 2xx response merges every section it contains
     * into sectionMap. Non-2xx responses and exceptions leave the map unchanged.
     */
    fun fetchMonolithSectionDataExecute(queryMap: Map<String, String>, url: String, client_version: String, city_id: Int, sa_id: Int, sectionId: String) {
        val listCall: Call<SectionBaseMo?> = repository.fetchMonolithSectionCoroutineExcute(url, queryMap, client_version, city_id, sa_id)
        try {
            val response: Response<SectionBaseMo?> = listCall.execute()
            if (response.isSuccessful) {
                val sectionBaseMo = response.body()
                val bundle = Bundle()
                bundle.putString("section_id", sectionId)
                if (sectionBaseMo != null) {
                    synchronized(sectionMap) {
                        sectionMap.putAll(sectionBaseMo.sections)
                    }
                } else {
                    SectionBaseMo()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Copies the response entry for sectionId onto the matching section of the first screen and
     * stops at the first match. In paginated mode it also marks the section as called.
     */
    fun matchAndUpdateJavelinResponse(section: SectionBaseMo?, sectionId: Int) {
        if (section == null) return
        if (!isPagination) {
            if (pageBuilderDatanew == null || pageBuilderDatanew!!.screens == null || pageBuilderDatanew!!.screens!![0] == null) return
            val sectionList = pageBuilderDatanew!!.screens!![0]!!.sectionInfo!!.sections
            for (i in sectionList.indices) {
                if (sectionList[i].sectionId == sectionId) {
                    if (section.sections != null) {
                        sectionList[i].sectionItemBaseMo = section.sections[sectionId.toString()]
                    }
                    break
                }
            }
        } else {
            if (pageBuilderDatanew == null || pageBuilderDatanew!!.screens == null || pageBuilderDatanew!!.screens!![0] == null) return
            val sectionsList = pageBuilderDatanew!!.screens!![0]!!.sectionInfo!!.sections
            for (i in sectionsList.indices) {
                if (sectionsList[i].sectionId == sectionId) {
                    if (section.sections != null) {
                        sectionsList[i].sectionItemBaseMo = section.sections[sectionId.toString()]
                    }
                    sectionsList[i].isHasSectionAlreadyCalled = true
                    break
                }
            }
        }
    }

    /**
     * Attaches recipe data to the first section whose id matches; a null response or a missing
     * first screen leaves the layout unchanged.
     */
    fun matchAndUpdateReciepeResponse(pdRecipeDataBB2: PdRecipeDataBB2?, sectionId: Int) {
        if (pdRecipeDataBB2 == null) return
        if (pageBuilderDatanew == null || pageBuilderDatanew!!.screens == null || pageBuilderDatanew!!.screens!![0] == null) return
        val sectionList = pageBuilderDatanew!!.screens!![0]!!.sectionInfo!!.sections
        for (i in sectionList.indices) {
            if (sectionList[i].sectionId == sectionId) {
                sectionList[i].pdRecipeDataBB2 = pdRecipeDataBB2
                break
            }
        }
    }

    /**
     * Public entry point for callers that have no database reference; it passes null.
     */
    fun handleSectionItemAPICall(screen: Screen?) {
        this.handleSectionItemAPICall(null, screen)
    }
    /**
     * Sorts the screen's sections by content provider. Javelin sections go into either one native
     * request list or per-type Flutter lists, each Flutter type with its own URL. Other providers
     * are queued for monolith calls in non-paginated mode. The method then starts the
     * javelin-plus-monolith fetch or a monolith-only batch.
     */
    private fun handleSectionItemAPICall(bb2Database: BB2Database?, screen: Screen?) {
        bB2Database = bb2Database

        if (screen == null || screen.sectionInfo == null) {
            return
        } else {
            val javelinMap = HashMap<String, ArrayList<SectionRequestData>>()
            val javaMap = HashMap<String, String>()
            val javelinSectionRequestDataList = ArrayList<SectionRequestData>()
            // The screen's base image URL is pushed into the section info before any request is
            // built.
            screen.sectionInfo!!.setBaseImageUrl(screen.baseImgUrl)

            for (section in screen.sectionInfo!!.sections) {
                if(section.meta == null || section.meta!!.contentProvider == null) continue
                val cp = section.meta!!.contentProvider
                val meta = section.meta
                if(section.source == null || section.source!!.param == null) {
                    // A token widget has no source params to request; it only signals the UI
                    // through tokenWidgetLiveData.
                    if(section.sectionType == "token_widget") {
                        tokenWidgetLiveData.postValue(true)
                    }
                    continue
                }
                val param = section.source!!.param

                if (cp == "javelin") {
                    // The page slug of the last javelin section seen becomes the page field of
                    // both request builders.
                    screenPage = section.source!!.param!!.pageSlug

                    if (section.isHasSectionAlreadyCalled && isHomePage) continue
                    javelinSectionIdList.add(section.sectionId)
                    if (FlutterSectionItem.matches(section.sectionType!!)) {
                        // Sections of the same Flutter type share one request list, so each type
                        // produces one entry in the Flutter request map.
                        var dataList = javelinMap[section.sectionType]
                        if (dataList == null) {
                            dataList = ArrayList()
                        }
                        val url = createSectionDataList(dataList, section, param!!, meta!!)
                        if (dataList.isNotEmpty()) {
                            javelinMap[section.sectionType!!] = dataList
                            javaMap[section.sectionType!!] = url
                        }
                    } else if (isNativeJavelinSection(section.sectionType!!)) {
                        createSectionDataList(javelinSectionRequestDataList, section, param!!, meta!!)
                    }
                } else {
                    if (!isPagination) {
                        if (!(section.isHasSectionAlreadyCalled && isHomePage)) {
                            if(FlutterSectionItem.matches(section.sectionType!!)) {
                                flutterSectionList.add(section)
                            } else {
                                sectionList.add(section)
                            }
                        }
                    }
                }
            }

            // javaMap gets an entry only together with javelinMap, so both are non-empty whenever
            // Flutter types were found. If there is neither a native nor a Flutter javelin
            // request, only the monolith path runs.
            if ((javelinSectionRequestDataList.isNotEmpty()) || (javelinMap.isNotEmpty() && javaMap.isNotEmpty())) {
                //Javelin APIs
                if (BBUtilsBB2.isBB2FLowEnabled(AppContextInfo.getInstance().appContext)) {
                    val hashMapFlutter =
                        HashMap<String, HashMap<String, Any>>()
                    // The BB2 body carries an SA list holding only the current SA id.
                    val saIdArray: Array<Int> = arrayOf(BBUtilsBB2.getSaId())

                    if (javelinSectionRequestDataList.isNotEmpty()) {
                        javelinRequestDataBB2 =
                            getJavelinRequestDataBB2(javelinSectionRequestDataList, saIdArray)
                    }

                    if (javelinMap.isNotEmpty()) {
                        for (key in javelinMap.keys) {
                            val sectionRequestDataList = javelinMap[key]!!
                            val requestDataList = getJavelinRequestDataBB2(sectionRequestDataList, saIdArray)
                            // Each Flutter request is sent as a plain map, with its type's
                            // endpoint added under "javelinUrl".
                            val map = requestDataList.asMap as HashMap<String?, Any?>
                            map["javelinUrl"] = javaMap[key]
                            hashMapFlutter[key] = (map as HashMap<String, Any>)
                        }
                    }
                    fetchJavelinSectionDataBB2(javelinRequestDataBB2, hashMapFlutter)
                } else {
                    // The BB1 flow identifies the store with the dsRi and dcRi ids instead of an
                    // SA list.
                    val dsRiID = BBUtilsBB2.getDsRiID(AppContextInfo.getInstance().appContext)
                    val dcRiID = BBUtilsBB2.getDcRiID(AppContextInfo.getInstance().appContext)
                    val hashMapFlutter =
                        HashMap<String, HashMap<String, Any>>()
                    if (javelinSectionRequestDataList.isNotEmpty()) {
                        javelinRequestDataBB1 = getJavelinRequestDataBB1(javelinSectionRequestDataList, dsRiID, dcRiID)
                    }
                    if (javelinMap.isNotEmpty()) {
                        for (key in javelinMap.keys) {
                            val sectionRequestDataList = javelinMap[key]
                            val requestDataList = getJavelinRequestDataBB1(sectionRequestDataList!!, dsRiID, dcRiID)
                            val map = requestDataList.asMap as HashMap<String?, Any?>
                            map["javelinUrl"] = javaMap[key]
                            hashMapFlutter[key] = (map as HashMap<String, Any>)
                        }
                    }
                    fetchJavelinSectionDataBB1(javelinRequestDataBB1, hashMapFlutter)
                }
            } else {
                // invokeOnCompletion also fires when the job is cancelled or fails, so the UI is
                // notified in every case unless the request is null.
                val monolithSectionItemRequest = getMonolithSectionItemRequest(false)
                viewModelScope.launch {
                    callMonolithSectionItemAPIsInChunk(monolithSectionItemRequest)
                }.invokeOnCompletion {
                    // Handle completion of the coroutine
                    matchDataAndNotifyUI(monolithSectionItemRequest)
                }
            }
        }
    }

    /**
     * Builds the monolith request from the queued sections or the next chunks, then runs all jobs
     * through fetchAllData. The BB2 field is passed only to fill the parameter; fetchAllData
     * chooses the body by the flow flag. With the BB2 flag off the Flutter job yields null, so
     * only the native javelin response is merged before notifying.
     */
    internal fun fetchJavelinSectionDataBB1(javelinRequestData: JavelinRequestDataBB1, flutterRequestMap: HashMap<String, HashMap<String, Any>>) {
        val monolithSectionItemRequest: MonolithRequest? = getMonolithSectionItemRequest(false)
        var combinedResponse: CombinedResponse? = null
        viewModelScope.launch {
            combinedResponse = fetchAllData(monolithSectionItemRequest, javelinRequestDataBB2, javelinRequestData, flutterRequestMap)
        }.invokeOnCompletion {
            // Handle completion of the coroutine
            LoggerBB2.d(COROUTINES_SYNCHRONIZATION_TAG, "*** All batches completed")
            val bundle = Bundle()
            bundle.putString("section_id", listToString(javelinSectionIdList))
            updateJavelinSectionsMap(listToString(javelinSectionIdList), combinedResponse?.javelinResponse, null)
            matchDataAndNotifyUI(monolithSectionItemRequest)
        }
    }

    /**
     * Starts the Flutter API call under id "1", the same id fetchAllData listens on. It builds the
     * monolith request before clearing sectionList, so the queued sections are sent once. After
     * the jobs end, updateJavelinSectionsMap runs twice, because each call handles only one
     * source.
     */
    internal fun fetchJavelinSectionDataBB2(javelinRequestData: JavelinRequestDataBB2, flutterRequestMap: HashMap<String, HashMap<String, Any>>) {
        if(FlutterEngineManager.isFlutterAvailable()) {
            FlutterAPIService.invokeApiMethod(AppContextInfo.getInstance().appContext, "1", flutterRequestMap)
        }
        val monolithSectionItemRequest: MonolithRequest? = getMonolithSectionItemRequest(false)
        sectionList.clear()
        var combinedResponse: CombinedResponse? = null
        viewModelScope.launch {
            combinedResponse = fetchAllData(monolithSectionItemRequest, javelinRequestData, javelinRequestDataBB1, flutterRequestMap)
        }.invokeOnCompletion {
            LoggerBB2.d(COROUTINES_SYNCHRONIZATION_TAG, "*** All batches completed")
            updateJavelinSectionsMap(listToString(javelinSectionIdList), combinedResponse?.javelinResponse, null)
            updateJavelinSectionsMap(listToString(javelinSectionIdList), null, combinedResponse?.flutterResponse)
            matchDataAndNotifyUI(monolithSectionItemRequest)
        }
    }

    /**
     * The three jobs run in parallel and the function returns after all have finished. A failure
     * in any child cancels the others and is rethrown. The launching job then completes
     * exceptionally and combinedResponse stays null, so no javelin data is merged in that round.
     */
    private suspend fun fetchAllData(monolithRequest: MonolithRequest?, javelinRequestDataBB2: JavelinRequestDataBB2,
                                     javelinRequestDataBB1: JavelinRequestDataBB1, flutterRequestMap: HashMap<String, HashMap<String, Any>>): CombinedResponse = withContext(Dispatchers.IO) {
        val isBB2Flow = BBUtilsBB2.isBB2FLowEnabled(AppContextInfo.getInstance().appContext)
        val javelinJob = async {
            if (isBB2Flow) fetchJavelinSectionDataBB2Async(javelinRequestDataBB2) else fetchJavelinSectionDataBB1Async(javelinRequestDataBB1)
        }
        val flutterJob = async {
            fetchJavelinFlutterDataAsync("1", flutterRequestMap, isBB2Flow)
        }
        LoggerBB2.d(COROUTINES_SYNCHRONIZATION_TAG, "Monolith batch started")
        val monolithJob = async {
            executeMonolithBatch(monolithRequest)
        }
        val response = javelinJob.await()
        val flutterResponse = flutterJob.await()
        monolithJob.await()
        CombinedResponse(javelinResponse = response, flutterResponse = flutterResponse)
    }

    /**
     * Joins the ids with commas and no spaces: [12, 15, 7] gives "12,15,7". An empty list gives
     * "", which updateJavelinSectionsMap treats as nothing to do.
     */
    fun listToString(list: ArrayList<Int>): String? {
        val stringBuilder = StringBuilder()
        for (item in list) {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(',')
            }
            stringBuilder.append(item)
        }
        return stringBuilder.toString()
    }

    /**
     * For each id, the native response wins when present: its entry is stored only if it has
     * section items, with the response base URL. Otherwise a Flutter map containing the id is
     * wrapped in a new SectionItemBaseMo as flutterSection. Ids without data leave any existing
     * sectionMap entry untouched.
     */
    open  fun updateJavelinSectionsMap(id: String?, nativeResponseData: JavelinSectionBaseData?, flutterResponseData: FlutterAPIData?) {
        if (!TextUtils.isEmpty(id)) {
            val ids = id?.split("\\s*,\\s*".toRegex())?.toTypedArray()
            if (ids != null) {
                for (s in ids) {
                    if (nativeResponseData != null) {
                        val isHavingJavelinSectionData = nativeResponseData.data != null && (nativeResponseData.data.sections[s] != null) && (nativeResponseData.data.sections[s] as SectionItemBaseMo).sectionItems != null && !(nativeResponseData.data.sections[s] as SectionItemBaseMo).sectionItems.isEmpty()
                        if (isHavingJavelinSectionData) {
                            val sectionItemBaseMo = (nativeResponseData.data.sections[s] as SectionItemBaseMo)
                            sectionItemBaseMo.baseImageUrl = nativeResponseData.data.baseUrl
                            sectionItemBaseMo.javelinBaseImageUrl = nativeResponseData.data.baseUrl
                            sectionMap[s] = sectionItemBaseMo
                        }
                    } else if (flutterResponseData?.data != null && flutterResponseData.data is Map<*, *>) {
                        val map = flutterResponseData.data as HashMap<String, Any>
                        if (map.containsKey(s)) {
                            val flutterData = map[s]
                            val sectionItemBaseMo = SectionItemBaseMo()
                            sectionItemBaseMo.flutterSection = flutterData
                            sectionMap[s] = sectionItemBaseMo
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds an empty SectionItemBaseMo for each id not yet in sectionMap; on the next merge those
     * sections receive the empty placeholder. Existing entries are kept.
     */
    open fun updateSectionMap(id: String) {
        if (!TextUtils.isEmpty(id)) {
            val ids = id.split("\\s*,\\s*".toRegex()).toTypedArray()
            for (s in ids) {
                if (!sectionMap.containsKey(s)) {
                    val sectionItemBaseMo = SectionItemBaseMo()
                    sectionMap[s] = sectionItemBaseMo
                }
            }
        }
    }

    /**
     * The SA city id is parsed with toInt(), which throws if the selected value is not numeric.
     */
    private fun getJavelinRequestDataBB2(sectionRequestDataList : ArrayList<SectionRequestData>, saList: Array<Int>): JavelinRequestDataBB2 {
        val requestData = JavelinRequestDataBB2()
        requestData.lang = "en"
        requestData.page = screenPage
        requestData.saCityId = BBUtilsBB2.getSelectedSACityID().toInt()
        requestData.saList = saList.toMutableList()
        requestData.sections = sectionRequestDataList
        return requestData
    }

    /**
     * Builds the BB1 body with the same language and page fields as the BB2 builder, plus the two
     * store ids.
     */
    private fun getJavelinRequestDataBB1(sectionRequestData: ArrayList<SectionRequestData>, dsRi: Int, dcRi: Int): JavelinRequestDataBB1 {
        val requestData = JavelinRequestDataBB1()
        requestData.lang = "en"
        requestData.page = screenPage
        requestData.dsRi = dsRi
        requestData.dcRi = dcRi
        requestData.sections = sectionRequestData
        return requestData
    }

    /**
     * Runs on the main thread in GlobalScope, so it is not cancelled when the ViewModel is
     * cleared. Any exception is printed, and the steps after it are skipped for that section.
     */
    internal fun loadData(data: SectionBaseMo?, sectionId: String, section: JavelinSection): Job = GlobalScope.launch(Dispatchers.Main) {
        if(data?.sections != null) {
            if (section.sectionItemBaseMo == null)
                section.sectionItemBaseMo = SectionItemBaseMo()
            try {
                // Items nested under javelinData take precedence over the plain items list of the
                // response entry.
                section.sectionItemBaseMo!!.sectionItems = if(data.sections[sectionId]?.javelinData?.items != null) data.sections[sectionId]?.javelinData?.items else data.sections[sectionId]?.items
                // For types in the product section set, the items are re-serialised and parsed as
                // a ProductListResponseBB2. The result goes through getAbstractProductListForSB,
                // and the list it returns is attached to the section.
                section.sectionType?.let { if (section.sectionItemBaseMo!!.sectionItems == null || !AbstractProduct.SECTION_TYPE_SET.contains(
                        it
                    )) null else getAbstractProductListForSB(section, GsonBuilder().create().fromJson(
                    section.sectionItemBaseMo!!.sectionItems.toString(),
                    object : TypeToken<ProductListResponseBB2>() {}.type))
                }?.let { section.setAbstractProductItems(it) }
                // If the entry has an image link, finalString is cleared. If it has no image link
                // but has a finalString, that string is kept. Either case sets the base URLs and
                // marks the section as called; if both are empty the section stays unmarked.
                val imageLink = data.sections[sectionId]?.imageLink
                val finalString = data.sections[sectionId]?.finalString

                if (TextUtils.isEmpty(imageLink)) {
                    if (!TextUtils.isEmpty(finalString)) {
                        section.sectionItemBaseMo!!.finalString = finalString
                        section.sectionItemBaseMo!!.baseImageUrl = data.baseImageUrl
                        section.sectionItemBaseMo!!.javelinBaseImageUrl = data.baseImageUrl
                        section.isHasSectionAlreadyCalled = true
                    }
                } else {
                    section.sectionItemBaseMo!!.finalString = null
                    section.sectionItemBaseMo!!.baseImageUrl = data.baseImageUrl
                    section.sectionItemBaseMo!!.javelinBaseImageUrl = data.baseImageUrl
                    section.isHasSectionAlreadyCalled = true
                }
                // The link and colour fields are copied only when mobile URL, deeplink,
                // description and background colour are all non-empty.
                if (data.sections[sectionId] != null && !TextUtils.isEmpty(data.sections[sectionId]?.mobileUrl) && !TextUtils.isEmpty(
                        data.sections[sectionId]?.mobileDeeplinkUrl) && !TextUtils.isEmpty(data.sections[sectionId]?.description) && !TextUtils.isEmpty(
                        data.sections[sectionId]?.backgroundColour
                    )) {
                    section.sectionItemBaseMo!!.baseUrl = data.sections[sectionId]?.baseUrl
                    section.sectionItemBaseMo!!.deepLinkUrl = data.sections[sectionId]?.deepLinkUrl
                    section.sectionItemBaseMo!!.description = data.sections[sectionId]?.description
                    section.sectionItemBaseMo!!.backgroundColour = data.sections[sectionId]?.backgroundColour
                }
                // The response title wins; an empty or missing one falls back to the layout's own
                // section title.
                section.sectionItemBaseMo!!.title = if (data.sections[sectionId] == null || TextUtils.isEmpty(data.sections[sectionId]!!.title)) {
                    section.title
                } else data.sections[sectionId]!!.title
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Sends one request per entry, all in parallel on the IO dispatcher, and waits for every one
     * to finish. A null or empty request does nothing. fetchMonolithSectionDataExecute catches its
     * own exceptions, so one failed section does not cancel the rest.
     */
    private suspend fun executeMonolithBatch(monolithRequest: MonolithRequest?) {
        withContext(Dispatchers.IO) {
            if(monolithRequest?.requestMap?.isNotEmpty() == true) {
                val listSB = monolithRequest.requestMap.indices.map { i ->
                    async {
                        fetchMonolithSectionDataExecute(
                            monolithRequest.requestMap[i].queryMap,
                            monolithRequest.requestMap[i].url,
                            "1.0.0", monolithRequest.requestMap[i].selectedCityID,
                            monolithRequest.requestMap[i].saId,
                            monolithRequest.requestMap[i].sectionId
                        )
                    }
                }
                listSB.awaitAll()
            }
        }
    }

    /**
     * A null request, meaning there was no connectivity, posts nothing. An error posts a failure.
     * Otherwise sectionMap is merged into the layout before the success posts, so observers
     * receive filled sections.
     */
    private fun matchDataAndNotifyUI(monolithRequest: MonolithRequest?) {
        monolithRequest?.run {
             errorData ?.let {
                pageBuilderLiveData.postFailure(it)
            } ?: run {
                 matchAndUpdateAllSectionResponseFromMap()
                 val data = Bundle()
                 data.putBoolean("isPage", isFromBindCall)
                 data.putBoolean("updateDb", true)
                 // The home page's local copy is updated only when this round actually sent
                 // monolith requests.
                 if (isHomePage && requestMap.isNotEmpty())
                     localDBPageBuilderLiveData.postSuccessFromMainThread(pageBuilderDatanew, data)
                 pageBuilderLiveData.postSuccessFromMainThread(pageBuilderDatanew, data)
            }
        }
    }

    /**
     * Gunzips the bytes and parses them as SectionBaseMo. Null or empty input gives null, and so
     * does an IOException from decompression. Gson parse errors are not caught here and propagate
     * to the caller.
     */
    private fun parseCompressedJsonForMonolithSection(compressedDynamicHomePageScreensRespJson: ByteArray?): SectionBaseMo? {
        var adGallerySectionBaseMo: SectionBaseMo? = null
        if (compressedDynamicHomePageScreensRespJson != null && compressedDynamicHomePageScreensRespJson.isNotEmpty()) {
            try {
                adGallerySectionBaseMo = (GsonInstrumentation.fromJson(
                    Gson(),
                    CompressUtil.gzipDecompress(compressedDynamicHomePageScreensRespJson),
                    SectionBaseMo::class.java
                ))
            } catch (e: IOException) {
            }
        }
        return adGallerySectionBaseMo
    }

    /**
     * Same decompress-and-parse steps as the monolith parser, but it produces
     * JavelinSectionBaseData.
     */
    fun parseCompressedJsonForJavelin(compressedDynamicHomePageScreensRespJson: ByteArray?): JavelinSectionBaseData? {
        var adGallerySectionBaseMo: JavelinSectionBaseData? = null
        if (compressedDynamicHomePageScreensRespJson != null && compressedDynamicHomePageScreensRespJson.isNotEmpty()) {
            try {
                adGallerySectionBaseMo = (GsonInstrumentation.fromJson(
                    Gson(),
                    CompressUtil.gzipDecompress(compressedDynamicHomePageScreensRespJson),
                    JavelinSectionBaseData::class.java
                ))
            } catch (e: IOException) {
            }
        }
        return adGallerySectionBaseMo
    }

    /**
     * Open hook for turning parsed product data into UI items; this base version returns an empty
     * list, so no product items are attached unless it is overridden.
     */
    open fun getAbstractProductListForSB(javelinSection: JavelinSection, productListResponseBB2: ProductListResponseBB2): ArrayList<AbstractProductItemBB2> {
        return ArrayList()
    }

    /**
     * Builds the next monolith request, consuming further chunks when paginating, then runs it on
     * viewModelScope and notifies the UI on completion.
     */
    fun callMonolithSectionItemAPI(isFromBindCall: Boolean) {
        val monolithSectionItemRequest: MonolithRequest? = getMonolithSectionItemRequest(isFromBindCall)
        viewModelScope.launch {
            LoggerBB2.d(COROUTINES_SYNCHRONIZATION_TAG, "Monolith started from dynamic page")
            executeMonolithBatch(monolithSectionItemRequest)
        }.invokeOnCompletion {
            LoggerBB2.d(COROUTINES_SYNCHRONIZATION_TAG, "Monolith completed from dynamic page")
            matchDataAndNotifyUI(monolithSectionItemRequest)
        }
    }

    /**
     * Does nothing when sectionMap is empty. Otherwise each section with a positive id and a
     * non-null map entry receives that entry. Every section in the list is then marked as called,
     * whether or not an entry was found.
     */
    private fun matchAndUpdateAllSectionResponseFromMap() {
        LoggerBB2.d("CoroutinesSynchronization", "Matching and updating all sections")

        if (sectionMap.isNotEmpty()) {
            if (pageBuilderDatanew == null || pageBuilderDatanew!!.screens == null || pageBuilderDatanew!!.screens!![0] == null) return
            val sectionList = pageBuilderDatanew!!.screens!![0]!!.sectionInfo!!.sections
            for (i in sectionList.indices) {
                if (sectionList[i].sectionId > 0 && sectionMap.containsKey(
                        java.lang.String.valueOf(
                            sectionList[i].sectionId
                        )
                    )
                ) {
                    if (sectionMap[java.lang.String.valueOf(sectionList[i].sectionId)] != null) {
                        sectionList[i].sectionItemBaseMo =
                            sectionMap[java.lang.String.valueOf(sectionList[i].sectionId)]
                    }

                }
                sectionList[i].isHasSectionAlreadyCalled = true
            }
        }
    }

    /**
     * Returns null without connectivity. When paginating, it rebuilds the first screen's section
     * list chunk by chunk; otherwise it builds requests from sectionList, sending recipe carousels
     * through their own call.
     */
    private fun getMonolithSectionItemRequest(isFromBindCall: Boolean): MonolithRequest? {
        if(!BBUtilsBB2.isInternetAvailable(AppContextInfo.getInstance().appContext)) return null
        count++
        val postponed = ArrayList<Observable<SectionBaseMo>>()
        val requestSectionList = ArrayList<SectionDataRequestParam>()

        if(isPagination) {
            var pagedSectionList = ArrayList<JavelinSection>()

            if(!isFromBindCall) {
                // Unless this is a bind call, the screen's section list is swapped for a fresh
                // empty list, so only the consumed chunks are shown.
                pageBuilderDatanew!!.screens?.get(0)?.sectionInfo!!.sections = pagedSectionList
            }

            val keysToRemove = ArrayList<Int>()
            try {
                // Copy the chunk map so processed keys can be removed from the original afterwards
                val chunkLinkedHashMapCopy = LinkedHashMap(chunkLinkedHashMap)

                for (entry in chunkLinkedHashMapCopy.entries) {
                    val key = entry.key
                    val sections = entry.value
                    keysToRemove.add(key)

                    // Create a local copy of the sections list to avoid concurrent modification
                    val sectionsCopy = ArrayList(sections)

                    for (section in sectionsCopy) {
                        if (section.meta == null || section.meta!!.contentProvider == null) continue
                        val contentProvider = section.meta!!.contentProvider
                        if (section.source == null || section.source!!.param == null) {
                            if (section.sectionType == "token_widget") {
                                // token widget sections need no request while paginating
                            }
                            continue
                        }

                        if (contentProvider == "javelin") {
                            // Javelin sections need no monolith request; their ids are recorded so
                            // later javelin responses can be matched to them.
                            javelinSectionIdList.add(section.sectionId)
                        }
                        else {
                            callMonolithApiSet(section, postponed, requestSectionList)
                        }
                    }

                    // The chunk's sections are appended in order, so the visible list grows by one
                    // chunk per loop.
                    val pageSections = pageBuilderDatanew!!.screens?.get(0)?.sectionInfo!!.sections
                    pageSections.addAll(sectionsCopy)
                    pageBuilderDatanew!!.screens?.get(0)?.sectionInfo!!.sections = pageSections
                    pagedSectionList = pageBuilderDatanew!!.screens?.get(0)?.sectionInfo!!.sections

                    // Stop after a chunk with no requests or once more than 8 requests are collected
                    if (requestSectionList.isEmpty() || requestSectionList.size > 8) {
                        break
                    }
                }
            } catch (ex: Exception) {
                // On any exception the consumed keys stay in chunkLinkedHashMap, so those chunks
                // are processed again next time. A ConcurrentModificationException is also logged
                // with the city id and count.
                if(ex is ConcurrentModificationException) {
                    val bundle = Bundle()
                    bundle.putString("city_id", city_id)
                    bundle.putInt("count", count)
                    bundle.putString("message", ex.localizedMessage)
                    LoggerBB2.logHttpApiFailureMessages(bundle)
                }
                val errorData = ErrorData()
                errorData.errorCode = 11101
                errorData.errorMsg= "BB-Error: Something went wrong. Please try again"
                return MonolithRequest(isFromBindCall, requestSectionList, errorData)
            }

            // Remove the processed keys from the original map
            for (key in keysToRemove) {
                chunkLinkedHashMap.remove(key)
            }

            if(requestSectionList.size == 0) return MonolithRequest(isFromBindCall, requestSectionList, null)
        } else {
            for (i in 0 until sectionList.size) {
                val section = sectionList[i]
                if (section.sectionType == "recipe_carousel") {
                    callMonolithRecipeData(section)
                } else {
                    callMonolithApiSet(section, postponed, requestSectionList)
                }
            }
        }
        return MonolithRequest(isFromBindCall, requestSectionList, null)
    }
}
