/*
 * Shows a bottom sheet with a paged list of records, requested 50 per page. newInstance sets type,
 * subType and the callback on a new instance and shows it. onContentReady binds the views, builds
 * the adapter with type and subType, wires load-more and requests page 0. requestRecords fetches a
 * page on an IO thread and, back on the main thread, either replaces the list for page 0 or
 * appends through the PagedListState cache, switching the loading, error and empty views to match.
 * The close button calls the callback after dismissing; the back button only dismisses.
 */
package com.obrerel.ui.live.fortune;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.sheet.BaseBottomSheetDialog;
import analytics.LiveEventTracker;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.LoadMoreFooterView;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.PagedListState;
import com.obrerel.util.ToastUtils2;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.belnelin.drarelia.R;

import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class NotificationRecordDialog extends BaseBottomSheetDialog
        implements View.OnClickListener {
    RecyclerView recordList;

    TextView lastDayText;
    TextView emptyText;
    View loadingView;
    ViewStub loadingStub;
    ViewStub errorStub;
    /**
     * type and subType are assigned directly by newInstance and are used only when building the
     * adapter.
     */
    int type;
    int subType;
    View errorView;
    ValueCallback2 callback;

    /**
     * Holds the fetched pages, created with the same 50 used as the request size. It is reset on
     * each page 0 response and set to null in onDestroy, which the load-more listener checks for.
     */
    private PagedListState recordCache = new PagedListState(50);
    MyNotificationRecordAdapter adapter;

    public NotificationRecordDialog() {
        super(R.layout.my_notification_record);
    }

    /**
     * The loading stub is inflated and skinned on first use only; later calls just switch
     * visibility, and hiding uses INVISIBLE.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Inflates the error stub lazily in the same way as setLoadingVisible; showing it also toasts
     * a network error and makes the refresh button hide the view and request page 0 again.
     */
    private void setErrorVisible(boolean visible) {
        if (errorView == null) {
            errorView = errorStub.inflate();
            SkinHelper.getInstance().applySkin(errorView);
        }
        if (visible) {
            ToastUtils2.showToast(getContext().getResources().getString(R.string.network_error_play));
            errorView.setVisibility(View.VISIBLE);
            // The click listener is set again on every show, replacing the earlier one.
            errorView.findViewById(R.id.refresh)
                    .setOnClickListener(
                            v -> {
                                errorView.setVisibility(View.INVISIBLE);
                                requestRecords(0);
                            });
        } else {
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The fields are assigned directly on the instance instead of through fragment arguments.
     */
    public static NotificationRecordDialog newInstance(FragmentManager manager, int type, int subType, ValueCallback2 callback) {
        NotificationRecordDialog dialog = new NotificationRecordDialog();
        dialog.type = type;
        dialog.subType = subType;
        dialog.callback = callback;
        dialog.showDialog(manager);
        return dialog;
    }

    @Override
    public void onContentReady() {
        View contentView = getView();
        if (contentView == null) {
            dismiss();
            return;
        }

        setDraggable(false);
        contentView.findViewById(R.id.iv_back).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);

        errorStub = contentView.findViewById(R.id.error_layout_stub);
        loadingStub = contentView.findViewById(R.id.loading_progressbar_stub);
        emptyText = contentView.findViewById(R.id.tv_record_empty);
        lastDayText = contentView.findViewById(R.id.tv_last_day);

        // The empty text and the last-day label stay hidden until the first page returns.
        emptyText.setVisibility(View.GONE);
        lastDayText.setVisibility(View.GONE);

        recordList = contentView.findViewById(R.id.recyclerView);
        recordList.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // The adapter starts empty; the first successful response fills it through setList.
        adapter = new MyNotificationRecordAdapter(new ArrayList<>(), type, subType);
        recordList.setAdapter(adapter);
        setupLoadMore();
        // The first request shows the full loading view.
        requestRecords(0);
        LiveEventTracker.getInstance().trackPageVisitByIds(11115,1);
    }

    private void setupLoadMore() {
        adapter.getLoadMoreModule()
                .setLoadMoreView(new LoadMoreFooterView());
        adapter.getLoadMoreModule()
                .setOnLoadMoreListener(
                        new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // recordCache is null after onDestroy, and in that case load-more
                                // does nothing.
                                if (recordCache != null) {
                                    // When the cache reports that the end is reached, the footer
                                    // switches to its end state; otherwise the cache's page count
                                    // is used as the next page index.
                                    if (recordCache.isEndReached()) {
                                        adapter.getLoadMoreModule().loadMoreEnd(true);
                                    } else {
                                        requestRecords(recordCache.getPageCount());
                                    }
                                }
                            }
                        });
    }

    /**
     * 分页请求记录
     */
    private void requestRecords(int page) {
        // Only the first page shows the full loading view; later pages rely on the load-more
        // footer.
        if (page == 0) {
            setLoadingVisible(true);
        }
        // Page size 50 matches the value passed to PagedListState.
        ApiManager.getMainApi().records(page, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    protected void onSuccess(BaseBean resp) {
                        // The response is dropped if the context is no longer valid.
                        if (ImageLoader.isContextInvalid(getContext())) return;
                        setLoadingVisible(false);
                        setErrorVisible(false);

                        List records = (List) resp.data;
                        if (records == null || records.isEmpty()) {
                            // An empty later page ends load-more and leaves the list as it is; an
                            // empty first page hides the list and shows the empty text.
                            if (page > 0) {
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                                return;
                            }
                            recordList.setVisibility(View.INVISIBLE);
                            lastDayText.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            return;
                        }

                        // The footer's current load is marked finished before the new data is
                        // added.
                        adapter.getLoadMoreModule().loadMoreComplete();
                        if (page == 0) {
                            recordList.setVisibility(View.VISIBLE);
                            lastDayText.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                            // A page 0 response clears the cached pages, so a refresh from the
                            // error view starts the list over.
                            recordCache.reset();
                            recordCache.addPage(page, records);
                            adapter.setList(recordCache.getItems());
                        } else {
                            // A later page is added to the cache, and the cache's items are then
                            // handed to addData.
                            recordCache.addPage(page, records);
                            adapter.addData(recordCache.getItems());
                        }
                    }

                    @Override
                    protected void onDone(Object result) {
                        onSuccess((BaseBean) result);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (ImageLoader.isContextInvalid(getContext())) return;
                        setLoadingVisible(false);
                        recordList.setVisibility(View.INVISIBLE);
                        lastDayText.setVisibility(View.GONE);
                        // Code 2 shows the error view with its refresh button instead of the empty
                        // text.
                        if (e.getCode() == 2) {//网络异常
                            setErrorVisible(true);
                            return;
                        }
                        // Any other error toasts its description and shows the empty text.
                        ToastUtils2.showToast(e.getDesc());
                        emptyText.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void setupContentView() {

    }

    @Override
    public void onClick(View v) {
        // Back only dismisses; close dismisses and then calls the callback with null.
        int id = v.getId();
        if (id == R.id.iv_back) {
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
            if (callback != null) {
                callback.onValue(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleared and then dropped, and the load-more listener's null check depends
        // on this.
        if(null !=recordCache){
            recordCache.reset();
        }
        recordCache = null;
    }
}
