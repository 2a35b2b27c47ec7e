package resetpassword;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.lib_login.login.password.reset.ResetPasswordActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface ResetPasswordActivityComponent {
    void inject(com.drarelia.lib_login.login.password.reset.ResetPasswordActivity instance);
}
