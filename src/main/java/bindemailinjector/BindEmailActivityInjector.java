package bindemailinjector;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.lib_login.login.bind.email.BindEmailActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface BindEmailActivityInjector {
    void injectBindEmailActivity(com.drarelia.lib_login.login.bind.email.BindEmailActivity instance);
}
