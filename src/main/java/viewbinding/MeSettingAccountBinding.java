package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.module.me.R;
import com.drarelia.module_me.view.SettingItemView;

/** View binding of the layout me_setting_account. */
public final class MeSettingAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SettingItemView sivBoomId;
    @NonNull
    public final FrameLayout flBindPhone;
    @NonNull
    public final SettingItemView sivPhone;
    @NonNull
    public final SettingItemView sivEmail;
    @NonNull
    public final SettingItemView sivChangePassword;
    @NonNull
    public final SettingItemView sivMore;

    private MeSettingAccountBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView sivBoomId, @NonNull FrameLayout flBindPhone, @NonNull SettingItemView sivPhone, @NonNull SettingItemView sivEmail, @NonNull SettingItemView sivChangePassword, @NonNull SettingItemView sivMore) {
        this.rootView = rootView;
        this.sivBoomId = sivBoomId;
        this.flBindPhone = flBindPhone;
        this.sivPhone = sivPhone;
        this.sivEmail = sivEmail;
        this.sivChangePassword = sivChangePassword;
        this.sivMore = sivMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeSettingAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeSettingAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.me_setting_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeSettingAccountBinding bind(@NonNull View rootView) {
        SettingItemView sivBoomId = rootView.findViewById(R.id.siv_boom_id);
        FrameLayout flBindPhone = rootView.findViewById(R.id.fl_bind_phone);
        SettingItemView sivPhone = rootView.findViewById(R.id.siv_phone);
        SettingItemView sivEmail = rootView.findViewById(R.id.siv_email);
        SettingItemView sivChangePassword = rootView.findViewById(R.id.siv_change_password);
        SettingItemView sivMore = rootView.findViewById(R.id.siv_more);
        if (sivBoomId == null || flBindPhone == null || sivPhone == null || sivEmail == null || sivChangePassword == null || sivMore == null) {
            throw new NullPointerException("me_setting_account lacks a view of MeSettingAccountBinding");
        }
        return new MeSettingAccountBinding((LinearLayout) rootView, sivBoomId, flBindPhone, sivPhone, sivEmail, sivChangePassword, sivMore);
    }
}
