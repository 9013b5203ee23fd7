package com.ralvavio.xiaowei.api.http;

import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ResponseDataToUrl;
import com.ralvavio.xiaowei.model.AppVersion;

import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The carrier check (GetYYS, GetYYS_yanzheng: multipart, the device token in the query) and the
 * app's other calls (the request's JSON as the form field "data").
 */
public interface OtherApi {

    /**
     * Step 1: name, ID number, mobile and the carrier's service password. Code "1000" asks for
     * the SMS code sent to the mobile and gives the token (extend) for step 2.
     */
    @Multipart
    @POST("yys/GetYYS")
    Observable<ResponseDataToUrl> GetYYS(@Query("token") String token, @Part("name") RequestBody name,
                                         @Part("idcard") RequestBody idcard, @Part("phone") RequestBody phone,
                                         @Part("password") RequestBody password);

    /**
     * Step 2: the same fields with the SMS code and step 1's token; code "0000" means verified.
     */
    @Multipart
    @POST("yys/GetYYS_yanzheng")
    Observable<ResponseDataToUrl> GetYYS_yanzheng(@Query("code") String code, @Query("token") String token,
                                                  @Part("name") RequestBody name, @Part("idcard") RequestBody idcard,
                                                  @Part("phone") RequestBody phone, @Part("password") RequestBody password,
                                                  @Part("extend") RequestBody extend);

    /**
     * Stores the user's carrier-check status (Get_XXW_Status).
     */
    @FormUrlEncoded
    @POST("other/get_yys_status")
    Observable<BaseRespData> get_yys_status(@Field("data") String data);

    /**
     * The user's carrier-check status as stored by get_yys_status (AuthData).
     */
    @FormUrlEncoded
    @POST("other/getYYSStatus")
    Observable<ResponseData<String>> getYYSStatus(@Field("data") String data);

    @FormUrlEncoded
    @POST("other/submitDeviceInfo")
    Observable<BaseRespData> submitDeviceInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("other/submitAnalysis")
    Observable<BaseRespData> submitAnalysis(@Field("data") String data);

    @FormUrlEncoded
    @POST("other/feedback")
    Observable<BaseRespData> feedback(@Field("data") String data);

    @GET("other/checkVersion")
    Observable<ResponseData<AppVersion>> checkVersion();
}
