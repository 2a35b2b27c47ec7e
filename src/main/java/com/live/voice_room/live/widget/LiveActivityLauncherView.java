/*
 * Shows a small web page as an activity entry inside a live room and bridges commands between that
 * page and native screens. setData loads the page and stores the activity, room delegate and
 * fragment manager that later taps and commands rely on. Tapping the overlay records a click and
 * then opens a web screen or another room, chosen by the resource type, while the close icon
 * switches the entry between a tall and a short layout. Page commands arrive through onCallNative,
 * are posted to the UI thread, refresh url, and are parsed as WebBean and routed by command name
 * in dispatchCommand. Login and share commands act only when url passes the trusted check, and the
 * live permission request is held in disposables so that detaching the view clears it.
 */
package com.live.voice_room.live.widget;

import com.blankj.utilcode.util.SizeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import user.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import api.ApiService;

import api.ApiObserver;

import callback.ShareListener;

import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.base.BaseApplication;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.drarelia.common.entity.LiveH5EventParamsBean;
import com.drarelia.common.entity.share.ShareBean;
import com.drarelia.common.entity.share.UWNCWebViewShareBean;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.drarelia.common.web.activity.UWNCWebActivity;
import com.drarelia.common.web.view.BPWebView;
import com.drarelia.module.room.R;
import com.obrerel.net.ResultException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.live.voice_room.live.model.bean.LiveResourceDetailBean;
import com.live.voice_room.live.room.LantaRenActivity;
import com.live.voice_room.live.room.LantaRenDelegate;
import com.live.voice_room.live.widget.shape.ShapeConstraintLayout;

import com.obrerel.kit.function.DialogUtils2;
import dialog.RechargeDialog;

import h5.H5BeanParser;
import h5.H5Bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import liveroom.LiveRoomManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import room.RoomHelper;

import router.RouterProvider;

import io.reactivex.schedulers.Schedulers;


import share.ShareCallbacks;
import share.ShareDialog;

import analytics.LiveEventTracker;

import com.obrerel.ui.live.util.JsonUtils;
import com.drarelia.base.utils.ToastUtils;

public class LiveActivityLauncherView extends FrameLayout implements BPWebView.NativeListener {

    public ShapeConstraintLayout rootView;
    public BPWebView webView;
    public View clickView;
    /**
     * Starts false. toggleExpanded picks sizes from the value before flipping it, so the first tap
     * applies the short 50/70 dp layout and leaves this true while the view is short.
     */
    public boolean expanded;
    public ImageView closeImage;
    /**
     * Holds the permission request from jumpToLiveRoom. onDetachedFromWindow clears it, which
     * disposes the request while keeping the container usable if the view is attached again.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public LiveResourceDetailBean resourceDetail;
    /**
     * Shared map handed unchanged to every H5Bridge query call in dispatchCommand.
     */
    public final Map<String, Object> params = new HashMap<>();
    public Activity activity;
    public LantaRenDelegate lantaRenDelegate;
    public FragmentManager fragmentManager;
    public ShareDialog shareDialog;
    public ShareListener shareListener;
    /**
     * Overwritten by each showShareDialog call. The one share listener reads it when a result
     * arrives, so a reused dialog reports under the latest callback name.
     */
    private String shareCallbackWcmd;
    /**
     * Set from the bean's web link in setData, then refreshed from the web view before each page
     * command. The login and share trust checks test this value.
     */
    public String url;
    /**
     * Created lazily by dispatchCommand. handleGoToLogin and handleShare run only from there, so
     * it is already set when they use it.
     */
    public Gson gson;

    public LiveActivityLauncherView(Context context) {
        this(context, null);
    }

    public LiveActivityLauncherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveActivityLauncherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this frame, so initViews must run after it, because it looks
        // up the inflated children by id.
        LayoutInflater.from(context).inflate(R.layout.view_live_activity_launcher, this, true);
        initViews();
    }

    public final void initViews() {
        rootView = findViewById(R.id.root_view);
        webView = findViewById(R.id.bp_webView);
        clickView = findViewById(R.id.click_view);
        closeImage = findViewById(R.id.iv_close);
        clickView.setOnClickListener(this::onEntryClick);
        closeImage.setOnClickListener(this::toggleExpanded);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Zeroing the background alpha as well as setting a transparent colour lets the room show
        // through wherever the page draws nothing.
        webView.getBackground().setAlpha(0);
        webView.setOnNativeListener(this);
        webView.setClipToOutline(true);
        // The rounded outline is computed from the web view's current width and height each time
        // it is queried, so the 4 dp corners follow later size changes.
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, webView.getWidth(), webView.getHeight(), SizeUtils.dp2px(4));
            }
        };
        webView.setOutlineProvider(viewOutlineProvider);
    }

    /**
     * bean must not be null, because its link is read directly. The outline provider is applied
     * again here, just as initViews and toggleExpanded do.
     */
    public void setData(LiveResourceDetailBean bean, Activity activity, LantaRenDelegate delegate, FragmentManager fragmentManager) {
        this.resourceDetail = bean;
        this.url = bean.getWebviewLink();
        this.activity = activity;
        webView.loadUrl(this.url);
        this.lantaRenDelegate = delegate;
        this.fragmentManager = fragmentManager;

        webView.setClipToOutline(true);
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, webView.getWidth(), webView.getHeight(), SizeUtils.dp2px(4));
            }
        };
        webView.setOutlineProvider(viewOutlineProvider);
    }

    /**
     * The click is tracked only when the delegate and its room info exist, with the resource id
     * fixed at 100001 and the type fixed as "operate". Navigation runs whether or not tracking
     * happened: types "2" and "3" open the link in a web screen, "1" opens the resource's room,
     * and any other type does nothing.
     */
    private void onEntryClick(View view) {
        if (lantaRenDelegate != null && lantaRenDelegate.getRoomInfo() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("room_id", String.valueOf(lantaRenDelegate.getRoomInfo().getRoomId())); // 房间号
            map.put("room_number", String.valueOf(lantaRenDelegate.getRoomInfo().getRoomNumber())); //房间靓号
            map.put("resource_id", String.valueOf(100001)); // 点位id
            map.put("resource_type", "operate"); // 点位类型
            LiveEventTracker.getInstance().trackBuoyClick(map);
        }

        if (ObjectUtils.isNotEmpty(resourceDetail)) {
            String resourceType = resourceDetail.getResourceType();
            String link = resourceDetail.getLink();
            switch (resourceType) {
                case "2":
                case "3": {

                    Intent intent = new Intent(getContext(), UWNCWebActivity.class);
                    intent.putExtra("uwnc_web_key_url", link);
                    // The host flag is added only when a delegate exists, so without one the web
                    // screen gets no such extra.
                    if (lantaRenDelegate != null) {
                        intent.putExtra("key_live_is_host", lantaRenDelegate.isHost());
                    }
                    com.blankj.utilcode.util.ActivityUtils.startActivity(intent);

                    break;
                }

                case "1": {
                    int roomId = resourceDetail.getRoomId();
                    ArrayList<String> roomIds = new ArrayList<>();
                    roomIds.add(String.valueOf(roomId));

                    EnterLiveRoomOtherParams enterLiveRoomOtherParams = new EnterLiveRoomOtherParams();
                    enterLiveRoomOtherParams.setVisitSource("H5");
                    // Starts from the current top activity rather than the stored activity, with a
                    // single-room list and the visit source marked as H5.
                    LantaRenActivity.startAnotherRoom(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), roomIds, false, -1, false, 0, 0, true, enterLiveRoomOtherParams);

                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Width is always 76 dp. From a false flag, the web view becomes 50 dp and the root 70 dp with
     * an 84 dp top margin. From a true flag, they become 134 dp and 154 dp with no top margin. In
     * both cases 70 + 84 and 154 + 0 give 154 dp, so the root's bottom edge stays in place. The
     * right margin is 6 dp either way.
     */
    private void toggleExpanded(View view) {
        FrameLayout.LayoutParams rootLp = (LayoutParams) rootView.getLayoutParams();
        ConstraintLayout.LayoutParams webViewLp = (ConstraintLayout.LayoutParams) webView.getLayoutParams();

        rootLp.width = SizeUtils.dp2px((float) 76);

        if (expanded) {
            webViewLp.height = SizeUtils.dp2px((float) 134);
            rootLp.height = SizeUtils.dp2px((float) 154);
            rootLp.setMargins(0, SizeUtils.dp2px((float) 0), SizeUtils.dp2px((float) 6), 0);
            closeImage.setImageResource(R.drawable.icon_live_activity_close);
        } else {
            webViewLp.height = SizeUtils.dp2px((float) 50);
            rootLp.height = SizeUtils.dp2px((float) 70);
            rootLp.setMargins(0, SizeUtils.dp2px((float) 84), SizeUtils.dp2px((float) 6), 0);
            closeImage.setImageResource(R.drawable.icon_live_open);
        }

        // The page is told about the size change with empty parameters, before the new layout
        // params are applied.
        H5Bridge.sendCommand(webView, new Gson(), "LiveActivityEntryChange", "", null);

        // The params objects are changed in place, and setting them back makes the views lay out
        // again with the new sizes.
        webView.setLayoutParams(webViewLp);
        rootView.setLayoutParams(rootLp);
        // Flipped only after both branches have read the old value.
        expanded = !expanded;

        webView.setClipToOutline(true);
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, webView.getWidth(), webView.getHeight(), SizeUtils.dp2px(4));
            }
        };
        webView.setOutlineProvider(viewOutlineProvider);
    }

    @Override
    public void onCallNative(String source) {
        postNativeCall(source);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Nothing is queued when there is no web view. Otherwise the command runs later on the UI
     * thread through the view's message queue.
     */
    public final void postNativeCall(final String source) {
        if (webView == null) {
            return;
        }
        webView.post(() -> {
            handleNativeCall(source);
        });
    }

    /**
     * Refreshes url from the web view's current address, falling back to its original address when
     * that is empty, so the trust checks see the page that sent the command.
     */
    private void handleNativeCall(final String source) {

        if (webView != null){
            url = webView.getUrl();
        }

        if (TextUtils.isEmpty(url)) {
            if (webView != null) {
                url = webView.getOriginalUrl();
            }
        }
        dispatchCommand(source, true);
    }

    /**
     * Empty input is ignored. The JSON is parsed into a WebBean and routed by its command name.
     * Any exception from parsing or from a handler, including malformed JSON, is caught and
     * printed, so one bad command cannot break the page bridge.
     */
    public final void dispatchCommand(String command, final boolean isFromNative) {
        if (TextUtils.isEmpty(command)) {
            return;
        }
        try {
            if (gson == null) {
                gson = new Gson();
            }
            WebBean webBean = gson.fromJson(command, new TypeToken<WebBean>() {
            }.getType());
            if (webBean != null) {
                switch (webBean.getNcmd()) {
                    case "GetLoginUserInfo" -> // 获取登录信息
                            H5Bridge.getLoginUserInfo(webView, gson, params, url, webBean, isFromNative);
                    case "GetSystemInfo" -> // 获取系统信息
                            H5Bridge.getSystemInfo(webView, gson, params, url, webBean, isFromNative);
                    case "LiveJumpToUserProfile" -> {
                        // The profile and room jumps are ignored while LiveRoomManager reports
                        // being in a live.
                        if (LiveRoomManager.getInstance().isInLive()){
                            return;
                        }
                        jumpToUserProfile(webBean);
                    }
                    case "LiveJumpToLiveRoom" -> {
                        if (LiveRoomManager.getInstance().isInLive()){
                            return;
                        }
                        jumpToLiveRoom(webBean);
                    }
                    case "LiveShareRoom" -> {
                        if (lantaRenDelegate != null) {
                            lantaRenDelegate.shareRoom();
                        }
                    }
                    case "LiveFollowHost" -> {
                        if (lantaRenDelegate != null) {
                            lantaRenDelegate.followHost();
                        }
                    }
                    // Without a delegate, the gift box request goes out as an event bus
                    // notification instead.
                    case "LiveShowGiftListView" -> {
                        if (lantaRenDelegate != null) {
                            lantaRenDelegate.showGiftBox("");
                        } else {
                            LiveEventBus.get("notification.live.show.gift.box").post("");
                        }
                    }
                    // Posts an event that asks for the soft input, so that a message can be typed.
                    case "LiveSendMessage" -> LiveEventBus.get("notification.live.show.input.soft").post("");
                    case "GoToLogin" -> handleGoToLogin(webBean);
                    // Unlike the other query calls, this passes the view's fields explicitly
                    // together with an extra true flag.
                    case "LiveGetEventInfo" -> {
                        // 获取打点信息
                        H5Bridge.getEventInfo(this.webView, true, this.gson, this.params, this.url, webBean, isFromNative);
                    }
                    case "LiveToRecharge" -> jumpToRecharge();
                    case "GoToMixedShare" -> handleShare(webBean);
                    // Both the load start and load finish commands make the web view visible.
                    case "WebViewLoadFinish" ->
                    {
                        if (webView == null) return;
                        webView.setVisibility(View.VISIBLE);
                    }
                    case "LiveEVLEvent" -> {
                        // The nparams object is serialized back to text and parsed into
                        // LiveH5EventParamsBean before it is reported.
                        if (webBean.getNparams() != null) {
                            LiveH5EventParamsBean liveH5EventParamsBean = JsonUtils.fromJson(webBean.getNparams().toString(),
                                    LiveH5EventParamsBean.class);
                            H5Bridge.reportEvent(liveH5EventParamsBean);
                        }
                    }
                    case "WebViewLoadStart" -> {
                        if (webView != null) {
                            webView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Unknown command names are ignored.
                    default -> {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login runs only when the bean yields a login bean and the current url is trusted. Otherwise
     * the command is dropped without a reply.
     */
    public final void handleGoToLogin(WebBean webBean) {
        if (webBean == null) {
            return;
        }
        if (H5BeanParser.parseLoginBean(webBean, gson) != null) {
            if (H5BeanParser.isTrustedUrl(url)) {
                H5Bridge.goToLogin(this.activity, this.webView, this.gson, webBean);
            }
        }
    }

    /**
     * When logged in, this reads lantaRenDelegate directly, so the delegate must have been set
     * through setData. A logged-out user is routed to the login screen instead.
     */
    public final void jumpToRecharge() {
        if (UserManager.getInstance().isLogin()) {
            RechargeDialog.showRecharge(lantaRenDelegate.getRechargeParams(), fragmentManager);
        } else {
            RouterProvider.getInstance().build("/login/main").navigation();
        }
    }

    /**
     * webBean must not be null, because its callback name is read first. The dialog opens only
     * when a share bean is parsed and url is trusted.
     */
    public final void handleShare(WebBean webBean) {
        String callbackWcmd = webBean.getCallbackWcmd();
        // 分享
        final UWNCWebViewShareBean shareBean = H5BeanParser.parseShareBean(webBean, gson);
        if (shareBean != null && H5BeanParser.isTrustedUrl(url)) {
            showShareDialog(shareBean, callbackWcmd);
        }
    }


    /**
     * The dialog is built once and reused, and only when the activity is a LantaRenActivity.
     * Otherwise nothing is shown unless an earlier dialog exists.
     */
    public final void showShareDialog(UWNCWebViewShareBean shareBean, String callbackWcmd) {
        RoomHelper roomHelper = null;
        LantaRenActivity roomActivity = null;
        if (activity instanceof LantaRenActivity) {
            roomActivity = (LantaRenActivity) activity;
            roomHelper = roomActivity.getRoomHelper();
        }
        // Stored before the dialog check, so a dialog already built still reports its results
        // under this callback name.
        shareCallbackWcmd = callbackWcmd;
        if (shareDialog == null && roomHelper != null) {
            shareDialog = new ShareDialog(roomActivity, R.style.Share_Dialog_Fullscreen);
            DialogUtils2.setBarColor(shareDialog, roomActivity, R.color.black);
            DialogUtils2.applyFullScreen(shareDialog);

            // The listener is created once and reads the callbackWcmd of the latest share, so
            // each result is reported under the current name.
            if (shareListener == null) {
                shareListener = new ShareListener() {
                    @Override
                    public void onShareError(ShareBean bean) {
                        H5Bridge.callbackShareResult(webView, gson, shareCallbackWcmd, -1, "ERROR");
                    }

                    @Override
                    public void onShareSuccess(ShareBean bean) {
                        H5Bridge.callbackShareResult(webView, gson, shareCallbackWcmd, 0, "SUCCEED");
                    }

                    @Override
                    public void onShareCancel(ShareBean bean) {
                        H5Bridge.callbackShareResult(webView, gson, shareCallbackWcmd, -1, "CANCEL");
                    }

                    @Override
                    public void onShareUninstalled(ShareBean bean) {
                        H5Bridge.callbackShareResult(webView, gson, shareCallbackWcmd, -1, "UNINSTALL");
                    }
                };
            }

            // The room helper's share callback is set only while the dialog is being built, so
            // later calls reuse the first callback object.
            roomHelper.setShareCallback(ShareCallbacks.create(shareDialog, "", "", shareListener));
            shareDialog.setRoomHelper(roomHelper);
            if (shareDialog.getWindow() != null) {
                shareDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
            }
        }
        if (shareDialog != null) {
            // Each call sets the new share content on the existing dialog and shows it again.
            shareDialog.setShareBean(shareBean).show();
        }
    }

    /**
     * Reads boomId from nparams and opens the profile route with it as user_id. Missing params or
     * a missing key lead to no navigation.
     */
    public final void jumpToUserProfile(WebBean webBean) {
        JsonObject nParams = webBean.getNparams();
        if (nParams == null) {
            return;
        }
        // A primitive gives its plain text, so a numeric id 123 and a JSON string "123" both
        // become 123 without quotes.
        JsonElement boomId = nParams.get("boomId");
        if (boomId != null) {
            RouterProvider.getInstance().build("/me/personal_info").withString("user_id", boomId.isJsonPrimitive() ? boomId.getAsString() : boomId.toString()).navigation();
        }
    }

    /**
     * The room id comes from nparams.roomId. An absent or empty id, or the id of the room already
     * open in LiveRoomManager, ends the call. Otherwise the server is asked whether entering a
     * live is allowed before the room is opened.
     */
    public final void jumpToLiveRoom(WebBean webBean) {
        JsonObject nParams = webBean.getNparams();
        JsonElement roomIdJson = null;
        if (nParams != null) {
            roomIdJson = nParams.get("roomId");
        }
        String roomId = "";
        if (roomIdJson != null) {
            roomId = roomIdJson.isJsonPrimitive() ? roomIdJson.getAsString() : roomIdJson.toString();
        }
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        if (TextUtils.equals(LiveRoomManager.getInstance().getRoomId(), roomId)) {
            return;
        }

        // roomId is reassigned above, so this unchanging copy is what the observer below captures.
        String finalRoomId = roomId;
        ApiService.getInstance().judgeLivePermission()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onDone(BaseResponse<Boolean> response) {
                        // A null response or null data does nothing. True opens the room from the
                        // stored activity, and false shows the limitation toast.
                        if (response == null) {
                            return;
                        }
                        if (response.getData() == null) {
                            return;
                        }
                        if (response.getData().booleanValue()) {
                            ArrayList<String> objects = new ArrayList<>(1);
                            objects.add(finalRoomId);

                            EnterLiveRoomOtherParams enterLiveRoomOtherParams = new EnterLiveRoomOtherParams();
                            enterLiveRoomOtherParams.setVisitSource("H5");
                            LantaRenActivity.startAnotherRoom(activity, objects, false, -1, false, 0, 0, true, enterLiveRoomOtherParams);
                        } else {
                            ToastUtils.show(R.string.Live_room_limitation);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // The subscription is tracked so that detaching the view disposes it.
                        if (disposables != null) {
                            disposables.add(disposable);
                        }
                    }

                    // Request failures are ignored, so the user sees no feedback and no room
                    // opens.
                    @Override
                    public void onException(ResultException exception) {

                    }
                });
    }

}
