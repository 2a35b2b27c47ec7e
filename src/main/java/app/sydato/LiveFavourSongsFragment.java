/*
 * Shows the user's cached favourite songs and lets each one be added to a live room's song queue.
 * newInstance stores the room id in the arguments, and onCreate reads it back. onCreateView builds
 * the view once and fills the list synchronously from the favourites cache. Tapping a row's add
 * button converts that song for the room and queues it with a FavourSongCallback, which marks the
 * row through getMusicBeans and getAdapter. onUpdate records a page visit.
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

import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.model.Music;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.model.queue.LiveMusicBean;
import com.obrerel.ui.live.model.queue.LivePlayMusic;
import com.obrerel.ui.live.queue.fragment.adapter.LiveFavourSongsAdapter;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.ui.live.widget.search.LiveLocalSearchEmptyView;
import com.obrerel.ui.live.widget.search.LiveSearchLoadingView;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import analytics.LiveEventTracker;
import analytics.Updatable;
import app.live.data.LiveMusicQueueManager;

public class LiveFavourSongsFragment extends BaseTrackFragment implements Updatable {


    private View rootView;
    private RecyclerView recyclerView;
    private LiveFavourSongsAdapter adapter;

    private String roomId;
    /**
     * The adapter is built on this same list, so filling it in place and notifying the adapter
     * updates the rows.
     */
    private ArrayList<LiveMusicBean> musicBeans;

    /**
     * Created on the first getSelfRef call and reused after that.
     */
    private WeakReference selfRef;

    LiveFavourSongsAdapter getAdapter() {
        return adapter;
    }

    ArrayList<LiveMusicBean> getMusicBeans() {
        return musicBeans;
    }

    private void findViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    private void setupAdapter() {
        musicBeans = new ArrayList<>();
        adapter = new LiveFavourSongsAdapter(musicBeans);

        // The loading view stays until initData either fills the list or swaps in the empty view.
        adapter.setEmptyView(new LiveSearchLoadingView(requireContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LinearSpacingDecoration(getContext()).setSpacing(0));
        recyclerView.setAdapter(adapter);

        adapter.setAddClickListener(position -> {
                    addSong(position);
                }
        );
    }

    private void addSong(int position) {
        // roomId stays null if the fragment was created without arguments.
        LivePlayMusic playMusic = LivePlayMusic.musicToLivePlayMusic(musicBeans.get(position).getMusic(), roomId, true);

        LiveMusicQueueManager.getInstance().addMusic(playMusic, roomId,
                new FavourSongCallback(this, position));
    }

    public static LiveFavourSongsFragment newInstance(String roomId) {

        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        LiveFavourSongsFragment fragment = new LiveFavourSongsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WeakReference getSelfRef() {
        if (selfRef == null) {
            selfRef = new WeakReference(this);
        }
        return selfRef;
    }


    private void initData() {
        List<Music> musics = UserSessionManager.getInstance().getFavoriteCache().getFavoriteMusic();
        // With no favourites, only the placeholder changes, from the loading view to the empty
        // view.
        if (musics.size() > 0) {
            // Clearing first means a repeated call replaces rows instead of duplicating them.
            musicBeans.clear();
            for (Music music : musics) {
                LiveMusicBean musicBean = new LiveMusicBean();
                musicBean.setMusic(music);
                musicBeans.add(musicBean);
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.setEmptyView(new LiveLocalSearchEmptyView(requireContext()));
        }
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitById(11014);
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
        // rootView is kept after the view is destroyed, so later calls return the same view
        // without repeating setup or loading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_favour_songs, container, false);
            findViews();
            setupAdapter();
            initData();
        }
        return rootView;
    }
}
