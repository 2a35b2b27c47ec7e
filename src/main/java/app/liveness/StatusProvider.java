/*
 * Interface for objects that report one integer status on request.
 */
package app.liveness;

public interface StatusProvider {
    int getStatus();
}
