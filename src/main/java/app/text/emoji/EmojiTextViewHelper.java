package app.text.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.text.EmojiCompat;

import androidx.core.util.Preconditions;

/** A helper class that enables emojis in {@link TextView}. */
public final class EmojiTextViewHelper {

  @NonNull private final EmojiTextViewDelegate delegate;

  public EmojiTextViewHelper(@NonNull TextView textView, boolean useEmojiAsDefaultStyle) {
    Preconditions.checkNotNull(textView, "textView cannot be null");

    // When false, every call first checks EmojiCompat.isConfigured() and skips emoji work while it returns false;
    // when true, filters and transformations are applied right away.
    if (!useEmojiAsDefaultStyle) {
      // delegate that checks readiness before each call and otherwise leaves the input unchanged
      delegate = new EmojiLoadCheckDelegate(textView);
    } else {
      // process the CharSequence
      delegate = new EmojiActiveTextViewDelegate(textView);
    }
  }

  /**
   * Call this method in {@link android.widget.TextView#setFilters(InputFilter[])} to support
   * filtering of emojis.
   *
   * <pre>
   *     EmojiTextViewHelper helper = new EmojiTextViewHelper(textView, ...);
   *     ...
   *     {@literal @}Override
   *     public void setFilters(InputFilter[] filters) {
   *         super.setFilters(helper.filterInputFilters(filters));
   *     }
   * </pre>
   *
   * @param filters currently set inputFilters array
   * @return processed inputFilters array
   * @see #isEnabled()
   */
  @NonNull
  public InputFilter[] filterInputFilters(@NonNull InputFilter[] filters) {
    return delegate.filterInputFilters(filters);
  }

  /**
   * Returns the current status of the helper
   *
   * @return {@code true} if the helper is configured to process input
   * @see #setEnabled(boolean)
   * @see #applyTransformation(boolean)
   */
  public boolean isEnabled() {
    return delegate.isEnabled();
  }

  /**
   * Re-applies the transformation method of the TextView through {@link
   * #wrapTransformationMethod(TransformationMethod)}.
   *
   * @param uninitializedTransformation {@code true} if TransformationMethod is set with
   *     TextView#setTransformationMethod, but hasn't been passed through {@link
   *     #wrapTransformationMethod(TransformationMethod)} yet
   * @see #isEnabled()
   */
  public void applyTransformation(boolean uninitializedTransformation) {
    delegate.applyTransformation(uninitializedTransformation);
  }

  /**
   * Sets the enabled state of the helper and updates the transformation method and the filters
   * of the {@code textView}.
   *
   * @param enabled {@code true} to start processing
   * @see #isEnabled()
   */
  public void setEnabled(boolean enabled) {
    delegate.setEnabled(enabled);
  }

  /**
   * Wraps the given transformation method so that emoji processing is applied on it. Already
   * wrapped and {@link PasswordTransformationMethod} instances are returned as they are. When the
   * helper is disabled, a wrapped method is unwrapped instead.
   *
   * @param transformationMethod original transformation method set to TextView
   * @return wrapped transformation method instance
   * @see #isEnabled()
   */
  @Nullable
  public TransformationMethod wrapTransformationMethod(
      @Nullable TransformationMethod transformationMethod) {
    return delegate.wrapTransformationMethod(transformationMethod);
  }

  abstract static class EmojiTextViewDelegate {

    /**
     * @param inputFilters currently set inputFilter array
     * @return processed inputFilter array
     */
    @NonNull
    abstract InputFilter[] filterInputFilters(@NonNull InputFilter[] inputFilters);

    /** @return current state of emoji processing */
    public abstract boolean isEnabled();

    /**
     * @param uninitializedTransformation {@code true} if TransformationMethod is set with
     *     TextView#setTransformationMethod, but hasn't been passed through {@link
     *     #wrapTransformationMethod(TransformationMethod)} yet
     * @see #setEnabled(boolean)
     */
    abstract void applyTransformation(boolean uninitializedTransformation);

    /**
     * @param enabled {@code true} to process the content
     * @see #isEnabled()
     */
    abstract void setEnabled(boolean enabled);

    /**
     * @param transformationMethod original transformation method set to TextView
     * @return wrapped transformation method instance
     */
    @Nullable
    abstract TransformationMethod wrapTransformationMethod(
        @Nullable TransformationMethod transformationMethod);
  }

  /**
   * Puts every operation of the active delegate behind EmojiCompat.isConfigured(). While it returns false, filters
   * and transformation methods pass through unchanged and applyTransformation does nothing.
   */
  private static class EmojiLoadCheckDelegate extends EmojiTextViewDelegate {

    /** delegate that does the processing once ready. */
    private final EmojiActiveTextViewDelegate delegate;

    EmojiLoadCheckDelegate(@NonNull TextView textView) {
      delegate = new EmojiActiveTextViewDelegate(textView);
    }

    private boolean isEmojiNotReady() {
      return !EmojiCompat.isConfigured();
    }

    @NonNull
    @Override
    InputFilter[] filterInputFilters(@NonNull InputFilter[] inputFilters) {
      if (isEmojiNotReady()) {
        return inputFilters;
      }
      return delegate.filterInputFilters(inputFilters);
    }

    @Override
    public boolean isEnabled() {
      // Reports the inner flag even while calls are skipped, so it always reflects the last
      // setEnabled value.
      return delegate.isEnabled();
    }

    @Override
    void applyTransformation(boolean uninitializedTransformation) {
      if (isEmojiNotReady()) {
        return;
      }
      delegate.applyTransformation(uninitializedTransformation);
    }

    @Override
    void setEnabled(boolean enabled) {
      if (isEmojiNotReady()) {
        // Only records the flag and leaves the TextView alone; later filter and wrap calls use the
        // stored value once EmojiCompat.isConfigured() returns true.
        delegate.setEnabledState(enabled);
      } else {
        delegate.setEnabled(enabled);
      }
    }

    @Nullable
    @Override
    TransformationMethod wrapTransformationMethod(
        @Nullable TransformationMethod transformationMethod) {
      if (isEmojiNotReady()) {
        return transformationMethod;
      }
      return delegate.wrapTransformationMethod(transformationMethod);
    }
  }

  /**
   * Starts enabled. The TextView's filters and transformation method change only through
   * setEnabled, applyTransformation(true), or values callers pass through the filter and wrap
   * methods.
   */
  private static class EmojiActiveTextViewDelegate extends EmojiTextViewDelegate {

    /** instance of textView that is being processed. */
    private final TextView textView;

    /** Instance of EmojiInputFilter */
    private final EmojiInputFilter emojiFilter;

    /** Current status of this delegate's emoji's process status. */
    private boolean enabled;

    EmojiActiveTextViewDelegate(@NonNull TextView textView) {
      this.textView = textView;
      this.enabled = true;
      emojiFilter = new EmojiInputFilter(textView);
    }

    /**
     * Adds the emoji filter to the end of array. If the filter was added before then it is not
     * added again to the array.
     */
    @NonNull
    private InputFilter[] addEmojiFilter(@NonNull InputFilter[] filters) {
      final int originalArraySize = filters.length;

      // search for emoji filter
      for (int i = 0; i < originalArraySize; i++) {
        // Identity check: only this delegate's own filter counts as present, so an
        // EmojiInputFilter from another helper does not stop this one from being added.
        if (filters[i] == emojiFilter) {
          return filters;
        }
      }

      // A new array is built, so the caller's array is never modified. Example: [A, B] becomes [A,
      // B, emoji], length 3.
      final InputFilter[] result = new InputFilter[filters.length + 1];
      System.arraycopy(filters, 0, result, 0, originalArraySize);
      result[originalArraySize] = emojiFilter;
      return result;
    }

    /**
     * Finds all emoji filters in the input array and by generating a map of index -> emojiFilter
     * instance. If no emoji filter is found an empty map will be returned.
     */
    @NonNull
    private SparseArray collectEmojiFilters(@NonNull InputFilter[] filters) {
      // Keys are array indices. Filters are collected by type, so any EmojiInputFilter matches,
      // not only this delegate's instance.
      SparseArray sparseArray = new SparseArray(1);
      for (int i = 0; i < filters.length; i++) {
        final InputFilter filter = filters[i];
        if (filter instanceof EmojiInputFilter) {
          sparseArray.put(i, filter);
        }
      }
      return sparseArray;
    }

    /**
     * Removes all emoji filters from the input array and returns a new array without any emoji
     * filter. If no emoji filter found, the input array is returned as-is.
     */
    @NonNull
    private InputFilter[] removeEmojiFilters(@NonNull InputFilter[] filters) {
      final SparseArray emojiFilters = collectEmojiFilters(filters);
      if (emojiFilters.size() == 0) {
        return filters;
      }

      final int originalArraySize = filters.length;
      // Result length is the input length minus the filters found. Example: [A, E, B, E] gives 4 -
      // 2 = 2 slots, filled as [A, B] in the original order.
      final InputFilter[] originalCopy = new InputFilter[filters.length - emojiFilters.size()];
      int resultIndex = 0;
      for (int i = 0; i < originalArraySize; i++) {
        // indexOfKey is negative for indices that held no emoji filter.
        if (emojiFilters.indexOfKey(i) < 0) {
          originalCopy[resultIndex++] = filters[i];
        }
      }
      return originalCopy;
    }

    @NonNull
    private TransformationMethod unwrapTransformationMethod(
        @NonNull TransformationMethod transformationMethod) {
      // Any other method passes through unchanged, and null stays null.
      if (transformationMethod instanceof EmojiTransformationMethod) {
        return ((EmojiTransformationMethod) transformationMethod).getOriginalTransformationMethod();
      } else {
        return transformationMethod;
      }
    }

    /** Registers emoji filter to the textView instance. */
    private void updateFilters() {
      final InputFilter[] currentFilters = this.textView.getFilters();
      final InputFilter[] updatedInputFilters = filterInputFilters(currentFilters);
      // The result is always set back, even when filterInputFilters returned the same array.
      this.textView.setFilters(updatedInputFilters);
    }

    @NonNull
    private TransformationMethod wrapTransformation(
        @Nullable TransformationMethod transformationMethod) {
      if (transformationMethod instanceof EmojiTransformationMethod) {
        return transformationMethod;
      } else if (transformationMethod instanceof PasswordTransformationMethod) {
        return transformationMethod;
      } else {
        // A null method is wrapped too, so a TextView without a transformation method still has
        // one afterwards.
        return new EmojiTransformationMethod(transformationMethod);
      }
    }

    /**
     * By checking the enabled state it either makes sure that filter is added or removed.
     */
    @NonNull
    @Override
    InputFilter[] filterInputFilters(@NonNull InputFilter[] inputFilters) {
      if (!this.enabled) {
        return removeEmojiFilters(inputFilters);
      } else {
        return addEmojiFilter(inputFilters);
      }
    }

    @Override
    public boolean isEnabled() {
      return enabled;
    }

    @Override
    void applyTransformation(boolean uninitializedTransformation) {
      // Only a method set directly on the TextView and not yet wrapped needs re-applying; false
      // does nothing.
      if (!uninitializedTransformation) {
        return;
      }
      updateTransformationMethod();
    }

    /** Sets the enabled state without updating the transformation method or the filters. */
    void setEnabledState(boolean enabled) {
      this.enabled = enabled;
    }

    @Override
    void setEnabled(boolean enabled) {
      // The flag is set first because both update steps read it to choose between wrapping and
      // unwrapping, and between adding and removing the filter.
      this.enabled = enabled;
      updateTransformationMethod();
      updateFilters();
    }

    @Nullable
    @Override
    TransformationMethod wrapTransformationMethod(
        @Nullable TransformationMethod transformationMethod) {
      // Disabling unwraps, so switching back and forth restores the original method instead of
      // leaving an emoji wrapper in place.
      if (enabled) {
        return wrapTransformation(transformationMethod);
      } else {
        return unwrapTransformationMethod(transformationMethod);
      }
    }

    /**
     * Reads the current method and sets the wrapped or unwrapped result back on the TextView.
     */
    void updateTransformationMethod() {
      final TransformationMethod originalMethod = this.textView.getTransformationMethod();
      final TransformationMethod transformationMethod = wrapTransformationMethod(originalMethod);
      this.textView.setTransformationMethod(transformationMethod);
    }
  }
}
