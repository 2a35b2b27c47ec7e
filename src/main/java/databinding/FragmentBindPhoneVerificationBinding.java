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

/** View binding of the layout fragment_bind_phone_verification. */
public final class FragmentBindPhoneVerificationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvPhoneNum;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final TextView tvTimeDown;
    @NonNull
    public final TextView tvNext;

    private FragmentBindPhoneVerificationBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPhoneNum, @NonNull EditText etCode, @NonNull TextView tvTimeDown, @NonNull TextView tvNext) {
        this.rootView = rootView;
        this.tvPhoneNum = tvPhoneNum;
        this.etCode = etCode;
        this.tvTimeDown = tvTimeDown;
        this.tvNext = tvNext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBindPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBindPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bind_phone_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBindPhoneVerificationBinding bind(@NonNull View rootView) {
        TextView tvPhoneNum = rootView.findViewById(R.id.tv_phone_num);
        EditText etCode = rootView.findViewById(R.id.et_code);
        TextView tvTimeDown = rootView.findViewById(R.id.tv_time_down);
        TextView tvNext = rootView.findViewById(R.id.tv_next);
        if (tvPhoneNum == null || etCode == null || tvTimeDown == null || tvNext == null) {
            throw new NullPointerException("fragment_bind_phone_verification lacks a view of FragmentBindPhoneVerificationBinding");
        }
        return new FragmentBindPhoneVerificationBinding((LinearLayout) rootView, tvPhoneNum, etCode, tvTimeDown, tvNext);
    }
}
