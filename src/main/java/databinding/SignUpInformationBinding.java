package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.login.R;
import com.obrerel.ui.live.widget.shape.ShapeTextView;

/** View binding of the layout sign_up_information. */
public final class SignUpInformationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivHead;
    @NonNull
    public final EditText etUsername;
    @NonNull
    public final TextView tvUserNameTips;
    @NonNull
    public final ShapeTextView tvMale;
    @NonNull
    public final ShapeTextView tvFemale;
    @NonNull
    public final ImageView ivSexSecret;
    @NonNull
    public final TextView tvSexTips;
    @NonNull
    public final LinearLayout clBirth;
    @NonNull
    public final TextView tvBirth;
    @NonNull
    public final ImageView ivBirthSecret;
    @NonNull
    public final TextView tvBirthTips;
    @NonNull
    public final TextView tvCreate;

    private SignUpInformationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHead, @NonNull EditText etUsername, @NonNull TextView tvUserNameTips, @NonNull ShapeTextView tvMale, @NonNull ShapeTextView tvFemale, @NonNull ImageView ivSexSecret, @NonNull TextView tvSexTips, @NonNull LinearLayout clBirth, @NonNull TextView tvBirth, @NonNull ImageView ivBirthSecret, @NonNull TextView tvBirthTips, @NonNull TextView tvCreate) {
        this.rootView = rootView;
        this.ivHead = ivHead;
        this.etUsername = etUsername;
        this.tvUserNameTips = tvUserNameTips;
        this.tvMale = tvMale;
        this.tvFemale = tvFemale;
        this.ivSexSecret = ivSexSecret;
        this.tvSexTips = tvSexTips;
        this.clBirth = clBirth;
        this.tvBirth = tvBirth;
        this.ivBirthSecret = ivBirthSecret;
        this.tvBirthTips = tvBirthTips;
        this.tvCreate = tvCreate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SignUpInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SignUpInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sign_up_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SignUpInformationBinding bind(@NonNull View rootView) {
        ImageView ivHead = rootView.findViewById(R.id.iv_head);
        EditText etUsername = rootView.findViewById(R.id.et_username);
        TextView tvUserNameTips = rootView.findViewById(R.id.tv_user_name_tips);
        ShapeTextView tvMale = rootView.findViewById(R.id.tv_male);
        ShapeTextView tvFemale = rootView.findViewById(R.id.tv_female);
        ImageView ivSexSecret = rootView.findViewById(R.id.iv_sex_secret);
        TextView tvSexTips = rootView.findViewById(R.id.tv_sex_tips);
        LinearLayout clBirth = rootView.findViewById(R.id.cl_birth);
        TextView tvBirth = rootView.findViewById(R.id.tv_birth);
        ImageView ivBirthSecret = rootView.findViewById(R.id.iv_birth_secret);
        TextView tvBirthTips = rootView.findViewById(R.id.tv_birth_tips);
        TextView tvCreate = rootView.findViewById(R.id.tv_create);
        if (ivHead == null || etUsername == null || tvUserNameTips == null || tvMale == null || tvFemale == null || ivSexSecret == null || tvSexTips == null || clBirth == null || tvBirth == null || ivBirthSecret == null || tvBirthTips == null || tvCreate == null) {
            throw new NullPointerException("sign_up_information lacks a view of SignUpInformationBinding");
        }
        return new SignUpInformationBinding((LinearLayout) rootView, ivHead, etUsername, tvUserNameTips, tvMale, tvFemale, ivSexSecret, tvSexTips, clBirth, tvBirth, ivBirthSecret, tvBirthTips, tvCreate);
    }
}
