/*
 * Lets the user enter a new fan club name and send it with the main API's fanCreate call, keeping
 * the save button enabled only while the text is 2 to 6 characters long. onCreate must run
 * initView before applyHintFromIntent, because the hint is set on the EditText that initView looks
 * up. A save hides the keyboard, shows a loading overlay that is inflated on first use, and
 * submits the text. A response toasts any description, posts the name on the event bus and closes
 * the activity, while an error code decides how the tip line under the field is styled.
 */
package com.obrerel.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import clicks.ViewClicks;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.KeyboardUtils2;
import com.obrerel.util.ToastUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ModifyLordeRioActivity extends BaseActivity {

    /**
     * Its enabled state is set by the text watcher's length check, and error code 6202 also turns
     * it off.
     */
    private TextView saveButton;
    private EditText etName;
    private TextView modifyTipView;
    private ViewStub loadingStub;
    /**
     * Null until the first showLoading call inflates loadingStub; after that the same view is
     * reused, so the stub is inflated once.
     */
    private View loadingView;

    /**
     * Clearing the text fires the text watcher, and a length of 0 is below 2, so save becomes
     * disabled.
     */
    private void clearName(){
        etName.setText("");
    }

    /**
     * The extra is used only as a hint, so the field itself starts empty and save stays disabled
     * until the user types; a missing intent or a null or empty extra keeps the layout's own hint.
     */
    private void applyHintFromIntent() {
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        String hint = intent.getStringExtra("FANS_CLUB_NAME");
        if(ObjectUtils.isNotEmpty(hint)){
            etName.setHint(hint);
        }
    }

    private void onCloseClick(Object ignored) {
        clearName();
    }

    private void onSaveClick(Object ignored) {
        submitLordeRioName();
    }

    private void onBackClick(Object ignored) {
        finish();
    }

    /**
     * Sends whatever is in the field; a disabled view does not deliver clicks, so this only runs
     * while the watcher's 2 to 6 length check holds.
     */
    private void submitLordeRioName(){
        showLoading(true);
        KeyboardUtils2.hideKeyboard(etName);

        // The name is read once here, so the value logged and posted on success is the one that
        // was sent, even if the field changes during the request.
        String name = etName.getText().toString();
        // The request runs on the IO scheduler and its callbacks come back on the main thread,
        // where the views below can be changed.
        ApiManager.getMainApi().fanCreate(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                    }

                    @Override
                    protected void onDone(BaseResponse data) {
                        showLoading(false);
                        String desc = data.getDesc();
                        if(ObjectUtils.isNotEmpty(desc)){
                            ToastUtils2.showToast(desc);
                        }
                        LogUtil.logWithTag("live_tag", "修改粉丝团名字成功成功 name:" + name);
                        LiveEventBus.get("event_modify_fans_club_info_success")
                                .post(name);
                        ModifyLordeRioActivity.this.finish();
                    }

                    @Override
                    protected void onException(ResultException e) {
                        showLoading(false);
                        if(ObjectUtils.isNotNull(e)){
                            LogUtil.logMessage("修改粉丝团名字成功成功 失败 msg:"+e.getMessage());
                            int code = e.getCode();
                            String desc = e.getMessage();
                            // Code 6201 turns the tip red and toasts the server message, but
                            // leaves save enabled so the user can edit the name and retry.
                            if(code == 6201){
                                modifyTipView.setText(getResources().getString(R.string.Live_create_more_lorderio_edit_tips));
                                modifyTipView.setTextColor(getResources().getColor(R.color.color_FF2B2B));
                                if(ObjectUtils.isNotEmpty(desc)){
                                    ToastUtils2.showToast(desc);
                                }
                            }else if(code == 6202){
                                // Code 6202 keeps the muted tip color and disables save; typing
                                // again re-enables it through the watcher once the length is back
                                // in the 2 to 6 range.
                                modifyTipView.setText(getResources().getString(R.string.Live_create_more_lorderio_edit_tips));
                                modifyTipView.setTextColor(getResources().getColor(R.color.color_4Dffffff));
                                saveButton.setEnabled(false);
                                if(ObjectUtils.isNotEmpty(desc)){
                                    ToastUtils2.showToast(desc);
                                }
                            }else{
                                // Any other code only restores the tip in its muted color, with no
                                // toast.
                                modifyTipView.setText(getResources().getString(R.string.Live_create_more_lorderio_edit_tips));
                                modifyTipView.setTextColor(getResources().getColor(R.color.color_4Dffffff));
                            }
                        }
                    }
                })
        ;
    }

    /**
     * The skin is applied right after inflation so the new overlay matches the current skin; later
     * calls only toggle its visibility.
     */
    private void showLoading(boolean show) {
        if(null == loadingView){
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        ConstraintLayout cl = findViewById(R.id.cl_container);
        // The container's top margin is set to the status bar height, which moves the content down
        // below the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cl.getLayoutParams();
        params.topMargin = com.obrerel.lib.util.StatusBarUtils.getStatusBarHeight(this);
        cl.setLayoutParams(params);

        etName = findViewById(R.id.et_name);
        saveButton = findViewById(R.id.tv_save);
        modifyTipView = findViewById(R.id.tv_modify_tip);
        loadingStub = findViewById(R.id.loading_progressbar_stub);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // String.length counts UTF-16 units, so "ab" (2) enables save and "abcdefg" (7)
                // disables it.
                int length = s.toString().length();
                saveButton.setEnabled(length >= 2 && length <= 6);
            }
        });

        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // quick double tap on save sends a single request.
        ViewClicks.clicks(findViewById(R.id.iv_close)).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onCloseClick);

        ViewClicks.clicks(findViewById(R.id.tv_save)).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onSaveClick);

        ViewClicks.clicks(findViewById(R.id.iv_back)).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onBackClick);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_fan_club);
        initView();
        applyHintFromIntent();
    }
}
