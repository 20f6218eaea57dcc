package com.quaroria.transparentkeyboard.datalayers.retrofit;

import com.common.module.model.AdDataResponse;

import retrofit2.b_2;

import v4.f_2;
import v4.t_2;

public interface ApiInterface {
    /**
     * GET request; the key is sent as the appKey query parameter.
     */
    @f_2("/app/getAds")
    b_2<AdDataResponse> getServerAdsUsingAppKey(@t_2("appKey") String str);
}
