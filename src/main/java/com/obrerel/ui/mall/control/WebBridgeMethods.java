/*
 * Lists the names of the bridge methods a web page can call into the app, kept as one public
 * static array in an abstract class that holds nothing else.
 */
package com.obrerel.ui.mall.control;

public abstract class WebBridgeMethods {
    /**
     * Names cover navigation and system info, event logging, sharing, Mp-prefixed music playback
     * controls, ad events, game entry and exit, Live-prefixed live-room actions and payment SDK
     * calls. "LiveBackToRank" and "WebViewLoadFinish" each appear twice, so a search from the
     * start of the array finds the first position. The array is public and its elements can be
     * reassigned, so any code holding it sees changes made elsewhere.
     */
    public static final String[] bridgeMethodNames = new String[]{"UpdateNavigation", "CloseWebView", "GetVisitHistoryList", "GetSystemInfo", "GetLoginUserInfo", "AddEVLEvent", "UpdateUserLoginState", "GoToLogin", "GoToNativeItemShare", "GoToFeedback", "PerformRemoteAction", "GetUqCallbackDataList", "GetPassData", "SetPassData", "GoToNewWebView", "DownloadImage", "SaveBase64Image", "ShareToFacebook", "ShareToTwitter", "ShareToWhatsApp", "GoToNativeUrlShare", "NotifyUpdateSubInfo", "MpPlayMusic", "MpStartUpdatingMusicPlayState", "MpEndUpdatingMusicPlayState", "MpGetAndPlayMusic", "MpPlayMusics", "MpIsCurrentMusic", "MpInsertNextMusic", "MpInsertNextMusics", "MpPause", "MpResume", "MpPlayNextItem", "MpPlayPrevItem", "MpGetAndPlayCol", "GoToMixedShare", "UpdateFollowUser", "PaySubscribePlan", "QueryProducts", "MpDownloadCol", "GetAdInfo", "AdClick", "ClientAdClick", "AdStatusChange", "AdImpress", "UserEarnedReward", "AdClose", "AdTrackEvent", "NextAdSense", "GoToAppletsGame", "GetCocosInfo", "GoToH5Game", "EnterBoomGames", "ExitBoomGames", "ExitH5Game", "GetGameUserId", "AddShortcut", "LiveInAppPurchases", "LiveJumpToRecord", "LivePlayMoneyMusic", "LiveShowGiftListView", "CallUpJalrevoSDKPay", "CallUpJalrevoSDKReturn", "CallUpJalrevoSDKCheck", "WebRouteLevel", "LiveEVLEvent", "LiveGetEventInfo", "LiveBackToRank", "LiveJumpToUserProfile", "LiveJumpToLiveRoom", "LiveRefreshBalance", "LiveHostBroadcastEdit", "LiveUserToLiveList", "LiveSendMessage", "LiveShareRoom", "LiveFollowHost", "LiveToRecharge", "LiveToToast", "LiveToGrowthRule", "LiveBackToRank", "ShowRewardedVideoAd", "ShowInterstitialAd", "WebViewLoadFinish", "GameClickEmptyInterstitialAd", "GameClickEmptyRewardedVideoAd", "SetUserRankData", "ShowRankPanel", "WebViewLoadFinish", "WebViewLoadStart", "LiveH5ScrollEnable", "LiveH5GetExtraInfo", "LiveShowQuitLordeRioView", "RewardedAdPremiumPauseAndResume", "LiveUpdateDressInfo", "LiveHostQuizzes", "LiveToFeedback", "CallUpJalrevoSDKSub", "LiveOpenGameHall", "LiveToChat", "LiveToGame", "LiveToToastMessage", "LiveToVideoPreview", "LiveToRefreshCashierOrderNum", "LiveVideoFaceVerified", "LiveToAccountSetting", "LiveStartFaceIDDetect"};
}
