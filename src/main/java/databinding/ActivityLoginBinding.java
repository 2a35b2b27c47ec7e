package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.drarelia.login.R;

/** View binding of the layout activity_login. */
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvEmail;
    @NonNull
    public final ImageView ivGoogle;
    @NonNull
    public final ImageView ivFacebook;
    @NonNull
    public final ImageView ivTwitter;
    @NonNull
    public final CheckBox cbPrivacy;
    @NonNull
    public final TextView tvPrivacy;

    private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvPhone, @NonNull TextView tvEmail, @NonNull ImageView ivGoogle, @NonNull ImageView ivFacebook, @NonNull ImageView ivTwitter, @NonNull CheckBox cbPrivacy, @NonNull TextView tvPrivacy) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvPhone = tvPhone;
        this.tvEmail = tvEmail;
        this.ivGoogle = ivGoogle;
        this.ivFacebook = ivFacebook;
        this.ivTwitter = ivTwitter;
        this.cbPrivacy = cbPrivacy;
        this.tvPrivacy = tvPrivacy;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        TextView tvPhone = rootView.findViewById(R.id.tv_phone);
        TextView tvEmail = rootView.findViewById(R.id.tv_email);
        ImageView ivGoogle = rootView.findViewById(R.id.iv_google);
        ImageView ivFacebook = rootView.findViewById(R.id.iv_facebook);
        ImageView ivTwitter = rootView.findViewById(R.id.iv_twitter);
        CheckBox cbPrivacy = rootView.findViewById(R.id.cb_privacy);
        TextView tvPrivacy = rootView.findViewById(R.id.tv_privacy);
        if (ivClose == null || tvPhone == null || tvEmail == null || ivGoogle == null || ivFacebook == null || ivTwitter == null || cbPrivacy == null || tvPrivacy == null) {
            throw new NullPointerException("activity_login lacks a view of ActivityLoginBinding");
        }
        return new ActivityLoginBinding((ConstraintLayout) rootView, ivClose, tvPhone, tvEmail, ivGoogle, ivFacebook, ivTwitter, cbPrivacy, tvPrivacy);
    }
}
