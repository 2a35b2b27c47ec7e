/*
 * Pop-up that shows an agency invitation from MsgLiveInviteData: the inviter's name, avatar and
 * text, and a confirm button whose label and enabled state follow the invite's status.
 * showInviteDialog puts the data into the arguments, initViews reads it when the view is created,
 * and each onResume asks the server for the current status and repaints the button. For invite
 * type 2 the user confirms and the invite is accepted through inviteAction; for type 1 judgeHost
 * is asked first, opening the invite URL for a host and offering the host quiz otherwise. Request
 * subscriptions go into one CompositeDisposable that onDismiss clears, and the success and error
 * handlers that change views skip those changes unless the dialog is still added and showing.
 */
package com.obrerel.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dialog.ProportionalDialogFragment;
import app.image.ImageLoader;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.MsgLiveInviteData;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.become_host.HostQuizzesActivity;
import com.obrerel.ui.live.model.LiveGetAgencyInviteStatusBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.Disposable;
import skin.SkinHelper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveAgencyInviteDialog extends ProportionalDialogFragment {

    /**
     * Null until initViews reads it from the arguments; initViews dismisses the dialog when it
     * stays null, and the click handlers and updateButtonState then read it without a null check.
     */
    private MsgLiveInviteData inviteData;
    /**
     * Created in initViews, so a request subscribed while it is null is not tracked; clear() in
     * onDismiss disposes the pending requests and leaves the container reusable.
     */
    private CompositeDisposable disposables;
    /**
     * Stops checkHostStatus from starting a second judgeHost call while one is pending; both the
     * success and the error path reset it.
     */
    private boolean requesting;
    private ShapeTextView confirmButton;
    private ViewStub loadingStub;
    /**
     * Inflated from loadingStub on the first setLoadingVisible call and reused afterwards.
     */
    private View loadingView;

    /**
     * Does nothing for a finishing or destroyed activity, or when a fragment with the same tag is
     * already added, so a repeated call while the dialog is up does not stack a second one.
     */
    public static void showInviteDialog(FragmentActivity activity, MsgLiveInviteData inviteData) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment existFragment = fm.findFragmentByTag("LiveAgencyInviteDialog");
        if (existFragment != null && existFragment.isAdded()) {
            return;
        }
        LiveAgencyInviteDialog instance=new LiveAgencyInviteDialog();
        Bundle args=new Bundle();
        // Arguments are saved with the fragment's state, so the invite data survives re-creation
        // of the dialog.
        args.putSerializable("live_invite_data", inviteData);
        instance.setArguments(args);
        instance.show(fm, "LiveAgencyInviteDialog");
    }

    @Override
    protected float getWidthRatio() {
        return 1.0f;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isWrapWidth() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_agency_invite;
    }

    /**
     * Cancels pending status, host-check and accept requests so their callbacks stop once the
     * dialog is closed.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Runs after onViewCreated, so inviteData is already set; because it runs on every resume,
     * coming back to this screen re-reads the status from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (inviteData != null) {
            requestInviteStatus(inviteData.getRecordId());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

    }

    /**
     * Fetches the status on the io scheduler and handles it on the main thread; only a successful
     * response with data, while the dialog is showing, updates the button, and errors leave it
     * unchanged.
     */
    private void requestInviteStatus(String invietRecordId) {
        ApiManager.getMainApi().getInviteStatus(invietRecordId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveGetAgencyInviteStatusBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }
                    @Override
                    protected void onDone(BaseResponse<LiveGetAgencyInviteStatusBean> response) {
                        if (isAdded() && !isDetached() && getDialog() != null && getDialog().isShowing()) {
                            if (response != null && response.isSuccess() && response.getData() != null) {
                                updateButtonState(response.getData().getStatus());
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {

                    }
                });
    }

    /**
     * Asks judgeHost whether the user is a host: true opens the invite URL when one is set, false
     * shows a confirm dialog that starts the host quiz, and an error only releases the requesting
     * flag.
     */
    private void checkHostStatus() {
        if (requesting) return;
        requesting = true;
        ApiManager.getMainApi().judgeHost().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    protected void onDone(BaseResponse<Boolean> response) {
                        // Reset before the showing check, so a result that arrives after the
                        // dialog closed still frees the flag.
                        requesting = false;
                        if (getActivity() == null || !isAdded() || isDetached() ||
                                getDialog() == null || !getDialog().isShowing()) {
                            return;
                        }
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            if (response.getData()) {
                              if(!TextUtils.isEmpty(inviteData.getUrl())){
                                  WebManager.openUwncWebUrl(getActivity(),inviteData.getUrl(),null);
                              }
                            } else {
                                new LiveCommonTipsDialog(getActivity())
                                        .setTitle(getActivity().getString(R.string.live_invite_become_an_agency))
                                        .setCancelButton(getActivity().getString(R.string.common_cancel), () -> {
                                        })
                                        .setReportButton(getActivity().getString(R.string.common_confirm), this::startHostQuizzes)
                                        .show();
                            }
                        }

                    }

                    @Override
                    protected void onException(ResultException e) {
                        requesting = false;
                    }

                    // Declared inside the observer so the tips dialog can take it as
                    // this::startHostQuizzes; getActivity resolves to the enclosing dialog
                    // fragment.
                    private void startHostQuizzes() {
                        HostQuizzesActivity.start(getActivity(), false);
                    }
                });
    }


    /**
     * Missing dialog, arguments or invite data dismisses the dialog before any view is touched, so
     * the steps below can rely on inviteData being set.
     */
    private void initViews() {
        Dialog dialog = getDialog();
        if (dialog == null || getArguments() == null) {
            dismiss();
            return;
        }

        if (getArguments().containsKey("live_invite_data")) {
            inviteData = (MsgLiveInviteData) getArguments().getSerializable("live_invite_data");
        }

        if (inviteData == null) {
            dismiss();
            return;
        }

        disposables = new CompositeDisposable();
        // Views are looked up on the Dialog window rather than on the fragment's view.
        loadingStub = dialog.findViewById(R.id.loading_progressbar_stub);
        confirmButton = dialog.findViewById(R.id.tv_confirm);

        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        TextView tvUserName = dialog.findViewById(R.id.tv_user_name);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        TextView tvCheckMore = dialog.findViewById(R.id.tv_check_more);
        ImageView ivAvatar = dialog.findViewById(R.id.iv_user_portrait);

        tvUserName.setText(inviteData.getUsername());
        tvContent.setText(inviteData.getPopContent());

        // The stored avatar path is turned into a full URL by ItemCache; the default head drawable
        // is given as the fallback image.
        ImageLoader.setImage(ivAvatar, ItemCache.getInstance().getApiUrl(inviteData.getAvatar()), R.drawable.icon_live_default_user_head);

        ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) tvContent.getLayoutParams();

        // Invite type 2 asks to join an agency, type 1 to create one
        if (inviteData.getInviteType() == 2) {
            // Type 2 keeps the check-more link under the name, so the content sits only 3dp below
            // it; type 1 hides the link and uses 14dp instead.
            contentParams.topMargin = DisplayUtils.dpToPx(3f);
            tvCheckMore.setOnClickListener(v -> onCheckMoreClick(v));
            underlineCheckMore(tvCheckMore);
        } else if (inviteData.getInviteType() == 1) {
            tvCheckMore.setVisibility(View.GONE);
            contentParams.topMargin = DisplayUtils.dpToPx(14f);
        } else {
            // Other types keep the button's space but hide it, and updateButtonState leaves it
            // untouched for them; the check-more link keeps its layout state without a click
            // listener.
            confirmButton.setVisibility(View.INVISIBLE);
        }
        tvContent.setLayoutParams(contentParams);
        // The button starts in its open state until requestInviteStatus, triggered from onResume,
        // reports the real status.
        updateButtonState(0);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
    }


    /**
     * Shows the loading view, then calls inviteAction with the value 1; success switches the
     * button to its accepted look, an error with code 8090 shows the server's description as a
     * toast when it is not empty, and any other error only hides the loading view.
     */
    private void acceptInvite(String inviteRecordId) {
        setLoadingVisible(true);
        ApiManager.getMainApi().inviteAction(inviteRecordId, 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }
                    @Override
                    protected void onDone(BaseResponse response) {
                        if (isAdded() && !isDetached() && getDialog() != null && getDialog().isShowing()) {
                            setLoadingVisible(false);
                            if (response != null && response.isSuccess()) {
                                updateButtonState(1);
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isAdded() && !isDetached() && getDialog() != null && getDialog().isShowing()) {
                            setLoadingVisible(false);
                            if(e!=null && e.getCode()== 8090){
                                if(!TextUtils.isEmpty(e.getDesc())){
                                    ToastUtil.showToast(e.getDesc());
                                }
                            }
                        }
                    }
                });
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCheckMoreClick(View view) {
        if (!TextUtils.isEmpty(inviteData.getUrl())) {
            WebManager.openUwncWebUrl(getActivity(), inviteData.getUrl(), null);
        }
    }

    private static void onCancelClick() {

    }

    /**
     * Runs when the user confirms the join prompt opened by onConfirmClick.
     */
    private void joinAgency() {
        acceptInvite(inviteData.getRecordId());
    }


    /**
     * Type 2 asks for confirmation before accepting, type 1 goes straight to the host check, and
     * any other type does nothing.
     */
    private void onConfirmClick(View view) {
        if (inviteData.getInviteType() == 2) {
            if (getActivity() == null) {
                return;
            }

            new LiveCommonTipsDialog(getActivity())
                    .setTitle(getActivity().getString(R.string.live_invite_sure_join_agency))
                    .setCancelButton(getActivity().getString(R.string.common_cancel), ()->onCancelClick())
                    .setReportButton(getActivity().getString(R.string.common_confirm), this::joinAgency)
                    .show();

        } else if (inviteData.getInviteType() == 1) {
            checkHostStatus();
        }
    }


    /**
     * A ViewStub can be inflated only once, so the inflated view is cached and skinned on first
     * use; hiding uses INVISIBLE, which keeps its space in the layout.
     */
    protected void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void underlineCheckMore(TextView tvMore) {
        if (tvMore == null) {
            return;
        }
        String content = getString(R.string.live_invite_check_more_details);
        SpannableString spannable = new SpannableString(content);
        // Covers the whole string, 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from
        // growing if text is later inserted at either end.
        spannable.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMore.setText(spannable);
    }

    // Status 0 means the invite is still open; any other value means it was already accepted
    private void updateButtonState(int status) {
        // Returns early when called before initViews has found the button.
        if (confirmButton == null) {
            return;
        }
        if (inviteData.getInviteType() == 2) {
            if (status == 0) {
                confirmButton.setText(getString(R.string.live_invite_agency_join));
                confirmButton.getShapeDrawableBuilder()
                        .setSolidColor(getResources().getColor(R.color.color_121212))
                        .intoBackground();
                confirmButton.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setText(getString(R.string.live_invite_already_join));
                confirmButton.getShapeDrawableBuilder()
                        .setSolidColor(getResources().getColor(R.color.transparent_black))
                        .intoBackground();
                confirmButton.setTextColor(getResources().getColor(R.color.color_828F8E));
                confirmButton.setEnabled(false);
            }

        } else if (inviteData.getInviteType() == 1) {
            if (status == 0) {
                confirmButton.setText(getString(R.string.live_invite_agency_create));
                confirmButton.getShapeDrawableBuilder()
                        .setSolidColor(getResources().getColor(R.color.color_121212))
                        .intoBackground();
                confirmButton.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setText(getString(R.string.live_invite_already_created));
                confirmButton.getShapeDrawableBuilder()
                        .setSolidColor(getResources().getColor(R.color.transparent_black))
                        .intoBackground();
                confirmButton.setTextColor(getResources().getColor(R.color.color_828F8E));
                confirmButton.setEnabled(false);
            }
        }
    }


}
