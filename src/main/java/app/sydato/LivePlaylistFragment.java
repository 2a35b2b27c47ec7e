/*
 * Lists the user's playlists from the local playlist cache and opens a detail screen for the
 * chosen one, passing the room id. On the first onCreateView it sets up the list, subscribes to
 * the "notification_publish_cols" bus event, and fills the list from the cache. If the cache is
 * empty, it starts a background sync that runs SyncColListTask, but only for authenticated users.
 * The sync emits nothing to the fragment: the list is refreshed only by the publish-event handler,
 * which re-reads the cache and shows either the playlists or the empty view.
 */
package app.sydato;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.download.msg.SyncColListTask;
import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.model.Col;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.LocalColCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.queue.LivePlaylistDetailsActivity;
import com.obrerel.ui.live.queue.fragment.adapter.LivePlaylistAdapter;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.ui.live.widget.search.LiveLocalSearchEmptyView;
import com.obrerel.ui.live.widget.search.LiveSearchLoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import analytics.LiveEventTracker;
import analytics.Updatable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class LivePlaylistFragment extends BaseTrackFragment implements Updatable {

    private View rootView;
    private RecyclerView recyclerView;

    private String roomId;

    private LivePlaylistAdapter adapter;
    /**
     * The adapter holds this final list, so it is always cleared and refilled in place, never
     * replaced.
     */
    private final List<Col> playlists = new ArrayList<>();

    private WeakReference selfRef;

    private void syncLocalCols() {
        // For a logged-out user no sync starts, and the loading placeholder stays unless a publish
        // event arrives.
        if (!UserSessionManager.getInstance().isAuthenticated() ) {
            return;
        }

        // There is no observeOn, so errors arrive on an io thread; the empty view is therefore set
        // through recyclerView.post. Completion does nothing here.
        Disposable disposable = Observable.create(emitter -> syncLocalColsTask(emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(o -> { }, throwable -> recyclerView.post(() ->
                        adapter.setEmptyView(new LiveLocalSearchEmptyView(recyclerView.getContext()))));
        // The subscription is added to the inherited disposables collection.
        disposables.add(disposable);
    }

    /**
     * Runs synchronously on the io thread. An IOException thrown here is routed by
     * Observable.create to the subscriber's error handler.
     */
    private static void syncLocalColsTask(ObservableEmitter emitter) throws IOException {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("uid", UserSessionManager.getInstance().getUserId());
        jsonObject.addProperty("pageIndex", 0);
        // Asks for page 0 with a page size of 5000 for the current user id; the JSON is passed to
        // the task as a string.
        jsonObject.addProperty("pageSize", 5000);

        SyncColListTask task = new SyncColListTask();
        task.handle("MSG_INIT_LOAD_LOCAL_COLS", jsonObject.toString());

        // Completes without emitting any item.
        emitter.onComplete();
    }


    private void initData() {
        // Clearing first means a reload replaces rows instead of duplicating them.
        playlists.clear();

        LocalColCache localColCache = UserSessionManager.getInstance().getLocalColCache();
        // A missing cache and an empty playlist list both lead to a sync.
        if (localColCache != null && localColCache.getCols().size() > 0) {
            List<Col> cols = localColCache.getCols();
            playlists.addAll(cols);
            adapter.notifyDataSetChanged();
        } else {
            syncLocalCols();
        }
    }


    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    private void observePublish() {
        // The fragment is passed as the lifecycle owner, so events are delivered only while its
        // lifecycle allows it.
        LiveEventBus.get("notification_publish_cols", Object.class).observe(this, o -> onPublishCols(o));
    }

    private void onPublishCols(Object data) {
        LocalColCache localColCache = UserSessionManager.getInstance().getLocalColCache();
        if (localColCache != null && localColCache.getCols().size() > 0) {
            List<Col> cols = localColCache.getCols();
            playlists.clear();
            playlists.addAll(cols);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setEmptyView(new LiveLocalSearchEmptyView(requireContext()));
        }
    }

    private void setupRecycler() {
        adapter = new LivePlaylistAdapter(playlists);

        adapter.setEmptyView(new LiveSearchLoadingView(requireContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LinearSpacingDecoration(getContext()).setSpacing(14).setVerticalIncludeEdge(false));
        recyclerView.setAdapter(adapter);
        // The lambda parameter named adapter is the clicked BaseQuickAdapter, not the field.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Col col = playlists.get(position);
        String title = col.getName();
        String pid = col.getColID();
        // The icon id with the "_120_120." suffix is turned into a URL through
        // ItemCache.getApiUrl.
        String cover = ItemCache.getInstance().getApiUrl(col.getSmIconIdOrLowIconId("_120_120."));
        LivePlaylistDetailsActivity.launch(requireContext(), pid, title, cover, roomId);
    }

    public static LivePlaylistFragment newInstance(String roomId) {

        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        LivePlaylistFragment fragment = new LivePlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WeakReference getSelfRef() {
        if (selfRef == null) {
            selfRef = new WeakReference(this);
        }
        return selfRef;
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitById(11015);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            roomId = getArguments().getString("room_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept after the view is destroyed, so setup, event subscription and loading
        // happen only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_playlist, container, false);
            bindViews();
            setupRecycler();
            observePublish();
            initData();
        }
        return rootView;
    }
}
