package bindphoneinjector;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.lib_login.login.bind.phone.BindPhoneActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface BindPhoneActivityInjector {
    void injectBindPhoneActivity(com.drarelia.lib_login.login.bind.phone.BindPhoneActivity instance);
}
