/*
 * Declares the Retrofit calls the app uses. Each method takes a full address through @Url, which
 * replaces the client's base URL, and returns an unstarted Call that BaseP enqueues. Form posts
 * send the map as fields, and GET sends it as query parameters.
 */
package llbt.ccb.com.ccbsmea.https;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * 获取所有的网络请求接口
 */

public interface Api {
    //post请求
    @FormUrlEncoded
    @POST
    Call<BaseRP> executePost(@retrofit2.http.Url String url, @FieldMap Map<String, Object> map);
    //post请求新方法 返回json原始数据
    @FormUrlEncoded
    @POST
    Call<String> executePostNew(@retrofit2.http.Url String url, @FieldMap Map<String, Object> map);
    //get请求
    @GET
    Call<BaseRP> executeGet(@retrofit2.http.Url String url, @QueryMap Map<String, Object> map);
    //上传文件 新方式
    @POST
    Call<BaseRP> uploadFileWithRequestBody(@retrofit2.http.Url String url,@Body MultipartBody body);

    @POST
    Call<String> uploadFiles(@retrofit2.http.Url String url,@Body RequestBody body);

    /**
     * Streaming keeps Retrofit from buffering the whole reply body before conversion.
     */
    @Streaming
    @GET
    Call<String> downloadLatestFeature(@retrofit2.http.Url String url);
}
