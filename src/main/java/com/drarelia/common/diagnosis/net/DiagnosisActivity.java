/*
 * Runs a network diagnosis and shows its output on screen. onCreate reads four string extras from
 * the launching intent, wires the back and copy controls, clears the result view and starts a
 * NetworkDiagnosisTask built from those extras. The task streams text chunks to an observer, which
 * appends each one to tvResult. On completion the observer reveals the copy control and uploads
 * the full result; on error it appends the message instead. The diagnosisTask field is shared by
 * the copy and upload paths, and the Disposable kept from onSubscribe is disposed in onDestroy.
 */
package com.drarelia.common.diagnosis.net;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarelia.common.R;

import reactive.ResponseObserver;

import diagnosis.NetworkDiagnosisTask;
import diagnosis.ResultUploader;

import io.reactivex.disposables.Disposable;

import me.jessyan.autosize.internal.CancelAdapt;

import com.drarelia.base.utils.ToastUtils;

public class DiagnosisActivity extends AppCompatActivity implements CancelAdapt {
    public TextView tvResult;
    public Button btnSubmit;
    public TextView tvCopy;
    public String userAct;
    public String userUrl;
    public String userInfo;
    public String userTime;
    /**
     * Set in onSubscribe and disposed in onDestroy, which stops the diagnosis from pushing more
     * text into the views of a finished activity.
     */
    public Disposable disposable;
    /**
     * Read by both the copy and upload paths; it stays null until startDiagnosis runs, and both
     * paths do nothing while it is null.
     */
    public NetworkDiagnosisTask diagnosisTask;
    public final ResultUploader resultUploader = new ResultUploader(this);

    public final void copyResultToClipboard() {
        String copyText;
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (diagnosisTask != null) {
            copyText = diagnosisTask.getResult();
            // A null or empty result ends here, so no clip is set and no toast is shown.
            if (TextUtils.isEmpty(copyText)) {
                return;
            }
            // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
            ClipData clipData = ClipData.newPlainText("auto_copy_text", copyText);
            if (cm != null) {
                // 把数据集设置（复制）到剪贴板
                cm.setPrimaryClip(clipData);
                ToastUtils.show("copy success");
            }
        }
    }

    public final void startDiagnosis() {
        // The four values come straight from the intent extras and are null when the launcher left
        // one out.
        diagnosisTask = new NetworkDiagnosisTask(userUrl, userAct, userTime, userInfo);
        diagnosisTask.subscribe(new ResponseObserver<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                DiagnosisActivity.this.disposable = disposable;
            }

            @Override
            public void onNext(String data) {
                // post queues the append on the UI thread whichever thread delivers onNext, and
                // chunks posted this way are appended in arrival order.
                tvResult.post(new Runnable() {
                    @Override
                    public void run() {
                        tvResult.append(data);
                        tvResult.requestFocus();
                    }
                });
            }

            @Override
            public void onComplete() {
                // Posting onFinished keeps the visibility change and button updates on the UI
                // thread, and the copy control only appears once the stream has completed.
                btnSubmit.post(this::onFinished);
            }

            private void onFinished() {
                tvCopy.setVisibility(View.VISIBLE);
                // Uploading only at this point means the uploader receives the whole result rather
                // than a partial one.
                startUpload();
            }

            @Override
            public void onError(Throwable e) {
                // An error only appends its message: the copy control stays hidden and nothing is
                // uploaded.
                tvResult.post(() -> showError(e));
            }

            private void showError(Throwable e) {
                tvResult.append("error: " + e.getMessage());
                tvResult.requestFocus();
            }
        });
    }

    public final void startUpload() {
        // Clearing the listener and disabling the button before uploading keeps a tap from
        // starting a second upload; nothing in this class re-enables it.
        btnSubmit.setText("Uploading, please wait~");
        btnSubmit.setOnClickListener(null);
        btnSubmit.setClickable(false);
        btnSubmit.setEnabled(false);
        if (diagnosisTask != null) {
            resultUploader.upload(diagnosisTask.getResult());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_diagnosis);
        tvResult = findViewById(R.id.tv_result);
        btnSubmit = findViewById(R.id.btn_submit);
        tvCopy = findViewById(R.id.copy);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("Network Diagnosis");

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        tvCopy.setOnClickListener((v->{
            copyResultToClipboard();
        }));
        // getStringExtra returns null for a missing key, and those nulls pass unchanged into the
        // task constructor.
        userAct = getIntent().getStringExtra("arg_user_act");
        userUrl = getIntent().getStringExtra("arg_user_url");
        userInfo = getIntent().getStringExtra("arg_user_info");
        userTime = getIntent().getStringExtra("arg_user_time");
        tvResult.setText("");
        // Started last because the observer writes into the views found above and the task needs
        // the extras just read.
        startDiagnosis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isDisposed check avoids disposing twice, and nulling the field afterwards drops the
        // reference.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}
