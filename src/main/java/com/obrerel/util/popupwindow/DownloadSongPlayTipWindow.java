/*
 * Pop-up tip that offers to play a list of downloaded items. initView inflates and skins the
 * layout, sizes the window to the measured content and waits for the first layout to call
 * startAnimations. That call makes the play icon pulse without end and, with two or more items,
 * slides the song info in again and again, switching between items 0 and 1. dismiss only cancels
 * running animators. Their cancel callbacks set the two finished flags, and dismissWhenFinished
 * closes the window once both are true. A tap on the tip plays the list from index 0 and sends a
 * click event.
 */
package com.obrerel.util.popupwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.podcast.Episode;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.ToastUtils2;
import com.belnelin.drarelia.R;

import java.util.List;

import app.analytics2.EvlTracker;

import app.core.ActivityStack;

import skin.SkinHelper;

/**
 * 下载音乐播放提示
 */
@Deprecated
public class DownloadSongPlayTipWindow extends PopupWindow {

    @BindView(R.id.rl_tip_view)
    RelativeLayout rlTipView;
    @BindView(R.id.tv_tip_title)
    TextView tvTipTitle;
    @BindView(R.id.iv_play_icon)
    ImageView ivPlayIcon;
    @BindView(R.id.tv_music_name)
    TextView tvMusicName;
    @BindView(R.id.tv_artist_name)
    TextView tvArtistName;
    @BindView(R.id.ll_music_info)
    LinearLayout llMusicInfo;
    @BindView(R.id.tv_middle_divide)
    View tvMiddleDivide;
    private final int playTipLimit = 2;

    /**
     * Raw list; bindItemInfo casts each element it reads to Item, and playList receives it as is.
     */
    private List items; //保存要播放的歌单

    /**
     * Both flags start true, so dismissWhenFinished can close at once when an animation never
     * started.
     */
    private boolean iconAnimationFinished = true; //标记播放图标动画是否执行完成
    private boolean translateFinished = true;    //标记切歌时tip文本的位移动画是否结束
    private AnimatorSet animatorSet; //播放图标动画
    private ObjectAnimator translateAnimator; //切歌tip位移动画

    /**
     * Switches between 0 and 1. It starts at 0, so the first slide shows item 1: 0 → 1 % 2 = 1,
     * then 2 % 2 = 0, and so on.
     */
    private int currentIndex; //当前播放下一首的索引

    /**
     * Handler() binds to the Looper of the thread that builds the window. It carries the deferred
     * close and the delayed restarts, and onDismiss clears it.
     */
    private Handler handler = new Handler();

    public DownloadSongPlayTipWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadSongPlayTipWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so that setContentView and the size setters act on a fully built
        // PopupWindow.
        initView(context);
    }

    /**
     * 动画都结束后弹窗消失
     */
    private void dismissWhenFinished() {
        // Returns while either animation is still running, so whichever cancel callback comes last
        // does the close.
        if (!iconAnimationFinished || !translateFinished) {
            return;
        }
        // Defers the close to a later turn of the message queue. Calling super.dismiss() skips the
        // override, which would cancel the animators again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadSongPlayTipWindow.super.dismiss();
            }
        });

    }

    private void startAnimations() {
        //播放图标动画
        animatorSet = new AnimatorSet();
        // Scales the icon 1 → 1.2 and back. INFINITE repeats mean it never ends by itself, so only
        // a cancel sets iconAnimationFinished to true again.
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(ivPlayIcon, "scaleX", 1f, 1.2f);
        animation1.setRepeatMode(ValueAnimator.REVERSE);
        animation1.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(ivPlayIcon, "scaleY", 1f, 1.2f);
        animation2.setRepeatMode(ValueAnimator.REVERSE);
        animation2.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(500).playTogether(animation1, animation2);
        animatorSet.setStartDelay(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                iconAnimationFinished = true;
                dismissWhenFinished();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Clearing the flag makes dismissWhenFinished wait for this set's cancel.
                iconAnimationFinished = false;
            }
        });
        animatorSet.start();

        //切歌tip位移动画
        if (items == null || items.size() < 2) {
            return;
        }
        // Moves the info row from one row-height below to its own place (translationY h → 0) over
        // 1000 ms, after a 1000 ms delay. h comes from the measure done after the first layout.
        translateAnimator = ObjectAnimator.ofFloat(llMusicInfo, "translationY", llMusicInfo.getMeasuredHeight(), 0).setDuration(1000);
        translateAnimator.setInterpolator(new DecelerateInterpolator());
        translateAnimator.setStartDelay(1000);
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                translateFinished = true;
                dismissWhenFinished();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                translateFinished = true;
                // The restart comes 500 ms after each end, so between slides translateAnimator is
                // not started and dismiss leaves it alone.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        translateAnimator.start();
                    }
                }, 500);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                translateFinished = false;
                currentIndex++;
                currentIndex = currentIndex % 2;
                // Binds the next item as the row starts sliding in, so the new text is what moves
                // into view.
                bindItemInfo(((Item) items.get(currentIndex)));
            }
        });
        translateAnimator.start();
    }

    private void initView(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.window_download_song_play_tip, null);
        SkinHelper.getInstance().applyView(view);
        setContentView(view);
        ButterKnife.bind(this, view);
        // An UNSPECIFIED measure gives the content's natural height, which becomes the fixed
        // window height.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(view.getMeasuredHeight());
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.FadePopWindow);

        // mutate() gives this view its own drawable state, so the alpha of 240 of 255 does not
        // change other views that share the same background.
        rlTipView.getBackground().mutate().setAlpha(240);

        // Dark and White skins tint the icon with bgColor5. Every other skin tints it white. The
        // background filter is bgColor5 in both branches.
        switch (SkinFactory.getInstance().getSkinName()) {
            case "Dark":
            case "White":
                SkinFactory.getInstance().setBackgroundColorFilter(ivPlayIcon, SkinAttribute.bgColor5);
                SkinFactory.getInstance().setImageTint(ivPlayIcon, SkinAttribute.bgColor5);
                break;
            default:
                SkinFactory.getInstance().setBackgroundColorFilter(ivPlayIcon, SkinAttribute.bgColor5);
                SkinFactory.getInstance().setImageTint(ivPlayIcon, Color.WHITE);
                break;
        }

        // Waits for the first layout so that llMusicInfo has a measured height for the slide. The
        // listener removes itself so the animations start only once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startAnimations();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancelling an ObjectAnimator also calls onAnimationEnd, which queues a restart
                // 500 ms later. The posted close runs first, and clearing the handler here drops
                // that pending restart.
                if (handler != null) handler.removeCallbacksAndMessages(null);
            }
        });

    }

    /**
     * This cancels started animators; the window then closes later, through their cancel callbacks
     * and dismissWhenFinished. With no animator started, the window closes at once.
     */
    @Override
    public void dismiss() {
        boolean started = false;
        if (animatorSet != null && animatorSet.isStarted()) {
            started = true;
            animatorSet.cancel();
        }

        if (translateAnimator != null && translateAnimator.isStarted()) {
            started = true;
            translateAnimator.cancel();
        }

        if (!started) {
            super.dismiss();
        }

    }

    private void reportPlayClick() {
        EvtData evtData = new EvtData();
        // Records the current network state in the event data before the event is built.
        evtData.setNetworkState();
        //埋点上报
        EvlEvent event = EvlEventFactory.clickEventWithData("POP_GUIDE_DOWNLOADTOPLAY_CLICK", evtData);
        EvlTracker.getInstance().dispatchEvent(event);
    }

    /**
     * Each branch fills songName and singerName. Any Item that is neither Episode nor Music leaves
     * both null and clears the two text views.
     */
    private void bindItemInfo(Item item) {
        String songName = null;
        String singerName = null;
        if (item instanceof Episode) {
            Episode episode = ((Episode) item);
            songName = episode.getTitle();
            singerName = episode.getBeAuthor() != null ? episode.getBeAuthor().getName() : null;
        } else if (item instanceof Music) {
            Music music = ((Music) item);
            if (!TextUtils.isEmpty(music.getName())) {
                // Html.fromHtml turns markup and entities in the name into plain text.
                songName = Html.fromHtml(music
                        .getName()).toString();
            }
            // The artist comes from beArtist's name first, then the plain artist string, and last
            // the "unknown" string taken from the top activity.
            if (music.getBeArtist() != null && !TextUtils.isEmpty(music.getBeArtist().getName())) {
                singerName = Html.fromHtml(music
                        .getBeArtist().getName()).toString();
            } else if (!TextUtils.isEmpty(music.getArtist())) {
                singerName = music.getArtist();
            } else {
                singerName = ActivityStack.getInstance().getTopActivity().getString(R.string.unknown);
            }
        }

        tvMusicName.setText(songName);
        tvArtistName.setText(singerName);
    }

    @OnClick({R.id.rl_tip_view, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_tip_view:
                // Dismisses first, then starts playback of the whole list from index 0.
                dismiss();
                SourceEvtData sourceEvtData = new SourceEvtData("Pop_Guide_DownloadToPlay", null);
                int result = PlayManager.getInstance().playList(items, 0, null, sourceEvtData).getResult();
                if (result == 0) {
                } else if (result == -1) {
                    ToastUtils2.showToastByResId(R.string.song_egional_copyright_issues);
                }
                reportPlayClick();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
