package signupinjector;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.lib_login.login.login.sign_up.SignUpActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface SignUpActivityInjector {
    void injectSignUpActivity(com.drarelia.lib_login.login.login.sign_up.SignUpActivity instance);
}
