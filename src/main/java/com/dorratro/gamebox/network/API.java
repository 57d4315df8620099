/*
 * Supplies one shared Retrofit service for multipart file uploads and trade listing submissions,
 * all sent through a single OkHttp client with 10-second timeouts. Callers obtain the service from
 * Retrofit(), which builds it on the first call and returns the same instance afterwards. Each
 * service method returns an unexecuted Call whose response body arrives as a raw String through
 * the scalars converter.
 */
package com.dorratro.gamebox.network;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public class API {

   /**
    * Connect, read and write each time out after 10000 ms, that is 10 seconds. The client is built
    * once when the class loads and is shared by every service call.
    */
   private static  final OkHttpClient client = new OkHttpClient.Builder()
                          .connectTimeout(10000, TimeUnit.MILLISECONDS)
                          .readTimeout(10000, TimeUnit.MILLISECONDS)
                          .writeTimeout(10000, TimeUnit.MILLISECONDS)
                          .build();
    /**
     * Null until the first Retrofit() call, which fills it; every later call returns it.
     */
    private static RetrofitAPI retrofitAPI;
    public interface RetrofitAPI{
        @Multipart
        @POST("Fileupload/uploadfiles")
        Call<String> uploadFile(@Part MultipartBody.Part file);

        /**
         * Each map key becomes a part name, and its RequestBody is sent unchanged.
         */
        @Multipart
        @POST("Fileupload/uploadfiles")
        Call<String> uploadFiles(@PartMap Map<String, RequestBody> maps);

    /**
     * Overloads uploadFile by parameter type: this array form posts to transaction/submit rather
     * than the upload path, and each array element is sent as its own part.
     */
    @Multipart
    @POST("transaction/submit")
    Call<String> uploadFile(@Part MultipartBody.Part[] files);

        @Multipart
        @POST("Fileupload/uploadfiles")
        Call<String> uploadImage(@Part MultipartBody.Part file);


        /**
         * The String fields become text parts through the scalars converter, added in parameter
         * order, and the file array follows as separate parts.
         */
        @Multipart
        @POST("transaction/submit")
        Call<String> dealSell(@Part("gid") String gid,
                              @Part("xiaohao_id") String xiaohao_id,
                              @Part("uid") String uid,
                              @Part("deviceType") String deviceType,
                              @Part("prices") String prices,
                              @Part("gathering") String gathering,
                              @Part("title") String title,
                              @Part("describe") String describe,
                              @Part("secondary_code") String secondary_code,
                              @Part("server") String server,
                              @Part("type") String type,
                              @Part("yzm") String yzm,
                              @Part MultipartBody.Part[] files);
        /**
         * Same route and fields as dealSell, with one extra id part.
         */
        @Multipart
        @POST("transaction/submit")
        Call<String> dealSellModify(@Part("gid") String gid,
                                    @Part("xiaohao_id") String xiaohao_id,
                                    @Part("uid") String uid,
                                    @Part("deviceType") String deviceType,
                                    @Part("prices") String prices,
                                    @Part("gathering") String gathering,
                                    @Part("title") String title,
                                    @Part("describe") String describe,
                                    @Part("secondary_code") String secondary_code,
                                    @Part("server") String server,
                                    @Part("type") String type,
                                    @Part("yzm") String yzm,
                                    @Part("id") String id,
                                    @Part MultipartBody.Part[] files);


        /**
         * uid is already a RequestBody, so it goes out without conversion.
         */
        @Multipart
        @POST("file/uploadavart")
        Call<String> uploadImage3(@Part("uid") RequestBody uid,  @Part MultipartBody.Part file);
    }
    /**
     * The base is HttpUrl.URL_DEBU, read once when the instance is first built, so isDebug has no
     * effect here and later changes to URL_DEBU are not picked up. Relative paths resolve under
     * it, e.g. the base followed by transaction/submit.
     */
    public static RetrofitAPI Retrofit(){
        if(retrofitAPI==null){
            Retrofit retrofit=new Retrofit.Builder()
                    .baseUrl(HttpUrl.URL_DEBU)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(client)
                    .build();
            retrofitAPI=retrofit.create(RetrofitAPI.class);
        }
        return retrofitAPI;
    }
}
