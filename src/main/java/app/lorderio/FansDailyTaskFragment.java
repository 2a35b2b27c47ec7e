package app.lorderio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrerel.ui.live.model.FansHostDetail;
import com.belnelin.drarelia.R;

import app.sheet.BaseFragment2;

public class FansDailyTaskFragment extends BaseFragment2 {
    private TextView neonView;
    private TextView listenView;
    private TextView giftView;



    /**
     * Arguments are an empty bundle; all data arrives later through bindDetail.
     */
    public static FansDailyTaskFragment newInstance() {
        Bundle args = new Bundle();
        FansDailyTaskFragment fragment = new FansDailyTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initViews() {
        View view = getView();
        if (null == view) {
            return;
        }
        neonView = view.findViewById(R.id.tv_neon);
        listenView = view.findViewById(R.id.tv_listen);
        giftView = view.findViewById(R.id.tv_gift);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fans_detail_daily_task;
    }

    /**
     * Needs initViews to have run and the fragment to be attached, because the views and
     * getResources are used directly. Each total goes through NumberUtils.format with the same
     * extra arguments, and all three use the same string resource.
     */
    public void bindDetail(FansHostDetail detail) {
        int listenStreamTotal = detail.getListenStreamTotal();
        int neonPlatesTotal = detail.getNeonPlatesTotal();
        int sendGiftsTotal = detail.getSendGiftsTotal();

        neonView.setText(getResources().getString(R.string.Live_lorderio_members, String.valueOf(com.blankj.utilcode.util.NumberUtils.format(neonPlatesTotal, true, 0))));
        listenView.setText(getResources().getString(R.string.Live_lorderio_members, String.valueOf(com.blankj.utilcode.util.NumberUtils.format(listenStreamTotal, true, 0))));
        giftView.setText(getResources().getString(R.string.Live_lorderio_members, String.valueOf(com.blankj.utilcode.util.NumberUtils.format(sendGiftsTotal, true, 0))));
    }
}
