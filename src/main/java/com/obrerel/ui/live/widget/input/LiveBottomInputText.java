/*
 * Bottom input bar for a live room that switches between a collapsed strip of comment, like and
 * share counts and an expanded editor with soft keyboard, emoji pager, image pickers and a send
 * button. A global layout listener infers the keyboard from the window's visible frame. It sizes
 * the emoji pager to the keyboard's height and switches the bar back when the keyboard leaves,
 * while click handlers and a handler message open the keyboard or the pager. A text watcher keeps
 * "@name " mention spans whole and refreshes the send button. While expanded the view sits in
 * WeakRefStack, and onUpdate reports the inputType and inputMode set when the input was opened.
 */
package com.obrerel.ui.live.widget.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import app.emoji.EmojiPanel;
import app.share.ShareDialogs;
import app.share.ShareHandlerRegistry;

import com.obrerel.biz.emoj.EmojiconEditText;
import com.obrerel.biz.emoj.EmojiconPageAdapter;
import com.obrerel.common.base.BaseActivity;
import com.live.voice_room.bp.common.view.CirclePageIndicator;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.Comment;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.MentionedInfo;
import com.obrerel.ui.live.widget.RoomBottomView;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.ui.web.WebViewArticleActivity;
import com.obrerel.util.BubbleBackgrounds;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.ToastUtil;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.obrerel.vendor.buzzpicker.ui.ImageGridActivity;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

import picker.ImagePicker;

/**
 * 输入框
 */
public class LiveBottomInputText extends RelativeLayout implements View.OnClickListener, Updatable {
    /**
     * The same reference object is passed to WeakRefStack when the editor opens and on each path
     * that collapses it.
     */
    WeakReference weakSelf = new WeakReference<>(this);
    private EmojiconEditText editInput;
    private View layoutEmoji, layoutEdit, layoutBottomEdit, layoutSelectedPic;
    private ImageView toggleEmojiImage, imgSelectedPic;
    ImageView imgCamera, imgPic, imgGif;
    private InputMethodManager inputMethodManager;
    private OnDoneListener doneListener;
    private ImageItem imageItem;
    private Buzz buzz;
    private OnCheckStatusListener checkStatusListener;
    private TextWatcher textWatcher;
    private Activity activity;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Written only by the layout listener, so it reflects the last visible-frame change rather
     * than an explicit show or hide request.
     */
    boolean isKeyboardShown = false;
    /**
     * Set by the emoji toggle click and cleared after the next visible-frame change; while set, a
     * keyboard hide keeps the emoji pager open instead of collapsing the bar.
     */
    boolean isEmojiToggled = false;
    boolean isShowLike;
    int unusedIndex = -1;

    /**
     * Copied into ImagePicker right before each camera or gallery launch.
     */
    int selectLimit = 1;
    /**
     * Read from resources during field initialization, which runs after the superclass constructor
     * and before init.
     */
    public int inputBgColor = getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.black);
    private View commentInfoLayout;
    private TextView txtLike;
    private TextView commentNumText;
    private TextView likeNumText;
    private TextView shareNumText;
    /**
     * Created lazily by addMention with type PART and set to null by the text watcher as soon as
     * any mention span is broken, which drops every recorded mention, not only the edited one.
     */
    MentionedInfo mentionedInfo;
    private View layoutNormal;
    private View layoutButton;
    private ShapeConstraintLayout btnDone;
    private RoomBottomView roomBottomView;
    private ImageView commentIcon;
    private ImageView shareIcon;
    private ImageView imageLike;
    private Comment comment;
    private ImageView btnDown;
    /**
     * inputType and inputMode are set on each input click and read by onUpdate; both stay 0 until
     * the editor is first opened that way.
     */
    private int inputType;
    private int inputMode;
    boolean mentionIntact = false;
    private View clInput;

    /**
     * All three constructors run init, which casts the context to Activity, so this view can only
     * be built with an Activity context.
     */
    public LiveBottomInputText(Context context) {
        super(context);
        init(context);
    }

    public LiveBottomInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveBottomInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setBackground() {
    }

    private void setupKeyboardListener(Activity activity, int dy) {

        // The pager's own LayoutParams object is captured once and mutated on every keyboard show.
        ViewGroup.LayoutParams lp = layoutEmoji.getLayoutParams();
        Rect windowVisibleDisplayFrame = new Rect();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Per-listener state: the previous visible bottom, so that only changes are handled,
            // and the first visible bottom seen, taken as the full height with no keyboard.
            int lastWindowVisibleDisplayFrameBottom = 0;
            int windowHeight = 0;

            @Override
            public void onGlobalLayout() {
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                // The reference height is fixed on the first callback; if the keyboard were
                // already up then, later comparisons would measure against the shrunken frame.
                if (windowHeight == 0) {
                    windowHeight = windowVisibleDisplayFrame.bottom;
                }
                // Only frame changes are handled, and because lastWindowVisibleDisplayFrameBottom
                // is 0 on the first change, that first change never counts as a keyboard show.
                if (windowVisibleDisplayFrame.bottom != lastWindowVisibleDisplayFrameBottom) {
                    // the keyboard counts as shown when the visible frame shrank by more than 150px
                    isKeyboardShown = lastWindowVisibleDisplayFrameBottom != 0
                            && windowVisibleDisplayFrame.bottom < windowHeight
                            && windowHeight - windowVisibleDisplayFrame.bottom > 150;

                    if (isKeyboardShown) {
                        commentInfoLayout.setVisibility(GONE);
                        layoutNormal.setVisibility(VISIBLE);

                        // For example, windowHeight 2000, a visible bottom of 1200 and dy 0 give
                        // an 800px pager, so toggling to emoji later swaps the keyboard for a
                        // panel of the same height; INVISIBLE keeps that space in the layout while
                        // hiding the pager.
                        lp.height = windowHeight - windowVisibleDisplayFrame.bottom - dy;
                        layoutEmoji.setLayoutParams(lp);
                        layoutEmoji.setVisibility(INVISIBLE);
                        toggleEmojiImage.setImageResource(R.drawable.icon_live_input_emoji);
                    } else {
                        // When the keyboard left because the emoji toggle showed the pager, the
                        // editor stays expanded; otherwise the bar falls back to the counts strip
                        // and leaves WeakRefStack.
                        if (layoutEmoji.getVisibility() == VISIBLE) {
                            commentInfoLayout.setVisibility(GONE);
                            layoutNormal.setVisibility(VISIBLE);
                        } else {
                            commentInfoLayout.setVisibility(VISIBLE);
                            layoutNormal.setVisibility(GONE);
                            WeakRefStack.getInstance().remove(weakSelf, false);
                            layoutButton.setVisibility(GONE);
                        }

                        // Without a preceding toggle the pager is hidden as well, so a plain
                        // keyboard dismissal leaves neither panel open.
                        if (!isEmojiToggled) {
                            layoutEmoji.setVisibility(GONE);
                            toggleEmojiImage.setImageResource(R.drawable.icon_live_input_emoji);
                        }
                    }
                    lastWindowVisibleDisplayFrameBottom = windowVisibleDisplayFrame.bottom;
                    // The toggle flag covers only the one frame change that follows the click.
                    isEmojiToggled = false;
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void setupTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Edits arriving while the activity is finishing are ignored here and in
                // updateDoneState.
                if (activity.isFinishing()) {
                    return;
                }
                if (comment == null) {
                    mentionIntact = false;
                    return;
                }
                String mention = "@" + comment.getUserName() + " ";
                mentionIntact = s.length() >= mention.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Spanned str = editInput.getText();
                int len = s.length();
                // Every mention span, whether the reply prefix from setInputText or one added by
                // addMention, is checked after each edit.
                BpForegroundColorSpan[] spans = str.getSpans(0, len, BpForegroundColorSpan.class);
                for (BpForegroundColorSpan span : spans) {
                    int start = editInput.getText().getSpanStart(span);
                    int end = editInput.getText().getSpanEnd(span);
                    int spanLen = end - start;
                    // A span covers "@" + shown text + " ", so an intact one is that text's length
                    // + 2 long. The reply span shows its id and an added mention shows its name.
                    // For example, "abc" gives "@abc " with a length of 5. Any other length means
                    // the user edited inside the mention.
                    boolean isReply = comment != null
                            && String.valueOf(comment.getCommentID()).equals(String.valueOf(span.name));
                    int fullLen = (isReply ? String.valueOf(span.getId()) : String.valueOf(span.name)).length() + 2;
                    if (spanLen == fullLen) {
                        continue;
                    }
                    // A broken span clears all mention info and loses its colour span.
                    mentionedInfo = null;
                    editInput.getText().removeSpan(span);
                    // Shorter means a character inside was deleted, as when a backspace on "@abc "
                    // leaves a 4-character span, so the rest of the mention is deleted at once.
                    // Longer means text was typed inside, and that text is kept as plain text. The
                    // replace re-enters this watcher, which then finds the span already removed.
                    if (spanLen < fullLen) {
                        s.replace(start, end, "");
                    }
                }
                updateDoneState();
            }
        };
        editInput.addTextChangedListener(textWatcher);
    }

    private void updateDoneState() {
        if (activity.isFinishing()) {
            return;
        }
        if (comment != null) {
            String mention = "@" + comment.getUserName();
            String inputStr = editInput.getText().toString().trim();
            if (!TextUtils.isEmpty(inputStr) && inputStr.startsWith(mention)) {

            }
        }
        // Send is enabled only for text with non-whitespace characters, so a reply prefix "@name "
        // on its own already enables it.
        setBtnDoneEnable(editInput.getText().toString().trim().length() > 0);
    }

    /**
     * In a Russian locale the dimension is reduced by 2dp; other locales keep the layout's text
     * size, because setTextSize is called only in that branch.
     */
    private void adjustTextSize() {
        float textSize = activity.getResources().getDimension(R.dimen.buzz_content_post_size);
        Locale locale = FormatUtils.resolveLocale(activity);
        if (locale != null && "ru".equals(locale.getLanguage())) {
            textSize = textSize - CommonUtils.dpToPx(2f);
            editInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Replaces the default bubble set in init with a 15dp rounded fill; inside
     * WebViewArticleActivity the fill uses another colour and gets a 1px stroke.
     */
    private void updateInputBackground() {
        if (activity instanceof WebViewArticleActivity) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(CommonUtils.dpToPx(15f));
            drawable.setColor(getResources().getColor(R.color.imgColor5_w, null));
            drawable.setStroke(1, 0x20FFFFFF);
            layoutEdit.setBackground(drawable);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(CommonUtils.dpToPx(15f));
            drawable.setColor(getResources().getColor(R.color.color_1affffff));
            layoutEdit.setBackground(drawable);
        }
    }

    private void init(Context mContext) {
        activity = (Activity) mContext;
        final View root = inflate(mContext, R.layout.live_bottom_edit, this);
        // MATCH_PARENT width and WRAP_CONTENT height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
        setLayoutParams(lp);

        clInput = root.findViewById(R.id.cl_input);
        txtLike = (TextView) root.findViewById(R.id.txtLike);
        btnDone = root.findViewById(R.id.btnDone);
        toggleEmojiImage = root.findViewById(R.id.imgToggleEmojiSofit);
        layoutEmoji = root.findViewById(R.id.layoutEmoji);
        editInput = root.findViewById(R.id.editInput);
        layoutEdit = root.findViewById(R.id.layoutEdit);
        // Views looked up on this view or on root come from the same hierarchy, since the layout
        // is inflated into this view.
        layoutBottomEdit = findViewById(R.id.layoutBottomEdit);
        layoutSelectedPic = findViewById(R.id.layoutSelectedPic);
        imgSelectedPic = findViewById(R.id.imgSelectedPic);
        layoutSelectedPic.setVisibility(GONE);

        layoutEdit.setBackground(BubbleBackgrounds.getDefaultBubble());
        layoutNormal = findViewById(R.id.layoutNormal);
        layoutButton = findViewById(R.id.layoutButton);

        commentInfoLayout = findViewById(R.id.comment_info_layout);
        commentNumText = findViewById(R.id.tv_comment_num);
        likeNumText = findViewById(R.id.tv_like_num);
        shareNumText = findViewById(R.id.tv_share_num);

        imageLike = findViewById(R.id.image_like);
        commentIcon = findViewById(R.id.comment_icon_iv);
        shareIcon = findViewById(R.id.share_icon_iv);

        View shareLayout = findViewById(R.id.share_layout);
        View likeLayout = findViewById(R.id.like_layout);

        btnDown = findViewById(R.id.iv_btn_down);
        if (CommonUtils.isActivityRtl()) {
            editInput.setTextDirection(TEXT_DIRECTION_RTL);
        } else {
            editInput.setTextDirection(TEXT_DIRECTION_LTR);
        }

        roomBottomView = findViewById(R.id.room_bottom_view);
        roomBottomView.setonInputClickListener(new OnInputClickListener() {
            @Override
            public void onInputClick() {
                // A listener that returns true vetoes opening the editor.
                if (checkStatusListener != null && checkStatusListener.check()){
                    return;
                }
                commentInfoLayout.setVisibility(GONE);
                layoutNormal.setVisibility(VISIBLE);
                // These two values are what onUpdate reports from now on.
                inputType = 11010;
                inputMode = 1;
                WeakRefStack.getInstance().add(weakSelf);
                editInput.requestFocus();
                // The keyboard request is posted 100ms later, after the focus request and the
                // visibility change.
                editInput.postDelayed(this::showKeyboard, 100);
            }

            private void showKeyboard() {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(editInput, 0);
                }
            }
        });

        toggleEmojiImage.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        txtLike.setOnClickListener(this);
        imgCamera = root.findViewById(R.id.imgCamera);
        imgCamera.setOnClickListener(this);
        imgPic = root.findViewById(R.id.imgPic);
        imgPic.setOnClickListener(this);
        imgGif = root.findViewById(R.id.imgGif);
        imgGif.setOnClickListener(this);
        // The bar starts collapsed, with the counts strip showing.
        commentInfoLayout.setVisibility(VISIBLE);

        // The counts strip, like area, txtLike and imgGif reach only onClick's default branch, so
        // their taps just restart the debounce window.
        commentInfoLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        root.findViewById(R.id.imgSelectedPicDel).setOnClickListener(this);

        final ViewPager viewpagerEmoji = root.findViewById(R.id.viewpagerEmoji);
        final CirclePageIndicator circlePageIndicator = root.findViewById(R.id.circlePageIndicator);

        // The emoji panel allows up to 1999 characters, but the Done click rejects anything over
        // 200.
        int maxLength = 1999;
        EmojiPanel emojiPanel = new EmojiPanel(mContext, editInput, maxLength);
        emojiPanel.setMaxLength(maxLength);
        viewpagerEmoji.setAdapter(new EmojiconPageAdapter(emojiPanel.getPages()));
        circlePageIndicator.setViewPager(viewpagerEmoji);

        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        int dy = 0;
        // When the panel's column count differs from the default, 48dp is subtracted from the
        // pager height set on each keyboard show.
        if (emojiPanel.getColumns() != EmojiPanel.defaultColumns) {
            dy = DensityUtil.dpToPx(activity, 48.0F);
        }
        updateInputBackground();
        // The keyboard listener and text watcher are attached only after every view they touch has
        // been looked up.
        setupKeyboardListener((Activity) mContext, dy);
        setupTextWatcher();
        setIsShowLike(false);
        setBackground();
        adjustTextSize();
    }

    /**
     * Sets enabled, clickable and selected together and swaps the icon on btnDown to the matching
     * send state.
     */
    private void setBtnDoneEnable(boolean b) {
        btnDone.setEnabled(b);
        if (b) {
            btnDone.setClickable(true);
            btnDone.setSelected(true);
            btnDown.setImageResource(R.drawable.icon_live_sendable);
        } else {
            btnDown.setImageResource(R.drawable.icon_live_unsendable);
            btnDone.setClickable(false);
            btnDone.setSelected(false);
        }
    }

    public void setSelectLimint(int limint) {
        selectLimit = limint;
    }

    public void setInputBgColor(int inputBgColor) {
        try {
            this.inputBgColor = inputBgColor;
            clInput.setBackgroundColor(inputBgColor);
        } catch (Exception localException) {
            // If setting the colour throws, clInput falls back to black while inputBgColor keeps
            // the requested value.
            clInput.setBackgroundColor(getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.black));
        }
    }

    public void setOnHeightChangeListener(OnInputViewHeightChangeListener listener) {

    }

    public void setOnLikeListener(OnLikeListener listener) {

    }

    public void setOnDoneListener(OnDoneListener listener) {
        doneListener = listener;
    }

    public EmojiconEditText getEditInput() {
        return editInput;
    }

    public View getLayoutEmoji() {
        return layoutEmoji;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo info) {
        mentionedInfo = info;
    }

    public RoomBottomView getRoomBottomView() {
        return roomBottomView;
    }

    public void setmRoomBottomView(RoomBottomView roomBottomView) {
        this.roomBottomView = roomBottomView;
    }

    public void setOnCheckStatusListener(OnCheckStatusListener checkStatusListener) {
        this.checkStatusListener = checkStatusListener;
    }

    /**
     * Returns layoutNormal's measured height once it is laid out; before layout its height is 0
     * and the 48dp default is used.
     */
    public int getInputBarHeight() {
        int height = DisplayUtils.dpToPx(48.0F);
        if (layoutNormal != null) {
            height = layoutNormal.getHeight() > 0 ? layoutNormal.getHeight() : height;
        }
        return height;
    }

    @Override
    public void onClick(View v) {

        // Accepted clicks on this bar are at least one second apart. A click at 1500ms after one
        // at 1000ms gives 500, so it is dropped without moving lastClickTime. A non-positive
        // difference, as when the clock goes back, is let through.
        long currentTimeMillis = System.currentTimeMillis();
        long tmp = currentTimeMillis - lastClickTime;
        if (tmp > 0 && tmp < 1000) {
            return;
        }
        lastClickTime = currentTimeMillis;

        switch (v.getId()) {
            case R.id.share_layout:
                // Share works only inside a BaseActivity whose helper is present; anywhere else
                // the tap does nothing.
                if (activity instanceof BaseActivity) {
                    ShareHandlerRegistry helper = ((BaseActivity) activity).getHelper();
                    if (helper == null) {
                        return;
                    }
                    ShareDialogs.shareBuzz(activity, helper, buzz, null, null, true, null);
                }
                break;
            case R.id.imgToggleEmojiSofit:

                // 切换为显示表情
                isEmojiToggled = true;
                // With the pager showing, the keyboard is requested at once and the layout
                // listener hides the pager when the frame shrinks. Otherwise the pager is shown
                // and the keyboard dropped, and the flag set above makes the listener keep the
                // editor open.
                if (layoutEmoji.getVisibility() == VISIBLE) {
                    postShowKeyboard(0);
                } else {
                    toggleEmojiImage.setImageResource(R.drawable.icon_live_input_keyboard);
                    layoutEmoji.setVisibility(VISIBLE);
                    if (inputMethodManager != null && inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(editInput.getWindowToken(), 0);
                    }
                }
                break;
            case R.id.btnDone:
                // Over 200 characters shows a toast and the listener is not called; this view does
                // not clear the text after a send.
                if (editInput.getText().length() > 200) {
                    ToastUtil.showToast(getResources().getString(R.string.Live_host_create_input_maximum));
                    return;
                }
                if (doneListener != null) {
                    doneListener.onDone(editInput);
                }
                break;
            // Both picker buttons set the selection limit and start ImageGridActivity with request
            // code 1, so the result comes back through the activity's onActivityResult; the camera
            // button also adds the TAKE extra.
            case R.id.imgCamera:
                ImagePicker.getInstance().setSelectLimit(selectLimit);
                Intent intent = new Intent(activity, ImageGridActivity.class);
                intent.putExtra("TAKE", true);
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.imgPic:
                ImagePicker.getInstance().setSelectLimit(selectLimit);
                intent = new Intent(activity, ImageGridActivity.class);
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.imgSelectedPicDel:
                imageItem = null;
                layoutSelectedPic.setVisibility(GONE);
                // Removing the attached picture re-evaluates the send button.
                updateDoneState();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending keyboard messages are dropped so the handler does not touch views after detach.
        handler.removeCallbacksAndMessages(null);
        clearFocus();
        // reset runs while the text watcher is still attached, so clearing the text passes through
        // it; the watcher and layout listener are removed only afterwards.
        reset();
        inputMethodManager = null;
        doneListener = null;
        editInput.removeTextChangedListener(textWatcher);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        textWatcher = null;
    }

    /**
     * Returns the bar to its collapsed state: reply target and picture dropped, text cleared,
     * counts strip shown, WeakRefStack entry removed, emoji pager hidden and Send disabled. The
     * keyboard is not hidden here.
     */
    public void reset() {
        comment = null;
        imageItem = null;
        layoutSelectedPic.setVisibility(GONE);
        editInput.clearFocus();
        if (editInput.getText() != null) {
            editInput.getText().clear();
        }
        commentInfoLayout.setVisibility(VISIBLE);
        layoutNormal.setVisibility(GONE);
        WeakRefStack.getInstance().remove(weakSelf, false);
        layoutEmoji.setVisibility(GONE);
        toggleEmojiImage.setImageResource(R.drawable.icon_live_input_emoji);
        setBtnDoneEnable(false);
    }

    public void hideKeyboardIfShown() {
        // Relies on the flag from the layout listener, so a keyboard that the listener has not yet
        // seen is left alone.
        if (isKeyboardShown && inputMethodManager != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(editInput.getWindowToken(), 0);
            }
        }
    }

    public boolean isInputExpanded() {
        // Expanded means the keyboard is up, the emoji pager is visible, or the editor row is
        // visible.
        return isKeyboardShown || layoutEmoji.getVisibility() == VISIBLE || layoutNormal.getVisibility() == VISIBLE;
    }

    /**
     * Returns false and changes nothing when already collapsed, so callers can tell whether the
     * call did anything. Otherwise it restores the counts strip, hides both panels, leaves
     * WeakRefStack and hides the keyboard, keeping the typed text, unlike reset.
     */
    public boolean collapseInput() {
        if (!isKeyboardShown && layoutEmoji.getVisibility() != VISIBLE && layoutNormal.getVisibility() != VISIBLE) {
            return false;
        }
        commentInfoLayout.setVisibility(VISIBLE);
        toggleEmojiImage.setImageResource(R.drawable.icon_live_input_emoji);
        layoutEmoji.setVisibility(GONE);
        layoutNormal.setVisibility(GONE);
        WeakRefStack.getInstance().remove(weakSelf, false);
        hideKeyboardIfShown();
        return true;
    }

    /**
     * buzz must be non-null and is kept for the share button. "T" means liked and gets the skinned
     * icon; other values get icon_great tinted with color_999999. Counts of zero or less show as
     * blank, and larger ones go through formatShortNumber.
     */
    public void setCommentData(Buzz buzz) {
        this.buzz = buzz;
        if ("T".equals(buzz.getIsLiked())) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_like_p_s);
            if (drawable != null) {
                drawable.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
                imageLike.setImageDrawable(drawable);
                SkinFactory.getInstance().setTextColor2(likeNumText, SkinAttribute.textColor1);
            }
        } else {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_great);
            if (drawable != null) {
                drawable.setColorFilter(activity.getResources().getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);
                imageLike.setImageDrawable(drawable);
                if (activity instanceof WebViewArticleActivity) {
                    SkinFactory.getInstance().setTextColor2(likeNumText, activity.getResources().getColor(R.color.color_999999));
                } else {
                    SkinFactory.getInstance().setTextColor2(likeNumText, SkinAttribute.textColor6);
                }

            }
        }

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_comment);
        if (drawable != null) {
            drawable.setColorFilter(activity.getResources().getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);
            commentIcon.setImageDrawable(drawable);
        }
        int comments = buzz.getComments();
        if (activity instanceof WebViewArticleActivity) {
            commentNumText.setTextColor(activity.getResources().getColor(R.color.color_999999));
        }
        if (comments <= 0) {
            commentNumText.setText("");
        } else {
            commentNumText.setText(FormatUtils.formatShortNumber(buzz.getComments()));
        }

        Drawable shareDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_share);
        if (shareDrawable != null) {
            shareDrawable.setColorFilter(activity.getResources().getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);
            shareIcon.setImageDrawable(shareDrawable);
        }
        int shares = buzz.getShares();
        if (activity instanceof WebViewArticleActivity) {
            shareNumText.setTextColor(activity.getResources().getColor(R.color.color_999999));
        }

        if (shares <= 0) {
            shareNumText.setText("");
        } else {
            shareNumText.setText(FormatUtils.formatShortNumber(buzz.getShares()));
        }

        if (buzz.getFavorites() <= 0) {
            likeNumText.setText("");
        } else {
            likeNumText.setText(FormatUtils.formatShortNumber(buzz.getFavorites()));
        }
    }

    public void setIsShowLike(boolean isShowLike) {
        this.isShowLike = isShowLike;
        invalidate();
    }

    @Override
    public void onUpdate() {
        // Both values are 0 if the editor has never been opened through roomBottomView.
        LiveEventTracker.getInstance().trackPageVisitByIds(inputType, inputMode);
    }

    public void setLikeCount(String count) {
        // The same string goes to both like labels.
        txtLike.setText(count);
        likeNumText.setText(count);
    }

    /**
     * Starts at 0, so the first click always passes the debounce.
     */
    long lastClickTime;

    public void postShowKeyboard(long delayMillis) {
        // Message 0 is handled below, where the editor is focused and the keyboard forced open;
        // pending messages are cancelled on detach.
        handler.sendEmptyMessageDelayed(0, delayMillis);
    }

    public void setInputText(Comment comment, String str) {
        // The reply target is set before setText, so the watcher run that setText triggers already
        // sees it. That run accepts the prefix span as intact: "@abc " spans 5 characters, which
        // is "abc".length() + 2.
        this.comment = comment;
        imageItem = null;
        layoutSelectedPic.setVisibility(GONE);
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (comment != null) {
                builder.append("@").append(comment.getUserName()).append(" ");
                int color = getContext().getResources().getColor(R.color.textColor1_b);
                BpForegroundColorSpan span = new BpForegroundColorSpan(color);
                span.position = 0;
                span.name = comment.getCommentID();
                span.id = comment.getUserName();
                // The span covers only the prefix; str is appended after it and, with
                // SPAN_EXCLUSIVE_EXCLUSIVE, stays outside the span.
                builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (editInput != null) {
                builder.append(str);
                editInput.setText(builder);
                editInput.setSelection(builder.length());
                postShowKeyboard(50);
            }
        } catch (Exception ignored) {
            // On any exception the reply target is dropped, but the keyboard still opens.
            this.comment = null;
            postShowKeyboard(50);
        }
    }

    /**
     * Appends an "@name " mention for the user and opens the keyboard. The span carries the name
     * and user id that the sent message lists as its mentioned users.
     */
    public void addMention(String name, String userId) {
        // Empty names are ignored.
        if (editInput == null || TextUtils.isEmpty(name)) {
            return;
        }
        if (mentionedInfo == null) {
            mentionedInfo = new MentionedInfo();
            mentionedInfo.setType(MentionedInfo.MentionedType.PART);
        }
        Editable text = editInput.getText();
        // For example, text "hi " gives start 3, text "hi @bob " and a span over 3..8, whose
        // length 5 is "bob".length() + 2, the length the watcher accepts.
        int start = text.length();
        // The append fires the watcher before the new span exists, so only earlier spans are
        // checked during it.
        text.append("@").append(name).append(" ");
        BpForegroundColorSpan span = new BpForegroundColorSpan(getContext().getResources().getColor(R.color.textColor1_b));
        span.position = start;
        span.name = name;
        span.id = userId;
        text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editInput.setSelection(text.length());
        postShowKeyboard(50);
    }

    public ImageItem getImageItem() {
        return imageItem;
    }

    public void setGifVisiblitiy(int gone) {
        // The argument is passed straight to setVisibility, so it takes View visibility constants.
        imgGif.setVisibility(gone);
    }

    public interface OnDoneListener {
        /**
         * Receives the editor itself, from which the listener reads the text to send.
         */
        void onDone(EditText view);
    }

    public interface OnLikeListener {

    }

    public interface OnInputViewHeightChangeListener {

    }

    public interface OnCheckStatusListener {
        /**
         * Returning true stops the input click from opening the editor.
         */
        boolean check();
    }

    public interface OnInputClickListener {
        void onInputClick();
    }

    /**
     * Created during field initialization with the no-argument constructor, so it is bound to the
     * looper of the thread that constructs the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0, from postShowKeyboard, is handled: it makes the editor focusable,
            // focuses it, sets the toggle icon and forces the soft keyboard open.
            if (msg.what == 0) {
                editInput.setFocusable(true);
                editInput.setFocusableInTouchMode(true);
                editInput.requestFocus();
                toggleEmojiImage.setImageResource(R.drawable.btn_emoji_input_post);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editInput, InputMethodManager.SHOW_FORCED);
                }
            }
        }
    };
}
