/*
 * Shows a playlist's header and songs and lets the user add single songs to a live room's queue.
 * onCreate reads the playlist ID, name, cover URL and room ID from the Intent, builds the adapter
 * over musicList, then requests the song list; the response fills musicList and refreshes the
 * adapter on the main thread. Add taps convert the chosen song and hand it to
 * LiveMusicQueueManager, and the row is marked added on success. The activity registers one
 * WeakReference to itself with WeakRefStack when its views are bound, and removes it on either
 * back path.
 */
package com.obrerel.ui.live.queue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.evl.EvlManager;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.Music;
import com.obrerel.model.net.DetailColBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.queue.LiveMusicBean;
import com.obrerel.ui.live.model.queue.LivePlayMusic;
import com.obrerel.ui.live.queue.adapter.LivePlaylistDetailsAdapter;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.ui.live.widget.search.LiveLocalSearchEmptyView;
import com.obrerel.ui.live.widget.search.LiveSearchLoadingView;
import com.obrerel.ui.live.widget.search.LiveSearchSmallPlaylistItemView;
import com.obrerel.ui.live.widget.search.LiveSearchView;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.live.data.AddMusicCallback;
import app.live.data.LiveMusicQueueManager;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import io.reactivex.disposables.Disposable;

/**
 * Shows the song list of a playlist and lets the user add
 * individual tracks to the live queue.
 *
 * Flow:
 * 1. Read playlist metadata (id, name, image) from the launching {@link Intent}.
 * 2. Fetch the song list from the API via RxJava.
 * 3. Display tracks in a RecyclerView; user taps "add" to enqueue a track.
 */
public class LivePlaylistDetailsActivity extends BaseActivity implements Updatable {

    // ── Intent extra keys ─────────────────────────────────────────────────────

    private static final String EXTRA_PLAYLIST_ID = "playlist_id";
    /**
     * These keys must match the ones launch writes, or the extras read back as null.
     */
    private static final String EXTRA_PLAYLIST_NAME = "playlist_name";
    private static final String EXTRA_PLAYLIST_IMAGE_URL = "playlist_image_url";
    private static final String EXTRA_ROOM_ID = "room_id";

    // ── Views ─────────────────────────────────────────────────────────────────

    private AppCompatImageView backButton;
    private RecyclerView songsRecyclerView;

    // ── Data ──────────────────────────────────────────────────────────────────

    private final List<LiveMusicBean> musicList = new ArrayList<>();
    /**
     * Wraps the same musicList instance, so edits to the list show up after a notify call.
     */
    private LivePlaylistDetailsAdapter adapter;

    private String playlistId;
    private String playlistName;
    private String imageUrl;
    private String roomId;

    /**
     * Raw WeakReference to this activity, created on first use by getActivityRef.
     */
    private WeakReference activityRef;

    /**
     * Returns one shared instance on every call after the first, so the add in initView and each
     * remove receive the identical object.
     */
    private WeakReference getActivityRef() {
        if (activityRef == null) {
            activityRef = new WeakReference<>(this);
        }
        return activityRef;
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_playlist_details);

        // The extras must be read first, because initView uses the name and cover URL and the
        // request needs playlistId. The adapter must exist before the response callbacks touch it.
        readIntentExtras();
        initView();
        initBackClick();
        setupRecyclerView();
        loadPlaylistSongs();
    }

    @Override
    public void onBackPressed() {
        // Removes this activity's reference with false before the default back handling.
        WeakRefStack.getInstance().remove(getActivityRef(), false);
        super.onBackPressed();
    }

    // ── Initialisation ────────────────────────────────────────────────────────

    /** Reads playlist metadata from the launching Intent. */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an Intent, all four fields stay null.
        if (intent != null) {
            playlistId = intent.getStringExtra(EXTRA_PLAYLIST_ID);
            playlistName = intent.getStringExtra(EXTRA_PLAYLIST_NAME);
            imageUrl = intent.getStringExtra(EXTRA_PLAYLIST_IMAGE_URL);
            roomId = intent.getStringExtra(EXTRA_ROOM_ID);
        }
    }

    /** Binds XML views and populates the playlist header. */
    private void initView() {
        // Registers the shared reference once, when the views are bound.
        WeakRefStack.getInstance().add(getActivityRef());

        backButton = findViewById(R.id.image_back);

        LiveSearchView liveSearchView = findViewById(R.id.liveSearchView);
        LiveSearchSmallPlaylistItemView playlistItemView =
                findViewById(R.id.liveSearchSmallPlaylistItemView);
        songsRecyclerView = findViewById(R.id.recyclerView);

        liveSearchView.setHintViewVisibleStatus(true);
        // The header shows the name and cover passed in, not values from the response.
        playlistItemView.setName(playlistName);
        playlistItemView.setCoverUrl(imageUrl);

        liveSearchView.setOnSearchViewClickListener(
                () -> LiveSearchSongsActivity.start(this, roomId));
    }

    /** Wires up click listeners. */
    private void initBackClick() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * Configures the RecyclerView with a spaced linear layout and the song adapter.
     * A "loading" empty-state view is shown before data arrives.
     */
    private void setupRecyclerView() {
        adapter = new LivePlaylistDetailsAdapter(musicList);
        // Shows a loading view until a response or an error replaces it with the empty view.
        adapter.setEmptyView(new LiveSearchLoadingView(this));

        songsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        songsRecyclerView.addItemDecoration(
                new LinearSpacingDecoration(this)
                        .setSpacing(0)
                        .setVerticalIncludeEdge(false));
        songsRecyclerView.setAdapter(adapter);
        // Row add taps report the adapter position, which onAddClicked uses to index musicList.
        adapter.setAddClickListener(this::onAddClicked);
    }

    // ── Data loading ──────────────────────────────────────────────────────────

    /**
     * Fetches the songs belonging to {@link #playlistId} from the
     * remote API and populates the adapter when the response arrives.
     */
    private void loadPlaylistSongs() {
        // The request context holds the app session ID, fixed engine strings and the extra JSON
        // built by EvlManager.
        EvtData params = new EvtData();
        params.setActSessionId(MusicApplication.getInstance().getSessionId());
        params.setRcmdEngine("OMS");
        params.setRcmdEngineVersion("0");
        params.setExtJson(EvlManager.getInstance().buildExtJson());

        // The context is serialized to JSON and sent as a single encrypted string argument.
        String encryptedParams = EncryptUtil.encrypt(params.toJson());

        // Sends playlistId and the cached country code along with the fixed literal arguments. The
        // request runs on the IO scheduler and the callbacks run on the main thread, which the
        // list and adapter updates require.
        ApiManager.getApi().getColDetail(0, 5000, playlistId,
                        "MUSIC",
                        0,
                        ItemCache.getInstance().getCacheCountryCode(),
                        encryptedParams, "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {

                    // Holds this request's Disposable so it can be removed from disposables once
                    // the request ends.
                    private Disposable disposable;

                    @Override
                    protected void onDone(Object result) {
                        // Relies on the result being a DetailColBean; any other type would throw a
                        // ClassCastException at this cast.
                        handleSuccess((DetailColBean) result);
                    }

                    private void handleSuccess(DetailColBean colBean) {
                        List<Music> songs = colBean.getMusics();
                        // A null or empty song list leaves musicList as it was, which on first
                        // load is still empty.
                        if (songs != null && songs.size() > 0) {
                            // Clears first, so a repeated response replaces the rows instead of
                            // appending to them.
                            musicList.clear();
                            // For example, a response with 3 songs yields 3 beans at positions 0
                            // to 2, followed by one full refresh.
                            for (Music song : songs) {
                                // Wrap each Music in a LiveMusicBean tracking the add state.
                                LiveMusicBean bean = new LiveMusicBean();
                                bean.setMusic(song);
                                musicList.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Drops the finished request from disposables and clears the local handle.
                        if (disposables != null) {
                            disposables.remove(disposable);
                        }
                        disposable = null;
                        // Swaps the loading view for the empty-state view now that loading has
                        // ended.
                        adapter.setEmptyView(new LiveLocalSearchEmptyView(LivePlaylistDetailsActivity.this));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Records d and adds it to disposables so the request is tracked while it
                        // runs.
                        disposable = d;
                        disposables.add(d);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // On error the list is left unchanged, the message is shown as a toast and
                        // the loading view is replaced.
                        if (disposables != null) {
                            disposables.remove(disposable);
                        }
                        disposable = null;
                        ToastUtil.showToast(e.getMessage());
                        adapter.setEmptyView(new LiveLocalSearchEmptyView(LivePlaylistDetailsActivity.this));
                    }

                    @Override
                    public void onComplete() {
                        // Sets the empty view again on completion, after the parent's handling.
                        super.onComplete();
                        adapter.setEmptyView(new LiveLocalSearchEmptyView(LivePlaylistDetailsActivity.this));
                    }
                });
    }

    // ── Click handlers ────────────────────────────────────────────────────────

    /** Handles the back-button click. */
    private void onBackClicked(View view) {
        WeakRefStack.getInstance().remove(getActivityRef(), false);
        finish();
    }

    /**
     * Adds the song at {@code position} to the live-room queue.
     * Marks the item as "added" in the adapter once the addition succeeds.
     *
     * @param position position in the adapter's data list
     */
    private void onAddClicked(int position) {
        // Converts the tapped song into a queue entry for roomId, passing true as the third
        // argument.
        LivePlayMusic playMusic = LivePlayMusic.musicToLivePlayMusic(
                musicList.get(position).getMusic(), roomId, true);

        // The queue manager performs the add and reports back through the callback.
        LiveMusicQueueManager.getInstance().addMusic(playMusic, roomId,
                new AddMusicCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // position is captured at tap time, so it must still index the same song
                        // when the callback runs; only that row is redrawn.
                        musicList.get(position).setAdded(true);
                        adapter.notifyItemChanged(position);
                    }

                    // On failure the row is left unmarked and nothing is shown.
                    @Override
                    public void onFailure() {
                    }
                });
    }

    // ── Updatable ─────────────────────────────────────────────────────────────

    @Override
    public void onUpdate() {
        // Reports a page visit with the fixed ID 11017 each time onUpdate is called.
        LiveEventTracker.getInstance().trackPageVisitById(11017);
    }

    // ── Public utility ────────────────────────────────────────────────────────

    /**
     * Convenience factory – opens this activity from any context.
     *
     * @param context     calling context
     * @param playlistId  remote playlist ID
     * @param name        playlist display name
     * @param imageUrl    playlist cover image URL
     * @param roomId      live-room ID
     */
    public static void launch(Context context, String playlistId, String name,
                              String imageUrl, String roomId) {
        Intent intent = new Intent();
        // Writes all four extras under the keys that readIntentExtras reads back.
        intent.setClass(context, LivePlaylistDetailsActivity.class);
        intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        intent.putExtra(EXTRA_PLAYLIST_NAME, name);
        intent.putExtra(EXTRA_PLAYLIST_IMAGE_URL, imageUrl);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        context.startActivity(intent);
    }
}
