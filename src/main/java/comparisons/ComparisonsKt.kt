package comparisons

/**
 * Compares two values using the specified [selectors] functions to produce
 * values to be compared in order.
 *
 * The result of comparison is zero if all the selector functions produce equal values for both arguments,
 * or the non-zero result of a first selector function that produces non-equal values for the arguments.
 */
public fun <T> compareByAll(a: T, b: T, vararg selectors: (T) -> Comparable<*>?): Int
{
	// At least one selector is required; an empty selector list throws instead of treating every
	// pair as equal.
	require(selectors.isNotEmpty())
	return compareBySelectors(a, b, selectors)
}
private fun <T> compareBySelectors(a: T, b: T, selectors: Array<out (T) -> Comparable<*>?>): Int {
	for (fn in selectors) {
		// Selectors are tried in order, and the first one that returns a non-zero result decides
		// the order.
		val result = compareValues(fn(a), fn(b))
		if (result != 0) return result
	}
	return 0
}
@Suppress("UNCHECKED_CAST")
public fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
	// The same reference, including two nulls, counts as equal without calling compareTo.
	// Otherwise null sorts before any non-null value.
	if (a === b) return 0
	if (a == null) return -1
	if (b == null) return 1

	a as Comparable<Any>
	return a.compareTo(b)
}


/**
 * Returns a [Comparator] for [Comparable] objects that natural order:
 * compares its two comparable arguments for order using [Comparable.compareTo].
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
