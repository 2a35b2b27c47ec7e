/*
 * Shows the room's seats. refreshData copies the seat models in and triggers a full rebind, and
 * bindSeat sets each row's portrait, status icon, host marks, mute and speaking indicators from
 * the seat's status. Each view holder owns a PublishSubject whose values are debounced by 300 ms
 * and applied on the main thread to the speaking Lottie view. Those subscriptions are collected in
 * the adapter's CompositeDisposable so release() can dispose them together. Row clicks go to the
 * SeatAdapter2.SeatClickListener while one is set.
 */
package com.obrerel.ui.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.UiMemberModel;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.util.CommonUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SeatAdapter extends RecyclerView.Adapter<SeatAdapter.SeatViewHolder> {

    /**
     * Set by the constructor or setListener and nulled by release(); clicks that arrive while it
     * is null are dropped.
     */
    private SeatAdapter2.SeatClickListener listener;
    private final ArrayList<UiSeatModel> seats = new ArrayList<>();
    /**
     * Holds every holder's debounce subscription. release() clears it rather than disposing it, so
     * holders created afterwards can still add theirs.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private final Context context;

    public SeatAdapter(Context context, SeatAdapter2.SeatClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Only the seat and position captured at bind time are forwarded; the clicked view is not
     * passed on.
     */
    private void dispatchSeatClick(UiSeatModel seat, int position, View view) {
        if (listener != null) {
            listener.onSeatClick(seat, position);
        }
    }

    public SeatAdapter2.SeatClickListener getListener() {
        return listener;
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller's edits change what is shown without
     * any notify call.
     */
    public ArrayList<UiSeatModel> getSeats() {
        return seats;
    }

    /**
     * Starts from a reset state, host logo hidden and seat root shown, because a recycled holder
     * may still carry a previous seat's visibility.
     */
    public void bindSeat(SeatViewHolder holder, int position) {
        UiSeatModel seat = seats.get(position);
        SeatViewHolder.getHostLogo(holder).setVisibility(View.GONE);
        SeatViewHolder.getSeatRoot(holder).setVisibility(View.VISIBLE);
        // Any status outside the four handled cases reaches default and throws
        // IllegalStateException.
        switch (seat.getSeatStatus()) {
            case SeatStatusEmpty:
                // Emitting false hides the speaking animation after the debounce delay, so a
                // recycled holder that last showed a speaking seat stops animating.
                SeatViewHolder.getClickSubject(holder).onNext(false);
                SeatViewHolder.getHostDivider(holder).setVisibility(View.GONE);
                SeatViewHolder.getHostLogo(holder).setVisibility(View.GONE);
                SeatViewHolder.getMuteImage(holder).setVisibility(View.GONE);
                SeatViewHolder.getPortraitView(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getPortraitView(holder).setBackground(null);
                SeatViewHolder.getPortraitView(holder).setImageResource(R.drawable.shape_live_seat_bg);
                SeatViewHolder.getStatusView(holder).setVisibility(View.VISIBLE);
                // Empty and locked seats look the same apart from this status icon: the empty icon
                // here, the lock icon in the next case.
                SeatViewHolder.getStatusView(holder).setImageDrawable(context.getDrawable(R.drawable.icon_live_seat_empty));
                SeatViewHolder.getSpeakingMask(holder).setVisibility(View.GONE);
                break;
            case SeatStatusLocking:
                SeatViewHolder.getClickSubject(holder).onNext(false);
                SeatViewHolder.getHostDivider(holder).setVisibility(View.GONE);
                SeatViewHolder.getHostLogo(holder).setVisibility(View.GONE);
                SeatViewHolder.getMuteImage(holder).setVisibility(View.GONE);
                SeatViewHolder.getPortraitView(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getPortraitView(holder).setBackground(null);
                SeatViewHolder.getPortraitView(holder).setImageResource(R.drawable.shape_live_seat_bg);
                SeatViewHolder.getStatusView(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getStatusView(holder).setImageDrawable(context.getDrawable(R.drawable.icon_live_seat_lock));
                SeatViewHolder.getSpeakingMask(holder).setVisibility(View.GONE);
                break;
            case SeatStatusUsing:
                // The host logo follows isRoomOwner in any slot, while the divider also needs
                // position 0, so an owner in another slot gets the logo without the divider.
                SeatViewHolder.getHostLogo(holder).setVisibility(seat.isRoomOwner() ? View.VISIBLE : View.GONE);
                SeatViewHolder.getHostDivider(holder).setVisibility(seat.isRoomOwner() && position == 0 ? View.VISIBLE : View.GONE);
                SeatViewHolder.getPortraitView(holder).setVisibility(View.VISIBLE);
                SeatViewHolder.getPortraitView(holder).setBackgroundResource(R.drawable.shape_live_seat_bg);
                // Muted seats show the mute icon and turn off both speaking indicators. Large
                // screens use the animation and other screens use the static mask, so the two are
                // never shown together.
                if (seat.isMute()) {
                    SeatViewHolder.getClickSubject(holder).onNext(false);
                    SeatViewHolder.getMuteImage(holder).setVisibility(View.VISIBLE);
                    SeatViewHolder.getSpeakingMask(holder).setVisibility(View.GONE);
                } else {
                    SeatViewHolder.getMuteImage(holder).setVisibility(View.GONE);
                    if (seat.isSpeaking()) {
                        if (CommonUtils.isLargeScreenDevice()) {
                            SeatViewHolder.getSpeakingMask(holder).setVisibility(View.GONE);
                        }else {
                            SeatViewHolder.getSpeakingMask(holder).setVisibility(View.VISIBLE);
                        }
                    } else {
                        SeatViewHolder.getSpeakingMask(holder).setVisibility(View.GONE);
                    }

                    // Only large screens feed the subject here. On other screens an occupied,
                    // unmuted seat emits nothing, so the animation keeps whatever state the holder
                    // last had.
                    if(CommonUtils.isLargeScreenDevice()){
                        SeatViewHolder.getClickSubject(holder).onNext(seat.isSpeaking());
                    }
                }
                // The portrait view's tag holds the seat's own portrait value, while the image
                // loaded below comes from the member's portrait.
                SeatViewHolder.getPortraitView(holder).setTag(seat.getPortrait());
                SeatViewHolder.getStatusView(holder).setVisibility(View.GONE);
                UiMemberModel member = seat.getMember();
                if (ObjectUtils.isNotNull(member)) {
                    String path = member.getPortrait();
                    // The member's portrait path gets the "_120_120." size suffix from
                    // ImageUrlUtils and is then turned into a full URL by ItemCache; the default
                    // head drawable is passed to the loader along with it.
                    String newUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.getSizedUrl(path, "_120_120" + "."));
                    ImageLoader.setImage(SeatViewHolder.getPortraitView(holder), newUrl, R.drawable.icon_live_seat_default_user_head);
                } else {
                    // Without a member, the default head drawable is set directly.
                    SeatViewHolder.getPortraitView(holder).setImageResource(R.drawable.icon_live_seat_default_user_head);
                }
                break;
            case SeatStatusInvisible:
                // INVISIBLE rather than GONE keeps the slot's space. The early return skips the
                // click listener and tag set below.
                SeatViewHolder.getSeatRoot(holder).setVisibility(View.INVISIBLE);
                return;
            default:
                throw new IllegalStateException("Unexpected value: " + seat.getSeatStatus());
        }

        // The position is captured here, so a click reports the position from the last bind.
        holder.itemView.setOnClickListener(v -> dispatchSeatClick(seat, position, v));
        // The item view's tag carries the seat's string form and is replaced on every bind except
        // for invisible seats.
        holder.itemView.setTag(seat.toString());
    }

    @Override
    public int getItemCount() {
        return seats.size();
    }

    @NonNull
    @Override
    public SeatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Every row uses the same layout; viewType is not consulted.
        view = LayoutInflater.from(context).inflate(R.layout.layout_seat_watch_game_item, parent, false);
        // The adapter's CompositeDisposable is handed over so release() can dispose this holder's
        // debounce subscription.
        return new SeatViewHolder(view, disposables);
    }

    /**
     * Empties the seats, drops the listener and disposes every holder subscription without
     * notifying RecyclerView. After this, existing holders' speaking animations no longer react to
     * binds.
     */
    public void release() {
        if (seats != null) {
            seats.clear();
        }
        if (listener != null) {
            listener = null;
        }
        disposables.clear();
    }

    public void setListener(SeatAdapter2.SeatClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // IDs are plain positions, so a seat that moves to another index gets a different ID.
        return position;
    }

    /**
     * Finds the row's child views once, at creation; the static getters give the adapter access to
     * them.
     */
    static class SeatViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout seatRoot;
        private final ShapeableImageView portraitView;
        private final ImageView statusView;
        private final ImageView hostLogo;
        private final ImageView speakingMask;
        private final LottieAnimationView speakingLottie;
        private final ImageView muteImage;
        private final View hostDivider;
        /**
         * A true value shows the speaking animation and false hides it, once the debounce in
         * setupClickDebounce lets the value through.
         */
        private PublishSubject<Boolean> clickSubject;

        public SeatViewHolder(@NonNull View itemView, CompositeDisposable disposables) {
            super(itemView);
            seatRoot = itemView.findViewById(R.id.cl_seat_root);
            portraitView = itemView.findViewById(R.id.iv_user_portrait);
            statusView = itemView.findViewById(R.id.iv_seat_status);
            hostLogo = itemView.findViewById(R.id.iv_host_logo);
            speakingMask = itemView.findViewById(R.id.iv_speaking_mask);
            muteImage = itemView.findViewById(R.id.image_second_mute);
            speakingLottie = itemView.findViewById(R.id.iv_speaking_mask_lottie);
            hostDivider = itemView.findViewById(R.id.v_host_divider);
            setupClickDebounce(this, disposables);
        }

        private static ConstraintLayout getSeatRoot(SeatViewHolder holder) {
            return holder.seatRoot;
        }

        private static ImageView getMuteImage(SeatViewHolder holder) {
            return holder.muteImage;
        }

        private static ImageView getHostLogo(SeatViewHolder holder) {
            return holder.hostLogo;
        }

        private static ImageView getStatusView(SeatViewHolder holder) {
            return holder.statusView;
        }

        private static ImageView getSpeakingMask(SeatViewHolder holder) {
            return holder.speakingMask;
        }

        private static LottieAnimationView getSpeakingLottie(SeatViewHolder holder) {
            return holder.speakingLottie;
        }
        private static ShapeableImageView getPortraitView(SeatViewHolder holder) {
            return holder.portraitView;
        }

        private static PublishSubject<Boolean> getClickSubject(SeatViewHolder holder) {
            return holder.clickSubject;
        }

        private static View getHostDivider(SeatViewHolder holder) {
            return holder.hostDivider;
        }


        /**
         * Debouncing keeps rapid rebinds from making the animation flicker. If true is sent at 0
         * ms and false at 100 ms, only false is applied, at about 400 ms and on the main thread.
         */
        private void setupClickDebounce(SeatViewHolder holder, CompositeDisposable disposables) {
            clickSubject = PublishSubject.create();
            Disposable disposable = clickSubject.debounce(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (holder != null && getSpeakingLottie(holder) != null) {
                                if (aBoolean) {
                                    getSpeakingLottie(holder).setVisibility(View.VISIBLE);
                                }else {
                                    getSpeakingLottie(holder).setVisibility(View.GONE);
                                }
                            }
                        }
                    });
            // Without a composite, the subscription is not tracked and release() cannot reach it.
            if (disposables != null) {
                disposables.add(disposable);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SeatAdapter.SeatViewHolder holder, int position) {
        bindSeat(holder, position);
    }

    /**
     * A null list leaves the adapter empty. The list is copied, so later changes to the caller's
     * list are not seen until the next call.
     */
    public void refreshData(List<UiSeatModel> mSeats) {
        seats.clear();
        if (mSeats != null) {
            seats.addAll(mSeats);
        }
        notifyDataSetChanged();
    }
}
