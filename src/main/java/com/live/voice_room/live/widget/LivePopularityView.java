/*
 * Ranking card that shows a horizontal list of rank entries and a button that opens the full
 * ranking page in a web activity. setData replaces the contents of rankList, tags each entry's
 * item type and notifies the RankAdapter built on that same list in bindViews. The rankType from
 * the last setData call decides which ranking page the button opens.
 */
package com.live.voice_room.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.entity.LiveRoomListRankBean;
import com.drarelia.common.web.activity.UWNCWebActivity;
import com.drarelia.module.room.R;

import java.util.ArrayList;
import java.util.List;

import analytics.LiveEventTracker;

import p5.WebUrlHelper;

import p9.RankAdapter;

public class LivePopularityView extends ConstraintLayout implements View.OnClickListener {
    public View rootView;
    /**
     * This list is final and shared by reference with the adapter, so setData changes it in place
     * rather than replacing it.
     */
    public final List<LiveRoomListRankBean> rankList = new ArrayList<>();
    public RankAdapter adapter;
    public int rankType;

    public LivePopularityView(@NonNull Context context) {
        this(context, null);
    }

    public LivePopularityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePopularityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Clicks on root_view also arrive here, but only cl_more has a branch, so a tap elsewhere
        // on the card is consumed without effect.
        int id = v.getId();
        if (id == R.id.cl_more) {
            LiveEventTracker.getInstance().trackButtonClick(21089);
            Intent starIntent = new Intent(getContext(), UWNCWebActivity.class);
            // The URL is built from the rankType stored by setData plus a fixed second argument;
            // before any setData, rankType is 0.
            String rankUrl = WebUrlHelper.getInstance().buildRankUrl(rankType, 2);
            starIntent.putExtra("uwnc_web_key_url", rankUrl);
            com.blankj.utilcode.util.ActivityUtils.startActivity(starIntent);
        }
    }

    public void setData(List<LiveRoomListRankBean> list, int rankType) {
        this.rankType = rankType;
        rankList.clear();
        // list must be non-null, because addAll throws on null.
        rankList.addAll(list);
        for (int i = 0; i < rankList.size(); i++) {
            LiveRoomListRankBean resultsBean = rankList.get(i);
            // The first entry gets item type 0 and every other entry type 1, so three entries
            // become 0, 1, 1.
            if (i == 0) {
                resultsBean.setItemType(0);
            } else {
                resultsBean.setItemType(1);
            }
        }
        if (ObjectUtils.isNotEmpty(adapter)) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_live_popularity_view, this);
        bindViews();
    }

    public final void bindViews() {
        ViewGroup viewGroup = rootView.findViewById(R.id.cl_more);
        rootView.findViewById(R.id.root_view).setOnClickListener(this);
        TextView tvPopularity = rootView.findViewById(R.id.tv_popularity);
        viewGroup.setOnClickListener(this);
        // The typeface is loaded from assets again each time a card is built.
        tvPopularity.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/DelaGothicOneRegular.ttf"));

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
        adapter = new RankAdapter(rankList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setupRecycler(recyclerView, "", "", true);
        recyclerView.setAdapter(adapter);
    }

    public RankAdapter getAdapter() {
        return adapter;
    }

}
