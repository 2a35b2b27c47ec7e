package phonelogininjector;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.lib_login.login.login.phone.PhoneLoginActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface PhoneLoginActivityInjector {
    void injectPhoneLoginActivity(com.drarelia.lib_login.login.login.phone.PhoneLoginActivity instance);
}
