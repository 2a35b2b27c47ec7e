package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarelia.app.R;
import com.drarelia.common.view.NoScrollViewPager;

import com.flyco.tablayout.CommonTabLayout;

/** View binding of the launcher's layout activity_main (pager, tab bar, refresh button). */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final View button2;
    @NonNull
    public final CommonTabLayout tl2;
    @NonNull
    public final NoScrollViewPager vp2;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull View button2,
                                @NonNull CommonTabLayout tl2, @NonNull NoScrollViewPager vp2) {
        this.rootView = rootView;
        this.button2 = button2;
        this.tl2 = tl2;
        this.vp2 = vp2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        View button2 = rootView.findViewById(R.id.button2);
        CommonTabLayout tl2 = rootView.findViewById(R.id.tl2);
        NoScrollViewPager vp2 = rootView.findViewById(R.id.vp2);
        if (button2 == null || tl2 == null || vp2 == null) {
            throw new NullPointerException("activity_main lacks a view of ActivityMainBinding");
        }
        return new ActivityMainBinding((ConstraintLayout) rootView, button2, tl2, vp2);
    }
}
