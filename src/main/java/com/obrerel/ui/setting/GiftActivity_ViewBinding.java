/*
 * Assigns the activity's @BindView fields from a root view by id and clears them again on unbind.
 * Each lookup requires the view to exist with the expected type.
 */
package com.obrerel.ui.setting;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class GiftActivity_ViewBinding implements Unbinder {
    private GiftActivity target;

    public GiftActivity_ViewBinding(GiftActivity target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        target.loadBar = Utils.findRequiredViewAsType(source, R.id.loading_progressbar_stub, "field 'loadBar'", ViewStub.class);
        target.textCoin5 = Utils.findRequiredViewAsType(source, R.id.text_coin_5, "field 'textCoin5'", TextView.class);
        target.textCoin4 = Utils.findRequiredViewAsType(source, R.id.text_coin_4, "field 'textCoin4'", TextView.class);
        target.textCoin3 = Utils.findRequiredViewAsType(source, R.id.text_coin_3, "field 'textCoin3'", TextView.class);
        target.textCoin2 = Utils.findRequiredViewAsType(source, R.id.text_coin_2, "field 'textCoin2'", TextView.class);
        target.textCoin1 = Utils.findRequiredViewAsType(source, R.id.text_coin_1, "field 'textCoin1'", TextView.class);
        target.textCoin0 = Utils.findRequiredViewAsType(source, R.id.text_coin_0, "field 'textCoin0'", TextView.class);
    }

    /**
     * A second call throws, because the target is set to null the first time.
     */
    @Override
    public void unbind() {
        GiftActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.btnBack = null;
            target.loadBar = null;
            target.textCoin5 = null;
            target.textCoin4 = null;
            target.textCoin3 = null;
            target.textCoin2 = null;
            target.textCoin1 = null;
            target.textCoin0 = null;
        }
    }
}
