package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.module.me.R;

/** View binding of the layout activity_edit_profile. */
public final class ActivityEditProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout clTitle;
    @NonNull
    public final TextView btnBack;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final TextView bioTv;

    private ActivityEditProfileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clTitle, @NonNull TextView btnBack, @NonNull TextView nameTv, @NonNull TextView bioTv) {
        this.rootView = rootView;
        this.clTitle = clTitle;
        this.btnBack = btnBack;
        this.nameTv = nameTv;
        this.bioTv = bioTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditProfileBinding bind(@NonNull View rootView) {
        return new ActivityEditProfileBinding((LinearLayout) rootView, rootView.findViewById(R.id.cl_title),
                rootView.findViewById(R.id.btn_back), rootView.findViewById(R.id.name_tv), rootView.findViewById(R.id.bio_tv));
    }
}
