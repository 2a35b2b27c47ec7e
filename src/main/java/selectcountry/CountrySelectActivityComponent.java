package selectcountry;

/**
 * Hilt's generated injector entry point for {@link com.drarelia.lib_login.login.select_country.CountrySelectActivity}: the application's component implements it,
 * and the activity's Hilt base calls it once the activity has a context.
 */
public interface CountrySelectActivityComponent {
    void inject(com.drarelia.lib_login.login.select_country.CountrySelectActivity instance);
}
