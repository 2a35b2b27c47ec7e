/*
 * Lets the user choose between the Dark and White skins. onCreate binds two option rows and their
 * check marks, attaches the playback bar, and init reads the current skin name from SkinFactory to
 * mark one option; any name other than "White", including an empty one, marks Dark. Tapping the
 * option that is not already current applies the matching colour model through SkinFactory, reruns
 * onResume, replaces the playback bar fragment, then updates currentSkin and both option
 * backgrounds. Entering multi-window mode closes the screen.
 */
package com.obrerel.ui.skin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.skin.modle.ColorModle;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import ui.live.playbar.PlayCtrlBarFragment;

public class SkinSettingActivity extends TransBaseActivity implements View.OnClickListener {
    TextView titleView14;

    /**
     * Mirrors the applied skin name; onClick compares against it to skip reapplying the skin
     * already in use.
     */
    String currentSkin = "";

    PlayCtrlBarFragment playCtrlBarFragment;


    private ShapeConstraintLayout blackOption;
    private ShapeConstraintLayout whiteOption;
    private TextView blackLabel, whiteLabel;
    private ImageView blackCheck, whiteCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_setting);
        findViewById(R.id.txtDone).setVisibility(View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleView14 = findViewById(R.id.txtBack);
        titleView14.setText(getResources().getString(R.string.theme));

        blackOption = findViewById(R.id.cl_black);
        blackOption.setOnClickListener(this);
        blackLabel = findViewById(R.id.tv_black);
        blackCheck = findViewById(R.id.iv_select_black);

        whiteOption = findViewById(R.id.cl_white);
        whiteOption.setOnClickListener(this);
        whiteLabel = findViewById(R.id.tv_white);
        whiteCheck = findViewById(R.id.iv_select_white);

        playCtrlBarFragment = PlayCtrlBarFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_play_ctrl_bar, playCtrlBarFragment, "PlayCtrlBarFragment").commitAllowingStateLoss();
        init();
    }


    private void addPlayCtrlBar() {
        // Replacing under the same tag swaps the existing playback bar for a fresh instance after
        // a skin change.
        playCtrlBarFragment = PlayCtrlBarFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_play_ctrl_bar, playCtrlBarFragment, "PlayCtrlBarFragment").commitAllowingStateLoss();
    }

    /**
     * Only "White" and "Dark" are handled; any other name does nothing. onResume is called
     * directly after the colour model is applied so the activity's resume logic runs with the new
     * skin.
     */
    private void applySkin(String name) {
        if (name.equals("White")){
            SkinFactory.getInstance().applySkin(ColorModle.newWhiteColorModel(MusicApplication.getInstance().getApplicationContext()));
            onResume();
            addPlayCtrlBar();
        }else if (name.equals("Dark")){
            SkinFactory.getInstance().applySkin(ColorModle.newBlackColorModel(MusicApplication.getInstance().getApplicationContext()));
            onResume();
            addPlayCtrlBar();
        }
    }

    /**
     * Colours are read from the static SkinAttribute fields at call time, so onClick must call
     * applySkin first for the option backgrounds to use the new palette.
     */
    private void setBlackSelected(boolean selected) {
        blackCheck.setVisibility(selected ? View.VISIBLE : View.GONE);

        blackOption.getShapeDrawableBuilder()
                .setSolidColor(selected ? SkinAttribute.bgColor3 : SkinAttribute.bgColor1).intoBackground();

        // The check icon is tinted with textColor2 whether it is shown or hidden.
        blackCheck.setColorFilter(SkinAttribute.textColor2, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    private void setWhiteSelected(boolean selected) {
        whiteCheck.setVisibility(selected ? View.VISIBLE : View.GONE);

        whiteOption.getShapeDrawableBuilder()
                .setSolidColor(selected ? SkinAttribute.bgColor3 : SkinAttribute.bgColor1).intoBackground();

        whiteCheck.setColorFilter(SkinAttribute.textColor2, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }
    private void init(){
        currentSkin = SkinFactory.getInstance().getSkinName();
        // An empty skin name is treated the same as Dark, so Dark is the default selection.
        if (!TextUtils.isEmpty(currentSkin)) {
            if (currentSkin.equals("White")){
                setBlackSelected(false);
                setWhiteSelected(true);
            }else {
                setBlackSelected(true);
                setWhiteSelected(false);
            }
        }else {
            setBlackSelected(true);
            setWhiteSelected(false);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.cl_black) {
            // For example, with currentSkin "Dark" a tap on the black option returns at once; with
            // an empty currentSkin it falls through and applies Dark.
            if (!TextUtils.isEmpty(currentSkin)) {
                String skinChecked = currentSkin;
                if (skinChecked.equals("Dark")) {
                    return;
                }
            }
            applySkin("Dark");
            currentSkin = "Dark";
            setBlackSelected(true);
            setWhiteSelected(false);
        } else if (id == R.id.cl_white) {
            // Same early return as the black branch, here when White is already current.
            if (!TextUtils.isEmpty(currentSkin)) {
                String skinChecked = currentSkin;
                if (skinChecked.equals("White")) {
                    return;
                }
            }
            applySkin("White");
            currentSkin = "White";
            setBlackSelected(false);
            setWhiteSelected(true);
        }

    }

    /**
     * Overrides the base hook with no action; this screen refreshes its own views in onClick after
     * applySkin.
     */
    @Override
    public void onSkinChanged() {
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Multi-window mode is refused: a toast is shown and the screen closes.
        if (isInMultiWindowMode) {
            ToastUtil.showToastByResId(R.string.not_support_multiscreen);
            finish();
        }
    }


}
