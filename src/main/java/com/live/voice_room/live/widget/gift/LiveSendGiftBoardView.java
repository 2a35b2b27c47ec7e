/*
 * Hosts a paged gift picker: the constructor inflates a layout holding a ViewPager2 and an
 * IndicatorView, then initViews binds a new GiftPagerAdapter to the pager. Later calls forward
 * selection, fan flag, listener and gift data to that adapter. setGiftData is the main entry
 * point: it hands all its data to the adapter and then rebuilds the indicator against the pager.
 */
package com.live.voice_room.live.widget.gift;

import com.blankj.utilcode.util.SizeUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.drarelia.common.entity.LordeRioDetail;
import com.drarelia.common.entity.GiftBean;
import com.drarelia.common.recharge.bean.LevelData;
import com.drarelia.module.room.R;
import com.live.voice_room.bp.common.view.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;


import appinfo.AppVersionUtil;
import utils.DensityUtils;

public class LiveSendGiftBoardView extends FrameLayout {

    public List<GiftBean> giftList = new ArrayList<>();

    public ViewPager2 viewPager;

    public IndicatorView indicatorView;
    public GiftPagerAdapter adapter;

    public GiftBoardListener listener;
    public int fanFlag;

    public interface GiftBoardListener {
        //选中回调
        void onGiftSelected(GiftBean giftBean);

        //无选中礼物
        void onEmpty();
    }


    public LiveSendGiftBoardView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSendGiftBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSendGiftBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true must happen before initViews, whose findViewById calls
        // look for the pager and indicator inside this layout.
        LayoutInflater.from(context).inflate(R.layout.view_live_send_gift_board, this, true);

        initViews();
    }

    /**
     * Pages needed at 8 gifts per page, rounded up: 17 gifts give 17 / 8 = 2 with remainder 1, so
     * 3 pages; 16 give exactly 2; an empty list gives 0.
     */
    private int getOffscreenPageLimit() {
        if (giftList.size() <= 0) {
            return 0;
        }
        int pageCount = giftList.size() / 8;
        if (giftList.size() % 8 == 0) {
            return pageCount;
        } else {
            return pageCount + 1;
        }
    }

    /**
     * Styles the indicator with resource colours and dp sizes converted to pixels, centres it, and
     * binds it to the pager only after every setting is in place. Returns at once if the layout
     * has no indicator.
     */
    public final void setupIndicator() {
        if (indicatorView == null) {
            return;
        }
        indicatorView.f(getResources().getColor(R.color.color_4Dffffff), getResources().getColor(R.color.color_ffffffff));
        indicatorView.i(SizeUtils.dp2px((float) 4.0), SizeUtils.dp2px((float) 8.0));
        indicatorView.h(SizeUtils.dp2px((float) 4.0));
        indicatorView.e(4);
        indicatorView.c(4);
        indicatorView.g(SizeUtils.dp2px((float) 4.0));
        indicatorView.a();

        //手动设置居中
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
        String language = AppVersionUtil.getLanguage();
        // Both branches centre the indicator. Only the orientation value differs: 3 when
        // DensityUtils.m holds and the language is "ar", otherwise 0.
        if (DensityUtils.m(getContext()) && "ar".equals(language)) {//适配阿语居中
            layoutParams.gravity = Gravity.CENTER;
            indicatorView.setOrientation(3);
        } else {
            layoutParams.gravity = Gravity.CENTER;
            indicatorView.setOrientation(0);
        }
        indicatorView.setLayoutParams(layoutParams);
        indicatorView.setupWithViewPager(viewPager);
    }

    public final void initViews() {
        viewPager = findViewById(R.id.vp_gifts);
        indicatorView = findViewById(R.id.indicator_view);

        adapter = new GiftPagerAdapter();
        viewPager.setAdapter(adapter);

        if (listener != null) {
            adapter.u(listener);
        }
    }

    public void release() {
        if (viewPager != null && adapter != null) {
            adapter.o();
        }
    }

    public GiftBean getCurSelectGift() {
        if (adapter == null) {
            return null;
        }
        return adapter.k();
    }

    /**
     * Returns the first child of the group that adapter.l() returns, or null when the adapter or
     * that group is missing.
     */
    public View getGuideView() {
        if (adapter == null || adapter.l() == null) {
            return null;
        }
        return adapter.l().getChildAt(0);
    }

    public void setCurSelectGiftBean(GiftBean giftBean) {
        if (adapter == null) return;
        adapter.q(giftBean);
    }

    public void setFanFlag(int fanFlag) {
        this.fanFlag = fanFlag;
        if (adapter == null) return;
        adapter.s(fanFlag);
    }

    /**
     * Only a null or empty list clears giftList; a non-empty list goes to the adapter alone. The
     * indicator is rebuilt after the adapter has the new list.
     */
    public void setGiftData(List<GiftBean> giftBeans, GiftBean selectGiftBean, LordeRioDetail lordeRioDetail, LevelData levelData, boolean onLeftNormalMode) {
        //数据为空，情况数据
        if (giftBeans == null || giftBeans.size() <= 0) {
            giftList.clear();
        }

        if (viewPager == null || adapter == null) {
            return;
        }

        adapter.p(onLeftNormalMode);
        adapter.q(selectGiftBean);
        adapter.v(giftBeans);
        adapter.r(lordeRioDetail);
        adapter.t(levelData);

        //更新指示器
        setupIndicator();
    }

    /**
     * Calls the adapter without a null check; the constructor creates the adapter before any
     * caller can reach this method.
     */
    public void setLiveSelectGiftListener(GiftBoardListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            adapter.u(listener);
        }
    }


}
