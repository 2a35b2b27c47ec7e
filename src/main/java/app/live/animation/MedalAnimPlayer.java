/*
 * Plays a medal animation file in an AnimView and fills its mixed-in slots with the current user's
 * medals, nickname and a caller-supplied line of text. Callers register the views and the delegate
 * through the setters, then call playInBackground. A ThreadDispatcher task then copies the
 * delegate's medal list, posts text and medal updates to the views, waits 300 ms, and starts
 * playback with a new MedalAnimListener and MedalResourceFetcher. The fetcher reads and changes
 * this singleton's medal index and shown flags through the static accessors, so overlapping plays
 * share that state.
 */
package app.live.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.ThreadDispatcher;
import app.live.state.LiveRoomState;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.widget.LiveMedalListView;
import com.tencent.qgame.animplayer.AnimView;
import com.belnelin.drarelia.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MedalAnimPlayer {
    private static volatile MedalAnimPlayer instance;
    private final String tag = getClass().getSimpleName();
    /**
     * Must be set before playInBackground, because playAnimation calls get() on it directly; reset
     * leaves it in place.
     */
    private WeakReference<LantaRenDelegate> lantaRenDelegate;
    /**
     * Size of the list copied for the current play; the fetcher's drawable path only indexes
     * medalList below this bound.
     */
    private int medalCount = 0;
    /**
     * Next medal slot to fill. It is zeroed at each play and advanced by the fetcher once for each
     * image request that is not a name or word slot.
     */
    private int medalIndex = 0;

    /**
     * Set when fetchText answers; while it is true, fetchImage returns null for the name and word
     * slots. releaseResource clears it.
     */
    private boolean wordShown = false;
    /**
     * Set when fetchImage supplies a name or word bitmap; while it is true, fetchText returns
     * empty strings.
     */
    private boolean userNameShown = false;
    private final List<LiveMedalListBean> medalList = new ArrayList<>();

    private WeakReference<AnimView> animView;

    private WeakReference<ConstraintLayout> nameLayout;

    private WeakReference<ConstraintLayout> wordLayout;
    private WeakReference<ConstraintLayout> nameLayoutAlt;
    private WeakReference<ConstraintLayout> wordLayoutAlt;

    private WeakReference<LiveMedalListView> medalListView;
    /**
     * True when the last play had type 1, the type that getMedalResId maps to host images; it
     * selects the Alt layouts for capture.
     */
    private boolean isHostMedal = false;

    private MedalAnimPlayer() {
    }

    /**
     * Package-level bridges through which MedalResourceFetcher reads and writes this object's
     * private state.
     */
    static boolean isUserNameShown(MedalAnimPlayer player) {
        return player.userNameShown;
    }

    static boolean isHostMedal(MedalAnimPlayer player) {
        return player.isHostMedal;
    }

    static List<LiveMedalListBean> getMedalList(MedalAnimPlayer player) {
        return player.medalList;
    }

    static int getMedalCount(MedalAnimPlayer player) {
        return player.medalCount;
    }

    static int getMedalIndex(MedalAnimPlayer player) {
        return player.medalIndex;
    }

    static boolean isWordShown(MedalAnimPlayer player) {
        return player.wordShown;
    }

    static void setUserNameShown(MedalAnimPlayer player, boolean shown) {
        player.userNameShown = shown;
    }

    static void setMedalIndex(MedalAnimPlayer player, int index) {
        player.medalIndex = index;
    }

    static void setWordShown(MedalAnimPlayer player, boolean shown) {
        player.wordShown = shown;
    }

    static int medalResIdFor(MedalAnimPlayer player, int type, int level) {
        return player.getMedalResId(type, level);
    }

    static Bitmap captureBitmapFor(MedalAnimPlayer player, View view) {
        return player.captureViewBitmap(view);
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static MedalAnimPlayer getInstance() {
        if (instance == null) {
            synchronized (MedalAnimPlayer.class) {
                if (instance == null) {
                    instance = new MedalAnimPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the laid-out size, or measures with UNSPECIFIED specs (the content size) when the view
     * has none yet, and returns null if it still has no area. A view that was never positioned
     * (right or bottom not above 0) is laid out at the origin, for example at (0, 0, 120, 40) for
     * a 120 by 40 label; otherwise it is laid out again at its current bounds. It is then drawn
     * into a new ARGB_8888 bitmap.
     */
    private Bitmap captureViewBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();

        if (w <= 0 || h <= 0) {
            int specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(specW, specW);
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
        }

        new StringBuilder().append("saveViewAsBitmap: view size is w ").append(w).append(" h ").append(h);

        if (w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int sWidth = view.getRight();
            int sHeight = view.getBottom();

            if (sWidth <= 0 || sHeight <= 0) {
                view.layout(0, 0, w, h);
            } else {
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }
            view.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Type 1 picks host images and type 2 picks audience images, in level bands 1-10, 11-20 up to
     * 91-99, plus 100 and above for the 11th image. E.g. type 2 at level 35 gives audience_4.
     * Level 0 or below, or any other type, gives -1.
     */
    private int getMedalResId(int type, int level) {
        int resId = -1;
        if (type == 1) {
            if (level >= 1 && level <= 10) {
                resId = R.drawable.live_img_host_1;
            } else if (level >= 11 && level <= 20) {
                resId = R.drawable.live_img_host_2;
            } else if (level >= 21 && level <= 30) {
                resId = R.drawable.live_img_host_3;
            } else if (level >= 31 && level <= 40) {
                resId = R.drawable.live_img_host_4;
            } else if (level >= 41 && level <= 50) {
                resId = R.drawable.live_img_host_5;
            } else if (level >= 51 && level <= 60) {
                resId = R.drawable.live_img_host_6;
            } else if (level >= 61 && level <= 70) {
                resId = R.drawable.live_img_host_7;
            } else if (level >= 71 && level <= 80) {
                resId = R.drawable.live_img_host_8;
            } else if (level >= 81 && level <= 90) {
                resId = R.drawable.live_img_host_9;
            } else if (level >= 91 && level <= 99) {
                resId = R.drawable.live_img_host_10;
            } else if (level >= 100) {
                resId = R.drawable.live_img_host_11;
            }
        } else if (type == 2) {
            if (level >= 1 && level <= 10) {
                resId = R.drawable.live_img_audience_1;
            } else if (level >= 11 && level <= 20) {
                resId = R.drawable.live_img_audience_2;
            } else if (level >= 21 && level <= 30) {
                resId = R.drawable.live_img_audience_3;
            } else if (level >= 31 && level <= 40) {
                resId = R.drawable.live_img_audience_4;
            } else if (level >= 41 && level <= 50) {
                resId = R.drawable.live_img_audience_5;
            } else if (level >= 51 && level <= 60) {
                resId = R.drawable.live_img_audience_6;
            } else if (level >= 61 && level <= 70) {
                resId = R.drawable.live_img_audience_7;
            } else if (level >= 71 && level <= 80) {
                resId = R.drawable.live_img_audience_8;
            } else if (level >= 81 && level <= 90) {
                resId = R.drawable.live_img_audience_9;
            } else if (level >= 91 && level <= 99) {
                resId = R.drawable.live_img_audience_10;
            } else if (level >= 100) {
                resId = R.drawable.live_img_audience_11;
            }
        }
        return resId;
    }

    /**
     * Returns at once. playAnimation takes the arguments in the order (type, userName, path), and
     * its 300 ms sleep runs on the dispatcher's thread.
     */
    public void playInBackground(String path, int type, String userName) {
        ThreadDispatcher.getInstance().execute(() -> playAnimation(type, userName, path));
    }

    /**
     * Zeroes the counters first, so every play starts from the first medal. If the delegate or the
     * AnimView has been collected, nothing plays.
     */
    private void playAnimation(int type, String userName, String path) {
        medalCount = 0;
        medalIndex = 0;
        LantaRenDelegate lantaRenDelegate = this.lantaRenDelegate.get();
        if (lantaRenDelegate != null) {
            isHostMedal = type == 1;
            new StringBuilder().append("play: type = ").append(type);
            List<LiveMedalListBean> medalBeans = lantaRenDelegate.getMedalList();
            // Without a list from the delegate, medalList keeps its old entries but medalCount
            // stays 0, so the drawable path uses none of them.
            if (medalBeans != null) {
                medalList.clear();
                medalList.addAll(medalBeans);
                medalCount = medalList.size();
            }
            AnimView animView = this.animView.get();
            if (animView != null) {
                LiveMedalListView medalListView = this.medalListView.get();
                ConstraintLayout nameLayout = this.nameLayout.get();
                ConstraintLayout wordLayout = this.wordLayout.get();
                ConstraintLayout nameLayoutAlt = this.nameLayoutAlt.get();
                ConstraintLayout wordLayoutAlt = this.wordLayoutAlt.get();
                RoomOnlineUserBean.UserBean currentUser = LiveUserInfoManager.getCurrentUser();
                // The views are filled only when a current user is known; otherwise they keep
                // their earlier content.
                if (currentUser != null) {
                    showMedalList(medalListView, currentUser.getUserId());
                    updateNameLayouts(currentUser.getNickName(), userName, nameLayout, wordLayout, nameLayoutAlt, wordLayoutAlt);
                }
                // Delays the start by 300 ms so the updates just posted to the views can run
                // before the fetcher captures them; this is a fixed delay, not a wait on those
                // posts.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // ignore
                }
                animView.setAnimListener(new MedalAnimListener(this));
                // The fetcher holds strong references to the views resolved above for as long as
                // it is held.
                animView.setFetchResource(new MedalResourceFetcher(this, nameLayout, nameLayoutAlt, wordLayout, wordLayoutAlt, path, medalListView, animView, userName));
                new StringBuilder().append("play: path = ").append(path);
                animView.setMute(LiveRoomState.getInstance().isAudioMuted());
                animView.startPlay(new File(path));
            }
        }
    }

    /**
     * Views become empty weak references rather than null, so a later play finds no AnimView and
     * stops instead of failing.
     */
    public void reset() {
        isHostMedal = false;
        setAnimView(null);
        setMedalListView(null);
        setNameLayout(null);
        setWordLayout(null);
        setNameLayoutAlt(null);
        setWordLayoutAlt(null);
    }

    public void setAnimView(AnimView animView) {
        this.animView = new WeakReference<>(animView);
    }

    public void setMedalListView(LiveMedalListView medalListView) {
        this.medalListView = new WeakReference<>(medalListView);
    }

    public void setNameLayout(ConstraintLayout nameLayout) {
        this.nameLayout = new WeakReference<>(nameLayout);
    }

    public void setNameLayoutAlt(ConstraintLayout nameLayoutAlt) {
        this.nameLayoutAlt = new WeakReference<>(nameLayoutAlt);
    }

    public void setWordLayout(ConstraintLayout wordLayout) {
        this.wordLayout = new WeakReference<>(wordLayout);
    }

    public void setWordLayoutAlt(ConstraintLayout wordLayoutAlt) {
        this.wordLayoutAlt = new WeakReference<>(wordLayoutAlt);
    }

    public void setLantaRenDelegate(LantaRenDelegate delegate) {
        this.lantaRenDelegate = new WeakReference<>(delegate);
    }

    /**
     * Posted to the view's thread. It sets the medal size and a maximum wrap width of 150 before
     * passing the shared medalList and the user id.
     */
    private void showMedalList(LiveMedalListView medalListView, String userId) {
        if (ObjectUtils.isNotNull(medalListView)) {
            medalListView.post(() -> {
                medalListView.setMedalSize(1, 0);
                medalListView.setMaxWrapWidth(150);
                medalListView.setMedalList(medalList, userId);
            });
        }
    }

    /**
     * Runs only when the plain name and word layouts exist, and posts to the name layout's thread.
     * The first child of each layout is used as a TextView: the nickname goes into both name
     * layouts and userName into both word layouts, with null or empty values shown as an empty
     * string.
     */
    private void updateNameLayouts(String nickName, String userName, ConstraintLayout nameLayout, ConstraintLayout wordLayout, ConstraintLayout nameLayoutAlt, ConstraintLayout wordLayoutAlt) {
        if (ObjectUtils.isNotNull(nameLayout) && ObjectUtils.isNotNull(wordLayout)) {
            nameLayout.post(() -> {
                TextView textView = (TextView) nameLayout.getChildAt(0);
                if (ObjectUtils.isNotNull(textView)) {
                    textView.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
                }
                TextView wordTextView = (TextView) wordLayout.getChildAt(0);
                if (ObjectUtils.isNotNull(wordTextView)) {
                    wordTextView.setText(TextUtils.isEmpty(userName) ? "" : userName);
                }
                TextView textViewAlt = (TextView) nameLayoutAlt.getChildAt(0);
                if (ObjectUtils.isNotNull(textViewAlt)) {
                    textViewAlt.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
                }
                TextView wordTextViewAlt = (TextView) wordLayoutAlt.getChildAt(0);
                if (ObjectUtils.isNotNull(wordTextViewAlt)) {
                    wordTextViewAlt.setText(TextUtils.isEmpty(userName) ? "" : userName);
                }
            });
        }
    }
}
