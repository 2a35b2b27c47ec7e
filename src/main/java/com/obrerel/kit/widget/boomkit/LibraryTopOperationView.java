/*
 * Builds a toolbar row from a layout holding a left image button, a track-count label and three
 * right image buttons, set up once from XML attributes when constructed. The constructor inflates
 * the layout, binds the child fields through ButterKnife, then reads a background/src drawable
 * pair for each button from the styleable and hides a button when both drawables of its pair are
 * absent. Only the left button is tinted for the "Dark" skin, and only it moves the label's start
 * margin. After construction, callers change button visibility and the label text through the
 * public setters.
 */
package com.obrerel.kit.widget.boomkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

public class LibraryTopOperationView extends ConstraintLayout {
    /**
     * ButterKnife.bind in initView fills these fields; they stay null until then and become null
     * again after the binding's unbind.
     */
    @BindView(R.id.ib_left)
    ImageButton ibLeft;
    @BindView(R.id.tv_track_count)
    TextView tvTrackCount;
    @BindView(R.id.ib_right_first)
    ImageButton ibRightFirst;
    @BindView(R.id.ib_right_second)
    ImageButton ibRightSecond;
    @BindView(R.id.ib_right_third)
    ImageButton ibRightThird;

    public LibraryTopOperationView(@NonNull Context context) {
        this(context, null);
    }

    public LibraryTopOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends up here. applySkin runs after initView, so the children that initView
     * inflated and bound already exist when the skin is applied.
     */
    public LibraryTopOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        SkinHelper.getInstance().applySkin(this);
    }

    public interface OnChildBtnClickListener{
    }

    private void initView(Context context,AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.view_library_top_operation,this);
        ButterKnife.bind(this);
        // Padding is 2dp converted to pixels, then multiplied. If 2dp maps to 6px, horizontal
        // padding is 42px and vertical padding is 36px.
        int padding7 = DensityUtil.dp2px(context,2)*7;
        int padding6 = DensityUtil.dp2px(context,2)*6;
        setPadding(padding7,padding6,padding7,padding6);
        // The skin name must equal "Dark" exactly; any other name, or null, selects the light
        // colours below.
        boolean isDark = TextUtils.equals(SkinFactory.getInstance().getSkinName(), "Dark");

        // Indexes 0 to 7 below are positions in this styleable array, read as background then src
        // for each button: 0/1 left, 2/3 first right, 4/5 second right, 6/7 third right.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LibraryTopOperationView);

        Drawable leftBg = ta.getDrawable(0);
        Drawable leftSrc = ta.getDrawable(1);
        // Only a GradientDrawable background is recoloured; any other drawable type keeps its own
        // colours.
        if(leftBg instanceof GradientDrawable){
            ((GradientDrawable)leftBg)
                    .setColor(isDark? SkinAttribute.imgColor1:SkinAttribute.imgColor2_01);
        }
        if (leftSrc!=null) {
            // SRC_IN keeps the icon's shape and replaces its colour: bgColor5 on the dark skin,
            // opaque white otherwise.
            leftSrc.setColorFilter(isDark?SkinAttribute.bgColor5:0xffffffff, PorterDuff.Mode.SRC_IN);
        }

        // These params are edited in place while the constructor is still running, before the
        // first layout pass.
        LayoutParams trackCountParams = (LayoutParams) tvTrackCount.getLayoutParams();
        // The left button is hidden only when both drawables are missing. The label then sits at
        // the start edge; otherwise it gets a start margin of 30 times the 2dp pixel value (60dp)
        // to clear the button.
        if(leftBg==null&&leftSrc==null){
            ibLeft.setBackground(null);
            ibLeft.setVisibility(View.GONE);
            trackCountParams.setMarginStart(0);
        }else{
            // If only one drawable of the pair was given, the other is applied as null, so the
            // button shows just the background or just the icon.
            ibLeft.setImageDrawable(leftSrc);
            ibLeft.setBackground(leftBg);
            ibLeft.setVisibility(VISIBLE);
            trackCountParams.setMarginStart(DensityUtil.dp2px(context,2)*30);
        }

        // The right buttons follow the same show-or-hide rule as the left one, without tinting or
        // margin changes.
        Drawable firstBg = ta.getDrawable(2);
        Drawable firstSrc = ta.getDrawable(3);
        if(firstBg==null&&firstSrc==null){
            ibRightFirst.setBackground(null);
            ibRightFirst.setVisibility(View.GONE);
        }else{
            ibRightFirst.setImageDrawable(firstSrc);
            ibRightFirst.setBackground(firstBg);
            ibRightFirst.setVisibility(VISIBLE);
        }

        Drawable secondBg = ta.getDrawable(4);
        Drawable secondSrc = ta.getDrawable(5);
        if(secondBg==null&&secondSrc==null){
            ibRightSecond.setBackground(null);
            ibRightSecond.setVisibility(View.GONE);
        }else{
            ibRightSecond.setImageDrawable(secondSrc);
            ibRightSecond.setBackground(secondBg);
            ibRightSecond.setVisibility(VISIBLE);
        }

        Drawable thirdBg = ta.getDrawable(6);
        Drawable thirdSrc = ta.getDrawable(7);
        if(thirdBg==null&&thirdSrc==null){
            ibRightThird.setBackground(null);
            ibRightThird.setVisibility(View.GONE);
        }else{
            ibRightThird.setImageDrawable(thirdSrc);
            ibRightThird.setBackground(thirdBg);
            ibRightThird.setVisibility(VISIBLE);
        }
        // Recycling hands the TypedArray back for reuse, so it must not be read after this line.
        ta.recycle();
    }

    public void setOnChildBtnClickListener(OnChildBtnClickListener listener){
    }


    @OnClick({R.id.ib_left, R.id.ib_right_first, R.id.ib_right_second, R.id.ib_right_third})
    public void onClick(View view) {
    }

    /**
     * Overrides the visibility chosen from the XML attributes but leaves the label's start margin
     * as initView set it.
     */
    public void setIbLeftVisibility(int visibility){
        ibLeft.setVisibility(visibility);
    }

    public void setIbRightFirstVisibility(int visibility){
        ibRightFirst.setVisibility(visibility);
    }

    public void setIbRightSecondVisibility(int visibility){
        ibRightSecond.setVisibility(visibility);
    }

    public void setIbRightThirdVisibility(int visibility){
        ibRightThird.setVisibility(visibility);
    }

    /**
     * The text is shown as given; null leaves the label empty.
     */
    public void setTvTrackCount(String trackCount){
        tvTrackCount.setText(trackCount);
    }
}
