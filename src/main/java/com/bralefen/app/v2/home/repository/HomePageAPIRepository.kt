/*
 * Gives the home screen one method per backend request. Every method except
 * updateMandatePopupStatus first checks connectivity through CommonUtils. When online, it builds a
 * Retrofit Call from the shared APIService and enqueues it, wrapping the caller's
 * WebserviceCallback in an APIServiceCallback. When offline, it sends nothing and passes a fresh
 * APIResponseData carrying only statusCode 100 to onWebResponse at once, before returning. The
 * repository keeps no state beyond the service reference, so its methods can be called in any
 * order.
 */
package com.bralefen.app.v2.home.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.Banner
import com.bralefen.app.v2.home.model.BottomHomePageData
import com.bralefen.app.v2.home.model.Category
import com.bralefen.app.v2.home.model.CheckVersion
import com.bralefen.app.v2.home.model.CustomerHold
import com.bralefen.app.v2.home.model.DeliveryInfoData
import com.bralefen.app.v2.home.model.ProductAPIResults
import com.bralefen.app.v2.home.model.Results
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.topup.model.SubCategory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePageAPIRepository {
	/**
	 * Resolved once when the repository is constructed and reused by every request method; URLs,
	 * parameters and response parsing all live in APIService, not here.
	 */
	private var apiService: APIService = APIServiceClientAdapter.getInstance().apiService;

	// check latest version details from BE
	fun checkAppVersion(versionName: String, customerId: String, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<CheckVersion>>>) {
		// The check runs before any Call is built, so an offline caller gets its answer
		// synchronously while an online caller hears back only after the enqueued request
		// completes; result handlers must cope with both timings.
		if (CommonUtils.isInternetAvailable(App.getsContext())) {
			val checkAppUpdate = apiService.checkVersionData(versionName)
			// The outcome reaches webserviceCallback only through the APIServiceCallback wrapper,
			// so how errors and status codes are mapped is decided there, not in this class.
			checkAppUpdate.enqueue(APIServiceCallback(webserviceCallback))
		} else {
			// 100 marks the offline case for callers
			val response = APIResponseData<APIResponseDataProduct<CheckVersion>>()
			// Only statusCode is set and every other field keeps its default, so callers should
			// branch on statusCode before reading the payload.
			response.statusCode = 100
			webserviceCallback.onWebResponse(response)
		}
	}

	// Fetch Banners and homepage data
	fun fetchBannerAndHomePageData(customerId: String, webserviceCallback: WebserviceCallback<APIResponseData<Banner>>) {
		if (CommonUtils.isInternetAvailable(App.getsContext())) {
			val banners = apiService.getBanners(customerId)
			banners.enqueue(APIServiceCallback(webserviceCallback))
		} else {
			// Same offline path, for example fetchBannerAndHomePageData("42", cb) with no network
			// sends nothing and calls cb.onWebResponse with a response whose statusCode is 100.
			val response = APIResponseData<Banner>()
			response.statusCode = 100
			webserviceCallback.onWebResponse(response)
		}
	}

	// Fetch Carousel products
	fun fetchCarouselProducts(subCategoryId: String, customerId: String, start: Int, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<ProductAPIResults>>>) {
		if (CommonUtils.isInternetAvailable(App.getsContext())) {
			// start is forwarded unchanged to getTopUpProducts; this repository keeps no position,
			// so the caller must track which start value to send next.
			val carouselProviders = apiService.getTopUpProducts(subCategoryId, customerId, start)
			carouselProviders.enqueue(APIServiceCallback(webserviceCallback))
		} else {
			val response = APIResponseData<APIResponseDataProduct<ProductAPIResults>>()
			response.statusCode = 100
			webserviceCallback.onWebResponse(response)
		}
	}

	// Fetch Categories
	fun fetchCategories(webserviceCallback: WebserviceCallback<APIResponseData<ArrayList<Category>>>) {
		if (CommonUtils.isInternetAvailable(App.getsContext())) {
			val catProducts = apiService.getMainCategories()
			catProducts.enqueue(APIServiceCallback(webserviceCallback))
		} else {
			val response = APIResponseData<ArrayList<Category>>()
			response.statusCode = 100
			webserviceCallback.onWebResponse(response)
		}
	}

	// Fetch Customer Logged-in details
	fun fetchCustomerDetails(customerId: String, mobile: String, isForceRefresh: Boolean, webserviceCallback: WebserviceCallback<APIResponseData<User>>) {
		// isForceRefresh travels only inside the value built by Utils.formatLoginRequest; this
		// class neither caches nor skips requests on its own.
		if (CommonUtils.isInternetAvailable(App.getsContext())) {
			// Utils.formatLoginRequest; its shape is decided there.
			val details = apiService.getCustomerDetails(Utils.formatLoginRequest(customerId, mobile, isForceRefresh))
			details.enqueue(APIServiceCallback(webserviceCallback))
		} else {
			val response = APIResponseData<User>()
			response.statusCode = 100
			webserviceCallback.onWebResponse(response)
		}
	}

	// Fetch Customer Balance
	fun fetchCustomerBalance(customerId: String, webserviceCallback: WebserviceCallback<APIResponseData<CustomerHold>>) {
		if (CommonUtils.isInternetAvailable(App.getsContext())) {
			// The request actually made is isCustomerOnHold and the payload type is CustomerHold,
			// whatever the method name suggests.
			val customerIsOnHold = apiService.isCustomerOnHold(customerId)
			customerIsOnHold.enqueue(APIServiceCallback(webserviceCallback))
		} else {
			val response = APIResponseData<CustomerHold>()
			response.statusCode = 100
			webserviceCallback.onWebResponse(response)
		}
	}
	// Fetch dynamic home page data
	fun fetchDynamicHomePageData(customerId: String, webserviceCallback: WebserviceCallback<APIResponseData<ArrayList<BottomHomePageData>>>) {
		if (CommonUtils.isInternetAvailable(App.getsContext())) {
			// The local name is carried over from the balance method, but the request here is
			// getDynamicHomePageData, which yields a list of BottomHomePageData.
			val customerIsOnHold = apiService.getDynamicHomePageData(customerId)
			customerIsOnHold.enqueue(APIServiceCallback(webserviceCallback))
		} else {
			val response =
				APIResponseData<ArrayList<BottomHomePageData>>()
			response.statusCode = 100
			webserviceCallback.onWebResponse(response)
		}
	}
	//Fetch Whatsapp Keys
	fun fetchWhatsAppKeys(customerId: String, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<ArrayList<Results>>>>) {
		if (CommonUtils.isInternetAvailable(App.getsContext())) {
			// The payload is a list of Results wrapped in APIResponseDataProduct, so callers
			// unwrap two levels before reaching the entries.
			val whatsapp = apiService.getWhatsApp()
			whatsapp.enqueue(APIServiceCallback(webserviceCallback))
		} else {
			val response =
				APIResponseData<APIResponseDataProduct<ArrayList<Results>>>()
			response.statusCode = 100
			webserviceCallback.onWebResponse(response)
		}
	}
	//Fetch delivery information
	fun fetchDeliveryInformationData(type: Int, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<DeliveryInfoData>>>) {
		if (CommonUtils.isInternetAvailable(App.getsContext())) {
			// type is forwarded unchanged with no range check, so any Int reaches the request.
			val deliveryInfo = apiService.fetchDeliveryInformation(type)
			deliveryInfo.enqueue(APIServiceCallback(webserviceCallback))
		} else {
			val response =
				APIResponseData<APIResponseDataProduct<DeliveryInfoData>>()
			response.statusCode = 100
			webserviceCallback.onWebResponse(response)
		}
	}
	/**
	 * Both ids are passed to getNewSubCategories as strings without validation; offline, the
	 * callback still receives status 100.
	 */
	fun getSubcategories(
		catId: String, dcId: String,
		apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<SubCategory>>>
	) {
		if (CommonUtils.isInternetAvailable(App.getsContext())) {
			val callMain =
				apiService.getNewSubCategories(catId, dcId)
			callMain.enqueue(APIServiceCallback(apiServiceCallback))
		} else {
			val response = APIResponseData<ArrayList<SubCategory>>()
			response.statusCode = 100
			apiServiceCallback.onWebResponse(response)
		}
	}

	/**
	 * Same flow as getSubcategories but also passes subcatId through getNewSubCategoriesBanners;
	 * the callback type is identical, so one handler can serve both.
	 */
	fun getSubcategoryforBanners(
		catId: String,
		subcatId: String,
		dcId: String,
		apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<SubCategory>>>
	) {
		if (CommonUtils.isInternetAvailable(App.getsContext())) {
			val callMain =
				apiService.getNewSubCategoriesBanners(catId, subcatId, dcId)
			callMain.enqueue(APIServiceCallback(apiServiceCallback))
		} else {
			val response = APIResponseData<ArrayList<SubCategory>>()
			response.statusCode = 100
			apiServiceCallback.onWebResponse(response)
		}
	}

	// Fire-and-forget: the result is ignored
	fun updateMandatePopupStatus() {
		// No connectivity check here, so offline nothing produces status 100; Retrofit reports the
		// failure to onFailure, which drops it.
		val updateMandatePopup = apiService.updateMandatePopupStatus()
		updateMandatePopup.enqueue(object : Callback<APIResponseDataProduct<Any>> {
			override fun onResponse(
				call: Call<APIResponseDataProduct<Any>>,
				response: Response<APIResponseDataProduct<Any>>
			) {
			}

			override fun onFailure(call: Call<APIResponseDataProduct<Any>>, t: Throwable) {}
		})
	}
}
