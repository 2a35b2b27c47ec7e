/*
 * A developer settings screen that shows device and network details and lets the user change
 * runtime switches kept in static fields of other classes: API environment, event upload
 * threshold, cache size profile, the Cronet flag and WebView debugging. onCreate inflates the
 * layout, binds the views and calls fillDeviceInfo, which reads the current values into the
 * labels. onClick routes taps either to a clipboard copy, to another screen, or to one of the
 * bottom dialogs. Each dialog marks the current choice from the same static fields, then writes
 * the picked value back to them and to the matching label. Picking an API environment clears
 * caches, logs out, restarts at ControllerActivity and ends the current process.
 */
package com.obrerel.ui.setting;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrerel.biz.event.bp.channel.BatchChannel;
import com.obrerel.biz.evl.EvlManager;
import com.obrerel.biz.evl.RedEventChannel;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.mall.control.ArtistHostCache;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.UserUtils;
import com.obrerel.util.DevicePerformance;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.ToastUtil;
import app.core.ActivityStack;
import app.maintenance.WebUrls;
import app.player.TaskRegistry;
import app.prefs.AppSettings;
import app.resource.EventFacade;
import skin.SkinHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dalmedor.boomplayer.start.ControllerActivity;
import com.belnelin.drarelia.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Holds no state of its own beyond the bound views and a shared click timestamp; every setting it
 * changes lives in static fields or AppSettings elsewhere.
 */
public class ChangeApiActivity extends TransBaseActivity {

    /**
     * Each bound view stays null until ButterKnife.bind runs in onCreate, so fillDeviceInfo and
     * all click handlers depend on that call having happened first.
     */
    @BindView(R.id.txtDeviceModelValue)
    TextView txtDeviceModelValue;
    @BindView(R.id.txtCurrentApiValue)
    TextView txtCurrentApiValue;
    @BindView(R.id.txtCurrenHomeDisplayModeValue)
    TextView txtCurrenHomeDisplayMode;
    @BindView(R.id.txtEvlUploadThreshold)
    TextView txtEvlUploadThreshold;
    @BindView(R.id.txtCacheManagerment)
    TextView txtCacheManagerment;
    @BindView(R.id.txtImeiValue)
    TextView txtImeiValue;

    @BindView(R.id.txtImsiValue)
    TextView txtImsiValue;
    @BindView(R.id.txtFcmToken)
    TextView txtFcmToken;

    /**
     * Starts out matching ApiManager.cronetEnabled, and each toggle writes straight through to
     * ApiManager.setCronetEnabled.
     */
    @BindView(R.id.quicCb)
    CheckBox quicCb;

    @BindView(R.id.txtGaidValue)
    TextView txtGaidValue;
    @BindView(R.id.txtDeviceId)
    TextView txtDeviceId;
    @BindView(R.id.txtStaticAddrValue)
    TextView txtStaticAddrValue;
    @BindView(R.id.txtMd5DeviceCode)
    TextView txtMd5DeviceCode;

    @BindView(R.id.tv_cpu_frequency)
    TextView tvCpuFrequency;
    @BindView(R.id.tv_cpu_cores)
    TextView tvCpuCores;
    @BindView(R.id.tv_ram)
    TextView tvRam;
    @BindView(R.id.tv_phone_level)
    TextView tvPhoneLevel;

    @BindView(R.id.txtDownloadTag)
    TextView txtDownloadTag;
    @BindView(R.id.tv_test_popUp_msg)
    TextView txtPopUpMsg;
    /**
     * One timestamp shared by the four dialog cases, so a tap on any of them within 500 ms of an
     * accepted tap on another is dropped too. Example: API label accepted at t=1000, cache row
     * tapped at t=1300 gives 300 < 500 and returns.
     */
    private long lastClickTime;

    /**
     * quicCb is listed but has no case below, so its click does nothing here; its state change is
     * handled by the listener set in fillDeviceInfo.
     */
    @OnClick({R.id.quicCb,R.id.txtCurrentApiValue, R.id.txtCurrenHomeDisplayModeValue, R.id.txtEvlUploadThreshold, R.id.layouChangeEVL, R.id.txtGaidValue, R.id.txtDeviceId, R.id.layoutCacheManagerment, R.id.tv_ram, R.id.tv_cpu_cores, R.id.tv_cpu_frequency, R.id.txtMd5DeviceCode, R.id.txtImsiValue, R.id.txtFcmToken, R.id.rl_clear_guide, R.id.btn_back, R.id.txtImeiValue, R.id.net_log, R.id.test_uwnc_layout, R.id.txtDeviceModelValue,R.id.tv_test_popUp_msg, R.id.tv_open_h5_debug})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_test_popUp_msg:
                showTestPopUpMsg();
                break;
            // The cases from here through txtDeviceModelValue fall through to one copy action on
            // the tapped label.
            case R.id.txtImeiValue:

            case R.id.txtFcmToken:

            case R.id.tv_ram:
            case R.id.tv_cpu_cores:
            case R.id.tv_cpu_frequency:
            case R.id.txtMd5DeviceCode:
            case R.id.txtImsiValue:
            case R.id.txtGaidValue:
            case R.id.txtDeviceId:
            case R.id.txtDeviceModelValue:
                // The cast guard skips any view in this group that is not a TextView; the copied
                // text is trimmed and the clip gets a null label.
                if(view instanceof TextView){
                    TextView textView = (TextView) view;
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, textView.getText().toString().trim());
                    cm.setPrimaryClip(clipData);
                    ToastUtil.showToast("Copied");
                }
                break;
            case R.id.net_log:
                startActivity(new Intent(this, RequestLogActivity.class));
                break;
            case R.id.txtCurrentApiValue:
                // Uses return rather than break; with nothing after the switch, both end the
                // method the same way.
                if (System.currentTimeMillis() - lastClickTime < 500) return;
                lastClickTime = System.currentTimeMillis();
                showApiSwitchDialog();
                break;
            case R.id.txtCurrenHomeDisplayModeValue:
                if (System.currentTimeMillis() - lastClickTime < 500) return;
                lastClickTime = System.currentTimeMillis();
                showDisplayModeDialog();
                break;
            case R.id.layouChangeEVL:
                if (System.currentTimeMillis() - lastClickTime < 500) return;
                lastClickTime = System.currentTimeMillis();
                showEvlThresholdDialog();
                break;
            case R.id.layoutCacheManagerment:
                if (System.currentTimeMillis() - lastClickTime < 500) return;
                lastClickTime = System.currentTimeMillis();
                showCacheDialog();
                break;
            case R.id.btn_back:
                finish();
                break;

            // Writes true to each of these eight AppSettings keys, then confirms with a toast; no
            // other state is touched.
            case R.id.rl_clear_guide:
                AppSettings.putBoolean("music_play_more_crossfade_show", true);
                AppSettings.putBoolean("music_play_more_ringtone_show", true);
                AppSettings.putBoolean("music_play_more_sound_effect_show", true);
                AppSettings.putBoolean("music_play_audio_quality_new_show", true);
                AppSettings.putBoolean("music_play_home_guide", true);
                AppSettings.putBoolean("music_play_home_lrc_guide", true);
                AppSettings.putBoolean("music_play_home_lrc_page_guide", true);
                AppSettings.putBoolean("consume_guide", true);
                ToastUtil.showToast("clear success");
                break;
            case R.id.test_uwnc_layout:
                openUwncTest();
                break;
            case R.id.tv_open_h5_debug:
                enableH5Debug();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the ids resolve, and bind before
        // fillDeviceInfo so the fields are non-null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_api_layout);
        ButterKnife.bind(this);

        fillDeviceInfo();
    }

    private void fillDeviceInfo() {
        // Falls back to an empty string when no token is stored, so the label shows blank.
        String tokenCache = AppSettings.getString("p_key_fcm_token", "");

        // Maps env 2, 1, 0 and 3 to development, test, production and pre; any other value leaves
        // the label's layout text unchanged.
        if (ApiHosts.env == 2)
            txtCurrentApiValue.setText(R.string.development);
        else if (ApiHosts.env == 1)
            txtCurrentApiValue.setText(R.string.test);
        else if (ApiHosts.env == 0)
            txtCurrentApiValue.setText(R.string.production);
        else if (ApiHosts.env == 3)
            txtCurrentApiValue.setText(R.string.pre);
        // Always set to this one mode, the only option the display mode dialog offers.
        txtCurrenHomeDisplayMode.setText(R.string.trending_big);

        // Concatenating with "" turns the int into text; passing the int itself to setText would
        // be treated as a string resource id.
        txtEvlUploadThreshold.setText("" + RedEventChannel.uploadCountThreshold);
        txtImeiValue.setText(UserUtils.getInstance().getImeiValue());

        txtImsiValue.setText(UserUtils.getInstance().getImsi());
        txtDeviceModelValue.setText(android.os.Build.MODEL);

        txtFcmToken.setText(tokenCache);
        txtGaidValue.setText(UserUtils.getInstance().getCachedToken());
        txtMd5DeviceCode.setText(UserUtils.getInstance().getDeviceCodeMd5());
        txtDeviceId.setText(UserUtils.getInstance().getDeviceId2());
        txtStaticAddrValue.setText(ItemCache.getInstance().getApiHost());
        tvCpuCores.setText(String.valueOf(DevicePerformance.getCpuCoreCount()));
        // -1 means the frequency could not be read, in which case the label keeps its layout text.
        int maxFreq = DevicePerformance.getCpuMaxFreqKhz();
        if (maxFreq != -1) {
            // Divides kHz by 1024 twice. Example: 2,000,000 kHz / 1,048,576 = 1.9073..., rounded
            // half-up to two places gives "1.91GHz".
            BigDecimal decimal = new BigDecimal(maxFreq / 1024.0 / 1024.0);
            String freq = decimal.setScale(2, RoundingMode.HALF_UP).toString();
            tvCpuFrequency.setText(String.format("%sGHz", freq));
        }
        // Shows element 1 over element 0, each formatted by FormatUtils.formatFileSize, so the
        // array needs at least two entries.
        long[] memInfo = DevicePerformance.getSystemMemoryInfo();
        tvRam.setText(String.format("%s/%s", FormatUtils.formatFileSize(memInfo[1]), FormatUtils.formatFileSize(memInfo[0])));
        // Tiers 1, 2 and 3 become Low, Middle and High; any other tier leaves levelStr null, which
        // TextView shows as empty text.
        int level = DevicePerformance.getPerformanceTier();
        String levelStr = null;
        if (level == 1) {
            levelStr = "Low";
        } else if (level == 2) {
            levelStr = "Middle";
        } else if (level == 3) {
            levelStr = "High";
        }
        tvPhoneLevel.setText(levelStr);

        // A smallSize of 256 marks the release profile set in showCacheDialog; every other value
        // is labeled beta.
        if (FormatUtils.smallSize == 256)
            txtCacheManagerment.setText(R.string.release_single);
        else
            txtCacheManagerment.setText(R.string.beta);
        // The checked state is set before the listener is attached, so this initial setChecked
        // does not call setCronetEnabled.
        quicCb.setChecked(ApiManager.cronetEnabled);
        quicCb.setOnCheckedChangeListener((buttonView, isChecked) -> ApiManager.setCronetEnabled(isChecked));
    }

    /**
     * The WebView debugging flag is static and applies to every WebView in the process until it
     * ends; this screen never turns it off.
     */
    private void enableH5Debug() {
        WebView.setWebContentsDebuggingEnabled(true);
        ToastUtil.showToast("open H5 debug succeed");
    }

    /**
     * Offers two size profiles written to FormatUtils: release sets 256/512/1024, beta sets
     * 10/15/30. The check mark uses the same smallSize == 256 test as fillDeviceInfo, so the label
     * and dialog always agree.
     */
    private void showCacheDialog() {

        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.change_cache_model);
        // The background color comes from the R class of a separate SDK package, not this app's R.
        DialogUtils2.setupDialogWindow(dialog, this, com.evvemex.csg.lv5.sdk.R.color.black);
        View layoutSwithcRoot = dialog.findViewById(R.id.layoutSwitchEVL);
        SkinHelper.getInstance().applySkin(layoutSwithcRoot);
        View layoutRelease = dialog.findViewById(R.id.layoutRelease);
        View layoutBeta = dialog.findViewById(R.id.layoutBeta);

        layoutRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormatUtils.smallSize = 256;
                FormatUtils.mediumSize = 512;
                FormatUtils.largeSize = 1024;
                txtCacheManagerment.setText(R.string.release_single);
                dialog.dismiss();
            }
        });

        layoutBeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormatUtils.smallSize = 10;
                FormatUtils.mediumSize = 15;
                FormatUtils.largeSize = 30;
                txtCacheManagerment.setText(R.string.beta);
                dialog.dismiss();
            }
        });

        final View imgRelease = dialog.findViewById(R.id.imgRelease);
        final View imgBeta = dialog.findViewById(R.id.imgBeta);

        // Both marks are hidden first so that exactly one becomes visible below.
        imgRelease.setVisibility(View.GONE);
        imgBeta.setVisibility(View.GONE);
        if (FormatUtils.smallSize == 256)
            imgRelease.setVisibility(View.VISIBLE);
        else
            imgBeta.setVisibility(View.VISIBLE);

        // Without a window the dialog is never shown and its listeners are simply dropped.
        if (dialog.getWindow() == null) return;
        dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        dialog.show();
    }

    /**
     * The only option is trending; its check image is always hidden. Picking it dismisses, resets
     * the label and posts one event.
     */
    private void showDisplayModeDialog() {
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.display_mode_switch);
        DialogUtils2.setupDialogWindow(dialog, this, com.evvemex.csg.lv5.sdk.R.color.black);
        View  layoutSwithcRoot = dialog.findViewById(R.id.layoutSwitchUrl);
        SkinHelper.getInstance().applySkin(layoutSwithcRoot);
        ImageView imgBeta = dialog.findViewById(R.id.imgTrending);
        imgBeta.setVisibility(View.GONE);
        SkinFactory.getInstance().setBlurredBackground(layoutSwithcRoot);
        // The listener's dialog parameter shadows the outer field; both refer to the same dialog
        // here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.layoutTrending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                txtCurrenHomeDisplayMode.setText(R.string.trending_big);
                // Posts on LiveEventBus with the same string as both the channel key and the
                // payload.
                LiveEventBus.get("mymusic.broadcast.filter.login.success").post("mymusic.broadcast.filter.login.success");
            }
        });

        if (dialog.getWindow() == null) return;
        dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        dialog.show();
    }

    /**
     * Offers four upload thresholds, 1, 3, 5 and 20, each handled by a ThresholdClickListener
     * bound to this dialog.
     */
    private void showEvlThresholdDialog() {
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.change_evl_upload_threshold);
        DialogUtils2.setupDialogWindow(dialog, this, com.evvemex.csg.lv5.sdk.R.color.black);
        View  layoutSwithcRoot = dialog.findViewById(R.id.layoutSwitchEVL);
        SkinHelper.getInstance().applySkin(layoutSwithcRoot);
        View layoutOne = dialog.findViewById(R.id.layoutOne);
        View layoutThree = dialog.findViewById(R.id.layoutThree);

        View layoutFives = dialog.findViewById(R.id.layoutFives);
        View layoutTwenty = dialog.findViewById(R.id.layoutTwenty);
        layoutOne.setOnClickListener(new ThresholdClickListener(dialog, 1));
        layoutThree.setOnClickListener(new ThresholdClickListener(dialog, 3));
        layoutFives.setOnClickListener(new ThresholdClickListener(dialog, 5));
        layoutTwenty.setOnClickListener(new ThresholdClickListener(dialog, 20));

        final View imgOne = dialog.findViewById(R.id.imgOne);
        final View imgThree = dialog.findViewById(R.id.imgThree);
        final View imgFives = dialog.findViewById(R.id.imgFives);
        final View imgTwenty = dialog.findViewById(R.id.imgTwenty);
        imgOne.setVisibility(View.GONE);
        imgThree.setVisibility(View.GONE);
        imgFives.setVisibility(View.GONE);
        imgTwenty.setVisibility(View.GONE);

        // A current threshold outside these four values leaves no option checked.
        switch (RedEventChannel.uploadCountThreshold) {
            case 1:
                imgOne.setVisibility(View.VISIBLE);
                break;
            case 3:
                imgThree.setVisibility(View.VISIBLE);
                break;
            case 5:
                imgFives.setVisibility(View.VISIBLE);
                break;
            case 20:
                imgTwenty.setVisibility(View.VISIBLE);
                break;

        }

        if (dialog.getWindow() == null) return;
        dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        dialog.show();
    }

    /**
     * Marks the current environment and also refreshes txtCurrentApiValue from ApiHosts.env. Each
     * option then runs the same reset chain ending in process death.
     */
    private void showApiSwitchDialog() {
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.api_url_switch);
        DialogUtils2.setupDialogWindow(dialog, this, com.evvemex.csg.lv5.sdk.R.color.black);
        View layoutSwithcRoot = dialog.findViewById(R.id.layoutSwitchUrl);
        SkinHelper.getInstance().applySkin(layoutSwithcRoot);
        ImageView imgDebug = dialog.findViewById(R.id.imgDebug);
        ImageView imgBeta = dialog.findViewById(R.id.imgBeta);
        ImageView imgRelease = dialog.findViewById(R.id.imgRelease);
        ImageView imgPre = dialog.findViewById(R.id.imgPre);


        if (ApiHosts.env == 2) {
            imgDebug.setVisibility(View.VISIBLE);
            imgBeta.setVisibility(View.GONE);
            imgRelease.setVisibility(View.GONE);
            imgPre.setVisibility(View.GONE);
            txtCurrentApiValue.setText(R.string.development);
        } else if (ApiHosts.env == 1) {
            imgDebug.setVisibility(View.GONE);
            imgBeta.setVisibility(View.VISIBLE);
            imgRelease.setVisibility(View.GONE);
            imgPre.setVisibility(View.GONE);
            txtCurrentApiValue.setText(R.string.test);
        } else if (ApiHosts.env == 0) {
            imgDebug.setVisibility(View.GONE);
            imgBeta.setVisibility(View.GONE);
            imgRelease.setVisibility(View.VISIBLE);
            imgPre.setVisibility(View.GONE);
            txtCurrentApiValue.setText(R.string.production);
        } else if (ApiHosts.env == 3) {
            imgDebug.setVisibility(View.GONE);
            imgBeta.setVisibility(View.GONE);
            imgRelease.setVisibility(View.GONE);
            imgPre.setVisibility(View.VISIBLE);
            txtCurrentApiValue.setText(R.string.pre);
        }
        SkinFactory.getInstance().setBlurredBackground(layoutSwithcRoot);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Tapping the root area outside the options only closes the dialog.
        dialog.findViewById(R.id.layoutSwithcRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Debug and beta remove the baseconfig_hosts setting before switching; the pre and release
        // handlers do not.
        dialog.findViewById(R.id.layoutDebug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: dismiss, switch environment, reset URL versions, clear the artist
                // host cache, flush events, shut down EvlManager, run task 2, log out, restart,
                // and only then kill the process, since nothing after killProcess runs.
                AppSettings.remove("baseconfig_hosts");
                dialog.dismiss();
                ApiHosts.switchEnvironment(2);
                WebUrls.resetUrlVersions();
                ArtistHostCache.getInstance().clear();
                EventFacade.flushAll();
                EvlManager.getInstance().shutdown();
                TaskRegistry.getInstance().runTask(2, true);
                UserSessionManager.getInstance().logout(true, true);
                // Unlike the other three options, debug restarts with an explicit intent; starting
                // from the application context needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK drops
                // the existing back stack.
                Intent intent = new Intent(getApplicationContext(), ControllerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Process.killProcess(Process.myPid());
            }
        });
        dialog.findViewById(R.id.layoutBeta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.remove("baseconfig_hosts");
                dialog.dismiss();
                ApiHosts.switchEnvironment(1);
                WebUrls.resetUrlVersions();
                ArtistHostCache.getInstance().clear();
                EventFacade.flushAll();
                EvlManager.getInstance().shutdown();
                TaskRegistry.getInstance().runTask(2, true);
                UserSessionManager.getInstance().logout(true, true);
                ActivityStack.getInstance().restartToController();
                Process.killProcess(Process.myPid());
            }
        });
        dialog.findViewById(R.id.layoutPre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ApiHosts.switchEnvironment(3);
                WebUrls.resetUrlVersions();
                ArtistHostCache.getInstance().clear();
                EventFacade.flushAll();
                EvlManager.getInstance().shutdown();
                TaskRegistry.getInstance().runTask(2, true);
                UserSessionManager.getInstance().logout(true, true);
                ActivityStack.getInstance().restartToController();
                Process.killProcess(Process.myPid());
            }
        });
        dialog.findViewById(R.id.layoutRelease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ApiHosts.switchEnvironment(0);
                WebUrls.resetUrlVersions();
                ArtistHostCache.getInstance().clear();
                EventFacade.flushAll();
                EvlManager.getInstance().shutdown();
                TaskRegistry.getInstance().runTask(2, true);
                UserSessionManager.getInstance().logout(true, true);
                ActivityStack.getInstance().restartToController();
                Process.killProcess(Process.myPid());
            }
        });

        if (dialog.getWindow() == null) return;
        dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        dialog.show();
    }

    /**
     * An inner, non-static class so it can update txtEvlUploadThreshold on the enclosing activity.
     */
    class ThresholdClickListener implements View.OnClickListener {

        Dialog dialog;
        int threshold;

        public ThresholdClickListener(Dialog dialog, int i) {
            this.threshold = i;
            this.dialog = dialog;
        }

        /**
         * Threshold 20 sets both batch sizes to 11; every other threshold sets them to 1. Example:
         * tapping the 5 row gives uploadCountThreshold 5, batchSizeLimit 1, BatchChannel.batchSize
         * 1 and the label "5".
         */
        @Override
        public void onClick(View view) {
            RedEventChannel.uploadCountThreshold = threshold;
            if (threshold == 20) {
                RedEventChannel.batchSizeLimit = 11;
                BatchChannel.batchSize = 11;
            } else {
                RedEventChannel.batchSizeLimit = 1;
                BatchChannel.batchSize = 1;
            }

            // The dialog is passed in by showEvlThresholdDialog, but the null check lets the
            // listener work without one.
            if (dialog != null) {
                dialog.dismiss();
            }
            txtEvlUploadThreshold.setText("" + RedEventChannel.uploadCountThreshold);
        }
    }


    /**
     * Shows the last entry of popMessages with the list size. An empty list gives lastIndex -1 and
     * a null entry hits the same "no msg" toast; any exception, including a failed cast to
     * Message, is swallowed and shows nothing.
     */
    private void showTestPopUpMsg(){
        try{
            int lastIndex = MessageManager.getInstance().popMessages.size()-1;
            if (lastIndex >= 0){
                Message message = (Message) MessageManager.getInstance().popMessages.get(lastIndex);
                if (message != null) {
                    ToastUtil.showToast("popUp msg size : "+MessageManager.getInstance().popMessages.size()+"\n"+message.toString());
                }else ToastUtil.showToast("no msg to show popUp");
            }else ToastUtil.showToast("no msg to show popUp");
        }catch (Exception e){}
    }
    /**
     * Opens a fixed test page through WebManager, passing null as the third argument.
     */
    private void openUwncTest(){
        WebManager.openUwncWebUrl(this,"https://test.musicstream.example/TestUWNC/?bp_wvt=1&bp_noc=1#/index",null);
    }
}
