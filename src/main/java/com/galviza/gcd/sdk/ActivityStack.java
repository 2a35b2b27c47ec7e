/*
 * Tracks the SDK's BaseActivity instances through one lazily created shared instance, and can
 * finish them all, newest first.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class ActivityStack {
    public static ActivityStack instance;
    public final ArrayList<BaseActivity> activities = new ArrayList();

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Finishes in reverse list order. It iterates a copy, so changes made to activities during
     * finish() cannot break the loop.
     */
    public final void finishAll() {
        ArrayList<BaseActivity> list = new ArrayList<BaseActivity>(this.activities);
        Collections.reverse(list);
        Iterator<BaseActivity> iterator = list.iterator();
        while (iterator.hasNext()) {
            BaseActivity activity = iterator.next();
            iterator.remove();
            activity.finish();
        }
    }
}
