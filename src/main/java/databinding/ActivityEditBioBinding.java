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

/** View binding of the layout activity_edit_bio. */
public final class ActivityEditBioBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout clTitle;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView doneTv;
    @NonNull
    public final EditText editBio;
    @NonNull
    public final TextView inputNumberTv;

    private ActivityEditBioBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clTitle, @NonNull ImageView btnBack, @NonNull TextView doneTv, @NonNull EditText editBio, @NonNull TextView inputNumberTv) {
        this.rootView = rootView;
        this.clTitle = clTitle;
        this.btnBack = btnBack;
        this.doneTv = doneTv;
        this.editBio = editBio;
        this.inputNumberTv = inputNumberTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEditBioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditBioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_edit_bio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditBioBinding bind(@NonNull View rootView) {
        LinearLayout clTitle = rootView.findViewById(R.id.cl_title);
        ImageView btnBack = rootView.findViewById(R.id.btn_back);
        TextView doneTv = rootView.findViewById(R.id.done_tv);
        EditText editBio = rootView.findViewById(R.id.edit_bio);
        TextView inputNumberTv = rootView.findViewById(R.id.input_number_tv);
        if (clTitle == null || btnBack == null || doneTv == null || editBio == null || inputNumberTv == null) {
            throw new NullPointerException("activity_edit_bio lacks a view of ActivityEditBioBinding");
        }
        return new ActivityEditBioBinding((LinearLayout) rootView, clTitle, btnBack, doneTv, editBio, inputNumberTv);
    }
}
