/*
 * Lazily created singleton that gates the live feature. realInit sets AppState.liveInitialized
 * only when both the device ABI check and the library check pass. reinitialize first leaves the
 * current room and clears cached live user info, then reruns the same checks.
 */
package app.live.home;

import android.text.TextUtils;

import com.obrerel.common.base.MusicApplicationInitor;
import com.obrerel.common.base.AppState;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.util.ToastUtil;

import app.live.state.LiveRoomState;

public class LiveInitializer {

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static LiveInitializer instance;

    private LiveInitializer() {

    }

    public static LiveInitializer getInstance() {
        if (ObjectUtils.isNull(instance)) {
            instance = new LiveInitializer();
        }
        return instance;
    }

    private void realInit() {
        LogUtil.debug("yxLiveInit", "Live --> realInit");
        // A failed check returns early and leaves AppState.liveInitialized as it was.
        if (!checkDeviceSupported(false)) {
            return;
        }

        if (!checkLibraries(false)) {
            return;
        }

        AppState.liveInitialized = true;
    }

    public void init() {
        realInit();//liveSDK初始化真正的逻辑入口
    }

    /**
     * Live is not available on x86 devices.
     */
    public boolean checkDeviceSupported(boolean checkInit) {
        // Example: a primary ABI of "arm64-v8a" passes, while "x86" or "x86_64" fails. Those ABIs
        // also show a toast when checkInit is true.
        if (TextUtils.equals(MusicApplicationInitor.getPrimaryAbi(), "x86")
                || TextUtils.equals(MusicApplicationInitor.getPrimaryAbi(), "x86_64")) {
            if (checkInit) {
                ToastUtil.show("x86 not supported");
            }
            return false;
        }

        return true;
    }

    /**
     * Always returns true, so only the ABI check can block initialization.
     */
    public boolean checkLibraries(boolean checkInit) {
        return true;
    }

    public void reinitialize() {
        LiveRoomState.getInstance().leaveRoom(null, false, getClass().getSimpleName());
        LiveUserInfoManager.clearCache();
        realInit();
    }
}
