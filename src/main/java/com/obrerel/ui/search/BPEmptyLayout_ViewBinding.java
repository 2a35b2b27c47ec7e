/*
 * ButterKnife binding for BPEmptyLayout. The constructor looks up the four child views by ID and
 * assigns them to the target's package-private fields, and findRequiredViewAsType fails if a view
 * is missing or of the wrong type. unbind clears those fields.
 */
package com.obrerel.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class BPEmptyLayout_ViewBinding implements Unbinder {
    private BPEmptyLayout target;

    public BPEmptyLayout_ViewBinding(BPEmptyLayout target, View source) {
        this.target = target;

        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tvTipTitle'", TextView.class);
        target.tvTipHInt = Utils.findRequiredViewAsType(source, R.id.tv_tip_hint, "field 'tvTipHInt'", TextView.class);
        target.btnNoResult = Utils.findRequiredViewAsType(source, R.id.btn_no_result, "field 'btnNoResult'", TextView.class);
    }

    @Override
    public void unbind() {
        BPEmptyLayout target = this.target;
        // Clearing target on the first call makes a second unbind throw instead of silently
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivEmpty = null;
        target.tvTipTitle = null;
        target.tvTipHInt = null;
        target.btnNoResult = null;
    }
}
