/*
 * Bottom sheet listing a live room's music queue above a mini player. Setup reads room and host
 * ids, seeds the list from LivePlayerManager's playlist, subscribes to player status and
 * playing-id changes and to a LiveEventBus list-change event, then loads the queue through
 * LiveMusicQueueManager. A loaded queue replaces musicList, becomes the player's playlist and
 * keeps the play index on the same song. Deletes update the list at once and call the remove API.
 * Add-song and next buttons hand off to caller callbacks and dismiss; dismissal clears
 * subscriptions, listeners and the WeakRefStack entry.
 */
package livedialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import app.core.ActivityStack;
import app.live.data.LiveMusicQueueManager;
import app.live.player.LivePlayerManager;
import app.live.player.PlayStatusListener;
import app.sheet.BaseBottomSheetDialog;

import com.obrerel.biz.download.utils.PermissionSync;
import com.obrerel.biz.media.PlayChecker;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.queue.LivePlayMusic;
import com.obrerel.ui.live.play.PlayStatus;
import com.obrerel.ui.live.queue.adapter.SydaToMusicAdapter;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.ui.live.widget.queue.LiveBottomPlayView;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


import skin.SkinHelper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SydaToDialog extends BaseBottomSheetDialog {

    /**
     * Passed to the adapter and to setPlaylist; being copy-on-write, iterators over it never throw
     * ConcurrentModificationException while it is cleared and refilled.
     */
    private final List<Music> musicList = new CopyOnWriteArrayList<>();
    private SydaToMusicAdapter queueAdapter;

    private TextView addSongsView;
    private TextView topAddSongsView;

    private RecyclerView recyclerView;
    private LiveBottomPlayView bottomPlayView;

    private String roomId, hostUserId;
    /**
     * Collects API subscriptions; onDismiss clears rather than disposes it, so the same composite
     * stays usable if setup runs again.
     */
    public CompositeDisposable disposables;

    private CloseCallback closeCallback;
    private DismissCallback dismissCallback;

    private View loadingView;
    private ViewStub loadingStub;

    /**
     * The host key carries a trailing space and setupContentView reads it with the identical key,
     * so both must change together.
     */
    public static SydaToDialog newInstance(String roomId, String hostUserId) {
        SydaToDialog dialog = new SydaToDialog();
        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        args.putString("hostUserId ", hostUserId);
        dialog.setArguments(args);
        return dialog;
    }

    public SydaToDialog() {
        this(R.layout.dialog_live_queue);
    }

    public SydaToDialog(int layoutId) {
        super(layoutId);
    }

    @Override
    public void setupContentView() {
        View view = getView();
        // No root view means nothing to bind, so the sheet closes instead.
        if (view == null) {
            dismiss();
            return;
        }

        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getString("room_id");
            hostUserId = args.getString("hostUserId ");
        }

        if (disposables == null) disposables = new CompositeDisposable();

        topAddSongsView = view.findViewById(R.id.tv_top_add_songs);
        addSongsView = view.findViewById(R.id.tv_add_songs);
        recyclerView = view.findViewById(R.id.recyclerView);
        bottomPlayView = view.findViewById(R.id.liveBottomPlayView);
        loadingStub = view.findViewById(R.id.loading_progressbar_stub);

        addSongsView.setOnClickListener(this::onAddSongsClick);
        topAddSongsView.setOnClickListener(this::onTopAddClick);

        bottomPlayView.setPlayingStatus(LivePlayerManager.getInstance().isPlaying());

        // Order matters: queueAdapter must exist before setupPlayerListener and the queue load use
        // it without a null check.
        setupRecyclerView();
        setupBottomPlayView();

        // A non-empty player playlist shows the list views right away, before the queue load
        // answers; an empty one keeps the layout's initial visibility.
        if (!LivePlayerManager.getInstance().getPlaylist().isEmpty()) {
            addSongsView.setVisibility(View.GONE);
            topAddSongsView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            bottomPlayView.setVisibility(View.VISIBLE);
        }

        setupPlayerListener();
        observeMusicListChange();
        loadQueue(false);
    }

    private void setupRecyclerView() {
        List<Music> playlist = LivePlayerManager.getInstance().getPlaylist();
        queueAdapter = new SydaToMusicAdapter(musicList, roomId, hostUserId);
        // Stable ids let RecyclerView keep rows matched to songs across full refreshes, which
        // requires the adapter to return a distinct id per song.
        queueAdapter.setHasStableIds(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(
                new LinearSpacingDecoration(getContext())
                        .setSpacing(13)
                        .setVerticalIncludeEdge(false));
        recyclerView.setAdapter(queueAdapter);

        queueAdapter.setOnDeleteClickListener(this::onDeleteClick);
        queueAdapter.setOnItemClickListener(this::onItemClick);

        // Seeds musicList from the player's current playlist so songs show before the queue load
        // answers.
        if (playlist.size() > 0) {
            musicList.clear();
            musicList.addAll(playlist);
            queueAdapter.notifyItemRangeChanged(0, musicList.size());
        }
    }

    private void setupBottomPlayView() {
        // onNextClick closes the sheet through the dismiss callback, while onSettingClick plays
        // the next song and onPreClick the previous one.
        bottomPlayView.setOnPreClickListener(
                new LiveBottomPlayView.PlayControlListener() {

                    @Override
                    public void onNextClick() {
                        // Without a dismiss callback the button does nothing. The stack removal
                        // uses forceNext true so no lower entry is notified; the later remove in
                        // onDismiss then finds nothing left to remove.
                        if (dismissCallback != null) {
                            dismissCallback.onDismissed();
                            LiveEventTracker.getInstance()
                                    .trackButtonClick(21024);
                            WeakRefStack.getInstance().remove(selfRef, true);
                            dismiss();
                        }
                    }

                    @Override
                    public void onPreClick() {
                        LivePlayerManager.getInstance().playPrevious();
                    }

                    @Override
                    public void onPlayClick(boolean isPlaying) {
                        if (isPlaying) {
                            LivePlayerManager.getInstance().resume();
                        } else {
                            LivePlayerManager.getInstance().pause();
                        }
                    }

                    @Override
                    public void onSettingClick() {
                        LivePlayerManager.getInstance().playNext();

                    }
                });
    }

    private void setupPlayerListener() {
        // When a song is already playing, mark it in the adapter, sync the play button and scroll
        // to it; with no playing id the list starts unmarked.
        String playingId = LivePlayerManager.getInstance().getPlayingMusicId();
        if (playingId != null) {
            queueAdapter.setPlayingMusicId(playingId);
            queueAdapter.setPlayStatus(LivePlayerManager.getInstance().getPlayStatus());
            queueAdapter.notifyDataSetChanged();
            bottomPlayView.setPlayingStatus(LivePlayerManager.getInstance().isPlaying());
            recyclerView.scrollToPosition(LivePlayerManager.getInstance().getPlayIndex());
        }

        // Both listeners hold this dialog and are set back to null in onDismiss.
        LivePlayerManager.getInstance().setMusicIdListener(
                this::onPlayingMusicChanged);
        LivePlayerManager.getInstance().setStatusListener(
                new PlayStatusListener() {
                    @Override
                    public void onPlayInterrupted(int code, Music music) {
                    }

                    @Override
                    public void onPlayStatusChanged(PlayStatus status) {
                        // Each status change redraws all rows so the playing row's indicator
                        // follows the new status, then scrolls to the player's current index.
                        bottomPlayView.setPlayingStatus(
                                status == PlayStatus.STARTED);
                        if (queueAdapter != null) {
                            queueAdapter.setPlayStatus(status);
                            queueAdapter.notifyDataSetChanged();
                        }
                        recyclerView.scrollToPosition(
                                LivePlayerManager.getInstance().getPlayIndex());
                    }
                });
    }

    /**
     * Same refresh as the initial sync in setupPlayerListener, run for each new playing id.
     */
    private void onPlayingMusicChanged(String musicId) {
        if (queueAdapter != null) {
            queueAdapter.setPlayingMusicId(musicId);
            queueAdapter.setPlayStatus(LivePlayerManager.getInstance().getPlayStatus());
            queueAdapter.notifyDataSetChanged();
            bottomPlayView.setPlayingStatus(LivePlayerManager.getInstance().isPlaying());
            recyclerView.scrollToPosition(LivePlayerManager.getInstance().getPlayIndex());
        }
    }

    private void observeMusicListChange() {
        // The dialog is the lifecycle owner here, so delivery of the event follows the dialog's
        // lifecycle.
        LiveEventBus
                .get("notification.live.music.list.change", String.class)
                .observe(this, this::onMusicListChanged);
    }

    /**
     * The posted room id is not compared with this room; any change triggers a silent reload.
     */
    private void onMusicListChanged(String roomId) {
        loadQueue(true);
    }

    private void onAddSongsClick(View v) {
        // Both add-song buttons run this sequence and differ only in the tracked button id;
        // without a close callback a tap does nothing.
        if (closeCallback != null) {
            closeCallback.onClose();
            LiveEventTracker.getInstance()
                    .trackButtonClick(21022);
            WeakRefStack.getInstance().remove(selfRef, true);
            dismiss();
        }
    }

    private void onTopAddClick(View v) {
        if (closeCallback != null) {
            closeCallback.onClose();
            LiveEventTracker.getInstance()
                    .trackButtonClick(21023);
            WeakRefStack.getInstance().remove(selfRef, true);
            dismiss();
        }
    }

    private void loadQueue(boolean silent) {
        if (!silent) showLoading(true);

        // A list already fetched today, or any silent reload, is read from the queue manager and
        // delivered to onQueueLoaded. Otherwise only a refresh is requested, nothing is delivered
        // here, and the loading view stays visible until a later load takes the first branch.
        if (LiveMusicQueueManager.getInstance().isListFetchedToday() || silent) {
            showLoading(false);
            LiveMusicQueueManager
                    .getInstance()
                    .loadMusicListWithFlags(roomId, this::onQueueLoaded);
        } else {
            LiveMusicQueueManager
                    .getInstance()
                    .refreshMusicList();
        }
    }

    private void onQueueLoaded(Object result) {
        // The untyped callback result is cast to a LivePlayMusic list without checking.
        List<LivePlayMusic> newList = (List<LivePlayMusic>) result;

        // A null or empty result switches to the add-songs prompt and leaves musicList and the
        // player's playlist unchanged.
        if (newList == null || newList.size() <= 0) {
            addSongsView.setVisibility(View.VISIBLE);
            topAddSongsView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            bottomPlayView.setVisibility(View.GONE);
            return;
        }

        // The playing id is read before the list is replaced so the same song can be found again
        // afterwards.
        String playingMusicId = queueAdapter != null ? queueAdapter.getPlayingMusicId() : "";

        addSongsView.setVisibility(View.GONE);
        topAddSongsView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        bottomPlayView.setVisibility(View.VISIBLE);

        musicList.clear();
        musicList.addAll(LivePlayMusic.livePlayMusicListMusicListTo(newList));
        queueAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(LivePlayerManager.getInstance().getPlayIndex());

        LivePlayerManager.getInstance()
                .setPlaylist(musicList);

        // Keeps the play index on the song that was playing. Example: if the reloaded queue holds
        // that song at position 2, the index becomes 2; if the song is missing or no id was set,
        // whatever getPlayIndex returns after setPlaylist is kept.
        int targetIndex = LivePlayerManager.getInstance().getPlayIndex();

        if (!TextUtils.isEmpty(playingMusicId)) {
            for (int i = 0; i < musicList.size(); i++) {
                if (TextUtils.equals(playingMusicId, musicList.get(i).getMusicID())) {
                    targetIndex = i;
                    break;
                }
            }
        }

        LivePlayerManager.getInstance()
                .setPlayIndex(targetIndex);
    }

    private void onDeleteClick(int position) {

        // Out-of-range positions and items that are not LivePlayMusic are ignored.
        if (position >= musicList.size() || position < 0) return;
        Music item = musicList.get(position);
        if (!(item instanceof LivePlayMusic)) return;
        LivePlayMusic playMusic = (LivePlayMusic) item;

        // The item is flagged as locally deleted and handed to the queue manager before it leaves
        // the list and the server.
        playMusic.setHasLocalDelFlag(true);
        LiveMusicQueueManager.getInstance().deleteMusic(playMusic);

        removeQueueMusic(item.getMusicID(), position);
    }

    private void removeQueueMusic(String musicId, int position) {
        // The row leaves the list immediately, before the server answers; on failure only an error
        // toast is shown and the row is not restored.
        LivePlayerManager.getInstance()
                .setProgress(position);
        musicList.remove(position);
        queueAdapter.notifyItemRemoved(position);
        // Both ids must be numeric strings: Integer.parseInt throws NumberFormatException for null
        // or non-numeric values, and by then the row has already been removed.
        ApiManager.getMainApi().removeSydaToMusic(
                Integer.parseInt(musicId),
                Integer.parseInt(roomId)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    protected void onRemoved(BaseBean data) {
                        LiveMusicQueueManager.getInstance().deleteRoomMusic(roomId, musicId);
                    }

                    @Override
                    protected void onDone(Object data) {
                        onRemoved((BaseBean) data);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        ToastUtil.showErrorToast(e);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Adding to the composite lets onDismiss cancel a request still in flight.
                        if (disposables != null && disposable != null) {
                            disposables.add(disposable);
                        }
                    }
                });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MusicFile file =
                MusicFile.newMusicFile(musicList.get(position));
        // Zero from the check starts playback at that position; any other code goes to
        // handlePlayError.
        int result = PlayChecker.getItemResult(file, 2);

        if (result == 0) {
            LivePlayerManager.getInstance()
                    .playAt(position, true);
        } else {
            handlePlayError(result, file);
        }
    }

    /**
     * Codes -2 and -7 open the same showVipGuide prompt, filled with the song's type and item id
     * when present; -3 and -4 both show the login dialog over the top activity; -1 shows a toast;
     * any other code does nothing.
     */
    private void handlePlayError(int result, Music music) {
        if (result == -2) {
            SubscribePageUtil.TrackPoint point =
                    new SubscribePageUtil.TrackPoint();
            if (music != null) {
                point.setItemType(music.getBeanType());
                point.setItemID(music.getItemID());
            }
            PermissionSync.showVipGuide(
                    R.string.subsintplay,
                    "SUBSINTPLAYGUIDE",
                    point);
        } else if (result == -1) {
            ToastUtil.showToastByResId(R.string.song_egional_copyright_issues);
        } else if (result == -4) {
            DialogUtils2.showLoginDialog(
                    ActivityStack.getInstance().getTopActivity());
        } else if (result == -3) {
            DialogUtils2.showLoginDialog(
                    ActivityStack.getInstance().getTopActivity());
        } else if (result == -7) {
            SubscribePageUtil.TrackPoint point =
                    new SubscribePageUtil.TrackPoint();
            if (music != null) {
                point.setItemType(music.getBeanType());
                point.setItemID(music.getItemID());
            }
            PermissionSync.showVipGuide(
                    R.string.subsintplay,
                    "SUBSINTPLAYGUIDE",
                    point);
        }
    }

    /**
     * The stub is inflated and skinned on first use only, and later calls just toggle visibility;
     * loadingStub must already be looked up in setupContentView.
     */
    private void showLoading(boolean show) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCloseCallback(CloseCallback callback) {
        this.closeCallback = callback;
    }

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    /**
     * Logs a page visit whose second id is 1 while musicList is empty and 2 otherwise.
     */
    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(11011, musicList.isEmpty() ? 1 : 2);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing cancels pending remove requests before the player listeners are unset.
        if (disposables != null) disposables.clear();
        LivePlayerManager.getInstance().setStatusListener(null);
        LivePlayerManager.getInstance().setMusicIdListener(null);
        // With forceNext false, if this sheet was on top, the nearest live entry below is
        // notified; after a button already removed it with true, this finds nothing.
        WeakRefStack.getInstance().remove(selfRef, false);
        super.onDismiss(dialog);
    }

    public interface CloseCallback {
        void onClose();
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
