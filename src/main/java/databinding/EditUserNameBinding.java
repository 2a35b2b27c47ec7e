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
import com.drarelia.module.me.R;

/** View binding of the layout edit_user_name. */
public final class EditUserNameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout clTitle;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView doneTv;
    @NonNull
    public final EditText editNameEt;

    private EditUserNameBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clTitle, @NonNull ImageView btnBack, @NonNull TextView doneTv, @NonNull EditText editNameEt) {
        this.rootView = rootView;
        this.clTitle = clTitle;
        this.btnBack = btnBack;
        this.doneTv = doneTv;
        this.editNameEt = editNameEt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditUserNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditUserNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_user_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditUserNameBinding bind(@NonNull View rootView) {
        LinearLayout clTitle = rootView.findViewById(R.id.cl_title);
        ImageView btnBack = rootView.findViewById(R.id.btn_back);
        TextView doneTv = rootView.findViewById(R.id.done_tv);
        EditText editNameEt = rootView.findViewById(R.id.edit_name_et);
        if (clTitle == null || btnBack == null || doneTv == null || editNameEt == null) {
            throw new NullPointerException("edit_user_name lacks a view of EditUserNameBinding");
        }
        return new EditUserNameBinding((LinearLayout) rootView, clTitle, btnBack, doneTv, editNameEt);
    }
}
