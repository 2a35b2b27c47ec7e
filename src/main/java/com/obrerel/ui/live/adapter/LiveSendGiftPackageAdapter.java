/*
 * Binds the rows of a live-room backpack list, where each item is a section title, an empty
 * placeholder or one owned good such as a gift package, gift, effect, frame, bubble, medal, bio,
 * tag, vehicle or room background. The constructor maps each item type to a row layout, and
 * convert reads the row's type, fetches the matching sub-bean from the item and fills that layout.
 * The item's select flag switches a row between an idle look (name and remaining time) and an
 * action look with a button. Button clicks log a tracking event and then call the shared
 * PackageActionListener with the row type, the current adapter position and the item.
 */
package com.obrerel.ui.live.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.LiveRoomBackgroundBean;
import com.obrerel.ui.live.model.bean.LiveRoomPackageInfoBean;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.LiveTimeUtils;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import app.live.callback.PackageActionListener;

import java.util.HashMap;
import java.util.List;

/**
 * Multi-type adapter in which each LiveRoomPackageInfoBean carries one of the type constants below
 * as its row type; convert switches on that type, so a new type needs a constant, a layout
 * registered in the constructor and a case in convert.
 */
public class LiveSendGiftPackageAdapter extends TrackPointMultiAdapter<LiveRoomPackageInfoBean> {

    /**
     * Row type values. They must stay distinct, because each one is both a key passed to
     * addItemType and a switch label in convert; the title and empty types bind no buttons.
     */
    public final static int LIVE_GIFT_TITLE_TYPE = 0;

    public final static int LIVE_GIFT_GIFT_PACKAGE = 1;

    public final static int LIVE_GIFT_ENTRANCE_EFFECT = 2;

    public final static int LIVE_GIFT_AVATAR_FRAME = 3;

    public final static int LIVE_GIFT_MESSAGE_EFFECT = 4;

    public final static int LIVE_GIFT_EMPTY = 5;

    public final static int LIVE_PACKAGE_MEDAL = 6;

    public final static int LIVE_PACKAGE_MINI_BIO = 7;

    public final static int LIVE_PACKAGE_ROOM_TAG = 8;

    public final static int LIVE_PACKAGE_ROOM_BACKGROUND = 9;

    public final static int LIVE_PACKAGE_ROOM_VEHICLE = 10;


    /**
     * Receives the get, open, send, put-on and take-off actions. It may be null or set after
     * binding: every click handler reads this field when the click happens, not when the row is
     * bound, and skips the call when it is null.
     */
    private PackageActionListener mListener;

    /**
     * Seven of the eleven types share item_live_package_effect, so that layout must keep the ids
     * tv_gift_name, tv_time, tv_count, tv_wearing, image_gift and tv_put_on that the shared
     * branches look up; only the title, gift package, empty and room background rows have layouts
     * of their own.
     */
    public LiveSendGiftPackageAdapter(List<LiveRoomPackageInfoBean> data) {
        super(data);
        addItemType(LIVE_GIFT_TITLE_TYPE, R.layout.item_live_package_title);
        addItemType(LIVE_GIFT_GIFT_PACKAGE, R.layout.item_live_package_gift_package);
        addItemType(LIVE_GIFT_ENTRANCE_EFFECT, R.layout.item_live_package_effect);
        addItemType(LIVE_GIFT_AVATAR_FRAME, R.layout.item_live_package_effect);
        addItemType(LIVE_GIFT_MESSAGE_EFFECT, R.layout.item_live_package_effect);
        addItemType(LIVE_GIFT_EMPTY, R.layout.item_live_package_empty);
        addItemType(LIVE_PACKAGE_MEDAL, R.layout.item_live_package_effect);
        addItemType(LIVE_PACKAGE_MINI_BIO, R.layout.item_live_package_effect);
        addItemType(LIVE_PACKAGE_ROOM_TAG, R.layout.item_live_package_effect);
        addItemType(LIVE_PACKAGE_ROOM_BACKGROUND, R.layout.item_live_package_room_background);
        addItemType(LIVE_PACKAGE_ROOM_VEHICLE, R.layout.item_live_package_effect);
    }

    /**
     * Replaces any earlier listener; rows that are already bound pick up the new one on their next
     * click because their handlers read mListener then.
     */
    public void setLiveGiftPackageClickListener(final PackageActionListener listener){
        this.mListener = listener;
    }

    /**
     * Called for every bind, including rebinds of recycled views, so each branch resets
     * visibility, text and click handlers for both the selected and the idle state. The lint
     * suppression covers the locale-free String.format of the gift count.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, LiveRoomPackageInfoBean item) {
        // The row type comes from the view holder, so it matches the layout the holder was created
        // with.
        int type = helper.itemViewType();
        boolean isSelect = item.isSelect();
        // Empty and room background rows are skipped here; every other row gets the selected or
        // normal background on its cl_gift container.
        if(type!=LIVE_GIFT_EMPTY && type != LIVE_PACKAGE_ROOM_BACKGROUND){
            // getViewOrNull rather than getView, so a layout in this group that has no cl_gift
            // view is left alone instead of failing.
            ConstraintLayout clGiftPackage = helper.getViewOrNull(R.id.cl_gift);
            if(isSelect){
                if(ObjectUtils.isNotNull(clGiftPackage)){
                    clGiftPackage.setBackgroundResource(R.drawable.bg_live_send_gift_select);
                }
            }else {
                if(ObjectUtils.isNotNull(clGiftPackage)){
                    clGiftPackage.setBackgroundResource(R.drawable.bg_live_send_gift_normal);
                }
            }
        }
        switch (type){
            case LIVE_GIFT_TITLE_TYPE:
                TextView tvTitle = helper.getView(R.id.tv_title);
                if (ObjectUtils.isNotNull(tvTitle)) {
                    tvTitle.setText(item.getTitle());
                    // Only the title at adapter position 0 gets the small 4 dp top padding; any
                    // later title gets 28 dp so it stands apart from the rows above it. All four
                    // values are converted from dp to pixels.
                    if (getItemPosition(item) == 0) {
                        tvTitle.setPadding(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(4.0F),
                                DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F));
                    } else {
                        tvTitle.setPadding(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(28.0F),
                                DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F));
                    }
                }
                break;
            case LIVE_GIFT_GIFT_PACKAGE:
                // A gift-package row can hold a package or a gift. The package is checked first,
                // so when both are set the gift is ignored; when neither is set, the row's views
                // are not updated.
                LiveRoomPackageInfoBean.PackageListDTO packageListDTO = item.getPackageListDTO();
                GiftBean giftListDTO = item.getGiftListDTO();
                ImageView imageViewGift = helper.getView(R.id.image_gift);
                TextView tvGiftName = helper.getView(R.id.tv_gift_name);
                TextView tvGetOrSend = helper.getView(R.id.tv_get_or_send);
                TextView tvTime = helper.getView(R.id.tv_time);
                TextView tvCount = helper.getView(R.id.tv_count);
                LinearLayout linearBcount = helper.getView(R.id.ll_bcount);
                TextView tvBcoints = helper.getView(R.id.tv_gift_bcoins);
                if (ObjectUtils.isNotNull(packageListDTO)) {
                    // Image addresses go through ItemCache's getApiUrl before loading, and the
                    // placeholder icon shows until the image arrives.
                    ImageLoader.setImage(imageViewGift, ItemCache.getInstance().getApiUrl(packageListDTO.getImgUrl()), R.drawable.icon_live_gifts_place);
                    // Packages show no countdown, count or coin row; all three are hidden here so
                    // a recycled gift row does not leak its values.
                    tvTime.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                    linearBcount.setVisibility(View.GONE);
                    // A selected package swaps its name for the action button; an idle one shows
                    // only the name.
                    if (isSelect) {
                        tvGiftName.setVisibility(View.GONE);
                        tvGetOrSend.setVisibility(View.VISIBLE);
                        // The collect flag picks the action: 1 shows the open label, and any other
                        // value shows the get label. The click handler below makes the same test.
                        if (packageListDTO.getIsCollect() == 1) {
                            tvGetOrSend.setText(getContext().getResources().getString(R.string.live_open));
                        } else {
                            tvGetOrSend.setText(getContext().getResources().getString(R.string.live_get));
                        }
                        // The handler tests getIsCollect again when the click happens. With a
                        // value of 1 it logs event 21100 with the gifts_id parameter and calls
                        // onGiftPackageSelected; otherwise it logs 21099 and calls
                        // onPackageLinkClick.
                        tvGetOrSend.setOnClickListener(view -> {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("gifts_id", String.valueOf(packageListDTO.getId()));
                            if (packageListDTO.getIsCollect() == 1) {
                                LiveEventTracker.getInstance().trackButtonClickWithParams(21100, params);
                                if (mListener != null) {
                                    // adapterPosition is read at click time, so it reflects the
                                    // row's current place in the list even if items moved after
                                    // binding.
                                    mListener.onGiftPackageSelected(LIVE_GIFT_GIFT_PACKAGE, helper.adapterPosition(), item);
                                }
                            } else {
                                LiveEventTracker.getInstance().trackButtonClickWithParams(21099, params);
                                if (mListener != null) {
                                    mListener.onPackageLinkClick(LIVE_GIFT_GIFT_PACKAGE, helper.adapterPosition(), item);
                                }
                            }
                        });
                    } else {
                        tvGiftName.setVisibility(View.VISIBLE);
                        tvGetOrSend.setVisibility(View.GONE);
                        tvGiftName.setText(packageListDTO.getName());
                    }
                } else if (ObjectUtils.isNotNull(giftListDTO)) {
                    tvGiftName.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                    tvGetOrSend.setVisibility(View.GONE);
                    tvGiftName.setText(giftListDTO.getName());
                    // Countdown gifts show a live remaining time rounded up, plus their coin
                    // price. Other gifts show a static remaining time rounded down and hide the
                    // price row.
                    if (giftListDTO.isCountdown()) {
                        // For countdown gifts the time label is shown for any remaining time of 0
                        // or more, including exactly 0. Only a negative value hides it and clears
                        // its text.
                        if (giftListDTO.getRemainTime() >= 0) {
                            tvTime.setVisibility(View.VISIBLE);
                            // The text comes from getCurRemainTime, not from getRemainTime, which
                            // is only used for the visibility test above.
                            String curShowLeftTime = LiveTimeUtils.formatLeftTimeCeil(giftListDTO.getCurRemainTime());
                            tvTime.setText(curShowLeftTime);
                            // The shown string is stored back on the item, so code outside this
                            // method can compare it with the next tick without formatting again.
                            item.setCurShowLeftTime(curShowLeftTime);
                        } else {
                            tvTime.setVisibility(View.GONE);
                            tvTime.setText("");
                        }
                        linearBcount.setVisibility(View.VISIBLE);
                        tvBcoints.setText(String.valueOf(giftListDTO.getBcoin()));
                    } else {
                        linearBcount.setVisibility(View.GONE);
                        // Non-countdown gifts need a strictly positive remaining time. For
                        // example, 0 hides and clears the label, while 90 is passed to
                        // formatLeftTimeFloor.
                        if (giftListDTO.getRemainTime() > 0) {
                            tvTime.setVisibility(View.VISIBLE);
                            tvTime.setText(LiveTimeUtils.formatLeftTimeFloor(giftListDTO.getRemainTime()));
                        } else {
                            tvTime.setVisibility(View.GONE);
                            tvTime.setText("");
                        }
                    }
                    // The count is formatted with %d and no locale, as noted on the lint
                    // suppression.
                    tvCount.setText(String.format("%d", giftListDTO.getNum()));
                    ImageLoader.setImage(imageViewGift, ItemCache.getInstance().getApiUrl(giftListDTO.getImgUrl()), R.drawable.icon_live_gifts_place);
                    // When selected, the time label is hidden again after the countdown logic
                    // above may have shown it, so only the send button shows with the count and
                    // image.
                    if (isSelect) {
                        tvGiftName.setVisibility(View.GONE);
                        tvGetOrSend.setVisibility(View.VISIBLE);
                        tvTime.setVisibility(View.GONE);
                        tvGetOrSend.setText(getContext().getResources().getString(R.string.send));
                        // Sending has no tracking event; the handler only forwards the row to
                        // onSendPackageGift.
                        tvGetOrSend.setOnClickListener(view -> {
                            if (mListener != null) {
                                mListener.onSendPackageGift(LIVE_GIFT_GIFT_PACKAGE, helper.adapterPosition(), item);
                            }
                        });
                    } else {
                        tvGiftName.setVisibility(View.VISIBLE);
                        tvGetOrSend.setVisibility(View.GONE);
                        tvGiftName.setText(giftListDTO.getName());
                    }
                }

                break;
            case LIVE_GIFT_ENTRANCE_EFFECT:
                // Entrance effect row. The avatar frame, message bubble and shared four-type
                // branches below follow the same steps; they differ only in which sub-bean they
                // read and which type constant they report.
                LiveRoomPackageInfoBean.EffectListDTO effectListDTO = item.getEffectListDTO();
                TextView tvGiftNameEffect = helper.getView(R.id.tv_gift_name);
                TextView tvTimeEffect = helper.getView(R.id.tv_time);
                TextView tvCountEffect = helper.getView(R.id.tv_count);
                TextView tvWearing = helper.getView(R.id.tv_wearing);
                ImageView imageGift = helper.getView(R.id.image_gift);
                TextView tvPutOn = helper.getView(R.id.tv_put_on);
                // The effect layout has a count view, but owned goods of this kind never show a
                // count.
                tvCountEffect.setVisibility(View.GONE);
                if (ObjectUtils.isNotNull(effectListDTO)) {
                    tvGiftNameEffect.setText(effectListDTO.getName());
                    // The remaining time is shown, rounded down, only when it is above 0;
                    // otherwise the label is hidden and emptied so a recycled row shows no stale
                    // time.
                    if (effectListDTO.getRemainTime() > 0) {
                        tvTimeEffect.setVisibility(View.VISIBLE);
                        tvTimeEffect.setText(LiveTimeUtils.formatLeftTimeFloor(effectListDTO.getRemainTime()));
                    } else {
                        tvTimeEffect.setVisibility(View.GONE);
                        tvTimeEffect.setText("");
                    }
                    ImageLoader.setImage(imageGift, ItemCache.getInstance().getApiUrl(effectListDTO.getImgUrl()), R.drawable.icon_live_gifts_place);
                    // 1 means the item is currently worn
                    int isActive = effectListDTO.getIsActive();
                    if (isActive == 1) {
                        tvWearing.setVisibility(View.VISIBLE);
                    } else {
                        tvWearing.setVisibility(View.GONE);
                    }
                    // Selected: hide the name and time and show the put-on or take-off button.
                    // Idle: show the name and time and hide the button. The worn badge is set
                    // either way.
                    if (isSelect) {
                        tvTimeEffect.setVisibility(View.GONE);
                        tvGiftNameEffect.setVisibility(View.GONE);
                        tvPutOn.setVisibility(View.VISIBLE);
                        // A worn item gets the take-off label on a translucent background with
                        // cyan text; any other value gets put-on on cyan with dark text.
                        if (isActive == 1) {
                            tvPutOn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_33ffffff));
                            tvPutOn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00FFFF));
                            tvPutOn.setText(getContext().getResources().getString(R.string.take_off));
                        } else {
                            tvPutOn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00FFFF));
                            tvPutOn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_121212));
                            tvPutOn.setText(getContext().getResources().getString(R.string.put_on));
                        }
                        // isActive is captured when the row is bound, so after the worn state
                        // changes the row must be rebound for the click to route to the right
                        // callback.
                        tvPutOn.setOnClickListener(view -> {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("goods_id", String.valueOf(effectListDTO.getId()));
                            // Take-off logs 21102 and put-on logs 21103, both with goods_id. Only
                            // take-off also passes the id to the listener.
                            if (isActive == 1) {
                                LiveEventTracker.getInstance().trackButtonClickWithParams(21102, params);
                                if (mListener != null) {
                                    // onTakeOffClick is passed the item's id as an extra argument,
                                    // while onPutOnClick receives only the item.
                                    mListener.onTakeOffClick(LIVE_GIFT_ENTRANCE_EFFECT, helper.adapterPosition(), item, effectListDTO.getId());
                                }
                            } else {
                                LiveEventTracker.getInstance().trackButtonClickWithParams(21103, params);
                                if (mListener != null) {
                                    mListener.onPutOnClick(LIVE_GIFT_ENTRANCE_EFFECT, helper.adapterPosition(), item);
                                }
                            }
                        });
                    } else {
                        // In the idle state the time label is made visible again without repeating
                        // the remaining-time test above.
                        tvTimeEffect.setVisibility(View.VISIBLE);
                        tvGiftNameEffect.setVisibility(View.VISIBLE);
                        tvPutOn.setVisibility(View.GONE);
                    }
                }
                break;
            case LIVE_GIFT_AVATAR_FRAME:
                // Avatar frame row: same steps as the entrance effect, read from the avatar
                // sub-bean and reported as LIVE_GIFT_AVATAR_FRAME.
                LiveRoomPackageInfoBean.AvatarListDTO avatarListDTO = item.getAvatarListDTO();
                TextView tvGiftNameAvatar = helper.getView(R.id.tv_gift_name);
                TextView tvTimeAvatar = helper.getView(R.id.tv_time);
                TextView tvCountAvatar = helper.getView(R.id.tv_count);
                TextView tvWearingAT = helper.getView(R.id.tv_wearing);
                ImageView imageGiftAT = helper.getView(R.id.image_gift);
                TextView tvPutOnAT = helper.getView(R.id.tv_put_on);
                tvCountAvatar.setVisibility(View.GONE);
                if (ObjectUtils.isNotNull(avatarListDTO)) {
                    tvGiftNameAvatar.setText(avatarListDTO.getName());
                    if (avatarListDTO.getRemainTime() > 0) {
                        tvTimeAvatar.setVisibility(View.VISIBLE);
                        tvTimeAvatar.setText(LiveTimeUtils.formatLeftTimeFloor(avatarListDTO.getRemainTime()));
                    } else {
                        tvTimeAvatar.setVisibility(View.GONE);
                        tvTimeAvatar.setText("");
                    }
                    ImageLoader.setImage(imageGiftAT, ItemCache.getInstance().getApiUrl(avatarListDTO.getImgUrl()), R.drawable.icon_live_gifts_place);
                    // Worn flag, where 1 means worn: it drives the badge, the button style and
                    // which callback the click calls.
                    int isActive = avatarListDTO.getIsActive();
                    if (isActive == 1) {
                        tvWearingAT.setVisibility(View.VISIBLE);
                    } else {
                        tvWearingAT.setVisibility(View.GONE);
                    }
                    if (isSelect) {
                        tvTimeAvatar.setVisibility(View.GONE);
                        tvGiftNameAvatar.setVisibility(View.GONE);
                        tvPutOnAT.setVisibility(View.VISIBLE);
                        if (isActive == 1) {
                            tvPutOnAT.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_33ffffff));
                            tvPutOnAT.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00FFFF));
                            tvPutOnAT.setText(getContext().getResources().getString(R.string.take_off));
                        } else {
                            tvPutOnAT.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00FFFF));
                            tvPutOnAT.setTextColor(ContextCompat.getColor(getContext(), R.color.color_121212));
                            tvPutOnAT.setText(getContext().getResources().getString(R.string.put_on));
                        }
                        // As in the effect branch, isActive is fixed at bind time; take-off logs
                        // 21102 and put-on logs 21103.
                        tvPutOnAT.setOnClickListener(view -> {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("goods_id", String.valueOf(avatarListDTO.getId()));
                            if (isActive == 1) {
                                LiveEventTracker.getInstance().trackButtonClickWithParams(21102, params);
                                if (mListener != null) {
                                    mListener.onTakeOffClick(LIVE_GIFT_AVATAR_FRAME, helper.adapterPosition(), item, avatarListDTO.getId());
                                }
                            } else {
                                LiveEventTracker.getInstance().trackButtonClickWithParams(21103, params);
                                if (mListener != null) {
                                    mListener.onPutOnClick(LIVE_GIFT_AVATAR_FRAME, helper.adapterPosition(), item);
                                }
                            }
                        });
                    } else {
                        tvTimeAvatar.setVisibility(View.VISIBLE);
                        tvGiftNameAvatar.setVisibility(View.VISIBLE);
                        tvPutOnAT.setVisibility(View.GONE);
                    }
                }
                break;
            case LIVE_GIFT_MESSAGE_EFFECT:
                // Message bubble row: same steps again, reported as LIVE_GIFT_MESSAGE_EFFECT.
                LiveRoomPackageInfoBean.BubbleListDTO bubbleListDTO = item.getBubbleListDTO();
                TextView tvGiftNameME = helper.getView(R.id.tv_gift_name);
                TextView tvTimeME = helper.getView(R.id.tv_time);
                TextView tvCountME = helper.getView(R.id.tv_count);
                TextView tvWearingME = helper.getView(R.id.tv_wearing);
                ImageView imageGiftME = helper.getView(R.id.image_gift);
                TextView tvPutOnME = helper.getView(R.id.tv_put_on);
                tvCountME.setVisibility(View.GONE);
                if (ObjectUtils.isNotNull(bubbleListDTO)) {
                    tvGiftNameME.setText(bubbleListDTO.getName());
                    if (bubbleListDTO.getRemainTime() > 0) {
                        tvTimeME.setVisibility(View.VISIBLE);
                        tvTimeME.setText(LiveTimeUtils.formatLeftTimeFloor(bubbleListDTO.getRemainTime()));
                    } else {
                        tvTimeME.setVisibility(View.GONE);
                        tvTimeME.setText("");
                    }
                    ImageLoader.setImage(imageGiftME, ItemCache.getInstance().getApiUrl(bubbleListDTO.getImgUrl()), R.drawable.icon_live_gifts_place);
                    int isActive = bubbleListDTO.getIsActive();
                    if (isActive == 1) {
                        tvWearingME.setVisibility(View.VISIBLE);
                    } else {
                        tvWearingME.setVisibility(View.GONE);
                    }
                    if (isSelect) {
                        tvTimeME.setVisibility(View.GONE);
                        tvGiftNameME.setVisibility(View.GONE);
                        tvPutOnME.setVisibility(View.VISIBLE);
                        if (isActive == 1) {
                            tvPutOnME.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_33ffffff));
                            tvPutOnME.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00FFFF));
                            tvPutOnME.setText(getContext().getResources().getString(R.string.take_off));
                        } else {
                            tvPutOnME.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00FFFF));
                            tvPutOnME.setTextColor(ContextCompat.getColor(getContext(), R.color.color_121212));
                            tvPutOnME.setText(getContext().getResources().getString(R.string.put_on));
                        }
                        // Click routing matches the other wearable rows: a worn bubble calls
                        // onTakeOffClick with its id, and any other bubble calls onPutOnClick.
                        tvPutOnME.setOnClickListener(view -> {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("goods_id", String.valueOf(bubbleListDTO.getId()));
                            if (isActive == 1) {
                                LiveEventTracker.getInstance().trackButtonClickWithParams(21102, params);
                                if (mListener != null) {
                                    mListener.onTakeOffClick(LIVE_GIFT_MESSAGE_EFFECT, helper.adapterPosition(), item, bubbleListDTO.getId());
                                }
                            } else {
                                LiveEventTracker.getInstance().trackButtonClickWithParams(21103, params);
                                if (mListener != null) {
                                    mListener.onPutOnClick(LIVE_GIFT_MESSAGE_EFFECT, helper.adapterPosition(), item);
                                }
                            }
                        });
                    } else {
                        tvTimeME.setVisibility(View.VISIBLE);
                        tvGiftNameME.setVisibility(View.VISIBLE);
                        tvPutOnME.setVisibility(View.GONE);
                    }
                }
                break;
            // Four types share one branch because each sub-bean is a CommonPackageItemBean; only
            // the getter differs.
            case LIVE_PACKAGE_MEDAL:
            case LIVE_PACKAGE_MINI_BIO:
            case LIVE_PACKAGE_ROOM_TAG:
            case LIVE_PACKAGE_ROOM_VEHICLE:
                LiveRoomPackageInfoBean.CommonPackageItemBean medalItemBean;
                // Selects the getter by type. Any type that reaches the final else is treated as a
                // vehicle, so a new type added to these case labels also needs its own test here.
                if(type == LIVE_PACKAGE_MEDAL){
                    medalItemBean = item.getMedalItemBean();
                }else if(type == LIVE_PACKAGE_MINI_BIO){
                    medalItemBean = item.getMiniBioItemBean();
                }else if(type == LIVE_PACKAGE_ROOM_TAG){
                    medalItemBean = item.getRoomTagItemBean();
                }else {
                    medalItemBean = item.getVehicleItemBean();
                }

                TextView tvItemName = helper.getView(R.id.tv_gift_name);
                TextView tvItemTime = helper.getView(R.id.tv_time);
                TextView tvItemCount = helper.getView(R.id.tv_count);
                TextView tvItemWearing= helper.getView(R.id.tv_wearing);
                ImageView imgItem = helper.getView(R.id.image_gift);
                TextView tvItemPutOn = helper.getView(R.id.tv_put_on);
                // As with effects, the count view is always hidden for these goods.
                tvItemCount.setVisibility(View.GONE);
                if (ObjectUtils.isNotNull(medalItemBean)) {
                    tvItemName.setText(medalItemBean.getName());
                    if (medalItemBean.getRemainTime() > 0) {
                        tvItemTime.setVisibility(View.VISIBLE);
                        tvItemTime.setText(LiveTimeUtils.formatLeftTimeFloor(medalItemBean.getRemainTime()));
                    } else {
                        tvItemTime.setVisibility(View.GONE);
                        tvItemTime.setText("");
                    }
                    ImageLoader.setImage(imgItem, ItemCache.getInstance().getApiUrl(medalItemBean.getImgUrl()), R.drawable.icon_live_gifts_place);
                    int isActive = medalItemBean.getIsActive();
                    if (isActive == 1) {
                        tvItemWearing.setVisibility(View.VISIBLE);
                    } else {
                        tvItemWearing.setVisibility(View.GONE);
                    }
                    if (isSelect) {
                        tvItemTime.setVisibility(View.GONE);
                        tvItemName.setVisibility(View.GONE);
                        tvItemPutOn.setVisibility(View.VISIBLE);
                        if (isActive == 1) {
                            tvItemPutOn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_33ffffff));
                            tvItemPutOn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00FFFF));
                            tvItemPutOn.setText(getContext().getResources().getString(R.string.take_off));
                        } else {
                            tvItemPutOn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00FFFF));
                            tvItemPutOn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_121212));
                            tvItemPutOn.setText(getContext().getResources().getString(R.string.put_on));
                        }
                        // The id is copied into a local before the lambda, so the handler reports
                        // the id the row was bound with.
                        int id = medalItemBean.getId();
                        tvItemPutOn.setOnClickListener(view -> {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("goods_id", String.valueOf(id));
                            if (isActive == 1) {
                                LiveEventTracker.getInstance().trackButtonClickWithParams(21102, params);
                                if (mListener != null) {
                                    // The actual row type is passed through rather than a fixed
                                    // constant, so the listener can tell a medal, bio, tag or
                                    // vehicle apart.
                                    mListener.onTakeOffClick(type, helper.adapterPosition(), item, id);
                                }
                            } else {
                                LiveEventTracker.getInstance().trackButtonClickWithParams(21103, params);
                                if (mListener != null) {
                                    mListener.onPutOnClick(type, helper.adapterPosition(), item);
                                }
                            }
                        });
                    } else {
                        tvItemTime.setVisibility(View.VISIBLE);
                        tvItemName.setVisibility(View.VISIBLE);
                        tvItemPutOn.setVisibility(View.GONE);
                    }
                }
                break;
            case LIVE_PACKAGE_ROOM_BACKGROUND:
                // Room background row with its own layout; when the item has no background bean,
                // the views are not updated.
                LiveRoomBackgroundBean roomBackgroundItemBean = item.getRoomBackgroundItemBean();
                if(roomBackgroundItemBean!=null){
                    TextView tvBackgroundTitle = helper.getView(R.id.tv_title);
                    ImageView imgBackground = helper.getView(R.id.image_bg);
                    View viewStock = helper.getView(R.id.view_stock);
                    ShapeTextView tvOperate = helper.getView(R.id.tv_operate);
                    // The worn flag sets the badge and the button's label, fill and text color.
                    // The fill goes through the ShapeTextView's drawable builder rather than
                    // setBackgroundColor.
                    if (roomBackgroundItemBean.getIsActive() == 1) {
                        helper.setVisible(R.id.tv_wearing, true);
                        tvOperate.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_4Dffffff));
                        tvOperate.setText(R.string.take_off);
                        tvOperate.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00FFFF));
                    } else {
                        helper.setVisible(R.id.tv_wearing, false);
                        tvOperate.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_00FFFF));
                        tvOperate.setText(R.string.put_on);
                        tvOperate.setTextColor(ContextCompat.getColor(getContext(), R.color.color_121212));
                    }
                    // Selected backgrounds show the stroke view at full opacity, build the
                    // button's drawable with the fill chosen above, and show the button; idle ones
                    // dim the image to 60% and hide the button.
                    if (item.isSelect()) {
                        viewStock.setVisibility(View.VISIBLE);
                        imgBackground.setAlpha(1f);
                        tvOperate.getShapeDrawableBuilder().build();
                        tvOperate.setVisibility(View.VISIBLE);
                    } else {
                        viewStock.setVisibility(View.GONE);
                        imgBackground.setAlpha(0.6f);
                        tvOperate.setVisibility(View.GONE);
                    }
                    // setGone(false) shows the time and setGone(true) hides it, so a remaining
                    // time of 0 or less leaves no label.
                    if (roomBackgroundItemBean.getRemainTime() > 0) {
                        helper.setText(R.id.tv_time, LiveTimeUtils.formatLeftTimeFloor(roomBackgroundItemBean.getRemainTime()));
                        helper.setGone(R.id.tv_time, false);
                    } else {
                        helper.setText(R.id.tv_time, "");
                        helper.setGone(R.id.tv_time, true);
                    }
                    // This runs after the selection step, so a viewer who is not the room host
                    // never sees the button, even on a selected row.
                    if (!LiveRoomState.getInstance().isRoomHost()) {
                        tvOperate.setVisibility(View.GONE);
                    }
                    if (ObjectUtils.isNotNull(tvBackgroundTitle)) {
                        tvBackgroundTitle.setText(roomBackgroundItemBean.getTitle());
                    }

                    if (ObjectUtils.isNotNull(imgBackground)) {
                        // The placeholder depends on the live-area flag in LiveRoomState, so the
                        // image shown while loading matches the room style.
                        ImageLoader.setImage(imgBackground, ItemCache.getInstance().getApiUrl(roomBackgroundItemBean.getMinImgUrl()), LiveRoomState.isLiveAreaEnabled()? R.drawable.bg_live_room_host:R.drawable.bg_live_room);
                    }
                    int id = roomBackgroundItemBean.getId();
                    // The handler is attached whether or not the button is shown. It reads
                    // getIsActive when the click happens, unlike the other wearable rows that
                    // capture it at bind time.
                    tvOperate.setOnClickListener(view -> {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("goods_id", String.valueOf(id));
                        if (roomBackgroundItemBean.getIsActive() == 1) {
                            LiveEventTracker.getInstance().trackButtonClickWithParams(21102, params);
                            if (mListener != null) {
                                mListener.onTakeOffClick(type, helper.adapterPosition(), item, id);
                            }
                        } else {
                            LiveEventTracker.getInstance().trackButtonClickWithParams(21103, params);
                            if (mListener != null) {
                                mListener.onPutOnClick(type, helper.adapterPosition(), item);
                            }
                        }
                    });
                }
                break;
            // The empty placeholder layout needs no data, and the selection background step at the
            // top already skips this type.
            case LIVE_GIFT_EMPTY:
                break;
        }
    }
}
