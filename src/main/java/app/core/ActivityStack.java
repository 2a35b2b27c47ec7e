/*
 * Tracks the app's live activities in two structures: a list of soft references in launch order,
 * whose last element is the top, and a map from full class name to the one registered instance of
 * that class. push and remove maintain the list, while registerByClass, removeByClass,
 * finishByClassName and isActivityOpen work only on the map. finishAll and finishAllExceptMain
 * clear both. push also records the MainActivity reference and notifies the listener, and remove
 * drops both when that activity leaves. The current activity is held separately through
 * setCurrentActivity.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.main.MainActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dalmedor.boomplayer.start.ControllerActivity;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    /**
     * Soft references in push order, oldest at index 0 and the top at size - 1; entries can clear
     * under memory pressure, so readers check get() for null.
     */
    private List activityStack = new LinkedList();
    /**
     * Keyed by getClass().getName(), so at most one instance per class is kept here, and
     * registering another instance finishes the earlier one.
     */
    private HashMap activityByClassName = new HashMap();
    /**
     * Weak reference set only by setCurrentActivity and never by push, so it can differ from the
     * stack top.
     */
    private WeakReference currentActivityRef;
    SoftReference mainActivityRef;
    /**
     * Told when a MainActivity is pushed; removing that MainActivity drops both the reference and
     * this listener, so the listener must be set again for a later instance.
     */
    private MainActivityListener listener;

    public static ActivityStack getInstance() {

        return InstanceHolder.get();
    }

    /**
     * Keeps a single instance of each activity class in the list: an older entry with the same
     * class name is removed and finished before the new one goes on top.
     */
    public void push(Activity paramActivity) {
        if (this.activityStack == null)
            return;
        try {
            // Finish an existing instance of the same activity class before adding the new one
            Iterator localIterator = this.activityStack.iterator();
            SoftReference localSoftReference;
            while (localIterator.hasNext()) {
                localSoftReference = (SoftReference) localIterator.next();
                // Pushing any class whose name contains UWNCWebActivity stops the search on the
                // first pass, so several of those can sit in the list at once.
                if (paramActivity.getClass().getName().contains("UWNCWebActivity"))
                    break;
                // A cleared entry makes get() return null, which throws here; the catch ends the
                // search and the new activity is still added below.
                if (!((Activity) localSoftReference.get()).getClass().getName().equals(paramActivity.getClass().getName()))
                    continue;
                localIterator.remove();
                ((Activity) localSoftReference.get()).finish();
                break;
            }
        } catch (Exception localException) {
        }
        this.activityStack.add(new SoftReference(paramActivity));
        // Example: pushing a second MainActivity finishes the first through the loop above, then
        // replaces mainActivityRef with the new one and calls onCreated again.
        if (paramActivity instanceof MainActivity) {
            mainActivityRef = new SoftReference((MainActivity) paramActivity);
            if (listener != null)
                listener.onCreated();
        }
    }

    /**
     * Names containing UWNCWebActivity are never stored, so isActivityOpen reports false for them;
     * otherwise the instance already mapped to the same class name is finished before the new one
     * replaces it.
     */
    public void registerByClass(Activity activity) {
        if (activity == null) {
            return;
        } else if (activity.getClass().getName().contains("UWNCWebActivity"))
            return;
        try {
            SoftReference softReference = (SoftReference) (this.activityByClassName.get(activity.getClass().getName()));
            if (softReference != null) {
                Activity tempActivity = (Activity) softReference.get();
                if (null != tempActivity) {
                    tempActivity.finish();
                }
            }
        } catch (Exception localException) {
        }
        this.activityByClassName.put(activity.getClass().getName(), new SoftReference(activity));
    }

    /**
     * Scans from the top down and removes only the first entry that is this exact instance; an
     * activity that is not in the list leaves it unchanged.
     */
    public void remove(Activity paramActivity) {
        if (paramActivity == null)
            return;
        if (this.activityStack == null) {
            return;
        }
        if (this.activityStack.size() > 0) {
            int i = this.activityStack.size() - 1;
            while (i >= 0) {
                Activity localActivity = (Activity) ((SoftReference)(this.activityStack.get(i))).get();
                if ((localActivity != null) && (localActivity == paramActivity)) {
                    this.activityStack.remove(i);
                    if ((paramActivity instanceof MainActivity)) {
                        this.mainActivityRef = null;
                        this.listener = null;
                    }
                    break;
                }
                i--;
            }
        }
    }

    /**
     * Finishes every listed activity, posts the two service-close events on the event bus with
     * null payloads, then ends the process.
     */
    public void exitApp() {
        finishAll();
        LiveEventBus.get("play_service_close_audiofocus").post(null);
        LiveEventBus.get("play_service_close_self").post(null);
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

    /**
     * Finishes from the top downwards, skipping cleared references; both containers are cleared
     * only when the list had entries, so the map keeps its entries when the list is already empty.
     */
    public void finishAll() {
        if (this.activityStack == null) {
            return;
        }
        if (this.activityStack.size() > 0) {
            int i = this.activityStack.size() - 1;
            while (i >= 0) {
                Activity localActivity = (Activity) ((SoftReference)(this.activityStack.get(i))).get();
                if (localActivity != null)
                    localActivity.finish();
                i--;
            }
            this.activityStack.clear();
            this.activityByClassName.clear();
        }
    }

    /**
     * Falls back to the application context when the top reference has cleared or the list is
     * empty; for example, size 0 gives get(-1), which throws and is caught.
     */
    public Context getTopContext() {
        try {
            Activity localActivity = (Activity) ((SoftReference) (this.activityStack.get(-1 + this.activityStack.size()))).get();
            if (localActivity == null)
                return MusicApplication.getInstance();
            return localActivity;
        } catch (Exception localException) {
        }
        return MusicApplication.getInstance();
    }

    public List getActivityStack() {
        return this.activityStack;
    }

    public Activity getCurrentActivity() {
        if (currentActivityRef != null) {
            return (Activity) currentActivityRef.get();
        }
        return null;
    }

    public MainActivity getMainActivity() {
        if ((this.mainActivityRef != null) && (this.mainActivityRef.get() != null))
            return (MainActivity) this.mainActivityRef.get();
        return null;
    }

    /**
     * Returns null for an empty list, because getActivity checks for that before indexing.
     */
    public Activity getTopActivity() {
        return getActivity(-1 + this.activityStack.size());
    }

    /**
     * Any index outside 0..size-1 is caught and yields null instead of throwing.
     */
    public Activity getActivity(int paramInt) {
        if ((this.activityStack == null) || (this.activityStack.isEmpty()))
            return null;
        try {
            return (Activity) ((SoftReference) (this.activityStack.get(paramInt))).get();
        } catch (Exception localException) {
        }
        return null;
    }

    /**
     * Example: the list [MainActivity, A, B] finishes B and then A, clears both containers and
     * rebuilds them with only the MainActivity, giving [MainActivity]. If several MainActivity
     * entries exist, the one lowest in the list is kept and the others are dropped without being
     * finished.
     */
    public void finishAllExceptMain() {
        if (this.activityStack == null) {
            return;
        }
        if (this.activityStack.size() > 0) {
            MainActivity mainActivity = null;
            int i = this.activityStack.size() - 1;
            while (i >= 0) {
                Activity localActivity = (Activity) ((SoftReference) (this.activityStack.get(i))).get();
                if (localActivity instanceof MainActivity) {
                    mainActivity = (MainActivity) localActivity;
                } else if (localActivity != null) {
                    localActivity.finish();
                }
                i--;
            }
            this.activityStack.clear();
            this.activityByClassName.clear();
            if (null != mainActivity) {
                activityStack.add(new SoftReference(mainActivity));
                activityByClassName.put(mainActivity.getClass().getName(), new SoftReference(mainActivity));
            }
        }
    }

    /**
     * Expects the full class name as produced by getClass().getName() and consults only the map,
     * so activities added by push alone are reported as not open.
     */
    public boolean isActivityOpen(String activityName) {
        SoftReference softReference = (SoftReference) (this.activityByClassName.get(activityName));
        if (null != softReference) {
            Activity activity = (Activity)softReference.get();
            return activity != null;
        }
        return false;
    }

    /**
     * Removes the map entry only while it still points to this exact instance, so a newer
     * registered instance of the same class is not dropped when an older one is torn down.
     */
    public void removeByClass(Activity paramActivity) {
        if (paramActivity == null)
            return;
        SoftReference softReference = (SoftReference)this.activityByClassName.get(paramActivity.getClass().getName());
        if (softReference != null) {
            Activity activity = (Activity)softReference.get();
            if (paramActivity == activity) {
                this.activityByClassName.remove(paramActivity.getClass().getName());
            }
        }
    }

    /**
     * Removes the mapping before finishing, so the entry is gone even if its reference had already
     * cleared.
     */
    public void finishByClassName(String className) {
        SoftReference softReference = (SoftReference)(this.activityByClassName.get(className));
        if (softReference != null) {
            Activity activity = (Activity)softReference.get();
            this.activityByClassName.remove(className);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Does nothing when the top is null (empty list or cleared reference). The foreground state is
     * read before finishAll; in the background everything is finished but no activity is started.
     */
    public void restartToController() {
        if (getTopActivity() == null) {
            return;
        }
        boolean isForeground = MusicApplication.getInstance().isInForeground();
        finishAll();
        if (!isForeground) {
            return;
        }
        Intent it = new Intent(MusicApplication.getApplication2(), ControllerActivity.class);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // leaves ControllerActivity as the only activity in the new task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MusicApplication.getInstance().startActivity(it);
    }


    /**
     * The JVM initializes this holder on the first call to get(), giving one lazily created
     * instance without explicit locking.
     */
    private static abstract class InstanceHolder {
        private static ActivityStack instance = new ActivityStack();

        static ActivityStack get() {
            return instance;
        }
    }

    /**
     * Each call replaces the reference; passing null makes getCurrentActivity return null.
     */
    public void setCurrentActivity(Activity activity){
        currentActivityRef = new WeakReference<>(activity);
    }

    public void setListener(MainActivityListener listener) {
        this.listener = listener;
    }

    public interface MainActivityListener {
        void onCreated();
    }
}
