package b7;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.module_me.MainActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface MeMainComponent {
    void injectMainActivity(com.drarelia.module_me.MainActivity instance);
}
