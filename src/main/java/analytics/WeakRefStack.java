/*
 * Process-wide stack of weak references to Updatable objects that calls onUpdate on whichever
 * entry becomes current. add pushes a reference at most once and notifies its referent, or on a
 * repeat add notifies only if that reference is already on top; remove takes a reference out, with
 * forceNext deciding whether entries below are looked at.
 */
package analytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WeakRefStack {

    /**
     * The last element is the top. Lookups compare references by identity because WeakReference
     * keeps Object's equals, so callers must pass the very WeakReference object they added.
     */
    private final ArrayList refs = new ArrayList();

    public static WeakRefStack getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Example with three entries and forceNext false: removing index 2 notifies index 1 if its
     * referent is alive, otherwise drops it and tries index 0. Removing a non-top entry, or any
     * entry when forceNext is true, just deletes it.
     */
    public void remove(WeakReference ref, boolean forceNext) {
        if (ref == null) {
            return;
        }

        int index = refs.lastIndexOf(ref);
        // When the top entry leaves, the nearest live entry below it is notified; cleared entries are dropped
        if (!forceNext && index >= 1 && refs.size() - 1 == index) {
            Updatable topElement;
            refs.remove(index);
            for (int i = index - 1; i >= 0; i--) {
                WeakReference previous = (WeakReference) refs.get(i);
                if (previous != null && previous.get() != null) {
                    refs.remove(ref);
                    topElement = (Updatable) previous.get();
                    topElement.onUpdate();
                    break;
                } else {
                    refs.remove(i);
                }
            }
        } else if (index >= 0) {
            refs.remove(index);
        }
    }

    public void add(WeakReference ref) {
        if (ref == null) {
            return;
        }

        if (!refs.contains(ref)) {
            refs.add(ref);
            Updatable topElement = (Updatable) ref.get();
            if (topElement != null) {
                topElement.onUpdate();
            }
        } else {
            int index = refs.lastIndexOf(ref);
            if (index >= 0 && index == refs.size() - 1) {
                Updatable topElement = (Updatable) ref.get();
                if (topElement != null) {
                    topElement.onUpdate();
                }
            }
        }
    }

    private WeakRefStack() {}

    private static abstract class InstanceHolder {
        private final static WeakRefStack instance = new WeakRefStack();

        static WeakRefStack get() {
            return instance;
        }
    }
}
