/*
 * Binds a list of seat models to recycled seat cells in a RecyclerView. Each bind first sizes the
 * cell's views from seatSize, then sets images, text and visibility from the seat's status, then
 * applies the pk, send-gift selection and avatar-border animation steps on top. The mode fields
 * pkMode, pkTeam, localPkTeam, sendGiftMode and displayType are only read during a bind, so their
 * setters take effect on the next refreshData or other notify call. The avatarBorders map
 * remembers, per user id, the border URL last applied so a rebind does not restart the same
 * animation. Each holder owns a 300 ms debounced subject that shows or hides its speaking-mask
 * Lottie; those subscriptions are collected in the adapter's CompositeDisposable and disposed by
 * clear().
 */
package com.obrerel.ui.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.RoomSeatDisplay;
import com.obrerel.ui.live.model.UiMemberModel;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.widget.CommonLottieView;
import com.obrerel.ui.live.widget.WaveView;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.FormatUtils;
import app.image.ImageLoader;
import io.reactivex.functions.Consumer;
import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Declared on the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to
 * SeatViewHolder; this only works for holders created by this adapter's onCreateViewHolder.
 */
public class SeatAdapter2 extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Read by the sizing switch in bindSeat. Only 8, 10, 12 and 20 have branches; any other value
     * skips sizing and leaves the layout params as inflated or as an earlier bind on the recycled
     * holder left them.
     */
    public int seatSize;
    /**
     * Set to the seatSize most recently applied by any holder whose size changed in bindSeat.
     */
    int lastSeatSize;
    private final ArrayList<UiSeatModel> seats = new ArrayList<>();
    /**
     * Maps a seat's user id to the border animation URL last started for that user. It lets
     * bindSeat skip reloading an animation that is already showing. Entries are removed when that
     * user's seat has no border, and the whole map is emptied by clear().
     */
    private final Map<String, String> avatarBorders = new HashMap<>();
    private SeatClickListener listener;
    /**
     * Compared only against 1 and 2 in bindSeat. The default 0, like any other value, takes the
     * branches used when neither of those matches.
     */
    private int pkMode = 0;
    private int displayType;
    /**
     * Collects the debounce subscription of every holder created by onCreateViewHolder. clear()
     * disposes all of them, and the composite still accepts new holders afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * In pkMode 2, a value of 1 selects the "_pk_a" drawables and any other value selects "_pk_b".
     * It is also compared with localPkTeam to decide whether the pk win image is shown.
     */
    private int pkTeam;
    /**
     * Changes the empty and locked seat icons and colours, enables the selection check overlay,
     * and on large-screen devices plays the selection Lottie on occupied seats.
     */
    private boolean sendGiftMode;
    private int localPkTeam;
    /**
     * A null listener is allowed, because dispatchSeatClick checks for null before calling it.
     */
    public SeatAdapter2(Context context, SeatClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public interface SeatClickListener {
        void onSeatClick(UiSeatModel seat, int position);
    }

    /**
     * Forwards a seat tap to the listener. After clear() has set the listener to null, taps do
     * nothing.
     */
    private void dispatchSeatClick(UiSeatModel seat, int position, View itemView) {
        if (this.listener != null) {
            this.listener.onSeatClick(seat, position);
        }
    }


    /**
     * Called only when the head stroke is visible in the occupied-seat branch. In pkMode 2, both
     * the stroke and the index badge get the team colour: team A when pkTeam is 1, team B
     * otherwise. Outside pkMode 2, only the stroke is set, and the index badge background is left
     * as it was.
     */
    private void applyHeadStroke(View headStroke, SeatViewHolder vh) {
        if (pkMode == 2) {
            if (pkTeam == 1) {
                headStroke.setBackgroundResource(R.drawable.bg_live_room_seat_head_stroke_pk_a);
                vh.getIndexText(vh).setBackgroundResource(R.drawable.shape_live_seat_bg_pk_a);
            } else {
                headStroke.setBackgroundResource(R.drawable.bg_live_room_seat_head_stroke_pk_b);
                vh.getIndexText(vh).setBackgroundResource(R.drawable.shape_live_seat_bg_pk_b);
            }
        } else {
            headStroke.setBackgroundResource(R.drawable.bg_live_room_seat_head_stroke);
        }
    }

    /**
     * Sets the seat shape as the portrait's image content rather than its background. It is used
     * for empty and locked seats, which have no member photo, and follows the same pk team choice
     * as applyHeadStroke.
     */
    private void applySeatBackground(ImageView portraitImage) {
        if (pkMode == 2) {
            if (pkTeam == 1) {
                portraitImage.setImageDrawable(context.getDrawable(R.drawable.shape_live_seat_bg_pk_a));
            } else {
                portraitImage.setImageDrawable(context.getDrawable(R.drawable.shape_live_seat_bg_pk_b));
            }
        } else {
            portraitImage.setImageDrawable(context.getDrawable(R.drawable.shape_live_seat_bg));
        }
    }

    /**
     * Returns early while the selection Lottie is already playing. Without this check, each rebind
     * of an occupied seat in send-gift mode would restart the loop from its first frame.
     */
    private void playSelectAnimation(LottieAnimationView selectLottie) {
        if (selectLottie.isAnimating()) {
            return;
        }

        // Cancelling and rewinding before loading the animation makes each new play start from
        // frame 0 instead of the previous progress.
        selectLottie.cancelAnimation();
        selectLottie.setProgress(0f);
        selectLottie.setAnimation(R.raw.live_select_json);
        selectLottie.playAnimation();
    }

    /**
     * Returns the adapter's own backing list, not a copy. A caller that changes it must notify the
     * adapter itself.
     */
    public ArrayList<UiSeatModel> getSeats() {
        return seats;
    }

    /**
     * The work runs in a fixed order: reset shared visibility, size the views from seatSize,
     * request layout if the size changed, fill in the status branch, apply the pk or send-gift
     * step, update the border, and set the click listener. A seat with SeatStatusInvisible returns
     * inside the status switch. Its border and click listener therefore keep whatever the recycled
     * holder had from its previous bind.
     */
    @SuppressLint("SetTextI18n")
    public void bindSeat(SeatViewHolder holder, int position) {


        // Throws IndexOutOfBoundsException if the position is outside seats. Positions come from
        // getItemCount, which is seats.size().
        UiSeatModel seat = seats.get(position);
        // These three resets run before the status switch because a recycled holder may still
        // carry them from an invisible, owner or pk-winner seat.
        SeatViewHolder.getHostLogo(holder).setVisibility(View.GONE);
        SeatViewHolder.getHeadLayout(holder).setVisibility(View.VISIBLE);
        SeatViewHolder.getPkWinImage(holder).setVisibility(View.GONE);
        // Each case writes absolute dp values, so a holder recycled from another seat count is
        // fully overwritten. In every case the wave's initial radius is half the portrait size and
        // its max radius is half the head size. For 8 seats that gives portrait 50 and head 70, so
        // the radii are 25 and 35. Mask and select layouts are 4 dp smaller than the portrait: 46
        // for 50.
        switch (seatSize) {
            case 8: {
                SeatViewHolder.getSeatRoot(holder).setPadding(0, DisplayUtils.dpToPx(5), 0, 0);
                SeatViewHolder.getHeadLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(70);
                SeatViewHolder.getHeadLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(70);
                SeatViewHolder.getWaveView(holder).getLayoutParams().height = CommonUtils.dpToPx(70);
                SeatViewHolder.getWaveView(holder).getLayoutParams().width = CommonUtils.dpToPx(70);
                SeatViewHolder.getWaveView(holder).setInitialRadius(CommonUtils.dpToPx(25));
                SeatViewHolder.getWaveView(holder).setMaxRadius(CommonUtils.dpToPx(35));
                SeatViewHolder.getPortraitImage(holder).getLayoutParams().width = CommonUtils.dpToPx(50);
                SeatViewHolder.getPortraitImage(holder).getLayoutParams().height = CommonUtils.dpToPx(50);
                SeatViewHolder.getHeadStroke(holder).getLayoutParams().width = CommonUtils.dpToPx(50);
                SeatViewHolder.getHeadStroke(holder).getLayoutParams().height = CommonUtils.dpToPx(50);
                SeatViewHolder.getMaskLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(46);
                SeatViewHolder.getMaskLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(46);
                SeatViewHolder.getSelectLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(46);
                SeatViewHolder.getSelectLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(46);
                SeatViewHolder.getSelectImage(holder).getLayoutParams().height = DisplayUtils.dpToPx(28);
                SeatViewHolder.getSelectImage(holder).getLayoutParams().width = DisplayUtils.dpToPx(28);
                SeatViewHolder.getMemberNameText(holder).setMaxWidth(CommonUtils.dpToPx(63));
                ((ConstraintLayout.LayoutParams) SeatViewHolder.getMemberNameText(holder).getLayoutParams()).topMargin = CommonUtils.dpToPx(3.5f);
                SeatViewHolder.getHostLogo(holder).getLayoutParams().width = CommonUtils.dpToPx(14);
                SeatViewHolder.getHostLogo(holder).getLayoutParams().height = CommonUtils.dpToPx(14);
                SeatViewHolder.getActivityLottie(holder).setSrcW(CommonUtils.dpToPx(60));
                // In pkMode 2, the cell root is pinned to 70 dp wide and the name is capped at 54
                // dp. Otherwise the root uses -1, which is ViewGroup.LayoutParams.MATCH_PARENT, so
                // it fills the grid column.
                if (pkMode == 2) {
                    SeatViewHolder.getMemberNameText(holder).setMaxWidth(CommonUtils.dpToPx(54));
                    SeatViewHolder.getSeatRoot(holder).getLayoutParams().width = DisplayUtils.dpToPx(70);
                } else {
                    // -1 is MATCH_PARENT.
                    SeatViewHolder.getSeatRoot(holder).getLayoutParams().width = -1;
                    SeatViewHolder.getMemberNameText(holder).setMaxWidth(CommonUtils.dpToPx(63));
                }

                // The gift count badge gets a 35 dp minimum width, 4 dp side padding, a 10 dp gift
                // icon and 10 sp text. The 20-seat case shrinks all of these.
                SeatViewHolder.getGiftCountLayout(holder).setMinWidth(DisplayUtils.dpToPx(35));
                SeatViewHolder.getGiftCountLayout(holder).setPadding(DisplayUtils.dpToPx(4), 0, DisplayUtils.dpToPx(4), 0);
                ((ConstraintLayout.LayoutParams) SeatViewHolder.getGiftCountLayout(holder).getLayoutParams()).topMargin = -CommonUtils.dpToPx(7);
                SeatViewHolder.getGiftImage(holder).getLayoutParams().width = DisplayUtils.dpToPx(10);
                SeatViewHolder.getGiftImage(holder).getLayoutParams().height = DisplayUtils.dpToPx(10);
                SeatViewHolder.getGiftCountText(holder).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                break;
            }
            // Ten seats: portrait 42 and head 60, so the wave radii are 21 and 30. Outside pk the
            // name is capped at 57 dp.
            case 10: {
                SeatViewHolder.getSeatRoot(holder).setPadding(0, DisplayUtils.dpToPx(5), 0, 0);
                SeatViewHolder.getHeadLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(60);
                SeatViewHolder.getHeadLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(60);
                SeatViewHolder.getWaveView(holder).getLayoutParams().height = CommonUtils.dpToPx(60);
                SeatViewHolder.getWaveView(holder).getLayoutParams().width = CommonUtils.dpToPx(60);
                SeatViewHolder.getWaveView(holder).setInitialRadius(CommonUtils.dpToPx(21));
                SeatViewHolder.getWaveView(holder).setMaxRadius(CommonUtils.dpToPx(30));
                SeatViewHolder.getPortraitImage(holder).getLayoutParams().width = CommonUtils.dpToPx(42);
                SeatViewHolder.getPortraitImage(holder).getLayoutParams().height = CommonUtils.dpToPx(42);
                SeatViewHolder.getHeadStroke(holder).getLayoutParams().width = CommonUtils.dpToPx(42);
                SeatViewHolder.getHeadStroke(holder).getLayoutParams().height = CommonUtils.dpToPx(42);
                SeatViewHolder.getMaskLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(38);
                SeatViewHolder.getMaskLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(38);
                SeatViewHolder.getSelectLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(38);
                SeatViewHolder.getSelectLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(38);
                SeatViewHolder.getSelectImage(holder).getLayoutParams().height = DisplayUtils.dpToPx(28);
                SeatViewHolder.getSelectImage(holder).getLayoutParams().width = DisplayUtils.dpToPx(28);
                ((ConstraintLayout.LayoutParams) SeatViewHolder.getMemberNameText(holder).getLayoutParams()).topMargin = CommonUtils.dpToPx(3.5f);
                SeatViewHolder.getHostLogo(holder).getLayoutParams().width = CommonUtils.dpToPx(14);
                SeatViewHolder.getHostLogo(holder).getLayoutParams().height = CommonUtils.dpToPx(14);
                SeatViewHolder.getActivityLottie(holder).setSrcW(CommonUtils.dpToPx(50));
                if (pkMode == 2) {
                    SeatViewHolder.getMemberNameText(holder).setMaxWidth(CommonUtils.dpToPx(54));
                    SeatViewHolder.getSeatRoot(holder).getLayoutParams().width = DisplayUtils.dpToPx(70);
                } else {
                    SeatViewHolder.getSeatRoot(holder).getLayoutParams().width = -1;
                    SeatViewHolder.getMemberNameText(holder).setMaxWidth(CommonUtils.dpToPx(57));
                }

                SeatViewHolder.getGiftCountLayout(holder).setMinWidth(DisplayUtils.dpToPx(35));
                SeatViewHolder.getGiftCountLayout(holder).setPadding(DisplayUtils.dpToPx(4), 0, DisplayUtils.dpToPx(4), 0);
                ((ConstraintLayout.LayoutParams) SeatViewHolder.getGiftCountLayout(holder).getLayoutParams()).topMargin = -CommonUtils.dpToPx(7);
                SeatViewHolder.getGiftImage(holder).getLayoutParams().width = DisplayUtils.dpToPx(10);
                SeatViewHolder.getGiftImage(holder).getLayoutParams().height = DisplayUtils.dpToPx(10);
                SeatViewHolder.getGiftCountText(holder).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                break;
            }
            // Twelve seats: portrait 36 and head 46, so the wave radii are 18 and 23. The name is
            // capped at 48 dp, or 54 dp in pkMode 2.
            case 12: {
                SeatViewHolder.getSeatRoot(holder).setPadding(0, DisplayUtils.dpToPx(5), 0, 0);
                SeatViewHolder.getHeadLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(46);
                SeatViewHolder.getHeadLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(46);
                SeatViewHolder.getWaveView(holder).getLayoutParams().height = CommonUtils.dpToPx(46);
                SeatViewHolder.getWaveView(holder).getLayoutParams().width = CommonUtils.dpToPx(46);
                SeatViewHolder.getWaveView(holder).setInitialRadius(CommonUtils.dpToPx(18));
                SeatViewHolder.getWaveView(holder).setMaxRadius(CommonUtils.dpToPx(23));
                SeatViewHolder.getPortraitImage(holder).getLayoutParams().width = CommonUtils.dpToPx(36);
                SeatViewHolder.getPortraitImage(holder).getLayoutParams().height = CommonUtils.dpToPx(36);
                SeatViewHolder.getHeadStroke(holder).getLayoutParams().width = CommonUtils.dpToPx(36);
                SeatViewHolder.getHeadStroke(holder).getLayoutParams().height = CommonUtils.dpToPx(36);
                SeatViewHolder.getMaskLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(32);
                SeatViewHolder.getMaskLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(32);
                SeatViewHolder.getSelectLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(32);
                SeatViewHolder.getSelectLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(32);
                SeatViewHolder.getSelectImage(holder).getLayoutParams().height = DisplayUtils.dpToPx(28);
                SeatViewHolder.getSelectImage(holder).getLayoutParams().width = DisplayUtils.dpToPx(28);
                SeatViewHolder.getMemberNameText(holder).setMaxWidth(CommonUtils.dpToPx(48));
                ((ConstraintLayout.LayoutParams) SeatViewHolder.getMemberNameText(holder).getLayoutParams()).topMargin = CommonUtils.dpToPx(3.5f);
                SeatViewHolder.getHostLogo(holder).getLayoutParams().width = CommonUtils.dpToPx(12);
                SeatViewHolder.getHostLogo(holder).getLayoutParams().height = CommonUtils.dpToPx(12);
                SeatViewHolder.getActivityLottie(holder).setSrcW(CommonUtils.dpToPx(46));
                if (pkMode == 2) {
                    SeatViewHolder.getMemberNameText(holder).setMaxWidth(CommonUtils.dpToPx(54));
                    SeatViewHolder.getSeatRoot(holder).getLayoutParams().width = DisplayUtils.dpToPx(70);
                } else {
                    SeatViewHolder.getSeatRoot(holder).getLayoutParams().width = -1;
                    SeatViewHolder.getMemberNameText(holder).setMaxWidth(CommonUtils.dpToPx(48));
                }

                SeatViewHolder.getGiftCountLayout(holder).setMinWidth(DisplayUtils.dpToPx(35));
                SeatViewHolder.getGiftCountLayout(holder).setPadding(DisplayUtils.dpToPx(4), 0, DisplayUtils.dpToPx(4), 0);
                ((ConstraintLayout.LayoutParams) SeatViewHolder.getGiftCountLayout(holder).getLayoutParams()).topMargin = -CommonUtils.dpToPx(7);
                SeatViewHolder.getGiftImage(holder).getLayoutParams().width = DisplayUtils.dpToPx(10);
                SeatViewHolder.getGiftImage(holder).getLayoutParams().height = DisplayUtils.dpToPx(10);
                SeatViewHolder.getGiftCountText(holder).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                break;
            }

            // Twenty seats is the only case whose sizes depend on pkMode. It always uses a
            // full-width root and a 19 dp select image, and a 5 dp gap above the name instead of
            // 3.5 dp.
            case 20: {
                ((ConstraintLayout.LayoutParams) SeatViewHolder.getMemberNameText(holder).getLayoutParams()).topMargin = CommonUtils.dpToPx(5);
                SeatViewHolder.getSeatRoot(holder).getLayoutParams().width = -1;
                SeatViewHolder.getSelectImage(holder).getLayoutParams().height = DisplayUtils.dpToPx(19);
                SeatViewHolder.getSelectImage(holder).getLayoutParams().width = DisplayUtils.dpToPx(19);
                if (pkMode == 2) {
                    // In pkMode 2 the top padding is removed and every view shrinks. Head 44 and
                    // portrait 33 give wave radii 16.5 and 22, and the mask is 31 dp.
                    SeatViewHolder.getSeatRoot(holder).setPadding(0, 0, 0, 0);
                    SeatViewHolder.getHeadLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(44);
                    SeatViewHolder.getHeadLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(44);
                    SeatViewHolder.getWaveView(holder).getLayoutParams().height = CommonUtils.dpToPx(44);
                    SeatViewHolder.getWaveView(holder).getLayoutParams().width = CommonUtils.dpToPx(44);
                    SeatViewHolder.getWaveView(holder).setInitialRadius(CommonUtils.dpToPx(16.5f));
                    SeatViewHolder.getWaveView(holder).setMaxRadius(CommonUtils.dpToPx(22));
                    SeatViewHolder.getPortraitImage(holder).getLayoutParams().width = CommonUtils.dpToPx(33);
                    SeatViewHolder.getPortraitImage(holder).getLayoutParams().height = CommonUtils.dpToPx(33);
                    SeatViewHolder.getHeadStroke(holder).getLayoutParams().width = CommonUtils.dpToPx(33);
                    SeatViewHolder.getHeadStroke(holder).getLayoutParams().height = CommonUtils.dpToPx(33);
                    SeatViewHolder.getMaskLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(31);
                    SeatViewHolder.getMaskLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(31);
                    SeatViewHolder.getSelectLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(31);
                    SeatViewHolder.getSelectLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(31);
                    // The room owner's name is capped narrower, 28 dp instead of 44 dp. The
                    // occupied-seat branch shows the host logo only for owners.
                    if (seat.isRoomOwner()) {
                        SeatViewHolder.getMemberNameText(holder).setMaxWidth(CommonUtils.dpToPx(28));
                    } else {
                        SeatViewHolder.getMemberNameText(holder).setMaxWidth(CommonUtils.dpToPx(44));
                    }

                    SeatViewHolder.getHostLogo(holder).getLayoutParams().width = CommonUtils.dpToPx(14);
                    SeatViewHolder.getHostLogo(holder).getLayoutParams().height = CommonUtils.dpToPx(14);
                    SeatViewHolder.getActivityLottie(holder).setSrcW(CommonUtils.dpToPx(38));
                    // The pk gift badge is the smallest one: 28 dp minimum width, 6 dp icon and 8
                    // sp text, raised 5.5 dp by its negative top margin.
                    SeatViewHolder.getGiftCountLayout(holder).setMinWidth(DisplayUtils.dpToPx(28));
                    SeatViewHolder.getGiftCountLayout(holder).setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
                    ((ConstraintLayout.LayoutParams) SeatViewHolder.getGiftCountLayout(holder).getLayoutParams()).topMargin = -CommonUtils.dpToPx(5.5f);
                    SeatViewHolder.getGiftImage(holder).getLayoutParams().width = DisplayUtils.dpToPx(6);
                    SeatViewHolder.getGiftImage(holder).getLayoutParams().height = DisplayUtils.dpToPx(6);
                    SeatViewHolder.getGiftCountText(holder).setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);

                } else {
                    // Outside pk, 20 seats keeps the 5 dp top padding. Head 48 and portrait 36
                    // give wave radii 18 and 24.
                    SeatViewHolder.getSeatRoot(holder).setPadding(0, DisplayUtils.dpToPx(5), 0, 0);
                    SeatViewHolder.getHeadLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(48);
                    SeatViewHolder.getHeadLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(48);
                    SeatViewHolder.getWaveView(holder).getLayoutParams().height = CommonUtils.dpToPx(48);
                    SeatViewHolder.getWaveView(holder).getLayoutParams().width = CommonUtils.dpToPx(48);
                    SeatViewHolder.getWaveView(holder).setInitialRadius(CommonUtils.dpToPx(18));
                    SeatViewHolder.getWaveView(holder).setMaxRadius(CommonUtils.dpToPx(24));
                    SeatViewHolder.getPortraitImage(holder).getLayoutParams().width = CommonUtils.dpToPx(36);
                    SeatViewHolder.getPortraitImage(holder).getLayoutParams().height = CommonUtils.dpToPx(36);
                    SeatViewHolder.getHeadStroke(holder).getLayoutParams().width = CommonUtils.dpToPx(36);
                    SeatViewHolder.getHeadStroke(holder).getLayoutParams().height = CommonUtils.dpToPx(36);
                    SeatViewHolder.getMaskLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(32);
                    SeatViewHolder.getMaskLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(32);
                    SeatViewHolder.getSelectLayout(holder).getLayoutParams().width = CommonUtils.dpToPx(32);
                    SeatViewHolder.getSelectLayout(holder).getLayoutParams().height = CommonUtils.dpToPx(32);
                    // Outside pk the owner's name cap is 23 dp, against 46 dp for everyone else.
                    if (seat.isRoomOwner()) {
                        SeatViewHolder.getMemberNameText(holder).setMaxWidth(CommonUtils.dpToPx(23));
                    } else {
                        SeatViewHolder.getMemberNameText(holder).setMaxWidth(CommonUtils.dpToPx(46));
                    }

                    SeatViewHolder.getHostLogo(holder).getLayoutParams().width = CommonUtils.dpToPx(14);
                    SeatViewHolder.getHostLogo(holder).getLayoutParams().height = CommonUtils.dpToPx(14);
                    SeatViewHolder.getActivityLottie(holder).setSrcW(CommonUtils.dpToPx(41));
                    // Outside pk the gift badge is 30 dp minimum width with an 8 dp icon and 8 sp
                    // text.
                    SeatViewHolder.getGiftCountLayout(holder).setMinWidth(DisplayUtils.dpToPx(30));
                    SeatViewHolder.getGiftCountLayout(holder).setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
                    ((ConstraintLayout.LayoutParams) SeatViewHolder.getGiftCountLayout(holder).getLayoutParams()).topMargin = -CommonUtils.dpToPx(6);
                    SeatViewHolder.getGiftImage(holder).getLayoutParams().width = DisplayUtils.dpToPx(8);
                    SeatViewHolder.getGiftImage(holder).getLayoutParams().height = DisplayUtils.dpToPx(8);
                    SeatViewHolder.getGiftCountText(holder).setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);

                }
                break;
            }
        }

        // The layout params above were changed in place, and views remeasure with them only after
        // requestLayout. This branch runs only when seatSize differs from the size this holder
        // last applied, and it records the new size first.
        if (holder.lastSeatSize != seatSize) {
            holder.lastSeatSize = seatSize;
            // Mirrors the holder's value at adapter level, so it records the last size change
            // applied by any holder.
            lastSeatSize = seatSize;
            SeatViewHolder.getHeadLayout(holder).requestLayout();
            SeatViewHolder.getPortraitImage(holder).requestLayout();
            SeatViewHolder.getHeadStroke(holder).requestLayout();
            SeatViewHolder.getMaskLayout(holder).requestLayout();
            SeatViewHolder.getSelectLayout(holder).requestLayout();
            SeatViewHolder.getActivityLottie(holder).requestLayout();
        }

        // The index badge is hidden by default and shown again only for occupied seats in pkMode
        // 2.
        SeatViewHolder.getIndexText(holder).setVisibility(View.GONE);
        // Every status except SeatStatusInvisible breaks out of the switch and continues to the
        // pk, border and click steps. An unlisted status throws from the default branch, so a new
        // enum value would crash the bind.
        switch (seat.getSeatStatus()) {
            case SeatStatusUsing:

                // The host logo is shown only for the room owner. This is why the 20-seat sizing
                // gives owners a narrower name cap.
                SeatViewHolder.getHostLogo(holder).setVisibility(seat.isRoomOwner() ? View.VISIBLE : View.GONE);
                SeatViewHolder.getWaveView(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getPortraitImage(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getMemberNameText(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getMemberNameText(holder).setTextColor(context.getResources().getColor(R.color.color_E6FFFFFF));

                // The value is 1 for every display type except Not_Display. When it is 0, the
                // badge is set INVISIBLE, not GONE, so it still keeps its space in the layout.
                int showGiftCount = (this.displayType != RoomSeatDisplay.Not_Display.type) ? 1 : 0;
                // The gift icon is chosen from three display types. For a type matching none of
                // them, including Not_Display, the icon keeps whatever the recycled holder last
                // showed.
                if (this.displayType == RoomSeatDisplay.B_start.type) {
                    SeatViewHolder.getGiftImage(holder).setImageDrawable(ContextCompat.getDrawable(MusicApplication.getApplication2(), R.drawable.icon_live_gift_seat));
                } else if (this.displayType == RoomSeatDisplay.Paid_Gifts_Only.type) {
                    SeatViewHolder.getGiftImage(holder).setImageDrawable(ContextCompat.getDrawable(MusicApplication.getApplication2(), R.drawable.icon_live_gift_tag));
                } else if (this.displayType == RoomSeatDisplay.All_Gifts.type) {
                    SeatViewHolder.getGiftImage(holder).setImageDrawable(ContextCompat.getDrawable(MusicApplication.getApplication2(), R.drawable.icon_live_gift_star));
                }

                SeatViewHolder.getGiftCountLayout(holder).setVisibility(showGiftCount != 0 ? View.VISIBLE : View.INVISIBLE);

                // Empty and locked seats later clear this background with setBackground(null), so
                // it has to be set again on every occupied bind.
                SeatViewHolder.getPortraitImage(holder).setBackgroundResource(R.drawable.shape_live_seat_bg);


                //当前位置的主持需要
                SeatViewHolder.getHeadStroke(holder).setVisibility(seat.isRoomOwner() || (pkMode == 2) ? View.VISIBLE : View.GONE);

                // The badge text is the zero-based seat index plus one, so index 0 shows "1".
                SeatViewHolder.getIndexText(holder).setVisibility(pkMode == 2 ? View.VISIBLE : View.GONE);
                SeatViewHolder.getIndexText(holder).setText(String.valueOf(seat.getIndex() + 1));

                // The stroke is visible exactly when the seat owner or pkMode 2 applies. An owner
                // outside pk therefore gets the plain stroke drawable.
                if (SeatViewHolder.getHeadStroke(holder).getVisibility() == View.VISIBLE) {
                    applyHeadStroke(SeatViewHolder.getHeadStroke(holder), holder);
                }

                // For a muted seat, false is pushed into the debounced subject, so the speaking
                // Lottie hides about 300 ms later. The wave and speaking masks stop at once, and
                // the second mute icon is shown.
                if (seat.isMute()) {
                    SeatViewHolder.getClickSubject(holder).onNext(false);
                    SeatViewHolder.getMuteMask(holder).setVisibility(View.GONE);
                    SeatViewHolder.getSecondMuteImage(holder).setVisibility(View.VISIBLE);
                    SeatViewHolder.getMaskLayout(holder).setVisibility(View.GONE);
                    SeatViewHolder.getSpeakingMask(holder).setVisibility(View.GONE);
                    SeatViewHolder.getWaveView(holder).stop();
                } else {
                    SeatViewHolder.getMuteMask(holder).setVisibility(View.GONE);
                    SeatViewHolder.getSecondMuteImage(holder).setVisibility(View.GONE);
                    // Speaking starts the wave and shows the mask layout. The static speaking-mask
                    // image is shown only on devices that are not large-screen.
                    if (seat.isSpeaking()) {
                        SeatViewHolder.getWaveView(holder).start();
                        SeatViewHolder.getMaskLayout(holder).setVisibility(View.VISIBLE);
                        if (CommonUtils.isLargeScreenDevice()) {
                            SeatViewHolder.getSpeakingMask(holder).setVisibility(View.GONE);
                        } else {
                            SeatViewHolder.getSpeakingMask(holder).setVisibility(View.VISIBLE);
                        }
                    } else {
                        SeatViewHolder.getWaveView(holder).stop();
                        SeatViewHolder.getMaskLayout(holder).setVisibility(View.GONE);
                        SeatViewHolder.getSpeakingMask(holder).setVisibility(View.GONE);
                    }
                    // Only large-screen devices push the speaking state into the subject. On other
                    // devices an unmuted bind pushes nothing, so the speaking Lottie keeps its
                    // previous state.
                    if (CommonUtils.isLargeScreenDevice()) {
                        SeatViewHolder.getClickSubject(holder).onNext(seat.isSpeaking());
                    }
                }
                // Tags the portrait view with the seat's own portrait value, separate from the
                // member portrait loaded below.
                SeatViewHolder.getPortraitImage(holder).setTag(seat.getPortrait());
                SeatViewHolder.getMuteImage(holder).setVisibility(seat.isMute() ? View.VISIBLE : View.GONE);
                SeatViewHolder.getSeatStatusImage(holder).setVisibility(View.GONE);
                UiMemberModel member = seat.getMember();
                // With no member, the portrait shows the default head and the name text is left
                // as it was.
                if (ObjectUtils.isNotNull(member)) {
                    String portrait = member.getPortrait();
                    // Appends the "_120_120." suffix to the member's portrait path and then
                    // resolves it to a full URL through ItemCache before loading it.
                    portrait = ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSuffix(portrait, "_120_120."));
                    ImageLoader.setImage(SeatViewHolder.getPortraitImage(holder), portrait, R.drawable.icon_live_seat_default_user_head);
                    String name = member.getUserName();


                    SeatViewHolder.getMemberNameText(holder).setText(name);
                } else {
                    SeatViewHolder.getPortraitImage(holder).setImageResource(R.drawable.icon_live_seat_default_user_head);
                }

                // The count text is null-checked before use. In pkMode 2 it shows getPkbStartCount
                // on a purple gradient at 315 degrees. Otherwise it shows getGiftCount on a flat
                // fill, because both gradient colours are the same.
                TextView giftCountText = SeatViewHolder.getGiftCountText(holder);
                if (giftCountText != null) {
                    if (pkMode == 2) {
                        SeatViewHolder.getGiftCountLayout(holder).getShapeDrawableBuilder().setGradientColors(context.getResources().getColor(R.color.color_BD00FF), context.getResources().getColor(R.color.color_5200FF));
                        SeatViewHolder.getGiftCountLayout(holder).getShapeDrawableBuilder().setGradientAngle(315);
                        giftCountText.setText(String.valueOf(FormatUtils.formatShortNumber(seat.getPkbStartCount())));
                    } else {
                        SeatViewHolder.getGiftCountLayout(holder).getShapeDrawableBuilder().setGradientColors(context.getResources().getColor(R.color.color_00DDEA), context.getResources().getColor(R.color.color_00DDEA));
                        SeatViewHolder.getGiftCountLayout(holder).getShapeDrawableBuilder().setGradientAngle(0);
                        giftCountText.setText(String.valueOf(FormatUtils.formatShortNumber(seat.getGiftCount())));
                    }
                }
                // Called after either branch so the gradient just set on the shape builder is
                // applied to the badge's background.
                SeatViewHolder.getGiftCountLayout(holder).getShapeDrawableBuilder().applyBackground();

                // The selection Lottie plays only on large-screen devices in send-gift mode. In
                // every other case it is hidden and cancelled, so a recycled holder does not keep
                // looping it.
                if (CommonUtils.isLargeScreenDevice() && sendGiftMode) {
                    SeatViewHolder.getSelectLottie(holder).setVisibility(View.VISIBLE);
                    playSelectAnimation(SeatViewHolder.getSelectLottie(holder));
                } else {
                    SeatViewHolder.getSelectLottie(holder).setVisibility(View.GONE);
                    SeatViewHolder.getSelectLottie(holder).cancelAnimation();
                }

                // The win image depends only on adapter-wide fields. It shows on every occupied
                // seat when pkTeam and localPkTeam are both 1 or both 2, and on none otherwise,
                // including when both are 0.
                if ((pkTeam == 1 && localPkTeam == 1) || (pkTeam == 2 && localPkTeam == 2)) {
                    SeatViewHolder.getPkWinImage(holder).setVisibility(View.VISIBLE);
                } else {
                    SeatViewHolder.getPkWinImage(holder).setVisibility(View.GONE);
                }
                break;
            // An empty seat pushes false to hide the speaking Lottie. It shows the status icon
            // instead of the wave and keeps the gift badge invisible but still taking its space.
            case SeatStatusEmpty:
                SeatViewHolder.getClickSubject(holder).onNext(false);
                SeatViewHolder.getHostLogo(holder).setVisibility(View.GONE);
                SeatViewHolder.getMaskLayout(holder).setVisibility(View.GONE);
                SeatViewHolder.getSecondMuteImage(holder).setVisibility(View.GONE);
                SeatViewHolder.getPortraitImage(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getMemberNameText(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getMemberNameText(holder).setGravity(Gravity.CENTER);
                SeatViewHolder.getSeatStatusImage(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getWaveView(holder).setVisibility(View.GONE);
                SeatViewHolder.getGiftCountLayout(holder).setVisibility(View.INVISIBLE);
                SeatViewHolder.getMuteImage(holder).setVisibility(seat.isMute() ? View.VISIBLE : View.GONE);
                // The icon and the name colour depend on sendGiftMode. Both branches call
                // applySeatBackground, so the pk team shape is used either way.
                if (!sendGiftMode) {
                    SeatViewHolder.getSeatStatusImage(holder).setImageDrawable(this.context.getDrawable(R.drawable.icon_live_seat_empty));
                    SeatViewHolder.getMemberNameText(holder).setTextColor(context.getResources().getColor(R.color.color_E6FFFFFF));
                    applySeatBackground(SeatViewHolder.getPortraitImage(holder));
                } else {
                    SeatViewHolder.getSeatStatusImage(holder).setImageDrawable(this.context.getDrawable(R.drawable.icon_live_seat_empty_send_gift));
                    SeatViewHolder.getMemberNameText(holder).setTextColor(context.getResources().getColor(R.color.color_99FFFFFF));
                    applySeatBackground(SeatViewHolder.getPortraitImage(holder));
                }
                // In pkMode 2 the label is the seat's pk position number. Otherwise it is the
                // adapter position plus one, so position 3 shows "4".
                if (pkMode == 2) {
                    //只是空闲
                    SeatViewHolder.getMemberNameText(holder).setText(String.valueOf(seat.getPkPositionNum()));
                } else {
                    //只是空闲
                    SeatViewHolder.getMemberNameText(holder).setText("" + (position + 1));
                }
                SeatViewHolder.getHeadStroke(holder).setVisibility(View.INVISIBLE);
                // Removes the background set by the occupied branch, since this holder may have
                // shown an occupied seat before.
                SeatViewHolder.getPortraitImage(holder).setBackground(null);
                SeatViewHolder.getSelectLottie(holder).setVisibility(View.GONE);
                SeatViewHolder.getSelectLottie(holder).cancelAnimation();
                break;
            // A locked seat is bound like an empty one, but with lock icons and a different
            // send-gift name colour. It does not reset the name's gravity.
            case SeatStatusLocking:
                SeatViewHolder.getClickSubject(holder).onNext(false);
                SeatViewHolder.getHostLogo(holder).setVisibility(View.GONE);
                SeatViewHolder.getMaskLayout(holder).setVisibility(View.GONE);
                SeatViewHolder.getSecondMuteImage(holder).setVisibility(View.GONE);
                SeatViewHolder.getPortraitImage(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getMemberNameText(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getSeatStatusImage(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getWaveView(holder).setVisibility(View.GONE);
                SeatViewHolder.getGiftCountLayout(holder).setVisibility(View.INVISIBLE);
                SeatViewHolder.getMuteImage(holder).setVisibility(seat.isMute() ? View.VISIBLE : View.GONE);
                // As for empty seats, only the icon and the name colour differ with sendGiftMode.
                if (!sendGiftMode) {
                    SeatViewHolder.getSeatStatusImage(holder).setImageDrawable(this.context.getDrawable(R.drawable.icon_live_seat_lock));
                    SeatViewHolder.getMemberNameText(holder).setTextColor(context.getResources().getColor(R.color.color_E6FFFFFF));
                    applySeatBackground(SeatViewHolder.getPortraitImage(holder));
                } else {
                    SeatViewHolder.getSeatStatusImage(holder).setImageDrawable(this.context.getDrawable(R.drawable.icon_live_seat_lock_send_gift));
                    SeatViewHolder.getMemberNameText(holder).setTextColor(context.getResources().getColor(R.color.color_A0AEAE));
                    applySeatBackground(SeatViewHolder.getPortraitImage(holder));
                }

                // The label follows the same rule as empty seats: the pk position number in pkMode
                // 2, otherwise position plus one.
                if (pkMode == 2) {
                    SeatViewHolder.getMemberNameText(holder).setText(String.valueOf(seat.getPkPositionNum()));
                } else {
                    SeatViewHolder.getMemberNameText(holder).setText("" + (position + 1));
                }
                SeatViewHolder.getHeadStroke(holder).setVisibility(View.INVISIBLE);
                SeatViewHolder.getPortraitImage(holder).setBackground(null);
                SeatViewHolder.getSelectLottie(holder).setVisibility(View.GONE);
                SeatViewHolder.getSelectLottie(holder).cancelAnimation();
                break;
            // INVISIBLE rather than GONE keeps the cell's space in the grid. The return skips the
            // pk, selection, border and click steps below.
            case SeatStatusInvisible:
                SeatViewHolder.getHeadLayout(holder).setVisibility(View.INVISIBLE);
                SeatViewHolder.getWaveView(holder).setVisibility(View.INVISIBLE);
                SeatViewHolder.getMemberNameText(holder).setVisibility(View.INVISIBLE);
                SeatViewHolder.getHostLogo(holder).setVisibility(View.INVISIBLE);
                return;
            default:
                throw new IllegalStateException("Unexpected value: " + seat.getSeatStatus());
        }

        // In pkMode 1, the head, wave, name and host logo are hidden after the status branch,
        // overriding what it set. The select layout is not touched in this mode.
        if (pkMode == 1) {
            SeatViewHolder.getHeadLayout(holder).setVisibility(View.INVISIBLE);
            SeatViewHolder.getWaveView(holder).setVisibility(View.INVISIBLE);
            SeatViewHolder.getMemberNameText(holder).setVisibility(View.INVISIBLE);
            SeatViewHolder.getHostLogo(holder).setVisibility(View.INVISIBLE);

        } else {
            // In send-gift mode, every seat pushes false to hide its speaking Lottie. The check
            // overlay is shown only on seats whose isSelectSendGift flag is set.
            if (sendGiftMode) {
                SeatViewHolder.getClickSubject(holder).onNext(false);
                if (seat.getIsSelectSendGift()) {
                    SeatViewHolder.getSelectLayout(holder).setVisibility(View.VISIBLE);
                    SeatViewHolder.getSelectImage(holder).setImageResource(R.drawable.icon_send_gift_choose);
                } else {
                    SeatViewHolder.getSelectLayout(holder).setVisibility(View.GONE);
                }
            } else {
                SeatViewHolder.getSelectLayout(holder).setVisibility(View.GONE);
            }
        }

        //有动态效果的
        String avatarBorder = seat.getAvatarBorder();
        // The user id is the key into avatarBorders. HashMap accepts a null id as a key.
        String userId = seat.getUserId();

        // The animation is reloaded unless three things all hold: the view is already visible, the
        // URL matches the one remembered for this user, and the view reports the same URL. For
        // example, a user first seen with border X has no map entry, so preAnimUrl stays "" and X
        // is loaded. On the next bind the map holds X, so the reload is skipped.
        if (ObjectUtils.isNotEmpty(avatarBorder)) {

            String preAnimUrl = "";
            if (avatarBorders.containsKey(userId)) {
                preAnimUrl = avatarBorders.get(userId);
            } else {
                // Storing the URL here does not affect this bind, because preAnimUrl stays "" and
                // the condition below still loads the animation.
                avatarBorders.put(userId, avatarBorder);
            }
            int oldVisibility = SeatViewHolder.getActivityLottie(holder).getVisibility();
            SeatViewHolder.getActivityLottie(holder).setCanJust(true);

            if (!(oldVisibility == View.VISIBLE && avatarBorder.equals(preAnimUrl) && SeatViewHolder.getActivityLottie(holder).isSameUrl(avatarBorder))) {
                avatarBorders.put(userId, avatarBorder);
                SeatViewHolder.getActivityLottie(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getActivityLottie(holder).setCurUrl(avatarBorder);
                // With animations enabled, any running animation is paused, the new URL is loaded
                // and looped, since a repeat count of -1 means repeat forever. With animations
                // disabled, the composition is only loaded and not played.
                if (AppConfig.animationEnabled) {
                    if (SeatViewHolder.getActivityLottie(holder).isAnimating()) {
                        SeatViewHolder.getActivityLottie(holder).pauseAnimation();
                    }
                    SeatViewHolder.getActivityLottie(holder).setAnimationFromUrl(ItemCache.getInstance().getFullUrl(avatarBorder));
                    SeatViewHolder.getActivityLottie(holder).setRepeatCount(-1);
                    SeatViewHolder.getActivityLottie(holder).playAnimation();
                } else {
                    SeatViewHolder.getActivityLottie(holder).setAnimationFromUrl(ItemCache.getInstance().getFullUrl(avatarBorder));
                }
            }
        } else {
            // Removing the entry means the next border for this user always loads fresh, even if
            // it has the same URL.
            SeatViewHolder.getActivityLottie(holder).setVisibility(View.GONE);
            avatarBorders.remove(userId);
        }

        // The lambda captures this bind's seat and position. It is refreshed only when the holder
        // is rebound, for example after refreshData.
        holder.itemView.setOnClickListener(view -> dispatchSeatClick(seat, position, view));

        // The item view's tag becomes the seat's string form. It is replaced on each bind that
        // reaches this line.
        holder.itemView.setTag(seat.toString());
    }

    @NonNull
    @Override
    public SeatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets RecyclerView attach the view, while
        // the layout params still come from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_seat_item, parent, false);
        // Passing the shared composite lets clear() dispose this holder's debounce subscription.
        return new SeatViewHolder(view, disposables);
    }

    @Override
    public int getItemCount() {
        return seats.size();
    }

    /**
     * Empties the seat list and the border map, drops the listener and disposes every holder's
     * subscription. It does not notify the adapter, so a list still on screen needs a notify call
     * from the caller.
     */
    public void clear() {

        if (seats != null) {
            this.seats.clear();
        }
        if (avatarBorders != null) {
            this.avatarBorders.clear();
        }
        if (this.listener != null) {
            this.listener = null;
        }
        // After this, existing holders' subjects no longer change the speaking Lottie. Holders
        // created later still subscribe normally.
        disposables.clear();
    }

    /**
     * Like the other setters below, this does not notify the adapter. The new value is read at the
     * next bind.
     */
    public void setPkMode(int pkMode) {
        this.pkMode = pkMode;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setPkTeam(int pkTeam) {
        this.pkTeam = pkTeam;
    }

    public void setSendGiftMode(boolean sendGiftMode){
        this.sendGiftMode = sendGiftMode;
    }

    public void setLocalPkTeam(int localPkTeam) {
        this.localPkTeam = localPkTeam;
    }

    /**
     * The cast relies on every holder coming from onCreateViewHolder in this adapter.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSeat((SeatViewHolder) holder, position);
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * shown. A null list leaves the adapter empty. notifyDataSetChanged then rebinds every visible
     * cell.
     */
    public void refreshData(List<UiSeatModel> list) {
        seats.clear();
        if (list != null) {
            seats.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Ids follow slots, not seats: position 2 always has id 2, whichever seat is in it.
     */
    @Override
    public long getItemId(int position) {
        return position; // 使用位置作为ID（如果seats数据不变）
    }

    /**
     * Looks up every child view of one seat cell once at construction. The static getters take the
     * holder as an argument and return those cached views to bindSeat.
     */
    static class SeatViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout seatRoot;
        private final ConstraintLayout headLayout;
        private final ShapeableImageView portraitImage;
        private final View headStroke;
        private final TextView indexText;
        private final WaveView waveView;
        private final TextView memberNameText;
        private final ImageView seatStatusImage;
        private final ImageView hostLogo;
        private final ShapeConstraintLayout selectLayout;
        private final ImageView selectImage;
        private final ShapeConstraintLayout maskLayout;
        private final ImageView speakingMask;
        private final ImageView muteMask;
        private final ImageView muteImage;
        private final TextView giftCountText;
        private final ImageView secondMuteImage;
        private final LottieAnimationView selectLottie;
        private final LottieAnimationView speakingMaskLottie;
        private final CommonLottieView activityLottie;
        private final ShapeConstraintLayout giftCountLayout;
        private final ImageView giftImage;
        private final ImageView pkWinImage;

        /**
         * Receives Boolean values from bindSeat. The subscriber in bindClickSubject turns each
         * value into the speaking Lottie's visibility.
         */
        private PublishSubject clickSubject;

        /**
         * Starts at 0, so the first bind with any of the sized seat counts differs from it and
         * requests layout.
         */
        private int lastSeatSize;

        /**
         * Every id must exist in layout_seat_item. The subscription is created last, after all
         * views are found.
         */
        public SeatViewHolder(View itemView, CompositeDisposable disposables) {
            super(itemView);
            seatRoot = itemView.findViewById(R.id.cl_seat_root);
            headLayout = itemView.findViewById(R.id.cl_head);
            portraitImage = itemView.findViewById(R.id.iv_user_portrait);
            headStroke = itemView.findViewById(R.id.v_head_stroke);
            indexText = itemView.findViewById(R.id.tv_index);
            waveView = itemView.findViewById(R.id.wv_seat_background);
            memberNameText = itemView.findViewById(R.id.tv_member_name);
            seatStatusImage = itemView.findViewById(R.id.iv_seat_status);
            muteImage = itemView.findViewById(R.id.iv_is_mute);
            giftCountText = itemView.findViewById(R.id.tv_gift_count);
            hostLogo = itemView.findViewById(R.id.iv_host_logo);
            selectLayout = itemView.findViewById(R.id.cl_select);
            selectImage = itemView.findViewById(R.id.iv_select);
            maskLayout = itemView.findViewById(R.id.cl_mask);
            speakingMask = itemView.findViewById(R.id.iv_speaking_mask);
            muteMask = itemView.findViewById(R.id.iv_mute_mask);
            secondMuteImage = itemView.findViewById(R.id.image_second_mute);
            selectLottie = itemView.findViewById(R.id.lottie_select);
            speakingMaskLottie = itemView.findViewById(R.id.iv_speaking_mask_lottie);
            activityLottie = itemView.findViewById(R.id.lottie_activity);
            giftCountLayout = itemView.findViewById(R.id.cl_gift_count);
            giftImage = itemView.findViewById(R.id.iv_gift);
            pkWinImage = itemView.findViewById(R.id.iv_pk_win);
            bindClickSubject(this, disposables);
        }

        /**
         * With debounce, only the last value pushed within a 300 ms quiet period is delivered. If
         * a bind pushes true and another pushes false 100 ms later, only false is applied, 300 ms
         * after it. The debounce timer emits off the main thread, so observeOn moves delivery back
         * to the main thread before views are touched.
         */
        private void bindClickSubject(SeatViewHolder holder, CompositeDisposable disposables) {
            clickSubject = PublishSubject.create();
            Disposable disposable =
                    clickSubject
                            .debounce(300, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) {
                                            setVisible(aBoolean);
                                        }

                                        private void setVisible(boolean visible) {
                                            // The holder passed in is the one under construction,
                                            // and its speaking Lottie view is checked for null
                                            // before use.
                                            if (holder != null && SeatViewHolder.getSpeakingMaskLottie(holder) != null) {
                                                if (visible) {
                                                    SeatViewHolder.getSpeakingMaskLottie(holder).setVisibility(View.VISIBLE);
                                                } else {
                                                    SeatViewHolder.getSpeakingMaskLottie(holder).setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    });
            // With a null composite, the subscription is still created but is not tracked for
            // disposal.
            if (disposables != null) {
                disposables.add(disposable);
            }
        }


        /**
         * Like the accessors below, this just returns a view cached by the constructor.
         */
        static ShapeConstraintLayout getGiftCountLayout(SeatViewHolder vh) {
            return vh.giftCountLayout;
        }

        static ConstraintLayout getHeadLayout(SeatViewHolder vh) {
            return vh.headLayout;
        }

        static ShapeConstraintLayout getMaskLayout(SeatViewHolder vh) {
            return vh.maskLayout;
        }

        static ConstraintLayout getSeatRoot(SeatViewHolder vh) {
            return vh.seatRoot;
        }

        static ShapeConstraintLayout getSelectLayout(SeatViewHolder vh) {
            return vh.selectLayout;
        }

        static ImageView getSecondMuteImage(SeatViewHolder vh) {
            return vh.secondMuteImage;
        }

        static ImageView getGiftImage(SeatViewHolder vh) {
            return vh.giftImage;
        }

        static ImageView getHostLogo(SeatViewHolder vh) {
            return vh.hostLogo;
        }

        static ImageView getMuteImage(SeatViewHolder vh) {
            return vh.muteImage;
        }

        static ImageView getMuteMask(SeatViewHolder vh) {
            return vh.muteMask;
        }

        static ImageView getPkWinImage(SeatViewHolder vh) {
            return vh.pkWinImage;
        }

        static ImageView getSeatStatusImage(SeatViewHolder vh) {
            return vh.seatStatusImage;
        }

        static ImageView getSelectImage(SeatViewHolder vh) {
            return vh.selectImage;
        }

        static ImageView getSpeakingMask(SeatViewHolder vh) {
            return vh.speakingMask;
        }

        static LottieAnimationView getSpeakingMaskLottie(SeatViewHolder vh) {
            return vh.speakingMaskLottie;
        }

        /**
         * bindSeat sets the portrait's image, tag, visibility, background and size.
         */
        static ShapeableImageView getPortraitImage(SeatViewHolder vh) {
            return vh.portraitImage;
        }

        static CommonLottieView getActivityLottie(SeatViewHolder vh) {
            return vh.activityLottie;
        }

        static LottieAnimationView getSelectLottie(SeatViewHolder vh) {
            return vh.selectLottie;
        }

        /**
         * Callers must push Boolean values, because the subscriber is typed Consumer<Boolean>.
         */
        static PublishSubject getClickSubject(SeatViewHolder vh) {
            return vh.clickSubject;
        }

        /**
         * bindSeat null-checks this view before setting the count text, unlike the other views.
         */
        static TextView getGiftCountText(SeatViewHolder vh) {
            return vh.giftCountText;
        }

        static TextView getIndexText(SeatViewHolder vh) {
            return vh.indexText;
        }

        static TextView getMemberNameText(SeatViewHolder vh) {
            return vh.memberNameText;
        }

        /**
         * A plain View, because only its background and visibility are ever set.
         */
        static View getHeadStroke(SeatViewHolder vh) {
            return vh.headStroke;
        }

        /**
         * bindSeat sizes the wave view, sets its radii, and starts or stops it with the speaking
         * and mute state.
         */
        static WaveView getWaveView(SeatViewHolder vh) {
            return vh.waveView;
        }
    }
}
