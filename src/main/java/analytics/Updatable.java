/*
 * Callback WeakRefStack invokes on an object reaching the stack top.
 */
package analytics;

public interface Updatable {
    void onUpdate();
}
