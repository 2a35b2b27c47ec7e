/*
 * Loads three Nunito Sans weights from app resources on first use and reuses them after that. It
 * sets one on a TextView only when the view holds a different typeface. getInstance uses
 * double-checked locking over a volatile field. Each getter loads its font through the application
 * context on first call and caches it in its field.
 */
package com.obrerel.ui.live.manager;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.obrerel.common.base.MusicApplication;
import com.belnelin.drarelia.R;

public class TypefaceManager {

    private static volatile TypefaceManager instance; // 单例模式实例，使用 volatile 保证可见性
    private Typeface nunitoRegular; // 常规字体：400
    private Typeface nunitoSemiBold; // 半粗体：600
    private Typeface nunitoBold; // 粗体：700

    private TypefaceManager() {}

    // 获取单例实例
    public static TypefaceManager getInstance() {
        if (instance == null) {
            synchronized (TypefaceManager.class) {
                if (instance == null) {
                    instance = new TypefaceManager();
                }
            }
        }
        return instance;
    }

    // 获取 NunitoSans-400 字体（常规）
    public Typeface getRegularTypeface() {
        if (nunitoRegular == null) {
            nunitoRegular = ResourcesCompat.getFont(MusicApplication.getApplication2(), R.font.nunito_sans_400);
        }
        return nunitoRegular;
    }

    // 获取 NunitoSans-600 字体（半粗体）
    public Typeface getSemiBoldTypeface() {
        if (nunitoSemiBold == null) {
            nunitoSemiBold = ResourcesCompat.getFont(MusicApplication.getApplication2(), R.font.nunito_sans_600);
        }
        return nunitoSemiBold;
    }

    // 获取 NunitoSans-700 字体（粗体）
    public Typeface getBoldTypeface() {
        if (nunitoBold == null) {
            nunitoBold = ResourcesCompat.getFont(MusicApplication.getApplication2(), R.font.nunito_sans_700);
        }
        return nunitoBold;
    }

    public void applyRegular(TextView textView){
        // A null view is ignored; the check compares references, so the typeface is set only when
        // the view holds a different object.
        if(null != textView &&  textView.getTypeface() != getRegularTypeface()){
            textView.setTypeface(getRegularTypeface());
        }
    }
    public void applySemiBold(TextView textView){
        // Same rule as applyRegular, with the 600 weight.
        if(null != textView && textView.getTypeface() != getSemiBoldTypeface()){
            textView.setTypeface(getSemiBoldTypeface());
        }
    }
    public void applyBold(TextView textView){
        // Same rule as applyRegular, with the 700 weight.
        if(null != textView && textView.getTypeface() != getBoldTypeface()){
            textView.setTypeface(getBoldTypeface());
        }
    }
}
