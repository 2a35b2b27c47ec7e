/*
 * Plays entry-room effect animations through one shared AnimView and fills the animation's named
 * text and image slots while it renders. Callers register the target views through the setters and
 * then call play with a model. play copies the medals, binds the name layouts and medal list,
 * installs fetch and playback listeners, and starts the local animation file. During playback the
 * fetch callbacks either turn the bound layouts, medal-list entries or bundled medal drawables
 * into bitmaps, or hand back plain text; they share a slot index and two flags that
 * releaseResource resets. Completion or failure is reported to the model's play listener.
 */
package app.live.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.live.state.LiveRoomState;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.ui.live.model.EntryRoomEffectModel;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.obrerel.ui.live.widget.LiveMedalListView;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.belnelin.drarelia.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

/**
 * A process-wide singleton, so its view references, medals, counters and flags are shared by every
 * caller and are overwritten by each play.
 */
public class EntryRoomEffectPlayer {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile EntryRoomEffectPlayer instance;
    /**
     * The views are held weakly so the singleton does not keep them, or the screen that owns them,
     * alive. play reads each one back with get() and a cast, so setAnimView must be called before
     * play, and the other setters must be called too before playing any effect type other than 1.
     */
    private WeakReference animView;       //动画播放View
    private WeakReference medalListView;  //存放勋章的及用户名称布局
    private WeakReference userNameLayout; //用户用户名称布局
    private WeakReference userNameLayoutAlt;//特权名称布局
    private WeakReference effectNameLayout;//特权名称及用户名称布局
    private WeakReference effectNameLayoutAlt;//特权名称及用户名称布局

    private final String tag = getClass().getSimpleName();
    /**
     * Number of medals copied by the last play that had an effect; the drawable branch of
     * fetchImage reads medals only below this bound.
     */
    private int medalCount = 0;
    /**
     * Next medal slot to fill. play resets it, and each medal image fetch advances it by one, in
     * either the medal-list branch or the drawable branch.
     */
    private int index = 0;
    /**
     * Set once fetchText has answered since the last releaseResource; name-tag image fetches then
     * pass null instead of a bitmap.
     */
    private boolean textFetched = false;
    /**
     * Counterpart of textFetched: once a name-tag bitmap has been supplied, fetchText answers with
     * empty text. Together the two flags let whichever callback runs first own the name slots
     * until releaseResource clears both.
     */
    private boolean imageFetched = false;
    /**
     * Copy-on-write, so bindMedalList can iterate the list while play clears and refills it
     * without a ConcurrentModificationException.
     */
    private final List<LantaRenBean.LantaRen.EntryRoomEffect.Medal> medals
            = new CopyOnWriteArrayList<>();
    /**
     * When true, the name slots are snapshotted from the effect-name layouts instead of the
     * user-name layouts.
     */
    private boolean isSpecialEffect = false; //是否进房特攻
    private EntryRoomEffectPlayer() {
    }

    public static EntryRoomEffectPlayer getInstance() {
        // The first check skips the lock once the instance exists; the second check, under the
        // lock, stops two racing threads from each creating one.
        if (instance== null) {
            synchronized (EntryRoomEffectPlayer.class) {
                if (instance== null) {
                    instance = new EntryRoomEffectPlayer();
                }
            }
        }
        return instance;
    }

    public void play(final EntryRoomEffectModel model){
        // The counters are reset before the null check, so even a null model leaves the next play
        // starting from slot 0.
        medalCount = 0;
        index = 0;
        if (model == null){
            return;
        }
        final LantaRenBean.LantaRen.EntryRoomEffect entryRoomEffect = model.getEntryRoomEffect();
        // Only an effect whose entryRoomEffectType is 1 counts as special; a missing effect makes
        // this false.
        isSpecialEffect = entryRoomEffect != null && entryRoomEffect.getEntryRoomEffectType() == 1;
        // Medals are replaced only when the model has an effect. With no effect, old entries stay
        // in the list, but medalCount stays 0, so the drawable branch of fetchImage never reads
        // them.
        if (entryRoomEffect != null) {
            medals.clear();
            final ArrayList<LantaRenBean.LantaRen.EntryRoomEffect.Medal> models =
                    entryRoomEffect.getModels();
            medals.addAll(models);
            medalCount = medals.size();
        }
        final AnimView animView = (AnimView) this.animView.get();
        final EntryRoomEffectModel.EffectPlayListener effectPlayListener = model.
                getEffectPlayListener();
        if (animView != null){
            // Effect type 1 plays the file without dynamic resources: the fetch callback is
            // cleared, so no name or medal slots are filled.
            if (model.getEffectType() != 1){
                final String entryRoomEffectUrlV2 = model.getEntryRoomEffect().
                        getEntryRoomEffectUrlV2();
                final LiveMedalListView medalListView = (LiveMedalListView)
                        this.medalListView.get();
                final ConstraintLayout userNameLayout =
                        (ConstraintLayout) this.userNameLayout.get();
                final ConstraintLayout userNameLayoutAlt =
                        (ConstraintLayout) this.userNameLayoutAlt.get();
                final ConstraintLayout effectNameLayout =
                        (ConstraintLayout) this.effectNameLayout.get();
                final ConstraintLayout effectNameLayoutAlt =
                        (ConstraintLayout) this.effectNameLayoutAlt.get();
                //先bind数据到view上面，稍等一下，用于展示icon动画
                bindMedalList(entryRoomEffectUrlV2, medalListView, model.getUserId());

                bindTextAfterLayout(model, entryRoomEffect, entryRoomEffectUrlV2, userNameLayout,
                        userNameLayoutAlt, effectNameLayout, effectNameLayoutAlt);

                // Pauses the calling thread 300 ms after binding and before the fetch callbacks
                // are installed; an interrupt only ends the wait early and is ignored.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {

                }
                animView.setFetchResource(new IFetchResource() {
                    @Override
                    public void fetchImage(Resource resource, Function1 clickCallback) {
                        int drawableRes;
                        Bitmap bitmap;

                        final String extEntryRoomEffectUrl = model.getEntryRoomEffect().
                                getEntryRoomEffectUrlV2();
                        // [UserName] slot: a snapshot of the effect-name layout for special
                        // effects, otherwise of the user-name layout. If fetchText has already
                        // answered in this cycle, null is passed instead.
                        if (resource.getTag().equals("[UserName]") && ObjectUtils.isNotNull(userNameLayout)&&
                                ObjectUtils.isNotNull(effectNameLayout)){
                            if (!textFetched) {
                                if (isSpecialEffect) {
                                    bitmap = viewToBitmap(effectNameLayout);
                                } else {
                                    bitmap = viewToBitmap(userNameLayout);
                                }

                                clickCallback.invoke(bitmap);
                                imageFetched = true;
                            } else {
                                clickCallback.invoke(null);
                            }
                        } else if (resource.getTag().equals("[NomalWord]") && ObjectUtils.
                                isNotNull(userNameLayoutAlt)&& ObjectUtils.isNotNull(effectNameLayoutAlt)) {
                            if (!textFetched) {
                                if (isSpecialEffect) {
                                    bitmap = viewToBitmap(effectNameLayoutAlt);
                                } else {
                                    bitmap = viewToBitmap(userNameLayoutAlt);
                                }
                                clickCallback.invoke(bitmap);
                                imageFetched = true;
                            } else {
                                clickCallback.invoke(null);
                            }
                        } else if (ObjectUtils.isNotEmpty(extEntryRoomEffectUrl) && ObjectUtils.isNotNull(medalListView)) {
                            bitmap = null;

                            if (index < medalListView.getViewList().size()) {

                                final View view = medalListView.getViewList().get(index);
                                bitmap = viewToBitmap(view);
                            }
                            clickCallback.invoke(bitmap);
                            index++;
                        } else {
                            // Without a V2 URL the bundled drawable is used. For example, a medal
                            // of type 2 and level 35 at the current index maps to
                            // live_img_audience_4. Past medalCount, or for a null medal,
                            // drawableRes stays -1.
                            drawableRes = -1;
                            if (index < medalCount) {
                                final LantaRenBean.LantaRen.EntryRoomEffect.Medal medal = medals.get(index);
                                if (medal != null) {
                                    final int type = medal.getType();
                                    final int level = medal.getLevel();
                                    drawableRes = getMedalDrawable(type, level);
                                }
                            }

                            final BitmapFactory.Options opts = new BitmapFactory.Options();
                            // inScaled false decodes the drawable at its own pixel size instead of
                            // scaling it to the screen density.
                            opts.inScaled = false;
                            bitmap = BitmapFactory.decodeResource(animView.getResources(), drawableRes, opts);
                            clickCallback.invoke(bitmap);
                            // index advances even when no bitmap came out, so later slots stay
                            // aligned with later medals.
                            index++;
                        }
                    }
                    @Override
                    public void fetchText(Resource resource, Function1 clickCallback) {
                        // Text slots mirror fetchImage: the user name for [UserName], the effect
                        // name for [NomalWord] and empty text otherwise, each only if no name
                        // bitmap was supplied this cycle. An unknown tag still sets textFetched,
                        // which makes later name-tag image fetches pass null.
                        final String tag = resource.getTag();
                        String userName = "";
                        String effect = "";
                        if (ObjectUtils.isNotNull(model)) {
                            userName = model.getUserName();
                            final LantaRenBean.LantaRen.EntryRoomEffect effectInfo = model.getEntryRoomEffect();
                            if (ObjectUtils.isNotNull(effectInfo)) {
                                effect = effectInfo.getEntryRoomEffectName();
                            }
                        }
                        if (tag.equals("[UserName]")) {
                            if (!imageFetched) {
                                clickCallback.invoke(TextUtils.isEmpty(userName) ? "" : userName);
                                textFetched = true;
                            } else {
                                clickCallback.invoke("");
                            }
                        } else if (tag.equals("[NomalWord]")) {
                            if (!imageFetched) {
                                clickCallback.invoke(TextUtils.isEmpty(effect) ? "" : effect);
                                textFetched = true;
                            } else {
                                clickCallback.invoke("");
                            }
                        } else {//其他情况显示空
                            if (!imageFetched) {
                                clickCallback.invoke("");
                                textFetched = true;
                            } else {
                                clickCallback.invoke("");
                            }
                        }
                    }
                    @Override
                    public void releaseResource(List list) {
                        // 绘制完成后回收图片
                        for (Resource resource : (List<Resource>) list) {
                            // Each bitmap handed to the player, whether a view snapshot or a
                            // decoded drawable, is recycled here once drawn.
                            final Bitmap bmp = resource.getBitmap();
                            if (bmp != null) {
                                bmp.recycle();
                            }
                        }
                        // Both flags are cleared after every draw cycle, so the next cycle again
                        // decides between text and image for the name slots.
                        textFetched = false;
                        imageFetched = false;
                    }
                });
            }else{
                animView.setFetchResource(null);
            }
            // The listener is set in both branches, so effects with and without dynamic resources
            // both report completion and failure to the model's listener.
            animView.setAnimListener(new IAnimListener() {
                @Override
                public boolean onVideoConfigReady(AnimConfig animConfig) {
                    return true;
                }

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoRender(int i, AnimConfig animConfig) {
                }

                @Override
                public void onVideoComplete() {
                    // The play listener is taken from the model when play starts, so a finish is
                    // reported to that model's listener.
                    if (ObjectUtils.isNotNull(effectPlayListener)) {
                        effectPlayListener.onEffectPlayFinish();
                    }
                }

                @Override
                public void onVideoDestroy() {
                }

                @Override
                public void onFailed(int errorType, String errorMsg) {
                    if (ObjectUtils.isNotNull(effectPlayListener)) {
                        effectPlayListener.onEffectFailed();
                    }
                }
            });
            final String localPath = model.getLocalPath();
            new StringBuilder().append("play: path = ").append(localPath);
            // Mute follows the room-wide audio mute state at the moment playback starts.
            animView.setMute(LiveRoomState.getInstance().isAudioMuted());
            animView.startPlay(new File(localPath));
        }else{
            // Without an AnimView the finish callback fires right away, so the listener still
            // hears back for this effect.
            if (ObjectUtils.isNotNull(effectPlayListener)) {
                effectPlayListener.onEffectPlayFinish();
            }
        }
    }

    public void setMedalListView(LiveMedalListView medalListView) {
        // Each setter replaces the reference outright; the next play reads whichever view was set
        // last.
        this.medalListView = new WeakReference(medalListView);
    }

    public void setAnimView(AnimView animView) {
        this.animView = new WeakReference(animView);
    }

    public void setUserNameLayout(ConstraintLayout userNameLayout) {
        this.userNameLayout = new WeakReference(userNameLayout);
    }

    public void setEffectNameLayout(ConstraintLayout effectNameLayout) {
        this.effectNameLayout = new WeakReference(effectNameLayout);
    }

    public void setUserNameLayoutAlt(ConstraintLayout userNameLayoutAlt) {
        this.userNameLayoutAlt = new WeakReference(userNameLayoutAlt);
    }
    public void setEffectNameLayoutAlt(ConstraintLayout effectNameLayoutAlt) {
        this.effectNameLayoutAlt = new WeakReference(effectNameLayoutAlt);
    }

    private Bitmap viewToBitmap(View view) {
        // Renders a view into a new ARGB_8888 bitmap, which keeps transparency. A view of size 0
        // that has not been laid out is measured unconstrained, that is at its content size, and
        // laid out at the origin. For example, a detached label measuring 120 x 40 gets layout(0,
        // 0, 120, 40).
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            int widthMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthMS, heightMS);
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
        }
        new StringBuilder().append("saveViewAsBitmap: view size is w ").append(w).append(" h ").append(h);
        // Bitmap.createBitmap rejects a zero width or height, so a view with no content size
        // yields null instead.
        if (w <= 0 || h <= 0) {
            return null;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            //已有布局位置时沿用，否则按测量尺寸布局
            if (view.getRight() > 0 && view.getBottom() > 0) {
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            } else {
                view.layout(0, 0, w, h);
            }
            view.draw(canvas);
            return bitmap;
        }
    }

    /**
     * 绑定数据
     */
    private void bindMedalList(String extEntryRoomEffectUrl, LiveMedalListView medalListView, String userId) {
        // Runs only when a V2 URL exists and the view is present, the same condition under which
        // fetchImage snapshots this view's children for the medal slots.
        if (ObjectUtils.isNotEmpty(extEntryRoomEffectUrl) && ObjectUtils.isNotNull(medalListView)) {
            medalListView.setMedalSize(1, 0);
            medalListView.setMaxWrapWidth(150);
            final ArrayList<LiveMedalListBean> list = new ArrayList<>();
            for (LantaRenBean.LantaRen.EntryRoomEffect.Medal medal : medals) {
                LiveMedalListBean bean = new LiveMedalListBean();
                bean.setIcon(medal.getIcon());
                bean.setIconBackground(medal.getIconBackground());
                bean.setWidth(medal.getWidth());
                bean.setLevel(medal.getLevel());
                bean.setMedalName(medal.getMedalName());
                int type = medal.getType();
                // Type 50 passes through and every other type is sent as 0; for example, types 1
                // and 2 both become 0.
                bean.setType(type == 50 ? 50 : 0);
                list.add(bean);
            }
            medalListView.setMedalList(list, userId);
        }
    }

    /**
     * 绑定数据，延迟绑定，确保View已经展示才有效
     */
    private void bindTextAfterLayout(final EntryRoomEffectModel model,
                                     final LantaRenBean.LantaRen.EntryRoomEffect entryRoomEffect,
                                     String extEntryRoomEffectUrl,
                                     final ConstraintLayout userNameLayout,
                                     final ConstraintLayout userNameLayoutAlt,
                                     final ConstraintLayout effectNameLayout,
                                     final ConstraintLayout effectNameLayoutAlt){
        // Posting to userNameLayout defers the text binding to its UI message queue, so it runs
        // after pending work such as layout, as the Javadoc requires. Nothing is bound when the V2
        // URL is empty.
        if (ObjectUtils.isNotEmpty(extEntryRoomEffectUrl) && ObjectUtils.isNotNull(userNameLayout) &&
                ObjectUtils.isNotNull(userNameLayoutAlt) && ObjectUtils.isNotNull(model)) {
            userNameLayout.post(new Runnable() {
                @Override
                public void run() {
                    bindEffectTexts(model, entryRoomEffect, userNameLayout, userNameLayoutAlt,
                            effectNameLayout, effectNameLayoutAlt);
                }
            });
        }
    }

    /**
     * 绑定数据，在布局后
     */
    private static void bindEffectTexts(EntryRoomEffectModel model,
                                        LantaRenBean.LantaRen.EntryRoomEffect entryRoomEffect,
                                        ConstraintLayout userNameLayout,
                                        ConstraintLayout effectNameLayout,
                                        ConstraintLayout userNameLayoutAlt,
                                        ConstraintLayout effectNameLayoutAlt) {
        // Null or empty names are written as empty strings.
        final String userNameStr = model.getUserName();
        String entryRoomEffectName = "";
        if (ObjectUtils.isNotNull(entryRoomEffect)) {
            entryRoomEffectName = entryRoomEffect.getEntryRoomEffectName();
        }

        // Each layout's first child is cast to TextView, so each layout must hold its label at
        // index 0. A layout with no children yields null from getChildAt and is skipped.
        final TextView userNameTV = (TextView) userNameLayout.getChildAt(0);
        if (ObjectUtils.isNotNull(userNameTV)) {
            userNameTV.setText(TextUtils.isEmpty(userNameStr) ? "" : userNameStr);
        }

        final TextView effectNameTV = (TextView) effectNameLayout.getChildAt(0);
        if (ObjectUtils.isNotNull(effectNameTV)) {
            effectNameTV.setText(TextUtils.isEmpty(entryRoomEffectName) ? "" : entryRoomEffectName);
        }

        final TextView userNameTV1 = (TextView) userNameLayoutAlt.getChildAt(0);
        if (ObjectUtils.isNotNull(userNameTV1)) {
            userNameTV1.setText(TextUtils.isEmpty(userNameStr) ? "" : userNameStr);
        }

        final TextView effectNameTV1 = (TextView) effectNameLayoutAlt.getChildAt(0);
        if (ObjectUtils.isNotNull(effectNameTV1)) {
            effectNameTV1.setText(TextUtils.isEmpty(entryRoomEffectName) ? "" : entryRoomEffectName);
        }
    }

    /**
     * 获取勋章对应的图片资源
     */
    private int getMedalDrawable(int type, int level) {
        // Type 1 maps to host images and type 2 to audience images, in bands of ten levels: 1-10
        // gives image 1, 11-20 image 2, and so on up to 91-99 for image 10, with 100 or above
        // giving image 11. Any other type, or a level of 0 or below, returns -1. For example, type
        // 1 at level 95 gives live_img_host_10, and at level 100 gives live_img_host_11.
        int drawableRes = -1;
        if (type == 1) {
            if (1 <= level && level <= 10) {
                drawableRes = R.drawable.live_img_host_1;
            } else if (11 <= level && level <= 20) {
                drawableRes = R.drawable.live_img_host_2;
            } else if (21 <= level && level <= 30) {
                drawableRes = R.drawable.live_img_host_3;
            } else if (31 <= level && level <= 40) {
                drawableRes = R.drawable.live_img_host_4;
            } else if (41 <= level && level <= 50) {
                drawableRes = R.drawable.live_img_host_5;
            } else if (51 <= level && level <= 60) {
                drawableRes = R.drawable.live_img_host_6;
            } else if (61 <= level && level <= 70) {
                drawableRes = R.drawable.live_img_host_7;
            } else if (71 <= level && level <= 80) {
                drawableRes = R.drawable.live_img_host_8;
            } else if (81 <= level && level <= 90) {
                drawableRes = R.drawable.live_img_host_9;
            } else if (91 <= level && level <= 99) {
                drawableRes = R.drawable.live_img_host_10;
            } else if (level >= 100) {
                drawableRes = R.drawable.live_img_host_11;
            }
        } else if (type == 2) {
            // The audience bands use the same level boundaries as the host bands.
            if (1 <= level && level <= 10) {
                drawableRes = R.drawable.live_img_audience_1;
            } else if (11 <= level && level <= 20) {
                drawableRes = R.drawable.live_img_audience_2;
            } else if (21 <= level && level <= 30) {
                drawableRes = R.drawable.live_img_audience_3;
            } else if (31 <= level && level <= 40) {
                drawableRes = R.drawable.live_img_audience_4;
            } else if (41 <= level && level <= 50) {
                drawableRes = R.drawable.live_img_audience_5;
            } else if (51 <= level && level <= 60) {
                drawableRes = R.drawable.live_img_audience_6;
            } else if (61 <= level && level <= 70) {
                drawableRes = R.drawable.live_img_audience_7;
            } else if (71 <= level && level <= 80) {
                drawableRes = R.drawable.live_img_audience_8;
            } else if (81 <= level && level <= 90) {
                drawableRes = R.drawable.live_img_audience_9;
            } else if (91 <= level && level <= 99) {
                drawableRes = R.drawable.live_img_audience_10;
            } else if (level >= 100) {
                drawableRes = R.drawable.live_img_audience_11;
            }
        }
        return drawableRes;
    }
}
