/*
 * Builds Retrofit clients for the API server that differ only in their total call time limit;
 * HttpUtil holds the 15-second one. Each object builds its client on first access, and
 * createApiManager reads api.base.url then, so later changes to the property don't reach a client
 * already built.
 */
package com.garvevio.clean.model.net

import com.garvevio.clean.model.api.ApiManager
import com.garvevio.clean.model.api.ApiPath
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client for the API server's calls. The system property "api.base.url" (read once, on first use)
 * points it at another server, e.g. the loopback stand-in; otherwise ApiPath.BASE_URL.
 */
object HttpUtil {
    val apiManager = createApiManager(15)

    fun getHttpUtil() = this
}

// Every call is encrypted and gzipped by M309Interceptor; the whole call must finish within seconds.
internal fun createApiManager(seconds: Long): ApiManager = Retrofit.Builder()
    .baseUrl(System.getProperty("api.base.url", ApiPath.BASE_URL))
    .client(OkHttpClient.Builder().addInterceptor(M309Interceptor()).callTimeout(seconds, TimeUnit.SECONDS).build())
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(ApiManager::class.java)
