/*
 * Binds the video room list with cover, host avatar, names, heat and a live indicator, and
 * supports load-more. Each bind runs the base binding and the impression setup from the
 * track-point parent before filling views. When tracked items become visible, onVisibilityChanged
 * sends one room-impress event per item with room ids and a one-based position.
 */
package com.obrerel.ui.live.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.image.ImageLoader;

import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.obrerel.util.trackpoint.TrackPointItem;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.SkinHelper;

public class LiveVideoAdapter extends TrackPointAdapter<LantaRenBean.LantaRen> implements LoadMoreModule {
	/**
	 * Both badge drawables are built once in the constructor and shared by all rows.
	 */
	Drawable personalIcon;
	Drawable organizationIcon;
	Activity activity;
	public LiveVideoAdapter(Activity activity, List<LantaRenBean.LantaRen> data) {
		super(R.layout.fragment_live_video_item, data);
		this.activity=activity;
		// setCompoundDrawables draws using each drawable's bounds, so both badges are given a 10dp
		// square here or they would not show.
		int iconSize = DensityUtil.dpToPx(activity, 10.0F);
		personalIcon = activity.getResources().getDrawable(R.drawable.personal_icon);
		personalIcon.setBounds(0,0,iconSize,iconSize);
		organizationIcon = activity.getResources().getDrawable(R.drawable.organization_icon);
		organizationIcon.setBounds(0,0,iconSize,iconSize);
	}

	@Override
	public void onVisibilityChanged(@NonNull List<TrackPointItem> data) {
		// Items that are null or carry data of another type are skipped without sending anything.
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				TrackPointItem bean = data.get(i);
				if (bean != null) {
					int position = bean.getPosition();
					if (bean.getData() instanceof LantaRenBean.LantaRen) {
						LantaRenBean.LantaRen lantaRen = (LantaRenBean.LantaRen) bean.getData();
						Map<String, String> map = new HashMap<>();
						map.put("live_id", String.valueOf(lantaRen.getLiveId()));
						map.put("room_id", String.valueOf(lantaRen.getRoomId()));
						map.put("room_number", String.valueOf(lantaRen.getRoomNumber()));
						// Positions are sent one-based, e.g. the item at position 0 reports "1".
						map.put("room_position", String.valueOf(position+1));
						// The lock flag is "1" for locked rooms and an empty string otherwise.
						map.put("is_lock", lantaRen.isHasRoomLock()?"1":"");
						map.put("room_type", "video_room");
						LiveEventTracker.getInstance().trackRoomImpress(map);
					}
				}
			}
		}
	}

	@Override
	protected void convert(BaseViewHolderEx holder, LantaRenBean.LantaRen item) {
		// The base binding and impression setup run before any view is filled.
		super.convert(holder,item);
		convertAddShowView(holder.itemView(),holder.layoutPosition(),item);

		SkinHelper.getInstance().applySkin(holder.itemView());
		ImageView ivCover = holder.getViewOrNull(R.id.iv_cover);
		ImageView mUserCover = holder.getViewOrNull(R.id.iv_user_cover);
		TextView userName = holder.getViewOrNull(R.id.tv_user_name);
		ImageView ivLivePlaying = holder.getViewOrNull(R.id.iv_live_playing);
		// A VIP type of "P" gets the personal badge, "0" the organization badge; anything else,
		// null included, clears the end drawable so a recycled row does not keep an old badge.
		boolean isP=TextUtils.equals(item.getVipType(), "P");
		if(isP){
			userName.setCompoundDrawables(null,null,personalIcon,null);
		}else if(TextUtils.equals(item.getVipType(), "0")){
			userName.setCompoundDrawables(null,null,organizationIcon,null);
		}else {
			userName.setCompoundDrawables(null, null, null, null);
		}
		String cover =
				ItemCache.getInstance()
						.getApiUrl(
								ImageUrlUtils.appendSizeSuffix(item.getThemePictureUrl(), "_200_200."));
		String avatar =
				ItemCache.getInstance()
						.getApiUrl(
								ImageUrlUtils.appendSizeSuffix(item.hostIconMagicUrl, "_80_80."));

		ImageLoader.setImage(ivCover, cover, R.drawable.icon_live_default_img);
		ImageLoader.setImage(mUserCover, avatar, R.drawable.icon_live_default_user_head);
		holder.setText(R.id.tv_name, item.getRoomName());
		// A null heat value shows as "0".
		holder.setText(R.id.tv_heat_count,item.getRoomHot()!=null?item.getRoomHot().toString():"0");
		holder.setText(R.id.tv_user_name, item.getHostName());
		// Large screens use the animated status view and hide the static icon; other devices do
		// the reverse, tinting the icon with the skin's image colour.
		if (CommonUtils.isLargeScreenDevice()){
			ivLivePlaying.setVisibility(View.GONE);
			if (item.getLiveStatus() == 1) {
				holder.setGone(R.id.lav_play_status, false);
			} else {
				holder.setGone(R.id.lav_play_status, true);
			}
		}else {
			holder.setGone(R.id.lav_play_status, true);
			if (item.getLiveStatus() == 1) {
				ivLivePlaying.setVisibility(View.VISIBLE);
				Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_live_playing);
				if (ObjectUtils.isNotNull(drawable)) {
					drawable.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
				}
				ivLivePlaying.setImageDrawable(drawable);
			} else {
				ivLivePlaying.setVisibility(View.GONE);
			}
		}
	}
}
