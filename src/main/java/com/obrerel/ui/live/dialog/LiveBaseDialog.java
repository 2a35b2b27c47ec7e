package com.obrerel.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrerel.util.CommonUtils;

import com.belnelin.drarelia.R;

/**
 * A plain centred room dialog built from one layout. The layout is inflated into rootView at
 * construction, so subclasses may look views up right away; initView and initListener run again
 * when the dialog is created.
 */
public abstract class LiveBaseDialog extends Dialog {

    protected final View rootView;

    public LiveBaseDialog(Context context, int layoutResId, boolean canceledOnTouchOutside) {
        super(context, R.style.Dialog_Create);
        rootView = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A floating window otherwise takes the narrowest width its content allows.
        getWindow().setLayout(CommonUtils.dpToPx(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initListener();
    }

    public abstract void initView();

    public abstract void initListener();
}
