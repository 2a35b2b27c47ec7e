/*
 * Pages gift grids on the user profile: each page is a RecyclerView with a 4-column grid, backed
 * by a UserProfileGiftAdapter built from one inner list of giftPagerList. Page 0 shows the
 * received-gift counts from userGiftInfo and other pages show the sent-gift counts, and gifts can
 * be tapped only on page 0 of someone else's profile. Removed pages are queued in mReusableViews
 * and handed out again by instantiateItem, which rebuilds their contents each time.
 */
package com.obrerel.ui.profile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.profile.activity.UserProfileActivity;
import com.obrerel.ui.profile.bean.UserGiftInfo;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.belnelin.drarelia.R;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import skin.SkinHelper;

public class UserGiftPagerAdapter extends PagerAdapter implements View.OnClickListener {
    UserProfileActivity activity;

    /**
     * One inner list per page; the outer size is the page count.
     */
    List<List<GiftBean>> giftPagerList;

    LayoutInflater inflater;

    UserGiftInfo userGiftInfo;
    ViewGroup container;

    /**
     * Pool of detached pages: destroyItem adds to it and instantiateItem polls from it.
     */
    Queue<ViewGroup> mReusableViews;

    public UserGiftPagerAdapter(UserProfileActivity activity, UserGiftInfo userGiftInfo,List<List<GiftBean>> giftPagerList) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.userGiftInfo=userGiftInfo;
        this.giftPagerList = giftPagerList;
        mReusableViews = new ArrayDeque<>(giftPagerList.size());
    }

    @Override
    public int getCount() {
        return giftPagerList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so changed
        // gift data is rebuilt instead of kept.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Reuses a destroyed page when one is queued; only freshly inflated pages need the skin
        // applied.
        ViewGroup view = mReusableViews.poll();
        if(view==null){
            view=(ViewGroup) inflater.inflate(R.layout.user_profile_gift_pager, container, false);
            SkinHelper.getInstance().applySkin(view);
        }

        if (CommonUtils.isActivityRtl()) {
            // In RTL layouts the page is mirrored with a 180-degree Y rotation; a reused page that
            // is already rotated is skipped.
            if (view.getRotationY() < 1) {
                view.setRotationY(180);
            }
        }
        buildItemView(view, position);
        container.addView(view);
        // Keeps the most recent container passed in.
        this.container = container;
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            ViewGroup view = (ViewGroup) object;
            container.removeView(view);
            mReusableViews.add(view);
            // Clears the track-point data held by the page's grid adapter before the page waits in
            // the pool.
            RecyclerView rcRecommended = view.findViewById(R.id.recyclerView);
            if (rcRecommended != null) {
                RecyclerView.Adapter adapter = rcRecommended.getAdapter();
                if (adapter instanceof TrackPointAdapter) {
                    ((TrackPointAdapter<?>) adapter).clearTrackPointAllViewsData();
                }
            }
        }
    }

    public void buildItemView(View itemView,int position){
        if(activity==null){
            return;
        }
        if(giftPagerList==null || giftPagerList.size()<position){
            return;
        }
        RecyclerView recyclerView=itemView.findViewById(R.id.recyclerView);
        // A new layout manager and adapter are set on every build, replacing whatever a reused
        // page carried.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        Map<String, Integer> giftInfo;
        if(position==0){
            giftInfo=userGiftInfo.getRecvGiftInfo();
        }else{
            giftInfo=userGiftInfo.getSendGiftInfo();
        }
        // Clickable only on page 0 (received gifts) and only when viewing another user's profile.
        boolean isClickable=!activity.isSelfProfile()&&position==0;
        UserProfileGiftAdapter adapter=new UserProfileGiftAdapter(activity,giftPagerList.get(position),giftInfo,isClickable);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }
}
