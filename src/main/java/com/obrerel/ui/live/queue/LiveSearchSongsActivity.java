/*
 * Lets the user search songs by keyword for the live room whose id arrives in the intent, and add
 * a result to that room's music queue. Search starts from a 500 ms debounce on typing, from the
 * keyboard's search or Enter key, or from the load-more footer, and every path goes through
 * searchSongs with the shared keyword and page fields. handleResult fills musicList, which backs
 * the adapter, and either advances page or turns load-more off. Loading and error overlays are
 * inflated lazily from ViewStubs, and the activity registers itself in WeakRefStack while open.
 */
package com.obrerel.ui.live.queue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.Music;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.queue.LiveMusicBean;
import com.obrerel.ui.live.model.queue.LivePlayMusic;
import com.obrerel.ui.live.model.search.LiveSearchMusicBean;
import com.obrerel.ui.live.queue.adapter.LiveSearchAdapter;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.ui.live.widget.search.LiveSearchEmptyView;
import com.obrerel.ui.live.widget.search.LiveSearchView;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import app.live.data.AddMusicCallback;
import app.live.data.LiveMusicQueueManager;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import loadmore.LiveLoadMoreView;
import loadmore.SimpleTextWatcher;
import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveSearchSongsActivity extends BaseActivity implements Updatable {

    private AppCompatImageView backButton;

    private EditText searchEditText;
    private ViewStub loadingStub;
    private View loadingView;
    private ViewStub errorStub;
    private View errorView;
    private RecyclerView recyclerView;
    private LiveSearchAdapter adapter;
    /**
     * Backing list handed to the adapter; results are wrapped in LiveMusicBean so each row can
     * carry its own added flag.
     */
    private final List<LiveMusicBean> musicList = new ArrayList<>();
    private String roomId;
    /**
     * Created once, so the same reference object is added to and later removed from WeakRefStack.
     */
    private WeakReference<LiveSearchSongsActivity> activityRef;
    private BaseLoadMoreModule loadMoreModule;

    /**
     * True while a debounced search is waiting to run, so further keystrokes in that window
     * schedule nothing new.
     */
    private boolean searching;

    private WeakReference<LiveSearchSongsActivity> getActivityRef() {
        if (null == activityRef)
            activityRef = new WeakReference<>(this);
        return activityRef;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_search_songs);
        // Order matters: views must be found before listeners are attached and before the adapter
        // and load-more module are built.
        readRoomId();
        initView();
        initClickListeners();
        setupRecyclerView();
    }

    private void initClickListeners() {
        backButton.setOnClickListener(this::onBackClick);
    }

    private void initSearchListeners() {
        searchEditText.requestFocus();
        searchEditText.setOnEditorActionListener(this::onEditorAction);
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Editable text = searchEditText.getText();
                // Clearing the box schedules nothing and leaves the current results in place.
                if (text != null && !TextUtils.isEmpty(text.toString())) {
                    // Turned back on for every non-empty edit, since it may have been switched off
                    // when an earlier keyword ran out of results.
                    loadMoreModule.setEnableLoadMore(true);
                    if (searching) {
                        return;
                    }
                    searching = true;
                    // Debounce: typing "abc" quickly schedules one task on the first key and
                    // ignores the rest; 500 ms later the task reads the Editable again and
                    // searches with whatever it then holds, from page 0.
                    searchEditText.postDelayed(() -> {
                        searching = false;
                        // The text may have been cleared during the delay, in which case no search
                        // runs.
                        if (text != null && !TextUtils.isEmpty(text.toString())) {
                            showLoading(true);
                            keyword = text.toString();
                            page = 0;
                            searchSongs();
                        }

                    }, 500);
                }
            }
        });
    }

    private void readRoomId() {
        Intent intent = getIntent();
        if (intent != null) {
            roomId = intent.getStringExtra("room_id");
        }
    }

    private void setupRecyclerView() {
        adapter = new LiveSearchAdapter(musicList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int spacing = 0;
        recyclerView.addItemDecoration(new LinearSpacingDecoration(this).setSpacing(spacing).setVerticalIncludeEdge(false));
        recyclerView.setAdapter(adapter);
        // Shown by the adapter whenever the data list is empty.
        adapter.setEmptyView(new LiveSearchEmptyView(this));
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setLoadMoreView(new LiveLoadMoreView(this));
        loadMoreModule.setAutoLoadMore(true);
        // Lets the footer request the next page even if the first page does not fill the screen.
        loadMoreModule.setEnableLoadMoreIfNotFullPage(true);
        loadMoreModule.setOnLoadMoreListener(this::onLoadMore);
        adapter.setAddClickListener(this::onAddClick);
    }

    private void initView() {
        WeakRefStack.getInstance().add(getActivityRef());
        backButton = findViewById(R.id.image_back);
        LiveSearchView liveSearchView = findViewById(R.id.liveSearchView);
        recyclerView = findViewById(R.id.recyclerView);
        loadingStub = findViewById(R.id.loading_view);
        searchEditText = liveSearchView.getEtSearch();
        errorStub = findViewById(R.id.error_layout_stub);
        initSearchListeners();
    }

    private void onBackClick(View v) {
        WeakRefStack.getInstance().remove(getActivityRef(), false);
        finish();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires for the IME search action or a hardware Enter key; any other action is left to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // 执行搜索操作
            keyword = v.getText().toString();
            // Blank or whitespace-only input shows a toast and still consumes the key, so no
            // search starts.
            if (TextUtils.isEmpty(keyword) || keyword.trim().length() <= 0) {
                ToastUtil.showToast(R.string.tip_search_key_can_not_empty);
                return true;
            }
            showLoading(true);
            page = 0;
            searchSongs();
            return true;
        }
        return false;

    }

    /**
     * Reuses the current keyword and page; page was already advanced by the last full page in
     * handleResult.
     */
    private void onLoadMore() {
        showLoading(true);
        searchSongs();
    }

    /**
     * The row's item is captured at click time, and the callback marks that same item as added
     * if it is still in the list.
     */
    private void onAddClick(int position) {
        // Looked up at click time; if a later page-0 search replaces the list, indexOf returns -1
        // and the callback does nothing.
        LiveMusicBean bean = musicList.get(position);
        AddMusicCallback callback = new AddMusicCallback() {
            public void markAdded(Long requestId){
                int index = musicList.indexOf(bean);
                if (index < 0) {
                    return;
                }
                bean.setAdded(true);
                adapter.notifyItemChanged(index);
            }

            @Override
            public void onSuccess(Object data) {
                // The queue manager's result is cast to Long; the value is only passed along,
                // since markAdded reads nothing but the captured bean.
                markAdded((Long) data);
            }

            @Override
            public void onFailure() {

            }
        };
        // Builds the queue entry from the clicked row's Music and this activity's room id.
        LivePlayMusic playMusic = LivePlayMusic.musicToLivePlayMusic(musicList.get(position).getMusic(),roomId,true);
        LiveMusicQueueManager.getInstance().addMusic(playMusic,roomId,callback);
    }

    /**
     * Callers open the screen through this so the room id is stored under the same "room_id" key
     * that readRoomId reads.
     */
    public static void start(Context context, String roomId) {
        Intent intent = new Intent();
        intent.setClass(context, LiveSearchSongsActivity.class);
        intent.putExtra("room_id", roomId);
        context.startActivity(intent);
    }

    /**
     * Search state shared by every search path; page is zero-based and a page holds at most
     * pageSize items.
     */
    private String keyword = "";
    private int page = 0;
    private final int pageSize = 20;

    private void searchSongs() {
        // Snapshot of the keyword at request time, so a response that arrives after the user has
        // typed something else can be recognised and dropped.
        String requestKeyword = keyword;
        ApiManager
            .getApi()
            .liveSearchMusic(page, pageSize, keyword, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new ApiObserver<LiveSearchMusicBean>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // Registered in disposables and removed again once the result or the error
                        // has been handled.
                        disposables.add(d);
                    }

                    @Override
                    protected void onDone(LiveSearchMusicBean data) {
                        handleResult(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        showLoading(false);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // On failure the list is emptied whatever page was asked for.
                        if (disposables != null) {
                            disposables.remove(disposable);
                        }
                        disposable = null;
                        if (adapter.getData() != null) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                        // Code 2 shows the full error view with its refresh button in place of the
                        // empty view; any other code shows the server message as a toast and falls
                        // back to the empty view.
                        if (e.getCode() == 2) {
                            showError(true);
                            adapter.removeEmptyView();
                        } else {
                            ToastUtil.showMessage(e.getMessage());
                            adapter.setEmptyView(new LiveSearchEmptyView(LiveSearchSongsActivity.this));
                        }
                        showLoading(false);
                    }

                    private void handleResult(LiveSearchMusicBean data) {
                        // Stale response: the data is ignored and page stays where it was; the
                        // loading overlay is still hidden by onComplete.
                        if (!TextUtils.equals(requestKeyword, keyword)) {
                            return;
                        }

                        showError(false);
                        if (data != null && data.getMusics() != null) {
                            List<Music> newMusicList = data.getMusics();
                            int newMusicListSize = newMusicList.size();
                            if (newMusicListSize > 0) {
                                // Page 0 replaces the list; later pages append and notify only the
                                // new range, starting at the old size.
                                if (page == 0) {
                                    musicList.clear();
                                    for (Music music : newMusicList) {
                                        LiveMusicBean liveMusicBean = new LiveMusicBean();
                                        liveMusicBean.setMusic(music);
                                        musicList.add(liveMusicBean);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    List<LiveMusicBean> oldMusicList = adapter.getData();
                                    int oldSize = oldMusicList.size();
                                    for (Music music : newMusicList) {
                                        LiveMusicBean liveMusicBean = new LiveMusicBean();
                                        liveMusicBean.setMusic(music);
                                        musicList.add(liveMusicBean);
                                    }
                                    adapter.notifyItemRangeInserted(oldSize, newMusicListSize);
                                }
                                // Example with pageSize 20: 20 results move page from 0 to 1 and
                                // keep load-more on; 7 results mark the end, so page stays and
                                // load-more is turned off.
                                if (newMusicListSize == pageSize) {
                                    page++;
                                    loadMoreModule.loadMoreComplete();
                                } else if (newMusicListSize < pageSize) {
                                    // 已经是最后一页
                                    loadMoreModule.loadMoreComplete();
                                    loadMoreModule.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty page 0 clears old results so the empty view can appear;
                                // an empty later page keeps what is already shown.
                                if (page == 0) {
                                    musicList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // 已经是最后一页
                                loadMoreModule.loadMoreComplete();
                                loadMoreModule.setEnableLoadMore(false);
                            }

                        } else {
                            // A missing body or a null music list is handled like an empty page.
                            if (page == 0) {
                                musicList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // 已经是最后一页
                            loadMoreModule.loadMoreComplete();
                            loadMoreModule.setEnableLoadMore(false);
                        }


                        if (disposables != null) {
                            disposables.remove(disposable);
                        }
                        disposable = null;
                        showLoading(false);
                        // Re-attached here because an error with code 2 may have removed the empty
                        // view.
                        if (adapter.getData() == null || adapter.getData().isEmpty()) {
                            adapter.setEmptyView(new LiveSearchEmptyView(LiveSearchSongsActivity.this));
                        }
                    }
                }
            );
    }

    /**
     * Inflates the stub on first use only, since a ViewStub can be inflated once; hiding uses
     * INVISIBLE, so the view keeps its layout space.
     */
    private void showLoading(boolean display) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(display ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Also inflated lazily; calling showError(false) before any error still inflates the view in
     * order to hide it.
     */
    private void showError(boolean display) {
        if (errorView == null) {
            errorView = errorStub.inflate();
            SkinHelper.getInstance().applySkin(errorView);
        }

        if (display) {
            // The refresh listener is set again each time the error shows; it retries with the
            // current keyword and page.
            ToastUtil.showErrorTip(this);
            errorView.setVisibility(View.VISIBLE);
            errorView
                .findViewById(R.id.refresh)
                .setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hides the error before retrying; if the retry fails with code 2
                            // again, the error view comes back.
                            errorView.setVisibility(View.INVISIBLE);
                            showLoading(true);
                            searchSongs();
                        }
                    }
                );
        } else {
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUpdate() {
        // Records a page visit with this screen's fixed tracking id.
        LiveEventTracker.getInstance().trackPageVisitById(11016);
    }

    @Override
    public void onBackPressed() {
        // Removes the entry added in initView, just as the on-screen back button does, before the
        // default back handling finishes the activity.
        WeakRefStack.getInstance().remove(getActivityRef(), false);
        super.onBackPressed();
    }
}
