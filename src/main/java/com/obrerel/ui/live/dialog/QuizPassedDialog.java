/*
 * A fixed 304dp-wide dialog telling the user the quiz was passed, styled from the current skin.
 * Its OK button restarts the host quizzes when it is shown from QuizActivity, and in every case it
 * tracks the click and closes.
 */
package com.obrerel.ui.live.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import com.obrerel.ui.live.become_host.QuizActivity;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;
import skin.SkinHelper;

import java.lang.ref.WeakReference;

public class QuizPassedDialog extends LiveBaseDialog2 implements Updatable {

    private final WeakReference weakSelf = new WeakReference(this);

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_quiz_passed;
    }

    @Override
    public int getWidth() {
        return CommonUtils.dpToPx(304.0F);
    }

    /**
     * Registers with WeakRefStack before the null-view check, so the dialog is registered even if
     * binding is skipped.
     */
    @Override
    public void initView() {
        WeakRefStack.getInstance().add(weakSelf);
        View rootView = getView();
        if (rootView == null) return;
        ShapeTextView tvOk = rootView.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this::onOkClicked);
        ShapeConstraintLayout sclRoot = rootView.findViewById(R.id.scl_root);
        sclRoot.getShapeDrawableBuilder()
                .setSolidColor(SkinAttribute.imgColor8).apply();
        tvOk.getShapeDrawableBuilder()
                .setSolidColor(SkinAttribute.imgColor2).apply();
        // Adjust the text color.
        if ("Dark".equals(SkinFactory.getInstance().getSkinName())) {
            tvOk.setTextColor(getResources().getColor(R.color.color_121212));
        }else {
            tvOk.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
        }

    }

    private void onOkClicked(View widget) {
        LiveEventTracker.getInstance().trackButtonClick(21105);
        // Hosted by any other activity, the click still tracks, unregisters and dismisses, but
        // restarts nothing.
        QuizActivity activity = getQuizActivity();
        if (activity != null) {
            activity.restartHostQuizzes();
        }
        WeakRefStack.getInstance().remove(weakSelf, true);
        dismiss();
    }

    private QuizActivity getQuizActivity() {
        FragmentActivity activity = getHostActivity();
        if (activity instanceof QuizActivity) {
            return (QuizActivity) activity;
        }
        return null;
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(11097, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The skin is applied to the inflated root before it is returned, so initView sees views
        // that are already skinned.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        SkinHelper.getInstance().applySkin(root);
        return root;
    }

}
