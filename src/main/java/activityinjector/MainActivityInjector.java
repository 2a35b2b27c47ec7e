package activityinjector;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.activity.MainActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface MainActivityInjector {
    void injectMainActivity(com.drarelia.activity.MainActivity instance);
}
