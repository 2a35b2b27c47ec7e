package analytics;

/**
 * The pages the user went through, as MetricsFacade hands them to the web pages: update records a
 * page (its id and status); first and second are the id and status of the page recorded last, third
 * and fourth those of the page before it. All are 0 until pages are recorded.
 */
class ActivityLifecycleAdapter {

    private int firstCount;
    private int secondCount;
    private int thirdCount;
    private int fourthCount;

    synchronized int getFirstCount() {
        return firstCount;
    }

    synchronized int getSecondCount() {
        return secondCount;
    }

    synchronized int getThirdCount() {
        return thirdCount;
    }

    synchronized int getFourthCount() {
        return fourthCount;
    }

    synchronized void update(int resId, int itemId) {
        thirdCount = firstCount;
        fourthCount = secondCount;
        firstCount = resId;
        secondCount = itemId;
    }
}
