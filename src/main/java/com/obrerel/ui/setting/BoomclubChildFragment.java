/*
 * Shows the club perks, each as an icon with a label, and highlights the ones reached at the
 * current stage. onCreateView inflates the layout, applies the skin, binds the views through
 * ButterKnife and then calls updateTabs to colour every item. Tapping an item opens a dialog with
 * that perk's title and description. onDestroyView releases the binding so the view fields do not
 * outlive the view.
 */
package com.obrerel.ui.setting;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

public class BoomclubChildFragment extends BaseTrackFragment implements View.OnClickListener {
    @BindView(R.id.boomclub_playlist)
    ImageView ivPlaylist;
    @BindView(R.id.boomclub_playlist_tv)
    TextView tvPlaylist;

    @BindView(R.id.boomclub_draw)
    ImageView ivDraw;
    @BindView(R.id.boomclub_draw_tv)
    TextView tvDraw;

    @BindView(R.id.boomclub_quality)
    ImageView ivQuality;
    @BindView(R.id.boomclub_quality_tv)
    TextView tvQuality;

    @BindView(R.id.boomclub_birthday)
    ImageView ivBirthday;
    @BindView(R.id.boomclub_birthday_tv)
    TextView tvBirthday;

    @BindView(R.id.boomclub_rebate)
    ImageView ivRebate;
    @BindView(R.id.boomclub_rebate_tv)
    TextView tvRebate;

    @BindView(R.id.boomclub_activity)
    ImageView ivActivity;
    @BindView(R.id.boomclub_activity_tv)
    TextView tvActivity;

    /**
     * Highest level reached, 0 to 4; stage n highlights the first n+2 items in list order. As a
     * field it defaults to 0, which highlights playlist and draw.
     */
    private int stage;

    /**
     * Holds the binding made in onCreateView; it is released and cleared in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Switches the item to its regular icon and colours both the icon tint and the label with
     * textColor4.
     */
    private void applyActiveItem(TextView tv, ImageView iv, int icon) {
        tv.setTextColor(SkinAttribute.textColor4);
        iv.setImageResource(icon);
        SkinFactory.getInstance().setImageTint(iv, SkinAttribute.textColor4);
    }

    /**
     * Styles an item that has not been reached: textColor7 for the label and an imgColor8 filter
     * in SRC_ATOP mode, which paints that colour over the icon's opaque pixels.
     */
    public void applyInactiveItem(TextView tv, ImageView iv) {
        tv.setTextColor(SkinAttribute.textColor7);
        iv.setColorFilter(SkinAttribute.imgColor8, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Resets all six items first, then restyles the reached ones, so calling it again after stage
     * changes gives a consistent result. Example: stage 2 activates playlist, draw, quality and
     * birthday and leaves rebate and activity inactive. A stage outside 0–4 leaves every item
     * inactive.
     */
    private void updateTabs() {
        applyInactiveItem(tvPlaylist, ivPlaylist);
        applyInactiveItem(tvDraw, ivDraw);
        applyInactiveItem(tvQuality, ivQuality);
        applyInactiveItem(tvBirthday, ivBirthday);
        applyInactiveItem(tvRebate, ivRebate);
        applyInactiveItem(tvActivity, ivActivity);
        switch (stage) {
            case 0:
                applyActiveItem(tvPlaylist, ivPlaylist, R.drawable.boomclub_playlist_n);
                applyActiveItem(tvDraw, ivDraw, R.drawable.boomclub_draw_n);
                break;
            case 1:
                applyActiveItem(tvPlaylist, ivPlaylist, R.drawable.boomclub_playlist_n);
                applyActiveItem(tvDraw, ivDraw, R.drawable.boomclub_draw_n);
                applyActiveItem(tvQuality, ivQuality, R.drawable.boomclub_quality_n);
                break;
            case 2:
                applyActiveItem(tvPlaylist, ivPlaylist, R.drawable.boomclub_playlist_n);
                applyActiveItem(tvDraw, ivDraw, R.drawable.boomclub_draw_n);
                applyActiveItem(tvQuality, ivQuality, R.drawable.boomclub_quality_n);
                applyActiveItem(tvBirthday, ivBirthday, R.drawable.boomclub_birthday_n);
                break;
            case 3:
                applyActiveItem(tvPlaylist, ivPlaylist, R.drawable.boomclub_playlist_n);
                applyActiveItem(tvDraw, ivDraw, R.drawable.boomclub_draw_n);
                applyActiveItem(tvQuality, ivQuality, R.drawable.boomclub_quality_n);
                applyActiveItem(tvBirthday, ivBirthday, R.drawable.boomclub_birthday_n);
                applyActiveItem(tvRebate, ivRebate, R.drawable.boomclub_rebate_n);
                break;
            case 4:
                applyActiveItem(tvPlaylist, ivPlaylist, R.drawable.boomclub_playlist_n);
                applyActiveItem(tvDraw, ivDraw, R.drawable.boomclub_draw_n);
                applyActiveItem(tvQuality, ivQuality, R.drawable.boomclub_quality_n);
                applyActiveItem(tvBirthday, ivBirthday, R.drawable.boomclub_birthday_n);
                applyActiveItem(tvRebate, ivRebate, R.drawable.boomclub_rebate_n);
                applyActiveItem(tvActivity, ivActivity, R.drawable.boomclub_activity_n);
                break;
            default:
                break;
        }
    }

    @OnClick({
        R.id.playlist_layout,
        R.id.draw_layout,
        R.id.quality_layout,
        R.id.birthday_layout,
        R.id.rebates_layout,
        R.id.activity_layout
    })
    @Override
    public void onClick(View v) {
        // Each item opens the same kind of dialog whatever the stage; only the title and
        // description strings differ.
        switch (v.getId()) {
            case R.id.playlist_layout:
                DialogUtils2.showBoomClubDialog(getActivity(), R.string.playlist_creation, R.string.playlist_des);
                break;
            case R.id.draw_layout:
                DialogUtils2.showBoomClubDialog(getActivity(), R.string.lucky_draw, R.string.draw_des);
                break;
            case R.id.quality_layout:
                DialogUtils2.showBoomClubDialog(getActivity(), R.string.audio_quality, R.string.quality_des);
                break;
            case R.id.birthday_layout:
                DialogUtils2.showBoomClubDialog(getActivity(), R.string.birthday_gift, R.string.birthday_des);
                break;
            case R.id.rebates_layout:
                DialogUtils2.showBoomClubDialog(getActivity(), R.string.rebates, R.string.rebates_des);
                break;
            case R.id.activity_layout:
                DialogUtils2.showBoomClubDialog(getActivity(), R.string.yearly_gifts, R.string.activity_des);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.boomclub_child_layout, null);
        // The skin is applied before updateTabs runs, so the stage colours are the ones applied
        // last.
        SkinHelper.getInstance().applyTo(rootView);
        // Binding fills the view fields; updateTabs must come after it, or those fields would
        // still be null.
        unbinder = ButterKnife.bind(this, rootView);
        updateTabs();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a second call from reaching unbind(), which throws once
        // the bindings are cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}
