/*
 * A two-option gender picker: clicking the male or female icon, label or check mark records 1 or 2
 * in gender and swaps the checked and unchecked images on the two check marks. initViews inflates
 * the layout and registers this view as the click listener on all six children, and getGender
 * reads back the last choice.
 */
package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galviza.gcd.sdk.BaseCustomView;
import com.galviza.gcd.sdk.R;

public class GenderView extends BaseCustomView implements View.OnClickListener{
    public ImageView maleIcon;
    public TextView maleText;
    public ImageView maleCheck;
    public ImageView femaleIcon;
    public TextView femaleText;
    public ImageView femaleCheck;
    //1 男，2 女
    public int gender = 1;

    public GenderView(@NonNull Context context) {
        super(context, null);
    }

    public GenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews() {
        inflate(getContext(), R.layout.gcd_gender_view_layout, this);
        maleIcon = findViewById(R.id.gcd_male_icon);
        maleText = findViewById(R.id.gcd_male_txt);
        maleCheck = findViewById(R.id.gcd_male_chk);
        femaleIcon = findViewById(R.id.gcd_female_icon);
        femaleText = findViewById(R.id.gcd_female_txt);
        femaleCheck = findViewById(R.id.gcd_female_chk);

        maleIcon.setOnClickListener(this);
        maleText.setOnClickListener(this);
        maleCheck.setOnClickListener(this);
        femaleIcon.setOnClickListener(this);
        femaleText.setOnClickListener(this);
        femaleCheck.setOnClickListener(this);
    }

    public int getGender() {
        return gender;
    }

    @Override
    public final void onClick(View v) {
        // Any click not from the three male views counts as female; only the six children
        // registered in initViews reach here.
        if(v == maleIcon || v == maleText || v == maleCheck){
            gender = 1;
            maleCheck.setImageResource(R.drawable.gcd_gender_checked_icon);
            femaleCheck.setImageResource(R.drawable.gcd_gender_unchecked_icon);
            return;
        }
        gender = 2;
        maleCheck.setImageResource(R.drawable.gcd_gender_unchecked_icon);
        femaleCheck.setImageResource(R.drawable.gcd_gender_checked_icon);
    }
}
