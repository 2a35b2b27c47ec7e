/*
 * Runs the screen for starting a PK between two teams of room seats. It keeps one holder per seat
 * slot and mirrors the room's live seat list into those holders. It lets the host move seated
 * users between teams, pick a 5, 10 or 15 minute duration and enter a required punishment text.
 * The seat list arrives through onSeatListChange, once from onCreate and then on each change from
 * the delegate, and updateSeats redraws the holders from it. Holders in the first half of
 * seatHolders form team A and the rest form team B. Each holder's seatNumber names the room seat
 * it stands for, and a team switch swaps these numbers so that both redraws and submitPk follow
 * the moved user.
 */
package com.obrerel.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.CustomPopupWindow;
import com.obrerel.kit.widget.LoadingFrameAnimatorView;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.dialog.UserInfoCardDialog;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.VoiceSeatInfo;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.widget.LivePkStart20SeatView;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.image.ImageLoader;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.blankj.utilcode.util.KeyboardUtils;
import app.live.state.LiveRoomState;
import app.live.room.SeatListChangeListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Acts as the single click listener for the seat, duration, submit and toolbar views, and as the
 * seat-list listener that onCreate registers and onDestroy removes.
 */
public class PkStartActivity extends TransBaseActivity
        implements View.OnClickListener,
        SeatListChangeListener {

    /**
     * Mirrors the loading overlay's visibility; while it is true, taps on submit are ignored so a
     * second create request is not sent.
     */
    private boolean loadingShown;
    /**
     * Detached from the decor view in onDestroy when non-null.
     */
    ViewTreeObserver.OnGlobalLayoutListener    layoutListener;
    /**
     * Marked selected once in onCreate and not toggled afterwards.
     */
    ShapeTextView   giftAmountView;
    /**
     * The three duration views act as one single-choice group: onClick selects one, deselects the
     * other two and sets durationMins to 5, 10 or 15.
     */
    ShapeTextView   mins5View;
    ShapeTextView   mins10View;
    ShapeTextView   tvMins15;
    NestedScrollView    scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_pk_start);

        scrollView = findViewById(R.id.scroll_view);
        // A touch-down anywhere in the scroll area hides the keyboard; returning false still lets
        // the scroll view handle the gesture.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // descEdit is assigned further down in onCreate, and touches are only
                    // delivered after onCreate has returned.
                    KeyboardUtils.hideSoftInput(descEdit);
                }
                return false;
            }
        });



       // A 20-seat room replaces the two fixed seat frames with one LivePkStart20SeatView, which
       // is handed seatHolders and this click listener; every other seat size uses the ten-slot
       // layout built by initSeatViews.
       if (LiveRoomState.getInstance().getRoom().seatSize == 20){
           FrameLayout fl_a = findViewById(R.id.fl_seat_a);
           FrameLayout fl_b = findViewById(R.id.fl_seat_b);
           fl_a.removeAllViews();
           fl_b.removeAllViews();
           FrameLayout flParent = findViewById(R.id.fl_seat_parent);
           LivePkStart20SeatView seatView = new LivePkStart20SeatView(this);
           seatView.setSeatData(seatHolders, this);
           flParent.addView(seatView);
       }else {
           initSeatViews();
       }

        // The current seat list is drawn at once rather than waiting for the next change. Without
        // a delegate the screen closes before the remaining views are looked up, so fields such as
        // descEdit and submitView stay null.
        if (LantaRenDelegate.instance != null) {
            LantaRenDelegate.instance.addSeatListListener(this);
            onSeatListChange(LantaRenDelegate.instance.getLantaRenModel().getUiSeatModels());
        } else {
            finish();
            return;
        }


        TextView currentSizeView = findViewById(R.id.tv_current_size);
        descEdit = findViewById(R.id.et_desc);

        giftAmountView = findViewById(R.id.tv_gift_amount);
        mins5View = findViewById(R.id.tv_mins5);
        mins10View = findViewById(R.id.tv_mins10);
        tvMins15 = findViewById(R.id.tv_mins15);

        giftAmountView.setSelected(true);
        // Ten minutes is the initial choice, which matches the durationMins default.
        mins10View.setSelected(true);
        mins5View.setOnClickListener(this);
        mins10View.setOnClickListener(this);
        tvMins15.setOnClickListener(this);

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the live character count and the submit background on every edit;
                // whitespace-only text counts here, although submit rejects it.
                currentSizeView.setText(s.length() + "");
                hasDescText = s.length() > 0;
                updateSubmitBackground();
            }
        });


        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_rules).setOnClickListener(this);
        findViewById(R.id.btn_record).setOnClickListener(this);

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.pk);


        // Sets the initial background, because the text watcher only runs on edits.
        updateSubmitBackground();

        // Left uninflated until showLoading first needs it.
        loadingStub = findViewById(R.id.loading_progressbar_stub);

    }

    /**
     * Launches the screen without extras; room data is read from LiveRoomState and
     * LantaRenDelegate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PkStartActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sent as durationMins and changed only by the three duration views.
     */
    int durationMins = 10;
    /**
     * Sent as goalType; no shown code changes it from 1.
     */
    int goalType = 1;
    /**
     * True while the description has at least one character; it only chooses the submit
     * background.
     */
    boolean hasDescText;
    TextView submitView;
    EditText descEdit;

    /**
     * Returns early while submitView is still null; otherwise it picks one of two backgrounds from
     * hasDescText.
     */
    public void updateSubmitBackground() {
        if (submitView == null) {
            return;
        }
        if (hasDescText) {
            submitView.setBackgroundResource(R.drawable.live_feed_back_btn_p);
        } else {
            submitView.setBackgroundResource(R.drawable.live_feed_back_btn_n);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click hides the keyboard first, whichever view was tapped.
        KeyboardUtils.hideSoftInput(descEdit);
        lastClickId = v.getId();
        switch (v.getId()) {
            case R.id.tv_mins5:
                mins5View.setSelected(true);
                mins10View.setSelected(false);
                tvMins15.setSelected(false);
                durationMins = 5;
                break;
            case R.id.tv_mins10:
                mins5View.setSelected(false);
                mins10View.setSelected(true);
                tvMins15.setSelected(false);
                durationMins = 10;
                break;
            case R.id.tv_mins15:
                mins5View.setSelected(false);
                mins10View.setSelected(false);
                tvMins15.setSelected(true);
                durationMins = 15;
                break;
            case R.id.tv_submit:
                // A request is already in flight while the overlay is showing.
                if (loadingShown) {
                    return;
                }
                // Rejects both an empty field and a whitespace-only one (three spaces trim to an
                // empty string); no upper length limit is checked here.
                if (descEdit.getText().length() < 1 || TextUtils.isEmpty(descEdit.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.please_enter_1_50_characters));
                    return;
                }
                submitPk();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_rules:
                Intent intent = new Intent(this, UWNCWebActivity.class);
                // Opens the rules page in the in-app web screen, using the live center host plus
                // fixed query flags and the pkRules route.
                intent.putExtra("uwnc_web_key_url", ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/pkRules");
                startActivity(intent);
                break;
            case R.id.btn_record:
                PkRecordActivity.start(this);
                break;
            // Each seat view must carry its holder index as an Integer tag; initSeatViews sets
            // this tag for the ten-slot layout, and a missing tag would fail the cast below.
            case R.id.seat1:
            case R.id.seat2:
            case R.id.seat3:
            case R.id.seat4:
            case R.id.seat5:
            case R.id.seat6:
            case R.id.seat7:
            case R.id.seat8:
            case R.id.seat9:
            case R.id.seat10:
            case R.id.seat_20_1:
            case R.id.seat_20_2:
            case R.id.seat_20_3:
            case R.id.seat_20_4:
            case R.id.seat_20_5:
            case R.id.seat_20_6:
            case R.id.seat_20_7:
            case R.id.seat_20_8:
            case R.id.seat_20_9:
            case R.id.seat_20_10:
            case R.id.seat_20_11:
            case R.id.seat_20_12:
            case R.id.seat_20_13:
            case R.id.seat_20_14:
            case R.id.seat_20_15:
            case R.id.seat_20_16:
            case R.id.seat_20_17:
            case R.id.seat_20_18:
            case R.id.seat_20_19:
            case R.id.seat_20_20:
                // 显示切换用户弹窗
                int holderIndex = (int) v.getTag();
                // Only one switch popup exists at a time: a visible one is closed before a new one
                // is built for the tapped seat.
                if (switchTeamPopup != null && switchTeamPopup.isShowing()) {
                    switchTeamPopup.dismiss();
                }
                switchTeamPopup = new CustomPopupWindow.Builder(this)
                        .setLayoutRes(R.layout.pop_switch_team)
                        .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .build();
                // Opens the user card for the user drawn in this holder, found through the model
                // index the holder stores.
                switchTeamPopup.setClickListener(R.id.tv_view_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoCardDialog.newInstance(0, ((UiSeatModel) seatModels.get(seatHolders.get(holderIndex).userSeatIndex)).getUserId()).showDialog(getSupportFragmentManager());
                        switchTeamPopup.dismiss();
                    }
                });


                switchTeamPopup.setClickListener(R.id.tv_switch, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchTeamPopup.dismiss();

                        // Does nothing for an empty holder; otherwise the user moves to the first
                        // free, unlocked holder in the other half.
                        if (seatHolders.get(holderIndex).userSeatIndex != -1){
                            // 切换
                            if (seatHolders.get(holderIndex).seatIndex < seatHolders.size() /2){
                                for (int i = seatHolders.size() / 2; i < seatHolders.size(); i++) {
                                    // The lock check uses the status from the latest seat list.
                                    if (seatHolders.get(i).userSeatIndex == -1 && seatHolders.get(i).seatStatus != VoiceSeatInfo.SeatStatus.SeatStatusLocking){
                                        seatHolders.get(i).userSeatIndex = seatHolders.get(holderIndex).userSeatIndex;
                                        // Records userId to new holder index; later seat updates
                                        // find the new holder through the seatNumber swap below.
                                        userSeatMap.put(((UiSeatModel) seatModels.get(seatHolders.get(holderIndex).userSeatIndex)).getUserId(), i);
                                        seatHolders.get(holderIndex).userSeatIndex = -1;
                                        int seatNumber = seatHolders.get(holderIndex).seatNumber;
                                        seatHolders.get(holderIndex).seatNumber = seatHolders.get(i).seatNumber;
                                        seatHolders.get(i).seatNumber = seatNumber;
                                        break;
                                    }
                                }
                            }else {
                                // Mirror case: a team B user moves to the first free, unlocked
                                // holder of team A, with the same seatNumber swap.
                                for (int i = 0; i < seatHolders.size() / 2; i++) {
                                    if (seatHolders.get(i).userSeatIndex == -1 && seatHolders.get(i).seatStatus != VoiceSeatInfo.SeatStatus.SeatStatusLocking){
                                        seatHolders.get(i).userSeatIndex = seatHolders.get(holderIndex).userSeatIndex;
                                        userSeatMap.put(((UiSeatModel) seatModels.get(seatHolders.get(holderIndex).userSeatIndex)).getUserId(), i);
                                        seatHolders.get(holderIndex).userSeatIndex = -1;
                                        int seatNumber = seatHolders.get(holderIndex).seatNumber;
                                        seatHolders.get(holderIndex).seatNumber = seatHolders.get(i).seatNumber;
                                        seatHolders.get(i).seatNumber = seatNumber;
                                        break;
                                    }
                                }
                            }
                        }

                        // Redraws from the delegate's current seat list so the moved user shows at
                        // the new holder and the old one shows empty; with no delegate the mapping
                        // changes but the views keep their old content.
                        if (LantaRenDelegate.instance != null)
                            onSeatListChange(LantaRenDelegate.instance.getLantaRenModel().getUiSeatModels());
                    }
                });

                seatHolders.get(holderIndex);
                // The popup is built for every seat tap but shown only for an occupied holder,
                // offset 55dp right and 50dp up from the seat.
                if (seatHolders.get(holderIndex).userSeatIndex != -1){
                    switchTeamPopup.showAsDropDown(v, CommonUtils.dpToPx(55.0F), -CommonUtils.dpToPx(50.0F));

                }
                break;
        }
    }

    /**
     * Rebuilt on each seat tap; its click handlers read this field when they run, so they dismiss
     * the newest popup.
     */
    CustomPopupWindow switchTeamPopup;
    private View loadingView;
    private ViewStub loadingStub;
    int lastClickId = 0;
    int globalLayoutHeight = 0;

    /**
     * Last list passed to updateSeats; each holder's userSeatIndex indexes into it.
     */
    List seatModels;

    /**
     * View references and mapping for one seat slot. seatIndex is the holder's fixed position in
     * seatHolders, userSeatIndex is the model index of the user drawn there or -1, and seatNumber
     * is the room seat the holder stands for, which a team switch can change.
     */
    public static class SeatHolder {
        public int userSeatIndex = -1;
        public View seatView;
        public ShapeableImageView portraitView;
        public View headStrokeView;
        public ImageView emptyView;
        public TextView nameView;
        public int seatIndex = -1;
        public int seatNumber = -1;
        /**
         * Latest status of the model seat this holder reports as seatNumber.
         */
        public VoiceSeatInfo.SeatStatus seatStatus;
    }


    /**
     * Ordered slots: the first size/2 entries are team A and the rest are team B, both for the
     * head stroke color in redraws and for the mappings in submitPk.
     */
    List<SeatHolder> seatHolders = new ArrayList();
    /**
     * Maps a userId to a holder index and is written when a user switches team.
     */
    HashMap userSeatMap = new HashMap();

    /**
     * Builds holders for seat1 to seat10 in order, so seatIndex equals the list position and is
     * also stored as the view tag. In an 8-seat room, seat1 and seat6 are hidden and get no
     * holder, which leaves 8 holders: seat2 to seat5 as team A and seat7 to seat10 as team B.
     */
    private void initSeatViews() {
        View seatView1 = findViewById(R.id.seat1);
        if (LiveRoomState.getInstance().getRoom().seatSize != 8){
            SeatHolder seatHolder = new SeatHolder();
            seatHolder.seatView = seatView1;
            seatView1.setOnClickListener(this);
            seatHolder.portraitView = seatView1.findViewById(R.id.iv_user_portrait);
            seatHolder.headStrokeView = seatView1.findViewById(R.id.v_head_stroke);
            seatHolder.emptyView = seatView1.findViewById(R.id.empty);
            seatHolder.nameView = seatView1.findViewById(R.id.tv_name);
            seatHolders.add(seatHolder);
            // seatIndex is read from the list size right after adding, so here it is 0.
            seatHolder.seatIndex = seatHolders.size() - 1;
            seatView1.setTag(seatHolder.seatIndex);
        }else {
            seatView1.setVisibility(View.GONE);
        }


        SeatHolder seatHolder2 = new SeatHolder();
        View seatView2 = findViewById(R.id.seat2);
        seatHolder2.seatView = seatView2;
        seatView2.setOnClickListener(this);
        seatHolder2.portraitView = seatView2.findViewById(R.id.iv_user_portrait);
        seatHolder2.headStrokeView = seatView2.findViewById(R.id.v_head_stroke);
        seatHolder2.emptyView = seatView2.findViewById(R.id.empty);
        seatHolder2.nameView = seatView2.findViewById(R.id.tv_name);
        seatHolders.add(seatHolder2);

        // Becomes 1, or 0 in an 8-seat room where seat1 has no holder.
        seatHolder2.seatIndex = seatHolders.size() - 1;

        seatView2.setTag(seatHolder2.seatIndex);


        SeatHolder seatHolder3 = new SeatHolder();
        View seatView3 = findViewById(R.id.seat3);
        seatHolder3.seatView = seatView3;
        seatView3.setOnClickListener(this);
        seatHolder3.portraitView = seatView3.findViewById(R.id.iv_user_portrait);
        seatHolder3.headStrokeView = seatView3.findViewById(R.id.v_head_stroke);
        seatHolder3.emptyView = seatView3.findViewById(R.id.empty);
        seatHolder3.nameView = seatView3.findViewById(R.id.tv_name);
        seatHolders.add(seatHolder3);
        seatHolder3.seatIndex = seatHolders.size() - 1;

        seatView3.setTag(seatHolder3.seatIndex);


        SeatHolder seatHolder4 = new SeatHolder();
        View seatView4 = findViewById(R.id.seat4);
        seatHolder4.seatView = seatView4;
        seatView4.setOnClickListener(this);
        seatHolder4.portraitView = seatView4.findViewById(R.id.iv_user_portrait);
        seatHolder4.headStrokeView = seatView4.findViewById(R.id.v_head_stroke);
        seatHolder4.emptyView = seatView4.findViewById(R.id.empty);
        seatHolder4.nameView = seatView4.findViewById(R.id.tv_name);
        seatHolders.add(seatHolder4);
        seatHolder4.seatIndex = seatHolders.size() - 1;

        seatView4.setTag(seatHolder4.seatIndex);

        SeatHolder seatHolder5 = new SeatHolder();
        View seatView5 = findViewById(R.id.seat5);
        seatHolder5.seatView = seatView5;
        seatView5.setOnClickListener(this);
        seatHolder5.portraitView = seatView5.findViewById(R.id.iv_user_portrait);
        seatHolder5.headStrokeView = seatView5.findViewById(R.id.v_head_stroke);
        seatHolder5.emptyView = seatView5.findViewById(R.id.empty);
        seatHolder5.nameView = seatView5.findViewById(R.id.tv_name);
        seatHolders.add(seatHolder5);
        seatHolder5.seatIndex = seatHolders.size() - 1;

        seatView5.setTag(seatHolder5.seatIndex);


        View seat6 = findViewById(R.id.seat6);
        // Same rule as seat1: in an 8-seat room seat6 is hidden and gets no holder, so the holders
        // after it shift down by two positions.
        if (LiveRoomState.getInstance().getRoom().seatSize != 8){
            SeatHolder seatHolder6 = new SeatHolder();
            seat6.setOnClickListener(this);
            seatHolder6.seatView = seat6;
            seatHolder6.portraitView = seat6.findViewById(R.id.iv_user_portrait);
            seatHolder6.headStrokeView = seat6.findViewById(R.id.v_head_stroke);
            seatHolder6.emptyView = seat6.findViewById(R.id.empty);
            seatHolder6.nameView = seat6.findViewById(R.id.tv_name);
            seatHolders.add(seatHolder6);
            seatHolder6.seatIndex = seatHolders.size() - 1;
            seat6.setTag(seatHolder6.seatIndex);
        }else {
            seat6.setVisibility(View.GONE);
        }


        SeatHolder seatHolder7 = new SeatHolder();
        View seatView7 = findViewById(R.id.seat7);
        seatHolder7.seatView = seatView7;
        seatView7.setOnClickListener(this);
        seatHolder7.portraitView = seatView7.findViewById(R.id.iv_user_portrait);
        seatHolder7.headStrokeView = seatView7.findViewById(R.id.v_head_stroke);
        seatHolder7.emptyView = seatView7.findViewById(R.id.empty);
        seatHolder7.nameView = seatView7.findViewById(R.id.tv_name);
        seatHolders.add(seatHolder7);
        seatHolder7.seatIndex = seatHolders.size() - 1;

        seatView7.setTag(seatHolder7.seatIndex);

        SeatHolder seatHolder8 = new SeatHolder();
        View seatView8 = findViewById(R.id.seat8);
        seatHolder8.seatView = seatView8;
        seatView8.setOnClickListener(this);
        seatHolder8.portraitView = seatView8.findViewById(R.id.iv_user_portrait);
        seatHolder8.headStrokeView = seatView8.findViewById(R.id.v_head_stroke);
        seatHolder8.emptyView = seatView8.findViewById(R.id.empty);
        seatHolder8.nameView = seatView8.findViewById(R.id.tv_name);
        seatHolders.add(seatHolder8);
        seatHolder8.seatIndex = seatHolders.size() - 1;

        seatView8.setTag(seatHolder8.seatIndex);

        SeatHolder seatHolder9 = new SeatHolder();
        View seatView9 = findViewById(R.id.seat9);
        seatHolder9.seatView = seatView9;
        seatView9.setOnClickListener(this);
        seatHolder9.portraitView = seatView9.findViewById(R.id.iv_user_portrait);
        seatHolder9.headStrokeView = seatView9.findViewById(R.id.v_head_stroke);
        seatHolder9.emptyView = seatView9.findViewById(R.id.empty);
        seatHolder9.nameView = seatView9.findViewById(R.id.tv_name);
        seatHolders.add(seatHolder9);
        seatHolder9.seatIndex = seatHolders.size() - 1;

        seatView9.setTag(seatHolder9.seatIndex);


        SeatHolder seatHolder10 = new SeatHolder();
        View seatView10 = findViewById(R.id.seat10);
        seatHolder10.seatView = seatView10;
        seatView10.setOnClickListener(this);
        seatHolder10.portraitView = seatView10.findViewById(R.id.iv_user_portrait);
        seatHolder10.headStrokeView = seatView10.findViewById(R.id.v_head_stroke);
        seatHolder10.emptyView = seatView10.findViewById(R.id.empty);
        seatHolder10.nameView = seatView10.findViewById(R.id.tv_name);
        seatHolders.add(seatHolder10);
        seatHolder10.seatIndex = seatHolders.size() - 1;

        seatView10.setTag(seatHolder10.seatIndex);


        // Moves every remaining seat 30dp up by editing the existing layout params in place.
        if (LiveRoomState.getInstance().getRoom().seatSize == 8){
            for (int i = 0; i < seatHolders.size(); i++) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) seatHolders.get(i).seatView.getLayoutParams();
                layoutParams.topMargin -= CommonUtils.dpToPx(30.0F);
            }
        }

    }

    /**
     * Redraws every holder from a seat list in model order. Model i is drawn at holderForSeat(i),
     * the holder carrying seat number i. For a used seat, that holder gets the portrait, the name,
     * userSeatIndex i and a team-colored head stroke; for any other status, it is cleared and
     * shows a lock or empty icon.
     */
    private void updateSeats(List seatModels) {
        this.seatModels = seatModels;
        for (int i = 0; i < seatModels.size(); i++) {
            UiSeatModel seatModel = (UiSeatModel) seatModels.get(i);
            // seatNumber is set only once per holder, on the first update while it is still -1;
            // later lists do not overwrite it, and a team switch swaps seatNumber instead.
            // seatStatus is refreshed on every update for the holder carrying seat number i. This
            // expects no more models than holders; an extra model throws, and onSeatListChange
            // swallows it.
            if (seatHolders.get(i).seatNumber == -1){
                seatHolders.get(i).seatNumber = i;
            }
            seatHolders.get(holderForSeat(i)).seatStatus = seatModel.getSeatStatus();
            if (seatModel.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusUsing) {
                int position = i;
                String userId = ((UiSeatModel) seatModels.get(i)).getUserId();
                // A seat moved by a team switch is drawn at the holder now carrying its seat
                // number; holder i is cleared only if no other user has been moved into it.
                if (holderForSeat(i) != i) {
                    // Continuing the switch example, used model 2 is drawn at holder 5 with the
                    // team B stroke, and holder 2 is cleared here because its userSeatIndex is -1.
                    position = holderForSeat(i);
                    if (seatHolders.get(i).userSeatIndex == -1) {
                        ImageLoader.setImage(seatHolders.get(i).portraitView, null, 0);
                        seatHolders.get(i).emptyView.setVisibility(View.VISIBLE);
                        seatHolders.get(i).headStrokeView.setVisibility(View.GONE);
                        seatHolders.get(i).nameView.setText("");
                    }
                }
                // Requests the 120x120 portrait variant resolved to a full URL, and passes the
                // default head drawable to ImageLoader.
                String url = ItemCache.getInstance().getFullUrl(ImageUrlUtils.getSizedUrl(seatModel.getPortrait(), "_120_120."));
                ImageLoader.setImage(seatHolders.get(position).portraitView, url, R.drawable.icon_live_seat_default_user_head);
                seatHolders.get(position).userSeatIndex = i;
                seatHolders.get(position).emptyView.setVisibility(View.GONE);
                seatHolders.get(position).headStrokeView.setVisibility(View.VISIBLE);
                seatHolders.get(position).nameView.setText(seatModel.getMember().getUserName());

                // The stroke color follows the holder's half, not the model seat, so a switched
                // user takes the other team's color.
                if (position < seatHolders.size() / 2) {
                    seatHolders.get(position).headStrokeView.setBackgroundResource(R.drawable.bg_live_room_seat_head_stroke_pk_a);

                } else {
                    seatHolders.get(position).headStrokeView.setBackgroundResource(R.drawable.bg_live_room_seat_head_stroke_pk_b);

                }
            } else {
                int holder = holderForSeat(i);
                // Keeps a holder whose userSeatIndex still points at a model in use, so an empty
                // seat number does not wipe a user drawn there; the size check guards against a
                // list shorter than the stored index.
                if (seatHolders.get(holder).userSeatIndex != -1 && seatHolders.get(holder).userSeatIndex < seatModels.size()) {
                    if (((UiSeatModel) seatModels.get(seatHolders.get(holder).userSeatIndex)).getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusUsing) {
                        continue;
                    }
                }
                ImageLoader.setImage(seatHolders.get(holder).portraitView, null, 0);
                seatHolders.get(holder).userSeatIndex = -1;
                seatHolders.get(holder).emptyView.setVisibility(View.VISIBLE);
                seatHolders.get(holder).headStrokeView.setVisibility(View.GONE);
                seatHolders.get(holder).nameView.setText("");
                // The icon distinguishes locked seats from free ones; locked holders are also
                // refused as switch targets through seatStatus.
                if (seatModel.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusLocking) {
                    seatHolders.get(holder).emptyView.setImageResource(R.drawable.icon_live_seat_lock);
                } else {
                    seatHolders.get(holder).emptyView.setImageResource(R.drawable.icon_pk_start_empty);
                }
            }
        }
    }

    /**
     * Returns the first holder whose seatNumber equals the given seat. If none matches, it returns
     * the seat number itself as the holder index, which updateSeats then uses directly.
     */
    private int holderForSeat(int seatNumber) {
        for (int h = 0; h < seatHolders.size(); h++) {
            if (seatHolders.get(h).seatNumber == seatNumber) {
                return h;
            }
        }
        return seatNumber;
    }

    /**
     * Inflates the stub only on first use and applies the skin and the submitting text once; later
     * calls only toggle visibility and update loadingShown.
     */
    private void showLoading(boolean showLoading) {
        loadingShown = showLoading;
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().apply(loadingView);
            LoadingFrameAnimatorView progressbar = (LoadingFrameAnimatorView) loadingView.findViewById(R.id.loadding_progressbar);
            progressbar.setText(getResources().getString(R.string.submiting));
        }
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }


    /**
     * Static entry point used by the request callbacks in submitPk to change this activity's
     * loading state.
     */
    static void setLoadingState(PkStartActivity activity, boolean show) {
        activity.showLoading(show);
    }

    /**
     * Builds the create request from the current holders, joining each team's seat numbers in
     * holder order with commas. Example with ten holders after moving holder 2's user to holder 5:
     * mappingA is "0,1,5,3,4" and mappingB is "2,6,7,8,9".
     */
    private void submitPk() {
        HashMap body = new HashMap();
        body.put("durationMins", durationMins);
        body.put("goalType", goalType);
        StringBuilder mappingA = new StringBuilder();
        boolean hasTeamA = false;
        for (int i = 0; i < seatHolders.size() / 2; i++) {
            mappingA.append(seatHolders.get(i).seatNumber);
            mappingA.append(",");
            // Empty holders still add their seat number; the flag only records whether the team
            // has anyone seated.
            if (seatHolders.get(i).userSeatIndex != -1) {
                hasTeamA = true;
            }
        }
        StringBuilder mappingB = new StringBuilder();
        boolean hasTeamB = false;
        for (int i = seatHolders.size() / 2; i < seatHolders.size(); i++) {
            mappingB.append(seatHolders.get(i).seatNumber);
            mappingB.append(",");
            if (seatHolders.get(i).userSeatIndex != -1) {
                hasTeamB = true;
            }
        }

        // Each team needs at least one occupied holder. Because this check comes first, the
        // trailing-comma trim never runs on an empty builder.
        if (!hasTeamA) {
            ToastUtil.showToast(getString(R.string.both_team_should_have_at_least_a_teammate));
            return;
        }
        body.put("mappingA", mappingA.substring(0, mappingA.length() - 1));
        if (!hasTeamB) {
            ToastUtil.showToast(getString(R.string.both_team_should_have_at_least_a_teammate));
            return;
        }

        body.put("mappingB", mappingB.substring(0, mappingB.length() - 1));
        // The raw text is sent untrimmed, although the submit check used the trimmed text.
        body.put("punishment", descEdit.getText().toString());
        body.put("liveNo", LiveRoomState.getInstance().getLiveNumber());
        body.put("roomId", LiveRoomState.getInstance().getRoomCode());
        MediaType APPLICATION_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(APPLICATION_JSON, JsonUtils.toJson(body));
        // The overlay is shown before subscribing; the success and error callbacks hide it again
        // unless the activity is invalid when the result arrives.
        showLoading(true);
        ApiManager.getMainApi()
                .pkCreate(requestBody)
                .subscribeOn(Schedulers.io())//http请求线程
                .observeOn(AndroidSchedulers.mainThread())//回调线程
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable m) {
                        super.onSubscribe(m);
                        // The subscription is added to disposables only while the activity is
                        // valid, so onDestroy can clear it.
                        if (ImageLoader.isContextInvalid(PkStartActivity.this)) return;
                        if (disposables != null)
                            disposables.add(m);
                    }

                    @Override
                    protected void onDone(BaseResponse pkCreateResponse) {
                        // On success, the overlay is hidden and the screen closes.
                        if (ImageLoader.isContextInvalid(PkStartActivity.this)) {
                            return;
                        }
                        PkStartActivity.setLoadingState(PkStartActivity.this, false);
                        finish();
                    }


                    @Override
                    protected void onException(ResultException exception) {
                        if (ImageLoader.isContextInvalid(PkStartActivity.this)) {
                            return;
                        }
                        // Shows the server's description and leaves the form as it was, so the
                        // user can submit again.
                        ToastUtil.showToast(exception.getDesc());
                        PkStartActivity.setLoadingState(PkStartActivity.this, false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Removing the listener here means later seat updates no longer call into this activity.
        if (LantaRenDelegate.instance != null) {
            LantaRenDelegate.instance.removeSeatListListener(this);
        }

        super.onDestroy();
        if (layoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        // Clears disposables, which holds the create request's subscription from onSubscribe.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onSeatListChange(List list) {
        try {
            updateSeats(list);
        } catch (Exception e) {
        }
    }
}
