/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, covering login and account
 * profile, feed updates, social actions, boards, magazines, communities, search, notifications,
 * static files, user state and carousel favorites. Retrofit builds each request from the
 * annotations: @Query and @QueryMap go into the URL, @Field and @FieldMap become the form body of
 * @FormUrlEncoded requests, and @Body sends a converted object or a RequestBody as the whole body.
 * Nearly every method returns an RxJava 3 Observable, which needs an RxJava 3 call adapter on the
 * Retrofit instance, while getStaticFile returns a plain Call. None of these methods binds the
 * {uid} placeholder with a @Path parameter.
 */
package flipboard.service;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import retrofit2.Call;
import retrofit2.Response;

import flipboard.createMagazine.CreateMagazineResponse;
import flipboard.model.AdReportingBodyFlapWrapper;
import flipboard.model.BoardsResponse;
import flipboard.model.CommentaryResult;
import flipboard.model.CommunityListResult;
import flipboard.model.ConfigContentGuide;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemStream;
import flipboard.model.FlapObjectResult;
import flipboard.model.LengthenURLResponse;
import flipboard.model.ListStoryboardsResponse;
import flipboard.model.MagazineListResult;
import flipboard.model.MyListResult;
import flipboard.model.SearchResultStream;
import flipboard.model.UserCommsResponse;
import flipboard.model.UserInfo;
import flipboard.model.UserListResult;
import flipboard.model.UserState;
import flipboard.model.flapresponse.AdReportResponse;
import flipboard.model.flapresponse.AddFavoritesResponse;
import flipboard.model.flapresponse.BlockedUsersResponse;
import flipboard.model.flapresponse.CheckEmailResponse;
import flipboard.model.flapresponse.CheckUsernameResponse;
import flipboard.model.flapresponse.ContentGuideResponse;
import flipboard.model.flapresponse.ContributorsResponse;
import flipboard.model.flapresponse.CustomizeBoardResponse;
import flipboard.model.flapresponse.FavoritesResponse;
import flipboard.model.flapresponse.FlipboardBaseResponse;
import flipboard.model.flapresponse.NearbyLocationResponse;
import flipboard.model.flapresponse.RecommendedBoards;
import flipboard.model.flapresponse.ShortenSectionResponse;
import flipboard.model.flapresponse.UnreadNotificationsResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface FlipboardApi {
    /**
     * Sends the item and user as query parameters of a DELETE; bookmarkItem below adds a bookmark
     * with the same two values sent as form fields of a POST.
     */
    @DELETE("v1/social/bookmark/{uid}")
    Observable<FlapObjectResult<Object>> deleteBookmark(@Query("oid") String sectionItemId, @Query("userid") String userId);

    /**
     * The token goes in the SL-Token request header, not the form; Retrofit leaves out a null
     * header and any null form field, so only the supplied details are sent.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/connect/{uid}")
    Observable<UserInfo> connectAccount(@Field("email") String userNameEmail, @Field("realName") String name, @Field("password") String password, @Field("image") String picture, @Field("from") String serviceId, @Header("SL-Token") String slToken);

    /**
     * Takes the same four fields as loginWithSsoToken but posts them to the connect path.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/connectWithSSOWithToken/{uid}")
    Observable<UserInfo> connectWithSsoToken(@Field("service") String service, @Field("access_token") String accessToken, @Field("tokenType") String tokenType, @Field("api_server_url") String apiServerUrl);

    @GET("v1/users/updateFeed/{uid}")
    Observable<ResponseBody> updateFeedSections(@Query("sections") String sections);

    @POST("v1/users/updateFeed/{uid}")
    @Streaming
    Observable<ResponseBody> updateFeedFull(@Query("sections") String sections, @Query("wasAutoRefresh") boolean wasAutoRefresh, @Query("limit") int limit, @Query("coverSections") String coverSections, @Query("ngl") boolean ngl, @QueryMap Map<String, Object> queryParams, @Body RequestBody body);

    /**
     * The fixed nostream=1&flushCache=1 stay in the path and sections is appended after them, e.g.
     * ...?nostream=1&flushCache=1&sections=abc; the body is converted into a FeedItemStream rather
     * than returned raw.
     */
    @POST("v1/users/updateFeed/{uid}?nostream=1&flushCache=1")
    Observable<FeedItemStream> updateFeedStream(@Query("sections") String sections);

    /**
     * pageKey is marked encoded, so it goes into the URL exactly as received without
     * percent-encoding, and a key that is already escaped is not escaped twice.
     */
    @POST("v1/users/updateFeed/{uid}")
    @Streaming
    Observable<ResponseBody> updateFeedPaged(@Query("sections") String sections, @Query("limit") int limit, @Query(encoded = true, value = "pageKey") String pageKey, @Query("ngl") boolean ngl);

    /**
     * revision is a boxed Integer, so null drops the parameter and leaves only type=user.
     */
    @GET("v1/social/getState/{uid}?type=user")
    Observable<UserState> getUserState(@Query("revision") Integer revision);

    /**
     * A leading slash makes these two paths resolve from the host root and ignore any path on the
     * base URL, unlike the other endpoints.
     */
    @GET("/v1/users/edu")
    Observable<UserCommsResponse> getEduUsers();

    /**
     * The varargs become one edu_id parameter per value, e.g. ("a", "b") gives ?edu_id=a&edu_id=b;
     * an empty array sends none, which is the same request as getEduUsers.
     */
    @GET("/v1/users/edu")
    Observable<UserCommsResponse> getEduUsersByIds(@Query("edu_id") String... eduIds);

    @POST("v1/social/like/{uid}")
    Observable<FlapObjectResult> like(@Query("oid") String id);

    @POST("v1/social/unlike/{uid}")
    Observable<FlapObjectResult> unlike(@Query("oid") String id);

    @FormUrlEncoded
    @POST("v1/social/bookmark/{uid}")
    Observable<FlapObjectResult<Object>> bookmarkItem(@Field("oid") String sectionItemId, @Field("userid") String userId);

    @GET("v1/social/share/{uid}")
    Observable<FlapObjectResult<Object>> shareItem(@Query("oid") String sectionItemId);

    /**
     * The flagging methods share one endpoint. flagUser fixes type=reportUser in the path, and
     * flagItem with null commentId and fuid sends exactly the request that flagItemWithType sends.
     */
    @GET("v1/social/flagItem/{uid}")
    Observable<FlipboardBaseResponse> flagSection(@Query("section") String feedType, @Query("type") String reason);

    @GET("v1/social/flagItem/{uid}?type=reportUser")
    Observable<FlipboardBaseResponse> flagUser(@Query("fuid") String fuid, @Query("section") String feedType);

    @GET("v1/social/flagItem/{uid}")
    Observable<FlipboardBaseResponse> flagItem(@Query("oid") String sectionItemId, @Query("section") String feedType, @Query("url") String url, @Query("type") String reason, @Query("commentid") String commentId, @Query("fuid") String fuid);

    @GET("v1/social/flagItem/{uid}")
    Observable<FlipboardBaseResponse> flagItemWithType(@Query("oid") String sectionItemId, @Query("section") String feedType, @Query("url") String url, @Query("type") String reason);

    /**
     * Null arguments are left out of the form, so a call without a root topic posts only the
     * section details it has.
     */
    @FormUrlEncoded
    @POST("v1/social/shortenSection/{uid}")
    Observable<ShortenSectionResponse> shortenSection(@Field("sectionid") String sectionId, @Field("title") String sectionTitle, @Field("imageURL") String sectionImageURL, @Field("createAction") String createAction, @Field("event_data.rootTopic") String rootTopic);

    /**
     * Each id in the list becomes its own oid field, e.g. [x, y] posts oid=x&oid=y.
     */
    @FormUrlEncoded
    @POST("v1/social/activity/{uid}")
    Observable<CommentaryResult<FeedItem>> getActivityFeed(@Field("oid") List<String> oids);

    /**
     * This method and the next two post to the same updateAccountProfile endpoint, each sending
     * only its own fields; boolean fields are always present, as true or false.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/updateAccountProfile/{uid}")
    Observable<UserInfo> updateAccountProfileDetails(@Field("realName") String realName, @Field("image") String image, @Field("description") String description, @Field("username") String username, @Field("generateUsername") boolean generateUsername);

    @FormUrlEncoded
    @POST("v1/flipboard/updateAccountProfile/{uid}")
    Observable<UserInfo> updateAccountProfileAp(@Field("apEnabled") boolean apEnabled);

    @FormUrlEncoded
    @POST("v1/flipboard/updateAccountProfile/{uid}")
    Observable<UserInfo> updateAccountPrivacy(@Field("privateProfile") boolean privateProfile);

    @GET("v1/flipboard/checkEmail/{uid}")
    Observable<CheckEmailResponse> checkEmail(@Query("email") String email);

    @GET("v1/flipboard/checkUsername/{uid}")
    Observable<CheckUsernameResponse> checkUsername(@Query("username") String username);

    /**
     * The RequestBody is sent unchanged, so its media type comes from the caller; type=Avatar is
     * fixed in the path.
     */
    @POST("v1/flipboard/uploadImage/{uid}?type=Avatar")
    Observable<FlapObjectResult<String>> uploadAvatar(@Body RequestBody avatar);

    @POST("v1/flipboard/logout/{uid}")
    Observable<Object> logout();

    /**
     * Every deviceInfo entry becomes a form field next to password and loginService, and a null
     * key or value in the map makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST("v1/users/xauthLogin/{uid}")
    Observable<UserInfo> xauthLogin(@FieldMap Map<String, String> deviceInfo, @Field("password") String pass, @Field("loginService") String loginService);

    /**
     * forgetCurrentAccount is a boxed Boolean, so null omits the field, while false sends
     * forgetCurrentAccount=false.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/login/{uid}")
    Observable<UserInfo> login(@Field("username") String username, @Field("password") String pass, @Field("forgetCurrentAccount") Boolean forgetCurrentAccount);

    /**
     * authEndpoint is marked encoded, so a value such as v1/x/login keeps its slashes and becomes
     * the path ahead of the {uid} segment.
     */
    @FormUrlEncoded
    @POST("{authEndpoint}/{uid}")
    Observable<UserInfo> loginWithAuthEndpoint(@Path(encoded = true, value = "authEndpoint") String authEndpoint, @FieldMap Map<String, String> deviceInfo, @Field("password") String password);

    @FormUrlEncoded
    @POST("v1/flipboard/loginWithToken/{uid}")
    Observable<UserInfo> loginWithToken(@Field("service") String service, @Field("access_token") String accessToken, @Field("tokenType") String tokenType);

    @FormUrlEncoded
    @POST("v1/flipboard/loginWithSSOWithToken/{uid}")
    Observable<UserInfo> loginWithSsoToken(@Field("service") String service, @Field("access_token") String accessToken, @Field("tokenType") String tokenType, @Field("api_server_url") String apiServerUrl);

    /**
     * The user segment is the literal 0, and email and token travel in the query string rather
     * than a form body.
     */
    @POST("v1/flipboard/loginWithMagicLink/0")
    Observable<UserInfo> loginWithMagicLink(@Query("email") String email, @Query("token") String token);

    /**
     * Has no user segment; email is a query parameter of a POST whose body is empty.
     */
    @POST("v1/flipboard/requestMagicLink")
    Observable<FlapObjectResult> requestMagicLink(@Query("email") String email);

    @FormUrlEncoded
    @POST("v1/flipboard/updateAccount/{uid}")
    Observable<UserInfo> updateAccount(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("v1/flipboard/updateEmail/{uid}")
    Observable<FlapObjectResult<String>> updateEmail(@Field("email") String email);

    @FormUrlEncoded
    @POST("v1/flipboard/changePassword/{uid}")
    Observable<FlipboardBaseResponse> changePassword(@Field("password") String password, @Field("newPassword") String newPassword);

    @GET("v1/static/contentGuide.json?premium=1")
    Observable<ConfigContentGuide> getContentGuideConfig();

    @GET("v1/packages/listPackages/{uid}")
    Observable<ListStoryboardsResponse> listPackages();

    @GET("v1/flipboard/recommendBoards/{uid}?injectLocal=true")
    Observable<RecommendedBoards> recommendBoards();

    /**
     * revisions is a primitive int and is always sent, after the fixed
     * states=user&refreshFlipboard=true.
     */
    @GET("v1/flipboard/userInfo/{uid}?states=user&refreshFlipboard=true")
    Observable<UserInfo> getUserInfo(@Query("revisions") int revisions);

    @GET("v1/flipboard/boards/{uid}")
    Observable<BoardsResponse> getBoards();

    /**
     * boardIds is a single string, so several ids have to share that one value, unlike the List
     * parameters elsewhere that repeat their key.
     */
    @GET("v1/flipboard/boards/{uid}")
    Observable<BoardsResponse> getBoardsByIds(@Query("boardIds") String boardIds);

    /**
     * Each entry of addSectionIds is posted as its own addSection field.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/createBoard/{uid}")
    Observable<BoardsResponse> createBoard(@Field("title") String title, @Field("description") String description, @Field("addSection") List<String> addSectionIds);

    /**
     * Sends the same data as a GET, where the list repeats addSection in the query string once per
     * id.
     */
    @GET("v1/flipboard/createBoard/{uid}")
    Observable<BoardsResponse> createBoardWithRootTopic(@Query("title") String title, @Query("rootTopic") String rootTopicId, @Query("addSection") List<String> addSectionIds);

    /**
     * The updateBoard methods share one endpoint and differ only in the parameters they send.
     * version is a primitive int and always present, list parameters repeat their key per element,
     * and an empty list adds nothing.
     */
    @GET("v1/flipboard/updateBoard/{uid}")
    Observable<BoardsResponse> updateBoardAddExclusion(@Query("boardId") String boardId, @Query("addExclusion") String sectionIdToExclude, @Query("version") int version);

    @GET("v1/flipboard/updateBoard/{uid}")
    Observable<BoardsResponse> updateBoardRemoveExclusions(@Query("boardId") String boardId, @Query("removeSection") List<String> removeSections, @Query("addExclusion") List<String> addExclusions, @Query("version") int version);

    @GET("v1/flipboard/updateBoard/{uid}")
    Observable<BoardsResponse> updateBoardMagazinesAdd(@Query("boardId") String boardId, @Query("addMagazines") List<String> addMagazines, @Query("version") int version);

    @GET("v1/flipboard/updateBoard/{uid}")
    Observable<BoardsResponse> updateBoardRemoveSection(@Query("boardId") String boardId, @Query("removeSection") String sectionIdToRemove, @Query("version") int version);

    /**
     * A null ranking is left out, so exclusions can change without touching the ranking.
     */
    @GET("v1/flipboard/updateBoard/{uid}")
    Observable<BoardsResponse> updateBoardExclusions(@Query("boardId") String boardId, @Query("addExclusion") List<String> addExclusions, @Query("removeExclusion") List<String> removeExclusion, @Query("ranking") String ranking, @Query("version") int version);

    @GET("v1/flipboard/updateBoard/{uid}")
    Observable<BoardsResponse> updateBoardTitle(@Query("boardId") String boardId, @Query("title") String title, @Query("description") String description, @Query("version") int version);

    @GET("v1/flipboard/updateBoard/{uid}")
    Observable<BoardsResponse> updateBoardSection(@Query("boardId") String boardId, @Query("addSection") String sectionIdToAdd, @Query("version") int version);

    @GET("v1/flipboard/updateBoard/{uid}")
    Observable<BoardsResponse> updateBoardSections(@Query("boardId") String boardId, @Query("addSection") List<String> addSectionIds, @Query("removeSection") List<String> removeSectionIds, @Query("version") int version);

    /**
     * Every id is sent as its own boardId parameter.
     */
    @GET("v1/flipboard/deleteBoards/{uid}")
    Observable<FlipboardBaseResponse> deleteBoards(@Query("boardId") List<String> boardIds);

    @GET("v1/flipboard/customizeBoard/{uid}")
    Observable<CustomizeBoardResponse> customizeBoard(@Query("topicId") String topicId);

    /**
     * ts and undo are primitives and are always sent, as decimal text and as true or false.
     */
    @GET("v1/flipboard/negativePreferences/{uid}")
    Observable<FlapObjectResult> postNegativePreference(@Query("type") String type, @Query("entity") String entity, @Query("context") String context, @Query("ts") long ts, @Query("undo") boolean shouldUndo);

    @GET("v1/flipboard/sectionContentGuide/{uid}")
    Observable<ContentGuideResponse> getSectionContentGuide(@Query("section") String section);

    /**
     * The fixed key parameters are followed by target and then the four value parameters in
     * declaration order, e.g. ...&target=m&value=public&value=T&value=D&value=true; a null value
     * is left out of the query.
     */
    @GET("v1/curator/editMagazine/{uid}?key=magazineVisibility&key=title&key=description&key=magazineContributorsCanInviteOthers")
    Observable<FlipboardBaseResponse> editMagazine(@Query("target") String id, @Query("value") String magazineVisibility, @Query("value") String title, @Query("value") String description, @Query("value") boolean magazineContributorsCanInviteOthers);

    @GET("v1/curator/editMagazine/{uid}?key=magazinePinnedItem")
    Observable<FlipboardBaseResponse> editMagazinePinnedItem(@Query("target") String id, @Query("value") String itemId);

    /**
     * Sent as a form body; a null description is omitted.
     */
    @FormUrlEncoded
    @POST("v1/curator/createMagazine/{uid}")
    Observable<CreateMagazineResponse> createMagazine(@Field("title") String title, @Field("description") String description, @Field("magazineVisibility") String magazineVisibility);

    @GET("v1/curator/magazines/{uid}")
    Observable<MagazineListResult> getMagazines(@Query("ownerid") String ownerId);

    @GET("v1/curator/contributorMagazines/{uid}")
    Observable<MagazineListResult> getContributorMagazines(@Query("contributorid") String userid);

    @GET("v1/curator/magazineContributors/{uid}")
    Observable<ContributorsResponse> getMagazineContributors(@Query("sectionid") String magazineId);

    @GET("v1/community/join/{uid}")
    Observable<CommunityListResult> joinCommunity(@Query("target") String target);

    @GET("v1/community/unjoin/{uid}")
    Observable<CommunityListResult> unjoinCommunity(@Query("target") String target);

    @GET("v1/community/member/{uid}")
    Observable<CommunityListResult> getCommunityMembers(@Query("ownerid") String ownerId);

    /**
     * The experts filter is fixed in the path; limit is always sent, and a null pageKey leaves it
     * out, as for a first page.
     */
    @GET("v1/community/members/{uid}?filter=experts")
    Observable<ContributorsResponse> getExpertMembers(@Query("target") String target, @Query("limit") int limit, @Query("pageKey") String pageKey);

    /**
     * Same query as getExpertMembers, without the experts filter.
     */
    @GET("v1/community/members/{uid}")
    Observable<ContributorsResponse> getMembers(@Query("target") String sectionId, @Query("limit") int limit, @Query("pageKey") String pageKey);

    @FormUrlEncoded
    @POST("v1/curator/moveMagazineAfterMagazine/{uid}")
    Observable<FlapObjectResult> moveMagazineAfterMagazine(@Field("moveId") String moveId, @Field("anchorId") String anchorId);

    /**
     * A null nextPageKey drops the parameter.
     */
    @GET("v1/social/getMyThanksLists/{uid}")
    Observable<MyListResult> getMyThanksLists(@Query("pageKey") String nextPageKey);

    /**
     * pageKey=local is fixed in the path, and the coordinates are written as decimal text, e.g.
     * 37.5 and -122.25.
     */
    @GET("v1/social/getMyFlipboardLists/{uid}?pageKey=local")
    Observable<NearbyLocationResponse> getNearbyLists(@Query("lat") double latitude, @Query("lon") double longitude);

    /**
     * Returns a Call that the caller executes or enqueues for a conditional GET; the etag and
     * lastModified values fill If-None-Match and If-Modified-Since, and null values leave those
     * headers out.
     */
    @GET("v1/static/{fileName}")
    Call<ResponseBody> getStaticFile(@Path("fileName") String fileName, @Header("If-None-Match") String etag, @Header("If-Modified-Since") String lastModified, @Query("lang") String lang, @Query("locale") String locale);

    /**
     * Wrapping in Response emits every HTTP status, including 304 Not Modified, as a normal item
     * with its headers rather than as an error.
     */
    @GET("v1/static/{fileName}")
    Observable<Response<ResponseBody>> getStaticFileCached(@Path("fileName") String fileName, @Header("If-None-Match") String etag, @Header("If-Modified-Since") String lastModified, @Query("lang") String lang, @Query("locale") String locale, @QueryMap Map<String, Object> queryParams);

    /**
     * Returns the raw search body, whereas searchSections adds nostream=true and converts the
     * result into a SearchResultStream.
     */
    @GET("v1/social/sectionSearch/{uid}?categories=medium2")
    Observable<ResponseBody> searchSectionsMedium(@Query("q") String query, @Query("see_more") String seeMore);

    @GET("v1/social/sectionSearch/{uid}?categories=medium2&nostream=true")
    Observable<SearchResultStream> searchSections(@Query("q") String query, @Query("see_more") String seeMore);

    /**
     * aggregate_result_count is a boxed Integer, so null omits it.
     */
    @GET("v1/social/sectionSearch/{uid}?categories=medium2&nostream=true")
    Observable<SearchResultStream> searchSectionsCount(@Query("q") String query, @Query("aggregate_result_count") Integer count);

    /**
     * Sends only q, with no categories filter, and returns the raw body.
     */
    @GET("v1/social/sectionSearch/{uid}")
    Observable<ResponseBody> searchSectionsSimple(@Query("q") String query);

    @GET("v1/social/registerNotification/{uid}")
    Observable<FlapObjectResult> registerNotification(@Query("registrationId") String registrationId);

    @GET("v1/social/unregisterNotification/{uid}")
    Observable<FlapObjectResult> unregisterNotification(@Query("userid") String userId, @Query("registrationId") String registrationId);

    @GET("v1/social/blocks/{uid}")
    Observable<BlockedUsersResponse> getBlockedUsers(@Query("service") String service);

    /**
     * Each id becomes its own serviceUserid parameter; block, unblock, follow and unfollow all
     * send their ids this way.
     */
    @GET("v1/social/block/{uid}")
    Observable<FlapObjectResult> blockUsers(@Query("serviceUserid") List<String> serviceUserIds, @Query("service") String service);

    @GET("v1/social/unblock/{uid}")
    Observable<FlapObjectResult> unblockUsers(@Query("serviceUserid") List<String> serviceUserIds, @Query("service") String service);

    @GET("v1/social/followers/{uid}?service=flipboard")
    Observable<UserListResult> getFollowers(@Query("serviceUserid") String serviceUserId, @Query("pageKey") String pageKey);

    /**
     * A null username is left out of the query.
     */
    @GET("v1/social/follow/{uid}")
    Observable<FlapObjectResult> followUsers(@Query("serviceUserid") List<String> serviceUserIds, @Query("service") String service, @Query("username") String username);

    @GET("v1/social/unfollow/{uid}")
    Observable<FlapObjectResult> unfollowUsers(@Query("serviceUserid") List<String> serviceUserIds, @Query("service") String service, @Query("username") String username);

    @GET("v1/social/unreadCount/{uid}")
    Observable<UnreadNotificationsResponse> getUnreadCount(@Query("service") String service);

    /**
     * The fixed headers declare a deflate-compressed form body, and Retrofit compresses nothing,
     * so the RequestBody must already hold deflated bytes. userId is a primitive long and always
     * sent, while a null revision is dropped.
     */
    @Headers({"Content-Encoding: deflate", "Content-Type: application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("v1/social/putState/{uid}?type=user")
    Observable<UserState> putUserState(@Query("userid") long userId, @Query("revision") Integer revision, @Body RequestBody body);

    @FormUrlEncoded
    @POST("v1/social/lengthenURL/{uid}")
    Observable<LengthenURLResponse> lengthenUrl(@Field("url") String url);

    /**
     * The body object is serialized by the converter registered with the Retrofit instance, while
     * the ad identifiers and needsSignedUrl go in the query string.
     */
    @POST("v1/social/flagAd/{uid}")
    Observable<AdReportResponse> flagAd(@Query("queryId") String queryId, @Query("section") String section, @Query("type") String type, @Query("needsSignedUrl") boolean needsSignedUrl, @Body AdReportingBodyFlapWrapper body);

    @Multipart
    @PUT
    Observable<Response<ResponseBody>> uploadMagazinePackage(@Url String uploadUrl, @Header("Cookie") Set<String> uploadCookies, @Part("screenshot.jpg") RequestBody screenshotJpeg, @Part("ad.json") RequestBody adJson, @Part("metadata.json") RequestBody metadataJson);

    /**
     * version and localTime are primitives and are always sent.
     */
    @GET("v1/userstate/getCarouselFavorites/{uid}")
    Observable<FavoritesResponse> getCarouselFavorites(@Query("version") int version, @Query("localTime") long localTime);

    /**
     * version goes in the query string, while the section id, title and image URL go in the form
     * body.
     */
    @FormUrlEncoded
    @POST("v1/userstate/addCarouselFavorites/{uid}")
    Observable<AddFavoritesResponse> addCarouselFavorite(@Query("version") int version, @Field("sectionId") String sectionId, @Field("title") String title, @Field("imageURL") String imageUrl);

    /**
     * Each section is posted as its own sections field.
     */
    @FormUrlEncoded
    @POST("v1/userstate/addCarouselFavorites/{uid}")
    Observable<AddFavoritesResponse> addCarouselFavorites(@Query("version") int version, @Field("sections") List<String> sections);

    @FormUrlEncoded
    @POST("v1/userstate/removeCarouselFavorites/{uid}")
    Observable<FlapObjectResult> removeCarouselFavorites(@Query("version") int version, @Field("sections") List<String> sections);

    /**
     * Moves one favorite from fromIndex to toIndex, both always sent as form fields.
     */
    @FormUrlEncoded
    @POST("v1/userstate/moveCarouselFavorite/{uid}")
    Observable<FlapObjectResult> moveCarouselFavorite(@Query("version") int version, @Field("fromIndex") int fromIndex, @Field("toIndex") int toIndex);

    /**
     * Each id is sent as its own addSections field; the removal call below uses the same endpoint
     * with removeSections.
     */
    @FormUrlEncoded
    @POST("v1/userstate/optoutCarouselFavorite/{uid}")
    Observable<FavoritesResponse> addCarouselFavoriteOptOuts(@Field("addSections") Iterable<String> sectionIds);

    @FormUrlEncoded
    @POST("v1/userstate/optoutCarouselFavorite/{uid}")
    Observable<FavoritesResponse> removeCarouselFavoriteOptOuts(@Field("removeSections") Iterable<String> sectionIds);
}
