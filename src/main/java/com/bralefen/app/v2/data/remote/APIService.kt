/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation where each method
 * maps to one request on the server whose base URL the Retrofit instance was configured with.
 * Every method returns a Retrofit Call that sends nothing until the caller runs execute() or
 * enqueue(). Arguments reach the wire in three ways: @Path values are percent-encoded into URL
 * segments, @Query values are appended as query parameters, and @Body objects or @Field pairs form
 * the request body. Responses come back either as a plain model or wrapped in
 * APIResponseDataProduct, and the version segment in each path decides which shape a caller
 * receives.
 */
package com.bralefen.app.v2.data.remote

import com.bralefen.app.v2.address.model.AddAddressRequest
import com.bralefen.app.v2.address.model.AddAddressResponse
import com.bralefen.app.v2.address.model.AreasByPincodeModel
import com.bralefen.app.v2.address.model.BlockDto
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.model.CustomerExist
import com.bralefen.app.v2.address.model.NotificationPrefRequest
import com.bralefen.app.v2.address.model.SocietyDetails
import com.bralefen.app.v2.address.model.SubAreaByAreaId
import com.bralefen.app.v2.address.v2.model.AreaDetails
import com.bralefen.app.v2.address.v2.model.FlatbedStatus
import com.bralefen.app.v2.address.v2.model.NearBySocietiesRequest
import com.bralefen.app.v2.address.v2.model.RequestServiceRequest
import com.bralefen.app.v2.address.v2.model.ServiceableAreaRequest
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.address.v2.model.SocietyPlacesInfoResponse
import com.bralefen.app.v2.address.v2.model.SocietyPlacesResponse
import com.bralefen.app.v2.cancel.model.CancelOrderDto
import com.bralefen.app.v2.cancel.model.CancelOrderReasonsDto
import com.bralefen.app.v2.cancel.model.CancelReasonDto
import com.bralefen.app.v2.cart.model.CartUpdateRequest
import com.bralefen.app.v2.cart.model.JavelinCartUpdateRequest
import com.bralefen.app.v2.cart.model.TimeSlotCapacityRequest
import com.bralefen.app.v2.cart.model.TimeSlotList
import com.bralefen.app.v2.cart.model.TimeslotRequest
import com.bralefen.app.v2.cart.model.Timeslots
import com.bralefen.app.v2.cart.model.Topup
import com.bralefen.app.v2.cart.model.TopupResponse
import com.bralefen.app.v2.help.dto.ChatVisibilityDTO
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.Banner
import com.bralefen.app.v2.home.model.BottomHomePageData
import com.bralefen.app.v2.home.model.Category
import com.bralefen.app.v2.home.model.CheckVersion
import com.bralefen.app.v2.home.model.CustomerHold
import com.bralefen.app.v2.home.model.DeliveryInfoData
import com.bralefen.app.v2.home.model.ProductAPIResults
import com.bralefen.app.v2.home.model.ProductAPIResultsJavelin
import com.bralefen.app.v2.home.model.Results
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.model.CustomerEntry
import com.bralefen.app.v2.login.model.LoginRequestDto
import com.bralefen.app.v2.login.model.TcpCustomerEntryRequest
import com.bralefen.app.v2.login.model.TcpResendOtpRequest
import com.bralefen.app.v2.login.model.TcpUpdateProfileRequest
import com.bralefen.app.v2.login.model.UpdateVisitorRequest
import com.bralefen.app.v2.login.model.ValidateOTP
import com.bralefen.app.v2.login.model.VisitorDataResponse
import com.bralefen.app.v2.login.model.VisitorEntryRequest
import com.bralefen.app.v2.orders.model.DeliveryChargeList
import com.bralefen.app.v2.orders.model.OrderHistoryApiResult
import com.bralefen.app.v2.orders.model.OrderInvoice
import com.bralefen.app.v2.orders.model.ViewOrder
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.search.dto.MemberIdDto
import com.bralefen.app.v2.search.dto.ProductBySearchDto
import com.bralefen.app.v2.search.dto.SearchSuggestionsResultsDto
import com.bralefen.app.v2.subscribe.model.Frequency
import com.bralefen.app.v2.subscribe.model.SubscribeProduct
import com.bralefen.app.v2.subscribe.model.SubscriptionSuccess
import com.bralefen.app.v2.subscribe.model.UserCoupon
import com.bralefen.app.v2.subscription.dto.CouponLiveDto
import com.bralefen.app.v2.subscription.dto.MySubscriptionApiResult
import com.bralefen.app.v2.subscription.dto.PermenentUpdateDto
import com.bralefen.app.v2.subscription.dto.Subscription
import com.bralefen.app.v2.subscription.dto.TempUpdateDto
import com.bralefen.app.v2.subscription.dto.TimeSlotRequestDto
import com.bralefen.app.v2.subscription.dto.TimeSlotsByDcDto
import com.bralefen.app.v2.thankyou.model.Cashback
import com.bralefen.app.v2.topup.model.SubCategory
import com.bralefen.app.v2.wallet.model.AppRatingRequest
import com.bralefen.app.v2.wallet.model.AppRatingResponse
import com.bralefen.app.v2.wallet.model.BillingHistory
import com.bralefen.app.v2.wallet.model.BillingHistoryOrderDetails
import com.bralefen.app.v2.wallet.model.BillingHistoryRechargeDetails
import com.bralefen.app.v2.wallet.model.ChoosePaymentGateway
import com.bralefen.app.v2.wallet.model.CreateTransactionRequest
import com.bralefen.app.v2.wallet.model.EaseBuzz
import com.bralefen.app.v2.wallet.model.EasebuzzResponse
import com.bralefen.app.v2.wallet.model.FetchSdkParamsRequest
import com.bralefen.app.v2.wallet.model.FetchSdkParamsResponse
import com.bralefen.app.v2.wallet.model.FundWalletRequest
import com.bralefen.app.v2.wallet.model.FundWalletResponse
import com.bralefen.app.v2.wallet.model.PaymentManagementResponse
import com.bralefen.app.v2.wallet.model.PreInitRequest
import com.bralefen.app.v2.wallet.model.PreInitResponse
import com.bralefen.app.v2.wallet.model.RechargeData
import com.bralefen.app.v2.wallet.model.ReserveMoney
import com.bralefen.app.v2.wallet.model.ServerDate
import com.bralefen.app.v2.wallet.model.Summary
import com.bralefen.app.v2.wallet.model.WalletHistoryRequest
import com.bralefen.app.v2.wallet.model.WalletHistoryResponse
import com.bralefen.app.v2.wallet.model.emandate.EditMandateResponse
import com.bralefen.app.v2.wallet.model.emandate.EmandateResponse
import com.bralefen.app.v2.wallet.model.emandate.MandateHistoryResponse
import com.bralefen.app.v2.wallet.model.emandate.MandateRequest

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface APIService {

    @POST("/api/coupons/isValidCoupon")
    @FormUrlEncoded
    fun applyPromocode( @Field("product_type") producttype: String,
                        @Field("promotion_name") promotionname: String,
                        @Field("customer_id") customerid: String,
                        @Field("product_id") productid: Long ): Call<UserCoupon>

    /**
     * Both values become path segments: version "3.1" with user "77" requests
     * /api/notification/checkVersion/3.1/77, and the reply is a bare CheckVersion rather than the
     * wrapped form used by checkVersionData below.
     */
    @GET("/api/notification/checkVersion/{versionId}/{cId}")
    fun checkVersion(@Path("versionId") version: String, @Path("cId") userid: String): Call<CheckVersion>

    /**
     * Takes no user id, and the platform segment "android" is fixed in the path, so only the
     * version varies; the result arrives wrapped in APIResponseDataProduct.
     */
    @GET("/api/notification/v2_0_0/checkVersion/android/{versionId}")
    fun checkVersionData(@Path("versionId") version: String): Call<APIResponseDataProduct<CheckVersion>>

    @GET("/api/customer/isCustomerAddressExist/{flatNo}/{blockId}/{societyId}/{cId}")
    fun customerAddressExist(@Path("cId") userID: String, @Path("flatNo") flatNo: String, @Path("blockId") blockId: String, @Path("societyId") societyId: String): Call<CustomerExist>

    /**
     * Delete Api for subscription Delete
     */
    @DELETE("/api/subscription/{customer_id}/{id}/{comment}")
    fun deleteSubscription(@Path("customer_id") cid: String, @Path("id") id: String, @Path("comment") mReason: String): Call<Any>
    
    /**
     * Put Api for editing a subscription
     */
    @PUT("/api/subscription/permanent")
    fun updatePermanentSubscribedProduct(@Body permanentUpdate: PermenentUpdateDto): Call<Subscription>

    @DELETE("/api/subMod/resume/{customer_id}/{id}")
    fun resumeSubscribedProduct(@Path("customer_id") cid: String, @Path("id") id: String?): Call<Any>

    @GET("/api/frequency/all")
    fun getFrequencies(): Call<ArrayList<Frequency>>

    @POST("/api/subscription")
    fun subscribeProduct(@Body data: SubscribeProduct): Call<SubscriptionSuccess>

    /**
     * Sends the eight values as a form-encoded body rather than JSON, so each argument is
     * converted to text and must not be null; the untyped Call<Any> leaves reading the reply to
     * the caller.
     */
    @FormUrlEncoded
    @POST("/api/newAddress")
    fun subscribeProductForOtherAddress(
        @Field("customer_id") customerId: String,
        @Field("product_id") productId: String,
        @Field("flat_no") flatNo: String,
        @Field("block") block: String,
        @Field("society_name") societyName: String,
        @Field("area_name") areaName: String,
        @Field("city_name") cityName: String,
        @Field("pin_code") pinCode: String
    ): Call<Any>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path,
     * whereas paths that start with "/" resolve from the host root; the two only match when the
     * base URL has no path part.
     */
    @GET("api/customer/isCustomerOnHold/{id}")
    fun isCustomerOnHold(@Path("id") custId: String): Call<CustomerHold>

    @PUT("/api/customer/reserveAmount")
    fun putReserveAmount(@Body reserveData: ReserveMoney): Call<ReserveMoney>

    /**
     * The store id is an Int written into the path, and start is appended as _start, so store 3,
     * customer "77" and start 20 give /store/3/77?_start=20.
     */
    @GET("/api/product/v2_0_0/store/{id}/{customer_id}")
    fun getStoreProducts(@Path("id") storeID: Int, @Path("customer_id") custId: String, @Query("_start") start: Int): Call<APIResponseDataProduct<ProductAPIResults>>

    @POST("/api/product/v2_0_0/cartProductsDetails")
    fun getCartProducts(@Body request: CartUpdateRequest): Call<APIResponseDataProduct<ProductAPIResults>>

    /**
     * The v3 variant of the cart details call takes a JavelinCartUpdateRequest and returns
     * ProductAPIResultsJavelin directly, while the v2 method above wraps ProductAPIResults in
     * APIResponseDataProduct.
     */
    @POST("/api/product/v3_0_0/cartProductsDetails")
    fun getCartProductsJavelin(@Body request: JavelinCartUpdateRequest): Call<ProductAPIResultsJavelin>

    @GET("/api/orderReturn/refundReasonsById/{id}")
    fun getOrderCancelReasons(@Path("id") type: String): Call<ArrayList<CancelOrderReasonsDto>>

    @POST("/api/orderReturn/refundRequest")
    fun cancelOrder(@Body cancelOrderDto: CancelOrderDto): Call<Any>

    @GET("/api/v1/address/allCities")
    fun getAllCities(): Call<ArrayList<CityDetailsDto>>

    @POST("/api/v1/address/serviceable-address")
    fun getAreaDetails(@Body request: ServiceableAreaRequest): Call<APIResponseDataProduct<AreaDetails>>

    @GET
    fun getAreaDetails(@Url url: String): Call<APIResponseDataProduct<AreaDetails>>

    /**
     * Typed text goes into a path segment, so Retrofit percent-encodes it; a space becomes %20 and
     * a "/" becomes %2F instead of splitting the path, keeping the token in its own segment.
     */
    @GET("/api/v1/address/places/autocomplete/{inputText}/{token}")
    fun getAutoCompleteSocietiesAndPlaces( @Path("inputText") text: String,@Path("token") token: String):
            Call<APIResponseDataProduct<SocietyPlacesResponse>>

    @GET("/api/v1/address/city/is-new-address-flow/{id}")
    fun getFlatbedStatus(@Path("id") cityID: String): Call<APIResponseDataProduct<FlatbedStatus>>

    @POST("/api/v1/address/societies/autoSuggest")
    fun getNearBySocieties(@Body request: NearBySocietiesRequest): Call<APIResponseDataProduct<ArrayList<Society>>>

    @GET("/api/v1/address/places/details/{placeId}/{token}")
    fun getPlacesDetails( @Path("placeId") placeId: String,@Path("token") token: String): Call<APIResponseDataProduct<SocietyPlacesInfoResponse>>

    /**
     * Latitude and longitude are passed as strings and placed in the path unchanged apart from
     * encoding, so the caller decides their formatting and precision.
     */
    @GET("/api/v1/address/societiesByLatLong/{lat}/{long}")
    fun getAllSocietiesByLocation(@Path("lat") lat: String, @Path("long") lng: String): Call<ArrayList<SocietyDetails>>

    @GET("/api/v1/address/societiesByName/{city_id}/{keyword}")
    fun getAllSocietiesBySearch(@Path("city_id") cityID: String, @Path("keyword") keyword: String): Call<ArrayList<SocietyDetails>>

    @GET("/api/newAddress/allSubAreasBy/{id}")
    fun getAllSubAreasByAreaId(@Path("id") areaId: String): Call<ArrayList<SubAreaByAreaId>>

    @GET("/api/newAddress/allAreasBy/{pincode}")
    fun getAreasByPin(@Path("pincode") pin: String): Call<ArrayList<AreasByPincodeModel>>

    @GET("/api/newAddress/allSocietiesBy/{id}")
    fun getAllSocietiesBySubareaId(@Path("id") subareaId: String): Call<ArrayList<SubAreaByAreaId>>

    @GET("/api/block/societyblocks/{addressId}")
    fun getBlocks(@Path("addressId") addressId: String): Call<ArrayList<BlockDto>>

    @POST("/api/customer/delivery-address")
    fun addAddress(@Body request: AddAddressRequest): Call<APIResponseDataProduct<AddAddressResponse>>

    @POST("/api/v1/address/requestForService")
    fun addToRequestService(@Body request: RequestServiceRequest): Call<APIResponseDataProduct<AddAddressResponse>>

    /**
     * Returns the ServerDate type from the orders model package, written out in full because the
     * imported ServerDate used by getNewServerDate is a different class from the wallet package.
     */
    @GET("/api/notification/serverDate")
    fun getServerDate(): Call<com.bralefen.app.v2.orders.model.ServerDate>

    @POST("/api/slot/v2_0_0/topupSlots")
    fun fetchTimeSlots( @Body data : TimeSlotCapacityRequest) : Call<APIResponseDataProduct<TimeSlotList>>

    @POST("/api/slot/topupSlotsByDc")
    fun fetchTimeSlotsByDc( @Body data : TimeslotRequest) : Call<Timeslots>

    @POST("/api/topup/v2_0_0/placeOrder")
    fun placeTopupOrder(@Body data: Topup): Call<APIResponseDataProduct<TopupResponse>>

    /**
     * Posts the same Topup body as the v2 call above but reads a bare TopupResponse, so callers of
     * each version must expect a different response shape.
     */
    @POST("/api/topup/v3_0_0/placeOrder")
    fun placeTopupOrderjavelin(@Body data: Topup): Call<TopupResponse>

    /**
     * Although it posts to an order return path, its reply is the generic wrapper with an untyped
     * payload, so the caller checks the wrapper's fields to learn the outcome.
     */
    @POST("/api/orderReturn/v2_0_0/topup")
    fun removeProduct(@Body data: CancelOrderDto): Call<APIResponseDataProduct<Any>>

    @GET("/api/slot/deliveryCharges/{id}")
    fun fetchDeliveryCharge(@Path("id") custId: String): Call<DeliveryChargeList>

    @GET("/api/slot/v2_1_0/fetchSlotInfo/{type}")
    fun fetchDeliveryInformation(@Path("type") screenType: Int): Call<APIResponseDataProduct<DeliveryInfoData>>

    @GET("/api/customer/v1_0_0/bannersByCustomer/{c_id}")
    fun getBanners(@Path("c_id") custID: String): Call<Banner>

    @GET("/api/payment/v2_0_0/fetchGatewayType")
    fun choosePaymentGateway() :  Call<APIResponseDataProduct<ChoosePaymentGateway>>

    @POST("/api/payment/v2_0_0/createPaymentTransaction")
    fun createTransaction(@Body request: CreateTransactionRequest): Call<APIResponseDataProduct<FetchSdkParamsResponse>>

    /*******                    Search Api for Home                                                   *******/
    @GET("/api/product/v2_0_1/auto_suggest/{member_id}/{term}")
    fun getProductSearchSuggestions(@Path("member_id") memberID: String, @Path("term") searchTerm: String): Call<SearchSuggestionsResultsDto>

    @POST("/api/product/v2_0_0/search_products")
    fun getProductBySearch(@Body memberId: MemberIdDto): Call<ProductBySearchDto>

    @GET("/api/notification/v2_0_0/nudges")
    fun getWhatsApp(): Call<APIResponseDataProduct<ArrayList<Results>>>

    /**
     * Returns the wallet model ServerDate imported at the top of this file, not the orders model
     * class used by getServerDate.
     */
    @GET("/api/notification/newServerDate")
    fun getNewServerDate(): Call<ServerDate>

    @GET("/api/category/allActiveCategory")
    fun getMainCategories(): Call<ArrayList<Category>>

    /**
     * Relative path without a leading slash, so it depends on the base URL's path in the same way
     * as isCustomerOnHold.
     */
    @GET("api/customer/v1_0_0/bottomAPIForCustomerApp/{id}")
    fun getDynamicHomePageData(@Path("id") memberID: String): Call<ArrayList<BottomHomePageData>>

    @GET("/api/subCategory/byCategoryandDcid/{cat_id}/{dc_id}")
    fun getNewSubCategories(@Path("cat_id") catID: String, @Path("dc_id") dcID: String): Call<ArrayList<SubCategory>>

    @GET("/api/subCategory/BannersByCategoryandDcid/{cat_id}/{sub_cat_id}/{dc_id}")
    fun getNewSubCategoriesBanners(@Path("cat_id") catID: String, @Path("sub_cat_id") subCatID: String, @Path("dc_id") dcID: String): Call<ArrayList<SubCategory>>

    /**
     * Paginated topup listing: the start offset is sent as _start and the page comes back in the
     * wrapped ProductAPIResults form.
     */
    @GET("/api/product/v2_0_2/subCategoryByCustomerId/{id}/{custId}/topup")
    fun getTopUpProductsById(@Path("id") id: String, @Path("custId") custId: String, @Query("_start") start: Int): Call<APIResponseDataProduct<ProductAPIResults>>

    /**
     * Overload without a start value that calls the unversioned path and returns the products as a
     * plain list, so Kotlin picks the endpoint by argument count.
     */
    @GET("/api/product/subCategoryByCustomerId/{id}/{custId}/topup")
    fun getTopUpProductsById(@Path("id") id: String, @Path("custId") custId: String): Call<ArrayList<Product>>

    /**
     * Builds exactly the same request as the three-argument getTopUpProductsById, so both names
     * reach one endpoint and yield the same response type.
     */
    @GET("/api/product/v2_0_2/subCategoryByCustomerId/{id}/{custId}/topup")
    fun getTopUpProducts(@Path("id") id: String, @Path("custId") custId: String, @Query("_start") start: Int): Call<APIResponseDataProduct<ProductAPIResults>>

    /**
     * The subscriptions list is paged with _start, so user "77" and start 10 request
     * /byCustomer/77?_start=10.
     */
    @GET("/api/subscription/v3_0_0/byCustomer/{id}")
    fun getMySubscriptions(@Path("id") userId: String, @Query("_start") start: Int): Call<APIResponseDataProduct<MySubscriptionApiResult>>

    /*Email Bill*/
    @GET("/api/report/sendMonthlyBillApp/{id}/{date}/{email}")
    fun sendBillToUser(@Path("id") customerId: String,
                       @Path("date") date: String,
                       @Path("email") email: String): Call<Any>

    /**
     * Uses a path outside /api and sends date and customer id as query parameters, so a call
     * yields ?date=...&customer_id=... after the path.
     */
    @GET("/subscriptions/invoice/invoiceByCustomer")
    fun sendOrderInvoice(@Query("date") date: String,
                         @Query("customer_id") customerId: String): Call<OrderInvoice>

    /**
     * The same path template as getRechargeDetails, but without the leading slash and parsed into
     * a list of order details; the response type therefore depends on which method the caller
     * picks, not on the URL.
     */
    @GET("api/payment/allBillDetails/{txn_id}/{type}")
    fun getOrderDetails(@Path("txn_id") txnId: String, @Path("type") type: String): Call<ArrayList<BillingHistoryOrderDetails>>

    @GET("api/payment/rechargeDetails/{c_id}")
    fun getRechargeSummary(@Path("c_id") customerId: String): Call<Summary>

    /*
     * Get recharge Details
     * */
    @GET("/api/payment/allBillDetails/{txn_id}/{type}")
    fun getRechargeDetails(@Path("txn_id") txnId: String, @Path("type") type: String): Call<BillingHistoryRechargeDetails>

    @GET("/api/payment/billHistory/{start_date}/{end_date}/{customer_id}")
    fun getBillingHistory(@Path("start_date") from: String, @Path("end_date") to: String, @Path("customer_id") userID: String): Call<ArrayList<BillingHistory>>

    /**
     * The unpaged order history for one date, returned as a single ViewOrder, whereas the
     * versioned method below pages the same query with _start.
     */
    @GET("/api/pastConsumptions/orderHistoryByDate/{id}/{date}")
    fun getOrderHistory(@Path("id") customerId: String, @Path("date") date: String): Call<ViewOrder>

    /**
     * Same customer and date segments as getOrderHistory, plus the _start offset, returning
     * results wrapped in APIResponseDataProduct.
     */
    @GET("/api/pastConsumptions/v2_0_2/orderHistoryByDate/{id}/{date}")
    fun getOrderHistoryPagenation(@Path("id") customerId: String, @Path("date") date: String, @Query("_start") start: Int): Call<APIResponseDataProduct<OrderHistoryApiResult>>

    /**
     * Form-encoded request: the Int amount is sent as plain digits, so 500 becomes amount=500,
     * alongside the date and timeslot strings the caller formats.
     */
    @FormUrlEncoded
    @POST("/api/payment/pickup")
    fun doCashRecharge(@Field("customer_id") customerId: String,
                       @Field("amount") amount: Int,
                       @Field("date") date: String,
                       @Field("timeslot") timeslot: String): Call<Any>

    /*******                    Checkout Apis                                                   *******/
    @POST("/api/payment/v1_0_0/success")
    fun fetchRechargeSuccessStatus(@Body easebuzz: EasebuzzResponse): Call<RechargeData>

    /**
     * Takes the same EasebuzzResponse body as the success call above, so the caller picks the
     * endpoint by outcome while the payload shape stays the same.
     */
    @POST("/api/payment/v1_0_0/failure")
    fun fetchRechargeFailureStatus(@Body easebuzz: EasebuzzResponse): Call<RechargeData>

    @POST("/api/payment/v1_0_0/walletHistory")
    fun getWalletHistory(@Body walletHistoryRequest: WalletHistoryRequest): Call<WalletHistoryResponse>


    /**
     * Wallet funding uses the v2 wrapped response form, so callers read FundWalletResponse out of
     * APIResponseDataProduct rather than receiving it directly.
     */
    @POST("/api/payment/v2_0_0/addFundToWallet")
    fun fetchFundToWalletStatus(@Body request: FundWalletRequest): Call<APIResponseDataProduct<FundWalletResponse>>

    @POST("/api/payment/v2_0_0/fetchSdkParams")
    fun fetchSdkParams(@Body request: FetchSdkParamsRequest): Call<APIResponseDataProduct<FetchSdkParamsResponse>>

    /*******                    Checkout Apis                                                   *******/

    /**
     * Api for Updating user into DB
     */
    @PUT("/api/customer/v1_1_0/customerUpdate")
    fun updateCustomerInfo(@Body requestBody: RequestBody): Call<APIResponseDataProduct<User>>

    @GET("/api/subscription/unsubscribeReasons")
    fun getUnsubscribeReasons(): Call<ArrayList<CancelReasonDto>>


    /**
     * This and the following members calls live under /bbd/ms rather than /api, but they still
     * resolve against the same base URL host.
     */
    @POST("/bbd/ms/members/v2/preference")
    fun updateNotificationPrefs(@Body request: NotificationPrefRequest):Call<APIResponseDataProduct<Any>>

    @POST("/bbd/ms/members/v2/profile") //This Api is for Updating User Profile
    fun updateProfile(@Body request: TcpUpdateProfileRequest): Call<APIResponseDataProduct<Any>>

    /**
     * The body is a raw OkHttp RequestBody, so no converter runs and the caller must build the
     * content type and bytes itself.
     */
    @POST("/bbd/ms/members/v2/profile/image") //This Api is for Updating User Profile Image
    fun updateProfileImage( @Body requestBody: RequestBody): Call<APIResponseDataProduct<Any>>

    @POST("/bbd/ms/members/v2/sendotp")
    fun sendOtp(@Body request: TcpCustomerEntryRequest): Call<APIResponseDataProduct<Any>>

    @POST("/bbd/ms/members/v2/resendotp")
    fun resendOtp(@Body request: TcpResendOtpRequest): Call<APIResponseDataProduct<Any>>

    /**
     * The Boolean isAndroid field is sent as the text true or false, next to the mobile, email and
     * referral code fields.
     */
    @FormUrlEncoded
    @POST("/api/customer/entry")
    fun registerUser(@Field("mobile") mobileNumber: String,
                     @Field("email") email: String,
                     @Field("referral_code") referralCode: String,
                     @Field("isAndroid") isAndroid: Boolean): Call<CustomerEntry>

    /**
     * Sends and receives the same ValidateOTP type, so the reply is parsed into the shape that was
     * posted.
     */
    @POST("/api/customer/validateCustomerOTP")
    fun validateOTP(@Body validateOtp: ValidateOTP): Call<ValidateOTP>

    @POST("/bbd/ms/members/v2_0_0/apprating")
    fun postAppRating(@Body request: AppRatingRequest): Call<Any>

    @GET("/bbd/ms/members/v2_0_0/apprating/{id}")
    fun getAppRatingStatus(@Path("id") memberID: String): Call<AppRatingResponse>


    @GET("/api/notification/getchatVisibility")
    fun getChatAvailableResult(): Call<ChatVisibilityDTO>

    @POST("/api/visitor/v2_0_0/createVisitor")
    fun createVisitor(@Body visitorEntryRequest: VisitorEntryRequest): Call<APIResponseDataProduct<VisitorDataResponse>>

    @GET("/api/visitor/v2_0_0/visitorDetails/{device_id}")
    fun getVisitorDetails(@Path("device_id") deviceId: String): Call<APIResponseDataProduct<VisitorDataResponse>>

    @POST("/api/visitor/v2_0_0/visitorUpdate")
    fun updateVisitor(@Body updateVisitorRequest: UpdateVisitorRequest): Call<APIResponseDataProduct<VisitorDataResponse>>

    @GET("/api/coupons/v2_0_0/customerWiseCoupon/{id}/{product_id}")
    fun getCustomerCoupons(@Path("id") uId: String, @Path("product_id") productId: String): Call<ArrayList<UserCoupon>>

    @GET("/api/coupons/couponLive/{sub_id}")
    fun isCouponLive(@Path("sub_id") sID: String?): Call<CouponLiveDto>

    /**
     * Posts a LoginRequestDto and reads a bare User rather than the wrapped form.
     */
    @POST("/api/customer/v2_0_0/customerDetails")
    fun getCustomerDetails(@Body loginRequestDto: LoginRequestDto): Call<User>

    @POST("/api/slot/subscriptionSlotsByDc")
    fun getTimeSlotsbyDcId(@Body timeSlotRequestDto: TimeSlotRequestDto): Call<TimeSlotsByDcDto>

    /**
     * Sends the same method, path and body type as getCustomerDetails, so both methods produce
     * identical requests and differ only in which name the caller uses.
     */
    @POST("/api/customer/v2_0_0/customerDetails")
    fun getCustomerDetailsWithSession(@Body loginRequestDto: LoginRequestDto): Call<User>

    @GET("/api/customer/customerMonthlyConsumption/{customer_id}")
    fun getCashBackData(@Path("customer_id") userId: String): Call<Cashback>

    @POST("/api/payment/v2_0_0/preInit")
    fun preInit(@Body request: PreInitRequest) : Call<APIResponseDataProduct<PreInitResponse>>

    /**
     * Reuses PreInitRequest as its body, so one request object can be sent to both preInit and
     * this endpoint.
     */
    @POST("/api/payment/v2_0_0/paymentManagement")
    fun fetchPaymentManagement(@Body request: PreInitRequest) : Call<APIResponseDataProduct<PaymentManagementResponse>>

    /**
     * A POST to /api/subMod for temporary changes, while permanent changes use PUT on
     * /api/subscription/permanent; both return a Subscription.
     */
    @POST("/api/subMod")
    fun updateTemporarySubscribedProduct(@Body tempUpdateDto: TempUpdateDto): Call<Subscription>

    /*Edit mandate */
    @PUT("/api/payment/v2_0_0/editMandate")
    fun editMandate(@Body mandateRequest: MandateRequest): Call<EditMandateResponse>

    /*Delete mandate */
    @DELETE("/api/payment/v2_0_0/deleteMandate/{mandate_id}")
    fun deleteMandate(@Path("mandate_id") mandateId: String): Call<EditMandateResponse>

    /* Payment details from id */
    @POST("/api/payment/v2_0_0/fetchPaymentDetails")
    fun fetchPaymentDetails(@Body mandateRequest: MandateRequest): Call<EmandateResponse>

    /**
     * Posts the EaseBuzz model and gets the same type back inside the wrapper, so the reply
     * carries the server-computed values in the shape that was sent.
     */
    @POST("/api/payment/v2_0_0/generateEaseBuzzHash")
    fun getEaseBuzzHashKey(@Body easebuzz: EaseBuzz): Call<APIResponseDataProduct<EaseBuzz>>

    /*list Mandate */
    @GET("/api/payment/v2_0_0/listMandates")
    fun fetchMandateList(): Call<MandateHistoryResponse>

    @POST("/api/payment/v2_0_0/updateMandatePopupStatus")
    fun updateMandatePopupStatus(): Call<APIResponseDataProduct<Any>>
}
