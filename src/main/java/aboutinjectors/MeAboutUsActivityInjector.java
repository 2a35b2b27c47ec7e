package aboutinjectors;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.module_me.setting.about.MeAboutUsActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface MeAboutUsActivityInjector {
    void inject(com.drarelia.module_me.setting.about.MeAboutUsActivity instance);
}
