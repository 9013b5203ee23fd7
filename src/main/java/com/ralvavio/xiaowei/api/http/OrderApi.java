/*
 * Declares one endpoint: a form POST that sends a request's JSON in the data field and answers
 * with a ListResponseData of TenantsRespData, delivered as an RxJava Observable.
 */
package com.ralvavio.xiaowei.api.http;

import com.ralvavio.xiaowei.api.services.ListResponseData;
import com.ralvavio.xiaowei.model.TenantsRespData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface OrderApi {

    /**
     * The card offers, grouped by issuer.
     */
    @FormUrlEncoded
    @POST("order/getTenants_2")
    Observable<ListResponseData<TenantsRespData>> getTenants_2(@Field("data") String data);
}
