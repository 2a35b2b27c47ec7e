package logininjector;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.lib_login.login.LoginActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface LoginActivityInjector {
    void injectLoginActivity(com.drarelia.lib_login.login.LoginActivity instance);
}
