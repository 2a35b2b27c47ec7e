/*
 * Shows a full-screen popup for a stored Message: its JSON payload is parsed into NoticeData, and
 * its cmd string picks the layout, the button text, the analytics events and where the OK button
 * leads. Call show(...) first; it parses the payload, builds the views, sends one impression
 * event, wires the listeners and then opens the window. initViewLayout sets the three flags
 * isSubExpire, is3DayExpire and isSubCoin, and the OK-button routing and goTo_Sub read them later.
 * The OK button, the cancel button and a back/outside cancel each dismiss the dialog and report
 * result 0 to the callback.
 */
package com.obrerel.kit.widget.BlurCommonDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.ui.web.WebViewCommonActivity;
import com.obrerel.ui.web.ActionNavigator;
import com.obrerel.ui.web.action.Action;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import analytics.LiveEventTracker;
import skin.SkinHelper;
import app.analytics2.EvlTracker;

import java.io.Serializable;
import java.util.Map;

public class NotificationsDialog extends Dialog {
    /**
     * Payload parsed by initData. It stays null if the JSON cannot be mapped, and show then
     * aborts, so every later NoticeData accessor call can rely on it being non-null.
     */
    private NoticeData msgData;
    private Context mContext;
    private Button bt_ok;
    private Message msg;
    private JsonObject msgJsObject;
    /**
     * Set only in initViewLayout from msg.getCmd(). They are read after that by the OK-button
     * handler and goTo_Sub, so they are valid only once the layout is built.
     */
    boolean isSubExpire = false;
    boolean isSubCoin = false;
    boolean is3DayExpire = false;
    private SourceEvtData mSourceEvtData;
    /**
     * Callback passed to show. Every close path calls onResult(0, null) on it, so it must be
     * assigned before any listener can fire.
     */
    private DialogUtils.ResultCallback mListener;

    /**
     * Sets the message that show reads. A dialog made only with the theme constructor has msg
     * unset and is not ready for show.
     */
    public NotificationsDialog(@NonNull Context context, Message msg) {
        this(context, R.style.Dialog_Fullscreen);
        this.msg = msg;
    }

    public NotificationsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        mSourceEvtData = new SourceEvtData("PopUp", "PopUp");
    }

    public Message getMsg() {
        return msg;
    }

    /**
     * Returns this when the dialog was set up, or null when the payload is missing or does not
     * parse. In both null cases dismiss is called before anything is built.
     */
    public NotificationsDialog show(MainActivity mainActivity, DialogUtils.ResultCallback callback) {
        msgJsObject = msg.getData();
        if (msgJsObject == null) {
            dismiss();
            return null;
        }
        initData();
        if (msgData == null) {
            dismiss();
            return null;
        }
        // The callback is stored before initListener, and initViewLayout runs before it because
        // initListener needs bt_ok and the flags that the layout step assigns.
        mListener = callback;
        initViewLayout();
        initTrackPointShow();
        initListener(mainActivity);
        Window window = getWindow();
        if (window != null)
            window.setWindowAnimations(R.style.AnimNoExitBottom);

        // The window opens only when ImageLoader still considers the context usable. Any exception
        // from show() is caught, and the method returns this whether or not the window actually
        // appeared.
        try {
            if (!ImageLoader.isContextInvalid(mContext))
                show();
        } catch (Exception e) {

        }
        return this;
    }

    /**
     * Dispatches one ACT-category event with the message cmd and id attached. The trigger comes
     * from the event id: "POPUPSUB_IMPRESS" contains IMPRESS and gives trigger IMPRESS, while
     * "POPUPSUBCTA_CLICK" does not and gives CLICK.
     */
    private void addTrackPointArrayData(String evtID, String tosClass, String tosData, String sourceKey, String sourcePosition) {
        StringBuilder builder = new StringBuilder();
        builder.append("[(").append(evtID).append(", ").append(tosClass).append(", ").append(tosData).append(", ").append(sourceKey).append(")]");
        EvtData evtData = new EvtData();
        evtData.setCmd(sourcePosition);//设置msg的cmd命令类型
        evtData.setMsgID(sourceKey);
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtID);
        evlEvent.setEvtCat("ACT");
        if (evtID.contains("IMPRESS")) {
            evlEvent.setEvtTrigger("IMPRESS");
        } else {
            evlEvent.setEvtTrigger("CLICK");
        }
        evlEvent.setEvtData(evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    /**
     * Gson maps the payload's fields onto NoticeData by name. If parsing throws, msgData keeps its
     * previous value, null on a fresh dialog, which makes show abort.
     */
    private void initData() {
        try {
            Gson gson = new Gson();
            msgData = gson.fromJson(msgJsObject, new TypeToken<NoticeData>() {
            }.getType());
        } catch (Exception e) {
        }
    }

    private void initListener(MainActivity mainActivity) {
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any routing, the main activity is switched to its play page and the play
                // module source is recorded as the popup, so this happens for every OK click.
                mainActivity.setDrareliaPlayPage();
                SourceSetSingleton.getInstance().setPlayModule("ResourcePosition_Popup");
                NotificationsDialog.this.dismiss();
                // The order of checks decides the target. The explicit guide and update cmds are
                // checked first, then the subscription flags, then the activity cmd, and the
                // deeplink is the fallback. For example, CMD_SUB_3DAY_EXPIRE sets is3DayExpire and
                // goes to goTo_Sub. A cmd that matches nothing and has no deeplink only dismisses.
                if ("CMD_SUB_GUIDE".equals(msg.getCmd())) {
                    goTo_SubGuide();
                } else if ("CMD_UPDATE_APP".equals(msg.getCmd())) {
                    goTo_UpdateApp();
                } else if (isSubExpire || is3DayExpire || isSubCoin) {
                    goTo_Sub();
                } else if ("CMD_ACTIVITY".equals(msg.getCmd())) {
                    goTo_Activity();
                } else if (NoticeData.getDeeplinkData(msgData) != null) {
                    goTo_DeepLinkData();
                }
                // The result is 0 whichever branch ran, so the caller cannot tell from it whether
                // navigation happened.
                mListener.onResult(0, null);
            }
        });
        // Covers back-press or touch-outside cancellation, reporting the same result as the
        // buttons.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface p1) {
                NotificationsDialog.this.dismiss();
                mListener.onResult(0, null);
            }
        });

        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationsDialog.this.dismiss();
                mListener.onResult(0, null);
            }
        });
    }

    /**
     * Sends the impression event for the popup kind. CMD_SUB_2DAY_EXPIRE, CMD_SUB_3HOUR_EXPIRE and
     * CMD_SUB_HOLD have no branch here, so they log only if the payload carries a deeplink, and
     * then they log as PRO.
     */
    private void initTrackPointShow() {
        if ("CMD_SUB_GUIDE".equals(msg.getCmd())) {
            addTrackPointArrayData("POPUPSUB_IMPRESS", null, "SUB_GUI", Long.toString(msg.getMsgID()), msg.getCmd());
        } else if ("CMD_UPDATE_APP".equals(msg.getCmd())) {
            addTrackPointArrayData("POPUPUPDATE_IMPRESS", null, "UPDATE", Long.toString(msg.getMsgID()), msg.getCmd());
        } else if ("CMD_SUB_EXPIRE".equals(msg.getCmd())) {
            addTrackPointArrayData("POPUPSUBAEX_IMPRESS", null, "SUB_EX", Long.toString(msg.getMsgID()), msg.getCmd());
        } else if ("CMD_SUB_3DAY_EXPIRE".equals(msg.getCmd())) {
            addTrackPointArrayData("POPUPSUBBEX_IMPRESS", null, "SUB_3DAY_EX", Long.toString(msg.getMsgID()), msg.getCmd());
        } else if ("CMD_SUB_OWN_COIN".equals(msg.getCmd())) {
            addTrackPointArrayData("POPUPSUBBCI_IMPRESS", null, "OWN_COIN", Long.toString(msg.getMsgID()), msg.getCmd());
        } else if ("CMD_ACTIVITY".equals(msg.getCmd())) {
            addTrackPointArrayData("POPUP_IMPRESS", null, "ACT", Long.toString(msg.getMsgID()), msg.getCmd());
        } else if (NoticeData.getDeeplinkData(msgData) != null) {
            addTrackPointArrayData("POPUP_IMPRESS", null, "PRO", Long.toString(msg.getMsgID()), msg.getCmd());
        }
    }

    /**
     * Chooses one of three layouts by cmd, applies skin colors, sets the button text and, for the
     * shared notification layout, picks between the subscription view and the picture view. The
     * title and content text are written last.
     */
    private void initViewLayout() {
        DialogUtils.applyDialogWindowFlags(this, (Activity) mContext, com.evvemex.csg.lv5.sdk.R.color.black);
        // Four different cmds all count as a plain subscription expiry. They share the renew
        // button and the sub_title_exp header.
        isSubExpire = "CMD_SUB_EXPIRE".equals(msg.getCmd())
                || "CMD_SUB_2DAY_EXPIRE".equals(msg.getCmd())
                || "CMD_SUB_3HOUR_EXPIRE".equals(msg.getCmd())
                || "CMD_SUB_HOLD".equals(msg.getCmd());
        isSubCoin = "CMD_SUB_OWN_COIN".equals(msg.getCmd());
        is3DayExpire = "CMD_SUB_3DAY_EXPIRE".equals(msg.getCmd());
        // picType HALF or FULL decides title color and image placement. Any other value, including
        // null, follows the HALF image path but keeps textColor4 for the title.
        boolean isTopImage = "HALF".equals(NoticeData.getPicType(msgData));
        boolean isFullImage = "FULL".equals(NoticeData.getPicType(msgData));
        // true when the shared notification layout is used (subscription, activity and default messages)
        boolean hasNoticeLayout = false;
        TextView titleTextV = null;
        TextView content = null;
        // The guide layout fills its own views from string resources. titleTextV and content are
        // assigned here so the generic lookups below are skipped, but the final setText calls
        // still replace their text with the message's title and content.
        if ("CMD_SUB_GUIDE".equals(msg.getCmd())) {
            setContentView(R.layout.dialog_subscribe_info);
            TextView titleTv = (TextView) findViewById(R.id.tv_show);
            titleTv.setText(titleTv.getResources().getString(R.string.subs_first_info));
            titleTextV = (TextView) findViewById(R.id.tv_title);
            titleTextV.setText(titleTv.getResources().getString(R.string.subs_first_info1));
            content = (TextView) findViewById(R.id.tv_content);
            content.setText(titleTv.getResources().getString(R.string.subs_first_info2));
            TextView subs_tips3 = (TextView) findViewById(R.id.subs_tips3);
            subs_tips3.setText(titleTv.getResources().getString(R.string.subs_first_info3));
        } else if ("CMD_UPDATE_APP".equals(msg.getCmd())) {
            setContentView(R.layout.dialog_update_info_layout2);
            ImageView bgGraphics = findViewById(R.id.premium_img);
            // Tints the premium image with the skin color. The layout must give this ImageView a
            // drawable, or getDrawable() returns null.
            bgGraphics.getDrawable().setColorFilter(SkinAttribute.imgColor2, android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else if (isSubExpire || is3DayExpire || isSubCoin) {//订阅界面
            hasNoticeLayout = true;
            setContentView(R.layout.dialog_notifications_layout);
        } else if ("CMD_ACTIVITY".equals(msg.getCmd())) {
            hasNoticeLayout = true;
            setContentView(R.layout.dialog_notifications_layout);
        } else {
            hasNoticeLayout = true;
            setContentView(R.layout.dialog_notifications_layout);
        }
        // dialog_layout must exist in all three layouts, because its background is tinted
        // unconditionally below.
        View linearLayout = findViewById(R.id.dialog_layout);
        SkinHelper.getInstance().applySkin(linearLayout);
        if (content == null)
            content = (TextView) findViewById(R.id.tv_content);
        // Text color follows the skin: white under the "Dark" skin, dark grey otherwise.
        int fontColor;
        String skinName = SkinFactory.getInstance().getSkinName();
        if ("Dark".equals(skinName)) {
            fontColor = Color.parseColor("#ffffff");
        } else {
            fontColor = Color.parseColor("#333333");
        }
        if (titleTextV == null)
            titleTextV = (TextView) findViewById(R.id.tv_title);
        // A HALF picture puts the title over the image, so it gets the skin-based fontColor. Every
        // other case uses SkinAttribute.textColor4.
        if (titleTextV != null)
            titleTextV.setTextColor(isTopImage ? fontColor : SkinAttribute.textColor4);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        SkinFactory.getInstance().updateGradientColor(bt_ok);
        if ("Dark".equals(skinName))
            linearLayout.getBackground().setColorFilter(ContextCompat.getColor(MusicApplication.getInstance(), R.color.color_333333), android.graphics.PorterDuff.Mode.SRC_ATOP);
        else
            linearLayout.getBackground().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);

        // Default button text for the expiry and coin popups. A non-empty buttonText from the
        // payload, checked next, always overrides it, including for the guide layout.
        if (!"CMD_SUB_GUIDE".equals(msg.getCmd())) {
            if (isSubExpire || is3DayExpire)
                bt_ok.setText(R.string.renew);//续费
            else if (isSubCoin)
                bt_ok.setText(R.string.recharge);
        }
        if (!TextUtils.isEmpty(NoticeData.getButtonText(msgData))) {
            bt_ok.setText(NoticeData.getButtonText(msgData));
        }
        if (hasNoticeLayout) {
            FrameLayout framLayout = (FrameLayout) findViewById(R.id.notice_dialog_layout);
            RelativeLayout subsLayout = (RelativeLayout) findViewById(R.id.subs_layout);
            ImageView mTitleView = (ImageView) findViewById(R.id.title_img_subs);
            ImageView mTitleView2 = (ImageView) findViewById(R.id.title_img_subs2);
            mTitleView.getDrawable().setColorFilter(SkinAttribute.imgColor2, android.graphics.PorterDuff.Mode.DST_ATOP);
            ImageView mImageView = (ImageView) findViewById(R.id.title_img);
            ImageView mFullImgView = (ImageView) findViewById(R.id.full_img);
            // Subscription variant: the picture and standard text views are hidden, the frame is
            // fixed at 520dp, and content is re-pointed to tv_content1 so the closing setText
            // writes the message body there.
            if (isSubExpire || is3DayExpire || isSubCoin) {
                mFullImgView.setVisibility(View.GONE);
                mImageView.setVisibility(View.GONE);
                subsLayout.setVisibility(View.VISIBLE);
                titleTextV.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                framLayout.getLayoutParams().height = CommonUtils.dpToPx(520.0F);
                content = (TextView) findViewById(R.id.tv_content1);
                content.setVisibility(View.VISIBLE);
                content.setGravity(Gravity.START);
                content.setTextColor(fontColor);
                findViewById(R.id.sub_title_success).setVisibility(View.GONE);
                // A plain expiry shows the expiry header. The 3-day and coin cases show the note
                // header and load two note drawables into the title image views with 9 as the
                // corner argument, the first one tinted.
                if (isSubExpire) {
                    findViewById(R.id.sub_title_exp).setVisibility(View.VISIBLE);
                } else if (is3DayExpire || isSubCoin) {
                    findViewById(R.id.sub_title_note).setVisibility(View.VISIBLE);
                    Drawable mBgDrawable = mContext.getResources().getDrawable(R.drawable.subs_note_01);
                    mBgDrawable.setColorFilter(new PorterDuffColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.DST_ATOP));
                    ImageLoader.loadRoundedCornerImage(mContext, mTitleView, null, 9, mBgDrawable);
                    Drawable mBgDrawable2 = mContext.getResources().getDrawable(R.drawable.subs_note_02);
                    ImageLoader.loadRoundedCornerImage(mContext, mTitleView2, null, 9, mBgDrawable2);
                }
            } else {
                // Picture variant: the subscription block is hidden. The first load passes a null
                // URL and no placeholder before the real image is chosen.
                subsLayout.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundedCornerImage(mContext, mImageView, null, 9, null);
                // The placeholder is a layer drawable picked by picType. Its bottom layer is
                // tinted with the skin color, and a null result just means no tint and a null
                // placeholder.
                int defaultImg = isFullImage ? R.drawable.notification_def_full_img : R.drawable.notification_def_half_img;
                LayerDrawable defProLayerDrawable = (LayerDrawable) ResourcesCompat.getDrawable(mContext.getResources(), defaultImg, null);
                if (defProLayerDrawable != null) {
                    defProLayerDrawable.getDrawable(0).setColorFilter(SkinAttribute.imgColor10, android.graphics.PorterDuff.Mode.SRC_ATOP);
                }
                // A non-empty popPic is treated as a path relative to the API host and is written
                // back into msgData. For example, "img/a.jpg" becomes the host string followed by
                // "img/a.jpg". A second pass over the same msgData would prefix it twice.
                if (!TextUtils.isEmpty(NoticeData.getPopPic(msgData))) {
                    String picUrl = ItemCache.getInstance().getApiHost() + NoticeData.getPopPic(msgData);
                    NoticeData.setPopPic(msgData, picUrl);
                }
                if (isTopImage) {
                    mImageView.setVisibility(View.VISIBLE);
                    mFullImgView.setVisibility(View.GONE);
                    ImageLoader.loadRoundedCornerImage(mContext, mImageView, NoticeData.getPopPic(msgData), 9, defProLayerDrawable);
                } else if (isFullImage) {//fullimage是不是在上面显示 and 全屏幕背景
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(titleTextV.getLayoutParams());
                    layoutParams.setMargins(CommonUtils.dpToPx(40.0F), CommonUtils.dpToPx(36.0F), CommonUtils.dpToPx(40.0F), 0);
                    titleTextV.setLayoutParams(layoutParams);
                    linearLayout.getBackground().setAlpha(0);
                    mFullImgView.setVisibility(View.VISIBLE);
                    mImageView.setVisibility(View.GONE);
                    ImageLoader.loadRoundedCornerImage(mContext, mFullImgView, NoticeData.getPopPic(msgData), 9, defProLayerDrawable);
                } else {
                    mImageView.setVisibility(View.VISIBLE);
                    mFullImgView.setVisibility(View.GONE);
                    ImageLoader.loadRoundedCornerImage(mContext, mImageView, NoticeData.getPopPic(msgData), 9, defProLayerDrawable);
                }
            }
        }
        // Runs for every layout, so message text wins over any text set earlier. The null checks
        // cover layouts without these views.
        if (titleTextV != null)
            titleTextV.setText(msg.getTitle());
        if (content != null)
            content.setText(msg.getContent());
    }

    /**
     * Logs the guide CTA click, then opens the subscribe page with 0 as its second argument.
     */
    private void goTo_SubGuide() {
        addTrackPointArrayData("POPUPSUBCTA_CLICK", null, "SUB_GUI", Long.toString(msg.getMsgID()), msg.getCmd());
        SubscribePageUtil.goToSubscribe(mContext, 0);
    }

    /**
     * Logs the update click and opens the store page for this app's own package name.
     */
    private void goTo_UpdateApp() {
        addTrackPointArrayData("POPUPUPDATECTA_CLICK", null, "UPDATE", Long.toString(msg.getMsgID()), msg.getCmd());
        DeviceUtil.openGooglePlayWeb(mContext.getPackageName());
    }

    /**
     * Picks the click event id from whichever flag is set. Every branch, and the case with no flag
     * set, ends by opening the subscribe page with 0.
     */
    private void goTo_Sub() {
        Action action = new Action("");
        if (isSubExpire) {
            addTrackPointArrayData("POPUPSUBAEX_CLICK", null, "ACT", Long.toString(msg.getMsgID()), msg.getCmd());
            action.setName("com.dalmedor.boomplayer.home.PremiumActivity");
        } else if (is3DayExpire) {
            addTrackPointArrayData("POPUPSUBBEX_CLICK", null, "ACT", Long.toString(msg.getMsgID()), msg.getCmd());
            action.setName("com.dalmedor.boomplayer.home.PremiumActivity");
        } else if (isSubCoin) {
            addTrackPointArrayData("POPUPSUBBCI_CLICK", null, "ACT", Long.toString(msg.getMsgID()), msg.getCmd());
            action.setName("com.obrerel.ui.recharge.RechargeActivity");
        }
        SubscribePageUtil.goToSubscribe(mContext, 0);
    }


    /**
     * Logs the CTA click, then routes by linkType. "url" with a non-empty url opens either the
     * WebManager view or the common web activity, as WebManager.isWvtEnabled decides. "package"
     * with a non-empty androidPackage dispatches the message's action data if a deeplink exists,
     * else opens that package's store page. Any other linkType only logs.
     */
    private void goTo_Activity() {
        addTrackPointArrayData("POPUPCTA_CLICK", null, "ACT", Long.toString(msg.getMsgID()), msg.getCmd());
        if (!TextUtils.isEmpty(NoticeData.getLinkType(msgData)) && !TextUtils.isEmpty(NoticeData.getUrl(msgData)) && "url".equals(NoticeData.getLinkType(msgData))) {
            if (WebManager.isWvtEnabled(NoticeData.getUrl(msgData))) {
                WebManager.openUwncWebUrl(mContext, NoticeData.getUrl(msgData), null);
            } else {
                // The common web activity gets an empty title and the payload url through its
                // extras.
                Intent intent = new Intent(mContext, WebViewCommonActivity.class);
                intent.putExtra("title_key", "");
                intent.putExtra("url_key", NoticeData.getUrl(msgData));
                mContext.startActivity(intent);
            }
        } else if (!TextUtils.isEmpty(NoticeData.getLinkType(msgData)) && !TextUtils.isEmpty(NoticeData.getAndroidPackage(msgData)) && "package".equals(NoticeData.getLinkType(msgData))) {
            if (NoticeData.getDeeplinkData(msgData) != null) {
                if (msg == null) return;
                ActionNavigator.dispatchAction((Activity) mContext, msg.getActionData(), new SourceEvtData("Other", "Other"));
            } else {
                DeviceUtil.openGooglePlayWeb(NoticeData.getAndroidPackage(msgData));
            }
        }
    }

    private void goTo_AppComment() {
        addTrackPointArrayData("POPUPCTA_CLICK", null, "RATE", Long.toString(msg.getMsgID()), msg.getCmd());
        DeviceUtil.openGooglePlayWeb(MusicApplication.getInstance().getPackageName());
    }

    /**
     * Needs a non-empty actionKey and non-null actionArgs; otherwise it returns after logging.
     * This holds even for keys such as AK_GoToPointsHome that never read the args. Keys outside
     * the four handled here do nothing.
     */
    private void goTo_DeepLinkData() {
        if (mContext == null) return;
        addTrackPointArrayData("POPUPCTA_CLICK", null, "PRO", Long.toString(msg.getMsgID()), msg.getCmd());
        String actionKey = DeeplinkData.getActionKey(NoticeData.getDeeplinkData(msgData));
        if (TextUtils.isEmpty(actionKey)) return;
        ActionArgs actionArgs = DeeplinkData.getActionArgs(NoticeData.getDeeplinkData(msgData));
        JsonArray dataStr = DeeplinkData.getDataStr(NoticeData.getDeeplinkData(msgData));
        if (actionArgs == null) {
            return;
        }
        if ("AK_GoToPointsProductDetail".equals(actionKey)) {//跳轉兌換頁
            if (!TextUtils.isEmpty(ActionArgs.getProductID(actionArgs))) {
                // productID must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException on anything else, such as "12a".
                WebManager.openUwncWebWithProduct(mContext, Integer.parseInt(ActionArgs.getProductID(actionArgs)),
                        ActionArgs.getName(actionArgs), new SourceEvtData("PopUp", "PopUp"));
            }
        } else if ("AK_GoToPointsHome".equals(actionKey)) {//積分
            WebManager.openUwncWeb(mContext, new SourceEvtData("PopUp", "PopUp"));
        } else if ("AK_GoToAccountSubscribe".equals(actionKey)) {//訂閱
            SubscribePageUtil.goToSubscribe(mContext, 0);
        } else if ("AK_GoToLiveHome".equals(actionKey) || "AK_GoToLiveRoom".equals(actionKey)) {//進入直播頁/房間
            if (mContext instanceof Activity) {
                if ("AK_GoToLiveRoom".equals(actionKey)) {
                    LiveEventTracker.getInstance().setEventSource("PopUp");
                }
                ActionNavigator.dispatchAction((Activity) mContext, msg.getActionData(), new SourceEvtData("PopUp", "PopUp"));
            }
        }
    }

    private int getColType(String groupId, JsonArray colDetailArray) {
        int colType = 0;
        if (!TextUtils.isEmpty(groupId) && colDetailArray != null) {
            try {
                Map jsObAry2Map = CommonUtils.jsonArrayToMap(colDetailArray);
                String curGroupId = (String) jsObAry2Map.get("colID");
                String colTypeS = "0";
                if (groupId.equals(curGroupId)) {
                    colTypeS = (String) jsObAry2Map.get("colType");
                }
                if (colTypeS == null) return 0;
                colType = Integer.parseInt(colTypeS);
            } catch (Exception e) {

            }
        }
        return colType;
    }

    /**
     * Gson target for the message payload. The static accessors take the instance as an argument
     * and dereference it directly, so they are safe to call only after show has confirmed msgData
     * is non-null.
     */
    public static class NoticeData implements Serializable {
        private String androidPackage;
        private String buttonText;
        private String linkType;
        private String url;
        private String popPic;
        private String picType;
        /**
         * Gson builds this class through its default constructor, so -1 remains whenever the
         * payload has no msgType field.
         */
        private int msgType = -1;
        private DeeplinkData deeplinkData;
        private EvtData subDetail;
        private String userGroupId;

        static String getAndroidPackage(NoticeData msgData) {
            return msgData.androidPackage;
        }

        static int getMsgType(NoticeData msgData) {
            return msgData.msgType;
        }

        static String getButtonText(NoticeData msgData) {
            return msgData.buttonText;
        }

        static String getLinkType(NoticeData msgData) {
            return msgData.linkType;
        }

        static String getUrl(NoticeData msgData) {
            return msgData.url;
        }

        static String getPopPic(NoticeData msgData) {
            return msgData.popPic;
        }

        static String getPicType(NoticeData msgData) {
            return msgData.picType;
        }

        static void setPopPic(NoticeData msgData, String popPic) {
            msgData.popPic = popPic;
        }

        static DeeplinkData getDeeplinkData(NoticeData msgData) {
            return msgData.deeplinkData;
        }

        public EvtData getSubDetail() {
            return subDetail;
        }

        public void setSubDetail(EvtData subDetail) {
            this.subDetail = subDetail;
        }

        public String getUserGroupId() {
            return userGroupId;
        }

        public void setUserGroupId(String userGroupId) {
            this.userGroupId = userGroupId;
        }
    }

    /**
     * Nested deeplinkData object of the payload. actionKey selects the target in
     * goTo_DeepLinkData, and actionArgs carries its parameters.
     */
    private static class DeeplinkData implements Serializable {
        private String actionKey;
        private ActionArgs actionArgs;
        private JsonArray dataStr;

        static String getActionKey(DeeplinkData data) {
            return data.actionKey;
        }

        static JsonArray getDataStr(DeeplinkData data) {
            return data.dataStr;
        }

        static ActionArgs getActionArgs(DeeplinkData data) {
            return data.actionArgs;
        }

    }

    /**
     * Argument bag for deeplink actions. Of its fields, only productID and name are read here,
     * both for the points-product target.
     */
    private static class ActionArgs implements Serializable {
        private String noteId;
        private String placement;
        private String productID;
        private String name;
        private String colID;
        private String videoID;
        private String buzzID;
        private String videoSource;
        private String metadata;

        static String getProductID(ActionArgs data) {
            return data.productID;
        }

        static String getName(ActionArgs data) {
            return data.name;
        }
    }
}
