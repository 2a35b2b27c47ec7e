/*
 * Dialog that lists payment methods in a vertical RecyclerView and uses BaseDialog's bottom style.
 * Callers fill items, selectedItem and callback. initView then hands them to a
 * PaymentMethodAdapter, wires item taps to the callback and caps the window height through
 * PaymentDialogHeightLimiter. A tap on an enabled item sends that PaymentMethodItem to the
 * callback and closes the dialog, while the close button only dismisses.
 */
package com.galviza.gcd.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviza.gcd.sdk.http.resp.PaymentMethodItem;
import com.galviza.gcd.sdk.util.Argument1Callback;

import java.util.ArrayList;

public final class PaymentMethodDialog extends BaseDialog implements View.OnClickListener {
    public PaymentMethodAdapter adapter;
    /**
     * Receives the chosen PaymentMethodItem. While it is null, item taps do nothing.
     */
    public Argument1Callback callback;
    public ImageView closeButton;
    public View contentView;
    public final ArrayList<PaymentMethodItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public PaymentMethodItem selectedItem;

    public PaymentMethodDialog(Context context) {
        super(context);
    }

    @Override
    public final void initView() {
        setContentView(R.layout.gcd_dialog_select_payment_method);
        this.closeButton = (ImageView) findViewById(R.id.gcd_close_iv);
        this.recyclerView = findViewById(R.id.gcd_list);
        this.contentView = findViewById(R.id.viewRoot);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        this.recyclerView.setItemViewCacheSize(4);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(0));
        // The dialog's context is cast to Activity, so the dialog must be created with an
        // Activity, otherwise this line throws ClassCastException.
        PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter((Activity) this.context);
        this.adapter = paymentMethodAdapter;
        this.recyclerView.setAdapter(paymentMethodAdapter);
        this.adapter.setItemClickListener(new ResultCallback() {
            @Override // com.galviza.gcd.sdk.ResultCallback
            public final void onResult(Object result) {
                final PaymentMethodDialog paymentMethodDialog = PaymentMethodDialog.this;
                Integer position = (Integer) result;
                // A null position, or no callback, makes the tap a no-op.
                if (position != null && paymentMethodDialog.callback != null) {
                    PaymentMethodItem item = paymentMethodDialog.adapter.getItem(position.intValue());
                    // A missing or disabled item leaves the dialog open and the callback uncalled.
                    if (item != null && item.enable) {
                        paymentMethodDialog.callback.invoke(paymentMethodDialog.adapter.getItem(position.intValue()));
                        paymentMethodDialog.dismiss();
                    }
                }
            }
        });
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            // Items and the selection set before initView are handed to the adapter here.
            this.adapter.setSelectedItem(this.selectedItem);
            this.adapter.setItems(arrayList, false);
        }
        BaseDialog.applyBottomStyle(getWindow());
        this.closeButton.setOnClickListener(this);
        // The limiter removes itself after the first layout, so the height cap is applied once per
        // initView.
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new PaymentDialogHeightLimiter(this));
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == this.closeButton.getId()) {
            dismiss();
        }
    }
}
