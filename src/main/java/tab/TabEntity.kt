package tab

import com.flyco.tablayout.listener.CustomTabEntity

/** One tab of a CommonTabLayout: its title and its icons when selected and not (0 for none). */
class TabEntity(
    private var title: String,
    private val selectedIcon: Int,
    private val unselectedIcon: Int
) : CustomTabEntity {

    /** A text-only tab; its title is set with setTitle. */
    constructor() : this("", 0, 0)

    fun setTitle(title: String) {
        this.title = title
    }

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unselectedIcon
}
