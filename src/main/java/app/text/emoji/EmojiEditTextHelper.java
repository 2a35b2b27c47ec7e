package app.text.emoji;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.util.Preconditions;

/** A helper class that enables emojis in {@link EditText}. */
public final class EmojiEditTextHelper {

  @NonNull private final EmojiEditTextDelegate delegate;
  private int maxLength = Integer.MAX_VALUE;

  private int minLength = 0;

  /**
   * The flag becomes the initial enabled state of the text watcher, so emoji processing can start
   * off and be switched on later through setEnabled.
   */
  public EmojiEditTextHelper(@NonNull EditText editText, boolean useEmojiAsDefaultStyle) {
    Preconditions.checkNotNull(editText, "editText cannot be null");
    delegate = new EmojiEnabledEditTextDelegate(editText, useEmojiAsDefaultStyle);
  }

  /**
   * Wraps the given key listener so that emoji processing can be applied on it. Listeners that
   * are already wrapped, {@code null} and {@link NumberKeyListener} instances are returned as they
   * are.
   *
   * @param keyListener keylistener to be wrapped
   * @return emoji enabled keylistener instance, or the given one
   */
  @Nullable
  public KeyListener filterKeyListener(@Nullable KeyListener keyListener) {
    return delegate.wrapKeyListener(keyListener);
  }

  /**
   * Returns the status of this helper.
   *
   * @return true if helper is enabled, false otherwise
   */
  public boolean isEnabled() {
    return delegate.isEnabled();
  }

  /**
   * Call this method in {@link android.view.View#onCreateInputConnection(EditorInfo)} of widget
   * and return value of this method from {@link
   * android.view.View#onCreateInputConnection(EditorInfo)}.
   *
   * <pre>
   *     EmojiEditTextHelper helper = new EmojiEditTextHelper(editText, ...);
   *     ...
   *     {@literal @}Override
   *     public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
   *         InputConnection ic = super.onCreateInputConnection(outAttrs);
   *         return helper.onCreateInputConnection(ic, outAttrs);
   *     }
   * </pre>
   *
   * @param inputConnection InputConnection instance created by EditText widget
   * @param outAttrs EditorInfo instance which is passed as parameter to {@link
   *     android.view.View#onCreateInputConnection(EditorInfo)}
   * @return InputConnection instance that is wrapped to process key events, or {@code null} if
   *     the given one is {@code null}
   */
  @Nullable
  public InputConnection onCreateInputConnection(
      @Nullable InputConnection inputConnection, @NonNull EditorInfo outAttrs) {
    // Checked here because the delegate's wrapInputConnection needs a non-null connection; a null
    // result tells the view it has no input connection.
    if (inputConnection == null) return null;
    return delegate.wrapInputConnection(inputConnection, outAttrs);
  }

  /**
   * Enables or disables emoji processing.
   *
   * @param enabled {@code true} to process the content
   * @see #isEnabled()
   */
  public void setEnabled(boolean enabled) {
    delegate.setEnabled(enabled);
  }

  /**
   * Layer between the public helper and the emoji-enabled implementation; every public method
   * forwards here unchanged except for the null check in onCreateInputConnection.
   */
  abstract static class EmojiEditTextDelegate {

    /**
     * @param keyListener original key listener passed to EditText instance
     * @return original keylistener or wrapped instance of it
     */
    @Nullable
    abstract KeyListener wrapKeyListener(@Nullable KeyListener keyListener);

    /** @return Status of this delegate */
    abstract boolean isEnabled();

    /**
     * @param inputConnection original InputConnection instance that is created by editText widget
     * @param editorInfo {@link EditorInfo} instance that is passed to {@link
     *     android.view.View#onCreateInputConnection(EditorInfo)}
     * @return inputConnection original inputConnection (in cases like it is already wrapped) or a
     *     wrapped version of it
     */
    @NonNull
    abstract InputConnection wrapInputConnection(
        @NonNull InputConnection inputConnection, @NonNull EditorInfo editorInfo);

    /**
     * @param enabled {@code true} to process the content
     * @see #isEnabled()
     */
    abstract void setEnabled(boolean enabled);
  }

  /**
   * Owns the text watcher, which is added to the EditText once in the constructor and never
   * removed.
   */
  private static class EmojiEnabledEditTextDelegate extends EmojiEditTextDelegate {

    /** TextWatcher instance added to editText. */
    private final RealtimeEvlDispatcher textWatcher;

    /** wrapped EditText instance. */
    private final EditText editText;

    /**
     * @param editText editText instance
     * @param enabled initial enabled state of the text watcher
     */
    EmojiEnabledEditTextDelegate(@NonNull EditText editText, boolean enabled) {
      this.editText = editText;
      this.textWatcher = new RealtimeEvlDispatcher(editText, enabled);
      // Each delegate adds its own watcher, so building a second helper on the same EditText
      // registers a second one.
      editText.addTextChangedListener(textWatcher);
      // Editables the EditText builds from now on come from the emoji factory.
      editText.setEditableFactory(EmojiEditableFactory.getInstance());
    }

    @Nullable
    @Override
    KeyListener wrapKeyListener(@Nullable KeyListener keyListener) {
      // Already wrapped listeners are returned as they are, so repeated setKeyListener calls don't
      // nest wrappers.
      if (keyListener instanceof EmojiKeyListener) {
        return keyListener;
      } else if (keyListener == null) {
        return null;
      } else if (keyListener instanceof NumberKeyListener) {
        return keyListener;
      } else {
        return new EmojiKeyListener(keyListener);
      }
    }

    @Override
    boolean isEnabled() {
      return textWatcher.isEnabled();
    }

    @NonNull
    @Override
    InputConnection wrapInputConnection(
        @NonNull InputConnection inputConnection, @NonNull EditorInfo editorInfo) {
      // Returned as it is so a connection passed through twice is not wrapped twice.
      if (inputConnection instanceof EmojiInputConnection) {
        return inputConnection;
      } else {
        return new EmojiInputConnection(editText, inputConnection, editorInfo);
      }
    }

    @Override
    void setEnabled(boolean enabled) {
      textWatcher.setEnabled(enabled);
    }
  }
}
