package com.obrerel.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.User;
import com.obrerel.model.net.CommonCode;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

/**
 * Asks for the account password before the account is deleted (DeleteAccountActivity starts it
 * for accounts without a linked Google, Twitter or Facebook name). On success the account is
 * gone, the user is logged out and RESULT_OK goes back.
 */
public class DeleteAccountConfirmPwdActivity extends TransBaseActivity {

    private EditText passwordEditText;
    private Disposable deleteRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_account_confirm_pwd);
        SkinHelper.getInstance().applySkin(getWindow().getDecorView());
        passwordEditText = findViewById(R.id.et_password);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_done).setOnClickListener(v -> confirmDelete());
    }

    private void confirmDelete() {
        String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastByResId(R.string.prompt_input_password);
            return;
        }
        // One request at a time.
        if (deleteRequest != null && !deleteRequest.isDisposed()) {
            return;
        }
        User user = UserSessionManager.getInstance().getUserCopy();
        if (user == null) {
            finish();
            return;
        }
        ApiManager.getApi().deleteUser(UserSessionManager.getInstance().getAccountName(),
                        UserSessionManager.getInstance().getAccountType(),
                        UserSessionManager.getInstance().getPhoneCountryCode(),
                        user.getPhone(),
                        EncryptUtil.encrypt(password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CommonCode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        deleteRequest = d;
                    }

                    @Override
                    protected void onDone(CommonCode datas) {
                        if (isFinishing()) return;
                        ToastUtil.showToastByResId(R.string.deleted);
                        UserSessionManager.getInstance().logout(true, false);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onException(ResultException exception) {
                        // A wrong password or any other failure shows the server's message; the
                        // screen stays open for another try.
                        if (isFinishing()) return;
                        ToastUtil.showToast(exception.getDesc());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (deleteRequest != null) {
            deleteRequest.dispose();
        }
        super.onDestroy();
    }
}
