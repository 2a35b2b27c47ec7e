package login;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrerel.model.net.LocalLoginParams;

/**
 * Tells the screens that wait on an account change (the live lists, the live SDK session) that a
 * login or sign-up made on a local page has finished. The params, passed between the login pages
 * under LocalLoginParams.INTENT_KEY, say where the login started; a page opened without them
 * sends empty ones.
 */
public final class LocalLoginHelper {

    private LocalLoginHelper() {
    }

    /** After a login (password, reset password, login dialogs). */
    public static void handleParams(LocalLoginParams params) {
        LiveEventBus.get("login.broadcast.action.refresh.live", LocalLoginParams.class)
                .post(params != null ? params : new LocalLoginParams());
    }

    /** After a new account has been made and signed in. */
    public static void handleSignUp(LocalLoginParams params) {
        LocalLoginParams sent = params != null ? params : new LocalLoginParams();
        LiveEventBus.get("mymusic.broadcast.filter.sign_up.success", LocalLoginParams.class).post(sent);
        handleParams(sent);
    }
}
