/*
 * Runs a daily lucky-draw wheel with six prize sectors. On resume it loads the prize list and
 * remaining wait time, turns each sector's rate into a cumulative range, and then either shows the
 * countdown or enables the start button. A start click plays the hand animation, then spinWheel
 * picks a weighted sector, rotates the wheel and sends the prize request at the same time. The
 * flags rollDone, rollSucceeded and spinning are shared by the request callbacks and the spin-end
 * listener. Whichever of the two finishes last shows the result or the retry dialog.
 */
package com.obrerel.ui.setting;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.LuckyDraw;
import com.obrerel.model.net.LuckDrawBean;
import com.obrerel.model.net.PrizeRollBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import skin.SkinHelper;

public class GiftActivity extends TransBaseActivity implements View.OnClickListener {

    private ImageView handImage;
    private RelativeLayout wheelLayout;
    private TextView remainingTextView;
    private Button startButton;

    /**
     * Prize entries as returned by the server, in the same order as the six coin labels and the
     * six angles in prizeAngles.
     */
    List luckyDraws = new ArrayList();
    /**
     * One Point per entry with x as the inclusive start and y as the exclusive end of its
     * cumulative rate range. Rates 10, 20 and 30 give [0,10), [10,30) and [30,60).
     */
    List prizeRanges = new ArrayList();

    /**
     * Milliseconds until the next draw is allowed. The start button stays gray while this is above
     * zero, and clicks are refused while it is above 1000.
     */
    private long remainTime;
    private RelativeLayout errorLayout;
    /**
     * Full turns the wheel makes before stopping; spinWheel picks one at random.
     */
    private int[] prizeRounds = new int[]{5, 7, 10, 15};
    /**
     * Rotation that brings each sector under the pointer, 60 degrees apart, indexed like
     * luckyDraws.
     */
    private int[] prizeAngles = new int[]{0, 60, 120, 180, 240, 300};

    private View loadingView;
    private int prizeCoin;

    private boolean rollSucceeded;
    /**
     * Set when a spin animation ends and cleared when the countdown reaches zero. While set, a
     * successful prize response shows its dialog at once, and a start click shows the "again
     * tomorrow" dialog instead of spinning.
     */
    private boolean spinning = false;
    /**
     * rollDone means the prize request has answered either way, and rollSucceeded tells whether it
     * succeeded. The spin-end listener reads both to decide what to show.
     */
    private boolean rollDone = false;

    private Animation.AnimationListener spinEndListener;
    private String couponsChangeContent = "";

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.loading_progressbar_stub)
    ViewStub loadBar;
    @BindView(R.id.text_coin_5)
    TextView textCoin5;
    @BindView(R.id.text_coin_4)
    TextView textCoin4;
    @BindView(R.id.text_coin_3)
    TextView textCoin3;
    @BindView(R.id.text_coin_2)
    TextView textCoin2;
    @BindView(R.id.text_coin_1)
    TextView textCoin1;
    @BindView(R.id.text_coin_0)
    TextView textCoin0;

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds, dropping any part below a
     * second. For example, 3661000 ms is 3661 s, which becomes 61 min 1 s, then 1 h 1 min 1 s,
     * giving "01:01:01". Hours are not capped, so 100 hours or more prints three digits.
     */
    private static String formatRemainTime(Long remainTime) {
        int seconds = remainTime.intValue() / 1000;
        int minutes = 0;
        int hours = 0;
        if (seconds > 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        } else if (seconds == 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }
        if (minutes > 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        } else if (minutes == 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }

    private static String padTwoDigits(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    /**
     * Returns the entry whose range contains the position. When no range contains it, as when the
     * rates add up to less than the roll, the first sector is returned.
     */
    private int findSectorIndex(int position) {
        int size = prizeRanges.size();
        for (int i = 0; i < size; ++i) {
            if (position >= ((Point) prizeRanges.get(i)).x && position < ((Point) prizeRanges.get(i)).y) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Fetches the draw menu off the main thread and handles the result on it. On failure, the
     * error layout with its refresh button replaces the main layout.
     */
    private void loadLuckyDraw() {
        ApiManager.getApi().getLuckyDraw().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver() {
            protected void onSuccess(LuckDrawBean data) {

                List<LuckyDraw> drawList = data.getLuckyDrawMenu();
                // A null menu keeps the previous entries, but the ranges are still rebuilt from
                // whatever the list holds.
                if (drawList != null) {
                    luckyDraws.clear();
                    luckyDraws.addAll(drawList);
                }
                prizeRanges.clear();

                int size = luckyDraws.size();
                for (int i = 0; i < size; i++) {
                    // Each range starts where the previous one ended, so the ranges tile [0, sum
                    // of rates) without gaps.
                    if (i == 0) {
                        prizeRanges.add(new Point(0, ((LuckyDraw) luckyDraws.get(i)).getRate()));
                    } else {
                        prizeRanges.add(new Point(((Point) prizeRanges.get(i - 1)).y, ((Point) prizeRanges.get(i - 1)).y + ((LuckyDraw) luckyDraws.get(i)).getRate()));
                    }
                }
                remainTime = data.getRemainTime();
                couponsChangeContent = data.getCouponsChangeContent();
                refreshView();
            }

            // Casts the delivered result and handles it as a successful response.
            @Override
            protected void onDone(Object data) {
                onSuccess((LuckDrawBean) data);
            }

            @Override
            protected void onException(ResultException exception) {
                // Skips all UI work when the response arrives after the activity has started
                // finishing.
                if (isFinishing()) {
                    return;
                }
                setLoadingVisible(false);
                ToastUtil.showNetworkSettingBar(GiftActivity.this);
                errorLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Needs at least six entries in luckyDraws, one per coin label.
     */
    private void refreshView() {
        findViewById(R.id.mainLayout).setVisibility(View.VISIBLE);

        textCoin0.setText(((LuckyDraw) luckyDraws.get(0)).getCoin() + "");
        textCoin1.setText(((LuckyDraw) luckyDraws.get(1)).getCoin() + "");
        textCoin2.setText(((LuckyDraw) luckyDraws.get(2)).getCoin() + "");
        textCoin3.setText(((LuckyDraw) luckyDraws.get(3)).getCoin() + "");
        textCoin4.setText(((LuckyDraw) luckyDraws.get(4)).getCoin() + "");
        textCoin5.setText(((LuckyDraw) luckyDraws.get(5)).getCoin() + "");

        // A wait of one second or less is treated as ready, matching the check in onStartDraw.
        if (remainTime > 1000) {
            setStartButtonState(startButton, false);
            remainingTextView.setVisibility(View.VISIBLE);
            updateCountdownText(remainTime);
            startCountdown();
        } else {
            setStartButtonState(startButton, true);
            remainingTextView.setText("");
        }
        setLoadingVisible(false);
    }

    /**
     * Checks that the user is logged in, that the menu has loaded and that the wait is over before
     * it starts the hand animation.
     */
    private void onStartDraw() {
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            DialogUtils2.showLoginDialog(this);
            return;
        }

        if (luckyDraws.size() == 0) {
            return;
        }

        if (remainTime > 1000) {
            ToastUtil.showToastByResId(R.string.prompt_again_tomorrow);
        } else {
            if (spinning) {
                showResultDialog(false);
            } else {
                startWheelSpin();
            }
        }
    }

    private void onDrawPrepared() {

    }

    private void onDrawStarted() {

    }

    /**
     * Clears both result flags before each attempt, so the spin-end listener waits for this
     * response. The signature is a hash of the session id, the chosen coin amount and a fixed
     * string, and it is sent with the amount.
     */
    private void requestPrizeRoll() {
        rollDone = false;
        rollSucceeded = false;
        String token = UserSessionManager.getInstance().getSessionId() + prizeCoin + "PRIZE_SIGN_SALT_PLACEHOLDER";
        String hash = com.obrerel.lib.util.HashUtil.hash(token);
        ApiManager.getApi().rollPrizeHttpRequest(prizeCoin, hash).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver() {
            // Stores the new wait and coin balance. The result dialog and countdown start here
            // only if the wheel has already stopped; otherwise the spin-end listener shows them.
            protected void onSuccess(PrizeRollBean data) {
                if (isFinishing()) {
                    return;
                }
                setLoadingVisible(false);
                rollDone = true;
                remainTime = data.getRemainTime();
                couponsChangeContent = data.getCouponsChangeContent();
                UserSessionManager.getInstance().setCoin(Long.parseLong(data.getCoin()));
                rollSucceeded = true;
                if (spinning) {
                    showResultDialog(true);
                    updateCountdownText(remainTime);
                    startCountdown();
                }
            }

            @Override
            protected void onDone(Object data) {
                onSuccess((PrizeRollBean) data);
            }

            @Override
            protected void onException(ResultException exception) {
                if (isFinishing()) {
                    return;
                }
                setLoadingVisible(false);
                rollDone = true;
                rollSucceeded = false;
                // While the wheel is still turning, the spin-end listener sees rollDone with no
                // success and shows its own retry dialog.
                if (!spinning) {
                    return;
                }
                // Retry shows the loading view and sends the request again, while cancel only
                // keeps spinning set.
                DialogUtils.showYesCancelDialog((BaseActivity) GiftActivity.this, getResources().getString(R.string.prompt_no_network_play), getResources().getString(R.string.try_again), getResources().getString(R.string.bp_cancel),
                        new ValueCallback2() {
                            @Override
                            public void onValue(Object value) {
                                setLoadingVisible(true);
                                requestPrizeRoll();
                            }
                        },
                        new ValueCallback2() {
                            @Override
                            public void onValue(Object value) {
                                spinning = true;
                            }
                        },
                        null, false, true, false, false);
            }
        });
    }

    /**
     * Changes only the background color, never the enabled state. mutate() keeps the color change
     * from reaching other views that share the same drawable resource.
     */
    private void setStartButtonState(Button button, boolean allowClick) {
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.black_background).mutate();
        if (allowClick == true) {
            drawable.setColor(SkinAttribute.imgColor2);
        } else {
            drawable.setColor(getResources().getColor(R.color.color_a0a0a0));
        }
        button.setBackground(drawable);
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept and reused, and the skin
     * is applied to it the first time.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadBar.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible == true ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Disables the button during the hand animation and starts the wheel spin only when that
     * animation ends.
     */
    private void startWheelSpin() {
        startButton.setEnabled(false);
        setStartButtonState(startButton, false);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.draw_wheel_ani);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                spinWheel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setFillAfter(true);
        handImage.startAnimation(animation);
    }

    private io.reactivex.disposables.CompositeDisposable disposables6 = new io.reactivex.disposables.CompositeDisposable();

    private void cancelCountdown() {
        if (disposables6 != null) {
            disposables6.clear();
        }
    }

    /**
     * Replaces any running countdown. The first tick fires immediately, so the displayed wait
     * drops by a second as soon as it starts. When the wait reaches zero, each tick only clears
     * spinning, and the interval keeps running until cleared.
     */
    private void startCountdown() {
        disposables6.clear();
        disposables6.add(Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        if (remainTime <= 0L) {
                            spinning = false;
                        } else {
                            remainTime -= 1000;
                            updateCountdownText(remainTime);
                        }
                    }

                    @Override
                    public void onError(Throwable d) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private ValueCallback2 alertCallback = new ValueCallback2() {
        @Override
        public void onValue(Object view) {
        }
    };

    /**
     * A win shows the prize amount and sets result code 2 for the caller. A loss shows the "again
     * tomorrow" message.
     */
    public void showResultDialog(boolean won) {
        String message;
        if (won) {
            message = FormatUtils.replaceIfNotEmpty("{$targetNumber}", prizeCoin + "", getString(R.string.replace_win_points_count));
            FormatUtils.replaceIfNotEmpty("{$targetNumber}", prizeCoin + "", getString(R.string.replace_share_win_points_count));
            setResult(2);
        } else {
            message = getString(R.string.prompt_again_tomorrow);
        }

        // Any exception thrown while showing the dialog is swallowed, so a failed dialog does not
        // crash the activity.
        try {
            DialogUtils.showAdDrawDialog(this, message, alertCallback, true);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String number = null;
        // For request code 1, reads the "number" column of the first row at the returned URI and
        // opens an SMS compose screen addressed to it.
        if (requestCode == 1 && data != null) {
            Uri contactData = data.getData();
            Cursor cs = null;
            cs = getContentResolver().query(contactData, null,
                    null, null, null);
            if (cs != null) {
                cs.moveToFirst();
                int numberFieldColumnIndex = cs.getColumnIndexOrThrow("number");
                number = cs.getString(numberFieldColumnIndex);
                cs.close();
                if (number != null) {
                    Uri uri = Uri.parse("smsto://" + number);
                    Intent it = new Intent(
                            android.content.Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", "send detail");
                    startActivity(it);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // Retry after a load failure hides the error layout and shows loading while the menu
            // is fetched again.
            case R.id.refresh:
                errorLayout.setVisibility(View.INVISIBLE);
                setLoadingVisible(true);
                loadLuckyDraw();
                break;
            case R.id.btn_start:
                onStartDraw();
                onDrawPrepared();
                onDrawStarted();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        // Views annotated with @BindView are bound here; the others are looked up by id below.
        ButterKnife.bind(this);
        super.onLoadExtra();

        handImage = (ImageView) findViewById(R.id.iv_hand);
        wheelLayout = (RelativeLayout) findViewById(R.id.iv_main_wheel);
        remainingTextView = (TextView) findViewById(R.id.remaining_tx);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.daily_lucky_draw);
        startButton = (Button) findViewById(R.id.btn_start);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        errorLayout.findViewById(R.id.refresh).setOnClickListener(this);
        btnBack.setOnClickListener(this);
        startButton.setOnClickListener(this);

        // Runs when the wheel stops. If the prize response has arrived, it shows the win dialog
        // and countdown or a retry dialog. Otherwise it shows the loading view until the response
        // callback takes over.
        spinEndListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startButton.setEnabled(true);
                setStartButtonState(startButton, false);
                spinning = true;
                if (rollDone) {
                    if (rollSucceeded) {
                        showResultDialog(true);
                        updateCountdownText(remainTime);
                        startCountdown();
                    } else {
                        // 请求兑换失败，弹出框，点击重试或取消
                        DialogUtils.showYesCancelDialog(GiftActivity.this, getResources().getString(R.string.prompt_no_network_play), getResources().getString(R.string.update_profile_failed), getResources().getString(R.string.bp_cancel), new ValueCallback2() {
                            @Override
                            public void onValue(Object value) {
                                requestPrizeRoll();
                            }
                        }, new ValueCallback2() {
                            @Override
                            public void onValue(Object value) {
                                // Cancel makes the draw available again right away by resetting
                                // the wait and spinning.
                                setStartButtonState(startButton, true);
                                remainTime = 0;
                                spinning = false;
                            }
                        }, null, false, true, false, false);
                    }
                } else {
                    setLoadingVisible(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountdown();
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadLuckyDraw();
    }

    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            if (remainTime <= 0L) {
                spinning = false;
            } else {
                remainTime -= 1000L;
                updateCountdownText(remainTime);
            }
        }
    };

    /**
     * Picks the prize with a secure random roll in [0,100) weighted by the cumulative ranges. The
     * rotation is whole turns plus the sector angle. For example, 7 turns to sector 2 is 7*360+120
     * = 2640 degrees. Every angle is below 360, so angleOffset / 360 is 0 and the duration is
     * rounds × 500 ms, for example 3500 ms. The rotation pivots on the view's center (relative
     * type 1, 0.5). The prize request starts together with the animation.
     */
    public void spinWheel() {
        int angleIndex = (int) (Math.random() * 4);
        int rounds = prizeRounds[angleIndex];
        Random random = new SecureRandom();
        int offset = random.nextInt(100);
        int sectorIndex = findSectorIndex(offset);
        int angleOffset = prizeAngles[sectorIndex];
        prizeCoin = ((LuckyDraw) luckyDraws.get(sectorIndex)).getCoin();

        float startAngle = 0.0F;
        int totalAngle = rounds * 360 + angleOffset;
        float endAngle = startAngle + totalAngle;
        RotateAnimation rotateAnimation = new RotateAnimation(startAngle, endAngle, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setDuration((rounds + angleOffset / 360) * 500L);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator);
        rotateAnimation.setAnimationListener(spinEndListener);
        wheelLayout.startAnimation(rotateAnimation);
        requestPrizeRoll();
    }

    /**
     * Also sets the button color to match: gray while a wait remains and active once it reaches
     * zero.
     */
    public void updateCountdownText(long remainTime) {
        if (remainTime > 0) {
            remainingTextView.setVisibility(View.VISIBLE);
            remainingTextView.setText(formatRemainTime(remainTime));
            setStartButtonState(startButton, false);
        } else {
            remainingTextView.setText("");
            setStartButtonState(startButton, true);
        }
    }
}
