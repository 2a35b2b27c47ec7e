package personinjectors;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.module_me.person.EditUserNameActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface EditUserNameActivityInjector {
    void inject(com.drarelia.module_me.person.EditUserNameActivity instance);
}
