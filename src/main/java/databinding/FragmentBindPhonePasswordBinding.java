package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.login.R;

/** View binding of the layout fragment_bind_phone_password. */
public final class FragmentBindPhonePasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final TextView tvPasswordTips;
    @NonNull
    public final TextView tvDone;

    private FragmentBindPhonePasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText etPassword, @NonNull TextView tvPasswordTips, @NonNull TextView tvDone) {
        this.rootView = rootView;
        this.etPassword = etPassword;
        this.tvPasswordTips = tvPasswordTips;
        this.tvDone = tvDone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBindPhonePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBindPhonePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bind_phone_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBindPhonePasswordBinding bind(@NonNull View rootView) {
        EditText etPassword = rootView.findViewById(R.id.et_password);
        TextView tvPasswordTips = rootView.findViewById(R.id.tv_password_tips);
        TextView tvDone = rootView.findViewById(R.id.tv_done);
        if (etPassword == null || tvPasswordTips == null || tvDone == null) {
            throw new NullPointerException("fragment_bind_phone_password lacks a view of FragmentBindPhonePasswordBinding");
        }
        return new FragmentBindPhonePasswordBinding((LinearLayout) rootView, etPassword, tvPasswordTips, tvDone);
    }
}
