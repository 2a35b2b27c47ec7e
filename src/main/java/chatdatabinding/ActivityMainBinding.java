package chatdatabinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.app.R;

/** View binding of the layout chat_activity_main. */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView vTvHello;

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull TextView vTvHello) {
        this.rootView = rootView;
        this.vTvHello = vTvHello;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        TextView vTvHello = rootView.findViewById(R.id.v_tv_hello);
        if (vTvHello == null) {
            throw new NullPointerException("chat_activity_main lacks a view of ActivityMainBinding");
        }
        return new ActivityMainBinding((LinearLayout) rootView, vTvHello);
    }
}
