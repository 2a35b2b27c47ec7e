/*
 * On each ACTION_DOWN this layout walks the whole window's view tree from the root view. It
 * collects the visible clickable views, and AdapterViews, whose on-screen rectangle contains the
 * touch point. It then wraps their click or item-click listeners in tracking wrappers that run the
 * original listener before calling the callback getters. Plain views are reached through
 * reflection on View's private ListenerInfo. AdapterViews use the public getter and setter. The
 * reflection handles are static and are resolved by the constructors, so every instance shares
 * them. The touch event itself always goes on to FrameLayout's normal dispatch.
 */
package com.obrerel.biz.evl.track.layout;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import tracking.ClickCallback;
import tracking.ItemClickCallback;

public final class TrackLayout extends FrameLayout {

  private final String TAG = "TrackLayout";

  /**
   * Scratch rectangle reused by dispatchTouchEvent and isPointInside; each use reads it right
   * after getGlobalVisibleRect fills it.
   */
  private final Rect visibleRect = new Rect();
  /**
   * Static and shared by all instances; it stays null if the lookup failed, and
   * hookClickListener's invoke then throws inside its try, so that view is left unhooked.
   */
  private static Method listenerInfoMethod;
  private static Field onClickListenerField;

  public TrackLayout(Context context) {
    super(context);
    initReflection();
  }

  public TrackLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initReflection();
  }

  public TrackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initReflection();
  }

  static ClickCallback getClickCallback(TrackLayout layout) {
    return null;
  }

  static ItemClickCallback getItemClickCallback(TrackLayout layout) {
    return null;
  }

  /**
   * Each lookup runs only while its static handle is still null, so later instances reuse the
   * handles. A failed lookup is swallowed and tried again by the next constructor.
   */
  public void initReflection() {
    if (listenerInfoMethod == null) {
      try {
        listenerInfoMethod = View.class.getDeclaredMethod("getListenerInfo");
        if (listenerInfoMethod != null) listenerInfoMethod.setAccessible(true);
      } catch (Exception ignored) {
      }
    }

    if (onClickListenerField == null) {
      try {
        // The nested class is named with '$' because Class.forName takes the binary name.
        Class<?> listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
        onClickListenerField = listenerInfoClass.getDeclaredField("mOnClickListener");
        if (onClickListenerField != null) onClickListenerField.setAccessible(true);
      } catch (Exception ignored) {
      }
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Hooking happens on ACTION_DOWN, before a clickable child can take the event, so the listener
    // is already wrapped when the matching ACTION_UP fires the click. x and y are moved by this
    // layout's global offset into the window-global frame of the rectangles isPointInside uses.
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      Point offset = new Point();
      getGlobalVisibleRect(visibleRect, offset);
      int x = (int) event.getX() + offset.x;
      int y = (int) event.getY() + offset.y;
      // The search starts at the window's root view, not at this layout, so clickable views under
      // the finger outside this layout's own subtree are hooked too.
      View rootView = getRootView();
      ArrayList<View> clickableViews = findClickableViews(rootView, x, y);
      for (View view : clickableViews) {
        if (view instanceof AdapterView) {
          hookItemClickListener((AdapterView) view, event);
        } else {
          hookClickListener(view, event);
        }
      }
    }
    // Hooking never consumes the event; FrameLayout's normal dispatch still decides the return
    // value.
    return super.dispatchTouchEvent(event);
  }

  /**
   * Reads the view's ListenerInfo through getListenerInfo, takes its mOnClickListener and writes a
   * wrapper back into the same field. A view with no ListenerInfo or no click listener is left as
   * it is, and any reflection error is swallowed.
   */
  private void hookClickListener(View view, MotionEvent event) {
    try {
      Object info = listenerInfoMethod.invoke(view);
      View.OnClickListener listener = null;
      if (info != null) {
        listener = (View.OnClickListener) onClickListenerField.get(info);
      }
      // The instanceof check stops repeated touches from wrapping a wrapper, so the original
      // listener runs once per click.
      if (listener != null && !(listener instanceof TrackClickListener)) {
        TrackClickListener trackedListener = new TrackClickListener(listener, event);
        onClickListenerField.set(info, trackedListener);
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Uses the public AdapterView accessors, with the same guard against wrapping twice.
   */
  private void hookItemClickListener(AdapterView adapterView, MotionEvent event) {
    AdapterView.OnItemClickListener listener = adapterView.getOnItemClickListener();
    if (listener != null && !(listener instanceof TrackItemClickListener)) {
      adapterView.setOnItemClickListener(new TrackItemClickListener(listener, event));
    }
  }

  private final class TrackClickListener implements View.OnClickListener {
    private View.OnClickListener listener;
    private final MotionEvent event;

    public TrackClickListener(View.OnClickListener listener, MotionEvent event) {
      this.listener = listener;
      this.event = event;
    }

    @Override
    public void onClick(View v) {
      if (listener != null) {
        // An exception from the original listener is caught and dropped, so the code after it
        // still runs.
        try {
          listener.onClick(v);
        } catch (Exception ignored) {
        }
        System.currentTimeMillis();
        getClickCallback(TrackLayout.this);
      }
    }
  }

  private final class TrackItemClickListener implements AdapterView.OnItemClickListener {
    private final AdapterView.OnItemClickListener listener;
    private final MotionEvent event;

    public TrackItemClickListener(AdapterView.OnItemClickListener listener, MotionEvent event) {
      this.listener = listener;
      this.event = event;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
      // Unlike the click wrapper, there is no catch here, so an exception from the original
      // listener propagates to the AdapterView.
      listener.onItemClick(parent, view, position, id);
      System.currentTimeMillis();
      getItemClickCallback(TrackLayout.this);
    }
  }

  /**
   * Returns an empty list for an invisible view or one whose visible rect misses the point. An
   * AdapterView adds itself and then its matching descendants. Any other ViewGroup contributes
   * only descendants, never itself. A leaf adds itself only if it is clickable.
   */
  private ArrayList<View> findClickableViews(View parent, int x, int y) {
    ArrayList<View> views = new ArrayList();
    if (isVisible(parent) && isPointInside(parent, x, y)) {
      if (parent instanceof AdapterView) {
        views.add(parent);
        collectClickables((ViewGroup) parent, x, y, views);
      } else if (parent instanceof ViewGroup) {
        collectClickables((ViewGroup) parent, x, y, views);
      } else if (parent.isClickable()) {
        views.add(parent);
      }
    }
    return views;
  }

  /**
   * The else branch matters for clickable ViewGroups. A clickable LinearLayout around a plain
   * TextView yields nothing from the recursion, so the layout itself is added. If a clickable
   * child is under the point, only that child is added and its clickable parent is not.
   */
  private void collectClickables(ViewGroup parent, int x, int y, ArrayList<View> result) {
    int count = parent.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = parent.getChildAt(i);
      ArrayList<View> childViews = findClickableViews(child, x, y);
      if (!childViews.isEmpty()) {
        result.addAll(childViews);
      } else {
        if (isVisible(child)) {
          if (child.isClickable() && isPointInside(child, x, y)) {
            result.add(child);
          }
        }
      }
    }
  }

  /**
   * getGlobalVisibleRect gives window-global coordinates, so x and y must already be in that
   * frame; its boolean result is not used.
   */
  private boolean isPointInside(View view, int x, int y) {
    view.getGlobalVisibleRect(visibleRect);
    return visibleRect.contains(x, y);
  }

  /**
   * INVISIBLE and GONE both fail this check, and findClickableViews then skips the whole subtree
   * below such a view.
   */
  private boolean isVisible(View view) {
    return view.getVisibility() == VISIBLE;
  }
}
