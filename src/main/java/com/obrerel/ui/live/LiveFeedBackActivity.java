package com.obrerel.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.google.gson.JsonObject;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Feedback about the live rooms (an appeal of a ban, a room or payment problem). The extra
 * "issueType" says what the feedback is about; the text and a contact are sent to the live
 * service, and on success LiveFeedBackResultActivity takes over.
 */
public class LiveFeedBackActivity extends TransBaseActivity implements View.OnClickListener {

    private int issueType;
    private EditText contentInput;
    private EditText contactInput;
    private View submitButton;

    public static void start(Context context, int issueType) {
        Intent intent = new Intent(context, LiveFeedBackActivity.class);
        intent.putExtra("issueType", issueType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Activity activity, int issueType) {
        start(activity, issueType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_feed_back);
        issueType = getIntent().getIntExtra("issueType", 0);
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.feedback);
        contentInput = findViewById(R.id.et_content);
        contactInput = findViewById(R.id.et_contact_info);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastByResId(R.string.empty_feedback_hint);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("issueType", issueType);
        body.addProperty("content", content);
        body.addProperty("contact", contactInput.getText().toString().trim());
        submitButton.setEnabled(false);
        ApiManager.getMainApi()
                .submitFeedback(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    protected void onDone(BaseResponse<Object> response) {
                        if (isFinishing()) {
                            return;
                        }
                        LiveFeedBackResultActivity.start(LiveFeedBackActivity.this);
                        finish();
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing()) {
                            return;
                        }
                        submitButton.setEnabled(true);
                        ToastUtil.showToast(e.getDesc());
                    }
                });
    }
}
