package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jalrevo.lib.ui.picker.picker.TimePickerView;

/** View binding of the layout lib_ui_layout_picker_time, whose root is the picker (v_picker). */
public final class TimePickerBinding implements ViewBinding {
    @NonNull
    private final TimePickerView rootView;
    @NonNull
    public final TimePickerView vPicker;

    private TimePickerBinding(@NonNull TimePickerView rootView) {
        this.rootView = rootView;
        this.vPicker = rootView;
    }

    @Override
    @NonNull
    public TimePickerView getRoot() {
        return rootView;
    }

    @NonNull
    public static TimePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.jalrevo.lib.ui.R.layout.lib_ui_layout_picker_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimePickerBinding bind(@NonNull View rootView) {
        return new TimePickerBinding((TimePickerView) rootView);
    }
}
