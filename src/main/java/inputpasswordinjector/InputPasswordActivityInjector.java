package inputpasswordinjector;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.lib_login.login.login.password.InputPasswordActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface InputPasswordActivityInjector {
    void injectInputPasswordActivity(com.drarelia.lib_login.login.login.password.InputPasswordActivity instance);
}
