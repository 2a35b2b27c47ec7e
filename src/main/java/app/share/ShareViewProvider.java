/*
 * Supplies a single View through getView.
 */
package app.share;

import android.view.View;

public interface ShareViewProvider {
    View getView();
}
