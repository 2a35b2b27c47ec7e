/*
 * Slide-in panel that lists either the room's moderators (type 0) or its blacklisted users (type
 * 1) for the current LiveRoomState room code, and lets each one be removed. setup must run before
 * show, because it creates the adapter and stores the fragment and the disposable container that
 * later callbacks rely on. show requests the list and slides the panel in. hide, or the back
 * button, slides it out and then sets it to GONE. After release, network callbacks find no
 * fragment and skip all view updates.
 */
package com.obrerel.ui.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.live.state.LiveRoomState;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.LiveManagementListAdapter;
import com.obrerel.ui.live.dialog.LiveCommonTipsDialog;
import com.obrerel.ui.live.model.LiveManagementBean;
import com.obrerel.ui.live.model.LiveManagementListBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import io.reactivex.Observable;

import net.lucode.hackware.magicindicator.buildins.UIUtil;


import skin.SkinHelper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveManagementDetailListView extends FrameLayout {

  /**
   * Any value other than 0 or 1 leaves the title unset, and no request or removal is sent.
   */
  private int listType; // 0：当前主播的管理员列表，1：黑名单列表
  private TextView titleText; // 标题文案
  private TextView countText; // 用户数量提示文案
  private RecyclerView recyclerView; // 列表组件
  private ViewStub loadingStub; // 加载框的占位
  private CompositeDisposable disposables; // 传入的用于管理网络请求的disposable
  private Fragment parentFragment; // 传入的父级Fragment
  private ObjectAnimator showAnimator; // 动画
  private ObjectAnimator hideAnimator; // 动画
  private int totalCount; // 列表总共用户数
  private View loadingView; // 加载框
  private LiveManagementListAdapter adapter;

  public LiveManagementDetailListView(@NonNull Context context) {
    this(context, null, 0);
  }

  public LiveManagementDetailListView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveManagementDetailListView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.view_live_management_detail_list, this, true);
    initViews();
  }

  private void initViews() {
    // showAnimator moves the panel off-screen to the right (translationX = screen width), and its
    // end listener sets it to GONE. hideAnimator brings it back to 0, so show uses hideAnimator
    // and hide uses showAnimator.
    showAnimator =
        ObjectAnimator.ofFloat(
            this, "translationX", new float[] {UIUtil.getScreenWidth(getContext())});
    hideAnimator = ObjectAnimator.ofFloat(this, "translationX", 0f);
    showAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // The panel becomes GONE only while the fragment is still attached, so a detached host
            // gets no view change.
            if (parentFragment == null
                || !parentFragment.isAdded()
                || parentFragment.isDetached()) {
              return;
            }
            setVisibility(GONE);
          }
        });
    // Running showAnimator with zero duration places the panel off-screen as soon as it is built.
    // parentFragment is still null at that point, so the listener returns early and the view stays
    // VISIBLE but translated out of sight.
    showAnimator.setDuration(0L);
    showAnimator.start();

    findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));

    recyclerView = findViewById(R.id.rv_data);
    recyclerView.setNestedScrollingEnabled(false);

    loadingStub = findViewById(R.id.loading_progressbar_stub);

    titleText = findViewById(R.id.tv_title);
    countText = findViewById(R.id.tv_count);
  }

  /** 初始化当前的显示类型 */
  public void setup(int type, CompositeDisposable disposables, Fragment fragment) {
    listType = type;
    this.disposables = disposables;
    parentFragment = fragment;
    // The adapter gets the list type too, so each row can follow the same 0/1 mode as the panel.
    adapter = new LiveManagementListAdapter(listType);
    recyclerView.setAdapter(adapter);
    if (listType == 0) {
      titleText.setText(R.string.live_room_management_my_admin);
    } else if (listType == 1) {
      titleText.setText(R.string.live_room_management_black_list);
    }
    adapter.setOnItemChildClickListener((adapter1, view, position) -> onItemChildClick(adapter1, view, position));
  }

  /** 显示当前UI */
  public void show(CompositeDisposable disposables) {
    // The request starts before the slide-in, so loading can show while the 300 ms animation runs.
    requestList(disposables);

    // Visibility must be restored before animating, because the end of a hide leaves the view
    // GONE.
    setVisibility(VISIBLE);
    hideAnimator.setDuration(300L);
    hideAnimator.start();
  }

  /** 隐藏当前UI */
  public void hide() {
    showAnimator.setDuration(300L);
    showAnimator.start();
  }

  /** 释放资源，释放disposables */
  public void release() {
    // clear disposes every subscription added to the container given to setup. Setting the field
    // to null keeps later removal requests from adding to it. Clearing parentFragment makes every
    // fragment check return early.
    if (disposables != null) {
      disposables.clear();
      disposables = null;
    }
    parentFragment = null;
  }

  /** 请求列表数据 */
  private void requestList(CompositeDisposable disposables) {
    // The container given here, which is show's argument, shadows the field. List subscriptions
    // are therefore added to it, not to the one stored by setup.
    Observable<BaseResponse<LiveManagementBean>> observable;
    if (listType == 0) {
      observable =
          ApiManager.getMainApi()
              .moderatorModeratorList(LiveRoomState.getInstance().getRoomCode());
    } else if (listType == 1) {
      observable =
          ApiManager.getMainApi().moderatorBlockList(LiveRoomState.getInstance().getRoomCode());
    } else {
      return;
    }

    // Loading is hidden again in both onDone and onException, except when the fragment check
    // returns early; then it stays on.
    setLoadingLayout(true);
    observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver<BaseResponse<LiveManagementBean>>() {
              @Override
              protected void onDone(BaseResponse<LiveManagementBean> data) {
                if (parentFragment == null
                    || !parentFragment.isAdded()
                    || parentFragment.isDetached()) {
                  return;
                }

                setLoadingLayout(false);
                // A failed response and an empty list are treated the same way: empty view, empty
                // data and a count of 0. totalCount keeps its previous value.
                if (data == null || !data.isSuccess()) {
                  setEmptyView();
                  adapter.setList(new ArrayList<>());
                  setUserCount(0);
                  return;
                }

                if (data.getData() == null
                    || data.getData().getBaseModeratorDtos() == null
                    || data.getData().getBaseModeratorDtos().size() <= 0) {
                  setEmptyView();
                  adapter.setList(new ArrayList<>());
                  setUserCount(0);
                  return;
                }

                adapter.setList(data.getData().getBaseModeratorDtos());
                // The empty view is registered even when rows exist, so it appears if removals
                // later empty the list.
                setEmptyView();
                // totalCount comes from the server's num, while the first count is the number of
                // loaded rows. For example, 20 rows with num 35 gives the format "20" and "35".
                totalCount = data.getData().getNum();
                setUserCount(data.getData().getBaseModeratorDtos().size());
              }

              @Override
              protected void onException(ResultException exception) {
                if (parentFragment == null
                    || !parentFragment.isAdded()
                    || parentFragment.isDetached()) {
                  return;
                }

                // Unlike a failed response, an exception clears the list without setting the empty
                // view.
                adapter.setList(new ArrayList<>());
                setLoadingLayout(false);
                setUserCount(0);
              }

              @Override
              public void onSubscribe(Disposable d) {
                if (disposables != null) {
                  disposables.add(d);
                }
              }
            });
  }

  /** item中子view的点击事件。 */
  private void onItemChildClick(
      BaseQuickAdapter adapter, View view, int position) {
    // The item is read from the field adapter, not from the callback's parameter, and a null item
    // is ignored.
    LiveManagementListBean item = this.adapter.getItem(position);
    if (item == null) {
      return;
    }

    int id = view.getId();
    // Only the remove button in a row reacts. Clicks on other child views do nothing.
    if (id != R.id.tv_remove) {
      return;
    }

    showRemoveDialog(item);
  }

  /** 显示移除时的提示弹框 */
  private void showRemoveDialog(LiveManagementListBean bean) {
    // The dialog is shown only while the host fragment is attached, which avoids building it on a
    // context that is going away.
    if (parentFragment == null
        || !parentFragment.isAdded()
        || parentFragment.isDetached()) {
      return;
    }

    String title = null;
    if (listType == 0) {
      title =
          String.format(
              getContext().getString(R.string.live_room_management_remove_admin), bean.userName);
    } else if (listType == 1) {
      title =
          String.format(
              getContext().getString(R.string.live_room_management_remove_black_list),
              bean.userName);
    } else {
      return;
    }

    // Cancel does nothing. The second button confirms and sends the removal request with the
    // user's id.
    new LiveCommonTipsDialog(getContext())
        .setTitle(title)
        .setCancelButton(
            getContext().getString(R.string.live_dialog_cancel),
            () -> onCancelClick())
        .setReportButton(
            getContext().getString(com.flutterwave.raveutils.R.string.yes),
            () -> onRemoveConfirmed(bean))
        .show();
  }

  /** 取消时不做处理 */
  private static void onCancelClick() {}

  /** 确认移除的操作 */
  private void onRemoveConfirmed(LiveManagementListBean bean) {
    requestRemove(bean);
  }

  /** 请求移除该用户 */
  private void requestRemove(LiveManagementListBean bean) {
    Observable<BaseResponse<Object>> observable;
    if (listType == 0) {
      observable =
          ApiManager.getMainApi()
              .removeModerator(LiveRoomState.getInstance().getRoomCode(), bean.userId);
    } else if (listType == 1) {
      observable =
          ApiManager.getMainApi()
              .removeBlacklist(LiveRoomState.getInstance().getRoomCode(), bean.userId);
    } else {
      return;
    }

    observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver<BaseResponse<Object>>() {
              @Override
              protected void onDone(BaseResponse<Object> data) {
                // A failed result is dropped without a message, and no loading state is shown for
                // removals.
                if (data == null || !data.isSuccess()) {
                  return;
                }
                ToastUtil.showResource(R.string.live_room_management_remove_successfully);
                // The row is removed locally, and the count is recomputed from the remaining rows
                // while totalCount stays the same. For example, 20 of 35 becomes 19 of 35.
                adapter.remove(bean);
                setUserCount(adapter.getData().size());
              }

              @Override
              protected void onException(ResultException exception) {
                // A server message is shown only when the exception carries a non-empty
                // description.
                if (exception == null || TextUtils.isEmpty(exception.getDesc())) {
                  return;
                }
                ToastUtil.showMessage(exception.getDesc());
              }

              @Override
              public void onSubscribe(Disposable d) {
                if (disposables != null) {
                  disposables.add(d);
                }
              }
            });
  }

  private void onBackClick(View v) {
    hide();
  }

  /** 设置加载状态 */
  private void setLoadingLayout(boolean show) {
    // A ViewStub can be inflated only once, so the inflated view is cached and skinned on first
    // use. Later calls only toggle its visibility.
    if (loadingView == null) {
      loadingView = loadingStub.inflate();
      SkinHelper.getInstance().applySkin(loadingView);
    }
    loadingView.setVisibility(show ? VISIBLE : GONE);
  }

  public void setEmptyView() {
    // A new empty view is inflated on every call, without a parent, and handed to the adapter,
    // which decides when to show it.
    View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_live_management, null, false);
    TextView emptyTips = emptyView.findViewById(R.id.tv_tips);
    if (listType == 0) {
      emptyTips.setText(R.string.live_room_management_empty_admin_tips);
    } else if (listType == 1) {
      emptyTips.setText(R.string.live_room_management_empty_black_list_tips);
    }
    adapter.setEmptyView(emptyView);
  }

  /** 设置用户数量统计提示 */
  public void setUserCount(int count) {
    // A type other than 0 or 1 leaves the count text unchanged.
    if (countText == null) {
      return;
    }
    if (listType == 0) {
      countText.setText(
          String.format(
              getContext().getString(R.string.live_room_management_admins_count),
              String.valueOf(count),
              String.valueOf(totalCount)));
    } else if (listType == 1) {
      countText.setText(
          String.format(
              getContext().getString(R.string.live_room_management_black_list_count),
              String.valueOf(count),
              String.valueOf(totalCount)));
    }
  }
}
