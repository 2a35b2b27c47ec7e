/*
 * Lets the user enter a name and submit it through ApiService.fanCreate, with the save button
 * enabled only for 2 to 6 characters. Submitting shows a lazily inflated loading view, hides the
 * keyboard and sends the current text. On success it shows the server's description, posts the
 * name on a LiveEventBus channel and finishes. On failure it updates the tip text and color by
 * error code, keeping the screen open for another try.
 */
package com.live.voice_room.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.bp_base.BaseActivity;
import com.drarelia.module.room.R;
import com.obrerel.net.ResultException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrerel.ui.live.model.bean.BaseResponse;

import api.ApiService;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import com.blankj.utilcode.util.KeyboardUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import api.ApiObserver;

import io.reactivex.schedulers.Schedulers;

import com.drarelia.base.utils.StatusBarUtils;

import com.drarelia.base.utils.ToastUtils;

import clicks.ViewClicks;

public class ModifyLordeRioActivity extends BaseActivity {

    /**
     * LiveEventBus key that receives the submitted name after a successful request.
     */
    private static final String EVENT_FANS_CLUB_NOTIFY = "event_modify_fans_club_info_success";
    public EditText nameInput;
    public TextView saveButton;
    public TextView tipView;
    public ViewStub loadingStub;
    /**
     * Created from loadingStub on the first showLoading call and reused afterwards.
     */
    public View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_fan_club);

        initViews();

        // Must follow initViews, which assigns nameInput.
        applyIntentHint();

    }

    public final void applyIntentHint() {
        Intent intent = getIntent();
        if (intent != null) {
            String hint = intent.getStringExtra("FANS_CLUB_NAME");
            // The hint is only replaced when the extra is present and non-empty.
            if (ObjectUtils.isNotEmpty(hint)) {
                nameInput.setHint(hint);
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void initViews() {

        ConstraintLayout container = findViewById(R.id.cl_container);
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        // Pushes content below the status bar by its measured height.
        params.topMargin = StatusBarUtils.getStatusBarHeight(this);
        container.setLayoutParams(params);

        nameInput = findViewById(R.id.et_name);
        saveButton = findViewById(R.id.tv_save);
        tipView = findViewById(R.id.tv_modify_tip);
        loadingStub = findViewById(R.id.loading_progressbar_stub);

        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts UTF-16 characters. For example, "ab" (2) enables saving, while "abcdefg"
                // (7) or an empty field disables it.
                int count = editable.toString().length();
                saveButton.setEnabled(count >= 2 && count <= 6);
            }
        });
        // throttleFirst lets only the first click in each one-second window through, so rapid taps
        // do not repeat the action.
        ViewClicks.clicks(findViewById(R.id.iv_close)).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onClearClicked);
        ViewClicks.clicks(findViewById(R.id.tv_save)).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onSubmitClicked);
        ViewClicks.clicks(findViewById(R.id.iv_back)).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onCloseClicked);
    }

    /**
     * The click value is ignored; only the event matters.
     */
    private void onClearClicked(Object o) throws Exception {
        clearNameInput();
    }

    private void onSubmitClicked(Object o) throws Exception {
        submitLordeRio();
    }

    private void onCloseClicked(Object o) throws Exception {
        finish();
    }

    public final void clearNameInput() {
        // Emptying the field fires afterTextChanged with a length of 0, which disables saving.
        nameInput.setText("");
    }

    public final void submitLordeRio() {
        // The first call inflates the stub.
        showLoading(true);
        KeyboardUtils.hideSoftInput(nameInput);
        // The name is read once here, so the log line and the posted event use the submitted text
        // even if the field changes meanwhile.
        String lordeRioName = nameInput.getText().toString();
        ApiService.getInstance()
                .fanCreate(lordeRioName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void onDone(BaseResponse<String> response) {

                        showLoading(false);

                        String desc = response.getDesc();
                        if (ObjectUtils.isNotEmpty(desc)) {
                            ToastUtils.show(desc);
                        }

                        //接口成功 退出
                        LogUtils.i("live_tag", "修改粉丝团名字成功成功 name:" + lordeRioName);
                        // Subscribers on this key receive the new name before the screen closes.
                        LiveEventBus.get(EVENT_FANS_CLUB_NOTIFY).post(lordeRioName);
                        finish();
                    }

                    @Override
                    public void onException(ResultException e) {

                        showLoading(false);
                        // A null exception leaves the tip and loading state otherwise untouched.
                        if (ObjectUtils.isNotEmpty(e)) {
                            LogUtils.e("修改粉丝团名字成功成功 失败" + " msg:" + e.getMessage());
                            int code = e.getCode();
                            String msg = e.getMessage();

                            // Code 6201: the tip turns red and the message is wrapped in a white
                            // font tag, parsed as HTML and shown in a toast with a background.
                            if (code == 6201) {
                                tipView.setText(getResources().getString(R.string.Live_create_more_lorderio_edit_tips));
                                tipView.setTextColor(getResources().getColor(R.color.color_FF2B2B));
                                if (ObjectUtils.isNotEmpty(msg)) {
                                    Spanned spanned = Html.fromHtml(String.format("<font color='#ffffff'>%s</font>", msg));
                                    ToastUtils.showWithBackground(spanned);
                                }
                            } else if (code == 6202) {
                                tipView.setText(getResources().getString(R.string.Live_create_more_lorderio_edit_tips));
                                tipView.setTextColor(getResources().getColor(R.color.color_4Dffffff));
                                // Code 6202 also disables saving until the next edit re-runs the
                                // length check.
                                saveButton.setEnabled(false);
                                if (ObjectUtils.isNotEmpty(msg)) {
                                    ToastUtils.show(msg);
                                }
                            } else {
                                // Any other code resets the tip and its dimmer color without a
                                // toast.
                                tipView.setText(getResources().getString(R.string.Live_create_more_lorderio_edit_tips));
                                tipView.setTextColor(getResources().getColor(R.color.color_4Dffffff));
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }
                });
    }

    public final void showLoading(boolean isShow) {
        if (loadingView == null) {
            // A ViewStub can be inflated only once, so the inflated view is kept in loadingView.
            loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
