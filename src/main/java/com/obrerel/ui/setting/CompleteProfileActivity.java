/*
 * Lets a signed-in user confirm their nickname, gender and age group, and optionally change their
 * avatar, before the profile is saved. onCreate wires the views, reads the intent extras, prefills
 * from a copy of the session user and subscribes to two event-bus channels. The fields `sex` and
 * `ageGroup` are shared state: the pickers write them, and the button-state and submit logic read
 * them. The submit button opens a confirmation dialog, then onSubmitClicked validates,
 * submitProfile sends the update, and on success onBackAction decides whether to close. Avatar
 * file paths posted on the photo-change channel are uploaded as multipart and then deleted
 * locally.
 */
package com.obrerel.ui.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.image.ImageLoader;
import app.picker.AgePickerDialog;
import app.picker.GenderPickerDialog;
import app.prefs.AppSettings;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.custom.RoundImageView;
import com.obrerel.lib.util.EmojiInputFilter;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.User;
import com.obrerel.model.net.UpdateUserInfoBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.dialog.LiveCommonTipsDialog;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.search.activity.OnlineChangeCoverActivityNew;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.DevicePerformance;
import com.obrerel.util.SkinViewHelper;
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
import skin.SkinHelper;

/**
 * Back-key handling is overridden further down, so this screen closes only through onBackAction,
 * the finish event channel, or finishIfAllowed.
 */
public class CompleteProfileActivity extends TransBaseActivity implements View.OnClickListener {
    private RoundImageView avatarView;
    private TextView nameView, sexView, ageView;
    private int regType;
    ViewStub loadingStub;
    private Button submitButton;
    private LinearLayout profileLayout;
    private View loadingView;
    private boolean isInviterRegister;
    private String ageGroup;
    private String sex;

    /**
     * Attached only to the gender field, so each change to its text, including updateSexText
     * setting a picker result, re-evaluates whether submit is enabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        profileLayout = findViewById(R.id.comp_profile_layout);

        avatarView = findViewById(R.id.people_man);
        avatarView.setOnClickListener(this);
        nameView = findViewById(R.id.et_your_name);
        // Emoji are filtered out and names are capped at 34 characters before validation ever sees
        // them.
        nameView.setFilters(new InputFilter[]{new EmojiInputFilter(), new InputFilter.LengthFilter(34)});
        nameView.setSingleLine();
        SkinViewHelper.applyRoundedBackground(this,nameView);
        // Returning false lets the normal touch handling (focus, cursor placement) continue. This
        // only restores the cursor and colour that the pickers dim in onClick.
        nameView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            nameView.setCursorVisible(true);
                            nameView.setTextColor(SkinAttribute.textColor4);
                        }
                        return false;
                    }
                });
        sexView = findViewById(R.id.edit_sex);
        sexView.setOnClickListener(this);
        sexView.addTextChangedListener(textWatcher);
        sexView.setHintTextColor(SkinAttribute.textColor6);
        ageView = findViewById(R.id.edit_age);
        ageView.setOnClickListener(this);
        SkinViewHelper.applyRoundedBackground(this,sexView);
        SkinViewHelper.applyRoundedBackground(this,ageView);
        Intent param = getIntent();
        Bundle bundle = param.getExtras();
        // This flag makes the first successful submit hide the form instead of finishing; see
        // onBackAction.
        isInviterRegister = bundle.getBoolean("isInviterRegister");
        ((TextView) this.findViewById(R.id.tv_title)).setText(R.string.complete_your_info);
        initSubmitButton();
        readRegType();
        profileLayout.setVisibility(View.VISIBLE);
        // Only acts when a session user exists. The picked file is uploaded, and the local path is
        // shown immediately, without waiting for the server.
        LiveEventBus.get("notification_head_photo_change", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String filePath) {
                        User user = UserSessionManager.getInstance().getUserCopy();
                        if(user!=null) {
                            uploadAvatar(filePath);
                            loadAvatar(filePath, user.getSex(), true);
                        }
                    }
                });
        // The post happens before this instance registers its own observer on the next line, so an
        // earlier instance of this screen that is still observing finishes itself.
        LiveEventBus.get("notification_finish_complete_info_activity").post("");
        LiveEventBus.get("notification_finish_complete_info_activity", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String o) {
                CompleteProfileActivity.this.finish();
            }
        });
        loadUserInfo();
    }

    /**
     * Submit never sends directly: it first asks the user to confirm their gender in a dialog.
     */
    private void initSubmitButton() {
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGenderDialog();
            }
        });

    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }

    /**
     * regType stays 0 when the extra or the extras bundle is missing. Only the value 3 changes
     * behaviour, by suppressing the age notice in finishIfAllowed.
     */
    private void readRegType() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                regType = bundle.getInt("reg_type");
            }
        }
    }

    /**
     * With temp false, the stored avatar key is expanded to a full URL through ItemCache. With
     * temp true, the value is treated as a local path and shown as-is.
     */
    private void loadAvatar(String avatar, String sex, boolean temp) {
        if (!temp) {
            avatar = ItemCache.getInstance().getFullUrl(avatar);
            ImageLoader.setImage(avatarView, avatar, R.drawable.icon_user_default);
        } else {
            ImageLoader.displayImage(
                    CompleteProfileActivity.this, avatarView, avatar, R.drawable.icon_user_default, true);
        }
    }

    /**
     * Submit is enabled only when `sex` is exactly "M" or "F". For example, "N", empty or null
     * leaves it disabled, with background imgColor8 and text textColor3, while "F" gives imgColor2
     * with black text.
     */
    private void updateSubmitButton() {
        // Guards calls that arrive before initSubmitButton has looked the button up.
        if (submitButton == null) {
            return;
        }
        boolean enable = false;
        if (!TextUtils.isEmpty(sex)) {
            if (TextUtils.equals("M", sex) ||
                    TextUtils.equals("F", sex)) {
                enable = true;
            }
        }
        submitButton.setEnabled(enable);
        if (ObjectUtils.nonNull(submitButton)) {
            Drawable backgroundDrawable = submitButton.getBackground();
            if (ObjectUtils.nonNull(backgroundDrawable)) {
                // The cast relies on the layout giving the button a GradientDrawable background.
                // Recolouring it in place keeps the drawable's shape.
                GradientDrawable gradientDrawable = (GradientDrawable) backgroundDrawable;
                int buttonColor = enable ? SkinAttribute.imgColor2 : SkinAttribute.imgColor8;
                gradientDrawable.setColor(buttonColor);
                submitButton.setBackground(gradientDrawable);
                submitButton.setTextColor(enable ? Color.BLACK : SkinAttribute.textColor3);
            }
        }

    }

    /**
     * Prefills name, age and gender from a copy of the session user. The gender text set here
     * fires the watcher, and updateSubmitButton is also called explicitly.
     */
    private void loadUserInfo() {
        User user = UserSessionManager.getInstance().getUserCopy();
        if (user == null) {
            return;
        }
        String username = user.getUserName();
        nameView.setText(username);
        ageGroup = user.getAgeGroup();
        updateAgeText();
        sex = user.getSex();
        updateSexText();
        updateSubmitButton();

        // Larger thumbnails are requested on stronger devices. For example, tier 3 or above asks
        // for "_320_320.", and tier 2 keeps "_200_200.".
        String fileKey = "_200_200.";
        if (DevicePerformance.getPerformanceTier() >= 3) {
            fileKey = "_320_320.";
        }
        String avatar = user.getAvatar(fileKey);
        avatar = ItemCache.getInstance().getFullUrl(avatar);
        ImageLoader.setImage(avatarView, avatar, R.drawable.icon_user_default);
    }

    /**
     * Maps the server's age-group codes to display strings. A null or unrecognised code leaves
     * whatever text the field already shows.
     */
    private void updateAgeText() {
        if (TextUtils.equals(ageGroup, "0-12")) {
            ageView.setText(R.string.age_12);
        } else if (TextUtils.equals(ageGroup, "13-17")) {
            ageView.setText(R.string.age_17);
        } else if (TextUtils.equals(ageGroup, "18-25")) {
            ageView.setText(R.string.age_25);
        } else if (TextUtils.equals(ageGroup, "26-30")) {
            ageView.setText(R.string.age_30);
        } else if (TextUtils.equals(ageGroup, "31-99")) {
            ageView.setText(R.string.more_than_30);
        } else if (TextUtils.equals(ageGroup, "N")) {
            ageView.setText(R.string.i_prefer_not_to_say);
        }
    }

    /**
     * Runs after a successful submit. For an inviter registration, the first call only clears the
     * flag and hides the form, and a later call would finish the activity.
     */
    private void onBackAction() {
        if (!isInviterRegister) {
            finishIfAllowed();
            return;
        }
        isInviterRegister = false;
        profileLayout.setVisibility(View.GONE);
    }

    /**
     * The isFinishing check avoids a second finish and a duplicate toast if this is reached twice.
     */
    private void finishIfAllowed() {
        if (isFinishing()) {
            return;
        }
        // Show the age notice for the 0-12 group unless reg_type is 3
        if (regType != 3) {
            if (TextUtils.equals("0-12", ageGroup)) {
                ToastUtils2.showBackgroundToastRes(R.string.age_tips, 1, R.drawable.toast_background);
            }
        }
        finish();
    }

    /**
     * Like updateAgeText, any value other than "M" or "F" leaves the field's text untouched.
     */
    private void updateSexText() {
        if (TextUtils.equals(sex, "M")) {
            sexView.setText(R.string.male);
        } else if (TextUtils.equals(sex, "F")) {
            sexView.setText(R.string.female);
        }
    }

    /**
     * super is not called, so the back key only hides the soft keyboard and never closes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.people_man:
                // isInMultiWindowMode exists only from API 24. On older versions the cover picker
                // opens without this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isInMultiWindowMode()) {
                        ToastUtils2.showToastByResId(R.string.not_support_multiscreen);
                        return;
                    }
                }
                OnlineChangeCoverActivityNew.start(CompleteProfileActivity.this,
                        "changeCoverPhotoType_myProfileInfo");
                break;
            case R.id.edit_age:
                hideKeyboard();
                // The name field loses its cursor and is dimmed while a picker is open. The touch
                // listener in onCreate restores both.
                nameView.setCursorVisible(false);
                nameView.setTextColor(SkinAttribute.textColor6);
                AgePickerDialog agePicker = new AgePickerDialog(this);
                agePicker.setAgeRange(ageGroup);
                agePicker.setListener(new AgePickerDialog.OnAgeSelectedListener() {
                    @Override
                    public void onAgeSelected(String ageGroup) {
                        // Only the field is updated. Age does not affect the submit button, so no
                        // re-check is needed here.
                        CompleteProfileActivity.this.ageGroup = ageGroup;
                        updateAgeText();
                    }
                });
                agePicker.show();
                break;
            case R.id.edit_sex:
                hideKeyboard();
                nameView.setCursorVisible(false);
                nameView.setTextColor(SkinAttribute.textColor6);
                GenderPickerDialog genderPicker = new GenderPickerDialog(this);
                genderPicker.setGender(sex);
                genderPicker.setListener(new GenderPickerDialog.OnGenderSelectedListener() {
                    @Override
                    public void onGenderSelected(String gender) {
                        // Assign the field before updateSexText, because setting the text fires
                        // the watcher, and updateSubmitButton reads `sex`.
                        CompleteProfileActivity.this.sex = gender;
                        updateSexText();
                    }
                });
                genderPicker.show();
                break;
        }
    }

    /**
     * Cancel simply dismisses the dialog. Only confirm proceeds to validation and sending.
     */
    private void showGenderDialog() {
        new LiveCommonTipsDialog(this)
                .setTitle(getString(R.string.live_confirm_your_gender))
                .setCancelButton(getString(R.string.common_cancel), () -> {
                })
                .setReportButton(getString(R.string.common_confirm), () -> {
                    //提交资料
                    onSubmitClicked();
                }).show();
    }

    /**
     * The fields this screen does not edit (birthday, country, region, signature, career) are
     * resent from the session copy, so they are not overwritten. Without a session user they go as
     * empty strings, and career as null.
     */
    private void submitProfile(String nickname, String gender, String ageRange) {
        User user = UserSessionManager.getInstance().getUserCopy();
        String birthday = "";
        String country = "";
        String address = "";
        String intro = "";
        if (user != null) {
            birthday = user.getBirthday();
            country = user.getCountry();
            address = user.getRegion();
            intro = user.getSign();
        }
        hideKeyboard();
        // The loading overlay is shown before the request and hidden in both callbacks, unless the
        // activity is already finishing.
        showLoading(true);
        ApiManager.getApi().updateUserInfo(null, nickname, birthday, gender, ageRange,
                country, address, intro, user != null ? user.career : null, "T")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<UpdateUserInfoBean>() {
                    @Override
                    protected void onDone(UpdateUserInfoBean updateUserInfoBean) {
                        if (CompleteProfileActivity.this.isFinishing()) {
                            return;
                        }
                        showLoading(false);
                        String name = updateUserInfoBean.getUserName();
                        // The live session user takes the server-returned name when it is
                        // non-empty, and otherwise the submitted nickname. setName below then
                        // stores the submitted nickname either way.
                        User user = UserSessionManager.getInstance().getUser();
                        if (user != null && !TextUtils.isEmpty(name)) {
                            user.setUserName(name);
                        } else if (user != null) {
                            user.setUserName(nickname);
                        }
                        UserSessionManager.getInstance().setName(nickname);
                        UserSessionManager.getInstance().setSex(gender);
                        // Records per user id that gender has been set, and stores a JSON snapshot
                        // of the updated session user, before leaving through onBackAction.
                        AppSettings.putBoolean("GENDER_SET_IN_BL_" + UserSessionManager.getInstance().getUidIfLoggedIn(), true);
                        AppSettings.putString("LAST_AUTH_USER_INFO_1", new Gson().toJson(UserSessionManager.getInstance().getUserCopy()));
                        onBackAction();
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (CompleteProfileActivity.this.isFinishing()) {
                            return;
                        }
                        showLoading(false);
                        // Failures keep the form open and only report the server's description.
                        ToastUtils2.showToast(e.getDesc());
                    }
                });
    }

    /**
     * The stub is inflated once, on first use, and skinned then. Hiding uses INVISIBLE rather than
     * GONE, so the inflated view keeps its layout space.
     */
    protected void showLoading(boolean isShow) {
        if (loadingStub == null) {
            loadingStub = (ViewStub) findViewById(R.id.loading_progressbar_stub);
        }
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // release text edit view's text watcher
        if (sexView != null) {
            // Detaching the watcher stops late text changes from reaching updateSubmitButton
            // during teardown.
            sexView.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }

    /**
     * Spaces are stripped only for the reserved-name check. For example, "Boom Player" becomes
     * "BoomPlayer", matches "boomplayer" ignoring case, and is rejected. An accepted name is
     * re-read, so it is sent with its spaces intact.
     */
    public void onSubmitClicked() {
        boolean valid = true;
        int errorMsg = 0;
        String nickname = nameView.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            errorMsg = R.string.prompt_input_name;
            valid = false;
        } else {
            nickname = nickname.replaceAll(" ", "");
            if (nickname.equalsIgnoreCase("boomplayer") || nickname.equalsIgnoreCase("obrerel")) {
                errorMsg = R.string.prompt_name_ignore;
                valid = false;
            } else {
                nickname = nameView.getText().toString();
            }
        }

        if (!valid) {
            ToastUtils2.showToastByResId(errorMsg);
            return;
        }

        // Empty is ok
        if (ageGroup == null || ageGroup.isEmpty()) {
            ageGroup = "N";
        }
        if (sex == null || sex.isEmpty()) {
            sex = "N";
        }
        submitProfile(nickname, sex, ageGroup);
    }

    /**
     * A null path is ignored. The file is sent as a multipart part named "file" together with the
     * session id, with network work on the io scheduler and callbacks on the main thread.
     */
    public void uploadAvatar(String fileName) {
        if (fileName == null) return;
        showLoading(true);
        File file = new File(fileName);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileToUpload =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiManager.getUploadApi()
                .avatarUploadHttpRequest(UserSessionManager.getInstance().getSessionId(), null, fileToUpload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<JsonObject>() {
                            @Override
                            protected void onDone(JsonObject jsonObject) {
                                // If the activity is destroyed or finishing, the callback returns
                                // before touching views, which also skips deleting the local file.
                                if (CompleteProfileActivity.this.isDestroyed() || CompleteProfileActivity.this.isFinishing()) {
                                    return;
                                }
                                showLoading(false);

                                // avatar, iconMagicUrl, bigAvatar and picColor are read without
                                // null checks, while career is optional and may be absent or JSON
                                // null.
                                String avatar = jsonObject.get("avatar").getAsString();
                                String iconMagicUrl = jsonObject.get("iconMagicUrl").getAsString();
                                String bigAvatar = jsonObject.get("bigAvatar").getAsString();
                                String color = jsonObject.get("picColor").getAsString();
                                String career = null;
                                if (jsonObject.get("career") != null && !jsonObject.get("career").isJsonNull()) {
                                    career = jsonObject.get("career").getAsString();
                                }

                                // After the session is updated, the live-user manager is updated
                                // too, and a null post on the header channel notifies other
                                // observers of the new avatar.
                                UserSessionManager.getInstance().updateAvatar(avatar, iconMagicUrl, bigAvatar, color, career);
                                LiveUserInfoManager.getInstance().setIconMagicUrl(iconMagicUrl);
                                LiveEventBus.get("notification_change_user_header").post(null);

                                // The uploaded local file is deleted once the server has accepted
                                // it. The failure path below deletes it as well, so each outcome
                                // removes it.
                                File file = new File(fileName);
                                if (file.isFile() && file.exists()) {
                                    file.delete();
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (CompleteProfileActivity.this.isDestroyed() || CompleteProfileActivity.this.isFinishing()) {
                                    return;
                                }
                                showLoading(false);

                                File file = new File(fileName);
                                if (file.isFile() && file.exists()) {
                                    file.delete();
                                }
                                // Falls back to the generic network-error string when the server
                                // gave no description.
                                ToastUtils2.showToast(
                                        e.getDesc() == null
                                                ? getResources()
                                                .getString(R.string.prompt_network_error)
                                                : e.getDesc());
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                super.onSubscribe(disposable);
                                // The subscription is registered in the inherited `disposables`
                                // container, when one exists, so it can be disposed together with
                                // the activity's other requests.
                                if (disposables != null) {
                                    disposables.add(disposable);
                                }
                            }
                        });
    }
}
