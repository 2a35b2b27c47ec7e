/*
 * Shows the invite screen for the signed-in user: binds the views, sets the title, shows the
 * user's afid as the invite code and bolds it inside the invite sentence, and hosts a playback
 * control bar fragment. Tapping invite logs a click event and shows a bubble. Only a tap on that
 * bubble opens the share dialog, after a fast-click guard and a check that a share helper exists.
 * Skin changes recolor the title and back button.
 */
package com.obrerel.ui.home;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.common.base.TransBaseActivity;
import com.drarelia.common.view.AlwaysMarqueeTextView;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.BubbleBackgrounds;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.FormatUtils;
import com.belnelin.drarelia.R;
import app.share.ShareDialogs;
import app.share.ShareHandlerRegistry;
import app.analytics2.EvlTracker;
import ui.live.playbar.PlayCtrlBarFragment;

public class InviteActivity extends TransBaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_invite)
    Button btn_invite;

    @BindView(R.id.tv_title)
    AlwaysMarqueeTextView tvTitle;

    @BindView(R.id.btn_back)
    ImageButton btn_back;

    @BindView(R.id.my_invite_code)
    TextView my_invite_code;

    @BindView(R.id.invite_show_code)
    TextView invite_show_code;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons send their clicks here and are told apart by view id, so any other view
        // given this listener is ignored.
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_invite) {
            EvlTracker.getInstance().trackClick("INVITE_CLICK");
            BubbleBackgrounds.showBubble(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops a tap that comes too soon after the previous one, so the share dialog
                    // is not opened twice.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    ShareHandlerRegistry helper = getHelper();
                    // With no share helper the tap does nothing.
                    if (helper == null) {
                        return;
                    }
                    ShareDialogs.shareInviteFriends(InviteActivity.this,helper);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // Must run after setContentView, because the bound fields are looked up in the inflated
        // layout; until then they are null and the listener calls below would fail.
        ButterKnife.bind(this);
        super.onLoadExtra();
        btn_invite.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tvTitle.setText(R.string.invite_friends);

        String myAfid = "" + UserSessionManager.getInstance().getUserCopy().afid;
        String replace = FormatUtils.replaceIfNotEmpty("{$targetName}", myAfid, getString(R.string.invite_show_3));
        my_invite_code.setText(myAfid);
        int indexBegin = replace.indexOf(myAfid);
        int indexEnd = indexBegin + myAfid.length();
        // Bold is applied only when the afid is found after the first character; if it is missing
        // (-1) or at position 0, the text set in the layout is kept. For example, "Your code is
        // 1234" gives indexBegin 13 and indexEnd 17.
        if (indexBegin > 0) {
            SpannableString spannableString = new SpannableString(replace);
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), indexBegin, indexEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            invite_show_code.setText(spannableString);
        }
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true), "PlayCtrlBarFragment").commitAllowingStateLoss();

    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        SkinFactory.getInstance().setTextColor2(tvTitle, -1);
        SkinFactory.getInstance().setImageTint(btn_back, -1);
    }

}
