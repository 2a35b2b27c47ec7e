/*
 * Wires the four buttons of TestBpcActivity to its onViewClicked, which then picks an action by
 * view id. The constructor looks up each required view, keeps a reference to it and attaches a
 * debouncing click listener that forwards the clicked view. unbind() detaches the listeners and
 * drops every reference. It may be called only once per binding.
 */
package com.obrerel.biz.tmf;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class TestBpcActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and doubles as the guard against a second unbind.
     */
    private TestBpcActivity target;

    private View btnBpcGenerate;

    private View btnBpcRead;

    private View btnLayBpc;

    private View btnBpcRealGenerate;

    public TestBpcActivity_ViewBinding(final TestBpcActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout; the description string names the method in
        // that error.
        view = Utils.findRequiredView(source, R.id.btn_bpc_generate, "method 'onViewClicked'");
        btnBpcGenerate = view;
        // The debouncing listener ignores clicks that come too close to an earlier one before
        // calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bpc_read, "method 'onViewClicked'");
        btnBpcRead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_lay_bpc, "method 'onViewClicked'");
        btnLayBpc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bpc_real_generate, "method 'onViewClicked'");
        btnBpcRealGenerate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TestBpcActivity target = this.target;
        // A second unbind fails here rather than touching views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous listeners.
        btnBpcGenerate.setOnClickListener(null);
        btnBpcGenerate = null;
        btnBpcRead.setOnClickListener(null);
        btnBpcRead = null;
        btnLayBpc.setOnClickListener(null);
        btnLayBpc = null;
        btnBpcRealGenerate.setOnClickListener(null);
        btnBpcRealGenerate = null;
    }
}
