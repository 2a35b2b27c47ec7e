package changepasswordinjector;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.lib_login.login.password.change.ChangePasswordBySetActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface ChangePasswordBySetActivityInjector {
    void injectChangePasswordBySetActivity(com.drarelia.lib_login.login.password.change.ChangePasswordBySetActivity instance);
}
