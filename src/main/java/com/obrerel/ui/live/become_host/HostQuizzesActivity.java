/*
 * Host application form. It fills the id, name and gender fields from the session user, looks up a
 * default phone country off the main thread, checks each field on submit, and posts the
 * application through the main API. queryCountry runs on the IO scheduler and hands its single
 * result to onCountryLoaded on the main thread, which presets the phone field's country code. A
 * successful submit hides the loading overlay, opens room creation when skipCreateRoom is true,
 * posts an event-bus refresh, finishes, and calls TaskRegistry.runTask(3, true); a failure shows
 * an error toast. Back and the title's back button both open a non-cancelable exit dialog, at most
 * once a second.
 */
package com.obrerel.ui.live.become_host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.CountryInfo;
import com.obrerel.model.User;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.CountryInfoDataProvider;
import com.obrerel.ui.live.dialog.LiveQuizExitDialog;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.LiveRoomEntryUtils;
import com.obrerel.ui.live.util.ResourceUtils;
import com.obrerel.ui.live.widget.CommonTitleView;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.ToastUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.player.TaskRegistry;
import app.image.ImageLoader;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableEmitter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class HostQuizzesActivity extends BaseActivity implements View.OnClickListener, Updatable {
    /**
     * One reference object, used for both add and remove on WeakRefStack.
     */
    private final WeakReference selfRef = new WeakReference<>(this);
    private HostQuizzesItemView boomIdView;
    private HostQuizzesItemView nameView;
    private HostQuizzesItemView realNameView;
    private HostQuizzesItemView genderView;
    private HostQuizzesItemView phoneView;
    private HostQuizzesItemView birthdayView;
    private HostQuizzesItemView emailView;
    private HostQuizzesItemView categoryView;
    /**
     * Country chosen by queryCountry, kept only when its cc, cn and pcc are all non-null.
     */
    private CountryInfo country;
    private View loadingView;
    /**
     * Inflated lazily by the first showLoading call.
     */
    private ViewStub loadingStub;
    private LiveQuizExitDialog exitDialog;
    /**
     * True only after a successful submit that opened room creation; passed to
     * WeakRefStack.remove.
     */
    private boolean applied;
    /**
     * Time the exit dialog was last shown, used for its one-second throttle.
     */
    private long lastExitDialogTime;

    private int pageId;
    private int sourceId;
    /**
     * Stays true when there is no intent or it lacks the extra; start always sets the extra.
     */
    private boolean skipCreateRoom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_quizzes);
        initView();
        KeyboardUtils.fixAndroidBug5497(this);
        pageId = 11100;
        sourceId = 1;
        WeakRefStack.getInstance().add(selfRef);
        if (getIntent() != null) {
            skipCreateRoom = getIntent().getBooleanExtra("isSkipCreateRoom", true);
        }
        // Registered here and unregistered by window in onDestroy.
        registerKeyboardListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeakRefStack.getInstance().remove(selfRef, applied);
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    private void registerKeyboardListener() {
        KeyboardUtils.registerSoftInputChangedListener(this, height -> onKeyboardStateChanged(height));
    }

    private void onKeyboardStateChanged(int keyboardHeight) {
        // A height of 0 means the keyboard has closed, so resetFocus is called on the real name,
        // phone and email fields.
        if (keyboardHeight == 0) {
            realNameView.resetFocus();
            phoneView.resetFocus();
            emailView.resetFocus();
        }
    }

    private void initView() {
        boomIdView = findViewById(R.id.hiv_boom_id);
        nameView = findViewById(R.id.hiv_name);
        realNameView = findViewById(R.id.hiv_real_name);
        genderView = findViewById(R.id.hiv_gender);
        birthdayView = findViewById(R.id.hiv_birthday);
        phoneView = findViewById(R.id.hiv_phone);
        ShapeTextView applyTv = findViewById(R.id.tv_apply);
        emailView = findViewById(R.id.hiv_email);
        categoryView = findViewById(R.id.hiv_category);
        CommonTitleView commonTitleView = findViewById(R.id.common_title);
        applyTv.getShapeDrawableBuilder().setSolidColor(SkinAttribute.imgColor2).intoBackground();
        String selecteSkin = SkinFactory.getInstance().getSkinName();
        if ("Dark".equals(selecteSkin)) {
            applyTv.setTextColor(getResources().getColor(R.color.color_121212));
        } else {
            applyTv.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
        }
        commonTitleView.setBackClickListener((v) -> onTitleBackClick(v));
        User user = UserSessionManager.getInstance().getUser();
        // With no session user these fields stay unset, and submitApplication then stops at its
        // first empty check.
        if (user != null) {
            boomIdView.setValue(user.getUid());
            nameView.setValue(user.getUserName());
            // A null sex is passed on as an empty string.
            genderView.setValue(ResourceUtils.INSTANCE.getGenderText(user.getSex() != null ? user.getSex() : "",
                    getString(R.string.Live_sign_info_female),
                    getString(R.string.Live_sign_info_male),
                    getString(R.string.me_user_gender_other)));
        }
        // Asynchronous, so the phone field's default code can arrive after the form is already
        // shown.
        loadDefaultCountry();
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        applyTv.setOnClickListener(this);
    }

    private void loadDefaultCountry() {
        Observable.<CountryInfo>create((emitter) -> queryCountry(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CountryInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes into the inherited disposables container with the
                        // submit request's subscription.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CountryInfo o) {
                        onCountryLoaded(o);
                    }

                    // queryCountry emits a value on both its normal and its exception paths, so
                    // errors are ignored here.
                    @Override
                    public void onError(Throwable e) {
                        //do nothing
                    }

                    @Override
                    public void onComplete() {
                        //do nothing
                    }
                });
    }

    private void onCountryLoaded(CountryInfo data) {
        // A result that arrives after finish has begun is dropped without touching the views.
        if (isFinishing()) {
            return;
        }
        // A partial record is ignored and the phone field keeps whatever code it already had.
        if (data != null && data.cc != null && data.cn != null && data.pcc != null) {
            country = data;
            phoneView.setDefaultCountryCode(country.pcc);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_apply) {
            LiveEventTracker.getInstance().trackClick(21110);
            submitApplication();
        }
    }

    /**
     * Checks run in form order and return at the first failure, before the loading overlay appears
     * or any request is sent.
     */
    private void submitApplication() {
        String boomId = boomIdView.getValue(true);
        if (TextUtils.isEmpty(boomId)) {
            return;
        }

        String name = nameView.getValue(true);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String realname = realNameView.getValue(true);
        if (TextUtils.isEmpty(realname)) {
            return;
        }
        String gender = genderView.getValue(true);
        if (TextUtils.isEmpty(gender)) {
            return;
        }
        String birthday = birthdayView.getValue(true);
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        String phone = phoneView.getValue(true);
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Either picked in the phone field or the default set by onCountryLoaded.
        String countryCode = phoneView.getPhoneCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }

        String email = emailView.getValue(true);
        // Email is checked with RegexUtils.isEmail rather than for emptiness, and a false result
        // stops the submit.
        if (!RegexUtils.isEmail(email)) {
            return;
        }
        int category = categoryView.getCategory();
        // A category of 0 stops the submit.
        if (category == 0) {
            return;
        }
        // Shown before the request; onDone and onException both hide it again.
        showLoading(true);
        ApiManager.getMainApi()
                .applyHost(birthday, category, email, boomId, countryCode, phone, realname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    protected void onDone(BaseResponse data) {
                        showLoading(false);
                        // Room creation opens only when skipCreateRoom is true, and only then is
                        // applied set for WeakRefStack.
                        if (skipCreateRoom) {
                            //go create room
                            LiveRoomEntryUtils.openCreateRoom(HostQuizzesActivity.this);
                            applied = true;
                        }
                        LiveEventBus.get("live_to_refresh_audio_permission")
                                .post("");
                        // Finishes first and then calls runTask.
                        HostQuizzesActivity.this.finish();
                        TaskRegistry.getInstance().runTask(3, true);
                    }

                    @Override
                    protected void onException(ResultException te) {
                        showLoading(false);
                        ToastUtils2.showErrorToast(te);
                    }
                });
    }

    private void showLoading(boolean show) {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused by later
        // calls.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
        }
        // INVISIBLE rather than GONE, so the overlay keeps its layout space when hidden.
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Runs on the IO scheduler. A session phone country code is looked up with findByPcc; without
     * one, the SIM country ISO in upper case is looked up with findByCc. No match, or any
     * exception, falls back to CountryInfo.getDefaultCountry(). On each path one onNext is
     * followed by onComplete.
     */
    private void queryCountry(ObservableEmitter<CountryInfo> emitter) {
        UserSessionManager accountManager = UserSessionManager.getInstance();
        CountryInfo countryData;
        String pcc = accountManager.getPhoneCountryCode();
        countryData = CountryInfo.getDefaultCountry();
        try {
            // The country table is loaded before either lookup is tried.
            CountryInfoDataProvider.getInstance().loadCountryInfos();
            CountryInfo ci;
            if (TextUtils.isEmpty(pcc)) {
                TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService("phone");
                String cc = telephonyManager.getSimCountryIso().toUpperCase();
                ci = CountryInfoDataProvider.getInstance().findByCc(cc);
            } else {
                ci = CountryInfoDataProvider.getInstance().findByPcc(pcc);
            }

            if (ci != null) {
                emitter.onNext(ci);
            } else {
                emitter.onNext(countryData);
            }
            emitter.onComplete();

        } catch (Exception e) {
            // The exception path also emits and completes, so the subscriber sees no error for
            // lookup failures.
            emitter.onNext(countryData);
            emitter.onComplete();
        }
    }

    private void onTitleBackClick(View v) {
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        long currentTime = System.currentTimeMillis();
        // A call within 1000 ms of the last shown dialog is ignored. Example: shown at t=5000, a
        // call at 5600 is dropped and a call at 6100 goes on.
        if (currentTime - lastExitDialogTime < 1000) {
            return;
        }
        if (exitDialog == null) {
            exitDialog = new LiveQuizExitDialog();
        }
        // A dialog that is already added is not shown a second time.
        if (exitDialog.isAdded()) {
            return;
        }
        lastExitDialogTime = System.currentTimeMillis();
        // Not cancelable, so back and outside touches do not dismiss it; only the dialog's own
        // controls close it.
        exitDialog.setCancelable(false);
        exitDialog.show(getSupportFragmentManager(), "LiveQuizExitDialog");
    }

    @Override
    public void onUpdate() {
        HashMap params = new HashMap<>();
        LiveEventTracker.getInstance().trackPage(pageId, sourceId, params);
    }

    public static void start(Context context, boolean isSkipCreateRoom) {
        // Returns without launching when ImageLoader.isContextInvalid reports the context as
        // invalid.
        if (ImageLoader.isContextInvalid(context)) {
            return;
        }
        Intent intent = new Intent(context, HostQuizzesActivity.class);
        intent.putExtra("isSkipCreateRoom", isSkipCreateRoom);
        context.startActivity(intent);
    }
}
