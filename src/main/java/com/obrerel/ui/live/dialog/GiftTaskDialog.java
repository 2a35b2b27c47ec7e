/*
 * Shows the user's gift tasks in a bottom sheet and lets them collect each task's gift.
 * GiftTaskManager loads the tasks and reports them through the callback, which builds or reuses
 * one LiveGetGiftTaskView per task and starts at most one countdown per load. When a view reports
 * it is ready, the next view's countdown starts. Collecting calls the API, marks the task locally
 * and updates the red-point state. Every subscription and countdown goes into a shared
 * CompositeDisposable, which is cleared on reload and on dismiss.
 */
package com.obrerel.ui.live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import app.sheet.BaseBottomSheetDialog;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.manager.GiftTaskManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.GiftTaskBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.widget.LiveGetGiftTaskView;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GiftTaskDialog extends BaseBottomSheetDialog {
    /**
     * Created in setupContentView. Until then addDisposableInternal drops what it is given.
     */
    public CompositeDisposable disposables;
    private TextView sendView;
    private TextView totalView;
    /**
     * Mirrors the last list the manager delivered. The views hold references to these same
     * objects, so a status change made by collectGift shows up on refreshView.
     */
    private List<GiftTaskBean.UserGiftTask> tasks=new ArrayList<>();
    private List<LiveGetGiftTaskView> taskViews=new ArrayList<>();
    /**
     * Holds the last total, from either the manager callback or a collect response.
     */
    private int total;
    private LinearLayout taskContainer;
    private LantaRenDelegate delegate;

    /**
     * Runs each time GiftTaskManager delivers tasks. It drops the old countdowns, syncs the views
     * with the new list, and starts at most one new countdown.
     */
    private GiftTaskCallback callback = new GiftTaskCallback() {
        @Override
        public void onTasksLoaded(List<GiftTaskBean.UserGiftTask> tasks, int total) {
            // Any exception while syncing views is swallowed. The total is then left unchanged,
            // because its assignment comes after the loop.
            try {
                // Quits if the view is gone, since the manager can answer after the dialog's view
                // is torn down.
                if (getView() == null || taskContainer==null)
                    return;
                if (tasks != null) {
                    if (disposables != null) {
                        // Clearing cancels the countdowns and requests tied to the old views
                        // before new ones are started.
                        disposables.clear();
                    }
                    LiveGetGiftTaskView waitView=null;
                    boolean canStartCountDown=false;
                    // Rebuild the task views only when the number of tasks changed
                    boolean needInitViews=tasks.size() != taskContainer.getChildCount();
                    if(needInitViews) {
                        taskContainer.removeAllViews();
                        taskViews.clear();
                    }
                    GiftTaskDialog.this.tasks.clear();
                    GiftTaskDialog.this.tasks.addAll(tasks);
                    // canStartCountDown starts false and turns true at the first view whose
                    // canStartCountdown returns true. Every later view is then given true in
                    // setData. With three tasks where only the second can count down, the flags
                    // passed are false, false, true, and only the second view's countdown is
                    // started.
                    for (int i = 0, size = GiftTaskDialog.this.tasks.size(); i < size; i++) {
                        LiveGetGiftTaskView taskView;
                        if(needInitViews) {
                            taskView = buildTaskView(GiftTaskDialog.this.tasks.get(i), i, canStartCountDown);
                            if (taskView != null) {
                                taskContainer.addView(taskView);
                                taskViews.add(taskView);
                            }
                        }else{
                            // Same count as before, so child i is reused and rebound to the task
                            // at index i. Its tag is reset to the new bean.
                            taskView=(LiveGetGiftTaskView) taskContainer.getChildAt(i);
                            if (taskView!=null) {
                                taskView.setTag(GiftTaskDialog.this.tasks.get(i));
                                taskView.setData(GiftTaskDialog.this.tasks.get(i), i, canStartCountDown, taskListener);
                            }
                        }
                        if(taskView!=null && !canStartCountDown) {
                            canStartCountDown = taskView.canStartCountdown();
                            if(canStartCountDown){
                                waitView = taskView;
                            }
                        }
                    }
                    // Only the first view able to count down is started here. Later ones are
                    // started in turn through onTaskReady.
                    if (canStartCountDown && waitView!=null) {
                        Disposable disposable = waitView.startCountdown();
                        addDisposableInternal(disposable);
                    }
                }
                GiftTaskDialog.this.total = total;
            }catch (Exception ignored){
            }
        }

        @Override
        public void onError(ResultException te) {

        }
    };
    private LiveGetGiftTaskView.TaskActionListener taskListener = new LiveGetGiftTaskView.TaskActionListener() {
        @Override
        public void onTaskClick(LiveGetGiftTaskView view, GiftTaskBean.UserGiftTask task) {
            // Tracks the click with the task id and time unit before any login check. A click is
            // therefore counted even when the user is sent to log in.
            LiveEventTracker.getInstance().trackButtonClickWithParams(21052,EventParamsBuilder.create()
                    .put("task_id",String.valueOf(task.getTaskId()))
                    .put("task_time",String.valueOf(task.getTimeUnit()))
                    .build("button_getGift_click",3));
            // Guests get the login dialog and nothing is collected. getContext is cast to Activity
            // for this.
            if (!UserSessionManager.getInstance().isAuthenticated()) {
                DialogUtils2.showLoginDialogWithSource((Activity) getContext(), 0);
            } else {
                collectGift(view,task);
            }
        }

        @Override
        public void onTaskReady(LiveGetGiftTaskView view,GiftTaskBean.UserGiftTask task,int index) {
            // Ignores callbacks from views or tasks that no longer belong to the current lists,
            // for example after a rebuild. Otherwise it starts the next view's countdown. With 3
            // views, index 1 starts view 2, and index 2 starts nothing.
            if(tasks.contains(task) && taskViews.contains(view)){
                if(tasks.size()>index+1 && taskViews.size()>index+1){
                    Disposable disposable = taskViews.get(index+1).startCountdown();
                    addDisposableInternal(disposable);
                }
            }

        }
    };

    private void addDisposableInternal(Disposable disposable) {
        if (disposables!=null && disposable!=null) {
            disposables.add(disposable);
        }
    }


    public GiftTaskDialog(LantaRenDelegate delegate) {
        super(R.layout.dialog_live_get_gift_dialog);
        this.delegate=delegate;
    }

    private void registerLoginListener() {
        LiveEventBus
                .get("login.broadcast.action.refresh.live", LocalLoginParams.class)
                .observe(this, this::onLoginRefresh);
    }



    /**
     * Clears the manager's red point only when no task has status 0. Statuses [1,0] leave it on.
     * Once the second task is collected, it becomes [1,1] and the red point is turned off.
     */
    private void refreshGiftTaskState() {
        boolean isCollectToday = false;
        for (int i = 0, size = tasks.size(); i < size; i++) {
            if (tasks.get(i).getStatus() == 0) {
                isCollectToday = true;
            }
        }
        if (!isCollectToday) {
            GiftTaskManager.getInstance().setTaskRedPoint(false);
        }
    }

    /**
     * Returns null when there is no context. The caller then skips both adding it to the container
     * and adding it to taskViews.
     */
    private LiveGetGiftTaskView buildTaskView(GiftTaskBean.UserGiftTask data, int position,boolean stopCountDown) {
        if (getContext() != null) {
            LiveGetGiftTaskView giftTaskView = new LiveGetGiftTaskView(getContext());
            LinearLayout.LayoutParams liparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            liparams.setMarginEnd(CommonUtils.dpToPx(8.0F));
            giftTaskView.setLayoutParams(liparams);
            giftTaskView.setTag(data);
            giftTaskView.setData(data, position,stopCountDown,taskListener);
            return giftTaskView;
        }
        return null;
    }

    /**
     * Fired by the login broadcast. It re-attaches the callback and reloads, passing true where
     * the first load in setupContentView passed false.
     */
    private void onLoginRefresh(LocalLoginParams params) {
        GiftTaskManager.getInstance().setListener(callback);
        setGiftTaskLoading(true);
    }

    private void onSendClicked(View widget) {
        LiveEventTracker.getInstance().trackButtonClick(21053);
        if(delegate!=null){
            delegate.openGiftPanel();
            // The stack entry is removed with true only on this path, and only when the gift panel
            // was opened. onDismiss also removes it, with false.
            WeakRefStack.getInstance().remove(selfRef, true);
        }
        dismiss();
    }


    /**
     * Sends a one-element id list for the clicked task. On success it marks the task collected
     * locally and refreshes its view, and takes the new total from the response when one is
     * present. Failures only show the error's description as a toast.
     */
    private void collectGift(LiveGetGiftTaskView taskView,GiftTaskBean.UserGiftTask task) {
        if (taskView==null || task==null) return;
        List<Integer> taskIds = new ArrayList<>();
        taskIds.add(task.getTaskId());
        ApiManager.getMainApi()
                .giftCollect(taskIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<GiftTaskBean>>() {
                    @Override
                    protected void onDone(BaseResponse<GiftTaskBean> result) {
                        if(taskView!=null && task!=null){
                            task.setStatus(1);
                            taskView.refreshView();
                        }
                        if (result != null && result.data != null) {
                            total = result.data.getTotal();
                            GiftTaskManager.getInstance().setTotalTasks(total);
                        }
                        refreshGiftTaskState();
                    }

                    @Override
                    protected void onException(ResultException resultException) {
                        if (resultException != null) {
                            ToastUtil.showToast(resultException.getDesc());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable dis) {
                        // Registering the subscription lets dismiss or a reload cancel a request
                        // still in flight.
                        addDisposableInternal(dis);
                    }
                });
    }

    private void setGiftTaskLoading(boolean loading) {
        GiftTaskManager.getInstance().loadUserTasks(loading);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitById(11020);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Teardown order: cancel the work, detach from the manager so it stops calling back, then
        // drop references so the dialog holds no views or delegate.
        WeakRefStack.getInstance().remove(selfRef, false);
        if(disposables!=null) {
            disposables.clear();
        }
        GiftTaskManager.getInstance().setListener(null);
        callback=null;
        delegate=null;
        tasks.clear();
        taskViews.clear();
        super.onDismiss(dialog);
    }

    @Override
    public void setupContentView() {
        // Without a root view nothing can be bound, so the dialog closes at once.
        View rootView = getView();
        if (rootView == null) {
            dismiss();
            return;
        }
        WeakRefStack.getInstance().add(selfRef);
        if(disposables==null) {
            disposables = new CompositeDisposable();
        }
        taskContainer = rootView.findViewById(R.id.ll_task);
        totalView = rootView.findViewById(R.id.tv_total);
        totalView.requestFocus();
        sendView = rootView.findViewById(R.id.tv_send);
        sendView.setOnClickListener(this::onSendClicked);
        // The callback must be set before loadUserTasks runs, so the result has somewhere to go.
        // The login observer uses this dialog as its lifecycle owner.
        GiftTaskManager.getInstance().setListener(callback);
        setGiftTaskLoading(false);
        registerLoginListener();
    }

    public interface GiftTaskCallback {

        void onTasksLoaded(List<GiftTaskBean.UserGiftTask> tasks, int total);

        void onError(ResultException te);

    }

}
