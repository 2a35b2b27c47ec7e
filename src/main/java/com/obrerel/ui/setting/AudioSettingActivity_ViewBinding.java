/*
 * Connects the seven clickable views of the audio quality screen to AudioSettingActivity.onClick
 * through ButterKnife. The constructor finds each view in the inflated layout and gives it a
 * debouncing click listener. It keeps a reference to each view so that unbind() can later remove
 * every listener. It assigns no fields of the activity, only click handlers.
 */
package com.obrerel.ui.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class AudioSettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(); a null value marks the bindings as released.
     */
    private AudioSettingActivity target;

    private View viewBtnBack;
    private View viewStreamingLite;
    private View viewStreamingStandard;
    private View viewStreamingPremium;
    private View viewDownloadLite;
    private View viewDownloadStandard;
    private View viewDownloadPremium;

    public AudioSettingActivity_ViewBinding(AudioSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout; the description names the
        // method that needed the view.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        viewBtnBack = view;
        // Every listener forwards to the single onClick, which tells the rows apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_streaming_lite, "method 'onClick'");
        viewStreamingLite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_streaming_standard, "method 'onClick'");
        viewStreamingStandard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_streaming_premium, "method 'onClick'");
        viewStreamingPremium = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_download_lite, "method 'onClick'");
        viewDownloadLite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_download_standard, "method 'onClick'");
        viewDownloadStandard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_download_premium, "method 'onClick'");
        viewDownloadPremium = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind a second time throws, because the first call has already cleared the
        // target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Removing the listeners stops taps from reaching an activity whose bindings have been
        // released.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewStreamingLite.setOnClickListener(null);
        viewStreamingLite = null;
        viewStreamingStandard.setOnClickListener(null);
        viewStreamingStandard = null;
        viewStreamingPremium.setOnClickListener(null);
        viewStreamingPremium = null;
        viewDownloadLite.setOnClickListener(null);
        viewDownloadLite = null;
        viewDownloadStandard.setOnClickListener(null);
        viewDownloadStandard = null;
        viewDownloadPremium.setOnClickListener(null);
        viewDownloadPremium = null;
    }
}
