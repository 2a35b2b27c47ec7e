/*
 * Runs a network diagnosis as soon as the screen opens, using four string extras from the
 * launching intent. Each chunk of text the diagnosis emits is appended to the result view, and on
 * completion the copy button appears and the full log is uploaded automatically. NetDiagnosis
 * produces the log and reports through an RxJava Observer, while DiagnosisUploader, built with
 * this activity, receives the log. resetUploadButton and showUploadSuccess are public, so code
 * outside this class can switch the submit button between a clickable retry state and a finished
 * state. The subscription's Disposable is kept so onDestroy can stop delivery.
 */
package com.obrerel.biz.diagnosis.net;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.util.ToastUtils2;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;

import me.jessyan.autosize.internal.CancelAdapt;

import app.evrovia.DiagnosisInfo;
import app.evrovia.DiagnosisUploader;
import app.evrovia.NetDiagnosis;

import io.reactivex.Observer;

public class DiagnosisActivity extends BaseActivity implements CancelAdapt {

  private TextView resultView;
  private Button submitButton;

  private String actArg;
  private String urlArg;
  private String infoArg;
  private String timeArg;

  private TextView copyButton;

  /**
   * Created with this activity at construction time; startUpload hands it the current log text.
   */
  private final DiagnosisUploader uploadListener = new DiagnosisUploader(this);
  /**
   * Stays null until startDiagnosis runs, so both copying and uploading check it before reading
   * the log.
   */
  private NetDiagnosis uploader;

  /**
   * Set in onSubscribe; disposing it in onDestroy stops further callbacks from posting to views of
   * a destroyed activity.
   */
  private Disposable disposable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_diagnosis);

    resultView = findViewById(R.id.tv_result);
    submitButton = findViewById(R.id.btn_submit);
    copyButton = findViewById(R.id.copy);

    ((TextView) findViewById(R.id.tv_title)).setText("Network Diagnosis");
    findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);

    copyButton.setOnClickListener(this::onCopyClicked);

    // A missing extra yields null, and the value is passed unchanged to NetDiagnosis.
    actArg = getIntent().getStringExtra("arg_user_act");
    urlArg = getIntent().getStringExtra("arg_user_url");
    infoArg = getIntent().getStringExtra("arg_user_info");
    timeArg = getIntent().getStringExtra("arg_user_time");

    // Cleared first so the appended diagnosis output starts from an empty view.
    resultView.setText("");
    startDiagnosis();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposes only a live subscription, then drops the reference.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
    disposable = null;
  }

  private void copyResultToClipboard() {
    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    // Nothing is copied before the diagnosis exists or while its log is empty, and the toast
    // appears only after the clip is actually set.
    if (uploader != null) {
      String copyStr = uploader.getLog();
      if (TextUtils.isEmpty(copyStr)) {
        return;
      }
      ClipData myClip = ClipData.newPlainText("auto_copy_text", copyStr);
      if (cm != null) {
        cm.setPrimaryClip(myClip);
        ToastUtils2.showToastByResId(R.string.copy_succeed);
      }
    }
  }

  // click listener
  private void onBackClicked(View view) {
    finish();
  }

  private void onCopyClicked(View view) {
    copyResultToClipboard();
  }

  private void onSubmitClicked(View view) {
    startUpload();
  }

  // intent
  private static void launchDiagnosis(String act, String url, String info, String time) {
    // The activity is started from the application context rather than an activity, which is why
    // FLAG_ACTIVITY_NEW_TASK is added.
    try {
      Context mediaApp = MusicApplication.getApplication2();
      Intent activityIntent = new Intent(mediaApp, DiagnosisActivity.class);
      activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activityIntent.putExtra("arg_user_act", act);
      activityIntent.putExtra("arg_user_url", url);
      activityIntent.putExtra("arg_user_info", info);
      activityIntent.putExtra("arg_user_time", time);
      mediaApp.startActivity(activityIntent);
    } catch (Exception e) {
    }
  }

  /**
   * Does nothing when DiagnosisInfo.current is null; otherwise it reopens the screen with the
   * cached act, url, info and time.
   */
  public static void openDiagnosisFromCache() {
    DiagnosisInfo diagnosisInfo = DiagnosisInfo.current;
    if (diagnosisInfo != null) {
      launchDiagnosis(diagnosisInfo.act, diagnosisInfo.url, diagnosisInfo.info, diagnosisInfo.time);
    }
  }

  private void startDiagnosis() {
    uploader = new NetDiagnosis(urlArg, actArg, timeArg, infoArg);
    // Every callback posts its UI work through a view, so the view changes run on the main thread
    // whichever thread emits.
    uploader.subscribe(
        new Observer() {
          @Override
          public void onSubscribe(Disposable d) {
            disposable = d;
          }

          @Override
          public void onNext(Object s) {
            // The cast assumes every emitted item is a String.
            appendText((String) s);
          }

          @Override
          public void onError(Throwable e) {
            // An error only appends its message: the copy button stays hidden and no upload
            // starts.
            resultView.post(() -> showError(e));
          }

          @Override
          public void onComplete() {
            // Completion starts the first upload by itself, so the user does not need to press
            // submit.
            submitButton.post(() -> markComplete());
          }

          private void appendText(String text) {
            resultView.post(
                new Runnable() {
                  @Override
                  public void run() {
                    resultView.append(text);
                    resultView.requestFocus();
                  }
                });
          }

          private void markComplete() {
            copyButton.setVisibility(View.VISIBLE);
            startUpload();
          }

          private void showError(Throwable e) {
            resultView.append("error: " + e.getMessage());
            resultView.requestFocus();
          }
        });
  }

  /**
   * 上传结果
   *
   */
  private void startUpload() {
    // The listener is removed and the button disabled together, so repeated taps cannot start a
    // second upload while this one runs.
    submitButton.setText("Uploading, please wait~");
    submitButton.setOnClickListener(null);
    submitButton.setClickable(false);
    submitButton.setEnabled(false);
    if (uploader != null) {
      uploadListener.upload(uploader.getLog());
    }
  }

  /**
   * 重置上传按钮点击事件
   *
   */
  public void resetUploadButton() {
    submitButton.setText("upload");
    submitButton.setEnabled(true);
    submitButton.setClickable(true);
    submitButton.setOnClickListener(this::onSubmitClicked);
  }

  /**
   * Final state: the button shows success and has no listener, so nothing more can be uploaded
   * from it.
   */
  public void showUploadSuccess() {
    submitButton.setText("Upload success");
    submitButton.setOnClickListener(null);
    submitButton.setClickable(false);
    submitButton.setEnabled(false);
  }
}
