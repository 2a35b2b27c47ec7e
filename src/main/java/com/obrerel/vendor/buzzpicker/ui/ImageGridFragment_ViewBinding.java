/*
 * Binds the fragment's view fields by id inside the source view, and routes clicks on the preview
 * and next buttons to the fragment's onClick through debouncing listeners. unbind reverses this
 * and can run only once.
 */
package com.obrerel.vendor.buzzpicker.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class ImageGridFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null to tell that the bindings are
     * already cleared.
     */
    private ImageGridFragment target;

    /**
     * Kept so unbind can remove the preview button's click listener.
     */
    private View previewView;

    private View nextView;

    public ImageGridFragment_ViewBinding(final ImageGridFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout, so each of these fields is
        // non-null after binding.
        view = Utils.findRequiredView(source, R.id.tv_preview, "field 'mBtnPre' and method 'onClick'");
        target.mBtnPre = Utils.castView(view, R.id.tv_preview, "field 'mBtnPre'", TextView.class);
        previewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.vsPhonePermission = Utils.findRequiredViewAsType(source, R.id.vs_phone_permission, "field 'vsPhonePermission'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.tv_next, "field 'btnNext'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottomSheet, "field 'bottomSheet'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        ImageGridFragment target = this.target;
        // A second call throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnPre = null;
        target.mRecyclerView = null;
        target.vsPhonePermission = null;
        target.btnNext = null;
        target.bottomSheet = null;

        // Listeners are removed so the buttons no longer hold a reference to the fragment.
        previewView.setOnClickListener(null);
        previewView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
