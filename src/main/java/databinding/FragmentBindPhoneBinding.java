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

/** View binding of the layout fragment_bind_phone. */
public final class FragmentBindPhoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText etCountryCode;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final TextView tvLabelValidPhoneNumber;
    @NonNull
    public final TextView tvNext;
    @NonNull
    public final TextView tvSwitch;

    private FragmentBindPhoneBinding(@NonNull LinearLayout rootView, @NonNull EditText etCountryCode, @NonNull EditText etPhone, @NonNull TextView tvLabelValidPhoneNumber, @NonNull TextView tvNext, @NonNull TextView tvSwitch) {
        this.rootView = rootView;
        this.etCountryCode = etCountryCode;
        this.etPhone = etPhone;
        this.tvLabelValidPhoneNumber = tvLabelValidPhoneNumber;
        this.tvNext = tvNext;
        this.tvSwitch = tvSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBindPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bind_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBindPhoneBinding bind(@NonNull View rootView) {
        EditText etCountryCode = rootView.findViewById(R.id.et_country_code);
        EditText etPhone = rootView.findViewById(R.id.et_phone);
        TextView tvLabelValidPhoneNumber = rootView.findViewById(R.id.tv_label_valid_phone_number);
        TextView tvNext = rootView.findViewById(R.id.tv_next);
        TextView tvSwitch = rootView.findViewById(R.id.tv_switch);
        if (etCountryCode == null || etPhone == null || tvLabelValidPhoneNumber == null || tvNext == null || tvSwitch == null) {
            throw new NullPointerException("fragment_bind_phone lacks a view of FragmentBindPhoneBinding");
        }
        return new FragmentBindPhoneBinding((LinearLayout) rootView, etCountryCode, etPhone, tvLabelValidPhoneNumber, tvNext, tvSwitch);
    }
}
