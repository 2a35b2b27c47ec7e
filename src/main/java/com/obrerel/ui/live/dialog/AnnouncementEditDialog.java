/*
 * Edits or displays a live room's announcement, depending on the mode argument: 0 edits and 1
 * shows it read-only. initView reads the arguments stored by newInstance, wires the views, then
 * calls loadPublishBoard to fetch the current text into the edit box or the read-only label. In
 * edit mode the confirm button posts the text with pushPublishBoard2. Once the server accepts it,
 * sendAnnouncementMessage raises a room event through the parent LiveRoomFragment's delegate; when
 * that event reports back, it posts the text to the room's message bus and dismisses. A shared
 * loading overlay is toggled around each request, and a delayed task toggles the keyboard after
 * resume.
 */
package com.obrerel.ui.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.live.room.RoomListener;
import skin.SkinHelper;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.live.LiveEnterRoomAsyncBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.manager.LiveMessageBus;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.MaxLengthInputFilter;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Any mode value other than 0 takes the read-only path in initView and on the confirm button, but
 * loadPublishBoard fills a view only for 0 or 1.
 */
public class AnnouncementEditDialog extends LiveBaseDialog2 {

    /**
     * Bundle keys written by newInstance and read back in initView; missing keys leave mode at 0
     * (edit) and roomId null.
     */
    public static String ARG_MODE = "MODE";
    public static String ARG_ROOM_ID = "ROOM_ID";
    private int mode = 0;
    private EditText contentEdit;
    private TextView showContentText;
    private TextView inputCountText;
    private TextView cancelButton;
    private TextView sureButton;
    private ViewStub loadingStub;
    /**
     * Null until setLoading first inflates loadingStub.
     */
    private View loadingView;
    private String roomId;

    /**
     * Returns null when there is no parent fragment or it is not a LiveRoomFragment, since
     * instanceof is false for null; sendAnnouncementMessage then sends no event.
     */
    private LantaRenDelegate getLantaRenDelegate() {
        Fragment parentFragment = this.getParentFragment();
        if (this.getParentFragment() instanceof LiveRoomFragment) {
            return ((LiveRoomFragment) parentFragment).getLantaRenDelegate();
        }
        return null;
    }

    public static AnnouncementEditDialog newInstance(String roomId, int mode) {
        AnnouncementEditDialog fragment = new AnnouncementEditDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODE, mode);
        bundle.putString(ARG_ROOM_ID, roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the overlay and fetches the current announcement for roomId; the result is applied
     * only while the fragment is still added with a live activity and view.
     */
    private void loadPublishBoard() {
        setLoading(true);
        ApiManager.getMainApi()
                .getPublishBoard(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveEnterRoomAsyncBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Hands the subscription to the base dialog's addDisposable so it is
                        // tracked alongside the dialog.
                        AnnouncementEditDialog.this.addDisposable(disposable);
                    }

                    @Override
                    protected void onException(ResultException exception) {
                        if (!isAdded() || AnnouncementEditDialog.this.getActivity() == null || AnnouncementEditDialog.this.getActivity().isDestroyed() || AnnouncementEditDialog.this.getActivity().isFinishing())
                            return;
                        setLoading(false);
                    }

                    @Override
                    protected void onDone(BaseResponse<LiveEnterRoomAsyncBean> response) {
                        setLoading(false);
                        if (isDetached() || getView() == null || !isAdded() || AnnouncementEditDialog.this.getActivity() == null || AnnouncementEditDialog.this.getActivity().isDestroyed() || AnnouncementEditDialog.this.getActivity().isFinishing())
                            return;
                        // Falls back to an empty string when the response, its data or the
                        // announcement is missing or empty, so both modes below take their empty
                        // branch.
                        String announcement = "";
                        if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getAnnouncement())) {
                            announcement = response.getData().getAnnouncement();
                        }
                        // Read-only mode with an empty announcement switches the label to dimmed,
                        // centered placeholder text instead of showing nothing. In edit mode the
                        // text goes into the box, which also triggers textWatcher and updates the
                        // counter, e.g. a 42-character announcement shows 42/300.
                        if (mode == 1 && showContentText != null) {
                            if (!TextUtils.isEmpty(announcement)) {
                                showContentText.setText(announcement);
                            } else {
                                showContentText.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
                                showContentText.setGravity(Gravity.CENTER);
                                showContentText.setText(R.string.Live_modify_publish_empty);
                            }
                        } else if (mode == 0 && contentEdit != null) {
                            contentEdit.setText(announcement);
                        }
                    }
                });
    }

    /**
     * Runs after a successful push; the host_update_announcement event goes through the room
     * delegate, and only its onExitRoom callback hides the overlay, broadcasts the text and closes
     * the dialog.
     */
    private void sendAnnouncementMessage(String announcement) {
        if (isAdded() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            LantaRenDelegate mDelegate = getLantaRenDelegate();
            if (mDelegate != null) {
                mDelegate.sendEvent("host_update_announcement", announcement, new RoomListener() {
                    @Override
                    public void onExitRoom() {
                        setLoading(false);
                        // Posts the new text as a type-2 LiveChatroomLocationMessage on the room's
                        // message bus keyed by roomId.
                        LiveChatroomLocationMessage model = new LiveChatroomLocationMessage();
                        model.setContent(announcement);
                        model.setType(2);
                        LiveMessageBus.send(roomId, model);
                        dismiss();
                    }

                    @Override
                    public void onSendKvInfoFailed(int businessCode) {
                        RoomListener.super.onSendKvInfoFailed(businessCode);
                        setLoading(false);
                    }
                });
            }
        }
    }


    /**
     * Empty text returns before any request or overlay. Otherwise the text captured here is what
     * is sent to the room after the server accepts it, even if the box changes meanwhile.
     */
    private void pushPublishBoard2() {
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) return;
        setLoading(true);
        ApiManager.getMainApi()
                .pushPublishBoard(roomId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        AnnouncementEditDialog.this.addDisposable(disposable);
                    }

                    @Override
                    protected void onException(ResultException exception) {
                        if (!isAdded() || AnnouncementEditDialog.this.getActivity() == null || AnnouncementEditDialog.this.getActivity().isDestroyed() || AnnouncementEditDialog.this.getActivity().isFinishing())
                            return;
                        setLoading(false);
                    }

                    @Override
                    protected void onDone(BaseResponse response) {
                        sendAnnouncementMessage(content);
                    }
                });
    }

    private void setLoading(boolean show) {
        // The stub is inflated once and the result cached, since a ViewStub removes itself on
        // inflate and cannot be inflated again; the skin is applied to the new view at that point.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_board;
    }

    @Override
    public int getHeight() {
        // Fixed dialog height of 213dp, converted to pixels.
        return CommonUtils.dpToPx(213);
    }

    @Override
    public void initView() {
        // Without a view nothing can be wired, so the dialog closes at once.
        View view = getView();
        if (view == null) {
            dismiss();
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(ARG_MODE)) {
                mode = arguments.getInt(ARG_MODE);
            }
            if (arguments.containsKey(ARG_ROOM_ID)) {
                roomId = arguments.getString(ARG_ROOM_ID);
            }
        }
        loadingStub = view.findViewById(R.id.loading_progressbar_stub);
        contentEdit = view.findViewById(R.id.et_content);
        showContentText = view.findViewById(R.id.tv_show_content);
        inputCountText = view.findViewById(R.id.tv_input_count);
        cancelButton = view.findViewById(R.id.tv_cancel);
        sureButton = view.findViewById(R.id.tv_sure);
        // In edit mode confirm publishes the text; in any other mode it only closes the dialog.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 0) {
                    pushPublishBoard2();
                } else {
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Mode 1 makes the label scrollable for long text and switches the layout to read-only.
        // Otherwise input is capped by a 300-length filter, counted by textWatcher and focused.
        if (mode == 1) {
            inputCountText.setVisibility(View.GONE);
            showContentText.setMovementMethod(ScrollingMovementMethod.getInstance());
            showReadOnlyMode();
        } else {
            MaxLengthInputFilter filter = new MaxLengthInputFilter(300, R.string.Live_host_create_maximum);
            contentEdit.setFilters(new InputFilter[]{filter});
            contentEdit.addTextChangedListener(textWatcher);
            contentEdit.requestFocus();
        }
        // Runs for every mode after the views are looked up, since onDone writes into the view
        // that matches the mode.
        loadPublishBoard();
    }


    /**
     * Keeps the counter in sync after every edit, including programmatic setText; the 300 matches
     * the filter limit set in initView.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (inputCountText != null) {
                inputCountText.setText(s.length() + "/300");
            }
        }
    };

    /**
     * Toggles the soft keyboard for the edit box; any exception from the input method service is
     * ignored so the dialog is unaffected.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (contentEdit != null && contentEdit.getContext() != null) {
                    InputMethodManager manager = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Hides cancel and the edit box, with INVISIBLE keeping the box's layout space, and shows the
     * label. It also widens the confirm button's side margins to 58dp and relabels it as got-it.
     * Must run after initView has looked up the views.
     */
    public void showReadOnlyMode() {
        cancelButton.setVisibility(View.GONE);
        contentEdit.setVisibility(View.INVISIBLE);
        showContentText.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) sureButton.getLayoutParams();
        layoutParams.setMarginStart(CommonUtils.dpToPx(58));
        layoutParams.setMarginEnd(CommonUtils.dpToPx(58));
        sureButton.setLayoutParams(layoutParams);
        sureButton.setText(R.string.Live_modify_publish_got_it);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Cancels a pending keyboard task, detaches the watcher and hides the keyboard before the
        // base dismissal; errors here are swallowed so dismissal still proceeds.
        try {
            if (contentEdit != null) {
                contentEdit.removeCallbacks(showKeyboardTask);
                showKeyboardTask = null;
                contentEdit.removeTextChangedListener(textWatcher);
                KeyboardUtils.hideSoftInput(contentEdit);
            }
        } catch (Exception e) {

        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules the keyboard toggle 500 ms after resume; onDismiss removes it if the dialog
        // closes first.
        contentEdit.postDelayed(showKeyboardTask, 500);
    }
}
