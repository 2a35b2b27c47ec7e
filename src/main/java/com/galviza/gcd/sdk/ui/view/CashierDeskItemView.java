/*
 * Cashier desk row view whose look is driven by XML attributes. onInitAttributes reads name,
 * content, logo, mode, underline, colors and sizes into the data fields. initViews inflates the
 * layout, binds the children and applies those values. setMode decides how the row is filled:
 * modes 1 and 4 hand the view to a CashierItemHolder or CopyItemHolder, and modes 2 and 3 set the
 * texts directly. A posted task then sizes the background to the item's height.
 */
package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galviza.gcd.sdk.BaseCustomView;
import com.galviza.gcd.sdk.CashierItemHolder;
import com.galviza.gcd.sdk.CopyItemHolder;
import com.galviza.gcd.sdk.PollListener;
import com.galviza.gcd.sdk.R;

public class CashierDeskItemView extends BaseCustomView {
    //view binding
    public ImageView logoView;
    public TextView nameText;
    public TextView contentText;
    public View underLine;
    public ImageView arrowView;
    public ImageView copyView;
    public View itemView;
    public View rootView;
    public View bgView;
    public ViewGroup tickModule;
    /**
     * Set by setMode when the mode is 4.
     */
    public CopyItemHolder modeFourHelper;
    public CashierItemHolder modeOneHelper;


    //data
    public String name;
    public int logoRes;
    public String content;
    /**
     * Chooses how setMode fills the row; only 1 to 4 are handled.
     */
    public int mode;
    public boolean showUnderline;
    public int nameColor;
    public int contentColor;
    public float nameSize;
    public float contentSize;

    public CashierDeskItemView(@NonNull Context context) {
        super(context, null);
    }

    public CashierDeskItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onInitAttributes(Context context, AttributeSet attrs) {
        // Without attributes the fields keep their Java defaults, so mode is 0 and setMode changes
        // nothing.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CashierDeskItemView);
        name = typedArray.getString(R.styleable.CashierDeskItemView_gcd_cd_name);
        content = typedArray.getString(R.styleable.CashierDeskItemView_gcd_cd_content);
        // Defaults when an attribute is missing: gcd_flexi_logo for the logo, mode 1, no
        // underline, and 0 for colors and sizes, which initViews treats as not set.
        logoRes = typedArray.getResourceId(R.styleable.CashierDeskItemView_gcd_cd_logo, R.drawable.gcd_flexi_logo);
        mode = typedArray.getInt(R.styleable.CashierDeskItemView_gcd_cd_mode, 1);
        showUnderline = typedArray.getBoolean(R.styleable.CashierDeskItemView_gcd_cd_show_underline, false);
        nameColor = typedArray.getColor(R.styleable.CashierDeskItemView_gcd_cd_name_color, 0);
        contentColor = typedArray.getColor(R.styleable.CashierDeskItemView_gcd_cd_content_color, 0);
        nameSize = typedArray.getDimension(R.styleable.CashierDeskItemView_gcd_cd_name_size, 0);
        contentSize = typedArray.getDimension(R.styleable.CashierDeskItemView_gcd_cd_content_size, 0);
        // Recycled after reading, because TypedArray instances are shared and must be returned.
        typedArray.recycle();
    }

    public CashierDeskItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews() {
        inflate(getContext(), R.layout.gcd_cashier_desk_item_view_layout, this);
        rootView = this.findViewById(R.id.gcd_root);
        bgView = this.findViewById(R.id.gcd_bg);
        itemView = this.findViewById(R.id.gcd_item);
        nameText = this.findViewById(R.id.gcd_name);
        arrowView = this.findViewById(R.id.gcd_arrow);
        contentText = this.findViewById(R.id.gcd_text);
        TextView numText = this.findViewById(R.id.gcd_num);
        logoView = this.findViewById(R.id.gcd_payment_method_logo);
        underLine = this.findViewById(R.id.gcd_under_line);
        copyView = this.findViewById(R.id.gcd_copy);
        tickModule = this.findViewById(R.id.gcd_tick_module);
        TextView tickText = this.findViewById(R.id.gcd_tick_tx);

        rootView.setOnClickListener(view -> {

        });

        rootView.setOnTouchListener((view, event) -> {
            event.getAction();
            return false;
        });

        // Runs only after the views above are bound, since modes 2 and 3 write into them.
        setMode(mode);
        underLine.setVisibility(showUnderline ? VISIBLE : GONE);

        // A value of 0 means not set, so a fully transparent color or a zero size given in XML is
        // ignored and the layout's own value is kept.
        if (nameColor != 0) {
            nameText.setTextColor(nameColor);
        }

        if (contentColor != 0) {
            contentText.setTextColor(contentColor);
        }

        if (nameSize != 0) {
            // getDimension already returns pixels, so the size is applied in px, not sp.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        }

        if (contentSize != 0) {
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        }

        // Deferred with post so itemView's height is read after the row has had a chance to be
        // laid out; bgView then takes that height, for example 56 px for a 56 px item.
        post(() -> {
            ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
            layoutParams.height = itemView.getHeight();
            bgView.setLayoutParams(layoutParams);
        });
    }

    public final void setMode(int mode) {
        this.mode = mode;
        // Any value other than 1 to 4 leaves the row unchanged, and each call with 1 or 4 builds a
        // new holder.
        switch (mode) {
            case 4: {
                modeFourHelper = new CopyItemHolder(this);
                break;
            }
            case 3: {
                nameText.setText(name);
                contentText.setText(content);
                // Mode 3 sets the logo image but then hides the logo view and shows the arrow
                // instead.
                logoView.setImageResource(logoRes);
                arrowView.setVisibility(VISIBLE);
                logoView.setVisibility(GONE);
                break;
            }
            case 2: {
                nameText.setText(name);
                contentText.setText(content);
                arrowView.setVisibility(VISIBLE);
                break;
            }
            case 1: {
                modeOneHelper = new CashierItemHolder(this);
                break;
            }
        }
    }

    public void setOnGCDClickListener(PollListener listener) {

    }
}
