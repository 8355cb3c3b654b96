/*
 * Declares the backend's HTTP endpoints for Retrofit, which builds an implementation whose methods
 * each return an unexecuted Call. The caller runs that Call with execute or enqueue and gets the
 * body decoded into the declared type. Most methods are multipart POSTs where each form field is a
 * RequestBody part named by its @Part value, so callers must wrap plain strings into RequestBody
 * first. Every path begins with a slash, so Retrofit resolves it against the host of the base URL
 * and drops any path the base URL has. Two path roots are used, /satsang/api and /video_api.
 */
package com.pelvitix.retroutil;

import com.pelvitix.model.Category;
import com.pelvitix.model.Dashboard;
import com.pelvitix.model.MyPhotos;
import com.pelvitix.model.MySatsang;
import com.pelvitix.model.MySearches;
import com.pelvitix.model.MySuvichar;
import com.pelvitix.model.MyUTube;
import com.pelvitix.model.MyVideos;
import com.pelvitix.model.Popular;
import com.pelvitix.model.RecentSatsang;
import com.pelvitix.model.SatsangAudios;
import com.pelvitix.model.SliderImages;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface APIInterface {

    @POST("/satsang/api/V1/Search/helpS")
    Call<ListResponse<MySearches>> getSearchList();

    @Multipart
    @POST("/satsang/api/V1/Search/helpS")
    Call<ListResponse<MySearches>> getSearchListByQuery(@Part("search") RequestBody search, @Part("search_type") RequestBody search_type);

    @Multipart
    @POST("/satsang/api/V1/photo/")
    Call<ListResponse<MyPhotos>> getPhotoList(@Part("page") RequestBody page, @Part("order") RequestBody order, @Part("popular") RequestBody popular, @Part("order_key") RequestBody order_key, @Part("status") RequestBody status);

    /**
     * Same path and same five parts as getPhotoList, so the two calls differ only in the values
     * the caller puts into those parts.
     */
    @Multipart
    @POST("/satsang/api/V1/photo/")
    Call<ListResponse<MyPhotos>> getFestPhotoList(@Part("page") RequestBody page, @Part("order") RequestBody order, @Part("popular") RequestBody popular, @Part("order_key") RequestBody order_key, @Part("status") RequestBody status);

    /**
     * Posts to /search rather than Search/helpS, and adds page plus the user's id and email to the
     * search fields.
     */
    @Multipart
    @POST("/satsang/api/V1/search")
    Call<ListResponse<MySearches>> getSrchListByQuery(@Part("search") RequestBody search, @Part("page") RequestBody page, @Part("search_type") RequestBody searchType, @Part("user_id") RequestBody userId, @Part("user_email") RequestBody userEmail);

    /**
     * Here the page is the only part.
     */
    @Multipart
    @POST("/video_api/V1/Video")
    Call<ListResponse<MyVideos>> getAllVideoList(@Part("page") RequestBody page);

    /**
     * Pages through one category's videos; cat_id and page go out as two separate multipart
     * fields, in parameter order.
     */
    @Multipart
    @POST("/satsang/api/V1/Video/category")
    Call<ListResponse<MyVideos>> getVideoListByCatId(@Part("cat_id") RequestBody catId, @Part("page") RequestBody page);

    @Multipart
    @POST("/satsang/api/V1/video/")
    Call<ListResponse<MyVideos>> getVideoList(@Part("page") RequestBody page, @Part("order") RequestBody order, @Part("popular") RequestBody popular, @Part("status") RequestBody status);

    @GET("/video_api/V1/Video/recentvideo")
    Call<ListResponse<MyVideos>> getRecentVideoList();

    @Multipart
    @POST("/video_api/V1/Video/user_video")
    Call<ListResponse<MyVideos>> getUsersVideoList(@Part("page") RequestBody page);

    /**
     * The response is typed as ListResponse<MySearches>, so the body is decoded with the search
     * model even though only a device token is sent.
     */
    @Multipart
    @POST("/satsang/api/V1/user/customerToken")
    Call<ListResponse<MySearches>> saveDeviceToken(@Part("device_token") RequestBody deviceToken);

    @Multipart
    @POST("/satsang/api/V1/suvichar/")
    Call<ListResponse<MySuvichar>> getSuvicharList(@Part("page") RequestBody page, @Part("order") RequestBody order, @Part("status") RequestBody status);

    @Multipart
    @POST("/satsang/api/V1/suvichar/")
    Call<ListResponse<MySuvichar>> getSearchSuvicharList(@Part("page") RequestBody page, @Part("order") RequestBody order, @Part("search") RequestBody search, @Part("search_type") RequestBody search_type, @Part("status") RequestBody status);

    /**
     * With the raw RestResponse type, getData() is seen as Object at the call site, so a caller
     * must cast whatever the converter produced.
     */
    @Multipart
    @POST("/video_api/V1/Video/download")
    Call<RestResponse> downloadVideoById(@Part("video_id") RequestBody video_id);

    @Multipart
    @POST("/video_api/V1/feedback")
    Call<RestResponse> requestForVideo(@Part("username_email") RequestBody username_email, @Part("feedback") RequestBody feedback, @Part("app_name") RequestBody app_name);

    @GET("/satsang/api/V1/category")
    Call<ListResponse<Category>> getCategoryList();

    @Multipart
    @POST("/satsang/api/V1/latestnews/")
    Call<ListResponse<Dashboard.Latestnews>> getNewsList(@Part("page") RequestBody page, @Part("order") RequestBody order, @Part("user_email") RequestBody user_email, @Part("status") RequestBody status);

    /**
     * SatsangDetail/ backs four methods here, which differ in the parts sent and in the model the
     * body is decoded into. getConfirmedVideoList and getSatsangList send the same four parts but
     * decode as MyVideos and MySatsang respectively.
     */
    @Multipart
    @POST("/satsang/api/V1/SatsangDetail/")
    Call<ListResponse<SatsangAudios>> getAudioSatsangList(@Part("page") RequestBody page, @Part("order") RequestBody order, @Part("satsang_type") RequestBody satsangType, @Part("user_email") RequestBody user_email, @Part("status") RequestBody status);

    @Multipart
    @POST("/satsang/api/V1/SatsangDetail/")
    Call<ListResponse<SatsangAudios>> getCatAudioSatsangList(@Part("page") RequestBody page, @Part("order") RequestBody order, @Part("satsang_type") RequestBody satsang_type, @Part("category_id") RequestBody categoryId, @Part("user_email") RequestBody user_email, @Part("status") RequestBody status);

    @Multipart
    @POST("/satsang/api/V1/SatsangDetail/")
    Call<ListResponse<MyVideos>> getConfirmedVideoList(@Part("page") RequestBody page, @Part("status") RequestBody status, @Part("order") RequestBody order, @Part("satsang_type") RequestBody satsangType);

    @GET("/satsang/api/V1/commons/dashboard")
    Call<Dashboard> getDashboard();

    @Multipart
    @POST("/satsang/api/V1/youtube/")
    Call<ListResponse<MyUTube>> getYouTubeLinkList(@Part("page") RequestBody page, @Part("order") RequestBody order, @Part("status") RequestBody status);

    @Multipart
    @POST("/satsang/api/V1/slider/")
    Call<ListResponse<SliderImages>> getSliderList(@Part("order") RequestBody order, @Part("status") RequestBody status);

    /**
     * The likes, view, share and download counters below share one shape: an id and a type part,
     * each posted to a different Commons path.
     */
    @Multipart
    @POST("/satsang/api/V1/Commons/likes")
    Call<RestResponse> likeCount(@Part("id") RequestBody id, @Part("type") RequestBody type);

    @Multipart
    @POST("/satsang/api/V1/Commons/view")
    Call<RestResponse> viewCount(@Part("id") RequestBody id, @Part("type") RequestBody type);

    @Multipart
    @POST("/satsang/api/V1/Commons/share")
    Call<RestResponse> shareCount(@Part("id") RequestBody id, @Part("type") RequestBody type);

    @Multipart
    @POST("/satsang/api/V1/Commons/download")
    Call<RestResponse> downloadCount(@Part("id") RequestBody id, @Part("type") RequestBody type);

    /**
     * Both arguments are sent as two separate parts that carry the same name, popular, in
     * parameter order. The payload is read through getData() as Popular.
     */
    @Multipart
    @POST("/satsang/api/V1/Commons/popular")
    Call<RestResponse<Popular>> getPopular(@Part("popular") RequestBody popular, @Part("popular") RequestBody popularSecond);

    @Multipart
    @POST("/satsang/api/V1/SatsangDetail/")
    Call<ListResponse<MySatsang>> getSatsangList(@Part("page") RequestBody page, @Part("status") RequestBody status, @Part("order") RequestBody order, @Part("satsang_type") RequestBody satsangType);

    @Multipart
    @POST("/video_api/V1/Video/add")
    Call<RestResponse> uploadVideoStatus(@Part("user_name") RequestBody userName, @Part("user_email") RequestBody userEmail, @Part("category_id") RequestBody categoryId, @Part("video_title") RequestBody videoTitle, @Part MultipartBody.Part videoPart,
                                         @Part MultipartBody.Part thumbnailPart);

    @Multipart
    @POST("/satsang/api/V1/feedback/add")
    Call<RestResponse> uploadFeedbackMsg(@Part("name") RequestBody name, @Part("place") RequestBody place, @Part("suggestion") RequestBody suggestion, @Part("user_name") RequestBody userName, @Part("user_email") RequestBody userEmail);

    /**
     * Fetches videos related to one item, picked by the id and type parts.
     */
    @Multipart
    @POST("/satsang/api/V1/commons/related")
    Call<ListResponse<MyVideos>> getRelatedVideo(@Part("id") RequestBody id, @Part("type") RequestBody type);

    /**
     * Posts to SatsangDetail/recentsatsang, sends the type argument under the part name
     * satsang_type, and decodes a list of RecentSatsang.
     */
    @Multipart
    @POST("/satsang/api/V1/SatsangDetail/recentsatsang")
    Call<ListResponse<RecentSatsang>> getRelatedSatsangList(@Part("id") RequestBody id, @Part("satsang_type") RequestBody type);

    /* view count on a video according to video id*/
    @Multipart
    @POST("/video_api/V1/Video/views")
    Call<RestResponse> viewCountsByVideoId(@Part("video_id") RequestBody video_id);

    /**
     * Like the views and download calls on the /video_api root, this takes a single video_id part,
     * not the Commons id/type pair.
     */
    @Multipart
    @POST("/video_api/V1/Video/share")
    Call<RestResponse> shareVideoById(@Part("video_id") RequestBody video_id);


}
