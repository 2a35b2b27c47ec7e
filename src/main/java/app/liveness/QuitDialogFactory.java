package app.liveness;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvemex.csg.lv5.sdk.R;

/**
 * Builds the detect page's quit dialog: "continue" (tv_face_dialog_left) and "quit"
 * (tv_face_dialog_right), both handled by the page's click listener. It can't be cancelled by
 * tapping outside.
 */
public class QuitDialogFactory {
    public final Activity activity;

    public QuitDialogFactory(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog createQuitDialog(boolean lightStyle, View.OnClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.liveness_dialog_quit, null);
        view.setBackgroundResource(lightStyle ? R.color.liveness_dialog_bg_light : R.color.liveness_dialog_bg_dark);
        TextView left = view.findViewById(R.id.tv_face_dialog_left);
        TextView right = view.findViewById(R.id.tv_face_dialog_right);
        left.setOnClickListener(listener);
        right.setOnClickListener(listener);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        dialog.show();
        return dialog;
    }
}
