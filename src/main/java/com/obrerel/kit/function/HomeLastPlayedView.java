/*
 * A horizontal row view for recently played tracks; tapping a name row plays the history list from
 * that position. Inflation hides every cover and name child and makes this view the click listener
 * of each name row. onClick maps the tapped row to its index within displayCount, and playAt reads
 * the history from ItemCache. It then records the source, reports a click event, and hands a
 * PlayParamBean to PlayManager; the bean's callback restyles the name rows after a result of 0.
 * visibleCount is static, so every inflation overwrites the value all instances see.
 */
package com.obrerel.kit.function;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayCheckerTempBean;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlayParamBean;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.Col;
import com.obrerel.model.MusicFile;
import com.obrerel.storage.cache.HistoryPlaylistCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;
import app.analytics2.EvlTracker;

import java.io.Serializable;
import java.util.List;

public class HomeLastPlayedView extends LinearLayout implements View.OnClickListener {

    /**
     * Shared by all instances. Each inflation ends by setting it to the name container's child
     * count.
     */
    public static int visibleCount = 3;
    /**
     * Limits which name rows onClick searches. It is copied from visibleCount after
     * hideUnusedViews, so it equals the name-row count.
     */
    private int displayCount = visibleCount;
    LinearLayout nameContainer;
    FrameLayout coverContainer;

    private List musicList;
    private Col playlist;
    private GradientDrawable background;

    private String sourceName;
    boolean enabled = true;

    public HomeLastPlayedView(@NonNull Context context) {
        this(context, null);
    }

    public HomeLastPlayedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeLastPlayedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view, which is why the findViewById calls below find the containers.
        LayoutInflater.from(context).inflate(R.layout.view_home_last_played, this);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(HORIZONTAL);
        background = new GradientDrawable();
        background.setCornerRadius(DensityUtil.dp2px(context, 5.0F));

        coverContainer = findViewById(R.id.cl_cover);
        nameContainer = findViewById(R.id.ll_music_name);
        // Overwritten again inside hideUnusedViews. For a layout with 3 covers and 3 names it ends
        // at 3.
        visibleCount = coverContainer.getChildCount();
        hideUnusedViews();
        displayCount = visibleCount;
    }

    private void hideUnusedViews() {
        visibleCount = coverContainer.getChildCount();
        // Every child of both containers becomes GONE. Name rows also get this view as their click
        // listener, so they respond once they are shown.
        for (int i = visibleCount - 1; i >= 0; i--) {
            coverContainer.getChildAt(i).setVisibility(GONE);
        }
        visibleCount = nameContainer.getChildCount();
        for (int i = visibleCount - 1; i >= 0; i--) {
            nameContainer.getChildAt(i).setVisibility(GONE);
            nameContainer.getChildAt(i).setOnClickListener(this);
        }
    }


    private void reportClickEvent() {
        StringBuilder builder = new StringBuilder();
        // Builds the event name "MH_MUSIC_CAT_RecentlyPlayed_LastPlayed_CLICK" and attaches the
        // network state to it.
        builder.append("MH_MUSIC_CAT_").append("RecentlyPlayed_LastPlayed").append("_").append("CLICK");
        EvtData data = new EvtData();
        data.setNetworkState();
        EvlEvent event = EvlEventFactory.clickEventWithData(builder.toString(), data);
        EvlTracker.getInstance().dispatchEvent(event);
    }

    private String getImageScene() {
        // Size suffix: "_200_200." on normal screens, "_320_320." on wide screens.
        return !CommonUtils.isWideScreen() ? "_200_200." : "_320_320.";
    }

    public int getCoverColor() {
        // Uses the first track's cover color. With a null or empty list it returns
        // CommonUtils.parseColor's result for an empty string instead.
        if (musicList == null || musicList.isEmpty()) {
            return CommonUtils.parseColor("");
        }
        return ((MusicFile) musicList.get(0)).getCoverColor();
    }

    @Override
    public void onClick(View v) {
        // Rows are compared by identity and the search stops at the first match. A view outside
        // the first displayCount rows triggers nothing.
        for (int i = 0; i < displayCount; i++) {
            if (nameContainer.getChildAt(i) == v) {
                playAt(i);
                break;
            }
        }
    }

    private void playAt(final int index) {
        HistoryPlaylistCache cache = ItemCache.getInstance().getHistoryPlaylistCache();
        // With no cache or an empty history nothing happens: no source is set, no event is sent
        // and nothing plays.
        if (cache == null || cache.getHistory() == null || cache.getHistory().isEmpty()) {
            return;
        }
        final List history = cache.getHistory();

        // The source set and the click event are recorded before playback is requested.
        SourceSetSingleton.getInstance().setSourceSet("musichome", sourceName);
        reportClickEvent();

        SourceEvtData data = new SourceEvtData();
        data.setQueueDisplayedSource(this.getResources().getString(R.string.queue_from_last_played_songs));
        data.setPlaySource("MusicHome_LastPlayed_Directly");
        PlayParamBean bean = new PlayParamBean();
        // The tapped row index becomes the start position in the history list. The list type is 3,
        // the ad trigger is off, and both handlers are 0.
        bean.setSelected(index);
        bean.setTrackListType(3);
        bean.setItem(playlist);
        bean.setSourceEvtData(data);
        bean.setOnlyForPremiumHanlder(0);
        bean.setOkResultHandler(0);
        bean.setTriggerAd(false);
        bean.setCallBack(new PlayParamBean.PlayCallback() {
            @Override
            public void playCallBack(PlayCheckerTempBean playCheckerTempBean) {
                // On result 0 for any row but the first, row 0 goes back to the normal color and
                // the chosen row is highlighted with its 1-based number. For example, index 2
                // shows "3   name". The history list must hold entries 0 and index as MusicFile.
                if (playCheckerTempBean.getResult() == 0 && index != 0) {
                    TextView first = (TextView) nameContainer.getChildAt(0);
                    first.setTextColor(SkinAttribute.textColor2);
                    first.setText("1" + " " + ((MusicFile) history.get(0)).getName());
                    TextView target = (TextView) nameContainer.getChildAt(index);
                    target.setTextColor(SkinAttribute.imgColor2);
                    SpannableString spannableString = new SpannableString((index + 1) + "   " + ((MusicFile) history.get(index)).getName());
                    target.setText(spannableString);
                }
            }
        });

        // Playback reads the history from the cache again; the callback uses the list captured
        // above.
        PlayManager.getInstance().playWithParam(cache.getHistory(), bean);
    }

    public void setOnMusicClickListener(OnMusicClickListener onMusicClickListener) {
    }

    public interface OnMusicClickListener {
    }

    private static class ViewWrapper implements Serializable {

        public static final String HEIGHT = "height";
        public static final String WIDTH = "width";
        public static final String TRANSLATIONX = "translationX";
        private View mTarget;
        private int size;
        FrameLayout.LayoutParams params;
        private int translationX;

        public ViewWrapper(View target, int size, int translationx) {
            this.mTarget = target;
            this.params = (FrameLayout.LayoutParams) target.getLayoutParams();
            this.size = size;
            this.translationX = translationx;
        }

        public int getHeight() {
            return params.height;
        }

        public int getSize() {
            return size;
        }

        public View getTarget() {
            return mTarget;
        }

        public int getTranslationX() {
            return translationX;
        }

        public int getWidth() {
            return params.width;
        }

        public void setHeight(int height) {
            this.params.height = height;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTarget(View target) {
            this.mTarget = target;
        }

        @Keep
        public void setTranslationX(int translationX) {
            this.translationX = translationX;
        }

        public void setWidth(int width) {
            this.params.width = width;
            mTarget.requestLayout();
        }

    }
}
