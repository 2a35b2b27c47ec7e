/*
 * Detects when the on-screen keyboard is shown or hidden. On each global layout pass it compares
 * the root view's size with the window's visible frame. attachToView creates a listener and
 * registers it on the view's tree observer; events reach the caller only after setCallback. The
 * keyboardShown flag makes each callback fire once per transition. Mode 1 measures lost height and
 * mode 2 lost width.
 */
package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
  private View rootView;
  private KeyboardVisibilityCallback callback;
  private int mode;
  private boolean keyboardShown = false;
  private Rect visibleFrame;

  public KeyboardVisibilityListener(View rootView, int mode) {
    this.rootView = rootView;
    this.mode = mode;
    this.visibleFrame = new Rect();
  }

  /**
   * 默认键盘监听
   */
  public static KeyboardVisibilityListener attachToActivity(Activity activity) {
    return KeyboardVisibilityListener.attachToView(activity.findViewById(android.R.id.content),
            1);
  }

  /**
   * 可以指定键盘监听的模式
   */
  public static KeyboardVisibilityListener attachToActivityWithMode(Activity activity, int mode) {
    return KeyboardVisibilityListener.attachToView(activity.findViewById(android.R.id.content),
            mode);
  }

  public static KeyboardVisibilityListener attachToView(View mDialogLayout, int mode) {
    KeyboardVisibilityListener keyboardVisibilityListener = new KeyboardVisibilityListener(mDialogLayout, mode);
    mDialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardVisibilityListener);
    return  keyboardVisibilityListener;
  }

  /**
   * 设置键盘监听回调
   */
  public void setCallback(KeyboardVisibilityCallback callback) {
    this.callback = callback;
  }

  /**
   * 键盘弹出回调
   *
   * 1 键盘弹出时容器（Activity/View）的Height值变小，说明键盘弹出
   * 2 键盘去除时容器（Activity/View）的Height值变大，说明键盘去除
   *
   */
  @Override
  public void onGlobalLayout() {
    // Any mode other than 1 or 2 leaves the size at 0, which always takes the hidden branch below.
    int keyboardSize = 0;
    visibleFrame.setEmpty();

    rootView.getWindowVisibleDisplayFrame(visibleFrame);

    switch (mode) {
      case 1:
        // Example: root height 2000 and a visible frame from top 80 to bottom 1200 give 2000 -
        // 1120 = 880.
        keyboardSize = rootView.getHeight() - (visibleFrame.bottom - visibleFrame.top);
        break;
      case 2:
        keyboardSize = rootView.getWidth() - (visibleFrame.right - visibleFrame.left);
        break;
    }

    int navigationBarHeight = 0;
    // Without a navigation bar the height stays 0, so the range [0, 0) is empty and every layout
    // reports hidden.
    if (ImageSizeUtils.hasNavigationBar(rootView.getContext())) {
      navigationBarHeight = ImageSizeUtils.getNavigationBarHeight(rootView.getContext());
    }

    // 大小不在 [导航栏高度, 2 倍导航栏高度) 区间内时认为键盘未弹出
    if (keyboardSize < navigationBarHeight || keyboardSize >= navigationBarHeight * 2) {
      if (keyboardShown && null != callback ) {
        callback.onKeyboardHidden(mode);
      }
      keyboardShown = false;
      return;
    }

    // Fires only on the change from hidden to shown; later layouts while shown do not repeat the
    // callback.
    if (!keyboardShown && null != callback) {
      callback.onKeyboardShown(mode, keyboardSize);
    }
    keyboardShown = true;
  }

  /**
   * 内部回调
   *
   */
  public interface KeyboardVisibilityCallback {

    void onKeyboardShown(int mode, int height);

    void onKeyboardHidden(int mode);

  }
}
