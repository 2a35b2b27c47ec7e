/*
 * Builds and shows a confirm/cancel message dialog whose layout is picked from four variants by a
 * type number. Builder collects text, icons, listeners and countdown settings, and build() copies
 * them into the dialog's private fields. attachContext then binds the layout views, applies theme
 * styling and shows or hides each view from those fields, so the fields must be set before it
 * runs. show() starts an optional countdown per button; the countdown keeps the button disabled,
 * then fires that button's action on its own, and onDetachedFromWindow stops any running countdown
 * and restores the button text.
 */
package app.basedialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.jalrevo.lib.ui.R;
import com.jalrevo.lib.ui.font.PayIcons;

import app.display.DisplayUtils;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public class MessageDialog extends BaseBottomDialog {

    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;
    private View gapView;
    private View buttonContainer;
    private ImageView closeButton;
    private ImageView iconView;
    private ImageView bigIconView;

    /**
     * Holder for an optional caller view; it is looked up by id and may be absent from a layout,
     * so it is null-checked before use.
     */
    private LinearLayout customContainer;

    private CharSequence title;
    private CharSequence message = null;
    /**
     * Values of -1 or 0 mean no icon, since attachContext shows an icon only for a resource id
     * above zero.
     */
    private int iconRes = -1;
    private int bigIconRes = -1;
    private View customView;

    private String cancelText;

    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
    private View.OnClickListener closeListener;

    /**
     * Countdown runnables live only between show() and detachment; onDetachedFromWindow cancels
     * them and sets them back to null.
     */
    private ButtonCountdown cancelCountdownTask;
    private ButtonCountdown confirmCountdownTask;
    private int cancelCountdownSeconds;
    private int confirmCountdownSeconds;
    /**
     * Strong references to the listeners each countdown calls; ButtonCountdown keeps them only
     * weakly, so these fields keep them from being collected.
     */
    private View.OnClickListener cancelCountdownListener;
    private View.OnClickListener confirmCountdownListener;

    private String confirmText;

    /**
     * Layout variant from 1 to 4; types 3 and 4 get the bottom window style in show().
     */
    private int type = 1;
    private boolean closeHidden;

    /**
     * Zero means unset; attachContext then falls back to Gravity.CENTER_HORIZONTAL.
     */
    private int gravity;

    private int themeRes = R.style.ppDefaultDialogTheme;

    public MessageDialog(Context context, int type) {
        super(context, type);
    }

    private void onCloseClick(View btn) {
        if (null != closeListener) {
            closeListener.onClick(btn);
        }
        dismiss();
    }

    private void onCancelClick(View btn) {
        if (null != cancelListener) {
            cancelListener.onClick(btn);
        }
        dismiss();
    }

    private void onConfirmClick(View btn) {
        if (null != confirmListener) {
            confirmListener.onClick(btn);
        }
        dismiss();
    }

    /**
     * Default action when a cancel countdown ends: it runs the same cancel listener a tap would
     * and dismisses, so the cancel action happens even without a tap.
     */
    private void onCancelCountdownClick(View view) {
        if (null != cancelListener) {
            cancelListener.onClick(view);
        }
        dismiss();
    }

    /**
     * Confirm counterpart of onCancelCountdownClick; when the confirm countdown ends, the confirm
     * listener fires and the dialog closes on its own.
     */
    private void onConfirmCountdownClick(View view) {
        if (null != confirmListener) {
            confirmListener.onClick(view);
        }
        dismiss();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void setMessage(CharSequence message) {
        this.message = message;
    }

    private void setType(int type) {
        this.type = type;
    }

    private void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    private void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    private void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    private void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    private void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    private void setBigIconRes(int iconRes) {
        this.bigIconRes = iconRes;
    }

    private void setGravity(int gravity) {
        this.gravity = gravity;
    }

    private void setCloseHidden(boolean closeHidden) {
        this.closeHidden = closeHidden;
    }

    private void setCustomView(View customView) {
        this.customView = customView;
    }

    private void setConfirmCountdown(int count, View.OnClickListener countdownConfirmListener) {
        confirmCountdownSeconds = count;
        confirmCountdownListener = countdownConfirmListener;
    }

    /**
     * Sets the cancel countdown, not the cancel text; zero or fewer seconds means show() starts no
     * countdown.
     */
    private void setCancelButton(int seconds, View.OnClickListener countdownCancelListener) {
        cancelCountdownSeconds = seconds;
        cancelCountdownListener = countdownCancelListener;
    }
    private void setThemeRes(int themeRes) {
        this.themeRes = themeRes;
    }
    @Override
    protected void attachContext(Context context) {
        super.attachContext(context);
        if (null != getWindow()) {
            getWindow().setDimAmount(0.6f);
        }

        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        gapView = findViewById(R.id.view_gap);
        buttonContainer = findViewById(R.id.layout_btn_container);
        closeButton = findViewById(R.id.iv_close);
        iconView = findViewById(R.id.iv_icon);
        bigIconView = findViewById(R.id.iv_big_icon);
        customContainer = findViewById(R.id.viewContainer);

        // Styling runs after the findViewById calls because applyStyle writes to the title,
        // message and button views and needs them bound.
        applyStyle(getContext(), themeRes);

        {
            // Draws the close button as an icon-font glyph, square at the configured dimension and
            // tinted with the assist text color; tapping it runs the close listener and dismisses.
            IconicsDrawable drawable = new IconicsDrawable(getContext());
            drawable.icon(PayIcons.Icon.pay_Close);
            drawable.sizeX(IconicsSize.Companion.px(context.getResources().getDimensionPixelSize(R.dimen.ppDialogCloseButtonSize)));
            drawable.sizeY(IconicsSize.Companion.px(context.getResources().getDimensionPixelSize(R.dimen.ppDialogCloseButtonSize)));
            drawable.setTint(ContextCompat.getColor(getContext(), R.color.ppColorTextAssist));
            closeButton.setImageDrawable(drawable);
            closeButton.setOnClickListener(this::onCloseClick);
        }

        // A null message hides the view; an empty but non-null message leaves it visible.
        if (null == message) {
            messageView.setVisibility(View.GONE);
        }
        messageView.setText(message);
        if (0 == gravity) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }
        messageView.setGravity(gravity);

        titleView.setText(title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        }
        closeButton.setVisibility(closeHidden ? View.INVISIBLE : View.VISIBLE);

        // The gap between buttons is hidden as soon as either button is missing, since one button
        // needs no spacer; the layout may lack a gap view, hence the null checks.
        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
            if (null != gapView) {
                gapView.setVisibility(View.GONE);
            }
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
            confirmButton.setOnClickListener(this::onConfirmClick);
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
            if (null != gapView) {
                gapView.setVisibility(View.GONE);
            }
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(this::onCancelClick);
        }
        // When neither button has text, the whole button row is hidden as well.
        if (TextUtils.isEmpty(confirmText) && TextUtils.isEmpty(cancelText)) {
            buttonContainer.setVisibility(View.GONE);
        }

        if (iconRes > 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (bigIconRes > 0) {
            bigIconView.setVisibility(View.VISIBLE);
            bigIconView.setImageResource(bigIconRes);
        } else {
            bigIconView.setVisibility(View.GONE);
        }

        // A custom view is inserted first in its container at full width and replaces both icons
        // and the message, overriding the visibility set above.
        if (null != customView && null != customContainer) {
            customContainer.addView(customView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bigIconView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != cancelCountdownTask) {
            cancelButton.removeCallbacks(cancelCountdownTask);
            cancelButton.setText(cancelCountdownTask.getOriginalText());
            cancelCountdownTask = null;
        }
        if (null != confirmCountdownTask) {
            confirmButton.removeCallbacks(confirmCountdownTask);
            confirmButton.setText(confirmCountdownTask.getOriginalText());
            confirmCountdownTask = null;
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        closeHidden = !cancelable;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public void show() {
        // Showing a dialog for a destroyed or finishing Activity is skipped, so show() quietly
        // does nothing in that case.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
        }

        super.show();
        if (this.type == 3 || this.type == 4) {
            applyBottomStyle(getWindow());
        }

        // The start time goes into the button's tag, and ButtonCountdown measures the remaining
        // time from it. With 5 seconds the duration is 5000 ms and the first tick shows "(5s)" or
        // "(4s)", depending on how much time has passed since the tag was set.
        if (cancelCountdownSeconds > 0) {
            cancelButton.setTag(SystemClock.elapsedRealtime());
            View.OnClickListener listener = cancelCountdownListener;
            if (listener == null) {
                // The default listener is stored back into the field so a strong reference
                // outlives the countdown's weak one.
                listener = cancelCountdownListener = this::onCancelCountdownClick;
            }
            cancelCountdownTask = new ButtonCountdown(cancelButton, listener, cancelCountdownSeconds * 1000L);
            cancelButton.post(cancelCountdownTask);
        }

        if (confirmCountdownSeconds > 0) {
            confirmButton.setTag(SystemClock.elapsedRealtime());
            View.OnClickListener listener = confirmCountdownListener;
            if (listener == null) {
                listener = confirmCountdownListener = this::onConfirmCountdownClick;
            }
            confirmCountdownTask = new ButtonCountdown(confirmButton, listener, confirmCountdownSeconds * 1000L);
            confirmButton.post(confirmCountdownTask);
        }
    }

    /**
     * Disables a button and shows the remaining seconds on it; once the time is up the button
     * is enabled again and the listener is called once. The start time is read from the button's tag.
     */
    private static class ButtonCountdown implements Runnable {

        /**
         * Weak references let a pending tick outlive the dialog without keeping the button or
         * listener alive.
         */
        private WeakReference<TextView> buttonRef;
        private WeakReference<View.OnClickListener> listenerRef;
        private long durationMillis;
        private CharSequence originalText;

        public ButtonCountdown(TextView button, View.OnClickListener confirmCountdownListener, long millis) {
            this.buttonRef = new WeakReference<>(button);
            this.originalText = button.getText();
            this.durationMillis = millis;
            if (confirmCountdownListener != null) {
                listenerRef = new WeakReference<>(confirmCountdownListener);
            }
        }

        private TextView getButton() {
            if (buttonRef != null) {
                return buttonRef.get();
            }
            return null;
        }

        public CharSequence getOriginalText() {
            return originalText;
        }

        @Override
        public void run() {
            TextView button = null;
            // Each tick recomputes the remaining time from the tag rather than counting down a
            // variable, so a late tick still shows the true remaining time; a missing tag stops
            // the countdown.
            if ((button = getButton()) != null) {
                Long tag = (Long) button.getTag();
                if (null == tag) {
                    button.removeCallbacks(this);
                } else {
                    // Remaining milliseconds equal duration plus start minus now; for example,
                    // 5000 + 100000 - 102300 = 2700, shown as "(2s)" because integer division
                    // truncates.
                    long count = durationMillis + tag - SystemClock.elapsedRealtime();
                    if (count > 0) {
                        button.setEnabled(false);
                        button.setText(originalText + "(" + (count / 1000L) + "s)");
                        // While time remains the button stays disabled, so it cannot be tapped,
                        // and the next tick is scheduled one second later.
                        button.postDelayed(this, 1000);
                    } else {
                        button.setEnabled(true);
                        if (listenerRef != null) {
                            View.OnClickListener listener = listenerRef.get();
                            if (listener != null) {
                                listener.onClick(button);
                            }
                            // The listener reference is cleared after firing, so a later run of
                            // this task, if any, cannot call it again.
                            listenerRef = null;
                        }
                        button.setText(originalText);
                    }
                }
            }
        }
    }

    /**
     * Reads dialog styling from the theme resource, with a library default for each attribute; the
     * confirm background is applied only when a non-null drawable resolves, and the cancel
     * background only when the attribute has a value. Both text sizes are applied as pixels,
     * because getDimensionPixelSize already converts them.
     */
    private void applyStyle(Context context, int themeRes) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(themeRes, R.styleable.ppDialogStyle);
        int titleSize = typedArray.getDimensionPixelSize(R.styleable.ppDialogStyle_dialog_title_text_size, context.getResources().getDimensionPixelSize(R.dimen.ppDialogTitleTextSize));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        Drawable confirmBgDrawable = typedArray.getDrawable(R.styleable.ppDialogStyle_dialog_positive_button_bg);
        if (confirmBgDrawable != null) confirmButton.setBackground(confirmBgDrawable);
        int confirmTextColor = typedArray.getColor(R.styleable.ppDialogStyle_dialog_positive_button_text_color, ContextCompat.getColor(context, android.R.color.white));
        confirmButton.setTextColor(confirmTextColor);

        int dialog_negative_button_bg = R.styleable.ppDialogStyle_dialog_negative_button_bg;
        if (typedArray.hasValue(dialog_negative_button_bg)) {
            Drawable cancelBgDrawable = typedArray.getDrawable(dialog_negative_button_bg);
            cancelButton.setBackground(cancelBgDrawable);
        }
        int cancelTextColor = typedArray.getColor(R.styleable.ppDialogStyle_dialog_negative_button_text_color, ContextCompat.getColor(context, R.color.ppColorPrimary));
        cancelButton.setTextColor(cancelTextColor);

        int messageColor = typedArray.getColor(R.styleable.ppDialogStyle_dialog_message_text_color, ContextCompat.getColor(context, R.color.ppColorTextNormal));
        messageView.setTextColor(messageColor);
        int messageSize = typedArray.getDimensionPixelSize(R.styleable.ppDialogStyle_dialog_message_text_size, context.getResources().getDimensionPixelSize(R.dimen.ppDialogMessageTextSize));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize);

        // The TypedArray must be recycled once all values are read; reading from it after this
        // line is not allowed.
        typedArray.recycle();
    }

    /**
     * Collects settings in any order and applies them to a new dialog only in build(), so calling
     * a setter after build() has no effect on that dialog.
     */
    public static class Builder {

        private CharSequence message;
        private CharSequence title;
        private int iconRes;
        private int bigIconRes;
        private String cancelText;
        private String confirmText;

        private View.OnClickListener cancelListener;
        private View.OnClickListener confirmListener;
        private View.OnClickListener closeListener;

        private Context context;
        private int type;
        private boolean closeHidden;
        private int gravity;
        private View customView;
        private int confirmCountdownSeconds;
        private int cancelCountdownSeconds;
        private View.OnClickListener confirmCountdownListener;
        private View.OnClickListener cancelCountdownListener;
        private int themeRes = R.style.ppDefaultDialogTheme;

        public Builder(Context context) {
            type = 1;
            this.context = context;
        }

        /**
         * Any type other than 2, 3 or 4 uses the type 1 layout, but the raw type value is still
         * passed to the dialog and checked again in show().
         */
        public MessageDialog build() {
            MessageDialog dialog;

            if (type == 2) {
                dialog = new MessageDialog(context, R.layout.lib_ui_layout_dialog_type_2);
            } else if (type == 3) {
                dialog = new MessageDialog(context, R.layout.lib_ui_layout_dialog_type_3);
            } else if (type == 4) {
                dialog = new MessageDialog(context, R.layout.lib_ui_layout_dialog_type_4);
            } else {
                dialog = new MessageDialog(context, R.layout.lib_ui_layout_dialog_type_1);
            }

            // Bottom-style types default to left-aligned message text, while the others keep zero
            // and get center-horizontal in attachContext.
            if (0 == gravity && (type == 3 || type == 4)) {
                gravity = Gravity.LEFT;
            }

            dialog.setCustomView(customView);
            dialog.setMessage(message);
            dialog.setTitle(title);
            dialog.setCancelText(cancelText);
            dialog.setConfirmText(confirmText);
            dialog.setCancelListener(cancelListener);
            dialog.setConfirmListener(confirmListener);
            dialog.setCloseListener(closeListener);
            dialog.setCloseHidden(closeHidden);
            dialog.setGravity(gravity);
            dialog.setIconRes(iconRes);
            dialog.setBigIconRes(bigIconRes);
            dialog.setContext(context);
            dialog.setType(type);
            dialog.setThemeRes(themeRes);

            dialog.setConfirmCountdown(confirmCountdownSeconds, confirmCountdownListener);
            // Despite its name, this call passes the cancel countdown seconds and listener, not
            // the cancel text.
            dialog.setCancelButton(cancelCountdownSeconds, cancelCountdownListener);

            return dialog;
        }

        public Builder setCloseHidden(boolean closeHidden) {
            this.closeHidden = closeHidden;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Resource ids are resolved immediately through the Builder's context; with a null context
         * the title stays unchanged.
         */
        public Builder setTitle(int titleRes) {
            if (context != null) {
                title = context.getString(titleRes);
            }
            return this;
        }

        public Builder setConfirmButton(int confirmRes) {
            return setConfirmButton(confirmRes, null);
        }

        public Builder setConfirmButton(int confirmRes, View.OnClickListener listener) {
            if (context != null) {
                confirmText = context.getString(confirmRes);
            }
            confirmListener = listener;
            return this;
        }

        /**
         * Passing a null listener still makes the cancel button show and dismiss when tapped,
         * since the dialog's click handler checks for null.
         */
        public Builder setCancelButton(int cancelRes, View.OnClickListener listener) {
            if (context != null) {
                cancelText = context.getString(cancelRes);
            }
            cancelListener = listener;
            return this;
        }

        public Builder setConfirmButton(String confirmString) {
            return setConfirmButton(confirmString, null);
        }

        /**
         * A null or empty string hides the confirm button, because attachContext tests it with
         * TextUtils.isEmpty.
         */
        public Builder setConfirmButton(String confirmString, View.OnClickListener listener) {
            confirmText = confirmString;
            confirmListener = listener;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(CharSequence titleChar) {
            this.title = titleChar;
            return this;
        }

        /**
         * Builds and shows in one step, then sizes the window: bottom-style types get the bottom
         * window style again after show, while the rest get a width of 0.916 of the screen, for
         * example 1080 px gives 989 px after truncation.
         */
        public MessageDialog show() {
            MessageDialog dialog = build();
            dialog.show();
            if (this.type == 3 || this.type == 4) {
                dialog.applyBottomStyle(dialog.getWindow());
            } else {
                // This runs even if show() returned early for a finishing Activity, so the window
                // width is still set on a dialog that was not shown.
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = (int) (DisplayUtils.getScreenWidth(context) * 0.916f);
                window.setAttributes(layoutParams);
            }
            return dialog;
        }

        public Builder setThemeRes(int themeRes) {
            this.themeRes = themeRes;
            return this;
        }
    }
}
