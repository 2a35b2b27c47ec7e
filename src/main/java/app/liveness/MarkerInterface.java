/*
 * Interface that declares no methods.
 */
package app.liveness;

public interface MarkerInterface {
}
