package appinjector;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.app.AppApplication}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface AppApplicationInjector {
    void injectAppApplication(com.drarelia.app.AppApplication instance);
}
