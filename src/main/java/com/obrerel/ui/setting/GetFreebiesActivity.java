/*
 * Shows a screen of reward actions, led by a button whose label states how many coins watching ads
 * gives. onCreate binds the views, adds the play-control bar, prepares a loading dialog, tints the
 * three action buttons for the skin and fills in the watch-ads label. onResume refreshes that
 * label from the session. onClick handles the back and daily-lucky buttons.
 */
package com.obrerel.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.common.base.TransBaseActivity;
import com.drarelia.common.view.AlwaysMarqueeTextView;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.FormatUtils;
import com.belnelin.drarelia.R;

import skin.SkinHelper;
import ui.live.playbar.PlayCtrlBarFragment;

public class GetFreebiesActivity extends TransBaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    AlwaysMarqueeTextView tvTitle;
    @BindView(R.id.btn_back)
    ImageButton btn_back;
    @BindView(R.id.daily_lucky)
    Button daily_lucky;
    @BindView(R.id.watch_ads)
    Button watch_ads;
    @BindView(R.id.invite_friend)
    Button invite_friend;
    private Dialog loadingDialog;

    /**
     * Builds a waiting dialog from the dialog style and the common waiting layout, and registers
     * its loading container with SkinHelper. The message is replaced only when text is non-empty;
     * otherwise the layout's own text stays. Touches outside do not dismiss it, the cancel
     * listener does nothing, and the dialog is returned without being shown.
     */
    public Dialog createLoadingDialog(String text, Activity context) {
        Dialog loadingDialog = new Dialog(context, R.style.dialog);
        loadingDialog.setContentView(R.layout.dialog_common_waiting);
        SkinHelper.getInstance().registerView(loadingDialog.findViewById(R.id.ll_show_loading));
        if (!TextUtils.isEmpty(text)) {
            TextView tv_content = loadingDialog.findViewById(R.id.popup_content);
            tv_content.setText(text);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        return loadingDialog;
    }

    /**
     * SRC_ATOP keeps each button's background shape and paints imgColor2 over it.
     */
    public void applyButtonColorFilters() {
        daily_lucky.getBackground().setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
        watch_ads.getBackground().setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
        invite_friend.getBackground().setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.daily_lucky:
                // Opens GiftActivity and expects a result under request code 1.
                startActivityForResult(new Intent(this, GiftActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_freebies);
        ButterKnife.bind(this);
        // Adds the play-control bar to container_play_ctrl_bar, as the feedback screen does.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true), "PlayCtrlBarFragment").commitAllowingStateLoss();

        loadingDialog = createLoadingDialog(getResources().getString(R.string.please_waiting), this);
        applyButtonColorFilters();
        tvTitle.setText(R.string.get_freebies);

        // Coin count for the label: the signed-in user's getLoginSource value when it is non-zero,
        // otherwise the ItemCache default. A count above 1 picks the plural template and any other
        // value the singular one, with the count text filling {$targetNumber}. Signed in with 0
        // and a default of 1 gives the singular template with 1; signed in with 5 gives the plural
        // template with 5.
        int defaultCoins = ItemCache.getInstance().getPlayVideoCoin();
        if (UserSessionManager.getInstance().isAuthenticated()) {
            int loginCoins = UserSessionManager.getInstance().getLoginSource();
            if (loginCoins != 0) {
                if(loginCoins > 1) {
                    watch_ads.setText(FormatUtils.replaceIfNotEmpty("{$targetNumber}", loginCoins + "", getResources().getString(R.string.watch_ads_to_get_coins)));
                } else {
                    watch_ads.setText(FormatUtils.replaceIfNotEmpty("{$targetNumber}", loginCoins + "", getResources().getString(R.string.watch_ads_to_get_coin)));
                }
            } else {
                if(defaultCoins > 1) {
                    watch_ads.setText(FormatUtils.replaceIfNotEmpty("{$targetNumber}", defaultCoins + "", getResources().getString(R.string.watch_ads_to_get_coins)));
                } else {
                    watch_ads.setText(FormatUtils.replaceIfNotEmpty("{$targetNumber}", defaultCoins + "", getResources().getString(R.string.watch_ads_to_get_coin)));
                }
            }
        } else {
            if(defaultCoins > 1) {
                watch_ads.setText(FormatUtils.replaceIfNotEmpty("{$targetNumber}", defaultCoins + "", getResources().getString(R.string.watch_ads_to_get_coins)));
            } else {
                watch_ads.setText(FormatUtils.replaceIfNotEmpty("{$targetNumber}", defaultCoins + "", getResources().getString(R.string.watch_ads_to_get_coin)));
            }
        }

        daily_lucky.setOnClickListener(this);
        watch_ads.setOnClickListener(this);
        invite_friend.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the screen, for example from GiftActivity. It
        // overwrites the label only when a signed-in user has a non-zero count, so otherwise the
        // text set in onCreate stays.
        if (UserSessionManager.getInstance().isAuthenticated()) {
            int loginCoins = UserSessionManager.getInstance().getLoginSource();
            if (loginCoins != 0) {
                if(loginCoins > 1) {
                    watch_ads.setText(FormatUtils.replaceIfNotEmpty("{$targetNumber}", loginCoins + "", getResources().getString(R.string.watch_ads_to_get_coins)));
                } else {
                    watch_ads.setText(FormatUtils.replaceIfNotEmpty("{$targetNumber}", loginCoins + "", getResources().getString(R.string.watch_ads_to_get_coin)));
                }
            }
        }
    }
}
