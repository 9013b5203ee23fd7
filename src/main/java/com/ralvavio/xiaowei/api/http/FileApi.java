package com.ralvavio.xiaowei.api.http;

import com.ralvavio.xiaowei.api.response.UploadImgRespData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface FileApi {

    /**
     * Uploads a file given as base64 text; ext is its file type (jpg, wav), name a label.
     */
    @FormUrlEncoded
    @POST("file/uploadimage_2")
    Observable<UploadImgRespData> uploadimage_2(@Field("ext") String ext, @Field("name") String name, @Field("file") String base64);
}
