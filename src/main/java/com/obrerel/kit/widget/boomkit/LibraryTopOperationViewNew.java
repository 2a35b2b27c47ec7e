/*
 * Builds a variant toolbar row with two left image views and one right image view, set up from XML
 * attributes when constructed. initView inflates its layout, binds the fields with ButterKnife and
 * applies start/end padding. It then reads a background/src drawable pair for each view from the
 * styleable and hides a view when both drawables of its pair are absent. No skin-based tinting or
 * label is involved, and three setters can change visibility later.
 */
package com.obrerel.kit.widget.boomkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrerel.lib.util.DensityUtil;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

public class LibraryTopOperationViewNew extends ConstraintLayout {
    @BindView(R.id.ib_left_first)
    ImageView ibLeftFirst;
    @BindView(R.id.ib_left_second)
    ImageView ibLeftSecond;
    @BindView(R.id.ib_right)
    ImageView ibRight;

    public LibraryTopOperationViewNew(@NonNull Context context) {
        this(context, null);
    }

    public LibraryTopOperationViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * applySkin runs after initView, so the inflated and bound children exist when the skin is
     * applied.
     */
    public LibraryTopOperationViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        SkinHelper.getInstance().applySkin(this);
    }

    public interface OnChildBtnClickListener{
    }

    private void initView(Context context,AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.view_library_top_operation_new,this);
        ButterKnife.bind(this);
        int padding7 = DensityUtil.dp2px(context,2)*7;
        int padding6 = DensityUtil.dp2px(context,2)*6;
        // Relative padding places 7 times the 2dp pixel value on start and end, so it mirrors in
        // right-to-left layouts; top and bottom get 6 times that value.
        setPaddingRelative(padding7,padding6,padding7,padding6);

        // Pairs are (background, src) by index: 0/1 first left, 2/3 second left, 4/5 right. The
        // right pair is read first, but each pair affects only its own view, so the order changes
        // nothing.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LibraryTopOperationViewNew);

        Drawable rightBg = ta.getDrawable(4);
        Drawable rightSrc = ta.getDrawable(5);
        // The view is hidden only when both drawables are absent. If just one is present, the
        // missing one is still applied as null.
        if(rightBg==null&&rightSrc==null){
            ibRight.setBackground(null);
            ibRight.setVisibility(View.GONE);
        }else{
            ibRight.setImageDrawable(rightSrc);
            ibRight.setBackground(rightBg);
            ibRight.setVisibility(VISIBLE);
        }

        Drawable firstLeftBg = ta.getDrawable(0);
        Drawable firstLeftSrc = ta.getDrawable(1);
        if(firstLeftBg==null&&firstLeftSrc==null){
            ibLeftFirst.setBackground(null);
            ibLeftFirst.setVisibility(View.GONE);
        }else{
            ibLeftFirst.setImageDrawable(firstLeftSrc);
            ibLeftFirst.setBackground(firstLeftBg);
            ibLeftFirst.setVisibility(VISIBLE);
        }

        Drawable secondLeftBg = ta.getDrawable(2);
        Drawable secondLeftSrc = ta.getDrawable(3);
        if(secondLeftBg==null&&secondLeftSrc==null){
            ibLeftSecond.setBackground(null);
            ibLeftSecond.setVisibility(View.GONE);
        }else{
            ibLeftSecond.setImageDrawable(secondLeftSrc);
            ibLeftSecond.setBackground(secondLeftBg);
            ibLeftSecond.setVisibility(VISIBLE);
        }

        // After recycle the TypedArray must not be read again.
        ta.recycle();
    }

    public void setOnChildBtnClickListener(OnChildBtnClickListener listener){

    }


    @OnClick({R.id.ib_right, R.id.ib_left_first, R.id.ib_left_second})
    public void onClick(View view) {

    }

    /**
     * Overrides the visibility chosen from the XML attributes; takes View.VISIBLE, INVISIBLE or
     * GONE.
     */
    public void setLeftFirstBtnVisibility(int visibility){
        ibLeftFirst.setVisibility(visibility);
    }

    public void setLeftSecondBtnVisibility(int visibility){
        ibLeftSecond.setVisibility(visibility);
    }

    public void setRightBtnVisibility(int visibility){
        ibRight.setVisibility(visibility);
    }


}
