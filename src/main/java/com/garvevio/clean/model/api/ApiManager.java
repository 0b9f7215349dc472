/*
 * Declares the Retrofit endpoints. Each one is a POST that takes an OkHttp RequestBody built by
 * the caller and returns an unexecuted Call, whose response is converted into the named bean. The
 * caller decides whether to execute or enqueue it.
 */
package com.garvevio.clean.model.api;

import com.garvevio.clean.model.bean.ConfigBean;
import com.garvevio.clean.model.bean.LocationBean;
import com.garvevio.clean.model.bean.VpnConfigBean;
import com.garvevio.clean.model.bean.VpsBeanBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiManager {

    @POST("/app/api/list")
    Call<VpsBeanBean> getVPS(@Body RequestBody requestBody);

    @POST("/app/util/ipAddress")
    Call<LocationBean> getLocation(@Body RequestBody requestBody);//获取位置


    @POST("/app/api/configure")
    Call<ConfigBean> getconfig(@Body RequestBody requestBody);//获取配置信息


    @POST("/app/api/key")
    Call<VpnConfigBean> getVpnConfig(@Body RequestBody requestBody);//获取vpn key 配置

    /**
     * upState and upPing both reuse VpnConfigBean as their response type.
     */
    @POST("/app/upload/status")
    Call<VpnConfigBean> upState(@Body RequestBody requestBody);


    @POST("/app/upload/ping")
    Call<VpnConfigBean> upPing(@Body RequestBody requestBody);

}
