/*
 * Supplies the images and texts that AnimView requests for a medal animation, chosen by each
 * resource's tag. The "[UserName]" and "[NomalWord]" slots are served either as a bitmap captured
 * from a prepared layout or as text. The player's userNameShown and wordShown flags make these two
 * forms exclusive: after one fetch method answers, the other returns null or an empty string.
 * Every other image slot gets one medal in request order, using the player's medalIndex, either
 * captured from the medal list view or decoded from a bundled drawable. releaseResource recycles
 * the bitmaps and clears both flags for the next play.
 */
package app.live.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.widget.LiveMedalListView;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class MedalResourceFetcher implements IFetchResource {
    final MedalAnimPlayer player;
    /**
     * Strong references taken when the play started; the Alt layouts are captured instead of these
     * for host medals.
     */
    final ConstraintLayout nameLayout;
    final ConstraintLayout nameLayoutAlt;
    final ConstraintLayout wordLayout;
    final ConstraintLayout wordLayoutAlt;
    final String path;
    final LiveMedalListView medalListView;
    final AnimView animView;
    /**
     * Text for the [NomalWord] slot; it comes from the userName argument of playInBackground.
     */
    final String word;

    MedalResourceFetcher(MedalAnimPlayer medalAnimPlayer, ConstraintLayout nameLayout, ConstraintLayout nameLayoutAlt, ConstraintLayout wordLayout, ConstraintLayout wordLayoutAlt, String path, LiveMedalListView medalListView, AnimView animView, String word) {
        this.player = medalAnimPlayer;
        this.nameLayout = nameLayout;
        this.nameLayoutAlt = nameLayoutAlt;
        this.wordLayout = wordLayout;
        this.wordLayoutAlt = wordLayoutAlt;
        this.path = path;
        this.medalListView = medalListView;
        this.animView = animView;
        this.word = word;
    }

    @Override
    public void fetchImage(Resource resource, Function1<? super Bitmap, Unit> result) {
        Bitmap bitmap = null;
        String tag_mix = resource.getTag();
        // A name slot becomes a captured bitmap unless fetchText has already answered. Setting
        // userNameShown after the callback makes later fetchText calls return empty text.
        if (tag_mix.equals("[UserName]") && ObjectUtils.isNotNull(this.nameLayout) && ObjectUtils.isNotNull(this.nameLayoutAlt)) {
            if (!MedalAnimPlayer.isWordShown(this.player)) {
                Bitmap captured;
                MedalAnimPlayer player = this.player;
                if (MedalAnimPlayer.isHostMedal(player)) {
                    captured = MedalAnimPlayer.captureBitmapFor(player, this.nameLayoutAlt);
                } else {
                    captured = MedalAnimPlayer.captureBitmapFor(player, this.nameLayout);
                }
                result.invoke(captured);
                MedalAnimPlayer.setUserNameShown(this.player, true);
            } else {
                result.invoke(null);
            }
        } else if (tag_mix.equals("[NomalWord]") && ObjectUtils.isNotNull(this.wordLayout) && ObjectUtils.isNotNull(this.wordLayoutAlt)) {
            // Handled like the name slot, and it sets the same userNameShown flag.
            if (!MedalAnimPlayer.isWordShown(this.player)) {
                Bitmap captured;
                MedalAnimPlayer player = this.player;
                if (MedalAnimPlayer.isHostMedal(player)) {
                    captured = MedalAnimPlayer.captureBitmapFor(player, this.wordLayoutAlt);
                } else {
                    captured = MedalAnimPlayer.captureBitmapFor(player, this.wordLayout);
                }
                result.invoke(captured);
                MedalAnimPlayer.setUserNameShown(this.player, true);
            } else {
                result.invoke(null);
            }
        } else {
            // A name or word tag whose layouts are missing also lands here and uses up a medal
            // index.
            int medalResId = -1;
            // With a non-empty path and a medal list view, the medal's on-screen view at
            // medalIndex is captured; an index past the view list gives a null bitmap.
            if (ObjectUtils.isNotEmpty(this.path) && ObjectUtils.isNotNull(this.medalListView)) {
                if (MedalAnimPlayer.getMedalIndex(this.player) < this.medalListView.getViewList().size()) {
                    bitmap = MedalAnimPlayer.captureBitmapFor(this.player, this.medalListView.getViewList().get(MedalAnimPlayer.getMedalIndex(this.player)));
                }
                result.invoke(bitmap);
            } else {
                // Otherwise the medal at medalIndex picks a drawable through getMedalResId; an
                // index past medalCount or a null entry keeps -1.
                if (MedalAnimPlayer.getMedalIndex(this.player) < MedalAnimPlayer.getMedalCount(this.player)) {
                    LiveMedalListBean medal = MedalAnimPlayer.getMedalList(this.player).get(MedalAnimPlayer.getMedalIndex(this.player));
                    if (medal != null) {
                        int type = medal.getType();
                        int level = medal.getLevel();
                        medalResId = MedalAnimPlayer.medalResIdFor(this.player, type, level);
                    }
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at the drawable's own pixel size, without density scaling.
                options.inScaled = false;
                result.invoke(BitmapFactory.decodeResource(this.animView.getResources(), medalResId, options));
            }
            // Advances once per medal request whatever was returned, so the Nth request uses index
            // N-1; e.g. three medal slots with two medals leave nothing for the third.
            MedalAnimPlayer.setMedalIndex(this.player, MedalAnimPlayer.getMedalIndex(this.player) + 1);
        }
    }

    @Override
    public void fetchText(Resource resource, Function1<? super String, Unit> result) {
        String tag_mix = resource.getTag();
        RoomOnlineUserBean.UserBean currentUser = LiveUserInfoManager.getCurrentUser();
        // Falls back to an empty nickname when no current user is known.
        String nickName = ObjectUtils.isNotNull(currentUser) ? currentUser.getNickName() : "";
        if (tag_mix.equals("[UserName]")) {
            if (!MedalAnimPlayer.isUserNameShown(this.player)) {
                if (!TextUtils.isEmpty(nickName)) {
                    result.invoke(nickName);
                } else {
                    result.invoke("");
                }
                MedalAnimPlayer.setWordShown(this.player, true);
            } else {
                result.invoke("");
            }
        } else if (tag_mix.equals("[NomalWord]")) {
            if (!MedalAnimPlayer.isUserNameShown(this.player)) {
                if (!TextUtils.isEmpty(this.word)) {
                    result.invoke(this.word);
                } else {
                    result.invoke("");
                }
                MedalAnimPlayer.setWordShown(this.player, true);
            } else {
                result.invoke("");
            }
        } else {
            // Other tags always get empty text, yet the first such answer still sets wordShown,
            // which blocks later name and word bitmaps.
            if (!MedalAnimPlayer.isUserNameShown(this.player)) {
                result.invoke("");
                MedalAnimPlayer.setWordShown(this.player, true);
            } else {
                result.invoke("");
            }
        }
    }

    @Override
    public void releaseResource(List<Resource> list) {
        // Recycles every bitmap handed out, captured or decoded, then clears both flags so the
        // next play can serve either form again.
        for (Resource resource : list) {
            Bitmap bitmap = resource.getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        MedalAnimPlayer.setWordShown(this.player, false);
        MedalAnimPlayer.setUserNameShown(this.player, false);
    }
}
