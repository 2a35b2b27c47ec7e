/*
 * Connects DownloadSongPlayTipWindow to its layout, as ButterKnife.bind(this, view) requires. It
 * assigns each annotated field by id and routes clicks on the tip body and the close icon to
 * onViewClicked. unbind clears those fields and listeners, and it may run only once.
 */
package com.obrerel.util.popupwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class DownloadSongPlayTipWindow_ViewBinding implements Unbinder {
  private DownloadSongPlayTipWindow target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View tipViewClick;

  private View closeViewClick;

  public DownloadSongPlayTipWindow_ViewBinding(final DownloadSongPlayTipWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. The description string is used only in that
    // error message.
    view = Utils.findRequiredView(source, R.id.rl_tip_view, "field 'rlTipView' and method 'onViewClicked'");
    target.rlTipView = Utils.castView(view, R.id.rl_tip_view, "field 'rlTipView'", RelativeLayout.class);
    tipViewClick = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot call playList
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tvTipTitle'", TextView.class);
    target.ivPlayIcon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'ivPlayIcon'", ImageView.class);
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
    target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'tvArtistName'", TextView.class);
    target.llMusicInfo = Utils.findRequiredViewAsType(source, R.id.ll_music_info, "field 'llMusicInfo'", LinearLayout.class);
    // No cast, because the field is declared as a plain View.
    target.tvMiddleDivide = Utils.findRequiredView(source, R.id.tv_middle_divide, "field 'tvMiddleDivide'");
    // iv_close has no field; it gets only the click listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadSongPlayTipWindow target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTipView = null;
    target.tvTipTitle = null;
    target.ivPlayIcon = null;
    target.tvMusicName = null;
    target.tvArtistName = null;
    target.llMusicInfo = null;
    target.tvMiddleDivide = null;

    tipViewClick.setOnClickListener(null);
    tipViewClick = null;
    closeViewClick.setOnClickListener(null);
    closeViewClick = null;
  }
}
