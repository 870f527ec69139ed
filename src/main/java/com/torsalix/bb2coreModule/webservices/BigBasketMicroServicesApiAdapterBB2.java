package com.torsalix.bb2coreModule.webservices;

import android.content.Context;

import com.torsalix.bb2coreModule.cart.repository.model.CartSummaryApiResponse;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.webservices.interceptors.ApiCallInterceptor;
import com.torsalix.bb2coreModule.webservices.interceptors.ApiResponseInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Builds the Retrofit services of the module on one OkHttp client, whose interceptors add the
 * session headers and cookies to each request (ApiCallInterceptor) and keep the cookies of each
 * response (ApiResponseInterceptor). The base URL is BBUtilsBB2.getServerAddress.
 */
public class BigBasketMicroServicesApiAdapterBB2 {

    private static OkHttpClient httpClient;
    private static Retrofit retrofit;
    private static ApiServicesBB2 apiServicesBB2;

    /**
     * Calls of the module that have no service interface of their own.
     */
    public interface ApiServicesBB2 {
        @GET("mapi/v4.2.0/c-summary/")
        Call<CartSummaryApiResponse> cartSummary(@Query("src") String source);
    }

    public static synchronized OkHttpClient getHttpClient(Context context) {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new ApiCallInterceptor())
                    .addInterceptor(new ApiResponseInterceptor())
                    .build();
        }
        return httpClient;
    }

    /**
     * Builds the Retrofit instance again, e.g. after the server address or the session changed.
     */
    public static synchronized Retrofit refreshApiService(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String baseUrl = BBUtilsBB2.getServerAddress(appContext);
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient(appContext))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiServicesBB2 = null;
        return retrofit;
    }

    private static synchronized Retrofit getRetrofit(Context context) {
        if (retrofit == null) {
            refreshApiService(context);
        }
        return retrofit;
    }

    public static <T> T getApiServiceBB2(Context context, Class<T> service) {
        return getRetrofit(context).create(service);
    }

    public static <T> T createApiInterface(Class<T> service, Context context) {
        return getRetrofit(context).create(service);
    }

    public static synchronized ApiServicesBB2 getApiServiceBB2(Context context) {
        if (apiServicesBB2 == null) {
            apiServicesBB2 = getRetrofit(context).create(ApiServicesBB2.class);
        }
        return apiServicesBB2;
    }
}
