package v6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.drarelia.module.me.R;

/** View binding of the layout activity_person_follow_list. */
public final class ActivityPersonFollowListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView backIv;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final ViewPager2 viewPager;

    private ActivityPersonFollowListBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull RadioGroup radioGroup, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.radioGroup = radioGroup;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPersonFollowListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPersonFollowListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_person_follow_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPersonFollowListBinding bind(@NonNull View rootView) {
        ImageView backIv = rootView.findViewById(R.id.back_iv);
        RadioGroup radioGroup = rootView.findViewById(R.id.radio_group);
        ViewPager2 viewPager = rootView.findViewById(R.id.view_pager);
        if (backIv == null || radioGroup == null || viewPager == null) {
            throw new NullPointerException("activity_person_follow_list lacks a view of ActivityPersonFollowListBinding");
        }
        return new ActivityPersonFollowListBinding((LinearLayout) rootView, backIv, radioGroup, viewPager);
    }
}
