package personinjectors;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.module_me.person.EditProfileActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface EditProfileActivityInjector {
    void inject(com.drarelia.module_me.person.EditProfileActivity instance);
}
