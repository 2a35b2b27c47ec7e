/*
 * Runs the verification-code screen for phone or email signup and password reset. A hidden
 * EditText feeds typed or pasted characters into a row of TextView boxes, and a message posted on
 * the LiveEventBus "verification code" channel can fill every box at once. When the last box
 * fills, the digits go to the check endpoint chosen by currentMode, and a returned token opens
 * SignupSetPasswordActivity or ResetPasswordActivity. A main-thread Handler drives the resend
 * countdown and focus requests, and each resend or channel-switch request restarts it. Every
 * request adds its Disposable to disposables.
 */
package com.obrerel.ui.login;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.model.net.DynamicConfig;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.model.net.SignupLoginBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.SkinViewHelper;
import com.obrerel.util.ToastUtil;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class VerifyCodeActivity extends SignupOrLoginBaseActivity
    implements View.OnClickListener {
  /**
   * Text for whatsAppButton; it starts from the "verification_desc" extra and is replaced by the
   * button text of a DynamicConfig returned on resend.
   */
  String verificationDesc;
  TextView labelText;

  LinearLayout codeBoxContainer;
  EditText codeEditText;
  TextView resendButton;
  TextView whatsAppButton;
  TextView nextStepButton;
  /**
   * Raw list that mirrors the filled boxes in order, one single-character string per box, so index
   * i matches box i; submitCode casts it to List<String>.
   */
  List enteredDigits = new ArrayList<String>();

  private static final int TIMER_MSG = 1;
  private static final int MODE_SMS = 1;
  private static final int MODE_WHATSAPP = 2;

  private static final int TYPE_RESET_PASSWORD_WITH_PHONE = 0;
  private static final int TYPE_RESET_PASSWORD_WITH_EMAIL = 1;
  private static final int TYPE_SIGN_UP_WITH_PHONE = 2;
  private static final int TYPE_SIGN_UP_WITH_EMAIL = 3;

  /**
   * Current delivery channel, MODE_SMS or MODE_WHATSAPP; it flips only after a successful channel
   * switch in sendVerifyCode.
   */
  private int codeType;

  /**
   * Runs on the main looper so it can touch views. Message what 0 focuses the hidden EditText;
   * TIMER_MSG is one countdown tick, where arg1 holds the seconds left and arg2 is a mode flag
   * that is carried from tick to tick.
   */
  private Handler timerHandler =
      new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          switch (msg.what) {
            case 0:
              codeEditText.setFocusable(true);
              codeEditText.requestFocus();
              break;

            case TIMER_MSG:
              int currSec = msg.arg1;
              // Each tick reposts itself one second later with arg1 reduced by one, so a start of
              // 60 shows 60 down to 1 and reaches the else branch about 60 seconds later.
              if (currSec > 0) {
                resendButton.setText(
                    String.format(
                        getResources().getString(R.string.resend_code_s), currSec + ""));
                resendButton.setEnabled(false);
                SkinViewHelper.applySecondaryTextColor(VerifyCodeActivity.this, resendButton);
                int mode = msg.arg2;
                // the WhatsApp option shows up after 20 seconds while no digit has been entered
                if (mode == 1 && currSec == 40) {
                  if (((TextView) codeBoxContainer.getChildAt(0)).getText().length() <= 0) {
                    whatsAppButton.setVisibility(View.VISIBLE);
                  }
                }
                // Messages come fresh from the pool with arg2 at 0, so the mode has to be copied
                // across; otherwise the WhatsApp check above would only ever run on the first
                // tick.
                Message message = createTimerMessage(1, currSec - 1);
                message.arg2 = mode;
                timerHandler.sendMessageDelayed(message, 1000);
              } else {
                // At zero the resend button is enabled again and the WhatsApp button is shown with
                // verificationDesc, whatever mode the countdown had.
                resendButton.setText(R.string.resend_code);
                resendButton.setEnabled(true);
                SkinFactory.getInstance().setTextColor2(resendButton, SkinAttribute.imgColor2);
                whatsAppButton.setText(verificationDesc);
                whatsAppButton.setVisibility(View.VISIBLE);
                SkinFactory.getInstance().setTextColor2(whatsAppButton, SkinAttribute.imgColor2);
              }
              break;
          }
        }
      };

  TextWatcher codeTextWatcher =
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
          String text = editable.toString();
          if (!TextUtils.isEmpty(text)) {
            addDigits(text);
            codeEditText.setText("");
          }
        }
      };

  private void bindClickListeners() {
    resendButton.setOnClickListener(this);
    whatsAppButton.setOnClickListener(this);
  }

  /**
   * Returns the first run of digits in the message, or "" when there is none; for "Code 12 is
   * 4821" it returns "12".
   */
  private String parseDigits(String message) {
    Pattern p = Pattern.compile("\\d+");
    Matcher m = p.matcher(message);
    if (m.find()) {
      return message.substring(m.start(), m.end());
    }
    return "";
  }

  /**
   * Resets every box and the digit list, and marks only the first box as the active one.
   */
  private void clearCodeBoxes() {
    if (enteredDigits != null) enteredDigits.clear();
    for (int i = 0; i < codeBoxContainer.getChildCount(); i++) {
      TextView box = (TextView) codeBoxContainer.getChildAt(i);
      box.setText("");
      if (i == 0) {
        SkinViewHelper.applyEditTextBackground(this, box, true);
      } else {
        SkinViewHelper.applyEditTextBackground(this, box, false);
      }
    }
  }

  /**
   * Works only when the code length equals the box count; any other length, including an empty
   * parse result, leaves the boxes as they are. Filling the last box submits the code.
   */
  private void fillCodeBoxes(String code) {
    if (code.length() == codeBoxContainer.getChildCount()) {
      enteredDigits.clear();
      for (int i = 0; i < codeBoxContainer.getChildCount(); i++) {
        TextView box = (TextView) codeBoxContainer.getChildAt(i);
        String text = code.charAt(i) + "";
        enteredDigits.add(text);
        box.setText(text);
        SkinViewHelper.applyEditTextBackground(this, box, false);
        if (i == codeBoxContainer.getChildCount() - 1) {
          submitCode();
        }
      }
    }
  }

  /**
   * A single character goes into the first empty box and moves the highlight to the next box; when
   * all boxes are already full it is dropped. A string exactly as long as the box count, such as a
   * pasted code, replaces all boxes. Any other length is ignored. Both paths submit once the last
   * box is written.
   */
  private void addDigits(String digit) {
    if (digit.length() == 1) {
      int children = codeBoxContainer.getChildCount();
      for (int i = 0; i < children; i++) {
        TextView box = (TextView) codeBoxContainer.getChildAt(i);
        String text = box.getText().toString();
        if (TextUtils.isEmpty(text)) {
          enteredDigits.add(digit);
          box.setText(digit);
          SkinViewHelper.applyEditTextBackground(this, box, false);
          if (i < codeBoxContainer.getChildCount() - 1) {
            TextView box2 = (TextView) codeBoxContainer.getChildAt(i + 1);
            SkinViewHelper.applyEditTextBackground(this, box2, true);
          }
          if (i == codeBoxContainer.getChildCount() - 1) {
            submitCode();
          }
          break;
        }
      }

    } else if (digit.length() == codeBoxContainer.getChildCount()) {
      enteredDigits.clear();
      for (int i = 0; i < codeBoxContainer.getChildCount(); i++) {
        TextView box = (TextView) codeBoxContainer.getChildAt(i);
        String text = digit.charAt(i) + "";
        enteredDigits.add(text);
        box.setText(text);
        SkinViewHelper.applyEditTextBackground(this, box, false);
        if (i == codeBoxContainer.getChildCount() - 1) {
          submitCode();
        }
      }
    }
  }

  private void logPageVisit() {
    // Picks the page-visit event from currentMode; any other mode logs nothing.
    switch (currentMode) {
      case TYPE_SIGN_UP_WITH_PHONE:
        trackVisit("SIGNLOG_PHONESIGN_OTP_VISIT", signupLoginSource);
        break;
      case TYPE_RESET_PASSWORD_WITH_PHONE:
        trackVisit("SIGNLOG_PHONEFORGET_OTP_VISIT", signupLoginSource);
        break;

      case TYPE_RESET_PASSWORD_WITH_EMAIL:
        trackVisit("SIGNLOG_MAILFORGET_OTP_VISIT", signupLoginSource);
        break;
      case TYPE_SIGN_UP_WITH_EMAIL:
        trackVisit("SIGNLOG_MAILSIGN_OTP_VISIT", signupLoginSource);
        break;
    }
  }

  /**
   * Scans from the last box backwards and clears the last filled box, which then becomes the
   * highlighted one. enteredDigits.remove(i) takes an int, so it removes by index, and the size
   * check keeps it inside the list.
   */
  private void removeLastDigit() {
    for (int i = codeBoxContainer.getChildCount() - 1; i >= 0; i--) {
      TextView box = (TextView) codeBoxContainer.getChildAt(i);
      String text = box.getText().toString();
      if (!TextUtils.isEmpty(text)) {
        box.setText("");
        if (enteredDigits.size() > i) {
          enteredDigits.remove(i);
        }
        SkinViewHelper.applyEditTextBackground(this, box, true);
        if (i < codeBoxContainer.getChildCount() - 1) {
          TextView box2 = (TextView) codeBoxContainer.getChildAt(i + 1);
          SkinViewHelper.applyEditTextBackground(this, box2, false);
        }
        SkinViewHelper.applyLoginButtonSkin(this, nextStepButton, false);
        break;
      }
    }
  }

  /**
   * Builds the code from enteredDigits and clears the list before the request, so the next attempt
   * starts from an empty list whatever the server answers.
   */
  private void submitCode() {
    StringBuilder codeBuilder = new StringBuilder();
    for (String digit : (List<String>) enteredDigits) {
      codeBuilder.append(digit);
    }
    enteredDigits.clear();
    showLoading(true);
    SkinViewHelper.applyLoginButtonSkin(this, nextStepButton, true);
    inputMethodManager.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
    requestVerifyCode(codeBuilder.toString())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver() {
              protected void handleResponse(JsonObject responseBody) {
                if (isFinishing()) return;
                showLoading(false);
                try {
                  // A response without "token" counts as a wrong code, so the boxes shake and
                  // clear. An exception while reading the response is handled the same way and
                  // also resets the button skin.
                  if (responseBody.get("token") != null) {
                    // handle intent jump
                    String token = responseBody.get("token").getAsString();
                    int mode = currentMode;
                    Class target = null;
                    switch (mode) {
                      case TYPE_SIGN_UP_WITH_PHONE:
                      case TYPE_SIGN_UP_WITH_EMAIL:
                        target = SignupSetPasswordActivity.class;
                        break;
                      case TYPE_RESET_PASSWORD_WITH_PHONE:
                      case TYPE_RESET_PASSWORD_WITH_EMAIL:
                        target = ResetPasswordActivity.class;
                        break;
                    }
                    // Stays null only for a mode outside the four types; in that case the screen
                    // stays where it is.
                    if (target != null) {
                      startNextActivity(mode, token, target);
                    }

                  } else {
                    shakeAndClear();
                  }

                } catch (Exception ignored) {
                  shakeAndClear();
                  SkinViewHelper.applyLoginButtonSkin(VerifyCodeActivity.this, nextStepButton, false);
                }
              }

              @Override
              protected void onDone(Object obj) {
                handleResponse((JsonObject) obj);
              }

              @Override
              protected void onException(ResultException ex) {
                // The isFinishing guard stops the callback from updating views after the user has
                // left the screen.
                if (isFinishing()) return;
                showLoading(false);
                shakeAndClear();
                ToastUtil.showToast(ex.getDesc());
                SkinViewHelper.applyLoginButtonSkin(VerifyCodeActivity.this, nextStepButton, false);
              }

              @Override
              public void onSubscribe(Disposable d) {
                // Kept in disposables along with the activity's other requests.
                disposables.add(d);
              }
            });
  }

  /**
   * Phone modes send phoneNumber together with countryInfo.pcc, and email modes send only
   * emailAddress. Any other mode throws from here, so submitCode fails before subscribing.
   */
  private Observable requestVerifyCode(String code) {
    Observable o;
    switch (currentMode) {
      case TYPE_SIGN_UP_WITH_PHONE:
        o = ApiManager.getApi().checkRegPhoneVerifyCode(phoneNumber, countryInfo.pcc, code);
        break;
      case TYPE_RESET_PASSWORD_WITH_PHONE:
        o = ApiManager.getApi().checkFPWVerifyCode(phoneNumber, countryInfo.pcc, code);
        break;
      case TYPE_SIGN_UP_WITH_EMAIL:
        o = ApiManager.getApi().checkRegEmailVerifyCode(emailAddress, code);
        break;
      case TYPE_RESET_PASSWORD_WITH_EMAIL:
        o = ApiManager.getApi().checkEmailFPWVerifyCode(emailAddress, code);
        break;
      default:
        throw new NullPointerException("request type error");
    }
    return o;
  }

  /**
   * Whatever result the next screen returns under request code 101 is passed on as this activity's
   * result, and this screen finishes, so the chain of screens unwinds together.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    setResult(resultCode);
    finish();
  }

  /**
   * Forwards the account details, mode, token and signup source. LOCAL_LOGIN_PARAMS is copied only
   * when this activity received it.
   */
  private void startNextActivity(int mode, String token, Class target) {
    Intent intent = new Intent(this, target);
    intent.putExtra("country_info", countryInfo);
    intent.putExtra("phone_number", phoneNumber);
    intent.putExtra("email_address", emailAddress);
    intent.putExtra("current_mode", mode);
    intent.putExtra("token", token);
    intent.putExtra("singup_login_source", signupLoginSource);
    LocalLoginParams localLoginParams =
        getIntent().getParcelableExtra("LOCAL_LOGIN_PARAMS");
    if (localLoginParams != null) {
      intent.putExtra("LOCAL_LOGIN_PARAMS", localLoginParams);
    }
    startActivityForResult(intent, 101);
  }

  /**
   * Starts the SMS Retriever client; the success and failure listeners are empty, so the result of
   * the task is not acted on.
   */
  private void startSmsRetriever2() {
    // Get an instance of SmsRetriever
    SmsRetrieverClient client = SmsRetriever.getClient(this);

    Task<Void> task = client.startSmsRetriever();

    task.addOnSuccessListener(
        new OnSuccessListener<Void>() {
          @Override
          public void onSuccess(Void unused) {
          }
        });

    task.addOnFailureListener(
        new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
          }
        });
  }

  /**
   * Only the two phone modes build a request, with 2 for password reset and 1 for signup; the
   * email modes get null, which sendVerifyCode treats as nothing to send.
   */
  private Observable createResendRequest(int type) {
    switch (currentMode) {
      case TYPE_RESET_PASSWORD_WITH_PHONE:
        return requestPhoneCode(2, type);
      case TYPE_SIGN_UP_WITH_PHONE:
        return requestPhoneCode(1, type);
    }

    return null;
  }

  /**
   * The WhatsApp button switches channel. The resend button resends on the current channel in the
   * phone modes and goes to resendVerifyCode in the email modes.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tvWhatApp) {
      sendVerifyCode(codeType, false);
    } else if (id == R.id.tvResendCode) {
      if (currentMode != TYPE_RESET_PASSWORD_WITH_PHONE && currentMode != TYPE_SIGN_UP_WITH_PHONE) {
        resendVerifyCode();
        return;
      }
      sendVerifyCode(codeType, true);
    }
  }

  /**
   * Handles the email modes only; other modes return early without a request. Success restarts a
   * 180-second countdown, and removing TIMER_MSG first stops the old tick chain, so only one
   * countdown runs.
   */
  private void resendVerifyCode() {
    showLoading(true);
    inputMethodManager.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
    Observable observableReq;
    switch (currentMode) {
      case TYPE_SIGN_UP_WITH_EMAIL:
        observableReq = requestSignupEmailCode();
        break;
      case TYPE_RESET_PASSWORD_WITH_EMAIL:
        observableReq = requestResetPasswordEmailCode();
        break;
      default:
        return;
    }
    observableReq
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver() {
              protected void handleResponse(SignupLoginBean bean) {
                if (isFinishing()) return;
                showLoading(false);
                timerHandler.removeMessages(TIMER_MSG);
                timerHandler.sendMessage(
                    createTimerMessage(TIMER_MSG, 180));
              }

              @Override
              protected void onDone(Object o) {
                handleResponse((SignupLoginBean) o);
              }

              @Override
              protected void onException(ResultException ex) {
                if (isFinishing()) return;
                showLoading(false);
                ToastUtil.showToast(ex.getDesc());
              }

              @Override
              public void onSubscribe(Disposable d) {
                disposables.add(d);
              }
            });
  }

  private void sendVerifyCode(int type, boolean isReSendCode) {
    showLoading(true);
    inputMethodManager.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);

    Observable observableReq;

    // switching channel requests the other one, resending keeps the current one
    if (!isReSendCode) {
      observableReq = createResendRequest(type == MODE_WHATSAPP ? MODE_SMS : MODE_WHATSAPP);
    } else {
      observableReq = createResendRequest(type);
    }

    // Null comes from a mode without a phone request; the loading indicator is hidden so the
    // screen does not stay blocked.
    if (observableReq == null) {
      showLoading(false);
      return;
    }

    new StringBuilder()
        .append(
            "sendVerifyCodeByType:verifyCodeType ")
        .append(type)
        .append("--isReSendCode = ")
        .append(isReSendCode);
    observableReq
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver() {
              protected void handleResponse(SignupLoginBean bean) {
                if (isFinishing()) return;
                showLoading(false);
                String sendTo = null;
                DynamicConfig dynamicConfig = bean.getDynamicConfig();
                if (dynamicConfig != null) {
                  verificationDesc = dynamicConfig.getButtonText();
                }
                // The label changes only on a channel switch, to name the channel now in use; a
                // plain resend keeps both the label and codeType.
                if (!isReSendCode) {
                  if (type == MODE_WHATSAPP) {
                    codeType = MODE_SMS;
                    sendTo = "phone number";
                  } else {
                    codeType = MODE_WHATSAPP;
                    sendTo = "WhatsApp";
                  }
                  showSentToLabel(sendTo);
                }
                whatsAppButton.setVisibility(View.INVISIBLE);
                // Clears every pending message, including a pending focus request, before a new
                // 60-second countdown. That countdown has arg2 of 0, so the WhatsApp button stays
                // hidden until it ends.
                timerHandler.removeCallbacksAndMessages(null);
                timerHandler.sendMessage(
                    createTimerMessage(TIMER_MSG, 60));
                if (dynamicConfig != null) {
                  ToastUtil.showToast(dynamicConfig.getToastText());
                }
              }

              @Override
              protected void onDone(Object o) {
                handleResponse((SignupLoginBean) o);
              }

              @Override
              protected void onException(ResultException ex) {
                if (isFinishing()) return;
                showLoading(false);
                // Code 1001 opens the login-risk dialog instead of the usual toast.
                if(ex.getCode() == 1001){
                  DialogUtils.showLoginRiskWarningDialog(VerifyCodeActivity.this);
                }else {
                  ToastUtil.showToast(ex.getDesc());
                }
              }

              @Override
              public void onSubscribe(Disposable d) {
                disposables.add(d);
              }
            });
  }

  /**
   * Takes a message from the handler's pool; arg2 stays 0 unless the caller sets it.
   */
  private Message createTimerMessage(int what, int second) {
    Message message = timerHandler.obtainMessage();
    message.what = what;
    message.arg1 = second;
    return message;
  }

  /**
   * Colours the text from the first "(" up to and including the last ",". If "(" is missing,
   * indexOf gives -1 and setSpan throws; the catch then leaves the label as it was.
   */
  private void showSentToLabel(String method) {
    try {
      String labelString = String.format(getResources().getString(R.string.verification_code_leabel), method, displayAccount);

      int start = labelString.indexOf("(");
      int end = labelString.lastIndexOf(",") + 1;

      SpannableString spannableString = new SpannableString(labelString);
      ForegroundColorSpan colorSpan =
          new ForegroundColorSpan(getResources().getColor(R.color.color_00A0BF));
      spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      labelText.setText(spannableString);
    }catch (Exception e){

    }

  }

  /**
   * With no digits entered, back hides the keyboard and finishes at once; otherwise it goes to the
   * superclass handler.
   */
  @Override
  public void onBackPressed() {
    if (enteredDigits == null || enteredDigits.isEmpty()) {
      inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
      finish();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Asks for focus 500 ms later and starts the tick chain now; a type of 1 enables the WhatsApp
   * reveal in the handler.
   */
  private void startCountdown(int second, int type) {
    timerHandler.sendEmptyMessageDelayed(0, 500);
    Message message = createTimerMessage(TIMER_MSG, second);
    message.arg2 = type;
    timerHandler.sendMessage(message);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.verification_code);

    labelText = (TextView) findViewById(R.id.tvLabel);
    codeBoxContainer = (LinearLayout) findViewById(R.id.llVerification);
    codeEditText = (EditText) findViewById(R.id.etVerification);
    whatsAppButton = (TextView) findViewById(R.id.tvWhatApp);
    resendButton = (TextView) findViewById(R.id.tvResendCode);
    nextStepButton = (TextView) findViewById(R.id.tvNextStep);

    // The first box starts highlighted as the active box, and the rest are plain.
    for (int i = 0; i < codeBoxContainer.getChildCount(); i++) {
      TextView box = (TextView) codeBoxContainer.getChildAt(i);
      if (i == 0) {
        SkinViewHelper.applyEditTextBackground(this, box, true);
      } else {
        SkinViewHelper.applyEditTextBackground(this, box, false);
      }
      SkinViewHelper.applyPrimaryTextColor(this, box);
    }

    codeEditText.addTextChangedListener(codeTextWatcher);
    // Defaults to MODE_SMS when the caller passes no channel.
    codeType = getIntent().getIntExtra("verifycode_type", MODE_SMS);

    boolean needResend = getIntent().getBooleanExtra("is_need_resend_verification_code", false);
    if (needResend) {
      resendVerifyCode();
    }
    whatsAppButton.setVisibility(View.INVISIBLE);
    // show label
    String sendTo;
    int workType = currentMode;
    // Phone modes run a 60-second countdown with the WhatsApp reveal enabled; email modes run 180
    // seconds without it.
    if (workType != TYPE_SIGN_UP_WITH_EMAIL && workType != TYPE_RESET_PASSWORD_WITH_EMAIL) {
      sendTo = (codeType == MODE_WHATSAPP) ? "WhatsApp" : "phone number";
      verificationDesc = getIntent().getStringExtra("verification_desc");
      whatsAppButton.setText(verificationDesc);
      startCountdown(60, 1);
    } else {
      sendTo = getString(com.flutterwave.raveutils.R.string.email).toLowerCase();
      startCountdown(180, 0);
    }

    int modeTitle = currentMode;
    if (modeTitle == TYPE_SIGN_UP_WITH_PHONE || modeTitle == TYPE_SIGN_UP_WITH_EMAIL) {
      setTitle(R.string.sign_up);
    } else {
      setTitle(R.string.reset_password);
    }
    SkinViewHelper.applyPrimaryTextColor(this, labelText);
    SkinViewHelper.applySecondaryTextColor(this, resendButton);
    SkinViewHelper.applyLoginButtonSkin(this, nextStepButton, false);
    resendButton.setText(R.string.resend_code);
    codeEditText.setOnKeyListener(
        new View.OnKeyListener() {
          @Override
          public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes only ACTION_DOWN of the delete key, so one press removes exactly one digit;
            // the hidden field is always empty, so it has nothing of its own to delete.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
              if (event.getAction() == KeyEvent.ACTION_DOWN) {
                removeLastDigit();
                return true;
              }
            }
            return false;
          }
        });
    showSentToLabel(sendTo);
    bindClickListeners();

    // The SMS Retriever is started only when Play services report SUCCESS.
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        == ConnectionResult.SUCCESS) {
      startSmsRetriever2();
    }
    // Tied to this activity's lifecycle; each posted string is reduced to its first digit run and
    // filled in only if its length matches the box count.
    LiveEventBus.get("verification code", String.class)
        .observe(
            this,
            new Observer<String>() {
              @Override
              public void onChanged(String s) {
                new StringBuilder().append("-------->").append(s);
                fillCodeBoxes(parseDigits(s));
              }
            });
  }

  /**
   * Dropping every pending message stops countdown ticks and focus requests from touching views
   * after the activity is destroyed.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    codeEditText.removeTextChangedListener(codeTextWatcher);
    timerHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Queues a focus request, vibrates for 500 ms, plays the shake animation and resets all boxes
   * and the digit list.
   */
  private void shakeAndClear() {
    timerHandler.sendEmptyMessage(0);
    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    v.vibrate(500); // 500 is time in ms
    Animation shake = AnimationUtils.loadAnimation(this, R.anim.verification_code_shake);
    codeBoxContainer.startAnimation(shake);
    clearCodeBoxes();
  }

  @Override
  protected void onResume() {
    super.onResume();
    logPageVisit();
  }

  @Override
  public void setInputEnabled(boolean enable) {
    resendButton.setEnabled(enable);
    codeEditText.setEnabled(enable);
  }
}
