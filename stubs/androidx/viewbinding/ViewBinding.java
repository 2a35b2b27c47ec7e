// Stand-in for androidx.viewbinding:viewbinding (the interface that generated view binding classes implement),
// which the registry here does not serve.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
