package helper;

import android.view.View;

/**
 * Finds the child views of a list row by id.
 */
public interface ViewHelper {

    <T extends View> T getView(int id);
}
