/*
 * Shows the users who liked the item whose id arrives in the "like_user_buzz_id" extra, fetched
 * from the API in pages of 20. Each page is appended into a SlidingPageBuffer, and the adapter is
 * reset to that buffer's items. onCreate builds the views, shows the loading view and requests
 * page 0, then wires the adapter's load-more module so that later scrolls request further pages
 * until the buffer reports full. A failure shows a toast when users are already listed; otherwise
 * it reveals an error view whose refresh button starts again from page 0. The loading and error
 * views are inflated lazily from ViewStubs the first time they are toggled.
 */
package com.obrerel.ui.play;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.LoadMoreFooterView;
import com.obrerel.model.net.UsersBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.SlidingPageBuffer;
import com.obrerel.ui.profile.adapter.PeopleOtherAdapter;
import com.obrerel.util.ToastUtils2;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import ui.live.playbar.PlayCtrlBarFragment;
import skin.SkinHelper;

public class LikeListActivity extends TransBaseActivity{

    private ViewStub loadingStub;
    private View loadingView;
    private ViewStub errorStub;
    private View errorView;
    /**
     * Holds every user loaded so far; the adapter is created on and reset to getItems(), and
     * isFull() decides when load-more stops.
     */
    private SlidingPageBuffer userPageCache = new SlidingPageBuffer(20);
    private PeopleOtherAdapter adapter;
    /**
     * Read from the intent and passed unchanged to every request; it is null if the extra was not
     * supplied.
     */
    private String buzzId;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);

        // commitAllowingStateLoss lets the play control bar be attached even if the activity's
        // state has already been saved.
        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.container_play_ctrl_bar,
                                           PlayCtrlBarFragment.newInstance(true),
                                           "PlayCtrlBarFragment")
                                   .commitAllowingStateLoss();

        errorStub = findViewById(R.id.error_layout_stub);
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        // Must be read before loadPage(0) below, which sends it with the request.
        buzzId = getIntent().getStringExtra("like_user_buzz_id");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.tv_title)).setText(R.string.like_by);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new PeopleOtherAdapter(this,userPageCache.getItems());
        SourceEvtData sourceEvtData=new SourceEvtData();
        sourceEvtData.setVisitSource("BuzzDetail_Likedby");
        adapter.setSourceEvtData(sourceEvtData);
        adapter.observeFollowLiveEvent(this);
        recyclerView.setAdapter(adapter);

        // Results are delivered on the main thread after onCreate returns, so setupLoadMore
        // finishes before any response reaches the adapter.
        setLoadingVisible(true);
        loadPage(0);
        setupLoadMore();
    }

    private void setupLoadMore() {
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooterView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A full buffer ends load-more (the true argument hides the footer) instead of
                // sending another request.
                if (userPageCache.isFull()) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    // The requested page number is whatever getPageCount() reports for the pages
                    // appended so far.
                    loadPage(userPageCache.getPageCount());
                }
            }
        });
    }

    private void showUsers(UsersBean users,int page) {
        setLoadingVisible(false);
        setErrorVisible(false);
        // Resets the footer from its loading state so the next scroll to the end can trigger
        // another load.
        adapter.getLoadMoreModule().loadMoreComplete();
        // The page number is passed along so the buffer can place this page's users.
        userPageCache.appendPage(page, users.getUsers());
        // The whole buffer is handed over again rather than only the new page.
        adapter.setList(userPageCache.getItems());
        // Stops load-more as soon as the buffer fills, without waiting for a further scroll.
        if(userPageCache.isFull()){
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    /**
     * The request runs on the IO scheduler and its callbacks run on the main thread, where views
     * may be touched.
     */
    private void loadPage(int page) {
        ApiManager.getApi().getBuzzLikeUsers(buzzId,page,20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    protected void handleUsers(UsersBean users) {
                        // Skips view updates when the response arrives after the activity has
                        // begun finishing.
                        if (isFinishing()) {
                            return;
                        }
                        showUsers(users,page);
                    }

                    @Override
                    protected void onDone(Object data) {
                        handleUsers((UsersBean) data);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing()) {
                            return;
                        }
                        setLoadingVisible(false);
                        // With users already shown, only the load-more footer fails and a toast
                        // appears; with an empty list, the full-screen error view is shown.
                        if(userPageCache.getItems().size()>0){
                            adapter.getLoadMoreModule().loadMoreFail();
                            ToastUtils2.showToastByResId(R.string.prompt_no_network_play);
                        }else {
                            setErrorVisible(true);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the subscription in the inherited disposables collection.
                        disposables.add(d);
                    }
                });
    }

    /**
     * INVISIBLE rather than GONE keeps the view's space in the layout; the skin is applied once,
     * right after inflation.
     */
    private void setLoadingVisible(boolean visible) {
        if(loadingView == null){
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setErrorVisible(boolean visible) {
        if(errorView == null){
            errorView = errorStub.inflate();
            SkinHelper.getInstance().applySkin(errorView);
        }
        if (visible) {
            ToastUtils2.showNetworkSettingBar(this);
            errorView.setVisibility(View.VISIBLE);
            // The click listener is set again each time the error view is shown; refresh hides the
            // error, shows loading and restarts from page 0.
            errorView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.INVISIBLE);
                    setLoadingVisible(true);
                    loadPage(0);
                }
            });
        } else {
           errorView.setVisibility(View.INVISIBLE);
        }
    }

}
