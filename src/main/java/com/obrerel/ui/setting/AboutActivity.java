/*
 * Runs the About screen: it hosts a play control bar, opens the EULA and privacy policy pages,
 * shows the app version, opens Facebook and Instagram links, and reveals a hidden debug dialog
 * after rapid logo taps. onCreate wires every listener once, and the social-link handlers and
 * showDebugDialog run only from those listeners. The dialog field is shared between
 * showDebugDialog and the dialog's own button handlers, so each handler can close it. Opening
 * Facebook depends on a process-wide flag in AppConfig that markSdkInitialized sets once the SDK
 * finishes initializing.
 */
package com.obrerel.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrerel.biz.diagnosis.net.DiagnosisActivity;
import com.obrerel.biz.privacy.PolicyLinkHelper;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiConfig;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.ui.skin.util.SkinFactory;
import com.facebook.FacebookSdk;
import com.belnelin.drarelia.R;

import ui.live.playbar.PlayCtrlBarFragment;
import skin.SkinHelper;

public class AboutActivity extends TransBaseActivity {

    /**
     * Holds the most recent debug dialog. showDebugDialog checks it so a second dialog is not
     * stacked over one still showing, and each dialog button closes the dialog through this field.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding runs right after setContentView, so the view hierarchy it searches already
        // exists.
        ButterKnife.bind(this);
        // commitAllowingStateLoss lets the play bar fragment be placed even after state has been
        // saved, at the cost of this transaction not being kept in that saved state. The tag lets
        // the fragment be looked up by name.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true),
                        "PlayCtrlBarFragment")
                .commitAllowingStateLoss();
        TextView tv = findViewById(R.id.tv_title);
        tv.setText(R.string.about);
        findViewById(R.id.btn_back)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
        TextView eula = findViewById(R.id.eula);
        // setFlags replaces all existing paint flags with underline alone, so setAntiAlias then
        // adds anti-aliasing back to keep the text from being drawn jagged.
        eula.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        eula.getPaint().setAntiAlias(true);
        eula.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both policy links open TermsAndPrivacyActivity and differ only in the
                        // title and URL carried by these two extras.
                        Intent intent =
                                new Intent(AboutActivity.this, TermsAndPrivacyActivity.class);
                        intent.putExtra("privacy_title", getString(R.string.eula));
                        intent.putExtra("ndpr_url_key", PolicyLinkHelper.EULA_URL);
                        startActivity(intent);
                    }
                });

        TextView privacy = findViewById(R.id.privacy);
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacy.getPaint().setAntiAlias(true);
        privacy.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =
                                new Intent(AboutActivity.this, TermsAndPrivacyActivity.class);
                        intent.putExtra("privacy_title", getString(R.string.privacy_policy));
                        intent.putExtra("ndpr_url_key", PolicyLinkHelper.POLICY_URL);
                        startActivity(intent);
                    }
                });

        // Builds text of the form "V" + versionName + " (" + BuildNum + ")". For example,
        // versionName 2.3.1 with BuildNum meta-data 57 shows "V2.3.1 (57)".
        TextView tv_version = findViewById(R.id.tv_version);
        try {
            PackageManager pm = getPackageManager();
            StringBuffer version = new StringBuffer().append("V")
                    .append(pm.getPackageInfo(getPackageName(), 0).versionName);
            // BuildNum is read from the manifest meta-data and cast to Integer. If the meta-data
            // bundle is absent or the value is not an integer, the exception is swallowed below
            // and the view keeps its layout text. A missing key yields null, which StringBuffer
            // appends as the word null.
            Integer versionCode = (Integer) pm
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
                    .get("BuildNum");
            tv_version.setText(version.append(" (").append(versionCode).append(")"));
        } catch (Exception e) {
        }

        // Counts rapid logo taps. A tap more than 2000 ms after the previous one restarts the
        // count at 0, and each tap within 2000 ms of the previous one adds one. Taps at t, t+1500
        // and t+3000 ms give counts 0, 1 and 2 and open the dialog, because each gap is measured
        // from the last tap, not the first.
        findViewById(R.id.imgLogo).setOnClickListener(
                new View.OnClickListener() {
                    // The counter lives in this anonymous listener, so it persists between taps
                    // and is separate from the title listener's counter.
                    int clickCount = 0;
                    long lastClickTime = 0;

                    @Override
                    public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime < 2000) {
                            clickCount++;
                            lastClickTime = currentTime;
                            if (clickCount >= 2) {
                                // Resetting here means another dialog needs two more quick taps.
                                // showDebugDialog also ignores the request while a dialog is still
                                // showing.
                                clickCount = 0;
                                showDebugDialog();
                            }
                        } else {
                            clickCount = 0;
                            lastClickTime = currentTime;
                        }
                    }
                });


        // Uses the same 2000 ms tap counting as the logo, and clears the count once it reaches 4.
        findViewById(R.id.tv_title).setOnClickListener(
                new View.OnClickListener() {
                    int clickCount = 0;
                    long lastClickTime = 0;

                    @Override
                    public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime < 2000) {
                            clickCount++;
                            lastClickTime = currentTime;
                            if (clickCount >= 4) {
                                clickCount = 0;
                            }
                        } else {
                            clickCount = 0;
                            lastClickTime = currentTime;
                        }
                    }
                });

        // Social links are wired last; bindClickListeners looks their views up by id in the layout
        // already set.
        bindClickListeners();
    }

    /**
     * When the AppConfig flag is false, this call only starts SDK initialization and opens
     * nothing. The completion callback sets the flag, so a later tap takes the else branch and
     * opens the link.
     */
    private void openFacebook() {
        if (!AppConfig.facebookSdkInitialized) {
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), () -> {
                markSdkInitialized();
            });

        } else {
            try {
                // If the helper's URL cannot be resolved or launched, the code falls back to a
                // fixed web profile URL. If that launch also fails, the tap does nothing.
                String facebookId = SocialLinkHelper.getFacebookUrl(getApplicationContext());
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookId));
                startActivity(facebookIntent);
            } catch (Exception e) {
                try {
                    // Fallback to the profile page link
                    String customPageUrl = "https://www.facebook.com/profile.php?id=10000000000000#";
                    Intent fallback = new Intent(Intent.ACTION_VIEW, Uri.parse(customPageUrl));
                    startActivity(fallback);
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Static because it touches only the AppConfig flag, which is shared across the process rather
     * than owned by this activity. The initialization callback in openFacebook calls it.
     */
    private static void markSdkInitialized(){
        AppConfig.facebookSdkInitialized=true;
    }

    /**
     * With a helper URL, the intent is limited to the Instagram app package, so it throws when
     * that app is not installed; the second attempt then opens a plain web URL with no package
     * set. Without a helper URL, the first attempt already targets the web page.
     */
    private void openInstagram() {
        String instagramId = SocialLinkHelper.getInstagramUrl(getApplicationContext());
        Uri appUri = instagramId != null
                ? Uri.parse(instagramId)
                : Uri.parse("https://www.instagram.com/example.account");
        Intent intent = new Intent(Intent.ACTION_VIEW, appUri);
        if (instagramId != null) {
            intent.setPackage("com.instagram.android");
        }
        try {
            startActivity(intent);
            // Returning here stops the fallback from opening a second page after a successful
            // launch.
            return;
        } catch (Exception e) {
        }
        // Fallback to the profile home page
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example.account")));
        } catch (Exception e2) {
        }
    }

    private void bindClickListeners() {
        // 尝试为Facebook和Instagram图标绑定点击事件
        View facebookView = findViewById(R.id.facebook_account_tv);
        View instagramView = findViewById(R.id.instagram_account_tv);

        // The null checks let layouts that lack either view still work; a missing view simply gets
        // no listener.
        if (facebookView != null) {
            facebookView.setOnClickListener(this::onFacebookClick);
        }
        if (instagramView != null) {
            instagramView.setOnClickListener(this::onInstagramClick);
        }
    }

    private void onFacebookClick(View v) {
        openFacebook();
    }

    private void onInstagramClick(View v) {
        openInstagram();
    }

    private void showDebugDialog(){
        // Returning early while a dialog is showing stops repeated triggers from stacking dialogs
        // and from replacing the field the open dialog's handlers still use.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.dialog_select);
        DialogUtils2.setupDialogWindow(dialog, this, com.evvemex.csg.lv5.sdk.R.color.black);
        View blur_dialog_view = dialog.findViewById(R.id.blur_dialog_view);
        SkinHelper.getInstance().applySkin(blur_dialog_view);
        SkinFactory.getInstance().setBlurredBackground(dialog.findViewById(R.id.layoutDialog));
        Button btnDebug =  dialog.findViewById(R.id.btn_network_diagnosis);
        Button btnChangeApi =  dialog.findViewById(R.id.btn_debug);
        Button btnLiveLog =  dialog.findViewById(R.id.btn_live_log);
        View line    =  dialog.findViewById(com.evvemex.csg.lv5.sdk.R.id.line);

        // Release builds hide the API switch button and its divider, leaving network diagnosis and
        // live log. Every other build type shows all three.
        if (ApiConfig.BUILD_TYPE.equals("release")) {
            btnChangeApi.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // Tapping the blurred background closes the dialog without taking any other action.
        blur_dialog_view.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        btnDebug.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button launches its target first, then dismisses through the dialog
                        // field assigned above.
                        DiagnosisActivity.openDiagnosisFromCache();
                        dialog.dismiss();
                    }
                });

        btnChangeApi.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(AboutActivity.this, ChangeApiActivity.class));
                        dialog.dismiss();
                    }
                });

        btnLiveLog.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(AboutActivity.this, LiveLogActivity.class));
                        dialog.dismiss();
                    }
                });
        // Without a window, the animation cannot be set, so the dialog is built but never shown.
        // Because it is not showing, the next logo trigger creates a fresh one.
        if (dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimNoExitBottom);
        dialog.show();
    }
}
