package check;

import com.blankj.utilcode.util.NetworkUtils;
import com.drarelia.base.utils.ToastUtils;
import com.drarelia.module.room.R;

import user.LoginStateChecker;

/**
 * The checks the second app runs before it enters a live room: a logged-in user and a network.
 * With showTip, a failed check also tells the user (the login page opens, or a toast shows).
 */
public final class RoomStateChecker {

    private static final RoomStateChecker INSTANCE = new RoomStateChecker();

    private RoomStateChecker() {
    }

    public static RoomStateChecker getInstance() {
        return INSTANCE;
    }

    public boolean checkLogin(boolean showTip) {
        return showTip ? LoginStateChecker.checkLogin() : LoginStateChecker.isLoggedIn();
    }

    public boolean checkNetwork(boolean showTip) {
        if (NetworkUtils.isConnected()) {
            return true;
        }
        if (showTip) {
            ToastUtils.showShort(R.string.network_unavailable);
        }
        return false;
    }
}
