package emaillogininjector;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.lib_login.login.login.email.EmailLoginActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface EmailLoginActivityInjector {
    void injectEmailLoginActivity(com.drarelia.lib_login.login.login.email.EmailLoginActivity instance);
}
