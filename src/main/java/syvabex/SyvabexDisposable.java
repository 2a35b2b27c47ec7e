package syvabex;

/**
 * Joins QueueSyvabex with a second interface into one type; it declares no members itself.
 */
public interface SyvabexDisposable extends QueueSyvabex, io.reactivex.rxjava3.disposables.c_2 {
}
