/*
 * Sends the token from the launching intent, with the current account's details, when login is
 * tapped; back and cancel just close the screen. When the request returns a result the screen
 * closes, and the description is shown if the code is nonzero. When the request fails the screen
 * stays open and the error description is shown.
 */
package com.obrerel.ui.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;


public class LogInTvActivity extends TransBaseActivity {

    @BindView(R.id.btn_login)
    Button login;
    @BindView(R.id.tv_title)
    TextView title;

    @BindView(R.id.btn_back)
    ImageButton backBtn;

    @BindView(R.id.btn_cancel)
    TextView cancelBtn;

    @BindView(R.id.text)
    TextView text;

    private String token;

    private void tvAuthorize(String token) {
        // For phone accounts, phoneNumber is the account name and the area code loses one leading
        // plus, so "+234" becomes "234". For other accounts phoneNumber stays null and the stored
        // area code is sent unchanged.
        String accountName = UserSessionManager.getInstance().getAccountName();
        String accountType = UserSessionManager.getInstance().getAccountType();
        String phoneNumber = null;
        String areaCode = UserSessionManager.getInstance().getPhoneCountryCode();
        if ("byPhone".equals(accountType) && !TextUtils.isEmpty(areaCode)){
            if(areaCode.startsWith("+")){
                areaCode = areaCode.substring(1);
            }

            phoneNumber = accountName;
        }

        ApiManager.getApi().tvAuthorization(token,accountType,accountName, phoneNumber, areaCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ResultException>() {
                    @Override
                    protected void onDone(ResultException bean) {
                        // finish comes before the toast, so the message appears as the screen
                        // closes. Code 0 counts as success and shows nothing.
                        finish();
                        if(bean.getCode() !=0){
                            ToastUtil.showToast(bean.getDesc());
                        }

                    }

                    @Override
                    protected void onException(ResultException e) {
                        // The screen stays open, so login can be tapped again.
                        ToastUtil.showToast(e.getDesc());
                    }



                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_login);
        ButterKnife.bind(this);
        title.setVisibility(View.INVISIBLE);
        // getStringExtra gives null when the extra is absent, and that null is passed on as is.
        token  = getIntent().getStringExtra("token");

        // Index 1 is the drawable above the text, tinted to the skin colour.
        text.getCompoundDrawables()[1].setTint(SkinAttribute.imgColor7);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAuthorize(token);
            }
        });
    }


}
