package callback

/**
 * A no-argument function as a named type, for `by lazy(...)` initializers.
 */
interface Function0Callback<out R> : () -> R
