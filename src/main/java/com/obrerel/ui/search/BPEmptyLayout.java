/*
 * Reusable empty-state view with an image, a title, a hint and one action button. Construction
 * inflates view_bp_empty_layout into this view, registers it for skinning, binds the four fields
 * through ButterKnife and rounds the button's background, so every setter works right after
 * construction. Most setters return this for chaining. Text setters hide their view on empty
 * input, and resource setters hide it on ID 0.
 */
package com.obrerel.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

public class BPEmptyLayout extends ConstraintLayout {


    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_tip_title)
    TextView tvTipTitle;
    @BindView(R.id.tv_tip_hint)
    TextView tvTipHInt;
    @BindView(R.id.btn_no_result)
    TextView btnNoResult;

    /**
     * Both shorter constructors chain into the three-argument one, so initView runs once whichever
     * constructor creates the view.
     */
    public BPEmptyLayout(Context context) {
        this(context, null);
    }

    public BPEmptyLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BPEmptyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflation must come before ButterKnife.bind, since binding looks the child IDs up inside
        // this view. The rounded background can only be applied after binding has set btnNoResult.
        LayoutInflater.from(context).inflate(R.layout.view_bp_empty_layout, this);
        SkinHelper.getInstance().registerSkinView(this);
        ButterKnife.bind(this);
        SkinFactory.getInstance().setRoundedBackground(btnNoResult);
    }

    public BPEmptyLayout setBtnNoResultText(String str) {
        btnNoResult.setText(str);
        // Null or empty text hides the button: setBtnNoResultText("") leaves it GONE, while any
        // non-empty label makes it VISIBLE.
        btnNoResult.setVisibility(TextUtils.isEmpty(str) ? GONE : VISIBLE);
        return this;
    }

    /**
     * Each call replaces the previous click listener, and the enabled state is applied even when
     * an empty label hides the button.
     */
    public BPEmptyLayout setNoResultButton(String str, boolean enable, OnClickListener onClickListener) {
        setBtnNoResultText(str);
        setBtnNoResultEnabled(enable);
        btnNoResult.setOnClickListener(onClickListener);
        return this;
    }

    public BPEmptyLayout setEmptyImageVisibility(int visibility) {
        ivEmpty.setVisibility(visibility);
        return this;
    }

    public BPEmptyLayout setTipHintRes(int tip) {
        // 0 is treated as no resource, so the hint is hidden and setText is never called with it.
        if (tip == 0) {
            tvTipHInt.setVisibility(GONE);
        } else {
            tvTipHInt.setText(tip);
            tvTipHInt.setVisibility(VISIBLE);
        }
        return this;
    }

    public BPEmptyLayout setTipHintText(String text) {
        tvTipHInt.setText(text);
        tvTipHInt.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public BPEmptyLayout setTipHintColor(int color) {
        tvTipHInt.setTextColor(color);
        return this;
    }

    public BPEmptyLayout setTipTitleRes(int tipTitle) {
        if (tipTitle == 0) {
            tvTipTitle.setVisibility(GONE);
        } else {
            tvTipTitle.setText(tipTitle);
            tvTipTitle.setVisibility(VISIBLE);
        }
        return this;
    }

    public BPEmptyLayout setTipTitleColor(int color) {
        tvTipTitle.setTextColor(color);
        return this;
    }

    public void setBtnNoResultEnabled(boolean enable) {
        btnNoResult.setEnabled(enable);
        // A disabled button is drawn at alpha 0.5 and goes back to 1 when enabled. Unlike the
        // other setters, this returns void and cannot be chained.
        btnNoResult.setAlpha(enable? 1f : 0.5f);
    }
}
