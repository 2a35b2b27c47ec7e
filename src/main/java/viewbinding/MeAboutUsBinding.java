package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.module.me.R;
import com.drarelia.module_me.view.SettingItemView;

/** View binding of the layout me_about_us. */
public final class MeAboutUsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvAppVersion;
    @NonNull
    public final SettingItemView sivAppVersion;
    @NonNull
    public final SettingItemView sivPolicy;
    @NonNull
    public final SettingItemView sivTermUser;

    private MeAboutUsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAppVersion, @NonNull SettingItemView sivAppVersion, @NonNull SettingItemView sivPolicy, @NonNull SettingItemView sivTermUser) {
        this.rootView = rootView;
        this.tvAppVersion = tvAppVersion;
        this.sivAppVersion = sivAppVersion;
        this.sivPolicy = sivPolicy;
        this.sivTermUser = sivTermUser;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.me_about_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeAboutUsBinding bind(@NonNull View rootView) {
        TextView tvAppVersion = rootView.findViewById(R.id.tv_app_version);
        SettingItemView sivAppVersion = rootView.findViewById(R.id.siv_app_version);
        SettingItemView sivPolicy = rootView.findViewById(R.id.siv_policy);
        SettingItemView sivTermUser = rootView.findViewById(R.id.siv_term_user);
        if (tvAppVersion == null || sivAppVersion == null || sivPolicy == null || sivTermUser == null) {
            throw new NullPointerException("me_about_us lacks a view of MeAboutUsBinding");
        }
        return new MeAboutUsBinding((LinearLayout) rootView, tvAppVersion, sivAppVersion, sivPolicy, sivTermUser);
    }
}
