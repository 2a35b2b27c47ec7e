package com.galviza.gcd.sdk;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galviza.gcd.sdk.ui._page.v2.PayV2Page;

public final class LoadingDialog extends BaseDialog {
    public ImageView loopImage;
    public final Context context2;

    public LoadingDialog(PayV2Page context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public final void initView() {
        setContentView(R.layout.gcd_security_tip_dialog_layout);
        loopImage = (ImageView) findViewById(R.id.gcd_loop);
        // 开启动画
        loopImage.post(() -> {
            Animation rotation = AnimationUtils.loadAnimation(context2, R.anim.gcd_loop);
            SpinAnimationListener spinListener = new SpinAnimationListener(LoadingDialog.this);
            rotation.setAnimationListener(spinListener);
            loopImage.startAnimation(rotation);
        });
    }
}
