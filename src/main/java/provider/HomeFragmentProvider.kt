package provider

import home.HomeFragment

/** Makes the launcher's Home page. */
object HomeFragmentProvider {
    @JvmStatic
    fun getInstance(): HomeFragment = HomeFragment()
}
