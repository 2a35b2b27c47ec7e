package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.login.R;

/** View binding of the layout change_password. */
public final class ChangePasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText etCurPassword;
    @NonNull
    public final ImageView ivCurEye;
    @NonNull
    public final ImageView ivCurClear;
    @NonNull
    public final TextView tvCurPasswordTips;
    @NonNull
    public final LinearLayout llNewPassword;
    @NonNull
    public final EditText etNewPassword;
    @NonNull
    public final ImageView ivNewEye;
    @NonNull
    public final ImageView ivNewClear;
    @NonNull
    public final TextView tvNewPasswordTips;
    @NonNull
    public final TextView tvDone;

    private ChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText etCurPassword, @NonNull ImageView ivCurEye, @NonNull ImageView ivCurClear, @NonNull TextView tvCurPasswordTips, @NonNull LinearLayout llNewPassword, @NonNull EditText etNewPassword, @NonNull ImageView ivNewEye, @NonNull ImageView ivNewClear, @NonNull TextView tvNewPasswordTips, @NonNull TextView tvDone) {
        this.rootView = rootView;
        this.etCurPassword = etCurPassword;
        this.ivCurEye = ivCurEye;
        this.ivCurClear = ivCurClear;
        this.tvCurPasswordTips = tvCurPasswordTips;
        this.llNewPassword = llNewPassword;
        this.etNewPassword = etNewPassword;
        this.ivNewEye = ivNewEye;
        this.ivNewClear = ivNewClear;
        this.tvNewPasswordTips = tvNewPasswordTips;
        this.tvDone = tvDone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangePasswordBinding bind(@NonNull View rootView) {
        EditText etCurPassword = rootView.findViewById(R.id.et_cur_password);
        ImageView ivCurEye = rootView.findViewById(R.id.iv_cur_eye);
        ImageView ivCurClear = rootView.findViewById(R.id.iv_cur_clear);
        TextView tvCurPasswordTips = rootView.findViewById(R.id.tv_cur_password_tips);
        LinearLayout llNewPassword = rootView.findViewById(R.id.ll_new_password);
        EditText etNewPassword = rootView.findViewById(R.id.et_new_password);
        ImageView ivNewEye = rootView.findViewById(R.id.iv_new_eye);
        ImageView ivNewClear = rootView.findViewById(R.id.iv_new_clear);
        TextView tvNewPasswordTips = rootView.findViewById(R.id.tv_new_password_tips);
        TextView tvDone = rootView.findViewById(R.id.tv_done);
        if (etCurPassword == null || ivCurEye == null || ivCurClear == null || tvCurPasswordTips == null || llNewPassword == null || etNewPassword == null || ivNewEye == null || ivNewClear == null || tvNewPasswordTips == null || tvDone == null) {
            throw new NullPointerException("change_password lacks a view of ChangePasswordBinding");
        }
        return new ChangePasswordBinding((LinearLayout) rootView, etCurPassword, ivCurEye, ivCurClear, tvCurPasswordTips, llNewPassword, etNewPassword, ivNewEye, ivNewClear, tvNewPasswordTips, tvDone);
    }
}
