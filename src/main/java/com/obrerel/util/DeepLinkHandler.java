/*
 * Turns an incoming Intent into a uniform Bundle and then acts on it. parseIntentBundle tests five
 * cases in a fixed order: the FCM_EVENT action, a scheme bpmain with host ra, a scheme bpmain with
 * host bpsdkplaykit, an https path starting with /ra/deeplinkRA, and a ready-made "ih_uniform"
 * extra. It stores origin, action and data under the ih_intent_* keys. handleIntentBundle reads
 * those keys back and records the play source in SourceSetSingleton. It then hands an ActionData
 * to ActionNavigator, opens local music, or starts playback through PlayManager. The output of the
 * first method is meant as input to the second; null means no match and is ignored.
 */
package com.obrerel.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayCheckerTempBean;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlayParamBean;
import com.obrerel.lib.util.ActivityLauncher;
import com.obrerel.lib.util.ByteCodec;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.ActionArg;
import com.obrerel.model.ActionData;
import com.obrerel.model.BPSDKPlayBean;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.ui.web.ActionNavigator;
import com.google.gson.Gson;

import app.analytics2.EvlTracker;

import java.util.List;
import java.util.Set;

public abstract class DeepLinkHandler {

    /**
     * Returns the URI path without its first character, the leading '/' of a hierarchical path, so
     * "/songlistplay" yields "songlistplay"; the sdk play kit case uses this as its action name.
     * The result is null when the intent has no data, and an empty path is returned unchanged.
     */
    public static String getIntentPath(Intent intent) {
        String path = null;
        Uri data = intent.getData();
        if (data != null) {
            path = data.getPath();
            if (!TextUtils.isEmpty(path)) {
                path = path.substring(1);
            }
        }
        return path;
    }

    /**
     * Copies every query parameter of the intent's URI into a string Bundle. Uri.getQueryParameter
     * gives the decoded first value, so a repeated name keeps only its first occurrence. With no
     * data the Bundle is empty, not null.
     */
    private static Bundle buildQueryBundle(Intent intent) {
        Bundle queryBundle = new Bundle();
        Uri data = intent.getData();
        if (data != null) {
            Set<String> names = data.getQueryParameterNames();
            for (String name : names) {
                String value = data.getQueryParameter(name);
                queryBundle.putString(name, value);
            }
        }
        return queryBundle;
    }

    /**
     * The checks are ordered, so an intent with the FCM_EVENT action wins even if it also carries
     * a matching URI. The "ih_uniform" extra is consulted only when no link form matched, and that
     * extra Bundle is returned as the result instead of a new one. That makes it the only path by
     * which a "toActivity" key reaches handleIntentBundle.
     */
    public static Bundle parseIntentBundle(Intent intent) {
        Bundle bundle = new Bundle();
        if (isFcmEvent(intent)) {
            bundle.putString("ih_intent_from", "ih_from_fcm");
            bundle.putString("ih_intent_action", "RA"); // 默认action
            // The data here is the intent's own extras, so actionKey and actionArgs are read
            // straight from them; null extras make handleIntentBundle return early.
            bundle.putBundle("ih_intent_data", intent.getExtras());
        } else if (isBpmainRaLink(intent)) {
            bundle.putString("ih_intent_from", "ih_from_deeplink");
            bundle.putString("ih_intent_action", "RA"); // 默认action
            bundle.putBundle("ih_intent_data", buildQueryBundle(intent));
        } else if (isSdkPlayKitLink(intent)) {
            bundle.putString("ih_intent_from", "ih_from_sdk_play_kit");
            bundle.putString("ih_intent_action", getIntentPath(intent));
            // The payload comes from the "extra" Bundle extra, not from the query string; if it is
            // absent, the data is null and handleIntentBundle does nothing.
            bundle.putBundle("ih_intent_data", intent.getBundleExtra("extra"));
        } else if (isFirebaseDeeplink(intent)) {
            bundle.putString("ih_intent_from", "ih_from_firebase_deeplink");
            bundle.putString("ih_intent_action", "RA"); // 默认action
            bundle.putBundle("ih_intent_data", buildQueryBundle(intent));
        } else if (hasUniformBundle(intent)) {
            bundle = intent.getBundleExtra("ih_uniform");
        } else {
            bundle = null;
        }
        return bundle;
    }

    private static boolean isBpmainRaLink(Intent intent) {
        if (TextUtils.equals(intent.getScheme(), "bpmain")) {
            Uri data = intent.getData();
            return data != null && TextUtils.equals(data.getHost(), "ra");
        } else {
            return false;
        }
    }

    private static boolean isFcmEvent(Intent intent) {
        // Matched on the action string alone; scheme and data are not looked at.
        return TextUtils.equals("com.dalmedor.boomplayer.FCM_EVENT", intent.getAction());
    }

    private static boolean isFirebaseDeeplink(Intent intent) {
        if (TextUtils.equals(intent.getScheme(), "https")) {
            Uri data = intent.getData();
            // Only the scheme and the path prefix decide the match; any path that merely starts
            // with the prefix, such as "/ra/deeplinkRA/x", also qualifies.
            return data != null && !TextUtils.isEmpty(data.getPath()) && data.getPath().startsWith("/ra/deeplinkRA");
        } else {
            return false;
        }
    }

    private static boolean hasUniformBundle(Intent intent) {
        return intent.getBundleExtra("ih_uniform") != null;
    }

    private static boolean isSdkPlayKitLink(Intent intent) {
        if (TextUtils.equals(intent.getScheme(), "bpmain")) {
            Uri data = intent.getData();
            return data != null && TextUtils.equals(data.getHost(), "bpsdkplaykit");
        } else {
            return false;
        }
    }

    /**
     * Dispatches on ih_intent_from and then on ih_intent_action, and any combination not listed
     * falls through silently. Every exception thrown inside, whether from JSON parsing, decoding
     * or navigation, is caught and dropped, so the caller never sees a failure.
     */
    public static void handleIntentBundle(final Activity activity, Bundle bundle) {
        if (bundle == null) return;
        try {
            String toActivity = bundle.getString("toActivity");
            final String intentFrom = bundle.getString("ih_intent_from");
            String intentAction = bundle.getString("ih_intent_action");
            Bundle data = bundle.getBundle("ih_intent_data");
            // Every branch needs the data Bundle, so a missing one ends handling before the source
            // set is touched.
            if (data == null)
                return;
            Gson gson = new Gson();

            if (TextUtils.equals("ih_from_fcm", intentFrom)) {
                if (TextUtils.equals("RA", intentAction)) {
                    String actionKey = data.getString("actionKey");
                    String actionArgs = data.getString("actionArgs");
                    ActionData actionData = new ActionData(actionKey, ActionArg.fromJson(actionArgs));
                    ActionArg actionArg = actionData.getActionArgs();

                    SourceEvtData sourceEvtData = new SourceEvtData();
                    // When present, the campaign becomes both the play source and the visit
                    // source; otherwise SourceEvtData keeps its defaults.
                    if (actionArg != null && !TextUtils.isEmpty(actionArg.getCampaign())) {
                        sourceEvtData.setPlaySource(actionArg.getCampaign());
                        sourceEvtData.setVisitSource(actionArg.getCampaign());
                    }
                    sourceEvtData.setPlayPage("external_turnup_player");
                    sourceEvtData.setPlayModule1("fcm");

                    SourceSetSingleton.getInstance().setSourceSet(sourceEvtData.getPlayPage(), sourceEvtData.getPlayModule1());

                    ActionNavigator.handleActionWithLogin(activity, actionData, sourceEvtData, true);
                    // Runs after navigation has been dispatched; reportFcmVisit itself decides
                    // whether there is enough data to send.
                    reportFcmVisit(actionArg);
                }
            } else if (TextUtils.equals("ih_from_deeplink", intentFrom)) {
                if (TextUtils.equals("RA", intentAction)) {
                    String actionKey = data.getString("actionKey");
                    String actionArgs = data.getString("actionArgs");
                    // Unlike the https form below, actionArgs here is parsed as plain JSON
                    // straight from the query string.
                    ActionData actionData = new ActionData(actionKey, ActionArg.fromJson(actionArgs));

                    String srModel = data.getString("srModel");
                    // Both sources default to "Other"; a non-empty srModel replaces only the visit
                    // source.
                    SourceEvtData sourceEvtData = new SourceEvtData("Other", "Other");
                    if (!TextUtils.isEmpty(srModel)) {
                        sourceEvtData.setVisitSource(srModel);
                    }

                    SourceSetSingleton.getInstance().setSourceSet("external_turnup_player", "deeplink");

                    ActionNavigator.handleActionWithLogin(activity, actionData, sourceEvtData, true);
                }
            } else if (TextUtils.equals("ih_from_firebase_deeplink", intentFrom)) {
                if (TextUtils.equals("RA", intentAction)) {
                    String actionKey = data.getString("actionKey");
                    String actionArgs = data.getString("actionArgs");
                    if (!TextUtils.isEmpty(actionArgs)) {
                        // '-' and '_' are mapped to '+' and '/', and '=' padding is added up to a
                        // multiple of four before ByteCodec.decode. A 10-character value has
                        // remainder 2 and gets "==", and an 11-character one gets "=". Remainder 0
                        // needs nothing, and remainder 1 is left as it is.
                        actionArgs = actionArgs.replace("-", "+").replace("_", "/");
                        int mod = actionArgs.length() % 4;
                        if (mod == 2) {
                            actionArgs += "==";
                        } else if (mod == 3) {
                            actionArgs += "=";
                        }
                        // new String(byte[]) turns the decoded bytes into the JSON text using the
                        // platform default charset.
                        actionArgs = new String(ByteCodec.decode(actionArgs));
                    }
                    ActionData actionData = new ActionData(actionKey, ActionArg.fromJson(actionArgs));

                    String srModel = data.getString("srModel");
                    SourceEvtData sourceEvtData = new SourceEvtData("Other", "Other");
                    if (!TextUtils.isEmpty(srModel)) {
                        sourceEvtData.setVisitSource(srModel);
                    }

                    SourceSetSingleton.getInstance().setSourceSet("external_turnup_player", "deeplink");

                    ActionNavigator.handleActionWithLogin(activity, actionData, sourceEvtData, true);
                }
            } else if (TextUtils.equals("ih_from_sdk_play_kit", intentFrom)) {
                // Set for every sdk play kit intent, including actions that none of the branches
                // below handle.
                SourceSetSingleton.getInstance().setSourceSet("external_turnup_player", "external_control");

                String channel = data.getString("channel");
                String actionData = data.getString("data");
                // For "RA" the data extra holds a whole ActionData as JSON, not a key plus args.
                if (TextUtils.equals("RA", intentAction)) {
                    ActionData actionData2 = ActionData.fromJson(actionData);
                    ActionNavigator.handleActionWithLogin(activity, actionData2, new SourceEvtData("Other", "Other"), true);
                } else if (TextUtils.equals("local_music", intentAction) && !"lib_local_music".equals(toActivity)) {
                    Bundle localBundle = new Bundle();
                    localBundle.putString("toActivity", "lib_local_music_common");
                    ActivityLauncher.launch(activity, MainActivity.class, localBundle);
                } else if (TextUtils.equals("songlistplay", intentAction)) {
                    if (TextUtils.isEmpty(actionData)) return;
                    BPSDKPlayBean bpsdkPlayBean = null;
                    try {
                        // A malformed JSON payload leaves bpsdkPlayBean null and is then treated
                        // like an empty list by the check below.
                        bpsdkPlayBean = gson.fromJson(actionData, BPSDKPlayBean.class);
                    } catch (Exception e) {
                    }
                    if (null == bpsdkPlayBean || bpsdkPlayBean.song == null || null == bpsdkPlayBean.song.musics || bpsdkPlayBean.song.musics.isEmpty())
                        return;
                    List<MusicFile> musics = bpsdkPlayBean.song.musics;
                    // Each track's three source IDs are replaced in place with EncryptUtil.decrypt
                    // output before the list is handed to PlayManager.
                    for (int i = 0; i < musics.size(); i++) {
                        Music m = musics.get(i);
                        m.setMdSourceID(EncryptUtil.decrypt(m.getMdSourceID()));
                        m.setHdSourceID(EncryptUtil.decrypt(m.getHdSourceID()));
                        m.setLdSourceID(EncryptUtil.decrypt(m.getLdSourceID()));
                    }
                    boolean hasChannel = !TextUtils.isEmpty(channel);
                    // A non-empty channel "x" gives sources ("x", "x"); without a channel, both
                    // are "Other".
                    SourceEvtData sourceEvtData = new SourceEvtData(hasChannel ? channel : "Other", hasChannel ? channel : "Other");
                    // Playback is attempted only when PlayManager has a fallback engine; otherwise
                    // the intent ends with no visible effect.
                    if (musics.size() > 0 && PlayManager.getInstance().getFallbackEngine() != null) {
                        PlayParamBean playParamBean = new PlayParamBean();
                        // index from the payload picks the track to start with.
                        playParamBean.setSelected(bpsdkPlayBean.index);
                        playParamBean.setSourceEvtData(sourceEvtData);
                        playParamBean.setTrackListType(0);
                        playParamBean.setOkResultHandler(-1);
                        playParamBean.setOnlyForPremiumHanlder(1);
                        playParamBean.setTriggerAd(false);
                        playParamBean.setCallBack(new PlayParamBean.PlayCallback() {
                            @Override
                            public void playCallBack(PlayCheckerTempBean bean) {
                                // The play screen opens only on a result of 0; any other result
                                // opens nothing here.
                                if (bean.getResult() == 0) {
                                    PlayManager.openPlayScreen(activity, bean, 1);
                                }
                            }
                        });
                        PlayManager.getInstance().playWithParam(musics, playParamBean);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Sends an "OFCM_VISIT" visit event through EvlTracker only when both fcmID and campaign are
     * non-empty; a null actionArg or either missing field sends nothing.
     */
    private static void reportFcmVisit(ActionArg actionArg) {
        if (actionArg != null && !TextUtils.isEmpty(actionArg.getFcmID()) && !TextUtils.isEmpty(actionArg.getCampaign())) {
            EvtData evtData = new EvtData();
            evtData.setFcmID(actionArg.getFcmID());
            evtData.setCampaign(actionArg.getCampaign());
            EvlEvent evlVisit = EvlEventFactory.visitEventWithNetwork("OFCM_VISIT", evtData);
            EvlTracker.getInstance().dispatchEvent(evlVisit);
        }
    }
}
