/*
 * Decides at startup whether the user must accept the EULA and privacy policy, shows the matching
 * dialog, and stores the terms the user accepted. Fetched terms come in through saveRemoteTerms,
 * which sets an update flag. showPolicyIfNeeded then skips if the accepted flag is set, and
 * otherwise shows the update dialog or the welcome dialog. Agreeing copies the stored remote
 * terms, or a version 1 default, into the local key and calls onAccepted. Refusing either finishes
 * the activity or shows a second stay dialog, depending on NetworkUtils2.alwaysFalse(). All state
 * lives in AppSettings.
 */
package com.obrerel.biz.privacy;

import android.app.Activity;
import android.text.TextUtils;

import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.model.net.TermsInfo;
import com.obrerel.util.NetworkUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelin.drarelia.R;

import java.lang.reflect.Type;

import app.analytics2.EvlTracker;
import app.prefs.AppSettings;

public class PrivacyManager {
  public static PrivacyManager getInstance() {
    return PrivacyManagerHolder.getInstance();
  }

  /**
   * Returns null when nothing or an empty string is stored; a malformed string makes Gson throw.
   */
  private TermsInfo loadRemoteTerms() {
    String json = AppSettings.getString("remote_eula_and_privacy_policy_key", null);
    if (!TextUtils.isEmpty(json)) {
      Gson gson = new Gson();
      Type type = new TypeToken<TermsInfo>() {}.getType();
      return gson.fromJson(json, type);
    }
    return null;
  }

  private void saveLocalTerms(TermsInfo termsInfo) {
    if (termsInfo == null) return;
    String json = new Gson().toJson(termsInfo);
    AppSettings.putString("local_eula_and_privacy_policy_key", json);
  }

  private void showPolicyDialog(
      Activity context,
      String okStr,
      String cancel,
      PrivacyCallback callback) {
    if (context == null) return;
    DialogUtils.showPrivacyStayDialog(
        context,
        context.getString(R.string.stay_eula_and_privacy_policy_content),
        okStr,
        cancel,
        new RiskFlags() {

          @Override
          public void onAgree() {
            saveDefaultTerms();
            trackActionEvent("UPDATETERMS_SEC_ACCEPT_CLICK");
            if (callback != null) {
              callback.onAccepted();
            }
          }

          @Override
          public void onReject() {
            trackActionEvent("UPDATETERMS_SEC_REFUSE_CLICK");
            if (context != null) {
              // Refusing the stay dialog finishes the activity and never calls the callback.
              context.finish();
            }
          }
        },
        new LinkClickListener() {
          @Override
          public void onLinkClick(String text, String url) {
            PolicyLinkHelper.openTermsPage(context, text, url);
          }
        });
    trackActionEvent("UPDATETERMS_SEC_IMPRESS");
  }

  /**
   * Records what the user just accepted: the latest remote terms if any were saved, or else a
   * default of version 1 for both documents with type BOTH.
   */
  private void saveDefaultTerms() {
    TermsInfo termsInfo = loadRemoteTerms();
    if (termsInfo == null) {
      TermsInfo emptyTerms = new TermsInfo();
      emptyTerms.setEulaVersion(1);
      emptyTerms.setPrivacyPolicyVersion(1);
      emptyTerms.setType("BOTH");
      saveLocalTerms(emptyTerms);
    } else {
      saveLocalTerms(termsInfo);
    }
  }

  /**
   * The accepted flag is checked before the update flag. After saveRemoteTerms (accepted false,
   * update true), the update dialog appears. With neither flag set, the welcome dialog appears.
   */
  public void showPolicyIfNeeded(Activity activity, PrivacyCallback callback) {
    if (activity == null) return;

    if (AppSettings.getBoolean("private_policy_and_eula", false)) {
      AppSettings.putBoolean("started", true);
      if (callback != null) callback.onSkipped();
    } else {
      if (AppSettings.getBoolean("private_policy_and_eula_update", false)) {
        showUpdateDialog(activity, callback);
      } else {
        showWelcomeDialog(activity, callback);
      }
    }
  }

  public TermsInfo loadLocalTerms() {
    String json = AppSettings.getString("local_eula_and_privacy_policy_key", null);
    if (!TextUtils.isEmpty(json)) {
      Gson gson = new Gson();
      Type type = new TypeToken<TermsInfo>() {}.getType();
      return gson.fromJson(json, type);
    }
    return null;
  }

  public void saveRemoteTerms(TermsInfo termsInfo) {
    if (termsInfo == null) return;
    // Type NONE changes nothing, so terms that need no acceptance keep the current flags. Any
    // other type, null included, clears acceptance, requests the update dialog and stores the
    // JSON.
    if (!"NONE".equals(termsInfo.getType())) {
      AppSettings.putBoolean("private_policy_and_eula", false);
      AppSettings.putBoolean("private_policy_and_eula_update", true);
      String json = new Gson().toJson(termsInfo);
      AppSettings.putString("remote_eula_and_privacy_policy_key", json);
    }
  }

  public void showUpdateDialog(
      Activity context,
      PrivacyCallback callback) {
    String title = context.getString(R.string.eula_and_privacy_policy_title);
    String msg = context.getString(R.string.eula_and_privacy_policy_content);

    String okStr = context.getString(R.string.ndpr_accept_and_enter);
    String cancel = context.getString(R.string.ndpr_do_not_accept);
    DialogUtils.showPrivacyDialog(
        context,
        title,
        msg,
        okStr,
        cancel,
        new RiskFlags() {

          @Override
          public void onAgree() {
            saveDefaultTerms();
            trackActionEvent("UPDATETERMS_ACCEPT_CLICK");
            if (callback != null) {
              callback.onAccepted();
            }
          }

          @Override
          public void onReject() {
            trackActionEvent("UPDATETERMS_REFUSE_CLICK");
            // If alwaysFalse() returns true, the activity closes at once. Otherwise the stay
            // dialog opens and reuses these button labels and this callback.
            if (NetworkUtils2.alwaysFalse()) {
              if (context != null) {
                context.finish();
              }
            } else {
              showPolicyDialog(context, okStr, cancel, callback);
            }
          }
        },
        new LinkClickListener() {
          @Override
          public void onLinkClick(String text, String url) {
            PolicyLinkHelper.openTermsPage(context, text, url);
          }
        });
    trackActionEvent("UPDATETERMS_IMPRESS");
  }

  public void showWelcomeDialog(
      Activity context, PrivacyCallback callback) {
    String okStr = context.getResources().getString(R.string.ndpr_accept_and_enter);
    String cancel = context.getResources().getString(R.string.ndpr_do_not_accept);
    String title = context.getString(R.string.eula_and_privacy_policy_title);
    String content = context.getString(R.string.userlincense_1);
    DialogUtils.showPrivacyCheckDialog(
        context,
        title,
        content,
        okStr,
        cancel,
        new RiskFlags() {

          @Override
          public void onAgree() {
            saveDefaultTerms();
            trackVisitEvent("WELCOMEBUTTON_CLICK");
            if (callback != null) {
              callback.onAccepted();
            }
          }

          @Override
          public void onReject() {
            // A refusal here logs the same UPDATETERMS_REFUSE_CLICK event as the update dialog,
            // while the agree and page events of this dialog go through trackVisitEvent.
            trackActionEvent("UPDATETERMS_REFUSE_CLICK");
            if (NetworkUtils2.alwaysFalse()) {
              if (context != null) {
                context.finish();
              }
            } else {
              showPolicyDialog(context, okStr, cancel, callback);
            }
          }
        },
        new LinkClickListener() {
          @Override
          public void onLinkClick(String text, String url) {
            PolicyLinkHelper.openTermsPage(context, text, url);
          }
        });
    trackVisitEvent("WELCOMEPAGE_VISIT");
  }

  /**
   * INSTANCE is created when getInstance first loads this holder class, and class initialization
   * runs once even with concurrent callers.
   */
  private abstract static class PrivacyManagerHolder {
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    static PrivacyManager getInstance() {
      return INSTANCE;
    }
  }

  private PrivacyManager() {}

  private void trackActionEvent(String eventID){
    EvtData evtData = new EvtData();
    EvlEvent event = new EvlEvent();
    event.setEvtID(eventID);
    event.setEvtCat("ACT");
    // The trigger follows the ID: an ID that contains IMPRESS, such as UPDATETERMS_SEC_IMPRESS, is
    // sent as IMPRESS, and all others are sent as CLICK.
    if(eventID.contains("IMPRESS")){
      event.setEvtTrigger("IMPRESS");
    }else{
      event.setEvtTrigger("CLICK");
    }
    event.setEvtData(evtData);
    EvlTracker.getInstance().dispatchEvent(event);
  }

  private void trackVisitEvent(String eventID){
    EvtData evtData = new EvtData();
    EvlEvent event = new EvlEvent();
    event.setEvtID(eventID);
    event.setEvtCat("ACT");
    // Unlike trackActionEvent, this method also records the network state. WELCOMEPAGE_VISIT gets
    // the trigger VISIT, and WELCOMEBUTTON_CLICK gets CLICK.
    evtData.setNetworkState();
    if(eventID.contains("VISIT")){
      event.setEvtTrigger("VISIT");
    }else{
      event.setEvtTrigger("CLICK");
    }
    event.setEvtData(evtData);
    EvlTracker.getInstance().dispatchEvent(event);
  }
}
