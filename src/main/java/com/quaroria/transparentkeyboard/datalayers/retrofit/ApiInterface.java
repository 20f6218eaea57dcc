/*
 * Retrofit endpoint: a GET to /app/getAds, sending the given string as the appKey query parameter.
 */
package com.quaroria.transparentkeyboard.datalayers.retrofit;

import com.common.module.model.AdDataResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String str);
}
