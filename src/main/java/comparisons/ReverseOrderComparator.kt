/*
 * A comparator that swaps its arguments before compareTo, giving descending order; reversing it
 * gives the natural-order singleton.
 */
package comparisons

import java.util.Comparator

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
	override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
	override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
