/*
 * Builds the form for sending a red box: a bcoin amount, a receiver count, who may receive it, a
 * bitmask of claim conditions and an optional message, which it posts through fortuneCreate.
 * bindViews must run first, because it looks up every view field, sets the initial values and
 * wires the click handlers, the bcoin text watcher and the gear loading. Gear data arrives first
 * from a cached JSON string and then from the API. bindGears copies the gear bcoins into the
 * static thresholds, which the text watcher uses to size the progress bar and pick a gear for
 * selectGear to highlight. The conditionType mask is changed in onClick and read by hasCondition;
 * each request's Disposable is kept in disposables until onDestroy disposes it.
 */
package app.lorderio;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.dialog.LiveRechargeDialog;
import com.obrerel.ui.live.fortune.NotificationRecordDialog;
import com.obrerel.ui.live.fortune.SendRedBoxDialog;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.LiveFcmGear;
import com.obrerel.ui.live.model.bean.LiveFcmGearBean;
import com.obrerel.ui.live.model.bean.LiveFortuneBoxDetail;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.TextMessageExtraBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.util.ToastUtils2;
import com.google.gson.Gson;
import com.belnelin.drarelia.R;

import app.prefs.AppSettings;
import app.image.ImageLoader;
import app.font.TypefaceManager;
import app.sheet.BaseFragment2;
import app.vspan.CenteredImageSpan;
import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import skin.SkinHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RedBoxSendFragment extends BaseFragment2 implements Updatable, View.OnClickListener {
    /**
     * Supplies the room info, medal list, host flag and online count, and receives the gifts built
     * after a successful send.
     */
    private final LantaRenDelegate delegate;
    /**
     * Each API subscription adds itself here in onSubscribe, and onDestroy disposes every entry;
     * bindViews only clears the list, without disposing anything.
     */
    public List disposables = new ArrayList();
    /**
     * Handed to WeakRefStack.remove in onDestroy.
     */
    WeakReference selfRef = new WeakReference(this);
    View additionalSettingsButton;
    View additionalSettingsLayout;
    ImageView arrowIcon;
    /**
     * Width of gearBg, read once after its first layout pass; until then it is 0, so every
     * progress width computed from it is 0 plus defaultWidth.
     */
    int maxWidth = 0;
    TextView allTab;
    TextView followersTab;
    TextView lorderioTab;
    TextView directBtn;
    TextView stayOption;
    TextView shareOption;
    TextView favouriteOption;
    TextView pwdOption;
    TextView sendButton;
    TextView quickBcoinButton;
    TextView quickRecvButton;
    TextView quickBcoinTip;
    TextView quickRecvTip;
    TextView additionalSettingsText;
    EditText bcoinInput;
    EditText recvInput;
    EditText pwdInput;
    String password;
    ImageView recvSubButton;
    ImageView recvAddButton;
    ImageView bcoinSubButton;
    ImageView bcoinAddButton;
    LinearLayout gearIconLayout;
    LinearLayout gearLayout;
    View gearBg;
    View gearProgress;
    /**
     * Absolute value of gearProgress's left margin, added to each progress width so the bar's end
     * is measured from the same origin as gearBg.
     */
    int defaultWidth = 0;
    TextView msg1;
    TextView msg2;
    TextView msg3;
    View pickArrowDefault;
    View pickArrowExpanded;
    View fcmGearLayout;
    TextView tipText;
    ViewGroup msgLayout;
    /**
     * Passed on to NotificationRecordDialog when the record entry is tapped.
     */
    ValueCallback2 callback;
    /**
     * False when the additional settings panel is collapsed; flipped on each tap of that button.
     */
    boolean additionalSettingsExpanded;
    public SendRedBoxDialog dialog;
    private ViewStub loadingStub;
    private View loadingView;
    private int sendType = 1;
    /**
     * 1 for the all tab, 2 for followers, 3 for the third tab, which is accepted only when the
     * delegate reports host; sent as is to fortuneCreate.
     */
    int filterType = 1;
    /**
     * Bitmask of claim conditions: 16 stay, 4 share, 8 favourite, 2 password, each set while its
     * option is enabled, so stay plus password gives 18; the value 1 stands alone and means the
     * direct choice with no conditions.
     */
    int conditionType = 1;
    /**
     * Read only in bindViews and by the quick bcoin input, so it must be set before the views are
     * bound for the quick input text to show it.
     */
    public long bcoinBalance;
    /**
     * Initial text of the bcoin input, changed by the plus and minus buttons and overwritten with
     * the parsed input when sending.
     */
    long bcoinAmount = 500L;
    /**
     * Initial text of the receiver input; the plus and minus buttons keep it between 5 and 100 in
     * steps of 5.
     */
    int recvAmount = 5;
    /**
     * The six static gear thresholds start with these defaults and are replaced by the server's
     * gear bcoins in bindGears. Being static, they are shared by every instance and keep the last
     * loaded values after the fragment goes.
     */
    public static int gearBcoins0 = 100;
    public static int gearBcoins1 = 500;
    public static int gearBcoins2 = 1000;
    public static int gearBcoins3 = 5000;
    public static int gearBcoins4 = 10000;
    public static int gearBcoins5 = 100000;
    /**
     * Text of the highlighted message, or null while the chosen gear does not allow messages; sent
     * with fortuneCreate.
     */
    String selectedMsg = "";
    /**
     * True until the first bindGears call, which must wait for gearBg to be measured before a gear
     * can be selected.
     */
    boolean firstGearLoad = true;

    public RedBoxSendFragment(LantaRenDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Binds a gear bean to the message chips and the gear row, then selects gear 1 either now or
     * after layout.
     */
    private void bindGears(LiveFcmGearBean fcmGearBean) {
        fcmGearLayout.setVisibility(View.VISIBLE);

        // Chip i gets message i; only the first gets its own text as tag, which marks it as the
        // default choice that selectGear looks for. Chips with no matching message keep their
        // earlier text and tag.
        for (int i = 0; i < msgLayout.getChildCount(); ++i) {
            TextView msg = (TextView) msgLayout.getChildAt(i);
            List<String> messages = fcmGearBean.getMessages();
            if (messages != null && messages.size() > i) {
                msg.setText(messages.get(i));
                if (i == 0) {
                    msg.setTag(messages.get(i));
                } else {
                    msg.setTag(null);
                }
            }
        }

        // The local gearLayout shadows the field: it is child i of gearIconLayout, while
        // this.gearLayout below is the ll_gear row that receives the click listeners.
        for (int i = 0; i < gearIconLayout.getChildCount(); ++i) {
            LinearLayout gearLayout = (LinearLayout) gearIconLayout.getChildAt(i);
            RelativeLayout gearItem = (RelativeLayout) gearLayout.getChildAt(0);
            TextView bcoins = (TextView) gearItem.getChildAt(0);
            gearItem.setBackgroundResource(R.drawable.red_box_gear_bcoin_n);
            List<LiveFcmGear> gears = fcmGearBean.getGears();
            // A missing or null gear leaves slot i with the plain background, no tag and no new
            // listener.
            if (gears == null || gears.size() <= i) continue;

            LiveFcmGear gear = gears.get(i);
            if (gear == null) continue;

            gear.setBcoins(gear.getBcoins());
            gear.setPeopleNum(gear.getPeopleNum());
            // The label shows the gear's peopleNum with a plus sign, grouped by the device locale,
            // so 1000 shows as "+1,000" in an English locale.
            bcoins.setText("+"+NumberFormat.getInstance(Locale.getDefault()).format(gear.getPeopleNum()));
            // selectGear reads this tag to get the gear's bcoins and isFcm flag.
            bcoins.setTag(gear);
            int finalI = i;
            this.gearLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectGear(finalI, true);
                }
            });
            // Only indices 0 to 5 have a threshold field; a seventh gear or later still gets a
            // label and listener but leaves every threshold unchanged.
            switch (i) {
                case 0:
                    gearBcoins0 = gear.getBcoins();
                    break;
                case 1:
                    gearBcoins1 = gear.getBcoins();
                    break;
                case 2:
                    gearBcoins2 = gear.getBcoins();
                    break;
                case 3:
                    gearBcoins3 = gear.getBcoins();
                    break;
                case 4:
                    gearBcoins4 = gear.getBcoins();
                    break;
                case 5:
                    gearBcoins5 = gear.getBcoins();
                    break;
            }

        }

        // With a cached bean this runs twice: the cached bind defers selection to
        // observeGearLayout, and the later API bind selects gear 1 at once, because the widths are
        // already known. Without a cache, the API bind is the first one.
        if (firstGearLoad) {
            this.observeGearLayout();
        } else {
            this.selectGear(1, true);
        }

        firstGearLoad = false;
    }

    /**
     * Draws the all tab as selected and the other two as not, matching filterType's starting value
     * of 1; any exception is ignored.
     */
    private void initTabs() {
        try {
            this.allTab.setBackgroundResource(R.drawable.bg_revc_type);
            this.followersTab.setBackgroundResource(R.drawable.shape_bt_a78366);
            this.lorderioTab.setBackgroundResource(R.drawable.shape_bt_a78366);
        } catch (Exception exception) {
        }

    }

    /**
     * Builds " " + tip + " " and draws icons over the first and last spaces; the trailing icon
     * also opens the web tips page.
     */
    private void setupTips() {
        BitmapDrawable drawable = (BitmapDrawable) this.getContext().getResources().getDrawable(R.drawable.live_red_box_tips_msg);
        // The tip text is laid out with a leading message icon and a trailing help icon, each a
        // CenteredImageSpan over one space character.
        CenteredImageSpan msgSpan = new CenteredImageSpan(this.getContext(), drawable.getBitmap(), -1000);
        BitmapDrawable drawable2 = (BitmapDrawable) this.getContext().getResources().getDrawable(R.drawable.live_red_box_tips_help);
        CenteredImageSpan helpSpan = new CenteredImageSpan(this.getContext(), drawable2.getBitmap(), -1000);
        String head = " " + this.getResources().getString(R.string.live_red_box_tip);
        SpannableString ss = new SpannableString(head + " ");

        // The spans are exclusive at both ends, so the icon does not spread to text inserted at its edges.
        ss.setSpan(msgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(helpSpan, head.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = ApiHosts.UWNC_HOST + "#/fortune-tips-2";
                Intent intent = new Intent(getContext(), UWNCWebActivity.class);
                intent.putExtra("uwnc_web_key_url", url);
                getContext().startActivity(intent);
            }
        }, head.length(), ss.length(), 34);
        tipText.setText(ss);
        // Without LinkMovementMethod the TextView does not send taps to ClickableSpan, and the
        // help icon would not respond.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns null for a null gift or a count of zero or less; otherwise it builds count identical
     * chat gift entries, each one carrying the full count.
     */
    private List buildGifts(GiftBean giftBean, int count, int fortuneBoxId) {
        if (giftBean == null || count <= 0) {
            return null;
        }

        TextMessageExtraBean textMessageExtraBean = new TextMessageExtraBean();
        textMessageExtraBean.setMedalList(this.delegate.getMedalList());
        String exTraGift = "";

        // A serialization failure leaves exTraGift empty, and the empty check below then skips
        // setBaseExtra.
        try {
            exTraGift = JsonUtils.toJson(textMessageExtraBean);
        } catch (Exception exception) {
        }

        List list = new ArrayList();
        for (int i = 0; i < count; i++) {
            LiveChatroomGift liveChatroomGift = new LiveChatroomGift();
            liveChatroomGift.setGiftIcon(giftBean.getIcon());
            liveChatroomGift.setGiftCount(count);
            // The discount price is used only when it is positive. With discount 0, bcoin 10 and
            // count 1, the price is 10 times 1, which is 10.
            int discountBcoins = giftBean.getDiscountBcoin() > 0 ? giftBean.getDiscountBcoin() : giftBean.getBcoin();
            liveChatroomGift.setPrice(discountBcoins * count);
            liveChatroomGift.type = giftBean.getType();
            liveChatroomGift.fortuneBoxId = fortuneBoxId;
            liveChatroomGift.setComboGiftCount(count);
            liveChatroomGift.setGiftId(giftBean.getGiftId());
            liveChatroomGift.setGiftName(giftBean.getName());
            liveChatroomGift.setGiftAndroidEffect(giftBean.getAndroidEffectUrl());
            liveChatroomGift.setGiftiOSEffect(giftBean.getIosEffectUrl());
            liveChatroomGift.setGiftScreen(giftBean.getIconScreen());
            liveChatroomGift.setGiftEffectPriority(giftBean.getGiftEffectPriority());
            liveChatroomGift.setOtherField(giftBean);
            if (!exTraGift.isEmpty()) {
                liveChatroomGift.setBaseExtra(exTraGift);
            }

            // If the gift already holds a user, the current user's nickname, id and icon are
            // copied into it; otherwise the current user object itself is attached. With no
            // current user the gift keeps whatever user it had.
            RoomOnlineUserBean.UserBean userBean = liveChatroomGift.getUser();
            RoomOnlineUserBean.UserBean bean = LiveUserInfoManager.getCurrentUser();
            if (ObjectUtils.isNotNull(bean)) {
                if (ObjectUtils.isNotNull(userBean)) {
                    userBean.setNickName(bean.getNickName());
                    userBean.setUserId(bean.getUserId());
                    userBean.setIconMagicUrl(bean.getIconMagicUrl());
                } else {
                    userBean = bean;
                }
                liveChatroomGift.setUser(userBean);
            }

            list.add(liveChatroomGift);
        }
        return list;
    }

    /**
     * Checks the inputs, stores them, shows the loading view and posts fortuneCreate. Results come
     * back on the main thread.
     */
    private void sendRedBox() {
        LiveEventTracker.getInstance().trackEvent(21116);
        String bcoin = this.bcoinInput.getText().toString().trim();
        String recv = this.recvInput.getText().toString().trim();
        String inputPwd = this.pwdInput.getText().toString().trim();
        // Each field is checked for empty before it is parsed, so an empty field shows a toast
        // instead of throwing NumberFormatException from parseLong or parseInt.
        if (TextUtils.isEmpty(bcoin)) {
            ToastUtils2.showToastById(R.string.bcoins_0);
            return;
        }
        if (Long.parseLong(bcoin) <= 0) {
            ToastUtils2.showToastById(R.string.bcoins_0);
            return;
        }

        if (TextUtils.isEmpty(recv)) {
            ToastUtils2.showToastById(R.string.receivers_0);
            return;
        }
        if (Integer.parseInt(recv) <= 0) {
            ToastUtils2.showToastById(R.string.receivers_0);
            return;
        }

        // A password is demanded whenever the password bit is set in the mask.
        if (this.hasCondition(2) && TextUtils.isEmpty(inputPwd)) {
            ToastUtils2.showToastById(R.string.inpuct_pwd);
            return;
        }

        // The fields are updated only after every check passes, so a rejected send leaves the
        // previous amounts in place.
        this.bcoinAmount = Long.parseLong(bcoin);
        this.recvAmount = Integer.parseInt(recv);
        this.password = inputPwd;
        this.setLoadingVisible(true);

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("fortuneCreate: ").append(this.selectedMsg);
        // The arguments go in this order: room live number, password, filterType, conditionType,
        // room id, bcoins, receivers, logged-in uid and selected message. The request runs on the
        // io scheduler.
        ApiManager.getMainApi().fortuneCreate(
                this.delegate.getRoomInfo().getRoomLiveNumber(),
                this.password, this.filterType, this.conditionType,
                this.delegate.getRoomInfo().getRoomId(),
                this.bcoinAmount, this.recvAmount,
                UserSessionManager.getInstance().getUidIfLoggedIn(),
                this.selectedMsg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse<LiveFortuneBoxDetail>>() {
            @Override
            protected void onDone(BaseResponse<LiveFortuneBoxDetail> error) {
                RedBoxSendFragment.this.setLoadingVisible(false);
                if (RedBoxSendFragment.this.dialog != null) {
                    RedBoxSendFragment.this.dialog.dismissDialog();
                }

                List gifts = RedBoxSendFragment.this.buildGifts(RedBoxSendFragment.this.dialog.gift, 1, error.data.getFortuneBoxId());
                if (delegate != null && gifts != null && !gifts.isEmpty()) {
                    delegate.onSendGiftSuccess(gifts);
                }

            }

            @Override
            protected void onException(ResultException error) {
                RedBoxSendFragment.this.setLoadingVisible(false);
                if (error.getCode() == 2021) {
                    LiveRechargeDialog.showDialog(delegate.getRoomId(), RedBoxSendFragment.this.getHostActivity().getSupportFragmentManager(), true);
                    RedBoxSendFragment.this.dialog.dismissDialog();
                } else {
                    ToastUtils2.showToast(error.getDesc());
                }

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                RedBoxSendFragment.this.disposables.add(disposable);
            }
        });
    }

    /**
     * Binds the gear JSON cached under "FCM_GEAR" at once, then requests fresh gears from the API.
     * A response with data replaces the cache and rebinds; null data or an error hides the gear
     * row.
     */
    private void loadGears() {
        // Show the cached gears until the API responds.
        final String json = AppSettings.getString("FCM_GEAR", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(json)) {
            LiveFcmGearBean cached = gson.fromJson(json, LiveFcmGearBean.class);
            bindGears(cached);
        }

        ApiManager.getMainApi().gears()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<LiveFcmGearBean>>() {
                    @Override
                    protected void onDone(BaseBean<LiveFcmGearBean> response) {
                        // The check returns early when the context is no longer valid, so the
                        // views are not touched after the fragment has gone.
                        if (ImageLoader.isContextInvalid(getContext())) {
                            return;
                        }

                        new StringBuilder().append("onDone: ").append(response.data);
                        if (response.data == null) {
                            fcmGearLayout.setVisibility(View.GONE);
                        } else {
                            // The gson instance created above is reused here to write the new data
                            // back under the same key that the cached read uses.
                            AppSettings.putString("FCM_GEAR", gson.toJson(response.data));
                            bindGears(response.data);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (ImageLoader.isContextInvalid(getContext())) {
                            return;
                        }
                        fcmGearLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Waits for the first layout of gearBg, then reads its width and the progress bar's margin and
     * selects gear 1 as a click, which fills the bcoin input from that gear.
     */
    private void observeGearLayout() {
        gearBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs only once even though global
                // layout events keep firing.
                gearBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                maxWidth = gearBg.getWidth();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gearProgress.getLayoutParams();
                defaultWidth = Math.abs(params.leftMargin);
                selectGear(1, true);
            }
        });
    }

    /**
     * Resets all three chips to the plain style with no tag, then highlights msg and records its
     * text in selectedMsg and its tag; null leaves none highlighted and sets selectedMsg to null.
     */
    private void selectMessage(TextView msg) {
        msg1.setBackgroundResource(R.drawable.red_box_send_msg_bg_n);
        msg2.setBackgroundResource(R.drawable.red_box_send_msg_bg_n);
        msg3.setBackgroundResource(R.drawable.red_box_send_msg_bg_n);
        msg1.setTextColor(getResources().getColor(R.color.color_A78366));
        msg2.setTextColor(getResources().getColor(R.color.color_A78366));
        msg3.setTextColor(getResources().getColor(R.color.color_A78366));
        msg1.setTypeface(Typeface.DEFAULT);
        msg2.setTypeface(Typeface.DEFAULT);
        msg3.setTypeface(Typeface.DEFAULT);
        msg1.setTag(null);
        msg2.setTag(null);
        msg3.setTag(null);
        if (msg != null) {
            msg.setBackgroundResource(R.drawable.red_box_send_msg_bg_p);
            msg.setTextColor(getResources().getColor(R.color.color_0A0C13));
            msg.setTypeface(TypefaceManager.getInstance().getBoldTypeface(getContext()));
            selectedMsg = msg.getText().toString();
            msg.setTag(selectedMsg);
        } else {
            selectedMsg = null;
        }
    }

    /**
     * Highlights gear i and enables the message chips only for a gear whose isFcm is 1. When
     * fromClick is true it also fills the bcoin input and sizes the progress bar to the gear's
     * slot. An i of -1 highlights nothing and changes no chips.
     */
    private void selectGear(int i, boolean fromClick) {
        LiveFcmGear fcmGear;
        if (i > -1) {
            for (int j = 0; j < gearIconLayout.getChildCount(); j++) {
                LinearLayout gearLayout = (LinearLayout) gearIconLayout.getChildAt(j);
                RelativeLayout gearItem = (RelativeLayout) gearLayout.getChildAt(0);
                if (i == j) {
                    gearItem.setBackgroundResource(R.drawable.red_box_gear_bcoin_p);
                    TextView bcoins = (TextView) gearItem.getChildAt(0);
                    boolean isFcm = false;

                    Object tag = bcoins.getTag();

                    if (tag != null && tag instanceof LiveFcmGear) {
                        fcmGear = (LiveFcmGear) tag;
                        if (fromClick) {
                            // This setText runs the bcoin watcher synchronously, and the watcher
                            // calls selectGear again with fromClick false. That inner call does
                            // not set the text, so there is no loop; the slot width set further
                            // down then replaces the width the watcher computed.
                            bcoinInput.setText(fcmGear.getBcoins() + "");
                        }
                        isFcm = fcmGear.getIsFcm() == 1;
                    } else if (fromClick) {
                        // A gear slot with no gear tag puts 500 in the input.
                        bcoinInput.setText("" + 500);
                    }

                    if (isFcm) {
                        TextView fcmSelectedMsgView = null;
                        for (int k = 0; k < msgLayout.getChildCount(); k++) {
                            TextView msg = (TextView) msgLayout.getChildAt(k);
                            msg.setEnabled(true);
                            msg.setAlpha(1.0f);
                            // The chip still carrying its own text as tag is the one that was last
                            // chosen or marked by bindGears; if none qualifies, the first chip is
                            // selected.
                            if (msg.getTag() != null && TextUtils.equals(msg.getText().toString(), msg.getTag().toString())) {
                                fcmSelectedMsgView = msg;
                            }
                        }

                        if (fcmSelectedMsgView == null) {
                            fcmSelectedMsgView = (TextView) msgLayout.getChildAt(0);
                        }

                        selectMessage(fcmSelectedMsgView);
                    } else {
                        // Clearing the message first sets selectedMsg to null, so a send at a
                        // non-message gear carries no message.
                        selectMessage(null);
                        for (int k = 0; k < msgLayout.getChildCount(); k++) {
                            TextView msg = (TextView) msgLayout.getChildAt(k);
                            msg.setEnabled(false);
                            msg.setAlpha(0.5f);
                        }
                    }

                } else {
                    gearItem.setBackgroundResource(R.drawable.red_box_gear_bcoin_n);
                }
            }

            if (fromClick) {
                StringBuilder stringBuilder = new StringBuilder();

                stringBuilder.append("selectedGear: ").append(this.maxWidth);
                float itemWidth = maxWidth / 6f;

                // Each of the six slots is maxWidth / 6 wide, and the bar ends at the middle of
                // slot i plus 10. For example, maxWidth 600, defaultWidth 20 and i of 1 give 20 +
                // 200 - 50 + 10 = 180.
                float curWidth = defaultWidth + (i + 1) * itemWidth - itemWidth / 2 + 10;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gearProgress.getLayoutParams();
                params.width = (int) curWidth;
                gearProgress.setLayoutParams(params);

                stringBuilder = new StringBuilder();
                stringBuilder.append("selectedGear: default = ").append(this.defaultWidth).append("-- maxWidth = ").append(this.maxWidth).append("--itemWidth = ").append(itemWidth).append("--curWidth = ").append(curWidth);
            }
        }

        if (fromClick) {
            try {
                // Moves the cursor to the end after the text is replaced. Any exception here is
                // ignored.
                bcoinInput.setSelection(bcoinInput.getText().length());
            } catch (Exception e) {
            }
        }
    }

    /**
     * After each edit, maps the bcoin value onto the progress bar width with a linear piece per
     * threshold band, then selects the highest gear whose threshold the value reaches, without
     * touching the input.
     */
    private void setupBcoinWatcher() {
        bcoinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // An empty field returns early, so the bar and gear selection keep their last
                    // state while the user clears the input.
                    if (bcoinInput.getText().length() == 0) return;
                    float itemWidth = maxWidth / 6f;
                    float curWidth = 0;
                    long value = Long.parseLong(bcoinInput.getText().toString());
                    float item = 0;
                    float itemBcoin = 0;

                    // With the default thresholds and maxWidth 600, itemWidth is 100. A value of
                    // 300 falls in the 100 to 500 band: 50 + 300 * 100 / 500 = 110. A value of 700
                    // is shifted to 700 - 500 + 100 = 300, giving 100 + 50 + 300 * 0.2 = 210. Only
                    // the top band is capped at maxWidth.
                    if (value >= gearBcoins4) {
                        item = itemWidth / 2;
                        itemBcoin = itemWidth / (gearBcoins5 - gearBcoins4);
                        curWidth = Math.min(itemWidth * 4 + item + value * itemBcoin, maxWidth);
                    } else if (value >= gearBcoins3) {
                        item = itemWidth / 2;
                        itemBcoin = itemWidth / (gearBcoins4 - gearBcoins3);
                        value = value - gearBcoins3 + gearBcoins2;
                        curWidth = itemWidth * 3 + item + value * itemBcoin;
                    } else if (value >= gearBcoins2) {
                        item = itemWidth / 2;
                        itemBcoin = itemWidth / gearBcoins3;
                        curWidth = itemWidth * 2 + item + value * itemBcoin;
                    } else if (value >= gearBcoins1) {
                        item = itemWidth / 2;
                        itemBcoin = itemWidth / (gearBcoins2 - gearBcoins1);
                        value = value - gearBcoins1 + gearBcoins0;
                        curWidth = itemWidth * 1 + item + value * itemBcoin;
                    } else if (value >= gearBcoins0) {
                        item = itemWidth / 2;
                        itemBcoin = itemWidth / gearBcoins1;
                        curWidth = item + value * itemBcoin;
                    } else {
                        item = itemWidth / 2;
                        itemBcoin = item / gearBcoins0;
                        curWidth = value * itemBcoin;
                    }

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gearProgress.getLayoutParams();
                    // The computed width is truncated to an int before defaultWidth is added.
                    params.width = (int) curWidth + defaultWidth;
                    gearProgress.setLayoutParams(params);
                    String logTag = tag;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("afterTextChanged: ").append("itemWidth = ").append(itemWidth).append("---curWidth = ").append(curWidth).append("---maxwidth = ").append(maxWidth).append("---item = ").append(item).append("--").append(value).append("--").append(itemBcoin);
                    // A value below every threshold leaves the index at -1, so selectGear
                    // highlights no gear. For example, 700 with the defaults gives index 1.
                    int gearIndex = -1;
                    long bcoins = Integer.parseInt(bcoinInput.getText().toString());
                    if (bcoins >= gearBcoins5) {
                        gearIndex = 5;
                    } else if (bcoins >= gearBcoins4) {
                        gearIndex = 4;
                    } else if (bcoins >= gearBcoins3) {
                        gearIndex = 3;
                    } else if (bcoins >= gearBcoins2) {
                        gearIndex = 2;
                    } else if (bcoins >= gearBcoins1) {
                        gearIndex = 1;
                    } else if (bcoins >= gearBcoins0) {
                        gearIndex = 0;
                    }

                    selectGear(gearIndex, false);
                } catch (Exception e) {
                    String logTag = tag;
                }
            }
        });
    }

    public void setCallback(ValueCallback2 callback) {
        this.callback = callback;
    }

    /**
     * Inflates the stub on first use and applies the skin once; later calls only switch
     * visibility.
     */
    protected void setLoadingVisible(boolean visible) {
        if (this.loadingView == null) {
            this.loadingView = this.loadingStub.inflate();
            SkinHelper.getInstance().applySkin(this.loadingView);
        }

        // Hiding uses INVISIBLE, so the view keeps its space in the layout.
        this.loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * All view lookup and setup goes through bindViews.
     */
    @Override
    public void initViews() {
        this.bindViews();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_red_box_send;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onClick(View v) {
        // Each of the four condition rows keeps its state as a Boolean tag, where null counts as
        // off, and its option's enabled flag mirrors that state. Switching any on disables the
        // direct choice, and switching off the last one sets the mask back to 1 and re-enables
        // direct.
        int id = v.getId();
        if (id == R.id.cl_stay) {
            this.directBtn.setEnabled(false);
            Object tag = v.getTag();
            if (tag == null) {
                this.stayOption.setEnabled(true);
                v.setTag(true);
            } else {
                if ((Boolean) tag) {
                    this.stayOption.setEnabled(false);
                    v.setTag(false);
                    if (!this.shareOption.isEnabled() && !this.favouriteOption.isEnabled() && !this.pwdOption.isEnabled()) {
                        this.directBtn.setEnabled(true);
                        this.conditionType = 1;
                        return;
                    }
                } else {
                    this.stayOption.setEnabled(true);
                    v.setTag(true);
                }
            }

            // Switching on rebuilds the mask from scratch as this row's bit plus the bit of each
            // other enabled option, so the lone value 1 is dropped. Switching off while others
            // remain subtracts this row's bit: 20 becomes 4 when stay goes off.
            if (this.stayOption.isEnabled()) {
                this.conditionType = 16;
                if (this.shareOption.isEnabled()) {
                    this.conditionType += 4;
                }

                if (this.favouriteOption.isEnabled()) {
                    this.conditionType += 8;
                }

                if (this.pwdOption.isEnabled()) {
                    this.conditionType += 2;
                }
            } else {
                this.conditionType -= 16;
            }
        } else if (id == R.id.cl_share) {
            this.directBtn.setEnabled(false);
            Object stag = v.getTag();
            if (stag == null) {
                this.shareOption.setEnabled(true);
                v.setTag(true);
            } else {
                if ((Boolean) stag) {
                    this.shareOption.setEnabled(false);
                    v.setTag(false);
                    if (!this.stayOption.isEnabled() && !this.favouriteOption.isEnabled() && !this.pwdOption.isEnabled()) {
                        this.directBtn.setEnabled(true);
                        this.conditionType = 1;
                        ToastUtils2.showToast("condition = " + this.conditionType + this.hasCondition(4));
                        return;
                    }
                } else {
                    this.shareOption.setEnabled(true);
                    v.setTag(true);
                }
            }

            // Same scheme as the stay row, with 4 as this row's bit.
            if (this.shareOption.isEnabled()) {
                this.conditionType = 4;
                if (this.stayOption.isEnabled()) {
                    this.conditionType += 16;
                }

                if (this.favouriteOption.isEnabled()) {
                    this.conditionType += 8;
                }

                if (this.pwdOption.isEnabled()) {
                    this.conditionType += 2;
                }
            } else {
                this.conditionType -= 4;
            }
        } else if (id == R.id.cl_favourite_room) {
            this.directBtn.setEnabled(false);
            Object ctag = v.getTag();
            if (ctag == null) {
                this.favouriteOption.setEnabled(true);
                v.setTag(true);
            } else {
                if ((Boolean) ctag) {
                    this.favouriteOption.setEnabled(false);
                    v.setTag(false);

                    if (!this.stayOption.isEnabled() && !this.shareOption.isEnabled() && !this.pwdOption.isEnabled()) {
                        this.directBtn.setEnabled(true);
                        this.conditionType = 1;
                        return;
                    }
                } else {
                    this.favouriteOption.setEnabled(true);
                    v.setTag(true);
                }
            }

            // Same scheme as the stay row, with 8 as this row's bit.
            if (this.favouriteOption.isEnabled()) {
                this.conditionType = 8;
                if (this.stayOption.isEnabled()) {
                    this.conditionType += 16;
                }

                if (this.shareOption.isEnabled()) {
                    this.conditionType += 4;
                }

                if (this.pwdOption.isEnabled()) {
                    this.conditionType += 2;
                }
            } else {
                this.conditionType -= 8;
            }
        } else if (id == R.id.cl_pwd) {
            this.directBtn.setEnabled(false);
            Object ptag = v.getTag();
            if (ptag == null) {
                this.pwdOption.setEnabled(true);
                v.setTag(true);
            } else {
                if ((Boolean) ptag) {
                    this.pwdOption.setEnabled(false);
                    v.setTag(false);
                    if (!this.stayOption.isEnabled() && !this.shareOption.isEnabled() && !this.favouriteOption.isEnabled()) {
                        this.directBtn.setEnabled(true);
                        this.conditionType = 1;
                        return;
                    }
                } else {
                    this.pwdOption.setEnabled(true);
                    v.setTag(true);
                }
            }

            // Same scheme as the stay row, with 2 as this row's bit; hasCondition(2) then makes
            // sendRedBox require a password.
            if (this.pwdOption.isEnabled()) {
                this.conditionType = 2;
                if (this.stayOption.isEnabled()) {
                    this.conditionType += 16;
                }

                if (this.shareOption.isEnabled()) {
                    this.conditionType += 4;
                }

                if (this.favouriteOption.isEnabled()) {
                    this.conditionType += 8;
                }
            } else {
                this.conditionType -= 2;
            }
        } else if (id == R.id.tv_all) {
            this.filterType = 1;
            this.allTab.setBackgroundResource(R.drawable.bg_revc_type);
            this.allTab.setTextColor(this.getContext().getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.white));
            this.followersTab.setBackgroundResource(R.drawable.shape_bt_a78366);
            this.followersTab.setTextColor(this.getContext().getResources().getColor(R.color.color_A78366));
            this.lorderioTab.setBackgroundResource(R.drawable.shape_bt_a78366);
            this.lorderioTab.setTextColor(this.getContext().getResources().getColor(R.color.color_A78366));
        } else if (id == R.id.tv_my_followers) {
            this.filterType = 2;
            this.followersTab.setBackgroundResource(R.drawable.bg_revc_type);
            this.followersTab.setTextColor(this.getContext().getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.white));
            this.allTab.setBackgroundResource(R.drawable.shape_bt_a78366);
            this.allTab.setTextColor(this.getContext().getResources().getColor(R.color.color_A78366));
            this.lorderioTab.setBackgroundResource(R.drawable.shape_bt_a78366);
            this.lorderioTab.setTextColor(this.getContext().getResources().getColor(R.color.color_A78366));
        } else if (id == R.id.tv_my_lorderio) {
            // For a non-host the tap shows a toast and leaves filterType and the tab styles
            // unchanged.
            if (this.delegate.isHost()) {
                this.filterType = 3;
                this.lorderioTab.setBackgroundResource(R.drawable.bg_revc_type);
                this.lorderioTab.setTextColor(getContext().getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.white));
                this.allTab.setBackgroundResource(R.drawable.shape_bt_a78366);
                this.allTab.setTextColor(getContext().getResources().getColor(R.color.color_A78366));
                this.followersTab.setBackgroundResource(R.drawable.shape_bt_a78366);
                this.followersTab.setTextColor(getContext().getResources().getColor(R.color.color_A78366));
            } else {
                ToastUtils2.showToastByResId(R.string.onply_supproted_room_host);
            }
        } else if (id == R.id.bcoin_sub) {
            // An empty field counts as 0. The step is 500 with a floor of 100, so 1200 becomes 700
            // and 300 becomes 100.
            String bs = this.bcoinInput.getText().toString().trim();
            this.bcoinAmount = TextUtils.isEmpty(bs) ? 0L : Long.parseLong(bs);
            this.bcoinAmount = Math.max(100L, this.bcoinAmount - 500L);
            this.bcoinInput.setText("" + this.bcoinAmount);
        } else if (id == R.id.bcoin_add) {
            // An empty field counts as 0, so it becomes 500; the ceiling is 5,000,000.
            String bx = this.bcoinInput.getText().toString().trim();
            this.bcoinAmount = TextUtils.isEmpty(bx) ? 0L : Long.parseLong(bx);
            this.bcoinAmount = Math.min(5000000L, this.bcoinAmount + 500L);
            this.bcoinInput.setText("" + this.bcoinAmount);
        } else if (id == R.id.recv_sub) {
            // The step is 5 with a floor of 5, and an empty field becomes 5.
            String rs = this.recvInput.getText().toString().trim();
            this.recvAmount = TextUtils.isEmpty(rs) ? 0 : Integer.parseInt(rs);
            this.recvAmount = Math.max(5, this.recvAmount - 5);
            this.recvInput.setText("" + this.recvAmount);
        } else if (id == R.id.recv_add) {
            // The ceiling is 100, so 98 becomes 100 rather than 103.
            String rx = this.recvInput.getText().toString();
            this.recvAmount = TextUtils.isEmpty(rx) ? 0 : Integer.parseInt(rx);
            this.recvAmount = Math.min(100, this.recvAmount + 5);
            this.recvInput.setText("" + this.recvAmount);
        } else if (id == R.id.additional_settings) {
            // The collapsed summary text and the expanded panel are shown one at a time, and the
            // arrow is rotated 180 degrees while the panel is expanded.
            if (this.additionalSettingsExpanded) {
                this.additionalSettingsText.setVisibility(View.VISIBLE);
                this.additionalSettingsLayout.setVisibility(View.GONE);
                this.arrowIcon.setRotation(0);
            } else {
                this.additionalSettingsLayout.setVisibility(View.VISIBLE);
                this.additionalSettingsText.setVisibility(View.GONE);
                this.arrowIcon.setRotation(180);
            }

            this.additionalSettingsExpanded = !this.additionalSettingsExpanded;
        } else if (id == R.id.tv_msg1) {
            this.selectMessage(msg1);
        } else if (id == R.id.tv_msg2) {
            this.selectMessage(msg2);
        } else if (id == R.id.tv_msg3) {
            this.selectMessage(msg3);
        } else if (id == R.id.ll_pick_arrow_default) {
            this.findViewInRoot(R.id.ll_pick_msg).setVisibility(View.VISIBLE);
            this.pickArrowExpanded.setRotation(180);
            this.pickArrowDefault.setVisibility(View.GONE);
        } else if (id == R.id.iv_pick_arrow_expanded) {
            this.findViewInRoot(R.id.ll_pick_msg).setVisibility(View.GONE);
            this.pickArrowDefault.setVisibility(View.VISIBLE);
            this.pickArrowExpanded.setRotation(0);
        } else if (id == R.id.quick_input_bcoin_do) {
            this.bcoinInput.setText("" + this.bcoinBalance);
        } else if (id == R.id.quick_input_recv_do) {
            this.recvInput.setText("" + delegate.onlineCount);
        } else if (id == R.id.tv_send) {
            this.sendRedBox();
        } else if (id == R.id.tv_record) {
            // Passes the measured bar widths, which are 0 before the first layout, together with
            // the callback.
            NotificationRecordDialog.newInstance(this.getChildFragmentManager(), this.maxWidth, this.defaultWidth, this.callback);
        } else if (id == R.id.cl_drct) {
            // Direct resets the mask to 1 and sets all four condition tags to false and all four
            // options to disabled, so the next tap on any row switches it on.
            this.conditionType = 1;
            this.directBtn.setEnabled(true);
            this.findViewInRoot(R.id.cl_stay).setTag(false);
            this.findViewInRoot(R.id.cl_share).setTag(false);
            this.findViewInRoot(R.id.cl_favourite_room).setTag(false);
            this.findViewInRoot(R.id.cl_pwd).setTag(false);
            this.stayOption.setEnabled(false);
            this.shareOption.setEnabled(false);
            this.favouriteOption.setEnabled(false);
            this.pwdOption.setEnabled(false);
        }

    }

    @Override
    public void onDestroy() {
        // Disposing every pending request before the views are destroyed stops their callbacks
        // from touching a dead fragment.
        Iterator iterator = this.disposables.iterator();

        while (iterator.hasNext()) {
            Disposable disposable = (Disposable) iterator.next();
            disposable.dispose();
        }

        this.disposables.clear();
        // Removes this fragment's weak reference from the shared stack, passing false.
        WeakRefStack.getInstance().remove(this.selfRef, false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page visit with the room id, live id and room number taken from the
        // delegate's room info.
        Map<String, String> map = new HashMap<>();
        map.put("room_id", String.valueOf(delegate.getRoomId()));
        map.put("live_id", String.valueOf(delegate.getRoomInfo().getLiveId()));
        map.put("room_number", String.valueOf(delegate.getRoomInfo().getRoomLiveNumber()));
        LiveEventTracker.getInstance().trackPageVisit(11109, 1, map);
    }

    /**
     * Looks up every view, sets the initial values and listeners, and then starts the tip,
     * message, watcher and gear setup, which all need the fields assigned above.
     */
    public void bindViews() {
        this.disposables.clear();
        this.loadingStub = (ViewStub) this.findViewInRoot(R.id.loading_progressbar_stub);
        this.additionalSettingsButton = this.findViewInRoot(R.id.additional_settings);
        this.additionalSettingsLayout = this.findViewInRoot(R.id.ll_additional_settings);
        this.arrowIcon = (ImageView) this.findViewInRoot(R.id.iv_arrows);
        this.allTab = (TextView) this.findViewInRoot(R.id.tv_all);
        this.followersTab = (TextView) this.findViewInRoot(R.id.tv_my_followers);
        this.lorderioTab = (TextView) this.findViewInRoot(R.id.tv_my_lorderio);
        this.initTabs();
        this.directBtn = (TextView) this.findViewInRoot(R.id.btn_drct);
        this.stayOption = (TextView) this.findViewInRoot(R.id.iv_stay);
        this.shareOption = (TextView) this.findViewInRoot(R.id.iv_share);
        this.favouriteOption = (TextView) this.findViewInRoot(R.id.iv_favourite);
        this.pwdOption = (TextView) this.findViewInRoot(R.id.btn_pwd);
        this.sendButton = (TextView) this.findViewInRoot(R.id.tv_send);
        this.bcoinInput = (EditText) this.findViewInRoot(R.id.et_bcoin);
        this.recvInput = (EditText) this.findViewInRoot(R.id.et_recv);
        this.pwdInput = (EditText) this.findViewInRoot(R.id.et_pwd);
        this.quickRecvButton = (TextView) this.findViewInRoot(R.id.quick_input_recv_do);
        this.quickBcoinButton = (TextView) this.findViewInRoot(R.id.quick_input_bcoin_do);
        this.quickRecvTip = (TextView) this.findViewInRoot(R.id.quick_input_recv_tip);
        this.quickBcoinTip = (TextView) this.findViewInRoot(R.id.quick_input_bcoin_tip);
        this.recvSubButton = (ImageView) this.findViewInRoot(R.id.recv_sub);
        this.recvAddButton = (ImageView) this.findViewInRoot(R.id.recv_add);
        this.bcoinSubButton = (ImageView) this.findViewInRoot(R.id.bcoin_sub);
        this.bcoinAddButton = (ImageView) this.findViewInRoot(R.id.bcoin_add);
        this.additionalSettingsText = (TextView) this.findViewInRoot(R.id.tv_additional_settings);
        this.msg1 = (TextView) this.findViewInRoot(R.id.tv_msg1);
        this.msg2 = (TextView) this.findViewInRoot(R.id.tv_msg2);
        this.msg3 = (TextView) this.findViewInRoot(R.id.tv_msg3);
        this.tipText = (TextView) this.findViewInRoot(R.id.tv_tip);
        this.gearIconLayout = (LinearLayout) this.findViewInRoot(R.id.ll_gear_icon);
        this.gearLayout = (LinearLayout) this.findViewInRoot(R.id.ll_gear);
        this.gearBg = this.findViewInRoot(R.id.v_gear_bg);
        this.gearProgress = this.findViewInRoot(R.id.iv_gear_progress);
        this.pickArrowDefault = this.findViewInRoot(R.id.ll_pick_arrow_default);
        this.pickArrowExpanded = this.findViewInRoot(R.id.iv_pick_arrow_expanded);
        this.fcmGearLayout = this.findViewInRoot(R.id.ll_fcm_gear);
        this.msgLayout = (ViewGroup) this.findViewInRoot(R.id.ll_msg);
        // The gear row stays hidden until bindGears gets a bean, from the cache or the API.
        this.fcmGearLayout.setVisibility(View.GONE);
        // The initial texts are set before the watcher is attached further down, so they do not
        // run the watcher while maxWidth is still 0.
        this.bcoinInput.setText("" + this.bcoinAmount);
        this.recvInput.setText("" + this.recvAmount);
        this.findViewInRoot(R.id.tv_record).setOnClickListener(this);
        this.findViewInRoot(R.id.tv_record).setOnClickListener(this);
        this.quickRecvButton.setOnClickListener(this);
        this.quickBcoinButton.setOnClickListener(this);
        this.recvSubButton.setOnClickListener(this);
        this.recvAddButton.setOnClickListener(this);
        this.bcoinSubButton.setOnClickListener(this);
        this.bcoinAddButton.setOnClickListener(this);
        this.msg1.setOnClickListener(this);
        this.msg2.setOnClickListener(this);
        this.msg3.setOnClickListener(this);
        this.pickArrowDefault.setOnClickListener(this);
        this.pickArrowExpanded.setOnClickListener(this);
        // The quick input links are underlined.
        this.quickRecvButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.quickBcoinButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // In this class these four texts are set only here, so they show the balance and online
        // count known at bind time.
        this.quickBcoinButton.setText(this.getResources().getString(R.string.quick_input, bcoinBalance));
        this.quickRecvButton.setText(this.getResources().getString(R.string.quick_input, delegate.onlineCount));
        this.quickBcoinTip.setText(this.getResources().getString(R.string.quick_input_3121, bcoinBalance));
        this.quickRecvTip.setText(this.getResources().getString(R.string.quick_input_92, delegate.onlineCount));
        this.sendButton.setOnClickListener(this);
        this.findViewInRoot(R.id.cl_drct).setOnClickListener(this);
        this.findViewInRoot(R.id.cl_stay).setOnClickListener(this);
        this.findViewInRoot(R.id.cl_share).setOnClickListener(this);
        this.findViewInRoot(R.id.cl_favourite_room).setOnClickListener(this);
        this.findViewInRoot(R.id.cl_pwd).setOnClickListener(this);
        this.allTab.setOnClickListener(this);
        this.followersTab.setOnClickListener(this);
        this.lorderioTab.setOnClickListener(this);
        this.additionalSettingsButton.setOnClickListener(this);
        this.setupTips();
        // The first chip is selected by default, so selectedMsg starts with its layout text until
        // the gears are bound.
        this.selectMessage(msg1);
        this.findViewInRoot(R.id.ll_pick_msg).setVisibility(View.GONE);
        this.setupBcoinWatcher();
        // Gears are loaded last, because bindGears writes to the message chips and gear views
        // looked up above.
        this.loadGears();
    }

    /**
     * True only when every bit of condition is set in the mask: with 18, hasCondition(2) is true
     * and hasCondition(4) is false; with 1, every condition bit above 1 is false.
     */
    public boolean hasCondition(int condition) {
        return (this.conditionType & condition) == condition;
    }
}
