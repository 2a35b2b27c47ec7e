/*
 * Full-screen dialog that celebrates a finished recharge. It shows the credited coin amount, plays
 * a delayed animation and sound, and offers a button that opens a room chosen by the server. The
 * constructor does all the setup: layout, skin, dismiss handlers, an emoji image appended to the
 * content text, the delayed animation and the formatted amount. The check-now button calls
 * enterTopHotRoom, which requests one room id from topHotRoom, launches LantaRenActivity with it
 * and then dismisses. showDialog builds and shows the dialog in one call.
 */
package com.obrerel.ui.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.image.ImageLoader;
import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.manager.ClaimFortuneSoundPlayer;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;
import app.vspan.CenteredImageSpan;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RechargeCompleteDialog extends Dialog {

    /**
     * The constructor casts its context to Activity, so passing any other context throws
     * ClassCastException.
     */
    Activity activity;
    /**
     * Holds the pending topHotRoom subscription; each callback disposes it once the response
     * arrives.
     */
    Disposable disposable;

    public RechargeCompleteDialog(Context context, long bigCoin) {
        super(context,R.style.Dialog_Fullscreen);
        activity = (Activity) context;
        this.setContentView(R.layout.live_recharge_complete_dialog);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        SkinHelper.getInstance().applySkin(this.findViewById(R.id.root));
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Tapping anywhere on the root also closes the dialog, not just the close icon.
        this.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView tvContent = this.findViewById(R.id.tv_content);
        String text = tvContent.getText().toString();
        // A trailing space is appended so the image span has one character to replace. For
        // example, 10 characters of text give a span covering index 10 to 11.
        SpannableString spannableString = new SpannableString(text + " " );
        // The drawable is cast to BitmapDrawable, so this resource has to be a bitmap.
        BitmapDrawable enterIcon = (BitmapDrawable) this.getContext().getResources().getDrawable(R.drawable.recharge_complete_desc_emoji);
        CenteredImageSpan span = new CenteredImageSpan(this.getContext(), enterIcon.getBitmap(), -1000);
        spannableString.setSpan(span, text.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);

        LottieAnimationView lottieView =  findViewById(R.id.lav_bcoin);
        // After a 500ms delay the animation plays only when AppConfig.animationEnabled is set, but
        // the sound plays in either case.
        lottieView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(AppConfig.animationEnabled) lottieView.playAnimation();
                ClaimFortuneSoundPlayer.getInstance().play();
            }
        },500);

        findViewById(R.id.ll_check_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is made only when checkClickInterval(300) returns false, which
                // throttles repeated taps.
                if (!CommonUtils.checkClickInterval(300))
                    enterTopHotRoom();
            }
        });

        // Groups digits by the default locale; for example, 1234567 becomes "1,234,567" under US
        // English.
        String bigCoinStr = NumberFormat.getInstance(Locale.getDefault()).format(bigCoin);

        TextView tvBigCoinNum = this.findViewById(R.id.tv_bcoins_num);
        tvBigCoinNum.setText(bigCoinStr);



    }

    public static RechargeCompleteDialog showDialog(Context context, long bigCoin){
        RechargeCompleteDialog rechargeCompleteDialog = new RechargeCompleteDialog(context,bigCoin);
        rechargeCompleteDialog.show();
        return rechargeCompleteDialog;
    }

    private void enterTopHotRoom() {
        // Requests on an IO thread and handles the response on the main thread, where the activity
        // launch and dismiss must happen.
        ApiManager.getMainApi().topHotRoom().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseBean<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposable = d;
            }

            @Override
            protected void onException(ResultException resultException) {
                // On failure the server's description is shown as a toast and the dialog stays
                // open.
                disposable.dispose();
                ToastUtil.showToast(resultException.getDesc());
            }

            @Override
            protected void onDone(BaseBean<String> baseBean) {
                disposable.dispose();
                // Skips the launch when ImageLoader.isContextInvalid reports the activity as
                // unusable.
                if (ImageLoader.isContextInvalid(activity)) {
                    return;
                }
                // A null or empty room id does nothing, so the dialog stays open.
                if (!TextUtils.isEmpty(baseBean.data)) {
                    try {
                        ArrayList<String> rooms = new ArrayList<>(1);
                        rooms.add(baseBean.data);
                        EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
                        otherParams.setVisitSource("LiveTab_Banner");
                        otherParams.setComeFrom(EnterLiveRoomOtherParams.from_liveRecharge_complete_dialog);
                        LantaRenActivity.startRoomWithLaunchFlag(activity, rooms, false,
                                -1, false, 0, 0, true, otherParams);
                        // Runs only if the launch call returns normally; any exception is
                        // swallowed and the dialog stays open.
                        dismiss();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }


}
