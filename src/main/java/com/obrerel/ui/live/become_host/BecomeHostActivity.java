/*
 * Intro screen for becoming a host. It styles the apply button to match the current skin, and a
 * tap records a click event, opens QuizActivity and finishes. While alive, the activity keeps a
 * weak reference to itself on WeakRefStack: it is added in onCreate and removed in onDestroy
 * together with whether the user applied. onUpdate reports a page view with the page and source
 * ids set in onCreate.
 */
package com.obrerel.ui.live.become_host;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.ui.live.widget.CommonTitleView;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

public class BecomeHostActivity extends BaseActivity implements View.OnClickListener, Updatable {
    /**
     * The same reference object is passed to add and remove, so the stack is given the same entry
     * both times.
     */
    private final WeakReference selfRef = new WeakReference<>(this);
    private int pageId;
    private int sourceId;
    /**
     * Set only by a tap on apply and passed to WeakRefStack.remove in onDestroy.
     */
    private boolean applied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_host);
        // Page and source ids that onUpdate sends with trackPage.
        pageId = 11095;
        sourceId = 1;
        WeakRefStack.getInstance().add(selfRef);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeakRefStack.getInstance().remove(selfRef, applied);
    }

    private void initView() {
        CommonTitleView commonTitleView = findViewById(R.id.common_title);
        View titleTv = commonTitleView.getTitleView();
        if (titleTv != null) {
            titleTv.setTextDirection(View.TEXT_DIRECTION_INHERIT);
        }
        TextView tvTitleLabel = findViewById(R.id.tv_title_label);
        ShapeTextView applyTv = findViewById(R.id.tv_apply_now);
        tvTitleLabel.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        applyTv.setOnClickListener(this);
        applyTv.getShapeDrawableBuilder().setSolidColor(SkinAttribute.imgColor2).intoBackground();
        String selecteSkin = SkinFactory.getInstance().getSkinName();
        // The Dark skin gets the color_121212 text; any other skin name, including null, gets
        // color_E5FFFFFF.
        if ("Dark".equals(selecteSkin)) {
            applyTv.setTextColor(getResources().getColor(R.color.color_121212));
        } else {
            applyTv.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
        }
    }

    @Override
    public void onUpdate() {
        HashMap params = new HashMap<>();
        LiveEventTracker.getInstance().trackPage(pageId, sourceId, params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_apply_now) {
            LiveEventTracker.getInstance().trackClick(21104);
            //become host Quiz
            startActivity(new Intent(this, QuizActivity.class));
            // Set before finish, so onDestroy reports true to WeakRefStack.
            applied = true;
            finish();
        }
    }
}
