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

/** View binding of the layout fragment_bind_email. */
public final class FragmentBindEmailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final TextView tvLabelValidEmail;
    @NonNull
    public final TextView tvNext;
    @NonNull
    public final TextView tvSwitch;

    private FragmentBindEmailBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmail, @NonNull TextView tvLabelValidEmail, @NonNull TextView tvNext, @NonNull TextView tvSwitch) {
        this.rootView = rootView;
        this.etEmail = etEmail;
        this.tvLabelValidEmail = tvLabelValidEmail;
        this.tvNext = tvNext;
        this.tvSwitch = tvSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBindEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBindEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bind_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBindEmailBinding bind(@NonNull View rootView) {
        EditText etEmail = rootView.findViewById(R.id.et_email);
        TextView tvLabelValidEmail = rootView.findViewById(R.id.tv_label_valid_email);
        TextView tvNext = rootView.findViewById(R.id.tv_next);
        TextView tvSwitch = rootView.findViewById(R.id.tv_switch);
        if (etEmail == null || tvLabelValidEmail == null || tvNext == null || tvSwitch == null) {
            throw new NullPointerException("fragment_bind_email lacks a view of FragmentBindEmailBinding");
        }
        return new FragmentBindEmailBinding((LinearLayout) rootView, etEmail, tvLabelValidEmail, tvNext, tvSwitch);
    }
}
