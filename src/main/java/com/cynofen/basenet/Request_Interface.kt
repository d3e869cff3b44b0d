/*
 * Declares the Retrofit endpoints. Most methods take their target through @Url, so each call names
 * its own path; a relative path resolves against the Retrofit base URL. Most return a raw
 * Call<ResponseBody>, which toRequestBack parses into BaseModel and routes to an onRequest
 * listener.
 */
package com.cynofen.basenet

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url
import rx.Observable

interface Request_Interface {

    /**
     * GET请求
     * @param url  地址
     * @param listParams 查询参数
     * @return Call
     */
    @GET
    fun get(@Url url: String, @QueryMap(encoded = true) listParams: HashMap<String, Any>): Call<ResponseBody>

    /**
     * Despite the POST method, the parameters go in the query string, and no form body is built
     * from them.
     */
    @POST
    fun post(@Url url: String, @QueryMap(encoded = true) listParams: HashMap<String, String>): Call<ResponseBody>

    @POST
    fun postBody(@Url url: String, @Body body: HashMap<String,String>): Call<ResponseBody>

    @GET
    fun getRequest(@Url url: String): Call<ResponseBody>

    /**
     * With encoded = true, Retrofit does not URL-encode the keys or values, so callers must encode
     * them first.
     */
    @GET
    fun getRequest(@Url url: String, @QueryMap(encoded = true) listParams: HashMap<String, String>): Call<ResponseBody>

    @GET
    fun getRequest2(@Url url: String, @QueryMap(encoded = true) listParams: HashMap<String, Any>): Call<ResponseBody>

    @GET
    fun getRequest3(@Url url: String, @QueryMap(encoded = true) body: HashMap<String,Any>): Call<ResponseBody>

    @POST
    fun postBody3(@Url url: String, @Body body: HashMap<String,Any>): Call<ResponseBody>

    /**
     * Sends the map as the body, serialized by the Retrofit instance's converter, and adds the
     * second map as query parameters.
     */
    @POST
    fun postBody4(@Url url: String, @Body body: HashMap<String,Any>,@QueryMap(encoded = true) listParams: HashMap<String, String>): Call<ResponseBody>

    @POST
    fun postBody5(@Url url: String, @Body body: HashMap<String,Any>,@QueryMap(encoded = true) listParams: HashMap<String, Any>): Call<ResponseBody>
    @POST
    fun postBody(@Url url: String): Call<ResponseBody>

    /**
     * The fixed path upload resolves against the base URL, and the fields are sent form-encoded.
     */
    @FormUrlEncoded
    @POST("upload")
    fun postMap(@FieldMap requestMap: Map<String, String>): Call<ResponseBody>



    /**
     * Returns an Observable of a parsed BaseModel, which needs an RxJava call adapter and a
     * converter on the Retrofit instance.
     */
    @FormUrlEncoded
    @POST
    fun postForm(@Url url: String, @FieldMap fields: Map<String, String>): Observable<BaseModel<Any>>

    @FormUrlEncoded
    @POST
    fun postForm2(@Url url: String, @FieldMap fields: Map<String, String>): Call<ResponseBody>

    @Multipart
    @POST("upload")
    fun uploadImage(@Part file: MultipartBody.Part): Call<BaseModel<String>>

    /**
     * 上传文件
     */
    @Multipart
    @POST
    fun upload(
            @Url url: String,
            @Part("body") str: RequestBody, @Part file: MultipartBody.Part
    ): Call<ResponseBody>

}
