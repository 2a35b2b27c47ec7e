package mebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.drarelia.module.me.R;

/** View binding of the layout me_single_item. */
public final class SingleItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final TextView valueTv;
    @NonNull
    public final ImageView nextIv;
    @NonNull
    public final View bottomLine;

    private SingleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView nameTv, @NonNull TextView valueTv, @NonNull ImageView nextIv, @NonNull View bottomLine) {
        this.rootView = rootView;
        this.nameTv = nameTv;
        this.valueTv = valueTv;
        this.nextIv = nextIv;
        this.bottomLine = bottomLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.me_single_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleItemBinding bind(@NonNull View rootView) {
        TextView nameTv = rootView.findViewById(R.id.name_tv);
        TextView valueTv = rootView.findViewById(R.id.value_tv);
        ImageView nextIv = rootView.findViewById(R.id.next_iv);
        View bottomLine = rootView.findViewById(R.id.bottom_line);
        if (nameTv == null || valueTv == null || nextIv == null || bottomLine == null) {
            throw new NullPointerException("me_single_item lacks a view of SingleItemBinding");
        }
        return new SingleItemBinding((LinearLayout) rootView, nameTv, valueTv, nextIv, bottomLine);
    }
}
