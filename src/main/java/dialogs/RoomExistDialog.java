package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.drarelia.module.room.R;

/**
 * Shown when the host creates a room while one of theirs is still open: the host either enters the
 * open room (onConfirm) or closes it to start a new one (onCancel). The dialog closes on either
 * choice.
 */
public class RoomExistDialog extends AlertDialog {

    public interface RoomExistCallback {
        void onConfirm();

        void onCancel();
    }

    public RoomExistDialog(Context context, RoomExistCallback callback) {
        super(context);
        setMessage(context.getString(R.string.live_room_exist_tip));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.live_room_exist_enter),
                (dialog, which) -> callback.onConfirm());
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.live_room_exist_close),
                (dialog, which) -> callback.onCancel());
    }
}
