/*
 * Two callbacks for the outcome of a club name edit: a new name, or a cancel.
 */
package app.lorderio;

public interface LordeRioEditListener {
    void onLordeRioNameChanged(String newName);

    void onEditCancelled();
}
