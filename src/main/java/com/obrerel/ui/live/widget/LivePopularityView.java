/*
 * Shows a horizontal ranking strip backed by LiveRankingAdapter. The adapter holds a reference to
 * rankList, so setData updates the strip by refilling that same list and notifying the adapter. A
 * click on tvMore records a click event and opens UWNCWebActivity with a ranking URL built from
 * the roomId passed to the most recent setData.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LiveRoomListRankBean;
import com.obrerel.ui.live.adapter.LiveRankingAdapter;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;

import java.util.ArrayList;
import java.util.List;

public class LivePopularityView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Set by setData and read in onClick; 0 until setData is first called.
     */
    private int roomId;
    private View contentView;
    private LiveRankingAdapter adapter;

    /**
     * Handed to the adapter by reference, so it must be changed in place, never replaced.
     */
    private final List<LiveRoomListRankBean> rankList = new ArrayList<>();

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

    private void initView(Context context) {
        // With a non-null root, inflate attaches the layout and returns the root, so contentView
        // is this view itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_live_popularity_view, this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        View rootView = contentView.findViewById(R.id.root_view);
        TextView tvPopularity = contentView.findViewById(R.id.tv_popularity);
        rootView.setOnClickListener(this);
        contentView.findViewById(R.id.tvMore).setOnClickListener(this);
        // Loads the font from assets each time the view is built; createFromAsset throws if the
        // asset is missing.
        tvPopularity.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DelaGothicOneRegular.ttf"));
        RecyclerView popularityRecyclerView = contentView.findViewById(R.id.recyclerview);
        adapter = new LiveRankingAdapter(rankList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        popularityRecyclerView.setLayoutManager(linearLayoutManager);
        adapter.initTrackPointData(popularityRecyclerView, "", "", true);
        popularityRecyclerView.setAdapter(adapter);
        // Disabled so the horizontal list does not take part in its parent's nested scrolling.
        popularityRecyclerView.setNestedScrollingEnabled(false);
    }

    public LiveRankingAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onClick(View view) {
        // root_view also routes clicks here, but only tvMore leads to an action.
        if (view.getId() == R.id.tvMore) {
            LiveEventTracker.getInstance().trackButtonClick(21089);
            Intent intent = new Intent(getContext(), UWNCWebActivity.class);
            String rankingUrl = LiveWebViewPreloadManager.getInstance().buildRankingUrl(roomId, 2);
            intent.putExtra("uwnc_web_key_url", rankingUrl);
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
        }
    }

    /**
     * Copies references from the given list, so setItemType changes the caller's beans: the first
     * gets 0 and the rest get 1, giving 0, 1, 1 for three entries. An empty list clears the strip,
     * and a null list throws from addAll.
     */
    public void setData(List<LiveRoomListRankBean> topThreeRankList, int roomId) {
        this.roomId = roomId;
        rankList.clear();
        rankList.addAll(topThreeRankList);
        for (int i = 0; i < rankList.size(); i++) {
            LiveRoomListRankBean liveRoomListRankBean = rankList.get(i);
            if (i == 0) {
                liveRoomListRankBean.setItemType(0);
            } else {
                liveRoomListRankBean.setItemType(1);
            }
        }
        if (ObjectUtils.isNotEmpty(adapter)) {
            adapter.notifyDataSetChanged();
        }
    }
}
