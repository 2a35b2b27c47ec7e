package cache

/**
 * The second app's in-memory caches, dropped together when the system runs low on memory. They
 * are read again on next use.
 */
class CacheManager private constructor() {

    fun clear() {
        CountryCache.getInstance().clear()
    }

    companion object {
        private val INSTANCE by lazy { CacheManager() }

        @JvmStatic
        fun getInstance(): CacheManager = INSTANCE
    }
}
