/*
 * Shows a fixed-width dialog after a quiz, offering the user a retry or a link to the school web
 * page. initView registers the dialog in WeakRefStack, and onDismiss removes it again. initView
 * also wires the two buttons, colors the views from the current skin, and builds a three-part
 * description whose middle part is a link. The retry button calls the QuizCallback set through
 * setListener before closing, and both the link and the learn-more text open the same web page.
 */
package com.obrerel.ui.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.become_host.QuizCallback;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import skin.SkinHelper;

public class LiveQuizReAnswerDialog extends LiveBaseDialog2 implements Updatable {

    private QuizCallback listener;
    /**
     * The same reference object is added in initView and removed in onDismiss, so the stack does
     * not hold this dialog strongly.
     */
    private final WeakReference selfRef = new WeakReference(this);

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_quiz_re_answer;
    }

    @Override
    public int getWidth() {
        // Fixed width of 304dp, converted to pixels for the current screen density.
        return CommonUtils.dpToPx(304.0F);
    }

    @Override
    public void initView() {
        WeakRefStack.getInstance().add(selfRef);
        View root = getView();
        if (root == null) return;

        ShapeTextView tvReAnswer = root.findViewById(R.id.tv_re_answer);
        tvReAnswer.setOnClickListener(this::onReAnswerClick);


        TextView tvLearnMore = root.findViewById(R.id.tv_school);
        tvLearnMore.setOnClickListener(this::onSchoolClick);

        ShapeConstraintLayout sclRoot = root.findViewById(R.id.scl_root);
        sclRoot.getShapeDrawableBuilder().setSolidColor(SkinAttribute.imgColor8).apply();

        tvReAnswer
                .getShapeDrawableBuilder()
                .setSolidColor(SkinAttribute.imgColor2)
                .apply();
        // The Dark skin gets a dark label on the retry button. Every other skin name gets a light,
        // semi-transparent label.
        if ("Dark".equals(SkinFactory.getInstance().getSkinName())) {
            tvReAnswer.setTextColor(getResources().getColor(R.color.color_121212));
        } else {
            tvReAnswer.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
        }
        TextView tvDesc = root.findViewById(R.id.tv_desc);
        // Used for the middle part of the description: a cyan, underlined link that opens the same
        // school page as the learn-more text.
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openSchoolPage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_00FFFF));
                ds.setUnderlineText(true);
            }
        };
        tvDesc.setTextDirection(View.TEXT_DIRECTION_INHERIT);
        tvLearnMore.setTextDirection(View.TEXT_DIRECTION_INHERIT);
        // Builds three parts with 3dp gaps between them: the lead-in and closing texts in
        // textColor2, and the clickable school name in textColor1.
        SpanUtils.with(tvDesc)
                .append(getString(R.string.live_quiz_re_answer_read))
                .setForegroundColor(SkinAttribute.textColor2)
                .appendSpace(DisplayUtils.dpToPx(3.0F))
                .append(getString(R.string.live_quiz_drarelia_school))
                .setForegroundColor(SkinAttribute.textColor1)
                .setClickSpan(span2)
                .appendSpace(DisplayUtils.dpToPx(3.0F))
                .append(getString(R.string.live_quiz_to_get_correct_answer))
                .setForegroundColor(SkinAttribute.textColor2)
                .create();
    }

    /**
     * Records a tracking event and opens the web page in UWNCWebActivity. The user id extra is
     * added only for an authenticated session. With no context attached, nothing opens, although
     * the event has already been recorded.
     */
    private void openSchoolPage() {
        // track click
        LiveEventTracker.getInstance().trackButtonClick(21107);

        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, UWNCWebActivity.class);
            String url = "https://school.example/live-school-guide";
            intent.putExtra("uwnc_web_key_url", url);
            if (UserSessionManager.getInstance().isAuthenticated()) {
                // 登录了
                intent.putExtra("live_user_id", UserSessionManager.getInstance().getUidIfLoggedIn());
            }
            context.startActivity(intent);
        }
    }

    /**
     * The listener runs before dismiss, so it acts while the dialog is still shown. Without a
     * listener the tap only records an event and closes the dialog.
     */
    private void onReAnswerClick(View view) {
        // track click
        LiveEventTracker.getInstance().trackButtonClick(21106);

        if (listener != null) {
            listener.onResult();
        }
        dismiss();
    }

    private void onSchoolClick(View view) {
        openSchoolPage();
    }

    public void setListener(QuizCallback listener) {
        this.listener = listener;
    }

    /**
     * Records a page visit for this dialog whenever onUpdate is called.
     */
    @Override
    public void onUpdate() {
        // track dialog show
        LiveEventTracker.getInstance().trackPageVisitByIds(11098, 1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Applies the current skin to the root view as soon as it is inflated.
        SkinHelper.getInstance().applySkin(v);
        return v;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        WeakRefStack.getInstance().remove(selfRef, false);
    }
}
