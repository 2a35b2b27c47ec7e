package app.liveness;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's build description sent with the request data.
 */
public final class DeviceDescriptor {
    private DeviceDescriptor() {
    }

    public static String read(Context context) {
        try {
            return new JSONObject()
                    .put("manufacturer", Build.MANUFACTURER)
                    .put("board", Build.BOARD)
                    .put("hardware", Build.HARDWARE)
                    .put("fingerprint", Build.FINGERPRINT)
                    .put("vertical", ReflectiveDeviceBridge.getInstance().isVertical(context))
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
