/*
 * Fetches one user's tags for the current room, then shows the avatar, nickname, a wrapping tag
 * list and a welcome button in a bottom sheet. setupContentView reads the userId argument and
 * binds the views. setupViews then configures the flexbox recycler and starts the request, and the
 * loading view stays up until the response or an error arrives. Nickname and avatar taps post
 * userId on "live_event_show_user_info_card_dialog" and close the sheet. The welcome tap posts the
 * fetched user on "live_event_send_welcome_msg" and greys out the button. The request's
 * subscription sits in a CompositeDisposable that onDismiss clears, which disposes it.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.adapter.LiveUserHighPotentialAdapter;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveWelcomeHighPotentialUserBean;
import com.obrerel.ui.live.widget.RightBottomSpacingDecoration;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserHighPotentialDialog extends BaseBottomSheetDialog implements View.OnClickListener {
  private ShapeableImageView avatarView;
  private RecyclerView tagRecycler;
  private TextView nicknameView;
  /**
   * Created in setupContentView and filled by trackDisposable with each request subscription.
   */
  public CompositeDisposable disposables;

  private ShapeTextView welcomeButton;
  private ViewStub loadingStub;
  private View loadingView;
  private String userId;
  private LiveUserHighPotentialAdapter tagAdapter;

  @Override
  public void onClick(View v) {}

  public UserHighPotentialDialog() {
    super(R.layout.dialog_user_high_potential_tag);
  }

  public static UserHighPotentialDialog newInstance(String userId) {
    UserHighPotentialDialog dialog = new UserHighPotentialDialog();
    Bundle bundle = new Bundle();
    bundle.putString("userId", userId);
    dialog.setArguments(bundle);
    return dialog;
  }

  private void setupViews() {
    // Only the recycler setup depends on a context. requestTags runs in both cases.
    if(getContext() != null) {
      FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
      layoutManager.setFlexDirection(FlexDirection.ROW);
      layoutManager.setFlexWrap(FlexWrap.WRAP);
      tagRecycler.addItemDecoration(new RightBottomSpacingDecoration());
      tagRecycler.setLayoutManager(layoutManager);
      tagAdapter = new LiveUserHighPotentialAdapter(R.layout.item_live_user_high_potential_tag);
      tagRecycler.setAdapter(tagAdapter);
    }
    requestTags();
  }

  private void onNicknameClicked(View view) {
    LiveEventBus.get("live_event_show_user_info_card_dialog").post(userId);
    dismiss();
  }

  private void onAvatarClicked(View view) {
    LiveEventBus.get("live_event_show_user_info_card_dialog").post(userId);
    dismiss();
  }

  private void onWelcomeClicked(LiveWelcomeHighPotentialUserBean user, View view) {
    LiveEventBus.get("live_event_send_welcome_msg").post(user);
    // Disabled and recoloured so the welcome can be sent only once per showing of the sheet.
    welcomeButton.setEnabled(false);
      welcomeButton
              .getShapeDrawableBuilder()
              .setSolidColor(getResources().getColor(R.color.color_33ffffff))
              .build();
    welcomeButton.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
  }

  private void requestTags() {
    // The loading view appears before subscribing and is hidden in both onDone and onException.
    setLoading(true);
    ApiManager.getMainApi()
        .getPotentialUserTags(LiveRoomState.getInstance().getRoomCode(), userId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver<BaseResponse<LiveWelcomeHighPotentialUserBean>>() {
              @Override
              public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Kept so that clearing in onDismiss disposes this request.
                trackDisposable(disposable);
              }

              @Override
              protected void onDone(BaseResponse<LiveWelcomeHighPotentialUserBean> resp) {
                setLoading(false);
                // On a null or unsuccessful response only the loading view is hidden, and nothing
                // else is bound.
                if (resp != null && resp.isSuccess()) {
                  bindUser(resp.data);
                }
              }

              @Override
              protected void onException(ResultException resultException) {
                setLoading(false);
              }
            });
  }

  private void bindUser(LiveWelcomeHighPotentialUserBean user) {
    // Drops a response that arrives after the dialog has left its host.
    if (user == null || !isAdded() || isDetached()) {
      return;
    }
    nicknameView.setVisibility(View.VISIBLE);
    avatarView.setVisibility(View.VISIBLE);
    welcomeButton.setVisibility(View.VISIBLE);

    tagAdapter.setList(user.getTags());
    nicknameView.setText(user.getUsername());
    String url = ItemCache.getInstance().getFullUrl(user.getAvatar());
    ImageLoader.setImage(avatarView, url, R.drawable.icon_live_seat_default_user_head);

    // The lambda captures this fetched user, so the welcome post sends the bound bean.
    welcomeButton.setOnClickListener(view -> onWelcomeClicked(user, view));
  }

  private void setLoading(boolean loading) {
    // A ViewStub can be inflated only once. The inflated view is cached and skinned a single time,
    // and later calls only toggle it.
    if (loadingView == null) {
      loadingView = loadingStub.inflate();
      SkinHelper.getInstance().applySkin(loadingView);
    }
    loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setupContentView() {
    View view = getView();
    if (view == null) {
      dismiss();
      return;
    }

    // Without arguments userId stays null and is still sent in the request and in the bus posts.
    if (getArguments() != null) {
      userId = getArguments().getString("userId");
    }

    // Kept if it already exists, so one container serves every request this dialog makes.
    if (disposables == null) {
      disposables = new CompositeDisposable();
    }

    loadingStub = view.findViewById(R.id.loading_progressbar_stub);
    tagRecycler = view.findViewById(R.id.rv_tag);
    nicknameView = view.findViewById(R.id.tv_nickname);
    avatarView = view.findViewById(R.id.iv_user_portrait);
    welcomeButton = view.findViewById(R.id.tv_welcome);
    nicknameView.setOnClickListener(this::onNicknameClicked);
    avatarView.setOnClickListener(this::onAvatarClicked);

    setupViews();
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  private void trackDisposable(Disposable disposable) {
    if (disposables == null || disposable == null) {
      return;
    }
    disposables.add(disposable);
  }

  @Override
  public void onUpdate() {}

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (disposables != null) {
      // clear disposes the tracked subscriptions but leaves the container usable.
      disposables.clear();
    }
  }
}
