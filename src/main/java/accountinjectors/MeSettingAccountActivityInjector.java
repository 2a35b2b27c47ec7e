package accountinjectors;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.module_me.setting.account.MeSettingAccountActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface MeSettingAccountActivityInjector {
    void inject(com.drarelia.module_me.setting.account.MeSettingAccountActivity instance);
}
