package com.obrerel.ui.live.provide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stack of the screens now open (activities and fragments), held weakly. The newest entry is the
 * current one; entries that were collected are dropped on each walk.
 */
public class UIStack {

    private static final UIStack INSTANCE = new UIStack();

    private final List<WeakReference<Object>> stack = new ArrayList<>();

    public static UIStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Object ui) {
        if (ui == null) {
            return;
        }
        remove(ui);
        stack.add(new WeakReference<>(ui));
    }

    /** Removes the entry when it is the newest, else wherever it stands. */
    public synchronized void pop(Object ui) {
        remove(ui);
    }

    public synchronized void remove(Object ui) {
        Iterator<WeakReference<Object>> it = stack.iterator();
        while (it.hasNext()) {
            Object entry = it.next().get();
            if (entry == null || entry == ui) {
                it.remove();
            }
        }
    }

    /** The activity of the newest entry: the entry itself or the fragment's host. */
    public synchronized Activity getCurrentActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Object entry = stack.get(i).get();
            if (entry instanceof Activity) {
                return (Activity) entry;
            }
            if (entry instanceof Fragment && ((Fragment) entry).getActivity() != null) {
                return ((Fragment) entry).getActivity();
            }
        }
        return null;
    }
}
