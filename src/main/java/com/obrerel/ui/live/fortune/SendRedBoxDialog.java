/*
 * Shows a tall bottom sheet holding a two-page ViewPager2: page 0 sends a red box and page 1 lists
 * red boxes. onContentReady fills the fragments list, wires the send and list tabs to switch
 * pages, restyles both tabs on every page change, and installs a FragmentStateAdapter whose pages
 * come from newPage. The send page gets a reference to this dialog and a callback that dismisses
 * it. The list page receives the room delegate and the callback passed to the constructor. A help
 * button opens a web page, and dismissDialog closes an attached gift dialog along with this sheet.
 */
package com.obrerel.ui.live.fortune;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.anim.LiveSendGiftDialog;
import app.lorderio.RedBoxListFragment;
import app.lorderio.RedBoxSendFragment;
import app.sheet.BaseBottomSheetDialog;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.belnelin.drarelia.R;

import java.util.ArrayList;

public class SendRedBoxDialog extends BaseBottomSheetDialog {
    /**
     * If set, dismissDialog dismisses it together with this sheet.
     */
    public LiveSendGiftDialog giftDialog;
    public long boxId;
    public GiftBean gift;
    private final LantaRenDelegate roomDelegate;
    /**
     * Raw list of pages; onContentReady adds two entries, which sets the pager's page count to
     * two.
     */
    private final ArrayList fragments = new ArrayList();
    private ValueCallback2 callback;

    /**
     * The delegate and the callback are passed on to the pages that newPage builds.
     */
    public SendRedBoxDialog(LantaRenDelegate delegate, ValueCallback2 callback) {
        super(R.layout.dialog_send_redbox);
        this.roomDelegate = delegate;
        this.callback = callback;
    }

    @Override
    protected float getHeightRatio() {
        // Overrides the base sheet's height ratio with 0.9.
        return 0.9f;
    }

    @Override
    public void setupContentView() {}

    @Override
    public void onContentReady() {
        // Added in page order; getItemCount counts these, and createFragment builds a fresh page
        // for each position it is asked for.
        fragments.add(newPage(0));
        fragments.add(newPage(1));

        var view = getView();
        // Without a root view nothing is wired, although the fragments list has already been
        // filled.
        if (view != null) {
            var viewpager = (ViewPager2) view.findViewById(R.id.viewpager);
            var help = view.findViewById(R.id.iv_help);
            var close = view.findViewById(R.id.iv_close);
            var send = (TextView) view.findViewById(R.id.iv_send);
            var list = (TextView) view.findViewById(R.id.iv_list);
            // Tab taps only move the pager; the styling is done in onPageSelected, so swipes and
            // taps restyle the tabs the same way.
            send.setOnClickListener(v -> showSendPage(viewpager, v));
            list.setOnClickListener(v -> showListPage(viewpager, v));
            close.setOnClickListener(v -> onCloseClick(v));
            help.setOnClickListener(v -> onHelpClick(v));

            viewpager.registerOnPageChangeCallback(
                    new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            // On page 0 the send tab gets the on background and the 301508 text
                            // colour while the list tab gets the off look; any other page swaps
                            // the two.
                            if (position == 0) {
                                send.setTextColor(
                                        getContext()
                                                .getResources()
                                                .getColor(R.color.color_301508));
                                list.setTextColor(
                                        getContext()
                                                .getResources()
                                                .getColor(R.color.color_CD7E2D));
                                send.setBackgroundResource(R.drawable.bg_redbox_on);
                                list.setBackgroundResource(R.drawable.bg_redbox_off);
                            } else {
                                send.setTextColor(
                                        getContext()
                                                .getResources()
                                                .getColor(R.color.color_CD7E2D));
                                list.setTextColor(
                                        getContext()
                                                .getResources()
                                                .getColor(R.color.color_301508));
                                send.setBackgroundResource(R.drawable.bg_redbox_off);
                                list.setBackgroundResource(R.drawable.bg_redbox_on);
                            }
                            viewpager.setCurrentItem(position);
                        }
                    });
            viewpager.setAdapter(
                    new FragmentStateAdapter(
                            getChildFragmentManager(), getLifecycle()) {
                        @Override
                        public Fragment createFragment(int position) {
                            return newPage(position);
                        }

                        @Override
                        public int getItemCount() {
                            return fragments.size();
                        }
                    });
        }
    }

    /**
     * Position 0 yields the send page; any other position yields the list page, built with the
     * room delegate and this dialog's callback.
     */
    private Fragment newPage(int position) {
        if (position != 0) {
            return new RedBoxListFragment(roomDelegate, callback);
        }
        var sendRedBoxFragment = new RedBoxSendFragment(roomDelegate);
        // The fragment reads the gift and box id from this dialog.
        sendRedBoxFragment.dialog = this;
        // The send page's callback closes this dialog whatever value it passes.
        sendRedBoxFragment.setCallback(
                new ValueCallback2() {
                    @Override
                    public void onValue(Object data) {
                        dismiss();
                    }
                });
        return sendRedBoxFragment;
    }

    /**
     * The clicked view is not used; the send tab always maps to page 0.
     */
    private static void showSendPage(ViewPager2 viewpager, View v) {
        viewpager.setCurrentItem(0);
    }

    private static void showListPage(ViewPager2 viewpager, View v) {
        viewpager.setCurrentItem(1);
    }

    private void onCloseClick(View v) {
        this.dismiss();
    }

    private void onHelpClick(View v) {
        // The help page is the UWNC host plus a fixed route, opened in UWNCWebActivity under the
        // uwnc_web_key_url extra.
        String url = ApiHosts.UWNC_HOST + "#/fortune-tips-1";
        var intent = new Intent(this.getContext(), UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        getContext().startActivity(intent);
    }

    /**
     * Closes this sheet and, when one is set, the gift dialog as well.
     */
    public void dismissDialog() {
        dismiss();
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
    }

    @Override
    public void onUpdate() {}
}
