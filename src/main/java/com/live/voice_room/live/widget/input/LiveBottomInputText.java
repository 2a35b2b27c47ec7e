/*
 * Implements a live-room comment bar with a collapsed state showing the room's bottom bar and an
 * expanded state with an emoji-capable field, a send button and an emoji pager. Tapping the bottom
 * bar's input area expands the bar and focuses the field. A global-layout listener infers the
 * keyboard's height from the window's visible frame, sizes the emoji panel to that height, and
 * collapses the bar when the keyboard leaves with no emoji panel showing. A text watcher keeps an
 * "@name " reply prefix whole and enables send only for non-blank text. While the bar is expanded,
 * a weak self reference sits in WeakRefStack so onUpdate can report the visit.
 */
package com.live.voice_room.live.widget.input;

import com.blankj.utilcode.util.SizeUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.drarelia.common.image.bean.ImageItem;
import com.drarelia.common.web.activity.UWNCWebActivity;
import com.drarelia.model.message.MentionedInfo;
import com.drarelia.module.room.R;
import com.live.voice_room.bp.common.bean.Comment;
import com.live.voice_room.bp.common.view.CirclePageIndicator;
import com.live.voice_room.bp.common.view.emoj.EmojiconEditText;
import com.live.voice_room.live.widget.RoomBottomView;
import com.live.voice_room.live.widget.shape.ShapeConstraintLayout;


import emoji.EmojiHelper;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analytics.Updatable;

import java.lang.ref.WeakReference;
import java.util.Locale;

import pager.EmojiPagerAdapter;

import theme.ThemeDrawables;

import utils.LocaleUtils;
import com.drarelia.base.utils.ToastUtils;

/**
 * @describe 自定义受键盘控制的底部输入框
 */
public class LiveBottomInputText extends RelativeLayout implements View.OnClickListener, Updatable {

    /**
     * Weak self reference handed to WeakRefStack when the bar expands and removed again when it
     * collapses, so the stack does not keep this view alive.
     */
    private WeakReference<Updatable> selfRef = new WeakReference<>(this);

    private ShapeConstraintLayout doneButton;
    private ImageView gifView;
    private ImageView emojiToggle;
    private boolean keyboardShown = false;
    private InputMethodManager inputMethodManager;
    private OnDoneListener doneListener;
    private OnHeightChangeListener heightChangeListener;
    private View emojiLayout;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean emojiToggled = false;
    private View editLayout;
    private EmojiconEditText editInput;
    private View inputContainer;
    private int lastStatus = -1;
    private Activity activity;
    private int selectLimit = 1;
    private int inputBgColor = getResources().getColor(R.color.black);
    private boolean mentionPrefixed = false;
    private TextWatcher textWatcher;
    private View normalLayout;
    private View commentInfoLayout;
    private Comment comment;
    private ImageItem imageItem;
    private MentionedInfo mentionedInfo;
    private View bottomEditLayout;
    private boolean isShowLike;
    private RoomBottomView roomBottomView;
    /**
     * Tracking ids reported by onUpdate; both are set when the input area is tapped and stay zero
     * until then.
     */
    private int sourceCode, sourceType;
    /**
     * Time of the last accepted click in onClick, used to drop repeated clicks within one second.
     */
    private long lastClickTime;


    /**
     * Keeps the send control's enabled, clickable and selected states in step and swaps the arrow
     * icon to match; reset and the text watcher call it after each edit.
     */
    private void setBtnDoneEnable(boolean enable) {
        doneButton.setEnabled(enable);
        if (enable) {
            doneButton.setClickable(true);
            doneButton.setSelected(true);
            downButton.setImageResource(R.drawable.icon_live_sendable);
        } else {
            doneButton.setClickable(false);
            doneButton.setSelected(false);
            downButton.setImageResource(R.drawable.icon_live_unsendable);
        }
    }

    private ImageView downButton;

    public LiveBottomInputText(Context context) {
        super(context);
        init(context);
    }

    public LiveBottomInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveBottomInputText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ImageItem getImageItem() {
        return imageItem;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    /**
     * Height of the expanded input row, falling back to 48dp until normalLayout has been laid out
     * with a positive height, for example while it is GONE.
     */
    public int getInputBarHeight() {
        int height = SizeUtils.dp2px(48.0F);
        if (normalLayout != null) {
            int normalLayoutHeight = normalLayout.getHeight();
            if (normalLayoutHeight > 0) {
                height = normalLayoutHeight;
            }
        }
        return height;
    }

    /**
     * Infers the soft keyboard's height from the decor view's visible frame on each global layout
     * and sizes the emoji panel to that height, so switching between keyboard and emoji panel
     * keeps the input row in the same place; topOffset is subtracted from the measured height.
     */
    private void listenKeyboardHeight(Activity act, int topOffset) {
        final ViewGroup.LayoutParams params = emojiLayout.getLayoutParams();
        final Rect visibleFrame = new Rect();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Bottom of the visible frame at the previous change; 0 means no change has been seen
            // yet, so the first layout never counts as the keyboard being shown.
            private int lastBottom = 0;
            // Visible-frame bottom captured on the first layout and taken as the height with no
            // keyboard.
            private int fullHeight = 0;

            @Override
            public void onGlobalLayout() {
                act.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                if (fullHeight == 0) {
                    fullHeight = visibleFrame.bottom;
                }
                // Only reacts when the visible bottom has moved, so ordinary relayouts do not
                // toggle the panels.
                if (visibleFrame.bottom != lastBottom) {
                    // A drop of more than 150 px below the first bottom counts as a keyboard: with
                    // fullHeight 2000, a bottom of 1200 is a keyboard and a bottom of 1900 is not.
                    keyboardShown = lastBottom != 0 && (visibleFrame.bottom < fullHeight && fullHeight - visibleFrame.bottom > 150);
                    if (keyboardShown) {
                        commentInfoLayout.setVisibility(View.GONE);
                        normalLayout.setVisibility(View.VISIBLE);
                        // The emoji panel takes the keyboard's height, for example 2000 - 1200 - 0
                        // = 800 px, and stays INVISIBLE so it reserves that space behind the
                        // keyboard.
                        params.height = fullHeight - visibleFrame.bottom - topOffset;
                        if (heightChangeListener != null) {
                            heightChangeListener.onHeightChanged(params.height);
                        }
                        emojiLayout.setLayoutParams(params);
                        emojiLayout.setVisibility(View.INVISIBLE);
                        emojiToggle.setImageResource(R.drawable.icon_live_input_emoji);
                    } else {
                        // With the keyboard gone, the bar stays expanded only if the emoji panel
                        // is showing; otherwise it collapses to the bottom bar and leaves
                        // WeakRefStack.
                        if (emojiLayout.getVisibility() == View.VISIBLE) {
                            commentInfoLayout.setVisibility(View.GONE);
                            normalLayout.setVisibility(View.VISIBLE);
                        } else {
                            commentInfoLayout.setVisibility(View.VISIBLE);
                            normalLayout.setVisibility(View.GONE);
                            WeakRefStack.getInstance().remove(selfRef, false);
                        }
                        // emojiToggled is set by the emoji toggle just before it hides the
                        // keyboard; skipping this branch then keeps the emoji panel and its
                        // reported height instead of reporting 0.
                        if (!emojiToggled) {
                            if (heightChangeListener != null) {
                                heightChangeListener.onHeightChanged(0);
                            }
                            emojiLayout.setVisibility(View.GONE);
                            emojiToggle.setImageResource(R.drawable.icon_live_input_emoji);
                        }
                    }
                    lastBottom = visibleFrame.bottom;
                    // Cleared after each handled change, so the toggle's flag only covers the one
                    // keyboard transition it caused.
                    emojiToggled = false;
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onClick(View v) {
        // A click less than 1000 ms after the last accepted one is ignored and does not move
        // lastClickTime, so clicks at 0, 400 and 1100 ms let only the first and the last through.
        long time = System.currentTimeMillis();
        if (time - lastClickTime > 0 && time - lastClickTime < 1000) {
            return;
        }
        lastClickTime = time;
        int id = v.getId();
        // If the emoji panel is showing, the toggle switches back to the keyboard; otherwise it
        // shows the panel at its last keyboard-derived height and hides the keyboard.
        if (id == R.id.imgToggleEmojiSofit) {
            // Marks this keyboard change as caused by the toggle, so the layout listener does not
            // collapse the bar.
            emojiToggled = true;
            if (emojiLayout.getVisibility() == View.VISIBLE) {
                postShowKeyboard(0);
            } else {
                emojiToggle.setImageResource(R.drawable.icon_live_input_keyboard);
                emojiLayout.setVisibility(View.VISIBLE);
                if (heightChangeListener != null) {
                    final ViewGroup.LayoutParams params = emojiLayout.getLayoutParams();
                    heightChangeListener.onHeightChanged(params.height);
                }
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(editInput.getWindowToken(),
                            0);
                }
            }
        } else if (id == R.id.btnDone) {
            // Text longer than 200 characters is refused with a toast and never reaches the done
            // listener.
            if (editInput.getText().length() > 200) {
                ToastUtils.showToast(getResources().getString(R.string.Live_host_create_input_maximum));
                return;
            }
            if (doneListener != null) {
                doneListener.onDone(editInput);
            }
        }
    }


    @Override
    public void onUpdate() {
        // Reports a page visit with the ids set by the last input tap.
        LiveEventTracker.getInstance().trackPageVisitByIds(sourceCode, sourceType);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending show-keyboard message so the handler does not touch the field after
        // detach.
        handler.removeCallbacksAndMessages(null);
        this.clearFocus();
        // reset runs before the watcher and layout listener are removed, so clearing a non-empty
        // text still passes through the watcher once.
        reset();
        inputMethodManager = null;
        doneListener = null;
        editInput.removeTextChangedListener(textWatcher);
        // Unregisters the listener added in listenKeyboardHeight, which holds the Activity.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        textWatcher = null;
    }

    public void setSelectLimint(int limint) {
        selectLimit = limint;
    }

    public void setOnCheckStatusListener(OnCheckStatusListener checkStatusListener) {
        this.checkStatusListener = checkStatusListener;
    }

    private OnCheckStatusListener checkStatusListener;

    public void setGifVisiblitiy(int visiblitiy) {
        gifView.setVisibility(visiblitiy);
    }

    /**
     * Registers the watcher that keeps a reply prefix span whole and refreshes the send button
     * after each edit.
     */
    private void addTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (activity.isFinishing()) {
                    return;
                }
                if (comment == null) {
                    mentionPrefixed = false;
                    return;
                }
                // mentionPrefixed records whether the text before the edit was at least as long as
                // "@name "; it is false when there is no reply comment.
                String prefix = "@" + comment.getUserName() + " ";
                mentionPrefixed = (s.length() < prefix.length()) ? false : true;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable et = editInput.getText();
                int start = 0;
                int end = s.length();
                // Each reply span should cover exactly "@" + name + " ", which is the name's
                // length + 2.
                BpForegroundColorSpan spans[] = et.getSpans(start, end, BpForegroundColorSpan.class);
                for (BpForegroundColorSpan span : spans) {
                    start = editInput.getText().getSpanStart(span);
                    end = editInput.getText().getSpanEnd(span);
                    int sLength = end - start;
                    // A span length that differs means the prefix was edited. With the name "Ann",
                    // the span is 5 characters; deleting the space leaves 4, so the span is
                    // dropped and the remaining "@Ann" removed. Typing inside makes the span
                    // longer, and then only the span and mentionedInfo are dropped while the text
                    // stays.
                    if (sLength != span.getUserName().length() + 2) {
                        //有输入,把之前的内容去掉
                        mentionedInfo = null;
                        editInput.getText().removeSpan(span);
                        if (sLength < span.getUserName().length() + 2) {
                            // Removing the text fires this watcher again; the span is already
                            // removed, so the nested pass does not see it.
                            s.replace(start, end, "");
                        }
                    }
                }

                updateDoneButton();
            }

        };

        editInput.addTextChangedListener(textWatcher);
    }

    /**
     * Returns the bar to its collapsed state: drops the reply and image data, clears the text,
     * hides the emoji panel, leaves WeakRefStack and disables send; mentionedInfo is kept.
     */
    public void reset() {
        comment = null;
        imageItem = null;
        editInput.clearFocus();
        if (editInput.getText() != null) {
            editInput.getText().clear();
        }
        commentInfoLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);
        WeakRefStack.getInstance().remove(selfRef, false);
        emojiLayout.setVisibility(View.GONE);
        emojiToggle.setImageResource(R.drawable.icon_live_input_emoji);
        setBtnDoneEnable(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        // The context must be an Activity, or this cast fails; the layout listener and the watcher
        // both use it.
        activity = (Activity) context;
        View view = View.inflate(context, R.layout.live_bottom_edit, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputContainer = view.findViewById(R.id.cl_input);
        doneButton = (ShapeConstraintLayout) view.findViewById(R.id.btnDone);

        emojiToggle = (ImageView) view.findViewById(R.id.imgToggleEmojiSofit);

        emojiLayout = view.findViewById(R.id.layoutEmoji);

        editInput = (EmojiconEditText) view.findViewById(R.id.editInput);
        editLayout = view.findViewById(R.id.layoutEdit);

        bottomEditLayout = findViewById(R.id.layoutBottomEdit);

        // updateBackground later in init replaces this background.
        editLayout.setBackground(ThemeDrawables.getInputBackground());

        normalLayout = findViewById(R.id.layoutNormal);
        commentInfoLayout = findViewById(R.id.comment_info_layout);
        downButton = findViewById(R.id.iv_btn_down);
        roomBottomView = findViewById(R.id.room_bottom_view);
        // Tapping the bottom bar's input area expands the bar unless the check listener returns
        // true.
        roomBottomView.setonInputClickListener(new OnInputClickListener() {
            @Override
            public void onInputClick() {
                if (checkStatusListener != null) {
                    if (checkStatusListener.onCheckStatus()) {
                        return;
                    }
                }
                commentInfoLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                sourceCode = 11010;
                sourceType = 1;
                WeakRefStack.getInstance().add(selfRef);
                editInput.requestFocus();
                // The keyboard is requested 100 ms after the field takes focus, not in the same
                // call.
                editInput.postDelayed(() -> showKeyboard(), 100);
            }

            private void showKeyboard() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editInput, 0);
                }
            }
        });

        emojiToggle.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        commentInfoLayout.setVisibility(View.VISIBLE);
        commentInfoLayout.setOnClickListener(this);
        ViewPager emojiPager = view.findViewById(R.id.viewpagerEmoji);

        CirclePageIndicator indicator = view.findViewById(R.id.circlePageIndicator);

        // The emoji helper inserts into editInput with a limit of 1999, and its pages fill the
        // pager.
        EmojiHelper emojiAdapter = new EmojiHelper(context, editInput, 1999);
        emojiAdapter.setLimit(1999);
        emojiPager.setAdapter(new EmojiPagerAdapter(emojiAdapter.getPageViews()));
        indicator.setViewPager(emojiPager);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // For a non-default emoji type, 48dp is subtracted from the keyboard height when the emoji
        // panel is sized.
        int topOffset = 0;
        if (emojiAdapter.getType() != EmojiHelper.TYPE_DEFAULT) {
            topOffset = SizeUtils.dp2px(48.0F);
        }
        // Views must be bound before the layout listener and the watcher are created.
        updateBackground();
        listenKeyboardHeight(activity, topOffset);
        addTextWatcher();
        setIsShowLike(false);
        setBackground();
        adjustTextSize();

    }

    public View getLayoutEmoji() {
        return emojiLayout;
    }

    /**
     * Hides the emoji panel and the keyboard without collapsing the bar.
     */
    public void setDefaultStatus() {
        emojiToggle.setImageResource(R.drawable.icon_live_input_emoji);
        emojiLayout.setVisibility(View.GONE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(editInput.getWindowToken(), 0);
        }
    }

    /**
     * Stores the color and applies it to the input container, falling back to black if applying
     * throws.
     */
    public void setInputBgColor(int color) {
        try {
            inputBgColor = color;
            inputContainer.setBackgroundColor(color);
        } catch (Exception e) {
            inputContainer.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    public void setInputText(Comment comment, String textContent) {
        this.comment = comment;
        SpannableStringBuilder sbs = new SpannableStringBuilder();
        imageItem = null;
        {
            if (comment != null) {
                sbs.append("@").append(comment.getUserName()).append(" ");
                // 设置TextView  用户名span
                BpForegroundColorSpan span = new BpForegroundColorSpan(getContext().getResources().getColor(R.color.common_textcolor1_b));
                span.spanType = 0;
                span.commentId = comment.getCommentID();
                span.userName = comment.getUserName();
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span, so the
                // watcher only sees length changes made inside it.
                sbs.setSpan(span, 0, sbs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            if (editInput != null) {
                sbs.append(textContent);
                // Setting the text fires the watcher; the new span has the name's length + 2, so
                // it is kept.
                editInput.setText(sbs);
                editInput.setSelection(sbs.length());
                postShowKeyboard(50);
            }
        }
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public void setBackground() {

    }

    public void setIsShowLike(boolean isShowLike) {
        this.isShowLike = isShowLike;
        invalidate();
    }

    /**
     * Back-key hook: collapses the bar if the keyboard, the emoji panel or the input row is
     * visible and returns true; returns false when the bar is already collapsed.
     */
    public boolean handleBackPressed() {
        if (keyboardShown || (emojiLayout.getVisibility() == View.VISIBLE) || normalLayout.getVisibility() == View.VISIBLE) {
            commentInfoLayout.setVisibility(View.VISIBLE);
            emojiToggle.setImageResource(R.drawable.icon_live_input_emoji);
            emojiLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.GONE);
            WeakRefStack.getInstance().remove(selfRef, false);
            hideKeyboard();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only when the layout listener has seen a keyboard.
     */
    public void hideKeyboard() {
        if (keyboardShown && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(editInput.getWindowToken(),
                    0);
        }
    }

    public void setOnDoneListener(OnDoneListener listener) {
        this.doneListener = listener;
    }

    public void setOnHeightChangeListener(OnHeightChangeListener listener) {
        this.heightChangeListener = listener;
    }

    public EmojiconEditText getEditInput() {
        return editInput;
    }

    /**
     * The delay is in ms; the handler's message 0 focuses the field and forces the keyboard.
     */
    public void postShowKeyboard(long time) {
        handler.sendEmptyMessageDelayed(0, time);
    }

    private void updateDoneButton() {
        if (activity.isFinishing()) {
            return;
        }
        if (comment != null) {
            String prefix = "@" + comment.getUserName();
            String content = editInput.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                content.startsWith(prefix);
            }
        }
        setBtnDoneEnable(editInput.getText().toString().trim().length() > 0);
    }

    /**
     * For Russian locales the field's text is 2dp smaller than buzz_content_post_size; other
     * locales keep the layout's size.
     */
    private void adjustTextSize() {
        float textSize = activity.getResources().getDimension(R.dimen.buzz_content_post_size);
        Locale local = LocaleUtils.getLocale(activity);
        if (local != null && ("ru".equals(local.getLanguage()))) {
            textSize = textSize - SizeUtils.dp2px(2.0F);
            editInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setmRoomBottomView(RoomBottomView mRoomBottomView) {
        this.roomBottomView = mRoomBottomView;
    }

    public RoomBottomView getRoomBottomView() {
        return roomBottomView;
    }

    /**
     * Inside UWNCWebActivity the edit box gets a 15dp rounded fill of common_imgcolor5_b with a
     * 1px stroke; elsewhere it gets a 15dp rounded fill of color_1affffff.
     */
    private void updateBackground() {
        if (activity instanceof UWNCWebActivity) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(SizeUtils.dp2px(15.0F));
            // The getColor overload that takes a theme exists from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.setColor(getResources().getColor(R.color.common_imgcolor5_b, null));
            } else {
                drawable.setColor(getResources().getColor(R.color.common_imgcolor5_b));
            }
            drawable.setStroke(1, 0x20FFFFFF);

            editLayout.setBackground(drawable);
        } else {
            GradientDrawable drawabl = new GradientDrawable();
            drawabl.setCornerRadius(SizeUtils.dp2px(15.0F));
            drawabl.setColor(getResources().getColor(R.color.color_1affffff));
            editLayout.setBackground(drawabl);

        }


    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                editInput.setFocusable(true);
                editInput.setFocusableInTouchMode(true);
                editInput.requestFocus();
                emojiToggle.setImageResource(R.drawable.btn_emoji_input_post);
                inputMethodManager.showSoftInput(editInput,
                        InputMethodManager.SHOW_FORCED);
            }
        }
    };


    /**
     * 直播间评论输入控件接口
     */
    public interface OnInputClickListener {
        /**
         * 跳第二行输入栏
         */
        public void onInputClick();
    }

    /**
     * Receives the field when send passes the length check.
     */
    public interface OnDoneListener {
        public void onDone(EditText editInput);
    }

    /**
     * Receives the height the content above should leave free: the keyboard or emoji-panel height,
     * or 0 on collapse.
     */
    public interface OnHeightChangeListener {
        public void onHeightChanged(int height);
    }

    /**
     * 是否可以点击
     */
    public interface OnCheckStatusListener {
        /**
         * Returning true stops the input tap from expanding the bar.
         */
        public boolean onCheckStatus();
    }

}
