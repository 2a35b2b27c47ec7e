/*
 * Fetches trending songs in one request and lets each one be added to the live room's song queue.
 * The first onCreateView binds the views, installs the adapter with a loading placeholder, and
 * sends the request. Results arrive on the main thread. If there are songs, they are appended and
 * the list refreshes. If there are none, the empty view and an end-of-list toast appear. Error
 * code 2 shows an error layout inflated on demand, whose refresh button sends the request again;
 * any other error shows a toast and the empty view. TrendingSongCallback marks added rows through
 * getBeans and getAdapter.
 */
package app.sydato;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.MusicFile;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.net.TrendingSongsBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.queue.LiveMusicBean;
import com.obrerel.ui.live.model.queue.LivePlayMusic;
import com.obrerel.ui.live.queue.fragment.adapter.LiveTrendingAdapter;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.ui.live.widget.search.LiveLocalSearchEmptyView;
import com.obrerel.ui.live.widget.search.LiveSearchLoadingView;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import analytics.LiveEventTracker;
import analytics.Updatable;
import app.live.data.LiveMusicQueueManager;
import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveTrendingFragment extends BaseTrackFragment implements Updatable {

    private View rootView;
    private RecyclerView recyclerView;
    private LiveTrendingAdapter adapter;

    private ViewStub errorStub;
    private View errorView;

    private String roomId;
    /**
     * The adapter holds this same list, so results are added in place and then the adapter is
     * notified.
     */
    private final List<LiveMusicBean> trendingBeans = new ArrayList<>();

    private WeakReference selfRef;

    LiveTrendingAdapter getAdapter() {
        return adapter;
    }

    List<LiveMusicBean> getBeans() {
        return trendingBeans;
    }

    private void initData() {
        // Work is subscribed on the io scheduler and observed on the main thread, so both handlers
        // can touch views directly.
        ApiManager.getApi().getLiveTrendingSongs(1, -1, 100, "live")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    // Holds the subscription from onSubscribe so that either outcome can remove it
                    // from the fragment's disposables.
                    Disposable disposable;

                    @Override
                    protected void onDone(Object data) {
                        handleResult((BaseBean) data);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (disposables != null) {
                            disposables.remove(disposable);
                        }
                        disposable = null;
                        // Code 2 takes the error-layout path; removing the empty view leaves the
                        // error layout as the only placeholder.
                        if (e.getCode() == 2) {
                            showErrorView(true);
                            adapter.removeEmptyView();
                        } else {
                            // Any other code shows the error as a toast and replaces the loading
                            // view with the empty view.
                            ToastUtil.showErrorToast(e);
                            adapter.setEmptyView(new LiveLocalSearchEmptyView(requireContext()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Only defers to the base observer.
                        super.onComplete();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                        // Tracked in the fragment's collection while the request is in flight.
                        disposables.add(disposable);
                    }

                    private void handleResult(BaseBean data) {
                        // Any success hides the error layout; if it was never shown, this call
                        // still inflates it.
                        showErrorView(false);

                        // The payload is cast to TrendingSongsBean, and a null response, null
                        // payload or empty song list all take the empty branch.
                        if (data != null && data.data != null && ((TrendingSongsBean) data.data).data.size() > 0) {
                            TrendingSongsBean bean = (TrendingSongsBean) data.getData();
                            // Songs are appended to whatever the list already holds.
                            for (MusicFile musicFile : bean.data) {
                                LiveMusicBean musicBean = new LiveMusicBean();
                                musicBean.setMusicFile(musicFile);
                                trendingBeans.add(musicBean);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setEmptyView(new LiveLocalSearchEmptyView(requireContext()));
                            ToastUtil.showToast(getResources().getString(R.string.bp_brvah_load_end));
                        }
                        if (disposables != null) {
                            disposables.remove(disposable);
                        }
                        disposable = null;
                    }
                });
    }

    private void setupAdapter() {
        adapter = new LiveTrendingAdapter(trendingBeans);

        adapter.setEmptyView(new LiveSearchLoadingView(requireContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LinearSpacingDecoration(getContext()).setSpacing(0));
        recyclerView.setAdapter(adapter);

        adapter.setAddClickListener(position -> {
                    addSong(position);
                }
        );
    }

    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        errorStub = rootView.findViewById(R.id.error_layout_stub);
    }

    private void addSong(int position) {
        LivePlayMusic playMusic = LivePlayMusic.musicFileToLivePlayMusic(trendingBeans.get(position).getMusicFile(), roomId, true);

        LiveMusicQueueManager.getInstance().addMusic(playMusic, roomId,
                new TrendingSongCallback(this, position));
    }

    public static LiveTrendingFragment newInstance(String roomId) {

        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        LiveTrendingFragment fragment = new LiveTrendingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showErrorView(boolean isVisible) {
        if (errorView == null) {
            // A ViewStub can inflate only once, so the inflated view is cached and the skin is
            // applied just that one time.
            errorView = errorStub.inflate();
            SkinHelper.getInstance().applySkin(errorView);
        }

        if (isVisible) {
            ToastUtil.showNetworkSettingBar(getHostActivity());
            errorView.setVisibility(View.VISIBLE);
            // The listener is set again each time the error shows, replacing the previous one.
            errorView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the error layout, restores the loading placeholder, and sends the same
                    // request again.
                    errorView.setVisibility(View.INVISIBLE);
                    adapter.setEmptyView(new LiveSearchLoadingView(requireContext()));
                    initData();
                }
            });
        } else {
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    public WeakReference getSelfRef() {
        if (selfRef == null) {
            selfRef = new WeakReference(this);
        }
        return selfRef;
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitById(11012);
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

        // rootView is kept after the view is destroyed, so setup and the request happen only on
        // the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_trending, container, false);
            bindViews();
            setupAdapter();

            initData();
        }
        return rootView;
    }

}
