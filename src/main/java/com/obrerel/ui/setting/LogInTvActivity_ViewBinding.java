/*
 * Looks up the five views of LogInTvActivity by id and type when constructed, and unbind clears
 * them again. findRequiredViewAsType throws if a view is missing or has the wrong type, so binding
 * fails straight away.
 */
package com.obrerel.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class LogInTvActivity_ViewBinding implements Unbinder {
    private LogInTvActivity target;

    public LogInTvActivity_ViewBinding(LogInTvActivity target, View source) {
        this.target = target;
        target.login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'login'", Button.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'backBtn'", ImageButton.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancelBtn'", TextView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        LogInTvActivity target = this.target;
        // A second unbind throws. The target is cleared before its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.login = null;
        target.title = null;
        target.backBtn = null;
        target.cancelBtn = null;
        target.text = null;
    }
}
