package com.obrerel.ui.message.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrerel.kit.custom.PagerSlidingTabStrip;
import com.belnelin.drarelia.R;

public class MessageMainFragment_ViewBinding implements Unbinder {
    private MessageMainFragment target;

    /**
     * Fields are filled straight from the inflated layout. viewPager is not bound here; it is
     * looked up separately.
     */
    public MessageMainFragment_ViewBinding(MessageMainFragment target, View source) {
        this.target = target;

        // Each findRequired call throws if the id is missing or the view has another type.
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        target.vsPhonePermission = Utils.findRequiredViewAsType(source, R.id.vs_phone_permission, "field 'vsPhonePermission'", ViewStub.class);
        // Bound as a plain View because only padding is set on it.
        target.titleLayout = Utils.findRequiredView(source, R.id.common_title_back_layout, "field 'titleLayout'");
    }

    @Override
    public void unbind() {
        MessageMainFragment target = this.target;
        // A second unbind throws, so bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeat call fails at the check above.
        this.target = null;

        target.tabs = null;
        target.tvTitle = null;
        target.btnBack = null;
        target.vsPhonePermission = null;
        target.titleLayout = null;
    }
}
