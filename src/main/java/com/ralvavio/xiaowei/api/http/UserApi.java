/*
 * Declares the account endpoints under user/ as Retrofit form POSTs, each returning an RxJava
 * Observable. A login answers with ResponseData holding a User, while most other calls return
 * BaseRespData or one of its empty subclasses, so only success and msg can be read from them. The
 * SMS flow spans two calls: the number from getIdentifyCode goes back together with the code in
 * the next request.
 */
package com.ralvavio.xiaowei.api.http;

import com.ralvavio.xiaowei.api.response.AttendRespData;
import com.ralvavio.xiaowei.api.response.GetPassRespData;
import com.ralvavio.xiaowei.api.response.GetVerifyCodeResqData;
import com.ralvavio.xiaowei.api.response.RegisterRespData;
import com.ralvavio.xiaowei.api.response.get_Learn;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.ListResponseData;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.model.BasicData;
import com.ralvavio.xiaowei.model.User;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Account calls. Each sends its request's JSON (RequestData.decode()) as the form field "data".
 */
public interface UserApi {

    /**
     * The data.number in the answer is what LoginData and RegisternewData carry in their number
     * field, next to code.
     */
    @FormUrlEncoded
    @POST("user/getIdentifyCode")
    Observable<GetVerifyCodeResqData> getIdentifyCode(@Field("data") String data);

    /**
     * RegisterRespData adds nothing to BaseRespData, so registering gives no User; a separate
     * login is needed to get one.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<RegisterRespData> register(@Field("data") String data);

    /**
     * The answer's data is a User, which a caller can keep with GlobalConfig.setUser.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<ResponseData<User>> login(@Field("data") String data);

    /**
     * LoginData(code, mobile, number, null): logs in with an SMS code of type 2.
     */
    @FormUrlEncoded
    @POST("user/loginByCode")
    Observable<ResponseData<User>> loginByCode(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/getPass")
    Observable<GetPassRespData> getPass(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/updtaCus")
    Observable<BaseRespData> updtaCus(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/location")
    Observable<BaseRespData> location(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/saveface")
    Observable<BaseRespData> saveface(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/attend")
    Observable<AttendRespData> attend(@Field("data") String data);

    /**
     * upload_Learn answers with the same BasicData as this call, not with the get_Learn record
     * that get_Learn returns.
     */
    @FormUrlEncoded
    @POST("user/Get_newCredit_Jbxx")
    Observable<ResponseData<BasicData>> Get_newCredit_Jbxx(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/Updata_newCredit_Sfz")
    Observable<BaseRespData> Updata_newCredit_Sfz(@Field("data") String data);

    /**
     * The answer is nested twice: ResponseData.data is a get_Learn, whose own data holds the
     * record.
     */
    @FormUrlEncoded
    @POST("user/get_Learn")
    Observable<ResponseData<get_Learn>> get_Learn(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/upload_Learn")
    Observable<ResponseData<BasicData>> upload_Learn(@Field("data") String data);

    /**
     * The users who registered with this user's customer code.
     */
    @FormUrlEncoded
    @POST("user/getRecommendList")
    Observable<ListResponseData<User>> getRecommendList(@Field("data") String data);
}
