/*
 * Connects BoomclubChildFragment to its inflated layout through ButterKnife. The constructor
 * writes twelve package-visible fields of the fragment, six icons and six labels. It also gives
 * six item layouts a debouncing click listener that forwards to the fragment's onClick. unbind()
 * undoes both steps: it nulls the fragment's fields and removes each listener, so the fragment no
 * longer reaches the released view tree.
 */
package com.obrerel.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class BoomclubChildFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind(); unbind checks it to detect a second call.
     */
    private BoomclubChildFragment target;

    /**
     * Kept only so that unbind() can remove the listeners set on these views.
     */
    private View viewPlaylist;
    private View viewDraw;
    private View viewQuality;
    private View viewBirthday;
    private View viewRebates;
    private View viewActivity;

    public BoomclubChildFragment_ViewBinding(BoomclubChildFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up the id and casts the result to the given class, failing
        // if the view is missing or has another type; the description names the field being bound.
        target.ivDraw = Utils.findRequiredViewAsType(source, R.id.boomclub_draw, "field 'ivDraw'", ImageView.class);
        target.tvDraw = Utils.findRequiredViewAsType(source, R.id.boomclub_draw_tv, "field 'tvDraw'", TextView.class);
        target.ivPlaylist = Utils.findRequiredViewAsType(source, R.id.boomclub_playlist, "field 'ivPlaylist'", ImageView.class);
        target.tvPlaylist = Utils.findRequiredViewAsType(source, R.id.boomclub_playlist_tv, "field 'tvPlaylist'", TextView.class);
        target.ivQuality = Utils.findRequiredViewAsType(source, R.id.boomclub_quality, "field 'ivQuality'", ImageView.class);
        target.tvQuality = Utils.findRequiredViewAsType(source, R.id.boomclub_quality_tv, "field 'tvQuality'", TextView.class);
        target.ivBirthday = Utils.findRequiredViewAsType(source, R.id.boomclub_birthday, "field 'ivBirthday'", ImageView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.boomclub_birthday_tv, "field 'tvBirthday'", TextView.class);
        target.ivRebate = Utils.findRequiredViewAsType(source, R.id.boomclub_rebate, "field 'ivRebate'", ImageView.class);
        target.tvRebate = Utils.findRequiredViewAsType(source, R.id.boomclub_rebate_tv, "field 'tvRebate'", TextView.class);
        target.ivActivity = Utils.findRequiredViewAsType(source, R.id.boomclub_activity, "field 'ivActivity'", ImageView.class);
        target.tvActivity = Utils.findRequiredViewAsType(source, R.id.boomclub_activity_tv, "field 'tvActivity'", TextView.class);
        // The click targets are the item layouts, which have different ids from the icon and label
        // fields bound above.
        view = Utils.findRequiredView(source, R.id.playlist_layout, "method 'onClick'");
        viewPlaylist = view;
        // DebouncingOnClickListener drops quick repeat taps before doClick forwards to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.draw_layout, "method 'onClick'");
        viewDraw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.quality_layout, "method 'onClick'");
        viewQuality = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.birthday_layout, "method 'onClick'");
        viewBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rebates_layout, "method 'onClick'");
        viewRebates = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_layout, "method 'onClick'");
        viewActivity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target into a local before clearing the field, so the fragment's view fields can
        // still be nulled below.
        BoomclubChildFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fragment's fields lets the destroyed view tree be collected while the
        // fragment itself lives on.
        target.ivDraw = null;
        target.tvDraw = null;
        target.ivPlaylist = null;
        target.tvPlaylist = null;
        target.ivQuality = null;
        target.tvQuality = null;
        target.ivBirthday = null;
        target.tvBirthday = null;
        target.ivRebate = null;
        target.tvRebate = null;
        target.ivActivity = null;
        target.tvActivity = null;

        // The listeners are removed too, because each anonymous listener keeps a reference to the
        // fragment.
        viewPlaylist.setOnClickListener(null);
        viewPlaylist = null;
        viewDraw.setOnClickListener(null);
        viewDraw = null;
        viewQuality.setOnClickListener(null);
        viewQuality = null;
        viewBirthday.setOnClickListener(null);
        viewBirthday = null;
        viewRebates.setOnClickListener(null);
        viewRebates = null;
        viewActivity.setOnClickListener(null);
        viewActivity = null;
    }
}
