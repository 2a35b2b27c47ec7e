/*
 * Renders PK history records, each with end time, both group scores, an end-type label, a result
 * label per side and member avatars. Each team shows up to five avatars in a first horizontal row,
 * and members beyond five spill into a second row. setRecyclerViewData gives each row a fresh
 * LivePkRecordMemberAdapter every time a record binds. The status switch runs before the winRes
 * switch, so the second one decides the final labels, colours and alphas.
 */
package com.obrerel.ui.live.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.live.model.LivePkRecord;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.FormatUtils;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class LivePkRecordAdapter extends BaseCommonAdapter<LivePkRecord> {

    private final Context mContext;

    public LivePkRecordAdapter(Context context, @Nullable ArrayList<LivePkRecord> data) {
        super(R.layout.item_pk_record, data);
        mContext = context;
    }

    /**
     * Installs an overlapping horizontal avatar strip on the given RecyclerView. A null list
     * returns at once and leaves the view's visibility and contents unchanged. Otherwise it makes
     * the view visible, replaces the decoration and sets a new layout manager and adapter on every
     * call.
     */
    private void setRecyclerViewData(RecyclerView view, final List<LivePkRecord.TeamMember> members) {
        if (members == null) return;
        view.setVisibility(View.VISIBLE);
        // Rebinding a recycled row calls this again on the same RecyclerView. The decoration from
        // the previous bind is removed first, because offsets from several decorations add up and
        // would deepen the overlap.
        for (int i = 0; i < view.getItemDecorationCount(); i++) {
            view.removeItemDecorationAt(i);
        }
        // negative right offset makes the member avatars overlap
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildPosition(view);
                // members is the captured list, which for a split team is the sublist for this
                // row. With 3 members, positions 0 and 1 get -11dp right offsets and the last
                // avatar gets none.
                if (itemPosition != members.size() - 1) {
                    outRect.right = -CommonUtils.dpToPx(11.0F);
                }
            }
        });
        LivePkRecordMemberAdapter memberAdapter = new LivePkRecordMemberAdapter(mContext, members);
        view.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        view.setAdapter(memberAdapter);
    }

    @Override
    protected void convert(BaseViewHolderEx baseViewHolder, LivePkRecord item) {
        TextView tv_end_type = baseViewHolder.getView(R.id.end_type);
        TextView tv_end_time = baseViewHolder.getView(R.id.end_time);
        TextView tv_score1 = baseViewHolder.getView(R.id.team_score1);
        TextView tv_score2 = baseViewHolder.getView(R.id.team_score2);
        RecyclerView team_red1 = baseViewHolder.getView(R.id.rc_red_team1);
        RecyclerView team_red2 = baseViewHolder.getView(R.id.rc_red_team2);
        RecyclerView team_blue1 = baseViewHolder.getView(R.id.rc_blue_team1);
        RecyclerView team_blue2 = baseViewHolder.getView(R.id.rc_blue_team2);
        ShapeTextView tv_result1 = baseViewHolder.getView(R.id.tv_pk_result1);
        ShapeTextView tv_result2 = baseViewHolder.getView(R.id.tv_pk_result2);
        tv_end_time.setText(com.blankj.utilcode.util.TimeUtils.millis2String(item.createTime));
        tv_score1.setText("" + FormatUtils.formatGroupedNumber(item.groupAPoint));
        tv_score2.setText("" + FormatUtils.formatGroupedNumber(item.groupBPoint));
        if (item.groupA != null) {
            // More than five members fills two rows. For 8 members, the first row takes subList(0,
            // 5) with five avatars and the second takes subList(5, 8) with three. The first row's
            // top margin is then 17dp.
            if (item.groupA.size() > 5) {
                team_red1.setVisibility(View.VISIBLE);
                team_red2.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams team_red1Params = (FrameLayout.LayoutParams) team_red1.getLayoutParams();
                team_red1Params.topMargin = CommonUtils.dpToPx(17.0F);
                team_red1.setLayoutParams(team_red1Params);
                setRecyclerViewData(team_red1, item.groupA.subList(0, 5));
                setRecyclerViewData(team_red2, item.groupA.subList(5, item.groupA.size()));
            } else {
                team_red1.setVisibility(View.VISIBLE);
                team_red2.setVisibility(View.GONE);
                FrameLayout.LayoutParams team_red1Params = (FrameLayout.LayoutParams) team_red1.getLayoutParams();
                team_red1Params.topMargin = CommonUtils.dpToPx(38.0F);
                team_red1.setLayoutParams(team_red1Params);
                setRecyclerViewData(team_red1, item.groupA);
            }
        } else {
            team_red1.setVisibility(View.GONE);
            team_red2.setVisibility(View.GONE);
        }

        // Group B follows the same split and margin rules in the blue rows.
        if (item.groupB != null) {
            if (item.groupB.size() > 5) {
                team_blue1.setVisibility(View.VISIBLE);
                team_blue2.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams team_blue1Params = (FrameLayout.LayoutParams) team_blue1.getLayoutParams();
                team_blue1Params.topMargin = CommonUtils.dpToPx(17.0F);
                team_blue1.setLayoutParams(team_blue1Params);
                setRecyclerViewData(team_blue1, item.groupB.subList(0, 5));
                setRecyclerViewData(team_blue2, item.groupB.subList(5, item.groupB.size()));
            } else {
                team_blue1.setVisibility(View.VISIBLE);
                team_blue2.setVisibility(View.GONE);
                FrameLayout.LayoutParams team_blue1Params = (FrameLayout.LayoutParams) team_blue1.getLayoutParams();
                team_blue1Params.topMargin = CommonUtils.dpToPx(38.0F);
                team_blue1.setLayoutParams(team_blue1Params);
                setRecyclerViewData(team_blue1, item.groupB);
            }
        } else {
            team_blue1.setVisibility(View.GONE);
            team_blue2.setVisibility(View.GONE);
        }

        // Status 2 only sets the normal-ending label. Status 3 sets the early-ending label, marks
        // both sides invalid on a grey background and dims all four rows to 0.6. Any other status
        // leaves these views as they are.
        switch (item.status) {
            case 2:
                tv_end_type.setText(R.string.normal_ending);
                break;
            case 3:
                tv_end_type.setText(R.string.early_ending);
                tv_result1.setBackgroundColor(mContext.getResources().getColor(R.color.color_5B5D63));
                tv_result2.setBackgroundColor(mContext.getResources().getColor(R.color.color_5B5D63));
                tv_result1.setText(R.string.invalid);
                tv_result2.setText(R.string.invalid);
                team_red1.setAlpha(0.6f);
                team_red2.setAlpha(0.6f);
                team_blue1.setAlpha(0.6f);
                team_blue2.setAlpha(0.6f);
                break;
        }
        
        // This runs after the status switch. For status 3, winRes 0 keeps the invalid styling, but
        // winRes 1 or 2 still overwrite it with win and lose labels and colours.
        switch (item.winRes) {
            case 0:
                // A draw gives both sides their team colour and restores full alpha. Alpha is set
                // explicitly because a recycled row may still carry 0.6 from an earlier record.
                if (item.status != 3) {
                    tv_result1.setBackgroundColor(mContext.getResources().getColor(R.color.color_FF4FC3));
                    tv_result2.setBackgroundColor(mContext.getResources().getColor(R.color.color_00C2FF));
                    tv_result1.setText(R.string.draw);
                    tv_result2.setText(R.string.draw);
                    team_red1.setAlpha(1f);
                    team_red2.setAlpha(1f);
                    team_blue1.setAlpha(1f);
                    team_blue2.setAlpha(1f);
                }
                break;
            // winRes 1 shows group A (red rows) as the winner: A is pink with "win", B is grey
            // with "lose", and B's rows are dimmed.
            case 1:
                tv_result1.setBackgroundColor(mContext.getResources().getColor(R.color.color_FF4FC3));
                tv_result2.setBackgroundColor(mContext.getResources().getColor(R.color.color_5B5D63));
                tv_result1.setText(R.string.win);
                tv_result2.setText(R.string.lose);
                team_red1.setAlpha(1f);
                team_red2.setAlpha(1f);
                team_blue1.setAlpha(0.6f);
                team_blue2.setAlpha(0.6f);
                break;
            // winRes 2 mirrors case 1, with group B (blue rows) winning.
            case 2:
                tv_result1.setBackgroundColor(mContext.getResources().getColor(R.color.color_5B5D63));
                tv_result2.setBackgroundColor(mContext.getResources().getColor(R.color.color_00C2FF));
                tv_result1.setText(R.string.lose);
                tv_result2.setText(R.string.win);
                team_red1.setAlpha(0.6f);
                team_red2.setAlpha(0.6f);
                team_blue1.setAlpha(1f);
                team_blue2.setAlpha(1f);
                break;
        }
    }

}
