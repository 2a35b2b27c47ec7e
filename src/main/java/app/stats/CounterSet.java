/*
 * Three independent counters that only increase, one call at a time; hasCounts looks only at the
 * first two, so a set holding only flags reports false.
 */
package app.stats;

public class CounterSet {
    private int flagCount;
    private int firstCount, secondCount;

    public int getFirstCount() {
        return firstCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public boolean hasCounts() {
        return firstCount > 0 || secondCount > 0;
    }

    public void incrementFirstCount() {
        firstCount += 1;
    }

    public void incrementSecondCount() {
        secondCount += 1;
    }

    public void incrementFlagCount() {
        flagCount += 1;
    }
}
