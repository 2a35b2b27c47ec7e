/*
 * Lets the signed-in user edit their profile: name, username, bio, gender, birthday, region, job,
 * avatar and cover image. initView and refreshProfileFields copy the session user into local
 * String fields and onto the screen, and picker dialogs or LiveEventBus messages then change those
 * fields. Each "notification_edit_profile" message updates one field and calls submitProfile right
 * away, while the Done button checks the fields before submitting them. On success the values are
 * written back to UserSessionManager, and the screen is rebuilt from the stored user. Image paths
 * arriving on two bus keys are sent as multipart uploads, and the local file is then deleted;
 * every upload and profile request ends by posting "notification_edit_profile_end", with "ok" on
 * success and "" on failure.
 */
package com.obrerel.ui.profile.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import analytics.IdNameTag;

import app.animation.LoadingWaveAnimator;
import app.image.ImageLoader;
import app.picker.GenderPickerDialog;
import app.picker.JobPickerDialog;
import app.prefs.AppSettings;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.widget.BlurCommonDialog.DateTimePickerDialog;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.model.User;
import com.obrerel.model.net.UpdateUserInfoBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.search.activity.OnlineChangeCoverActivityNew;
import com.obrerel.ui.setting.CountrySelectActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.DevicePerformance;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.ToastUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.io.File;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;


public class MyProfileEditActivity extends TransBaseActivity implements View.OnClickListener{
    private ImageView avatarImage, cameraBgImage,bigAvatarImage;
    private TextView regionView, genderView;
    private TextView doneButton;
    private TextView nameView, signView, idView, jobView, birthdayView;
    /**
     * Working copy of the editable profile values, filled from the session user by
     * refreshProfileFields and sent to the server by submitProfile; gender starts as "N" but is
     * replaced by the stored sex before it is first used.
     */
    private String userName, name, sign, gender = "N", country, regionCode, birthday, career, careerDesc;
    private View backButton;
    private View loadingView;
    private ViewStub loadingStub;
    /**
     * Time in epoch milliseconds of the last click that onClick saw, whether handled or ignored;
     * it drives the 700 ms debounce.
     */
    long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_info_edit);
        initView();
        // The three observers are bound to this activity's lifecycle, so they only deliver while
        // it is active and are removed when it is destroyed.
        LiveEventBus.get("notification_head_photo_change", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                // Messages that arrive with no session user are dropped, since the upload needs
                // that user's session id and updates its stored data.
                if( UserSessionManager.getInstance().getUserCopy() == null) {
                    return;
                }
                uploadAvatar(url);
            }
        });

        LiveEventBus.get("notification_head_photo_change_bg", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                if( UserSessionManager.getInstance().getUserCopy() == null) {
                    return;
                }
                uploadBackgroundImage(url);
            }
        });

        LiveEventBus.get("notification_edit_profile", IdNameTag.class).observe(this, new Observer<IdNameTag>() {
            @Override
            public void onChanged(IdNameTag idNameTag) {
                // The code picks which field the message replaces; the tag is read only for code
                // 7, where name holds the career and tag holds its display text. An unknown code
                // changes nothing but still triggers a submit.
                switch (idNameTag.code){
                    case 1:
                        name = idNameTag.name;
                        break;
                    case 2:
                        userName = idNameTag.name;
                        break;
                    case 3:
                        birthday = idNameTag.name;
                        break;
                    case 4:
                        gender = idNameTag.name;
                        break;
                    case 5:
                        country = idNameTag.name;
                        break;
                    case 6:
                        regionCode = idNameTag.name;
                        break;
                    case 7:
                        career = idNameTag.name;
                        careerDesc = idNameTag.tag;
                        break;
                    case 8:
                        sign = idNameTag.name;
                        break;
                }
                // Submits the whole current field set, not only the changed field, and it shows no
                // loading view and disables no buttons, unlike the Done path.
                submitProfile();
            }
        });
        setDoneEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loading animation so it does not keep running after the screen is gone;
        // loadingView is only non-null once showLoading has inflated it.
        LoadingWaveAnimator.stopWaveView(loadingView);
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
    }

    private void initView() {
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        backButton = findViewById(R.id.btn_back);
        doneButton = findViewById(R.id.btn_done);
        nameView = findViewById(R.id.edit_name);
        genderView = findViewById(R.id.edit_gender);
        regionView = findViewById(R.id.edit_region);
        avatarImage = findViewById(R.id.imgPic);
        bigAvatarImage = findViewById(R.id.imgBg);
        cameraBgImage = findViewById(R.id.imgCameraBg);
        signView = findViewById(R.id.edit_status);
        idView  = findViewById(R.id.edit_id);
        jobView = findViewById(R.id.edit_job);
        birthdayView = findViewById(R.id.edit_birthday);
        View birthdayLayout =findViewById(R.id.rl_birthday);

        backButton.setOnClickListener(this);
        idView.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.edit_profile);
        // The Done button is hidden here, but its listener, enabled state and colors are still
        // kept up to date by setDoneEnabled.
        doneButton.setVisibility(View.INVISIBLE);
        doneButton.setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_gender).setOnClickListener(this);
        findViewById(R.id.rl_region).setOnClickListener(this);
        findViewById(R.id.rl_job).setOnClickListener(this);
        findViewById(R.id.rl_bio).setOnClickListener(this);

        avatarImage.setOnClickListener(this);
        cameraBgImage.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        // Runs before the avatar load below, because that load passes the gender field that this
        // call sets from the stored user.
        refreshProfileFields();

        User user = UserSessionManager.getInstance().getUserCopy();
        String sizeTail = "_200_200.";
        // Devices in performance tier 3 or above ask for the 320 px avatar variant, and all others
        // ask for 200 px. For example, a tier 2 device requests the "_200_200." size.
        if (DevicePerformance.getPerformanceTier() >= 3) {
            sizeTail = "_320_320.";
        }
        loadAvatar(user.getAvatar(sizeTail), gender,false);
        loadBigAvatar(user.bigAvatarBg, gender,false);
    }

    private void hideKeyboard(IBinder token) {
        // With no window token there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void loadBigAvatar(String url, String gender,boolean load) {
        Integer fullscreenLoading = R.drawable.user_profile_default_icon;
        // When load is false, url is a base image address: a size tail is added, 640 px or 1080 px
        // on tier 3 and up, and then passed through the ItemCache lookup. When load is true, the
        // url is displayed as given.
        if (!load) {
            String sizeTail = "_640_640.";
            if (DevicePerformance.getPerformanceTier() >= 3) {
                sizeTail = "_1080_1080.";
            }
            String bigAvatar = ImageUrlUtils.withSize(url, sizeTail);
            bigAvatar = ItemCache.getInstance().getBigImageUrl(bigAvatar);
            ImageLoader.displayImage(this, bigAvatarImage, bigAvatar, fullscreenLoading, true);
        } else {
            ImageLoader.displayImage(this, bigAvatarImage, url, fullscreenLoading, true);
        }
    }

    private void loadAvatar(String url, String gender, boolean load) {

        Integer headphotoLoading = R.drawable.icon_user_default;
        if (!load) {
            // The avatar url is passed through the ItemCache lookup before ImageLoader.setImage;
            // with load true, displayImage is used with the url as given instead.
            url = ItemCache.getInstance().getImageUrl(url);
            ImageLoader.setImage(avatarImage, url, headphotoLoading);
        } else {
            ImageLoader.displayImage(this, avatarImage, url, headphotoLoading, true);
        }
    }
    private void refreshProfileFields(){
        // Reads a fresh copy of the session user each time, so this also rebuilds the screen after
        // submitProfile has written new values into the session.
        User user = UserSessionManager.getInstance().getUserCopy();
        userName = user.getUserName();
        name = user.getName();
        country = user.getCountry();
        regionCode = user.getRegion();
        birthday = user.getBirthday();
        sign = user.getSign();
        career = user.career;
        careerDesc = user.careerDesc;

        // A birthday or country that is empty or equal to its placeholder label is stored as "",
        // so the placeholder text is never sent to the server as a real value.
        if (birthday.isEmpty() || birthday.equals(getResources().getString(R.string.birthday))) {
            birthday = "";
        }
        if (country.isEmpty() || country.equals(getResources().getString(R.string.region))) {
            country = "";
        }

        idView.setText(user.getUid());
        jobView.setText(careerDesc);

        nameView.setText(user.getName());
        // This raw sex code is shown only for a moment; the branch below always replaces it with a
        // localized label, and any value other than "M" or "F" shows the prefer-not-to-say label.
        genderView.setText(user.getSex());

        gender = user.getSex();
        if ("M".equals(gender)) {
            genderView.setText(R.string.male);
        } else if ("F".equals(gender)) {
            genderView.setText(R.string.female);
        } else {
            genderView.setText(R.string.i_prefer_not_to_say);
        }
        // Overwrites the display name set a few lines above, so the name row ends up showing the
        // username.
        nameView.setText(userName);
        signView.setText(sign);
        if (TextUtils.isEmpty(sign)){
            signView.setText(R.string.enter_bio);
        }
        if (TextUtils.isEmpty(careerDesc)){
            jobView.setText(R.string.choose_your_job);
        }
        // These checks read the stored user's raw values rather than the normalized fields above.
        // A stored placeholder birthday is therefore still shown as text, while an empty country
        // only clears the hint.
        if (!user.getBirthday().isEmpty()) {
            birthdayView.setText(user.getBirthday());
        } else {
            birthdayView.setText("");
        }

        if (!user.getCountry().isEmpty()) {
            regionView.setText(country);
        } else {
            regionView.setHint("");
        }
    }

    /**
     * 点击EditText之外的地方，软件盘自动隐藏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on the first touch of a gesture, and the event is always forwarded to super,
        // so the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOutsideEditText(View view, MotionEvent ev) {
        // Only a focused EditText can be tapped outside of; any other focus, or no focus, returns
        // false and the keyboard is left alone.
        if (view != null && (view instanceof EditText)) {
            int[] coordinates = {0, 0};
            // Compares the event position with the view's window coordinates using strict bounds,
            // so a tap on an edge counts as outside. For example, with an EditText at (40,100)
            // sized 200x50, a tap at (100,120) is inside and a tap at (100,150) is outside.
            view.getLocationInWindow(coordinates);
            int left  = coordinates[0];
            int top  = coordinates[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击EditText的事件.
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    private boolean isProfileUnchanged() {
        // Compares six of the local fields with the stored user; regionCode, career and careerDesc
        // are not part of the check, so a change to only those still lets Done finish without
        // submitting.
        return userName.equals(UserSessionManager.getInstance().getUserCopy().getUserName()) &&
                name.equals(UserSessionManager.getInstance().getUserCopy().getName()) &&
                sign.equals(UserSessionManager.getInstance().getUserCopy().getSign()) &&
                gender.equals(UserSessionManager.getInstance().getUserCopy().getSex()) &&
                birthday.equals(UserSessionManager.getInstance().getUserCopy().getBirthday()) &&
                country.equals(UserSessionManager.getInstance().getUserCopy().getCountry());
    }

    private void showLoading(boolean show) {
        // A ViewStub can be inflated only once, so the inflated view is kept and later calls only
        // toggle its visibility.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void submitProfile() {
        // Sends the current local fields on an io thread and handles the result on the main
        // thread. The empty string and the trailing "F" are fixed arguments that never come from
        // the user.
        ApiManager.getApi().updateUserInfo(name, userName, birthday, gender, "", country, regionCode, sign, career, "F").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<UpdateUserInfoBean>() {
            @Override
            protected void onDone(UpdateUserInfoBean data) {
                // Once the activity is finishing, the result is ignored entirely, so neither the
                // session nor the end event is updated.
                if (isFinishing()) {
                    return;
                }
                UserSessionManager.getInstance().setName(name);
                // The username is only renamed, and the rename broadcast, when it is non-empty and
                // differs from the stored one, so an unchanged name sends no
                // "notification_change_user_name" event.
                if (!TextUtils.isEmpty(userName) && !userName.equals(UserSessionManager.getInstance().getUser().getUserName())) {
                    UserSessionManager.getInstance().setUserName(userName);
                    LiveUserInfoManager.getInstance().setNickName(userName);
                    LiveEventBus.get("notification_change_user_name").post(userName);
                }
                UserSessionManager.getInstance().setBirthday(birthday);
                UserSessionManager.getInstance().setCountry(country);
                UserSessionManager.getInstance().setSex(gender);
                UserSessionManager.getInstance().setRegion(regionCode);
                UserSessionManager.getInstance().setSign(sign);
                UserSessionManager.getInstance().setCareer(career, careerDesc);

                // The fields are refreshed from the session after all setters have run, so the
                // screen and the fields match exactly what was stored.
                refreshProfileFields();
                User user = UserSessionManager.getInstance().getUserCopy();
                UserSessionManager.getInstance().setPendingUser(user);
                // The updated user is also stored as JSON under this settings key, so it stays
                // available after the process restarts.
                AppSettings.putString("LAST_AUTH_USER_INFO_1", new Gson().toJson(user));
                ToastUtils2.showToastByResId(R.string.update_profile_success);
                showLoading(false);
                LiveEventBus.get("notification_edit_profile_end").post("ok");
            }

            @Override
            protected void onException(ResultException e) {
                if (isFinishing()) {
                    return;
                }
                // Re-enables the buttons that the Done path disabled before submitting, so the
                // user can retry or leave.
                backButton.setEnabled(true);
                doneButton.setEnabled(true);
                showLoading(false);

                // An unavailable network is reported first, whatever error type came back; error
                // type 504 gets its own fixed message, and any other error shows the server's
                // description.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    ToastUtils2.showToastByResId(R.string.no_connection);
                } else if (e.errType == 504) {
                    ToastUtils2.showToastByResId(R.string.user_profile_wrong2);
                } else {
                    ToastUtils2.showToast(e.getDesc());
                }
                LiveEventBus.get("notification_edit_profile_end").post("");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result data is handled. The "cn" extra is only displayed
        // here, and the country field that gets submitted stays unchanged.
        if (requestCode == 100 && null != data) {
            Bundle bd = data.getExtras();
            String countryName = bd.getString("cn");
            regionView.setText(countryName);
        }
    }

    @Override
    public void onBackPressed() {
        // Going back is routed through the back button's click, so it passes through the same
        // debounce in onClick as a tap.
        backButton.performClick();
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks that follow the previous one within 700 ms
        if(System.currentTimeMillis() - lastClickTime  < 700){
            // An ignored click also resets the timer, so a run of quick taps keeps being ignored.
            // For example, taps at 0, 500 and 1000 ms handle only the first, because each later
            // tap lands within 700 ms of the one before it.
            lastClickTime = System.currentTimeMillis();
            return;
        }

        lastClickTime = System.currentTimeMillis();
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        }
        else if (id == R.id.btn_done) {
            // Checks run in order: with nothing changed, the screen just closes; otherwise an
            // empty username, then an empty name, then a reserved name each stop with a message
            // before anything is sent.
            if (isProfileUnchanged()) {
                finish();
            } else if(userName.isEmpty()){
                ToastUtils2.showToastByResId(R.string.enter_username);
            }else if(name.isEmpty()){
                ToastUtils2.showToastByResId(R.string.enter_name);
            }else if(name.replaceAll(" ","").equalsIgnoreCase("boomplayer") || name.replaceAll(" ","").equalsIgnoreCase("obrerel")){
                ToastUtils2.showToastByResId(R.string.prompt_name_ignore);
            }else {
                showLoading(true);
                // Both buttons stay disabled until the request finishes; only the failure handler
                // turns them back on, because success leaves the loading state through
                // showLoading(false).
                backButton.setEnabled(false);
                doneButton.setEnabled(false);
                submitProfile();
            }
        }
        else if (id == R.id.edit_id) {
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The user id is used as both the clip label and the clip text.
            ClipData myClip = ClipData.newPlainText(UserSessionManager.getInstance().getUserId(),UserSessionManager.getInstance().getUserId());
            myClipboard.setPrimaryClip(myClip);
            ToastUtils2.showToastByResId(R.string.copied);
        }
        else if (id == R.id.imgCameraBg) {
            // isInMultiWindowMode exists only from API level N, so on older devices the image
            // screen opens without the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInMultiWindowMode()) {
                    ToastUtils2.showToastByResId(R.string.not_support_multiscreen);
                    return;
                }
            }
            // The two image buttons open the same screen with different type keys, one for the
            // cover image and one for the avatar.
            OnlineChangeCoverActivityNew.start(this,"changeCoverPhotoType_myProfileInfo_bg");
        }
        else if (id == R.id.imgPic) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInMultiWindowMode()) {
                    ToastUtils2.showToastByResId(R.string.not_support_multiscreen);
                    return;
                }
            }
            OnlineChangeCoverActivityNew.start(this,"ChangeCoverPhotoType_MYPROFILEINFO_new");
        }
        else if (id == R.id.rl_name) {
            // The same edit screen handles both text fields: mode 0 edits the username and mode 1
            // edits the bio.
            EditActivity.start(this, 0,userName);
        }
        else if (id == R.id.rl_bio) {
            EditActivity.start(this, 1, sign);
        } else if (id == R.id.rl_job) {
            JobPickerDialog jobPickerDialog = new JobPickerDialog(this);
            // Preselects the career stored in the session rather than the local career field, so a
            // change that is not yet saved is not reflected in the picker.
            jobPickerDialog.setSelectedJob(UserSessionManager.getInstance().getUserCopy().career);
            jobPickerDialog.show();
        }
        else if (id == R.id.rl_birthday) {
            DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this, true);
            // The birthday currently shown is passed as the picker's end date.
            dateTimePickerDialog.setEndDateTime(birthdayView.getText().toString().trim());
            try {
                // The dialog is shown only while this context is still valid for UI work, and any
                // exception thrown by show is caught, so a failed show does not crash the screen.
                if (!ImageLoader.isContextInvalid(this)) {
                    dateTimePickerDialog.show();
                }
            } catch (Exception e) {
            }
            dateTimePickerDialog.setCallBack(new ValueCallback2() {
                @Override
                public void onValue(Object value) {
                }
            });
        }
        else if (id == R.id.rl_gender) {
            GenderPickerDialog genderPickerDialog = new GenderPickerDialog(this, true);
            genderPickerDialog.setGender(UserSessionManager.getInstance().getUserCopy().sex);
            genderPickerDialog.setListener(new GenderPickerDialog.OnGenderSelectedListener() {
                @Override
                public void onGenderSelected(String g) {
                    // A null selection keeps the previous gender, and the label changes only for
                    // "M", "F" or "N"; the new value is only sent later, when the user taps Done.
                    if (g != null) {
                        gender = g;
                    }
                    if (TextUtils.equals(g, "M")) {
                        genderView.setText(R.string.male);
                    } else if (TextUtils.equals(g, "F")) {
                        genderView.setText(R.string.female);
                    } else if (TextUtils.equals(g, "N")) {
                        genderView.setText(R.string.i_prefer_not_to_say);
                    }
                }
            });
            genderPickerDialog.show();
        } else if (id == R.id.rl_region) {
            Intent it = new Intent(MyProfileEditActivity.this, CountrySelectActivity.class);
            // The country screen is opened with a plain startActivity, and the "isProfile" flag
            // marks it as opened from the profile editor.
            it.putExtra("isProfile", true);
            startActivity(it);
        }
    }

    public void setDoneEnabled(boolean b) {

        doneButton.setEnabled(b);
        int c, d;
        // Enabled and disabled states take their text and fill colors from the current skin, so
        // they follow skin changes each time this is called.
        if (b) {
            c = SkinAttribute.imgColor2;
            d = SkinAttribute.bgColor5;
        } else {
            c = SkinAttribute.imgColor5;
            d = SkinAttribute.textColor7;
        }
        doneButton.setTextColor(d);

        Drawable drawable = doneButton.getBackground();
        // With no background yet, a 4 dp rounded GradientDrawable is created; otherwise the
        // existing background is recolored in place, which requires it to be a GradientDrawable or
        // the cast fails.
        if (drawable == null) {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(DensityUtil.dpToPx(MyProfileEditActivity.this, 4.0F));
            gd.setColor(c);
            doneButton.setBackground(gd);
        } else {
            GradientDrawable gd = (GradientDrawable) drawable;
            gd.setColor(c);
        }
    }


    /**
     * 上传背景
     */
    public void uploadBackgroundImage(String path) {
        if( path == null ) {
            return;
        }
        // Done stays disabled until the upload succeeds or fails, so profile edits are not
        // submitted while the image is in flight.
        setDoneEnabled(false);
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", "bgp");

        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        multipartBodyBuilder.addPart(part);

        ApiManager.getUploadApi().avatarUploadHttpRequest2(UserSessionManager.getInstance().getSessionId(), "bgp", multipartBodyBuilder.build())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The subscription is added to the activity's disposables when that collection
                // exists, so it can be cancelled along with the activity.
                if (null != disposables) {
                    disposables.add(d);
                }
            }

            @Override
            protected void onDone(JsonObject object) {
                // If the activity is destroyed or finishing, the result is dropped before the
                // temporary file is deleted, so in that case the file stays on disk.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                setDoneEnabled(true);
                showLoading(false);
                // The response must contain "iconMagicUrl" and "picColor"; the first becomes the
                // new cover image and is reloaded through the size and cache path of
                // loadBigAvatar.
                String bigAvatarUrl = object.get("iconMagicUrl").getAsString();
                String picColor = object.get("picColor").getAsString();
                UserSessionManager.getInstance().updateBackground(bigAvatarUrl, null, picColor);
                loadBigAvatar(bigAvatarUrl, gender,false);
                LiveEventBus.get("notification_edit_profile_end").post("ok");

                /**
                 * 删除由拍照和更改头像拷贝的图片和配色图片
                 */
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
            }

            @Override
            protected void onException(ResultException e) {
                if (isDestroyed() ||  isFinishing()) {
                    return;
                }
                setDoneEnabled(true);
                showLoading(false);
                /**
                 * 删除由拍照和更改头像拷贝的图片和配色图片
                 */
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }

                // The description falls back to the generic network error text when the server
                // gave none; it is shown only when the network is up and the error type is not
                // 504.
                String message = e.getDesc() == null ? getResources().getString(R.string.prompt_network_error) : e.getDesc();
                if (!NetworkUtils2.isNetworkAvailable()) {
                    ToastUtils2.showToastByResId(R.string.no_connection);
                } else if (e.errType == 504) {
                    ToastUtils2.showToastByResId(R.string.user_profile_wrong2);
                } else {
                    ToastUtils2.showToast(message);
                }
                LiveEventBus.get("notification_edit_profile_end").post("");
            }
        });
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(String path) {
        if( path == null ) {
            return;
        }
        setDoneEnabled(false);

        // Unlike the cover upload, the avatar is sent as a single file part with no type field and
        // a null type argument.
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        ApiManager.getUploadApi().avatarUploadHttpRequest(UserSessionManager.getInstance().getSessionId(), null, part)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (null != disposables) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    protected void onDone(JsonObject object) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        setDoneEnabled(true);
                        showLoading(false);
                        // "avatar", "iconMagicUrl", "bigAvatar" and "picColor" are read without
                        // null checks, so the response must contain all four; "career" may be
                        // missing or JSON null and then becomes null.
                        String avatar = object.get("avatar").getAsString();
                        String smallAvatarUrl = object.get("iconMagicUrl").getAsString();
                        String bigAvatarUrl = object.get("bigAvatar").getAsString();
                        String picColor = object.get("picColor").getAsString();
                        String career = object.get("career") != null && !object.get("career").isJsonNull() ? object.get("career").getAsString() : null;
                        UserSessionManager.getInstance().updateAvatar(avatar, smallAvatarUrl, bigAvatarUrl, picColor, career);
                        // The live user manager receives the new small icon url so that other
                        // screens using it show the new avatar.
                        LiveUserInfoManager.getInstance().setIconMagicUrl(smallAvatarUrl);
                        String sizeTail = "_200_200.";
                        // The avatar is reloaded at the fixed 200 px size, whatever the device
                        // tier, unlike in initView.
                        loadAvatar(UserSessionManager.getInstance().getUserCopy().getAvatar(sizeTail), gender,false);
                        // This event carries no payload and only announces that the avatar
                        // changed.
                        LiveEventBus.get("notification_change_user_header").post(null);
                        LiveEventBus.get("notification_edit_profile_end").post("ok");

                        /**
                         * 删除由拍照和更改头像拷贝的图片和配色图片
                         */
                        File file = new File(path);
                        if (file.isFile() && file.exists()) {
                            file.delete();
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        setDoneEnabled(true);
                        showLoading(false);
                        /**
                         * 删除由拍照和更改头像拷贝的图片和配色图片
                         */
                        File file = new File(path);
                        if (file.isFile() && file.exists()) {
                            file.delete();
                        }
                        String message;
                        // The missing-description check comes first, so a 504 error with no
                        // description shows the generic network text. Only a 504 that has a
                        // description is turned into null, which then selects the
                        // user_profile_wrong2 message below.
                        if (e.getDesc() == null) {
                            message = getResources().getString(R.string.prompt_network_error);
                        } else if (e.errType == 504) {
                            message = null;
                        } else {
                            message = e.getDesc();
                        }
                        // No connection takes priority over every message worked out above.
                        if (!NetworkUtils2.isNetworkAvailable()) {
                            ToastUtils2.showToastByResId(R.string.no_connection);
                        } else if (message == null) {
                            ToastUtils2.showToastByResId(R.string.user_profile_wrong2);
                        } else {
                            ToastUtils2.showToast(message);
                        }
                        LiveEventBus.get("notification_edit_profile_end").post("");
                    }
        });
    }
}
