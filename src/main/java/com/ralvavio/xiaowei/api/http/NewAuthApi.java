/*
 * Declares the credit-authorisation endpoints as Retrofit form POSTs under auth/, each returning
 * an RxJava Observable that does nothing until subscribed. The wrapper type sets the shape of the
 * answer: ResponseData for one object, ListResponseData for a list, and BaseRespData when only
 * success and msg come back. getCreditConfig is the one call whose answer is a model with no
 * wrapper.
 */
package com.ralvavio.xiaowei.api.http;

import com.ralvavio.xiaowei.api.response.AuthItemData;
import com.ralvavio.xiaowei.api.response.AuthRate;
import com.ralvavio.xiaowei.api.response.BankCard;
import com.ralvavio.xiaowei.api.response.FaceIconData;
import com.ralvavio.xiaowei.api.response.PersonInfoData;
import com.ralvavio.xiaowei.api.response.RefreshAmtRespData;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.ListResponseData;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.model.Contract;
import com.ralvavio.xiaowei.model.CreditConfig;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Credit authorisation calls. Each sends its request's JSON as the form field "data".
 */
public interface NewAuthApi {

    /**
     * The answer's data is a single AuthRate, the same type that GlobalConfig persists through
     * setAuthStatus.
     */
    @FormUrlEncoded
    @POST("auth/getStatus")
    Observable<ResponseData<AuthRate>> getStatus(@Field("data") String data);

    /**
     * Like getSingleStatus, this answers with a list of AuthItemData, one status per item, rather
     * than a single object.
     */
    @FormUrlEncoded
    @POST("auth/getPromoteItem")
    Observable<ListResponseData<AuthItemData>> getPromoteItem(@Field("data") String data);

    @FormUrlEncoded
    @POST("auth/getSingleStatus")
    Observable<ListResponseData<AuthItemData>> getSingleStatus(@Field("data") String data);

    @FormUrlEncoded
    @POST("auth/getsiging")
    Observable<ResponseData<Contract>> getsiging(@Field("data") String data);

    /**
     * The answer carries only success and msg; no new status comes back with it, so a caller that
     * needs one must ask getStatus again.
     */
    @FormUrlEncoded
    @POST("auth/submitAudit")
    Observable<BaseRespData> submitAudit(@Field("data") String data);

    @FormUrlEncoded
    @POST("auth/getPersonInfo")
    Observable<ResponseData<PersonInfoData>> getPersonInfo(@Field("data") String data);

    /**
     * The answer carries no data; the stored record is read back through getPersonInfo, whose
     * PersonInfoData uses the same field names as PersonInfoData1.
     */
    @FormUrlEncoded
    @POST("auth/submitInfo_v2")
    Observable<BaseRespData> submitInfo_v2(@Field("data") String data);

    @FormUrlEncoded
    @POST("auth/getFaceIcon")
    Observable<ResponseData<FaceIconData>> getFaceIcon(@Field("data") String data);

    @FormUrlEncoded
    @POST("auth/saveFaceIcon_v2")
    Observable<BaseRespData> saveFaceIcon_v2(@Field("data") String data);

    /**
     * Despite its plural name, this answers with a single BankCard, not a list.
     */
    @FormUrlEncoded
    @POST("auth/getBanks")
    Observable<ResponseData<BankCard>> getBanks(@Field("data") String data);

    /**
     * The _v2 and _v3 variants differ here only in their path; both send one JSON string and get
     * back BaseRespData.
     */
    @FormUrlEncoded
    @POST("auth/saveBankCard_v2")
    Observable<BaseRespData> saveBankCard_v2(@Field("data") String data);

    @FormUrlEncoded
    @POST("auth/saveBankCard_v3")
    Observable<BaseRespData> saveBankCard_v3(@Field("data") String data);

    /**
     * Unlike getStatus, this answers with a list of AuthRate rather than one.
     */
    @FormUrlEncoded
    @POST("auth/saveContact")
    Observable<ListResponseData<AuthRate>> saveContact(@Field("data") String data);

    /**
     * Answers with a list of BankCard.
     */
    @FormUrlEncoded
    @POST("auth/saveRecord")
    Observable<ListResponseData<BankCard>> saveRecord(@Field("data") String data);

    @FormUrlEncoded
    @POST("auth/Save_SJ")
    Observable<BaseRespData> Save_SJ(@Field("data") String data);

    @FormUrlEncoded
    @POST("auth/Credit_next")
    Observable<BaseRespData> Credit_next(@Field("data") String data);

    /**
     * Returns RefreshAmtRespData, whose fields are private and read through getters.
     */
    @FormUrlEncoded
    @POST("auth/refreshAmount")
    Observable<ResponseData<RefreshAmtRespData>> refreshAmount(@Field("data") String data);

    /**
     * The credit steps of NewCreditActivity, with the user's status of each item.
     */
    @FormUrlEncoded
    @POST("auth/getCreditConfig")
    Observable<CreditConfig> getCreditConfig(@Field("data") String data);
}
