package x6;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.module_chat.MainActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface ChatMainComponent {
    void injectMainActivity(com.drarelia.module_chat.MainActivity instance);
}
