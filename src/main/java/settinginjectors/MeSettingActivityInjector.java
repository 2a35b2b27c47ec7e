package settinginjectors;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.module_me.setting.MeSettingActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface MeSettingActivityInjector {
    void inject(com.drarelia.module_me.setting.MeSettingActivity instance);
}
