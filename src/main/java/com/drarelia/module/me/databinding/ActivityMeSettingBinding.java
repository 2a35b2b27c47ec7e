package com.drarelia.module.me.databinding;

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

/** View binding of the layout activity_me_setting. */
public final class ActivityMeSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SettingItemView sivUser;
    @NonNull
    public final SettingItemView sivClearCache;
    @NonNull
    public final SettingItemView sivUpdate;
    @NonNull
    public final SettingItemView sivAboutUs;
    @NonNull
    public final TextView tvLogout;

    private ActivityMeSettingBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView sivUser, @NonNull SettingItemView sivClearCache, @NonNull SettingItemView sivUpdate, @NonNull SettingItemView sivAboutUs, @NonNull TextView tvLogout) {
        this.rootView = rootView;
        this.sivUser = sivUser;
        this.sivClearCache = sivClearCache;
        this.sivUpdate = sivUpdate;
        this.sivAboutUs = sivAboutUs;
        this.tvLogout = tvLogout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_me_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeSettingBinding bind(@NonNull View rootView) {
        SettingItemView sivUser = rootView.findViewById(R.id.siv_user);
        SettingItemView sivClearCache = rootView.findViewById(R.id.siv_clear_cache);
        SettingItemView sivUpdate = rootView.findViewById(R.id.siv_update);
        SettingItemView sivAboutUs = rootView.findViewById(R.id.siv_about_us);
        TextView tvLogout = rootView.findViewById(R.id.tv_logout);
        if (sivUser == null || sivClearCache == null || sivUpdate == null || sivAboutUs == null || tvLogout == null) {
            throw new NullPointerException("activity_me_setting lacks a view of ActivityMeSettingBinding");
        }
        return new ActivityMeSettingBinding((LinearLayout) rootView, sivUser, sivClearCache, sivUpdate, sivAboutUs, tvLogout);
    }
}
