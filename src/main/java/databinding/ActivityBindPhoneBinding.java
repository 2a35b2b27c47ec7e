package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.drarelia.login.R;

/** View binding of the layout activity_bind_phone. */
public final class ActivityBindPhoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvStep;
    @NonNull
    public final TextView tvStepDesc;
    @NonNull
    public final View vStep1;
    @NonNull
    public final View vStep2;
    @NonNull
    public final View vStep3;
    @NonNull
    public final ViewPager2 vpStep;

    private ActivityBindPhoneBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStep, @NonNull TextView tvStepDesc, @NonNull View vStep1, @NonNull View vStep2, @NonNull View vStep3, @NonNull ViewPager2 vpStep) {
        this.rootView = rootView;
        this.tvStep = tvStep;
        this.tvStepDesc = tvStepDesc;
        this.vStep1 = vStep1;
        this.vStep2 = vStep2;
        this.vStep3 = vStep3;
        this.vpStep = vpStep;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
        TextView tvStep = rootView.findViewById(R.id.tv_step);
        TextView tvStepDesc = rootView.findViewById(R.id.tv_step_desc);
        View vStep1 = rootView.findViewById(R.id.v_step1);
        View vStep2 = rootView.findViewById(R.id.v_step2);
        View vStep3 = rootView.findViewById(R.id.v_step3);
        ViewPager2 vpStep = rootView.findViewById(R.id.vp_step);
        if (tvStep == null || tvStepDesc == null || vStep1 == null || vStep2 == null || vStep3 == null || vpStep == null) {
            throw new NullPointerException("activity_bind_phone lacks a view of ActivityBindPhoneBinding");
        }
        return new ActivityBindPhoneBinding((LinearLayout) rootView, tvStep, tvStepDesc, vStep1, vStep2, vStep3, vpStep);
    }
}
