package app.function;

/**
 * Action run when the user confirms or cancels a dialog button; takes and returns nothing.
 */
public interface ActionCallback {
    void run();
}
