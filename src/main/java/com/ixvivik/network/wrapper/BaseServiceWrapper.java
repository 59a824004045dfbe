/*
 * Builds the one Retrofit instance that every service wrapper shares. It combines a Gson converter
 * that rejects unsuccessful service responses, an OkHttp client with a disk cache, timeouts and a
 * request-parameter network interceptor, and RxJava2 call adaptation so interface methods return
 * Observables.
 */
package com.ixvivik.network.wrapper;

import com.google.gson.GsonBuilder;
import com.ixvivik.App;
import com.ixvivik.StorageHelper;
import com.ixvivik.constants.CommonConstants;
import com.ixvivik.network.converter.gson.CustomGsonConverterFactory;
import com.ixvivik.network.interceptor.AppendRequestParamIntercepter;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BaseServiceWrapper {

    /**
     * The single Retrofit is built lazily on first access, and class initialisation guarantees
     * only one is created. The system property ixvivik.server.url, where set, replaces the
     * service's base URL.
     */
    private static class SharedRetrofitInstanceHolder {
        private static final Retrofit RETROFIT_INSTANCE = createRetrofitInstance(
                System.getProperty("ixvivik.server.url", "https://album.app-host-cn.example"));
    }

    private static Retrofit createRetrofitInstance(String serviceBaseUrl) {
        final CustomGsonConverterFactory gsonConverterFactory =
                CustomGsonConverterFactory.create(new GsonBuilder().create());

        // App.getInstance() must already exist when the holder first initialises, because the
        // cache directory comes from its context. Timeouts are 15 s to connect and 20 s to read,
        // and the cache holds 20 MiB.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .cache(new Cache(StorageHelper.getHttpCacheDir(App.getInstance().getApplicationContext()),
                        CommonConstants.HTTP_CACHE_SIZE))
                .connectTimeout(CommonConstants.HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(CommonConstants.HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new AppendRequestParamIntercepter())
                .build();
        // The custom converter factory is the only one registered, so every response body passes
        // through its success check.
        return new Retrofit.Builder()
                .baseUrl(serviceBaseUrl)
                .client(httpClient)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The first call triggers building the Retrofit, the client and its cache.
     */
    public static final Retrofit sharedRetrofitInstance() {
        return SharedRetrofitInstanceHolder.RETROFIT_INSTANCE;
    }


}
