/*
 * An OkHttp interceptor that rebuilds each request's URL with language and versionCode query
 * parameters, then sends the rebuilt request down the chain. addQueryParameter appends, so a URL
 * that already carries those names ends up with them twice.
 */
package com.ixvivik.network.interceptor;

import com.ixvivik.ApplicationUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Appends the app's language and version code to every request's query.
 */
public class AppendRequestParamIntercepter implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url().newBuilder()
                .addQueryParameter("language", ApplicationUtils.getAppLanguage())
                .addQueryParameter("versionCode", String.valueOf(ApplicationUtils.getAppVersionCode()))
                .build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }
}
