/*
 * Collects a first name, last name, gender and birthday, then sends them as a JSON request or
 * hands off to jumpToSetPinPage. extras() reads the launch intent into fields that initView later
 * relies on, so extras must run before initView. observeNextBtn keeps the Next button enabled only
 * while the three text inputs are non-empty. Before submitting, uploadFourElements checks the age.
 * startLoading locks the button while the request runs. stopLoading unlocks it and re-runs the
 * input check.
 */
package com.galviza.gcd.sdk.ui._page;

import android.widget.TextView;

import com.galviza.gcd.sdk.FourElementsListener;
import com.galviza.gcd.sdk.FourElementsRefreshListener;
import com.galviza.gcd.sdk.R;
import com.galviza.gcd.sdk.http.HttpApi;
import com.galviza.gcd.sdk.http.req.FourElementsReq;
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity;
import com.galviza.gcd.sdk.ui.view.GCDButton;
import com.galviza.gcd.sdk.ui.view.GenderView;
import com.galviza.gcd.sdk.ui.view.InputView2;
import com.galviza.gcd.sdk.ui.view.TitleBar;
import com.galviza.gcd.sdk.util.GsonUtil;
import com.galviza.gcd.sdk.util.SdkUtils;

import java.util.Calendar;
import java.util.Date;

public class FourElementsPage extends BaseStyleActivity {

    private String phone;
    /**
     * Next only acts when this is "_PayPage" or "VerifyOTPPage". Any other value, including null,
     * makes the click do nothing.
     */
    public String from;
    /**
     * Defaults to false when the extra is absent, which selects the sign-up title and the set-pin
     * branch.
     */
    private boolean isRegister;
    private boolean isHasPin;
    private boolean isTier0;


    @Override
    public void extras() {
        super.extras();
        from = getIntent().getStringExtra("FROM");
        isRegister = getIntent().getBooleanExtra("IS_REGISTER", false);
        isHasPin = getIntent().getBooleanExtra("HAS_PIN", false);
        isTier0 = getIntent().getBooleanExtra("IS_TIER0", false);
        phone = getIntent().getStringExtra("PHONE");
    }


    private InputView2 mFirstNameEdit;
    private InputView2 mLastNameEdit;
    private GenderView mGenderV;
    public InputView2 mBirthdayEdit;
    private GCDButton mNextBtn;
    private TitleBar mTitleBar;
    private TextView mTvInfo;


    /**
     * Returns early while a request is loading, so typing during the request cannot re-enable the
     * button. Gender is not part of the check.
     */
    public final void observeNextBtn() {
        if (mNextBtn.isLoading()) return;
        if ((mFirstNameEdit.getText().length() >= 1)
                && (mLastNameEdit.getText().length() >= 1)
                && (mBirthdayEdit.getText().length() > 0)
        ) {
            mNextBtn.setEnabled();
        } else {
            mNextBtn.setDisabled();
        }
    }


    @Override
    public int layoutId() {
        return R.layout.gcd_four_elements_page_layout;
    }

    @Override
    public void initView() {
        mFirstNameEdit = findViewById(R.id.pcd_first_name_input);
        mLastNameEdit = findViewById(R.id.pcd_last_name_input);
        mGenderV = findViewById(R.id.gcd_gender);
        mBirthdayEdit = findViewById(R.id.gcd_birthday_input);
        mNextBtn = findViewById(R.id.gcd_next);
        mTitleBar = findViewById(R.id.gcd_title_bar);
        mTvInfo = findViewById(R.id.gcd_info);

        // The sign-up title and message are set only when not registering; otherwise the layout's
        // own text stays.
        if (!isRegister) {
            mTitleBar.setTitle(getString(R.string.gcd_sign_up_jalrevo));
            mTvInfo.setText(R.string.gcd_msg_sign_up);
        }

        mFirstNameEdit.setOnInputChangeListener(this::observeNextBtn);
        mLastNameEdit.setOnInputChangeListener(this::observeNextBtn);
        mBirthdayEdit.setOnInputChangeListener(new FourElementsRefreshListener(this));

        mNextBtn.setOnGCDClickListener(() -> {
            // From "_PayPage" the fields are always uploaded. From "VerifyOTPPage" only
            // registration uploads; otherwise jumpToSetPinPage is called.
            if ("_PayPage".equals(from)) {
                uploadFourElements();
            } else if ("VerifyOTPPage".equals(from)) {
                if (isRegister) {
                    uploadFourElements();
                } else {
                    jumpToSetPinPage();
                }
            }
        });
    }


    public final void jumpToSetPinPage() {
    }


    /**
     * Counts completed years between the birth date and now. A birth date after now returns 0, and
     * any exception returns whatever age holds at that point. Example: years differ by 20, birth
     * month 6 day 15, current month 6 day 10; the day test subtracts one, giving 19.
     */
    public static int getAgeByBirth(Calendar birthCalendar) {
        int age = 0;
        try {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());// 当前时间

            if (birthCalendar.after(now)) {// 如果传入的时间，在当前时间的后面，返回0岁
                return 0;
            } else {
                int yearNow = now.get(Calendar.YEAR);
                // Calendar months are zero-based, so 1 is added to both. The comparisons only need
                // them to match each other.
                int monthNow = now.get(Calendar.MONTH) + 1;
                int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);

                int yearBirth = birthCalendar.get(Calendar.YEAR);
                int monthBirth = birthCalendar.get(Calendar.MONTH) + 1;
                int dayOfMonthBirth = birthCalendar.get(Calendar.DAY_OF_MONTH);

                age = yearNow - yearBirth;
                // One year comes off when the birth month is still ahead, or when it is the same
                // month and the birth day is still ahead.
                if (monthNow <= monthBirth) {
                    if (monthNow == monthBirth) {
                        if (dayOfMonthNow < dayOfMonthBirth) age--;
                    } else {
                        age--;
                    }
                }
            }
        } catch (Exception e) {
        }
        return age;
    }

    private void uploadFourElements() {
        // When getDate returns null the age check is skipped, and the request still sends the raw
        // birthday text.
        Calendar birthday = mBirthdayEdit.getDate();
        if (birthday != null) {
            int age = getAgeByBirth(birthday);
            // Accepted ages run from 18 to 100 inclusive. Outside that range an error shows on the
            // birthday field and nothing is sent.
            if (age < 18 || age > 100) {
                String msg = getString(R.string.gcd_str_msg_invalid_age);
                mBirthdayEdit.showError(msg);
                return;
            }
        }
        FourElementsReq req = new FourElementsReq();
        FourElementsReq.Bean bean = new FourElementsReq.Bean();
        bean.firstName = mFirstNameEdit.getText();
        bean.lastName = mLastNameEdit.getText();
        bean.gender = mGenderV.getGender() + "";
        bean.birthday = mBirthdayEdit.getText();
        bean.blackBox = SdkUtils.getBlackBox();
        req.bizInfo = GsonUtil.toJson(bean);
        // Loading starts before the call, so observeNextBtn ignores input changes until
        // stopLoading runs.
        startLoading();
        HttpApi.fourElements(req, new FourElementsListener(this));
    }

    public void startLoading() {
        mNextBtn.showLoading();
    }

    public void stopLoading() {
        // Clears the button's status and then recomputes enabled or disabled from the current
        // inputs.
        mNextBtn.status = 0;
        observeNextBtn();
    }


}
