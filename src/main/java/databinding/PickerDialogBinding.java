package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalrevo.lib.ui.R;

/** View binding of the layout lib_ui_dialog_picker_container: a message dialog with a picker container. */
public final class PickerDialogBinding extends MessageDialogBinding {
    @NonNull
    public final FrameLayout container;

    private PickerDialogBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container) {
        super(rootView);
        this.container = container;
    }

    @NonNull
    public static PickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PickerDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lib_ui_dialog_picker_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PickerDialogBinding bind(@NonNull View rootView) {
        FrameLayout container = rootView.findViewById(R.id.fl_container);
        if (container == null) {
            throw new NullPointerException("lib_ui_dialog_picker_container lacks a view of PickerDialogBinding");
        }
        return new PickerDialogBinding((LinearLayout) rootView, container);
    }
}
