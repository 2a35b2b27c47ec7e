/*
 * Declares a Retrofit service interface. Retrofit builds an implementation at runtime through
 * create(), and each method becomes one HTTP request whose method, path, query string, form body
 * or multipart body are taken from its annotations and arguments. Methods returning RxJava 2
 * Observable send nothing until subscribed, so the Retrofit instance needs an RxJava 2 call
 * adapter registered, and each new subscription sends a fresh request. The few methods returning
 * retrofit2.Call must be run with execute() or enqueue(). A path starting with a slash resolves
 * against the host root of the base URL, a path without one is appended to the base URL's path,
 * and an absolute URL replaces the base URL. The interface holds no state, so calls can be made in
 * any order.
 */
package com.obrerel.common.network.api;

import com.obrerel.biz.jalrevo.CheckOrderStatusBean;
import com.obrerel.model.AnswerQuestionsBean;
import com.obrerel.model.Comment;
import com.obrerel.model.DDARMoreBean;
import com.obrerel.model.GuideFindPasswordBean;
import com.obrerel.model.LiveWearInfo;
import com.obrerel.model.LycisInfo;
import com.obrerel.model.MessageMultipleItem;
import com.obrerel.model.Music;
import com.obrerel.model.MusicCPBean;
import com.obrerel.model.MusicCPInfo;
import com.obrerel.model.MusicFile;
import com.obrerel.model.PaymentGuide;
import com.obrerel.model.PreDownloadInfoEpisode;
import com.obrerel.model.Ringtone;
import com.obrerel.model.SearchPeopleBean;
import com.obrerel.model.SearchUserBean;
import com.obrerel.model.ShowPopInfo;
import com.obrerel.model.StreamCountBean;
import com.obrerel.model.StyleResponseBean;
import com.obrerel.model.UploadAnswerQuestionsResultBean;
import com.obrerel.model.User;
import com.obrerel.model.UserDeeplinkData;
import com.obrerel.model.buzz.Buzz;
import com.drarelia.common.entity.LordeRioDetail;
import com.obrerel.model.live.LiveEnterRoomAsyncBean;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.model.net.AdCoinsBean;
import com.obrerel.model.net.AddMusicToColBean;
import com.obrerel.model.net.ArtistsBean;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.net.BaseHostsBean;
import com.obrerel.model.net.BaseIntBean;
import com.obrerel.model.net.BlogBean;
import com.obrerel.model.net.CategoryListBean;
import com.obrerel.model.net.ChartGroupListBean;
import com.obrerel.model.net.ColMoreBean;
import com.obrerel.model.net.CommonCode;
import com.obrerel.model.net.ConfBean;
import com.obrerel.model.net.DetailColBean;
import com.obrerel.model.net.FansListBean;
import com.obrerel.model.net.FollowingArtistAndUserBean;
import com.obrerel.model.net.FollowingListBean;
import com.obrerel.model.net.GenderInfoBean;
import com.obrerel.model.net.GetBubbleInfo;
import com.obrerel.model.net.GetFullScreenRcmPodcast;
import com.obrerel.model.net.GetFullScreenRcmSongs;
import com.drarelia.common.entity.HelInfoBean;
import com.obrerel.model.net.LogOutBean;
import com.obrerel.model.net.LuckDrawBean;
import com.drarelia.common.entity.MtnPhoneInfo;
import com.obrerel.model.net.MusicListBean;
import com.obrerel.model.net.MutabUserInfoBean;
import com.obrerel.model.net.NewGuideRecommendResponse;
import com.obrerel.model.net.PodcastBean;
import com.obrerel.model.net.PodcastUpdatesBean;
import com.obrerel.model.net.PrizeRollBean;
import com.obrerel.model.net.RecommendBean;
import com.obrerel.model.net.ShowDetailBean;
import com.obrerel.model.net.SignupLoginBean;
import com.obrerel.model.net.SkinListBean;
import com.obrerel.model.net.SyncItemPermissionBean;
import com.obrerel.model.net.SyncMusicInfoBean;
import com.obrerel.model.net.TabConf;
import com.obrerel.model.net.TokenBean;
import com.obrerel.model.net.TrendingSongsBean;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.model.net.UpdateUserInfoBean;
import com.obrerel.model.net.UsersBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemSetting;
import com.obrerel.ui.live.model.FanMemberInfo;
import com.obrerel.ui.live.model.FansHostDetail;
import com.obrerel.ui.live.model.FansUserDetail;
import com.obrerel.ui.live.model.GameRoomBean;
import com.obrerel.ui.live.model.JoinFansClubDetail;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.LiveCashierFloatBean;
import com.obrerel.ui.live.model.LiveGameHallListBean;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.LiveGamePermissionBean;
import com.obrerel.ui.live.model.LiveGetAgencyInviteStatusBean;
import com.obrerel.ui.live.model.LiveGroupMsgUserTags;
import com.obrerel.ui.live.model.LiveHeadRedPointBean;
import com.obrerel.ui.live.model.LiveHostWishResponseBean;
import com.obrerel.ui.live.model.LiveLeaderCCGameConfig;
import com.obrerel.ui.live.model.LiveLeaderCCGameRoomInfo;
import com.obrerel.ui.live.model.LiveManagementBean;
import com.obrerel.ui.live.model.LiveMysteryGiftRecordBean;
import com.obrerel.ui.live.model.LivePkDetailInfo;
import com.obrerel.ui.live.model.LivePkEndInfo;
import com.obrerel.ui.live.model.LivePkRecord;
import com.obrerel.ui.live.model.LiveRoomHostTaskMessageBean;
import com.obrerel.ui.live.model.LiveRoomRecommendDialogBean;
import com.live.voice_room.live.model.LiveRoomStatus;
import com.obrerel.ui.live.model.LiveSelectWishResponseGiftBean;
import com.obrerel.ui.live.model.LiveSettingInfoBean;
import com.obrerel.ui.live.model.LiveTTGameAuthorizationCode;
import com.obrerel.ui.live.model.LiveVideoBeautyConfig;
import com.obrerel.ui.live.model.LiveWatchHostWishResponseBean;
import com.obrerel.ui.live.model.QuizBean;
import com.obrerel.ui.live.model.SubsidyIcon;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.model.bean.FirstRechargeProductReward;
import com.obrerel.ui.live.model.bean.GiftResponseBean;
import com.obrerel.ui.live.model.bean.GiftTaskBean;
import com.obrerel.ui.live.model.bean.LiveAppNotificationBean;
import com.obrerel.ui.live.model.bean.LiveAudienceOnlineUserBean;
import com.obrerel.ui.live.model.bean.LiveBalanceBean;
import com.obrerel.ui.live.model.bean.LiveEndBean;
import com.obrerel.ui.live.model.bean.LiveFcmFortuneBoxInfo;
import com.obrerel.ui.live.model.bean.LiveFcmGearBean;
import com.obrerel.ui.live.model.bean.LiveFirstRechargeGetRewardBean;
import com.obrerel.ui.live.model.bean.LiveFortuneBoxClaimResultBean;
import com.obrerel.ui.live.model.bean.LiveFortuneBoxDetail;
import com.obrerel.ui.live.model.bean.LiveFortuneBoxInfo;
import com.obrerel.ui.live.model.bean.LiveGuideJoinFansClubBean;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.obrerel.ui.live.model.bean.LiveRechargeBean;
import com.obrerel.ui.live.model.bean.LiveRechargePrepareBean;
import com.obrerel.ui.live.model.bean.LiveRechargeSuccessBean;
import com.obrerel.ui.live.model.bean.LiveResourceDetailBean;
import com.obrerel.ui.live.model.bean.LiveRoomBackgroundBean;
import com.obrerel.ui.live.model.bean.LiveRoomPackageDetailBean;
import com.obrerel.ui.live.model.bean.LiveRoomPackageInfoBean;
import com.obrerel.ui.live.model.bean.LiveRoomTopHostBean;
import com.live.voice_room.live.model.bean.LiveTopBean;
import com.obrerel.ui.live.model.bean.LiveTxUserSigBean;
import com.obrerel.ui.live.model.bean.LiveUploadImg;
import com.obrerel.ui.live.model.bean.RoomContribution;
import com.obrerel.ui.live.model.bean.RoomListBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.UserInfoCardBean;
import com.obrerel.ui.live.model.bean.UserRoomInfoEntity;
import com.obrerel.ui.live.model.queue.LiveMusicListResponse;
import com.obrerel.ui.live.model.search.LiveSearchMusicBean;
import com.obrerel.ui.live.model.tx_sdk.LiveTxConfigBean;
import com.obrerel.ui.live.model.tx_sdk.LiveUserInfoBean;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveWelcomeHighPotentialUserBean;
import com.obrerel.ui.profile.bean.UserProfileBean;
import com.obrerel.ui.skin.modle.SkinThemeModle;
import com.obrerel.vendor.buzzpicker.bean.GiftProfileBean;
import com.obrerel.vendor.buzzpicker.bean.JobBean;
import com.obrerel.vendor.buzzpicker.bean.UserGiftDataBean;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Response types such as BaseBean, BaseResponse, CommonCode and JsonObject are filled by whichever
 * converter the Retrofit instance is built with. On Observable methods whose type argument is a
 * body type, a non-2xx status reaches subscribers as an error instead of a value. Several paths
 * are bound to more than one method with different parameter sets or response types, so check
 * every binding of a path before changing it.
 */
public interface Api {

	//榜单
	@GET("/BoomPlayer/item/getCharts")
	Observable<ChartGroupListBean> getCharts();

	/** 登录和用户相关 **/
	@GET("BoomPlayer/user/getBindEmailVerifyCode")
	Observable<SignupLoginBean> getBindEmailVerifyCode(@Query("email")String email,@Query("check")String check);

	//更换手机号 获取验证码
	@GET("BoomPlayer/user/getBindPhoneVerifyCode")
	Observable<TokenBean> getBindingVerifyCodeRequest(@Query("phone") String phone, @Query("phoneCountryCode") String phoneCountryCode, @Query("oldPhone") String oldPhone, @Query("oldPhoneCountryCode") String oldPhoneCountryCode);

	//一键登陆
	@POST("BoomPlayer/auth/mtnAuth")
	Observable<BaseBean<TudcAuthBean>> oneKeyLogin(@Query("token") String token, @Query("userSrModel") String userSrModel, @Query("userSrList") String userSrList, @Query("trackPoint") String trackPoint);

	//注册时获取邮箱验证码
	@POST("BoomPlayer/auth/getRegEmailVerifyCode")
	Observable<SignupLoginBean> getRegEmailVerifyCode(@Query("email")String email,@Query("check")String check);

	/**
	 * Both int parameters are primitives, so sourceType and verifyCodeType are always sent; a null
	 * phone, phoneCountryCode or check is left out of the query string entirely.
	 */
	@POST("BoomPlayer/auth/getVerifyCodeByType")
	Observable<SignupLoginBean> getVerifyCodeByType(@Query("sourceType") int sourceType,@Query("verifyCodeType") int verifyCodeType,@Query("phone")String phone,@Query("phoneCountryCode")String phoneCountryCode,@Query("check")String check);

	//注册时校验手机验证码
	@POST("BoomPlayer/auth/checkRegPhoneVerifyCode")
	Observable<JsonObject> checkRegPhoneVerifyCode(@Query("phone")String phone,@Query("phoneCountryCode")String phoneCountryCode,@Query("verifyCode")String verifyCode);

	//注册时校验邮箱验证码
	@POST("BoomPlayer/auth/checkRegEmailVerifyCode")
	Observable<JsonObject> checkRegEmailVerifyCode(@Query("email")String email,@Query("verifyCode")String verifyCode);

	//更新密码
	@POST("BoomPlayer/user/updatePw")
	Observable<JsonObject> updatePw(@Query("pw")String pw, @Query("newPw")String newPw);

	//校验找回密码中设置的手机验证码
	@POST("BoomPlayer/auth/checkFPWVerifyCode")
	Observable<JsonObject> checkFPWVerifyCode(@Query("phone")String phone, @Query("phoneCountryCode")String phoneCountryCode, @Query("verifyCode")String verifyCode);

	//校验找回密码中设置的邮箱验证码
	@POST("BoomPlayer/auth/checkEmailFPWVerifyCode")
	Observable<JsonObject> checkEmailFPWVerifyCode(@Query("email")String email, @Query("verifyCode")String verifyCode);

	//获取找回密码里的邮箱验证码
	@POST("BoomPlayer/auth/getFindEmailPwVerifyCode")
	Observable<SignupLoginBean> getFindEmailPwVerifyCode(@Query("email")String email,@Query("check")String check);

	//找回密码中设置新密码
	@POST("BoomPlayer/auth/fpwByToken")
	Observable<SignupLoginBean> fpwByToken(@Query("token")String token, @Query("newPw")String newPw);

	/**
	 * This POST carries no body parameter, so Retrofit sends an empty request body and all three
	 * values travel URL-encoded in the query string.
	 */
	@POST("BoomPlayer/user/feedback")
	Observable<JsonObject> feedbackHttpRequest(@Query("feedbackType")String feedbackType, @Query("email")String email, @Query("content")String content);

	//用户手机号码注册
	@FormUrlEncoded
	@POST("BoomPlayer/auth/encrypt/regByToken")
	Observable<JsonObject> regByPhoneToken(@Field("token") String token, @Field("pw") String pw, @Field("trackPoint") String trackPoint);

	//用户邮箱注册
	@FormUrlEncoded
	@POST("BoomPlayer/auth/encrypt/regByEmailToken")
	Observable<JsonObject> regByEmailToken(@Field("token") String token, @Field("pw") String pw, @Field("trackPoint") String trackPoint);

	//绑定邮箱
	@GET("BoomPlayer/user/encrypt/bindEmailByToken")
	Observable<SignupLoginBean> bindEmailByToken(@Query("verifyCode")String verifyCode,@Query("pw")String pw,@Query("token")String token);

	//绑定手机号
	@FormUrlEncoded
	@POST("BoomPlayer/user/bindPhoneByToken")
	Observable<JsonObject> bindPhoneRequest(@Field("token")String token, @Field("verifyCode") String verifyCode, @Field("pw")String pw);

	//绑定第三方账号
	@FormUrlEncoded
	@POST("BoomPlayer/account/v2/bind/encrypt/bindSnsAccount")
	Observable<BaseResponse<User>> bindSnsAccount(@Field("accountType") String accountType, @Field("identityToken") String identityToken, @Field("check") String check);

	//更换绑定的第三方账号
	@FormUrlEncoded
	@POST("BoomPlayer/account/v2/bind/encrypt/changeBindSnsAccount")
	Observable<BaseResponse<User>> changeBindSnsAccount(@Field("accountType") String accountType, @Field("identityToken") String identityToken, @Field("check") String check);

	//更换邮箱 获取验证码
	@FormUrlEncoded
	@POST("BoomPlayer/account/v2/bind/encrypt/getChangeEmailVerifyCode")
	Observable<BaseResponse<String>> getChangeEmailVerifyCode(@Field("token") String token, @Field("email") String email, @Field("check") String check);

	//验证当前邮箱验证码是否正确
	@FormUrlEncoded
	@POST("BoomPlayer/account/v2/bind/encrypt/checkUnBindEmailVerifyCode")
	Observable<BaseResponse<String>> checkUnBindEmailVerifyCode(@Field("token") String token, @Field("verifyCode") String verifyCode, @Field("check") String check);

	//更换绑定的邮箱
	@FormUrlEncoded
	@POST("BoomPlayer/account/v2/bind/encrypt/changeBindEmail")
	Observable<BaseResponse<User>> changeBindEmail(@Field("token") String token, @Field("verifyCode") String verifyCode, @Field("pw") String pw, @Field("check") String check);

	//解除绑定邮箱 获取验证码
	@FormUrlEncoded
	@POST("BoomPlayer/account/v2/bind/encrypt/getUnBindEmailVerifyCode")
	Observable<BaseResponse<String>> getUnBindEmailVerifyCode(@Field("check") String check);

	//解除绑定
	@FormUrlEncoded
	@POST("BoomPlayer/account/v2/bind/encrypt/unBindAccount")
	Observable<BaseResponse<User>> unBindAccount(@Field("accountType") String accountType, @Field("check") String check);

	/**
	 * The prize argument is an int and always appears as a decimal, for example prize=3; check is
	 * dropped from the URL when null.
	 */
	@POST("BoomPlayer/activity/rollPrize")
	Observable<PrizeRollBean> rollPrizeHttpRequest(@Query("prize") int prize, @Query("check") String check);

	//获取广告金币
	@GET("BoomPlayer/content/ad-coins/getCoins")
	Observable<BaseResponse<AdCoinsBean>> getCoins();

	/**
	 * With no parameters, the request URL is exactly the base URL plus this relative path, and the
	 * result is parsed into CommonCode.
	 */
	@GET("BoomPlayer/item/startup2")
	Observable<CommonCode> startup2();

	/**
	 * This uses the same parameter set as getCols further down, but a different path and the
	 * wrapped BaseBean<DDARMoreBean> response; the two are not interchangeable. Passing
	 * pageIndex=1 and pageSize=20 yields pageIndex=1&pageSize=20 followed by any non-null string
	 * parameters.
	 */
	@GET("BoomPlayer/mh/getMore")
	Observable<BaseBean<DDARMoreBean>> getCols2(@Query("pageIndex") int pageIndex,
												 @Query("pageSize") int pageSize,
												 @Query("colGrpID") String colGrpID,
												 @Query("firstAlpha") String firstAlpha, @Query("userType") String userType);

	//换肤列表
	@GET("BoomPlayer/item/skinList")
	Observable<SkinListBean> getSkinList();

	//皮肤详情数据
	@GET("/BoomPlayer/item/skinDetail")
	Observable<SkinThemeModle> getSkinDetail(@Query("skId") String skId);

	/**
	 * Both query values are strings, so either can be omitted by passing null; the payload comes
	 * back inside a BaseResponse wrapper.
	 */
	@GET("BoomPlayer/music/getBubbleInfo")
	Observable<BaseResponse<GetBubbleInfo>> getBubbleInfo(@Query("itemType") String itemType, @Query("itemID") String itemID);

	/** 动态feed流 **/
	//Buzz详情
	@GET("BoomPlayer/buzz1/getBuzzDetail")
	Observable<Buzz> getBuzzDetail(@Query("buzzID") String buzzID, @Query("trackPoint") String trackPoint);

	//获取Buzz元数据
	@GET("/BoomPlayer/buzz1/getBuzzMetadata")
	Observable<JsonObject> getBuzzMetadata(@Query("buzzID") String buzzID);

	/** 铃声 **/
	//铃声下载打点
	@POST("/BoomPlayer/ringtone/downloadTrackPoint")
	Call<BaseIntBean<String>> downloadTrackPoint(@Query("downloadID") String downloadID, @Query("ringtoneId") long ringtoneId, @Query("check") String check, @Query("trackPoint") String trackPoint);

	//获取铃声版权信息
	@POST("BoomPlayer/ringtone/ringtoneCopyright")
	Call<BaseIntBean<String>> ringtoneCopyright(@Query("ringtoneId") long ringtoneId);

	//校验是否更新
	@GET("BoomPlayer/library/getLatestAppInfo")
	Observable<JsonObject> getLatestAppInfo();

	//初始化动作
	@GET("BoomPlayer/item/startup1")
	Observable<ItemSetting> startup(@Query("skinID") String skinID,
									 @Query("skinName") String skinName, @Query("skinVal") String val, @Query("userSrModel") String userSrModel, @Query("userSrList") String userSrList);

	/**
	 * The response is parsed into ResultException as an ordinary body type, so a successful HTTP
	 * status delivers it through onNext, not onError.
	 */
	@GET("BoomPlayer/user/tvAuthorization")
	Observable<ResultException> tvAuthorization(@Query("token") String token, @Query("accountType") String accountType, @Query("account") String account, @Query("phone") String phone, @Query("phoneCountryCode") String phoneCountryCode);

	//获取配置信息
	@GET("BoomPlayer/confInfo/getConfs")
	Observable<ConfBean> getConfs(@Query("sID") int sID,
								   @Query("version") long version, @Query("platform") int platform, @Query("eulaVersion") int eulaVersion, @Query("raID") int raid, @Query("privacyPolicyVersion") int privacyPolicyVersion);

	//分享计数
	@POST("BoomPlayer/item/shareCount")
	Observable<JsonObject> shareCount(@Query("itemID") String itemID, @Query("itemType") String itemType, @Query("sns") String sns, @Query("trackPoint") String trackPoint);

	/**
	 * The absolute URL bypasses the configured base URL completely, so this request goes to that
	 * host whatever base URL the Retrofit instance uses.
	 */
	@FormUrlEncoded
	@POST("https://test.example/BoomPlayer/monitor/testHe")
	Observable<BaseBean<HelInfoBean>> getHeInfoTest(@Field("reqType") int reqType);

	/**
	 * This hits the same absolute endpoint and reqType form field as getHeInfoTest but parses the
	 * reply into MtnPhoneInfo; only the response mapping differs between the two.
	 */
	@FormUrlEncoded
	@POST("https://test.example/BoomPlayer/monitor/testHe")
	Observable<BaseBean<MtnPhoneInfo>> getPhoneInfoTest(@Field("reqType") int reqType);

	//获取host的api，使用绝对路径
	@GET("https://config.example/BoomPlayer/confInfo/v1/getBaseInfo")
	Observable<BaseBean<BaseHostsBean>> getBaseInfo(@Query("dataVersion") int dataVersion, @Query("countryCode") String countryCode);
	// test
	@GET("https://config-test.example/BoomPlayer/confInfo/v1/getBaseInfo")
	Observable<BaseBean<BaseHostsBean>> getBaseInfoTest(@Query("dataVersion") int dataVersion, @Query("countryCode") String countryCode);

	/**
	 * Nine query parameters are sent, and any that are null are skipped; the reply is parsed
	 * straight into TudcAuthBean without a BaseBean wrapper, unlike oneKeyLogin.
	 */
	@POST("BoomPlayer/auth/autoLogin")
	Observable<TudcAuthBean> autoLogin(@Query("phone") String phone, @Query("account") String account, @Query("accountType") String accountType, @Query("pw") String pw, @Query("phoneCountryCode") String phoneCountryCode, @Query("name") String name, @Query("userSrModel") String userSrModel, @Query("userSrList") String userSrList, @Query("trackPoint") String trackPoint);

	/**
	 * The path is relative, so it inherits any path segment of the base URL; the response is
	 * wrapped in BaseResponse.
	 */
	@GET("BoomPlayer/account/v2/findpw/getPhoneAcccountInfo")
	Observable<BaseResponse<GuideFindPasswordBean>> getPhoneAcccountInfo(@Query("phone") String phone, @Query("phoneCountryCode") String phoneCountryCode);

	//检查验证找回密码
	@FormUrlEncoded
	@POST("BoomPlayer/account/v2/findpw/encrypt/checkQa")
	Observable<BaseResponse<UploadAnswerQuestionsResultBean>> checkQa(@Field("checkQaToken") String checkQaToken, @Field("userChoosedAnswers") String userChoosedAnswers);

	//通过安全问题找回密码点击下一步获取qa信息
	@GET("BoomPlayer/account/v2/findpw/getQa")
	Observable<BaseResponse<AnswerQuestionsBean>> getQa(@Query("qaToken") String qaToken);

	/**
	 * The reply is parsed into Object, so callers get whatever untyped structure the converter
	 * produces and must inspect it themselves.
	 */
	@POST("BoomPlayer/account/v2/findpw/encrypt/updatePw")
	Observable<Object> findPwUpdatePw(@Query("updatePwToken") String updatePwToken, @Query("newPw") String newPw);

	//获取firebase深度链接信息
	@GET("BoomPlayer/account/v2/grow/buy/user/operation")
	Observable<BaseResponse<UserDeeplinkData>> getFirebaseDeeplinkData(@Query("buyBusinessId") String buyBusinessId, @Query("url") String url, @Query("scope") int scope);

	/**
	 * afid and giftId are both optional at the HTTP level; passing null removes that key from the
	 * query string.
	 */
	@GET("BoomPlayer/account/v2/userInfo/getUserGiftDataInfo")
	Observable<BaseBean<UserGiftDataBean>> getUserGiftDataInfo(@Query("afid") String afid, @Query("giftId") String giftId);

	//获取用户礼物
	@GET("BoomPlayer/account/v2/userInfo/getUserGifts")
	Observable<BaseBean<GiftProfileBean>> getUserGifts(@Query("afid") String afid);

	/**
	 * The Java parameter is named actionStype but the key sent is actionType, taken from the
	 * annotation; renaming the Java parameter does not change the request.
	 */
	@GET("BoomPlayer/item/getEventData")
	Observable<JsonObject> getEventData(@Query("itemID") String itemID, @Query("itemType") String itemType, @Query("actionType") String actionStype);

	/**
	 * It takes no arguments, and the job configuration comes back wrapped in BaseBean.
	 */
	@GET("BoomPlayer/account/v2/userInfo/getCareerConf")
	Observable<BaseBean<JobBean>> getCareerConf();

	//分类接口
	@GET("/BoomPlayer/item/getCatalog")
	Observable<CategoryListBean> getCategory(@Query("type") String type);

	/**
	 * colVersionCode is a boxed Integer, so null drops cacheColVersionCode from the URL while a
	 * value such as 7 sends cacheColVersionCode=7; the int paging fields are always sent.
	 */
	@GET("BoomPlayer/item/getMusics")
	Observable<DetailColBean> getColDetail(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("colID") String colID, @Query("itemType") String itemType, @Query("cacheColVersionCode") Integer colVersionCode, @Query("cacheCountryCode") String cacheCountryCode, @Query("trackPoint") String trackPoint, @Query("colGrpID") String colGrpID);

	/**
	 * The query keys are identical to getCols2, but this targets getCols and parses into
	 * ColMoreBean.
	 */
	@GET("BoomPlayer/item/getCols")
	Observable<ColMoreBean> getCols(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("colGrpID") String colGrpID, @Query("firstAlpha") String firstAlpha, @Query("userType") String userType);

	//favorite歌手
	@GET("/BoomPlayer/item/getFavoriteArtists")
	@Deprecated
	Observable<ArtistsBean> getFavoriteArtists(@Query("beginIndex") int beginIndex, @Query("endIndex") int endIndex);

	/**
	 * This GET with no parameters returns CommonCode, so success has to be read from that body;
	 * the HTTP status alone does not say it.
	 */
	@GET("BoomPlayer/user/closeUserNamePop")
	Observable<CommonCode> closeUserNamePop();

	//FM列表
	@GET("/BoomPlayer/library/getFm")
	Observable<MusicListBean> getFm();

	//歌词
	@GET("BoomPlayer/item/getLyricID")
	Observable<LycisInfo> getLyricID(@Query("musicID") String musicID, @Query("name") String name);

	//获取音乐资料
	@GET("BoomPlayer/item/getMusicInfo")
	Observable<Music> getMusicInfoToMusic(@Query("musicID") String musicId);

	//Music专辑详情
	@GET("BoomPlayer/music/getMusicsByColID")
	Observable<DetailColBean> getMusicsByColID(@Query("colID") String colID);

	/**
	 * The Java parameter is named musicIDs, but the key sent is musicIDsBase64, so the caller must
	 * pass the value already in that form; Retrofit only URL-encodes it.
	 */
	@GET("/BoomPlayer/mosaix/getMusics")
	Observable<MusicListBean> getMusicsForMosaix(@Query("musicIDsBase64") String musicIDs);

	//搜索铃声
	@POST("BoomPlayer/ringtone/search")
	Observable<BaseBean<ArrayList<Ringtone>>> search(@Query("content") String content, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

	//预下载
	@GET("/BoomPlayer/content/download/item/preDownload")
	Observable<PreDownloadInfoEpisode> preDownload(@QueryMap Map<String, String> params);

	/**
	 * The same path is also bound by searchPeople below with identical query keys; the two differ
	 * only in parsing the response as SearchUserBean or SearchPeopleBean.
	 */
	@POST("BoomPlayer/item/searchUser")
	Observable<SearchUserBean> searchUser(@Query("content") String content, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

	//获取关注的用户和歌手
	@GET("BoomPlayer/user/getFollowing")
	Observable<BaseResponse<FollowingArtistAndUserBean>> getFollowing(
			@Query("targetAfid") String targetAfid,
			@Query("lastId") String lastID,
			@Query("pageSize") int pageSize,
			@Query("followType") int followType
	);

	/**
	 * 屏蔽用户
	 *
	 * @param blockAfid 目标用户afid：
	 * @return Observable<CommonCode>
	 */
	@POST("BoomPlayer/user/block")
	Observable<CommonCode> block(@Query("blockAfid") String blockAfid);

	/**
	 * 删除屏蔽用户
	 *
	 * @param blockAfid 目标用户afid：
	 * @return Observable<CommonCode>
	 */
	@POST("BoomPlayer/user/removeBlock")
	Observable<CommonCode> removeBlock(@Query("blockAfid") String blockAfid);

	/**
	 * 删除推荐朋友
	 *
	 * @return Observable<CommonCode>
	 */
	@POST("/BoomPlayer/ai/delUsersRecommendData")
	Observable<CommonCode> deleteRecommendFriend(@Query("afid") int afid);

	//新手引导推荐数据
	@GET("BoomPlayer/recommend/userBootstraping/getItems")
	Observable<BaseBean<NewGuideRecommendResponse>> getNewGuideRecommendData(@Query("pageIndex") int pageIndex,
																			  @Query("pageSize") int pageSize);

	/**
	 * It has no parameters; the whole result is parsed into LuckDrawBean.
	 */
	@GET("BoomPlayer/item/getLuckyDraw")
	Observable<LuckDrawBean> getLuckyDraw();

	/**
	 * It has no parameters, and the request is sent again on every subscription, so caching, if
	 * any, belongs to the caller.
	 */
	@GET("BoomPlayer/user/getMutabUserInfo")
	Observable<MutabUserInfoBean> getMutabUserInfo();

	//退出登录
	@GET("BoomPlayer/auth/logout")
	Observable<LogOutBean> logout();

	/**
	 * The response is left as a raw JsonObject, so any field access is done by the caller.
	 */
	@GET("BoomPlayer/user/getSub")
	Observable<JsonObject> getSub();

	//获取资料详情
	@GET("BoomPlayer/account/v2/userInfo/getUserProfile")
	Observable<BaseResponse<UserProfileBean>> getUserProfile(@Query("afid") String afid);

	/**
	 * The leading slash makes this resolve from the host root, unlike getUserProfile above, which
	 * is relative to the base URL path.
	 */
	@GET("/BoomPlayer/account/v2/userInfo/getGenderInfo")
	Observable<BaseResponse<GenderInfoBean>> getGenderInfo();

	//更新用户信息
	@POST("BoomPlayer/user/updateUserInfo")
	Observable<UpdateUserInfoBean> updateUserInfo(@Query("name") String name,
												   @Query("userName") String userName,
												   @Query("birthday") String birthday,
												   @Query("sex") String sex,
												   @Query("ageGroup") String ageGroup,
												   @Query("country") String country,
												   @Query("region") String region,
												   @Query("sign") String sign,
												   @Query("career") String career,
												   @Query("isNewUser") String isNewUser);

	//更新用户国家代码
	@POST("BoomPlayer/user/updateUserCountryCode")
	Observable<CommonCode> updateUserCountryCode(@Query("phoneCountryCode") String phoneCountryCode);

	//粉丝列表
	@GET("BoomPlayer/item/followerList")
	Observable<FansListBean> getFansList(@Query("id") String id
			,@Query("pageIndex") int pageIndex
			,@Query("pageSize") int pageSize
			,@Query("afid") String afid);

	//关注列表
	@GET("BoomPlayer/item/followingList")
	Observable<FollowingListBean> followingList(@Query("id") String id
			,@Query("pageIndex") int pageIndex
			,@Query("pageSize") int pageSize
			,@Query("afid") String afid) ;

	//Blog详情
	@GET("BoomPlayer/item/getBlog")
	Observable<BlogBean> getBlogDetail(@Query("exID") int exID);

	//举报内容
	@POST("BoomPlayer/user/reportContent")
	Observable<CommonCode> report(@Query("contentId") String contentId, @Query("contentType") int contentType);

	//回复评论
	@FormUrlEncoded
	@POST("BoomPlayer/user/replyComment")
	Observable<Comment> replyComment(@Field("comment") String comment, @Query("sources") String sources, @Query("commentID") String commentID);

	//提交评论
	@FormUrlEncoded
	@POST("BoomPlayer/user/commentTarget")
	Observable<Comment> submitComment(@Field("comment") String comment, @Field("targetID") String targetID, @Field("sources") String sources, @Field("targetType") String targetType);

	/**
	 * 全屏推荐歌曲
	 */
	@GET("BoomPlayer/recommend/rcmSong/getFullScreenRcmSongs")
	Observable<BaseResponse<GetFullScreenRcmSongs>> getFullScreenRcmSongs(@Query("musicID") String musicID, @Query("songSize") int songSize, @Query("songTag") boolean songTag, @Query("colSize") int colSize, @Query("colTag") boolean colTag);

	//锁屏推荐歌曲
	@GET("BoomPlayer/ai/getLockScreenRecommendSongs")
	Observable<RecommendBean> getLockScreenRecommendSongs(@Query("musicID") String musicID);

	//删除歌单音乐
	@FormUrlEncoded
	@POST("BoomPlayer/user/playlist/delMusic")
	Observable<BaseResponse<AddMusicToColBean>> removeMusicsFromMyPlaylist(@Field("colID") String colID, @Field("musicIDs") String musicIDs);

	/**
	 * Only the videoID key is sent, filled from the parameter named id.
	 */
	@GET("/BoomPlayer/item/getVideoSource")
	Observable<JsonObject> getVideoSource(@Query("videoID") String id);

	/**
	 * Form-encoded, so event travels in the request body, not the URL; a null event leaves the
	 * form body empty.
	 */
	@FormUrlEncoded
	@POST("BoomPlayer/log/checkStreamIssue")
	Observable<String> uploadNetLog(@Field("event") String event);

	/**
	 * The leading slash resolves against the host root; both ids are ints and always appear, for
	 * example musicId=12&roomId=34.
	 */
	@POST("/room/remove-music")
	Observable<BaseBean<Boolean>> removeSydaToMusic(@Query("musicId") int musicId, @Query("roomId") int roomId);

	//推荐节目
	@GET("BoomPlayer/podcast/recommendShow")
	Observable<PodcastBean> recommendShow(@Query("showID") String showId, @Query("episodeID") String episodeId);

	//根据showID拿Show的数据
	@GET("BoomPlayer/podcast/getShowDetailInfo")
	Observable<ShowDetailBean> getShowDetailInfo(@Query("showID") String showID
			, @Query("pageIndex") int pageIndex
			, @Query("pageSize") int pageSize
			, @Query("trackPoint") String trackPoint);

	/**
	 * 推荐朋友
	 *
	 * @return Observable<MessageMultipleItem>
	 */
	@GET("/BoomPlayer/ai/getUsersRecommendData")
	Observable<MessageMultipleItem> getRecommendFriends(@QueryMap Map<String, String> map);

	//获取tab配置
	@GET("BoomPlayer/confInfo/v1/getTabConf")
	Observable<BaseBean<TabConf>> getTabConf();

	//获取相似歌曲
	@GET("BoomPlayer/ai/getRecommendSongs")
	Observable<RecommendBean> getRecommendSongsByMusicID(@Query("musicID") String musicID);

	/**
	 * The two boolean flags are written as true or false in the query string, and the two int
	 * sizes are always present.
	 */
	@GET("/BoomPlayer/podcast/getRecommendPodcast")
	Observable<BaseResponse<GetFullScreenRcmPodcast>> getRecommendPodcast(@Query("episodeID") String episodeID
			, @Query("episodeSize") int episodeSize, @Query("episodeTag") boolean episodeTag
			, @Query("showSize") int showSize, @Query("showTag") boolean showTag);

	/**
	 * All six form fields are strings, so passing null for the singular or plural forms drops that
	 * field from the body; a caller can send just musicIDs by leaving the others null.
	 */
	@FormUrlEncoded
	@POST("BoomPlayer/library/syncItemPermission")
	Observable<SyncItemPermissionBean> syncItemPermission(@Field("musicIDs") String musicIDs, @Field("musicID") String musicID
			, @Field("videoIDs") String videoIDs, @Field("videoID") String videoID
			, @Field("episodeIDs") String episodeIDs, @Field("episodeID") String episodeID);

	/**
	 * It has no parameters; the result is parsed directly into StyleResponseBean.
	 */
	@GET("BoomPlayer/task/getMyStyles")
	Observable<StyleResponseBean> getMyStyles();

	/**
	 * This is the counterpart of removeSydaToMusic, with the same two int query keys on a
	 * different host-root path.
	 */
	@POST("/room/add-music")
	Observable<BaseBean<Boolean>> addSydaToMusic(@Query("musicId") int musicId, @Query("roomId") int roomId);

	/**
	 * addMusicIds and delMusicIds are single strings, so any list encoding is up to the caller; a
	 * null string removes that key, which lets a call only add or only remove.
	 */
	@POST("/room/v1/add-remove-music")
	Observable<BaseBean<Boolean>> addRemoveMusic(@Query("addMusicIds") String addMusicIds, @Query("delMusicIds") String delMusicIds, @Query("roomId") String roomId);

	/**
	 * The path is host-rooted, and the response body is wrapped in BaseResponse<Object> with no
	 * typed payload.
	 */
	@POST("/activity/fission/adjust/shareLink/fissionByLink")
	Observable<BaseResponse<Object>> adjustFissionByLink(@Query("fissionUrl") String fissionUrl);

	/**
	 * Seven values are sent as query parameters; category is an int and always present, and each
	 * null string is left out.
	 */
	@POST("/host/applyHost")
	Observable<BaseResponse<String>> applyHost(@Query("birthday") String birthday, @Query("category") int category, @Query("email") String email, @Query("hostId") String hostId, @Query("phoneCountryCode") String phoneCountryCode, @Query("phoneNumber") String phoneNumber, @Query("realName") String realName);

	/**
	 * The content is sent as a query parameter even though the method is POST, and the reply stays
	 * as raw JsonObject.
	 */
	@POST("BoomPlayer/buzz1/associateSearchUser")
	Observable<JsonObject> associateSearchUser(@Query("content") String content);

	/**
	 * This pairs with removeBanSpeak, which posts the same roomId and userId keys to a different
	 * path.
	 */
	@POST("/user/ban-speak")
	Observable<BaseResponse<Boolean>> banSpeak(@Query("roomId") String roomId, @Query("userId") String userId);

	/**
	 * This path has no leading slash, so it is appended to the base URL path, unlike
	 * bindHostInvite just below, which resolves from the host root.
	 */
	@POST("activity/fission/agency/invite/agent/send")
	Observable<BaseResponse<Object>> bindAgencyInvite(@Query("inviteUrl") String inviteUrl, @Query("userId") String userId);

	/**
	 * It sends the same inviteUrl and userId keys as bindAgencyInvite, but the leading slash
	 * resolves it from the host root.
	 */
	@POST("/activity/fission/agency/invite/host/callback")
	Observable<BaseResponse<Object>> bindHostInvite(@Query("inviteUrl") String inviteUrl, @Query("userId") String userId);

	/**
	 * The RequestBody is sent unchanged, with its own media type and no converter applied; passing
	 * null makes Retrofit throw when the request is built.
	 */
	@POST("BoomPlayer/user/v2/feedback/block/comment")
	Observable<CommonCode> blockComment(@Body RequestBody body);

	/**
	 * liveNo is a long and is sent as plain decimal digits.
	 */
	@GET("/fortune-box/check")
	Observable<BaseBean<LiveFortuneBoxInfo>> checkFortuneBoxInfo(@Query("liveNo") long liveNo, @Query("roomId") String roomId);

	/**
	 * The four values go in a form-encoded body; isH5 is a String, so the caller decides its
	 * literal text.
	 */
	@FormUrlEncoded
	@POST("/BoomPlayer/subscription/encrypt/checkOrderStatus")
	Observable<BaseResponse<CheckOrderStatusBean>> checkOrderStatus(@Field("sessionID") String sessionID, @Field("payChannel") String payChannel, @Field("orderNo") String orderNo, @Field("isH5") String isH5);

	/**
	 * This takes no arguments; it pairs with cleanPackageNotify, and both return
	 * BaseBean<Boolean>.
	 */
	@GET("/package/checkNotify")
	Observable<BaseBean<Boolean>> checkPackageNotify();

	/**
	 * All four values go in the form body; fortuneBoxId and userId are ints here, while other
	 * fortune-box methods take roomId as a String.
	 */
	@FormUrlEncoded
	@POST("/fortune-box/receive")
	Observable<BaseBean<LiveFortuneBoxClaimResultBean>> claimFortuneBox(@Field("fortuneBoxId") int fortuneBoxId, @Field("liveNo") long liveNo, @Field("roomId") String roomId, @Field("userId") int userId);

	/**
	 * It has no parameters, and the outcome is read from the Boolean inside BaseBean.
	 */
	@GET("/package/cleanNotify")
	Observable<BaseBean<Boolean>> cleanPackageNotify();

	/**
	 * A POST with no parameters sends an empty body; the response carries no typed payload.
	 */
	@POST("/room/closeVideoRoom")
	Observable<BaseResponse<Object>> closeVideoRoom();

	/**
	 * roomId goes in the form body; the result is a LiveEndBean wrapped in BaseResponse.
	 */
	@FormUrlEncoded
	@POST("/room/closeVideoRoom/detail")
	Observable<BaseResponse<LiveEndBean>> closeVideoRoomDetail(@Field("roomId") String roomId);

	/**
	 * Both identifiers are strings in the query string; a null userWishlistId removes that key.
	 */
	@POST("/user-wishlist/close")
	Observable<BaseResponse<Object>> closeWishList(@Query("roomId") String roomId, @Query("userWishlistId") String userWishlistId);

	/**
	 * Although named as a count, messageCounts is sent in the query string of a GET as an int, for
	 * example messageCounts=5.
	 */
	@GET("/counting/counting-room-messages")
	Observable<BaseResponse<Boolean>> countingRoomMessages(@Query("roomId") String roomId, @Query("messageCounts") int messageCounts);

	/**
	 * An empty-bodied POST; the created value comes back as a String inside BaseResponse.
	 */
	@POST("/room/createVideoRoom")
	Observable<BaseResponse<String>> createVideoRoom();

	/**
	 * This overload posts three form fields to /room/create; the overload below posts nine fields
	 * to the same path, and Java picks between them by argument types.
	 */
	@FormUrlEncoded
	@POST("/room/create")
	Observable<LantaRenBean> createLantaRen(@Field("name") String name, @Field("themePictureUrl") String themePictureUrl, @Field("mediaType") int mediaType);

	/**
	 * The boolean fcmFlag is written into the form as true or false, and the four int fields are
	 * always present, so only the string fields can be left out by passing null.
	 */
	@FormUrlEncoded
	@POST("/room/create")
	Observable<LantaRenBean> createLantaRen(@Field("announcement") String announcement, @Field("name") String name, @Field("roomTag") String roomTag, @Field("themePictureUrl") String themePictureUrl, @Field("fcmFlag") boolean fcmFlag, @Field("shardType") int shardType, @Field("giftDisplayType") int giftDisplayType, @Field("seatSize") int seatSize, @Field("backgroundId") int backgroundId);

	/**
	 * Only roomId is sent, and the answer is a Boolean inside BaseResponse.
	 */
	@GET("/counting/cumulative-ten-users")
	Observable<BaseResponse<Boolean>> cumulativeTenUsers(@Query("roomId") String roomId);

	/**
	 * All five values go in a form-encoded body, so none appear in the URL; null values are
	 * omitted from the form.
	 */
	@FormUrlEncoded
	@POST("BoomPlayer/user/encrypt/deleteUser")
	Observable<CommonCode> deleteUser(@Field("account") String account, @Field("accountType") String accountType, @Field("phoneCountryCode") String phoneCountryCode, @Field("phone") String phone, @Field("pw") String pw);

	/**
	 * destroyType is a String, so its allowed values are set by the caller and the server.
	 */
	@FormUrlEncoded
	@POST("/room/destroy")
	Observable<BaseResponse<LiveEndBean>> destroyRoom(@Field("roomId") String roomId, @Field("destroyType") String destroyType);

	/**
	 * This is a POST with an empty body and hostId as a query parameter.
	 */
	@POST("/fan/count-user-stay-time")
	Observable<BaseResponse<Boolean>> fanCountUserStayTime(@Query("hostId") String hostId);

	/**
	 * The single name value is sent as a query parameter, and a String result is returned in
	 * BaseResponse.
	 */
	@POST("/fan/create")
	Observable<BaseResponse<String>> fanCreate(@Query("lordeRioName") String lordeRioName);

	/**
	 * This uses the same five query keys as openMysteryGift, posted to a different path and parsed
	 * into BaseResponse<LordeRioDetail>.
	 */
	@POST("/fan/join")
	Observable<BaseResponse<LordeRioDetail>> fanJoin(@Query("giftId") String giftId, @Query("giftNum") int giftNum, @Query("roomId") String roomId, @Query("liveNo") long liveNo, @Query("recvIds") String recvIds);

	/**
	 * interactiveType and roomNo are primitives and always go into the form body; roomId is left
	 * out when null.
	 */
	@FormUrlEncoded
	@POST("/task/firstInteractiveReport")
	Observable<BaseResponse<Object>> firstInteractiveReport(@Field("interactiveType") int interactiveType, @Field("roomId") String roomId, @Field("roomNo") long roomNo);

	/**
	 * export is a boolean sent as true or false; offset, pageIndex and pageSize are ints and
	 * always included.
	 */
	@GET("/room/follow-room")
	Observable<RoomListBean> followRroom(@Query("export") boolean export, @Query("offset") int offset, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

	/**
	 * totalBcoins is a long and totalQuantity an int, so both always appear; any null string, for
	 * example fcmMessage, drops its key.
	 */
	@POST("/fortune-box/create")
	Observable<BaseResponse<LiveFortuneBoxDetail>> fortuneCreate(@Query("liveNo") long liveNo, @Query("password") String password, @Query("peopleType") int peopleType, @Query("receiveCondition") int receiveCondition, @Query("roomId") String roomId, @Query("totalBcoins") long totalBcoins, @Query("totalQuantity") int totalQuantity, @Query("userId") String userId, @Query("fcmMessage") String fcmMessage);

	/**
	 * The result is a List<LiveFortuneBoxDetail> inside BaseResponse; pageNo and pageSize are
	 * always sent.
	 */
	@GET("/fortune-box/list")
	Observable<BaseResponse<List<LiveFortuneBoxDetail>>> fortuneList(@Query("liveNo") long liveNo, @Query("roomId") String roomId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

	/**
	 * It sends the same two query keys as the agency and host invite methods, on a different path.
	 */
	@POST("/activity/fission/game/inviteForPhone")
	Observable<BaseResponse<Object>> gameInvite(@Query("inviteUrl") String inviteUrl, @Query("userId") String userId);

	/**
	 * This adds gameId to the same paging keys that followRroom uses; with gameId null the query
	 * holds only export, offset, pageIndex and pageSize.
	 */
	@GET("/room/page-game-room")
	Observable<BaseResponse<GameRoomBean>> gameRoom(@Query("export") boolean export, @Query("gameId") String gameId, @Query("offset") int offset, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

	/**
	 * This path has no leading slash, so it resolves against the base URL path instead of the host
	 * root.
	 */
	@GET("room/gameRoomClose")
	Observable<BaseResponse<Object>> gameRoomClose();

	/**
	 * It has no parameters; the reply is BaseBean<LiveFcmGearBean>.
	 */
	@GET("/fortune-box/gears")
	Observable<BaseBean<LiveFcmGearBean>> gears();

	/**
	 * /game/center/config with these same four query keys is bound by five methods here, each
	 * parsing the reply differently. This one parses it into LiveTTGameAuthorizationCode.
	 */
	@GET("/game/center/config")
	Observable<BaseResponse<LiveTTGameAuthorizationCode>> getAuthorizeCode(@Query("gameId") String gameId, @Query("roomId") String roomId, @Query("gameFactoryType") int gameFactoryType, @Query("screenSize") int screenSize);

	/**
	 * This returns a Call instead of an Observable, so the caller must execute or enqueue it; the
	 * body is parsed into untyped Object.
	 */
	@GET("/game/center/config")
	Call<BaseResponse<Object>> getBaishunAuthorizeConfig(@Query("gameId") String gameId, @Query("roomId") String roomId, @Query("gameFactoryType") int gameFactoryType, @Query("screenSize") int screenSize);

	/**
	 * The paging ints are always included; the result is UsersBean without a wrapper.
	 */
	@GET("BoomPlayer/buzz1/getBuzzLikeUsers")
	Observable<UsersBean> getBuzzLikeUsers(@Query("buzzID") String buzzID, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

	/**
	 * categoryId is an int, so it is always sent; the result stays as raw JsonObject.
	 */
	@GET("BoomPlayer/trending/getEpisodes")
	Observable<JsonObject> getEpisodes(@Query("categoryId") int categoryId);

	/**
	 * This is a parameterless GET; the result is FansHostDetail inside BaseResponse.
	 */
	@GET("/fan/host-task")
	Observable<BaseResponse<FansHostDetail>> getFanHostTask();

	/**
	 * hostId is the only query key; passing null sends a request without it.
	 */
	@GET("/fan/join-info")
	Observable<BaseResponse<JoinFansClubDetail>> getFanJoinInfo(@Query("hostId") String hostId);

	@GET("/fan/select-members")
	Observable<BaseResponse<FanMemberInfo>> getFanMember(@Query("hostId") String hostId);

	/**
	 * This uses the same hostId key as the other /fan GET methods, parsed into
	 * LiveGuideJoinFansClubBean.
	 */
	@GET("/fan/pop-join-info")
	Observable<BaseResponse<LiveGuideJoinFansClubBean>> getFanPopJoinInfo(@Query("hostId") String hostId);

	@GET("/fan/user-task")
	Observable<BaseResponse<FansUserDetail>> getFanUserTask(@Query("hostId") String hostId);

	@GET("/activity/firstRecharge/detail")
	Observable<BaseResponse<FirstRechargeBean>> getFirstRechargeDetail();

	/**
	 * userActivityRecordId is an int and always present in the query string.
	 */
	@GET("/activity/firstRecharge/reward-detail")
	Observable<BaseResponse<FirstRechargeProductReward>> getFirstRechargeRewardDetail(@Query("userActivityRecordId") int userActivityRecordId);

	/**
	 * This sends orderId to a /gift path but parses the result into
	 * LiveFirstRechargeGetRewardBean.
	 */
	@GET("/gift/potentialUserGift")
	Observable<BaseResponse<LiveFirstRechargeGetRewardBean>> getFirstRechargeRewardGift(@Query("orderId") String orderId);

	/**
	 * fortuneBoxId is an int and liveNo a long; both always appear, while roomId can be left out
	 * by passing null.
	 */
	@GET("/fortune-box/detail")
	Observable<BaseBean<LiveFortuneBoxDetail>> getFortuneBoxClaimDetail(@Query("fortuneBoxId") int fortuneBoxId, @Query("liveNo") long liveNo, @Query("roomId") String roomId);

	/**
	 * tag and column are both ints and always sent, for example tag=1&column=2.
	 */
	@GET("/game/center/menu")
	Observable<BaseResponse<LiveGameHallListBean>> getGameCenterMenu(@Query("tag") int tag, @Query("column") int column);

	/**
	 * It has no parameters; the reply is a List<LiveGameListItemBean> inside BaseResponse.
	 */
	@GET("/game/config")
	Observable<BaseResponse<List<LiveGameListItemBean>>> getGameConfig();

	@GET("/game/permissions")
	Observable<BaseResponse<LiveGamePermissionBean>> getGamePermissions();

	/**
	 * The path has no leading slash, so, like gameRoomClose, it is appended to the base URL path.
	 */
	@GET("room/getGameRoomId")
	Observable<BaseResponse<LiveLeaderCCGameRoomInfo>> getGameRoomId(@Query("gameId") String gameId);

	@GET("/task/getHourlySalaryTaskAcquireStatus")
	Observable<BaseResponse<LiveRoomHostTaskMessageBean>> getHourlySalaryTaskAcquireStatus();

	/**
	 * recordId is a String; the same key is posted by inviteAction further down.
	 */
	@GET("/activity/fission/agency/invite/getStatus")
	Observable<BaseResponse<LiveGetAgencyInviteStatusBean>> getInviteStatus(@Query("recordId") String recordId);

	/**
	 * This hits the same endpoint and query keys as getAuthorizeCode but parses into
	 * LiveLeaderCCGameConfig; getZegoGameConfig declares the identical binding.
	 */
	@GET("/game/center/config")
	Observable<BaseResponse<LiveLeaderCCGameConfig>> getLeaderCCGameConfig(@Query("gameId") String gameId, @Query("roomId") String roomId, @Query("gameFactoryType") int gameFactoryType, @Query("screenSize") int screenSize);

	/**
	 * The path is the bare /activity segment at the host root, with roomId as its only query key.
	 */
	@GET("/activity")
	Observable<BaseResponse<LiveActivityBean>> getLiveActivityList(@Query("roomId") String roomId);

	@GET("/payment-agent/coin-seller/floatView")
	Observable<BaseResponse<LiveCashierFloatBean>> getLiveCashierFloatData();

	@GET("/index/notificationPoint")
	Observable<BaseResponse<LiveHeadRedPointBean>> getLiveHeadRedPoint();

	/**
	 * It has no parameters; the result uses the BaseBean wrapper, not BaseResponse.
	 */
	@GET("/recharge/product")
	Observable<BaseBean<LiveRechargeBean>> getLiveProduceList();

	@GET("/activity/resourceDetail")
	Observable<BaseBean<LiveResourceDetailBean>> getLiveResourceDetail();

	/**
	 * The result is a List<LiveRoomTopHostBean> inside BaseBean.
	 */
	@GET("/room/topHost")
	Observable<BaseBean<List<LiveRoomTopHostBean>>> getLiveRoomTopHostList();

	@GET("/noble/roomLock/getMyRoomLock")
	Observable<BaseResponse<LiveSettingInfoBean>> getLiveSettingInfo();

	/**
	 * This is a POST with every value in the query string; the three ints are always sent, and
	 * channel is dropped when null.
	 */
	@POST("BoomPlayer/trending/getTrendingSongs")
	Observable<BaseBean<TrendingSongsBean>> getLiveTrendingSongs(@Query("categoryId") int categoryId, @Query("tagId") int tagId, @Query("size") int size, @Query("channel") String channel);

	@GET("/index/notification")
	Observable<BaseResponse<LiveAppNotificationBean>> getLivingNotification();

	/**
	 * firstEntry is an int, so the caller passes the flag as a number, for example firstEntry=1.
	 */
	@GET("/index/recommend")
	Observable<BaseResponse<LiveRoomRecommendDialogBean>> getLivingRecommendRoom(@Query("firstEntry") int firstEntry);

	/**
	 * Every map entry becomes one query parameter; a null key or value in the map makes Retrofit
	 * throw when the request is built.
	 */
	@GET("/BoomPlayer/podcast/mouthUpdatedEpisode")
	Observable<PodcastUpdatesBean> getMonthUpdateEpisodes(@QueryMap Map<String, String> params);

	/**
	 * The form field name includes the literal brackets, which are percent-encoded with the name;
	 * a single String is sent, so any joining of several ids is done by the caller.
	 */
	@FormUrlEncoded
	@POST("BoomPlayer/music/getMusicCp")
	Observable<BaseBean<MusicCPBean>> getMusicCp(@Field("musicIDs[]") String musicIDs);

	/**
	 * This sends the same bracketed field name as getMusicCp to a v2 path, and the result is a
	 * HashMap keyed by String with MusicCPInfo values.
	 */
	@FormUrlEncoded
	@POST("BoomPlayer/content/v2/music/getMusicCp")
	Observable<BaseBean<HashMap<String, MusicCPInfo>>> getMusicCpV2(@Field("musicIDs[]") String musicIDs);

	/**
	 * This uses the same path and musicID key as getMusicInfoToMusic but keeps the reply as raw
	 * JsonObject instead of mapping it to Music.
	 */
	@GET("BoomPlayer/item/getMusicInfo")
	Observable<JsonObject> getMusicInfo(@Query("musicID") String musicId);

	/**
	 * liveNo is a long and always sent; roomId is left out when null.
	 */
	@GET("/mystery/records")
	Observable<BaseResponse<List<LiveMysteryGiftRecordBean>>> getMysteryRecords(@Query("roomId") String roomId, @Query("liveNo") long liveNo);

	/**
	 * id is an int and always included in the query string.
	 */
	@GET("/package/detail")
	Observable<BaseBean<LiveRoomPackageDetailBean>> getPackageDetailInfo(@Query("id") int id);

	@GET("/group-pk/detail")
	Observable<BaseResponse<LivePkDetailInfo>> getPkDetailInfo(@Query("roomId") String roomId);

	/**
	 * Both identifiers are strings; passing null for either removes that key.
	 */
	@GET("/user/potential-user-tags")
	Observable<BaseResponse<LiveWelcomeHighPotentialUserBean>> getPotentialUserTags(@Query("roomId") String roomId, @Query("userId") String userId);

	/**
	 * This binds /room/announcement; pushPublishBoard posts to a different path with an extra
	 * announcement key.
	 */
	@GET("/room/announcement")
	Observable<BaseResponse<LiveEnterRoomAsyncBean>> getPublishBoard(@Query("roomId") String roomId);

	@GET("/host/getQuizQuestion")
	Observable<BaseResponse<List<QuizBean>>> getQuizQuestion();

	/**
	 * The path keeps its spelling exactly as written, since Retrofit sends it verbatim.
	 */
	@GET("/room/backgroudList")
	Observable<BaseBean<List<LiveRoomBackgroundBean>>> getRoomBackgroundList();

	/**
	 * dateType, pageNo and pageSize are ints and always sent; roomId is optional at the HTTP
	 * level.
	 */
	@GET("/ranking/contribution/room")
	Observable<BaseResponse<RoomContribution>> getRoomContribution(@Query("dateType") int dateType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("roomId") String roomId);

	@GET("/room/destroy/detail")
	Observable<BaseResponse<LiveEndBean>> getRoomDestroyResponse(@Query("roomId") String roomId);

	/**
	 * roomId is an int here, while most room methods take it as a String.
	 */
	@GET("/package/index")
	Observable<BaseBean<LiveRoomPackageInfoBean>> getRoomPackageInfo(@Query("roomId") int roomId);

	/**
	 * The result is LiveRoomStatus inside BaseResponse; myStatus parses the same type inside
	 * BaseBean.
	 */
	@GET("/room/status")
	Observable<BaseResponse<LiveRoomStatus>> getRoomStatus(@Query("roomId") String roomId);

	@GET("BoomPlayer/first-month-guide/get-show-pop-info")
	Observable<BaseResponse<ShowPopInfo>> getShowPopInfo();

	/**
	 * musicIDs is one String, so several ids have to be joined by the caller before the call.
	 */
	@GET("BoomPlayer/content/music/getSimilarMusicsForQueue")
	Observable<BaseResponse<List<MusicFile>>> getSimilarMusicsForQueue(@Query("musicIDs") String musicIDs);

	/**
	 * This is a relative path with a single musicID key; the result is StreamCountBean with no
	 * wrapper.
	 */
	@GET("BoomPlayer/music/streamCount")
	Observable<StreamCountBean> getStreamCount(@Query("musicID") String musicID);

	@GET("/user/get-tx-config")
	Observable<BaseResponse<LiveTxConfigBean>> getTxConfig(@Query("roomId") String roomId);

	/**
	 * userId is the only key sent; the result is LiveTxUserSigBean inside BaseResponse.
	 */
	@GET("/user/tx-userSig")
	Observable<BaseResponse<LiveTxUserSigBean>> getTxUserSid(@Query("userId") String userId);

	@GET("/index/getUserBaseConf")
	Observable<BaseResponse<LiveGroupMsgUserTags>> getUserBaseConf();

	/**
	 * userId and hostId are both query strings; either is dropped when null.
	 */
	@GET("/user/data-card")
	Observable<BaseResponse<UserInfoCardBean>> getUserDataCard(@Query("userId") String userId, @Query("hostId") String hostId);

	/**
	 * getUserWishGiftList posts to the same path with an extra int giftType and parses a different
	 * response type.
	 */
	@POST("/gift/userGiftList")
	Observable<BaseResponse<GiftResponseBean>> getUserGiftList(@Query("hostId") String hostId);

	@GET("/user/get-user-info")
	Observable<BaseResponse<LiveUserInfoBean>> getUserInfo();

	/**
	 * roomId is the only parameter; the online user list comes back in BaseResponse.
	 */
	@GET("/room/onlineUserList")
	Observable<BaseResponse<LiveAudienceOnlineUserBean>> getUserListOnline(@Query("roomId") String roomId);

	/**
	 * The path is the bare /account segment at the host root, with no parameters.
	 */
	@GET("/account")
	Observable<BaseResponse<LiveBalanceBean>> getUserLiveAccount();

	/**
	 * It takes no arguments and parses the reply into UserRoomInfoEntity without a wrapper, the
	 * same type roomCreateCheck returns from another path.
	 */
	@GET("/room/getUserRoomInfoMultipart")
	Observable<UserRoomInfoEntity> getUserRoomInfoMultipart();

	/**
	 * A POST with no parameters sends an empty body.
	 */
	@POST("/gift/userTaskList")
	Observable<BaseResponse<GiftTaskBean>> getUserTaskList();

	@GET("/user/userWears")
	Observable<BaseResponse<LiveWearInfo>> getUserWears();

	/**
	 * giftType is an int and always present, which tells this request apart from getUserGiftList's
	 * on the same path.
	 */
	@POST("/gift/userGiftList")
	Observable<BaseResponse<LiveSelectWishResponseGiftBean>> getUserWishGiftList(@Query("hostId") String hostId, @Query("giftType") int giftType);

	@GET("/video-beauty/config")
	Observable<BaseResponse<LiveVideoBeautyConfig>> getVideoBeautyConfig();

	/**
	 * pageSize and pageNo are always sent in that order of declaration; the string ids are dropped
	 * when null.
	 */
	@GET("/user-wishlist/helpers")
	Observable<BaseResponse<LiveWatchHostWishResponseBean>> getWatchHostWishUsers(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("roomId") String roomId, @Query("userWishlistId") String userWishlistId);

	/**
	 * sourceType is an int and always present; phone, phoneCountryCode and check are optional at
	 * the HTTP level.
	 */
	@POST("BoomPlayer/auth/getWhatsAppVerifyCode")
	Observable<SignupLoginBean> getWhatsAppVerifyCode(@Query("phone") String phone, @Query("phoneCountryCode") String phoneCountryCode, @Query("sourceType") int sourceType, @Query("check") String check);

	@GET("/user-wishlist/detail")
	Observable<BaseResponse<LiveHostWishResponseBean>> getWishListDetail(@Query("roomId") String roomId);

	/**
	 * Like getBaishunAuthorizeConfig, this returns a Call of untyped Object for
	 * /game/center/config, so the caller runs it and interprets the body.
	 */
	@GET("/game/center/config")
	Call<BaseResponse<Object>> getYomiAuthorizeConfig(@Query("gameId") String gameId, @Query("roomId") String roomId, @Query("gameFactoryType") int gameFactoryType, @Query("screenSize") int screenSize);

	/**
	 * This is the same binding and response type as getLeaderCCGameConfig; only the method name
	 * differs.
	 */
	@GET("/game/center/config")
	Observable<BaseResponse<LiveLeaderCCGameConfig>> getZegoGameConfig(@Query("gameId") String gameId, @Query("roomId") String roomId, @Query("gameFactoryType") int gameFactoryType, @Query("screenSize") int screenSize);

	/**
	 * Each list element becomes its own taskIds parameter, so [3, 5] is sent as
	 * taskIds=3&taskIds=5; an empty list sends no taskIds key.
	 */
	@POST("/gift/collect")
	Observable<BaseResponse<GiftTaskBean>> giftCollect(@Query("taskIds") List<Integer> taskIds);

	/**
	 * It uses the same five keys as fanJoin plus comboId; liveNo is a long and giftNum an int, so
	 * both are always sent.
	 */
	@POST("/gift/v1/gratuity")
	Observable<BaseResponse<GiftResponseBean>> giftReward(@Query("giftId") String giftId, @Query("giftNum") int giftNum, @Query("roomId") String roomId, @Query("liveNo") long liveNo, @Query("recvIds") String recvIds, @Query("comboId") String comboId);

	/**
	 * This sends only giftId, giftNum and recvIds, with no room or live number, to its own path.
	 */
	@POST("/gift/v1/gratuityNoRoom")
	Observable<BaseResponse<GiftResponseBean>> gratuityNoRoom(@Query("giftId") String giftId, @Query("giftNum") int giftNum, @Query("recvIds") String recvIds);

	@GET("/counting/interactive-room-users")
	Observable<BaseResponse<Boolean>> interactiveRoomUsers(@Query("roomId") String roomId);

	/**
	 * This binds a path next to interactiveRoomUsers but returns untyped Object instead of
	 * Boolean.
	 */
	@GET("/counting/interactive-user-day")
	Observable<BaseResponse<Object>> interactiveUserDay(@Query("roomId") String roomId);

	/**
	 * type is an int and always sent together with the recordId string.
	 */
	@POST("/activity/fission/agency/invite/join")
	Observable<BaseResponse<Object>> inviteAction(@Query("recordId") String recordId, @Query("type") int type);

	@GET("/user/judge-host")
	Observable<BaseResponse<Boolean>> judgeHost();

	@GET("/user/live-permission")
	Observable<BaseResponse<Boolean>> judgeLivePermission();

	/**
	 * seatNum is an int and always present; roomId and userId are omitted when null.
	 */
	@POST("/live-moderator/kick")
	Observable<BaseResponse<Object>> kick(@Query("roomId") String roomId, @Query("seatNum") int seatNum, @Query("userId") String userId);

	/**
	 * The reply is a bare Integer inside BaseBean; liveNo is always sent.
	 */
	@GET("/fortune-box/latest")
	Observable<BaseBean<Integer>> latest(@Query("liveNo") long liveNo, @Query("roomId") String roomId);

	/**
	 * isZip is a boxed Boolean, so null drops it from the URL while a value sends isZip=true or
	 * isZip=false.
	 */
	@POST("/BoomPlayer/item/searchMusics")
	Observable<LiveSearchMusicBean> liveSearchMusic(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("content") String content, @Query("isZip") Boolean isZip);

	/**
	 * This is the same roomId-only binding as moderatorModeratorList, on a different path, and
	 * both parse into LiveManagementBean.
	 */
	@GET("/live-moderator/block-list")
	Observable<BaseResponse<LiveManagementBean>> moderatorBlockList(@Query("roomId") String roomId);

	@GET("/live-moderator/moderator-list")
	Observable<BaseResponse<LiveManagementBean>> moderatorModeratorList(@Query("roomId") String roomId);

	/**
	 * muteFlag is written as true or false and seatNum is always sent; userId can be omitted by
	 * passing null.
	 */
	@POST("/live-moderator/mute")
	Observable<BaseResponse<Object>> mute(@Query("muteFlag") boolean muteFlag, @Query("roomId") String roomId, @Query("seatNum") int seatNum, @Query("userId") String userId);

	/**
	 * It has no parameters; note the BaseBean wrapper, unlike getRoomStatus's BaseResponse.
	 */
	@GET("/room/myStatus")
	Observable<BaseBean<LiveRoomStatus>> myStatus();

	/**
	 * This sends the same five query keys as fanJoin but parses the reply into GiftResponseBean.
	 */
	@POST("/mystery/open")
	Observable<BaseResponse<GiftResponseBean>> openMysteryGift(@Query("giftId") String giftId, @Query("giftNum") int giftNum, @Query("roomId") String roomId, @Query("liveNo") long liveNo, @Query("recvIds") String recvIds);

	/**
	 * All four values are ints and always present, for example id=9&opType=1&roomId=2&type=0.
	 */
	@GET("/package/dress")
	Observable<BaseBean<Object>> packageDress(@Query("id") int id, @Query("opType") int opType, @Query("roomId") int roomId, @Query("type") int type);

	/**
	 * The three paging ints are always sent; the result is RoomListBean without a wrapper.
	 */
	@GET("/room/page-hot-room")
	Observable<RoomListBean> pageHotRoom(@Query("offset") int offset, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

	@GET("/room/v1/page-select-music")
	Observable<BaseBean<LiveMusicListResponse>> pageSelectMusic();

	/**
	 * This uses the same paging keys as pageHotRoom on another host-root path.
	 */
	@GET("/room/page-video-room")
	Observable<RoomListBean> pageVideoRoomRelease(@Query("offset") int offset, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

	@GET("/payment-guide")
	Observable<BaseResponse<PaymentGuide>> paymentGuide();

	/**
	 * The result is the nested LantaRenBean.LantaRen type inside BaseBean, not the outer
	 * LantaRenBean.
	 */
	@GET("/room/personal")
	Observable<BaseBean<LantaRenBean.LantaRen>> personal();

	/**
	 * All seven values go in a form-encoded body, so none appear in the URL; null strings are left
	 * out of the form.
	 */
	@FormUrlEncoded
	@POST("BoomPlayer/auth/encrypt/phoneLogin")
	Observable<TudcAuthBean> phoneLogin(@Field("phone") String phone, @Field("phoneCountryCode") String phoneCountryCode, @Field("pw") String pw, @Field("isNewUser") String isNewUser, @Field("userSrModel") String userSrModel, @Field("userSrList") String userSrList, @Field("trackPoint") String trackPoint);

	/**
	 * The RequestBody is passed through without conversion, so its content and media type are set
	 * by the caller; a null body throws when the request is built.
	 */
	@POST("/group-pk/create")
	Observable<BaseResponse<Object>> pkCreate(@Body RequestBody body);

	/**
	 * Both ids are strings; a null groupPkId drops that key from the query string.
	 */
	@GET("/group-pk/settle-data")
	Observable<BaseResponse<LivePkEndInfo>> pkSettleData(@Query("roomId") String roomId, @Query("groupPkId") String groupPkId);

	/**
	 * The result type is ArrayList<LivePkRecord> inside BaseResponse, keyed by roomId alone.
	 */
	@GET("/group-pk/record")
	Observable<BaseResponse<ArrayList<LivePkRecord>>> pkecord(@Query("roomId") String roomId);

	/**
	 * The announcement text is sent in the query string and URL-encoded by Retrofit, not placed in
	 * a request body.
	 */
	@POST("/room/update-announcement")
	Observable<BaseResponse<Object>> pushPublishBoard(@Query("roomId") String roomId, @Query("announcement") String announcement);

	/**
	 * This is a GET with hostId, returning a Boolean inside BaseResponse.
	 */
	@GET("/fan/quit")
	Observable<BaseResponse<Boolean>> quitLiveFan(@Query("hostId") String hostId);

	@GET("/recharge/cancel")
	Observable<BaseResponse<Object>> rechargeCancel();

	/**
	 * orderId and token are both query strings; a null one is omitted.
	 */
	@POST("/recharge/check/androidV2")
	Observable<BaseResponse<LiveRechargeSuccessBean>> rechargeCheckAndroid(@Query("orderId") String orderId, @Query("token") String token);

	/**
	 * orders is one String, so any list encoding is decided by the caller.
	 */
	@POST("/recharge/failed/android")
	Observable<BaseResponse<Object>> rechargeFailAndroid(@Query("orders") String orders);

	/**
	 * payFailureTime is a long and always sent; the four string values are dropped when null.
	 */
	@POST("/recharge-issue/record")
	Observable<BaseResponse<Object>> rechargeIssueRecord(@Query("image") String image, @Query("orderId") String orderId, @Query("issueId") String issueId, @Query("payFailureTime") long payFailureTime, @Query("reason") String reason);

	@GET("/fortune-box/calling-records")
	Observable<BaseBean<List<LiveFcmFortuneBoxInfo>>> records(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

	/**
	 * It has the same four paging keys as followRroom, on a different path.
	 */
	@GET("/room/related-room")
	Observable<RoomListBean> relatedRoom(@Query("export") boolean export, @Query("offset") int offset, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

	@POST("/user/remove-ban-speak")
	Observable<BaseResponse<Boolean>> removeBanSpeak(@Query("roomId") String roomId, @Query("userId") String userId);

	@POST("/live-moderator/remove-block")
	Observable<BaseResponse<Object>> removeBlacklist(@Query("roomId") String roomId, @Query("userId") String userId);

	@POST("/live-moderator/remove-moderator")
	Observable<BaseResponse<Object>> removeModerator(@Query("roomId") String roomId, @Query("userId") String userId);

	/**
	 * This shares the raw-body pattern of blockComment and reportUser: the caller-built
	 * RequestBody is sent unchanged.
	 */
	@POST("BoomPlayer/user/v2/feedback/report/comment")
	Observable<CommonCode> reportComment(@Body RequestBody body);

	@GET("/counting/invite-user-seat")
	Observable<BaseResponse<Object>> reportInviteUserSeat(@Query("roomId") String roomId);

	/**
	 * The path has no leading slash, so it is appended to the base URL path; code is an int and
	 * always present.
	 */
	@POST("client/report/roomInfoLost")
	Observable<Object> reportRoomFailInfo(@Query("roomId") String roomId, @Query("code") int code, @Query("msg") String msg);

	/**
	 * resources is one string sent in the query string of a POST.
	 */
	@POST("/upload/report-tx-im-source")
	Observable<BaseResponse<String>> reportTxLog(@Query("resources") String resources);

	@POST("BoomPlayer/user/v2/feedback/report/user")
	Observable<CommonCode> reportUser(@Body RequestBody body);

	/**
	 * Both ids are query strings; the result is a List<LiveMedalListBean> inside BaseResponse.
	 */
	@GET("/user/userMedals")
	Observable<BaseResponse<List<LiveMedalListBean>>> requestMedalList(@Query("userId") String userId, @Query("hostId") String hostId);

	/**
	 * This returns the same UserRoomInfoEntity type as getUserRoomInfoMultipart, from a different
	 * path.
	 */
	@GET("/room/user-room-info")
	Observable<UserRoomInfoEntity> roomCreateCheck();

	/**
	 * passCode and randomNumber are optional at the HTTP level; passing null removes them from the
	 * query string.
	 */
	@GET("/room/detail")
	Observable<LantaRenBean> roomDetail(@Query("roomId") String roomId, @Query("passCode") String passCode, @Query("randomNumber") String randomNumber);

	/**
	 * roomId is the only parameter; the result is LiveEnterRoomAsyncBean, the same type
	 * getPublishBoard returns.
	 */
	@GET("/room/detail/syn")
	Observable<BaseResponse<LiveEnterRoomAsyncBean>> roomDetailAsync(@Query("roomId") String roomId);

	/**
	 * This adds the int keys enterRoom and mediaType, which are always sent, to the three keys of
	 * roomDetail on its own path.
	 */
	@GET("/room/detail/must")
	Observable<LantaRenBean> roomDetailOnRoom(@Query("roomId") String roomId, @Query("passCode") String passCode, @Query("randomNumber") String randomNumber, @Query("enterRoom") int enterRoom, @Query("mediaType") int mediaType);

	/**
	 * isCollect is a boolean, so each call sends either isCollect=true or isCollect=false.
	 */
	@POST("/room/followed")
	Observable<BaseResponse<Boolean>> roomFollowed(@Query("roomId") String roomId, @Query("isCollect") boolean isCollect);

	@POST("/room/report")
	Observable<BaseResponse<Boolean>> roomReport(@Query("roomId") String roomId);

	/**
	 * A POST with only a query parameter; the reply stays as raw JsonObject.
	 */
	@POST("BoomPlayer/user/saveInviteCode")
	Observable<JsonObject> saveInviteCode(@Query("inviterAfid") String inviterAfid);

	/**
	 * giftDisplayType and lockStatus are ints and always go into the form body; each string field,
	 * including roomPassword, is dropped when null.
	 */
	@FormUrlEncoded
	@POST("/room/setting")
	Observable<LantaRenBean> saveRoomSetting(@Field("roomId") String roomId, @Field("name") String name, @Field("roomTag") String roomTag, @Field("themePictureUrl") String themePictureUrl, @Field("giftDisplayType") int giftDisplayType, @Field("lockStatus") int lockStatus, @Field("roomPassword") String roomPassword);

	/**
	 * styles is one form field, so any list encoding is done by the caller before the call.
	 */
	@FormUrlEncoded
	@POST("BoomPlayer/task/saveStyles")
	Observable<CommonCode> saveStyles(@Field("styles") String styles);

	/**
	 * This is the same path and query keys as searchUser, parsed into SearchPeopleBean.
	 */
	@POST("BoomPlayer/item/searchUser")
	Observable<SearchPeopleBean> searchPeople(@Query("content") String content, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

	/**
	 * seatSize is an int and always sent with the room id.
	 */
	@POST("/room/seat-size/change")
	Observable<BaseResponse<Boolean>> seatSizeChange(@Query("roomId") String roomId, @Query("seatSize") int seatSize);

	/**
	 * Both values are query strings; the prepared result comes back as LiveRechargePrepareBean
	 * inside BaseResponse.
	 */
	@POST("/recharge/prepareV2")
	Observable<BaseResponse<LiveRechargePrepareBean>> sendLiveRechargePrepare(@Query("productId") String productId, @Query("rechargeEntrance") String rechargeEntrance);

	/**
	 * It has the same six query keys as giftReward, posted to a different path.
	 */
	@POST("/gift/present/gratuity")
	Observable<BaseResponse<GiftResponseBean>> sendPackageGift(@Query("giftId") String giftId, @Query("giftNum") int giftNum, @Query("roomId") String roomId, @Query("liveNo") long liveNo, @Query("recvIds") String recvIds, @Query("comboId") String comboId);

	@POST("/live-moderator/set-block")
	Observable<BaseResponse<Object>> setBlacklist(@Query("roomId") String roomId, @Query("userId") String userId);

	@POST("/live-moderator/set-moderator")
	Observable<BaseResponse<Object>> setModerator(@Query("roomId") String roomId, @Query("userId") String userId);

	/**
	 * All five values, identityToken included, are sent as query parameters; the reply is
	 * TudcAuthBean with no wrapper.
	 */
	@POST("BoomPlayer/auth/encrypt/snsAuthV1")
	Observable<TudcAuthBean> snsAuth(@Query("accountType") String accountType, @Query("userSrModel") String userSrModel, @Query("userSrList") String userSrList, @Query("trackPoint") String trackPoint, @Query("identityToken") String identityToken);

	/**
	 * The feedback body is sent exactly as the caller built it; Retrofit adds no converter or form
	 * encoding.
	 */
	@POST("/user/submit-feedback")
	Observable<BaseResponse<Object>> submitFeedback(@Body RequestBody body);

	@GET("/user-daily-subsidy/icon")
	Observable<BaseResponse<SubsidyIcon>> subsidyIcon();

	/**
	 * The result is a Map from String keys to SyncMusicInfoBean inside BaseBean; musicIDs is a
	 * single joined String.
	 */
	@GET("BoomPlayer/music/syncMusicInfo")
	Observable<BaseBean<Map<String, SyncMusicInfoBean>>> syncMusicInfo(@Query("musicIDs") String musicIDs);

	/**
	 * All three values are ints and always present, for example musicId=12&roomId=34&time=90.
	 */
	@POST("/room/add-music-progress")
	Observable<BaseResponse<Boolean>> syncMusicSeekPosition(@Query("musicId") int musicId, @Query("roomId") int roomId, @Query("time") int time);

	/**
	 * type is an int and always sent; roomId is a String here, while getRoomPackageInfo takes it
	 * as an int.
	 */
	@GET("/package/syncRoom")
	Observable<BaseBean<String>> syncRoom(@Query("type") int type, @Query("roomId") String roomId);

	@POST("/group-pk/manual-ending")
	Observable<BaseResponse<Object>> toEndPk(@Query("roomId") String roomId);

	/**
	 * enableAutoWish is sent as true or false; wishlistContent goes in the query string and is
	 * URL-encoded.
	 */
	@POST("/user-wishlist/wish")
	Observable<BaseResponse<LiveHostWishResponseBean>> toHostWish(@Query("roomId") String roomId, @Query("userWishlistId") String userWishlistId, @Query("enableAutoWish") boolean enableAutoWish, @Query("wishlistContent") String wishlistContent);

	@GET("/room/topHotRoom")
	Observable<BaseBean<String>> topHotRoom();

	/**
	 * A multipart POST: sessionID goes in the URL and the file part carries its own headers as
	 * built by the caller; a null part is left out of the body.
	 */
	@Multipart
	@POST("/upload/upload-other-file")
	Observable<BaseResponse<String>> uploadOtherFile(@Query("sessionID") String sessionID, @Part MultipartBody.Part file);

	/**
	 * This follows the same multipart layout as uploadOtherFile but parses the reply into
	 * LiveUploadImg.
	 */
	@Multipart
	@POST("/upload/upload-room-cover")
	Observable<BaseResponse<LiveUploadImg>> uploadRoomCoverPic(@Query("sessionID") String sessionID, @Part MultipartBody.Part file);

	/**
	 * scType is an int and always sent; scList is a single String in the query string of a GET.
	 */
	@GET("BoomPlayer/library/syncUserScInfo")
	Observable<String> uploadUSC(@Query("scType") int scType, @Query("scList") String scList);

	/**
	 * userIdList is one String, so several ids have to be joined by the caller; the result is a
	 * list of RoomOnlineUserBean.UserBean.
	 */
	@GET("/user/user-info-list")
	Observable<BaseResponse<ArrayList<RoomOnlineUserBean.UserBean>>> userInfoList(@Query("userIdList") String userIdList);

	/**
	 * liveNo is an int here, while other methods take it as a long; offset, pageIndex and pageSize
	 * are always sent.
	 */
	@POST("/user/userTop100")
	Observable<BaseResponse<LiveTopBean>> userTop100(@Query("liveNo") int liveNo, @Query("offset") int offset, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("roomId") String roomId);

	/**
	 * This uses the same inviteUrl and userId keys as the other invite callbacks, on its own
	 * host-root path.
	 */
	@POST("/activity/fission/videoHost/invite/callback")
	Observable<BaseResponse<Object>> videoHostInvite(@Query("inviteUrl") String inviteUrl, @Query("userId") String userId);
}
