/*
 * A text-entry dialog, 320dp wide, that takes up to 300 characters and shows a live character
 * counter. Cancel and Sure both close the dialog first, hiding the keyboard, and then report to
 * the InputCallback. Sure passes the current text.
 */
package com.obrerel.ui.live.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.util.MaxLengthInputFilter;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

public class LiveInputDialog extends LiveBaseDialog{

    private final Context context;
    private final InputCallback callback;
    private final String initialContent;
    private EditText contentEdit;
    private TextView countView;

    public LiveInputDialog(Context context, InputCallback callback,String initialContent) {
        super(context, R.layout.dialog_live_board, false);
        this.context = context;
        this.callback = callback;
        this.initialContent = initialContent;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the window goes away, on every dismiss path including cancel
        // and confirm.
        KeyboardUtils.hideSoftInput(contentEdit);
        super.dismiss();
    }
    @Override
    public void initListener() { }

    @Override
    public void initView() {
        TextView cancelTv = rootView.findViewById(R.id.tv_cancel);
        TextView sureTv = rootView.findViewById(R.id.tv_sure);
        contentEdit = rootView.findViewById(R.id.et_content);
        countView = rootView.findViewById(R.id.tv_input_count);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows length over 300. For example, 42 characters gives "42/300".
                // Empty text shows "0/300".
                if(s != null && countView != null) {
                    countView.setText(s.length()+"/300");
                }

            }
        });
        // The text watcher is added before this, so prefilled text updates the counter right away.
        // Prefilled text is set before the length filter is installed, so the filter does not cut
        // it.
        if (ObjectUtils.isNotEmpty(initialContent)){
            contentEdit.setText(initialContent);
        }

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    // The text is read after dismiss. The EditText still holds it, so the callback
                    // gets what was typed.
                    callback.onConfirm(contentEdit.getText().toString());
                }
            }
        });
        // Limit the content to 300 characters
        MaxLengthInputFilter filter = new MaxLengthInputFilter(300, R.string.Live_host_create_maximum);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = filter;
        contentEdit.setFilters(filters);
        contentEdit.requestFocus();
        KeyboardUtils.showSoftInput();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        if (dialogWindow != null && dialogWindow.getAttributes() != null) {
            // A dim amount of 0 with FLAG_DIM_BEHIND set keeps the screen behind the dialog
            // undarkened.
            dialogWindow.getAttributes().dimAmount = 0;
            dialogWindow.getAttributes().width = CommonUtils.dpToPx(320.0F);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public interface InputCallback {
        void onCancel();

        void onConfirm(String content);
    }
}
