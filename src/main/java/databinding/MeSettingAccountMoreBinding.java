package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.module.me.R;
import com.drarelia.module_me.view.SettingItemView;

/** View binding of the layout me_setting_account_more. */
public final class MeSettingAccountMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SettingItemView sivDelete;

    private MeSettingAccountMoreBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView sivDelete) {
        this.rootView = rootView;
        this.sivDelete = sivDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeSettingAccountMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeSettingAccountMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.me_setting_account_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeSettingAccountMoreBinding bind(@NonNull View rootView) {
        SettingItemView sivDelete = rootView.findViewById(R.id.siv_delete);
        if (sivDelete == null) {
            throw new NullPointerException("me_setting_account_more lacks a view of MeSettingAccountMoreBinding");
        }
        return new MeSettingAccountMoreBinding((LinearLayout) rootView, sivDelete);
    }
}
