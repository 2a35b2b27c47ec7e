/*
 * Builds a bottom comment bar that combines a text field, an emoji panel, optional camera, gallery
 * and GIF buttons, a send button, and like, comment and share counters. Construction inflates the
 * layout and wires each clickable child to the single onClick dispatcher. It also registers a
 * global layout listener on the activity's decor view, which infers whether the soft keyboard is
 * open from changes in the visible window frame and resizes the emoji panel to match the keyboard.
 * A text watcher runs refreshDoneState after every edit; depending on showLike, that either swaps
 * the like label for the send button or dims and brightens the send button. Picked images come
 * back only when the host activity forwards its results to onActivityResult, and
 * onDetachedFromWindow drops the listeners and resets the input.
 */
package com.obrerel.kit.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.palette.graphics.Palette;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.obrerel.biz.emoj.EmojiconEditText;
import com.obrerel.biz.emoj.EmojiconPageAdapter;
import com.obrerel.common.base.BaseActivity;
import com.live.voice_room.bp.common.view.CirclePageIndicator;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.Comment;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.model.buzz.BuzzItemDataSource;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.dialog.ChatDialog2;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.ColorGradient;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.ui.web.WebViewArticleActivity;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.FormatUtils;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.obrerel.vendor.buzzpicker.ui.ImageGridActivity;
import com.belnelin.drarelia.R;

import picker.ImagePicker;

import app.image.ImageLoader;

import emoji.EmojiPanel;

import app.share.ShareDialogs;
import app.share.ShareHandlerRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BottomInputText extends RelativeLayout implements View.OnClickListener {
   /**
    * Set by the global layout listener from the height of the visible window frame; hideKeyboard
    * and hideEmojiPanel read it, and hideKeyboard clears it after hiding.
    */
   boolean keyboardVisible = false;
   /**
    * Set when the emoji toggle is tapped, so the next layout pass that sees the keyboard close
    * keeps the emoji panel showing instead of collapsing it; the listener resets it after every
    * frame change it acts on.
    */
   boolean emojiToggled = false;
   private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
   private OnDoneListener doneListener;
   private OnLikeListener likeListener;
   private TextView likeText;
    private TextView likeNum;
    private ImageView likeImage;
    private ImageView shareIcon;
    private TextView shareNum;
   private View emojiLayout;
   private ImageView emojiToggle;
   private EmojiconEditText inputEdit;
   private Button doneButton;
   ImageView cameraButton, picButton;
   ImageView gifButton;
   private View editLayout, bottomEditLayout, selectedPicLayout;
   private ImageView selectedPicImage;
   private InputMethodManager inputMethodManager;
   private OnHeightChangeListener heightListener;
   private Activity activity;
   private TextWatcher textWatcher;
   /**
    * Emoji panel height taken from its layout params the first time the keyboard appears, and
    * reapplied when the toggle opens the panel; zero means it has not been captured yet.
    */
   int emojiHeight;
   private Comment replyComment;
   private Buzz buzz;

   private View normalLayout;
   private View buttonLayout;

   private View commentInfoLayout;
   private boolean inWebView;
   /**
    * The single picked image or GIF; its presence alone enables sending, even when the text is
    * empty.
    */
   private ImageItem selectedImageItem;
   /**
    * -1 means no color is set yet; applyPaletteColor stores its derived color here, so later
    * setBackground calls reuse it instead of sampling the palette again.
    */
   int backgroundColor = -1;
   /**
    * Passed to ImagePicker before each camera or gallery launch; changed through setSelectLimint.
    */
   int selectLimit = 1;
   boolean hasReplyPrefix = false;

   /**
    * When true, the like label and send button take turns in one slot; when false, the send button
    * always shows and is only enabled or dimmed.
    */
   boolean showLike;
   private TextView commentNum;
   private ImageView commentIcon;

   public BottomInputText(Context context) {
      super(context);
      this.init(context);
   }

   public BottomInputText(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init(context);
   }

   public BottomInputText(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init(context);
   }

   private void init(Context context) {
      // The cast means the view can only be created with an Activity context; every later window,
      // resource and activity-result call depends on it.
      this.activity = (Activity)context;
      this.inWebView = this.activity instanceof WebViewArticleActivity;
      View view = View.inflate(context, R.layout.bottom_edit, this);
      // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
      this.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
      this.likeText = view.findViewById(R.id.txtLike);
      this.doneButton = view.findViewById(R.id.btnDone);
      this.emojiToggle = view.findViewById(R.id.imgToggleEmojiSofit);
      this.emojiLayout = view.findViewById(R.id.layoutEmoji);
      this.inputEdit = view.findViewById(R.id.editInput);
      this.editLayout = view.findViewById(R.id.layoutEdit);
      this.bottomEditLayout = this.findViewById(R.id.layoutBottomEdit);
      this.selectedPicLayout = this.findViewById(R.id.layoutSelectedPic);
      this.selectedPicImage = this.findViewById(R.id.imgSelectedPic);
      // The picked-image preview stays hidden until onActivityResult supplies an image.
      this.selectedPicLayout.setVisibility(GONE);
      this.normalLayout = this.findViewById(R.id.layoutNormal);
      this.buttonLayout = this.findViewById(R.id.layoutButton);
      this.commentInfoLayout = this.findViewById(R.id.comment_info_layout);
      commentNum = findViewById(R.id.tv_comment_num);
      likeNum = findViewById(R.id.tv_like_num);
      shareNum = findViewById(R.id.tv_share_num);
      likeImage = findViewById(R.id.image_like);
      commentIcon = findViewById(R.id.comment_icon_iv);
      shareIcon =findViewById(R.id.share_icon_iv);


      View shareLayout = findViewById(R.id.share_layout);
      View likeLayout = findViewById(R.id.like_layout);

      this.emojiToggle.setOnClickListener(this);
      this.doneButton.setOnClickListener(this);
      likeText.setOnClickListener(this);
      this.cameraButton = (ImageView)view.findViewById(R.id.imgCamera);
      this.cameraButton.setOnClickListener(this);
      this.picButton = (ImageView)view.findViewById(R.id.imgPic);
      this.picButton.setOnClickListener(this);
      this.gifButton = (ImageView)view.findViewById(R.id.imgGif);
      this.gifButton.setOnClickListener(this);

      // Only inside the web article activity does the collapsed comment, like and share summary
      // show first; elsewhere the editor rows appear directly.
      if(inWebView){
          commentInfoLayout.setVisibility(VISIBLE);
      }else {
          commentInfoLayout.setVisibility(GONE);
      }

      commentInfoLayout.setOnClickListener(this);


      likeLayout.setOnClickListener(this);
      shareLayout.setOnClickListener(this);

      View selectPicDelButton = view.findViewById(R.id.imgSelectedPicDel);
      selectPicDelButton.setOnClickListener(this);
      ViewPager emojiViewPager = view.findViewById(R.id.viewpagerEmoji);
      CirclePageIndicator circlePageIndicator = (CirclePageIndicator)view.findViewById(R.id.circlePageIndicator);
      int emojiPageMax = 1999;
      EmojiPanel panel = new EmojiPanel(context, this.inputEdit);
      // Caps the emoji panel at 1999 characters.
      panel.setMaxLength(emojiPageMax);
      EmojiconPageAdapter emojiconPage = new EmojiconPageAdapter(panel.getPages());
      emojiViewPager.setAdapter(emojiconPage);
      circlePageIndicator.setViewPager(emojiViewPager);
      this.inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
      int toolbarHeight = 0;
      // A 48dp allowance is subtracted from the keyboard height only when the panel uses a
      // non-default row count; it is used in the keyboard listener's non-100 pageMode branch.
      if (panel.getRows() != EmojiPanel.DEFAULT_ROWS) {
         toolbarHeight = DensityUtil.dpToPx(activity, 48.0F);
      }

      applyInputBackground();

      // When ChatDialog2.pageMode is 100, the editor rows are forced visible from the start.
      if(ChatDialog2.pageMode == 100) {
         this.normalLayout.setVisibility(VISIBLE);
         this.buttonLayout.setVisibility(VISIBLE);
      }

      setupKeyboardListener(activity, toolbarHeight);
      setupTextWatcher();

      // Starts in send-button mode with the button disabled, so an empty editor shows a dimmed
      // button outside the web article activity.
      setIsShowLike(false);
      setBackground();
      adjustTextSize();


      // Camera and gallery show in the web article activity or for the EXCLUSIVE and CHAT item
      // types; the GIF button stays hidden here in every case, and setItemType can change all
      // three later.
      if(inWebView || TextUtils.equals(itemType,"EXCLUSIVE") || TextUtils.equals(itemType,"CHAT")){
         cameraButton.setVisibility(VISIBLE);
         picButton.setVisibility(VISIBLE);
         gifButton.setVisibility(GONE);
      }else {
         cameraButton.setVisibility(GONE);
         picButton.setVisibility(GONE);
         gifButton.setVisibility(GONE);
      }

      inputEdit.setOnClickListener(this);
      // The insets listener works out keyboard visibility from the IME inset on API 30 and later,
      // or from a bottom inset over 100 px on older versions, and passes the insets through
      // unchanged so default handling still applies.
      this.activity.getWindow().getDecorView().findViewById(android.R.id.content)
              .setOnApplyWindowInsetsListener((v, insets) -> {
                 boolean isKeyboardShowing = false;
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    isKeyboardShowing = insets.isVisible(WindowInsets.Type.ime());
                 } else {
                     isKeyboardShowing = insets.getSystemWindowInsetBottom() > 100;
                 }
                 new StringBuilder().append("isKeyboardShowing =").append(isKeyboardShowing);

                 return insets;
              });



   }


   private void refreshDoneState() {
      // Updates stop once the activity is finishing.
      if (this.activity.isFinishing()) {
         return;
      }

      Editable text = this.inputEdit.getText();
      if (replyComment != null) {
         String commentTo = "@" + replyComment.getUserName() + ":";
         String commentNameOnly = "@" + replyComment.getUserName();
         if (text != null && text.toString().length() < commentTo.length() && text.toString().equals(commentNameOnly) && hasReplyPrefix) {
            // Clearing re-enters the watcher while replyComment is still set, and that nested pass
            // marks content as present; the lines after it override this once replyComment is
            // null, so the final state depends only on a picked image.
            this.inputEdit.setText("");
            replyComment = null;
            if(showLike){
               updateActionButtons(selectedImageItem != null);
            }else{
               this.setBtnDoneEnable(selectedImageItem != null);
            }
         } else {
            if(showLike){
               updateActionButtons(true);
            }else{
               this.setBtnDoneEnable(true);
            }
         }
      } else if (text != null) {
         if(showLike){
            updateActionButtons(text.toString().trim().length() > 0 || selectedImageItem != null);
         }else{
            this.setBtnDoneEnable(text.toString().trim().length() > 0 || selectedImageItem != null);
         }
      }

   }

   /**
    * For the Russian locale only, the input and button text are drawn 2dp smaller than the layout
    * dimension; other locales keep the sizes from the layout.
    */
   private void adjustTextSize() {
      Resources resources = this.activity.getResources();
      float textSize = resources.getDimension(R.dimen.buzz_content_post_size);
      Locale currentLocale = FormatUtils.resolveLocale(activity);
      if (currentLocale != null && "ru".equals(currentLocale.getLanguage())) {
         textSize -= (float) CommonUtils.dpToPx(2.0F);
         inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
         doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      }
   }

   /**
    * Gives the edit area a 15dp rounded background with a 1px translucent white stroke; the web
    * article activity uses a fixed resource color, and other activities use the skin color.
    */
   private void applyInputBackground() {
      if(activity instanceof WebViewArticleActivity){
         GradientDrawable drawable = new GradientDrawable();
         drawable.setCornerRadius(CommonUtils.dpToPx(15.0F));
         int mColor = getResources().getColor(R.color.imgColor5_w, null);
         drawable.setColor(mColor);
         drawable.setStroke(1, 0x20FFFFFF); // 描边，1px，半透明白色
         editLayout.setBackground(drawable);
      }else {
         GradientDrawable drawable = new GradientDrawable();
         drawable.setCornerRadius(CommonUtils.dpToPx(15.0F));
         if (DeviceUtil.alwaysFalse()) {
            drawable.setColor(Color.TRANSPARENT);
         } else {
            drawable.setColor(SkinAttribute.imgColor5);
         }
         drawable.setStroke(1, 0x20FFFFFF); // 描边，1px，半透明白色
         editLayout.setBackground(drawable);
      }
   }

   /**
    * Shows the send button when there is content and the like label otherwise, never both.
    */
   private void updateActionButtons(boolean hasContent) {
      if (hasContent) {
         likeText.setVisibility(GONE);
         doneButton.setVisibility(VISIBLE);
      } else {
         likeText.setVisibility(VISIBLE);
         doneButton.setVisibility(GONE);
      }
   }


   /**
    * Across layout passes the listener tracks maxParentBottom, the tallest visible bottom of the
    * parent seen so far, and maxWindowBottom, the tallest decor frame bottom, which serves as the
    * keyboard-closed baseline. It also tracks activeWindowBottom, the last bottom it acted on, so
    * the work runs only when the frame really changes. windowRect is filled from the decor view
    * and then overwritten from the parent.
    */
   private void setupKeyboardListener(Activity activity, int toolbarHeight) {

      final ViewGroup.LayoutParams emojiLayoutParams = emojiLayout.getLayoutParams();
      final Rect rect = new Rect();
      final Rect windowRect = new Rect();
      layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
         int activeWindowBottom = 0, maxWindowBottom = 0,maxParentBottom = 0;
         @Override
         public void onGlobalLayout() {
            ((ViewGroup)BottomInputText.this.getParent()).getLocalVisibleRect(rect);
            if(maxParentBottom == 0 || rect.bottom > maxParentBottom ){
               maxParentBottom = rect.bottom;
            }

            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
             if (maxWindowBottom == 0 || windowRect.bottom > maxWindowBottom) {
                 maxWindowBottom = windowRect.bottom;
             }

            ((ViewGroup)BottomInputText.this.getParent()).getWindowVisibleDisplayFrame(windowRect);

            if (windowRect.bottom != activeWindowBottom) {
                // The keyboard counts as open only after a first frame has been recorded and the
                // frame is more than 260 px shorter than the tallest seen. Example: a baseline of
                // 2400 and a current bottom of 1500 give 900 > 260, so it is open, and outside
                // pageMode 100 the panel height becomes 2400 - 1500 - toolbarHeight.
                keyboardVisible = activeWindowBottom != 0 && windowRect.bottom < maxWindowBottom && (maxWindowBottom - windowRect.bottom) > 260;

               BottomInputText.this.setVisibility(View.VISIBLE);
               if (keyboardVisible) {
                  commentInfoLayout.setVisibility(GONE);
                  normalLayout.setVisibility(VISIBLE);
                  buttonLayout.setVisibility(VISIBLE);

                  // Keeps the panel's original height before the keyboard height overwrites the
                  // params.
                  if (emojiHeight == 0) {
                     emojiHeight = emojiLayoutParams.height;
                  }
                  // In pageMode 100 the height is how far the parent's visible bottom has shrunk,
                  // not the window frame.
                  if(ChatDialog2.pageMode == 100) {
                     emojiLayoutParams.height = maxParentBottom - rect.bottom;
                  }else {
                     emojiLayoutParams.height = maxWindowBottom - windowRect.bottom - toolbarHeight;
                  }

                  if(heightListener != null) {
                     heightListener.onHeightChanged(emojiLayoutParams.height);
                  }
                  emojiLayout.setLayoutParams(emojiLayoutParams);
                  // INVISIBLE keeps the panel taking up the keyboard's height under it, so
                  // switching to the emoji panel later does not have to grow the layout.
                  emojiLayout.setVisibility(View.INVISIBLE);
                  emojiToggle.setImageResource(R.drawable.btn_emoji_input_post);
               } else {
                  // Keyboard closed: if the emoji panel is open, the editor rows stay; otherwise
                  // the web article activity collapses back to the summary row.
                  if(emojiLayout.getVisibility() == VISIBLE) {
                     commentInfoLayout.setVisibility(GONE);
                     normalLayout.setVisibility(VISIBLE);
                     buttonLayout.setVisibility(VISIBLE);
                  }else {
                      if(inWebView){
                         commentInfoLayout.setVisibility(VISIBLE);
                         normalLayout.setVisibility(GONE);
                         buttonLayout.setVisibility(GONE);
                      }else {
                          normalLayout.setVisibility(VISIBLE);
                          buttonLayout.setVisibility(VISIBLE);
                      }
                   }
                  // Unless the close came from tapping the emoji toggle, the panel collapses and
                  // listeners are told the extra height is 0.
                  if(!emojiToggled) {
                     if (heightListener != null) {
                        heightListener.onHeightChanged(0);
                     }
                     emojiLayout.setVisibility(View.GONE);
                     emojiToggle.setImageResource(R.drawable.btn_emoji_input_post);
                  }

               }
               activeWindowBottom = windowRect.bottom;
               // The toggle flag affects only the one frame change that follows the tap.
               emojiToggled = false;
            }
         }
      };
      // Registered on the decor view, not on this view; onDetachedFromWindow removes it from the
      // same observer.
      activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
   }

   private void setupTextWatcher() {
      textWatcher = new TextWatcher() {
         public void afterTextChanged(Editable s) {
            BottomInputText.this.refreshDoneState();
         }

         // Captures the pre-edit state that refreshDoneState, run from afterTextChanged, needs to
         // detect deletion of the reply prefix.
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (BottomInputText.this.activity.isFinishing()) {
               return;
            }
            if (BottomInputText.this.replyComment == null) {
               BottomInputText.this.hasReplyPrefix = false;
            } else {
               String commentTo = "@" + BottomInputText.this.replyComment.getUserName() + ":";
               // Uses the pre-edit length, so "@ann:" (5 chars) sets the flag and "@ann" (4 chars)
               // clears it.
               BottomInputText.this.hasReplyPrefix = s.length() >= commentTo.length();
            }
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }
      };
      this.inputEdit.addTextChangedListener(textWatcher);
   }

   /**
    * The disabled look is the skin color at half alpha with half-alpha white text, and the click
    * listener is removed so taps do nothing. The web article activity never gets the disabled
    * look. The rounded background is created on the first call and only recolored after that.
    */
   private void setBtnDoneEnable(boolean enable) {
      int color ;
      int txtColor;
      if (!enable && !(activity instanceof WebViewArticleActivity)) {
         color = ColorGradient.withAlphaFraction(0.5F, SkinAttribute.imgColor2);
         txtColor = ColorGradient.withAlphaFraction(0.5F, Color.WHITE);
         doneButton.setTextColor(txtColor);
         doneButton.setOnClickListener(null);
      } else {
         color = SkinAttribute.imgColor2;
         txtColor = SkinAttribute.bgColor5;
         doneButton.setTextColor(txtColor);
         doneButton.setOnClickListener(this);
      }

      if(doneButton.getBackground() == null){
         GradientDrawable shape = new GradientDrawable();
         shape.setCornerRadius(DensityUtil.dpToPx(getContext(), 4.0F));//设置圆角弧度
         shape.setColor(color);
         doneButton.setBackground(shape);
      }else{
         ((GradientDrawable)doneButton.getBackground()).setColor(color);
      }
   }

    /**
     * Posts message 0 to the handler; the delay lets focus changes from the current click settle
     * first.
     */
    public void showKeyboardDelayed(long delayMillis) {
      handler.sendEmptyMessageDelayed(0, delayMillis);  // 延时后发送消息到Handler
    }

    /**
     * Runs on the main looper; message 0 makes the field focusable, focuses it, resets the toggle
     * icon and asks for the soft keyboard with flag 2, which is InputMethodManager.SHOW_FORCED.
     */
    Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
               BottomInputText.this.inputEdit.setFocusable(true);
               BottomInputText.this.inputEdit.setFocusableInTouchMode(true);
               BottomInputText.this.inputEdit.requestFocus();
               BottomInputText.this.emojiToggle.setImageResource(R.drawable.btn_emoji_input_post);
               if (BottomInputText.this.inputMethodManager != null) {
                  BottomInputText.this.inputMethodManager.showSoftInput(BottomInputText.this.inputEdit, 2);
               }
            }
        }
    };



   public EmojiconEditText getEditInput() {
      return this.inputEdit;
   }

   public ImageItem getImageItem() {
      return this.selectedImageItem;
   }
   private long lastClickTime;
   /**
    * Debounces every button together: a click within 1000 ms of the last accepted click is
    * dropped, and lastClickTime is not updated for it. Example: an accepted click at 4500 and a
    * new one at 5000 give 500, which is ignored, while a click at 5600 passes. A zero or negative
    * interval also passes.
    */
   public void onClick(View v) {
      long clickTime = System.currentTimeMillis();
      long clickInterval = clickTime - lastClickTime;
      if (clickInterval > 0 && clickInterval < 1000)
         return;
      lastClickTime = System.currentTimeMillis();
      switch (v.getId()) {
         case R.id.editInput:
            // Focus is cleared, then regained through the handler 50 ms later along with the
            // keyboard request.
            inputEdit.clearFocus();
            showKeyboardDelayed(50);
            break;
         case R.id.btnDone:
            if (this.doneListener != null) {
               // Signed-out users get the panel and keyboard collapsed and a login dialog instead
               // of a send.
               if (!UserSessionManager.getInstance().isAuthenticated()) {
                  setDefaultStatus();
                  DialogUtils2.showLoginDialogWithSource(activity, 3);
               } else {
                  this.doneListener.onDone2(this.inputEdit);
               }

            }
            break;
         case R.id.imgToggleEmojiSofit:
            // Set before the keyboard is hidden so the layout pass that follows keeps the panel
            // visible.
            emojiToggled = true;
            // With the panel already open, the toggle switches back to the keyboard; otherwise it
            // restores the captured height, shows the panel, reports its height and hides the
            // keyboard.
            if (this.emojiLayout.getVisibility() == VISIBLE) {
               inputEdit.clearFocus();
               showKeyboardDelayed(50);
            } else {
               emojiToggle.setImageResource(R.drawable.btn_keyboard_input_n);
               if (emojiHeight != 0) {
                  ViewGroup.LayoutParams layoutParams = emojiLayout.getLayoutParams();
                  layoutParams.height = emojiHeight;
                  emojiLayout.setLayoutParams(layoutParams);
               }
               emojiLayout.setVisibility(VISIBLE);
               if (heightListener != null) {
                  ViewGroup.LayoutParams layoutParams = emojiLayout.getLayoutParams();
                  heightListener.onHeightChanged(layoutParams.height);
               }

               if (this.inputMethodManager.isActive()) {
                  this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
               }
            }
            break;
         case R.id.imgCamera:
            // Camera and gallery both use request code 1, which is what onActivityResult handles;
            // the camera path only adds the TAKE extra.
            ImagePicker.getInstance().setSelectLimit(selectLimit);
            Intent intent = new Intent(this.activity, ImageGridActivity.class);
            intent.putExtra("TAKE",true);
            this.activity.startActivityForResult(intent, 1);
            break;
         case R.id.imgPic:
            ImagePicker.getInstance().setSelectLimit(selectLimit);
            Intent pickerIntent = new Intent(this.activity, ImageGridActivity.class);
            this.activity.startActivityForResult(pickerIntent, 1);
            break;
         case R.id.imgSelectedPicDel:
            // Removing the preview recomputes the send state, which may disable sending if the
            // text is empty.
            selectedImageItem = null;
            selectedPicLayout.setVisibility(GONE);
            refreshDoneState();
            break;
         case R.id.comment_info_layout:
            // Tapping the summary row expands the editor, and the keyboard request is posted 100
            // ms later on the field.
            commentInfoLayout.setVisibility(GONE);
            normalLayout.setVisibility(VISIBLE);
            buttonLayout.setVisibility(VISIBLE);

            inputEdit.requestFocus();
            inputEdit.postDelayed(this::showKeyboard,100);

            break;

        case R.id.like_layout:
            if (likeListener != null) {
                if (!UserSessionManager.getInstance().isAuthenticated()) {
                    DialogUtils2.showLoginDialogWithSource(this.activity, 3);
                } else {
                    likeListener.onLikeClick(v);
                }
            }
            break;
         case R.id.txtLike:
            if (likeListener != null) {
               if (!UserSessionManager.getInstance().isAuthenticated()) {
                  DialogUtils2.showLoginDialogWithSource(this.activity, 3);
               } else {
                  likeListener.onLikeClick(v);
               }
            }
            break;
         case R.id.share_layout:
            // Sharing needs a BaseActivity with a share helper and a buzz set through
            // setCommentData; otherwise the tap does nothing.
            if(activity instanceof BaseActivity){
                ShareHandlerRegistry shareHelper = ((BaseActivity) activity).getHelper();
               if(shareHelper == null || buzz == null){
                  return;
               }
                ShareDialogs.shareBuzz(activity, shareHelper, buzz, null, null, true, null);
            }
            break;
      }
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      handler.removeCallbacksAndMessages(null);
      clearFocus();
      resetInput();
      inputMethodManager = null;
      doneListener = null;
      likeListener = null;
      inputEdit.removeTextChangedListener(textWatcher);
      activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
      textWatcher = null;

   }

   /**
    * replyComment is cleared before the text, so the watcher sees the clear as plain text and
    * leaves the button disabled.
    */
   public void resetInput() {
      replyComment = null;
      selectedImageItem = null;
      selectedPicLayout.setVisibility(GONE);
      this.inputEdit.clearFocus();
      if(this.inputEdit.getText()!=null) {
         this.inputEdit.getText().clear();
      }
      emojiLayout.setVisibility(GONE);
      emojiToggle.setImageResource(R.drawable.btn_emoji_input_post);
      setBtnDoneEnable(false);
   }

   /**
    * Acts only when the layout listener last judged the keyboard open, and then marks it closed.
    */
   public void hideKeyboard() {
      if (keyboardVisible && inputMethodManager != null && inputMethodManager.isActive()) {
         this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
         keyboardVisible = false;
      }
   }

   /**
    * Color precedence: an explicit or earlier derived color first, then the web article theme, and
    * for skin types 2 and 3 a color sampled from the skin background bitmap, which arrives
    * asynchronously.
    */
   public void setBackground() {
      if (this.backgroundColor != -1) {
         bottomEditLayout.setBackgroundColor(backgroundColor);
      } else if(activity instanceof WebViewArticleActivity){
         applyWebViewTheme();
      }else{
         if (SkinFactory.getInstance().getSkinType() == 2 || SkinFactory.getInstance().getSkinType() == 3) {
            BitmapDrawable drawable = (BitmapDrawable) SkinAttribute.getDrawable("drawablebg1");
            if (drawable != null) {
               Palette.Builder builder = new Palette.Builder(drawable.getBitmap());
               // With one color requested, the first swatch is the bitmap's dominant color.
               builder.maximumColorCount(1);
               builder.generate(palette -> applyPaletteColor(palette));
            }
         }
      }
   }

   /**
    * Runs on the palette callback; skin type 2 blends the swatch halfway toward black. The result
    * is cached in backgroundColor, so later setBackground calls skip sampling.
    */
   private void applyPaletteColor(Palette palette) {
      if (palette != null) {
         List<Palette.Swatch> swatches = palette.getSwatches();
         if (swatches != null && swatches.size() != 0) {
            int newColor = swatches.get(0).getRgb();
            if (SkinFactory.getInstance().getSkinType() == 2) {
                newColor = ColorGradient.blendColors(newColor, Color.BLACK, 0.5f);
            }
            backgroundColor = newColor;
            bottomEditLayout.setBackgroundColor(newColor);
         }
      }
   }

   /**
    * Applies the fixed web article colors to the bar, text, hint, like label, send button and
    * every icon.
    */
   public void applyWebViewTheme() {
      int textColor = getResources().getColor(R.color.textColor4_w);
      int hintColor =  getResources().getColor(R.color.textColor6_w);
      int iconColor = getResources().getColor(R.color.textColor4_w);
      bottomEditLayout.setBackgroundColor(getResources().getColor(R.color.imgColor9_w));
      // 输入框
      inputEdit.setTextColor(textColor);
      inputEdit.setHintTextColor(hintColor);
      // 点赞文本
      likeText.setTextColor(hintColor);
      // 发送按钮背景
      doneButton.getBackground().setColorFilter(getResources().getColor(R.color.imgColor2_w), PorterDuff.Mode.SRC_ATOP);
      // 表情/图标
      emojiToggle.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
      cameraButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
      picButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
      gifButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
   }

   public void setBtnDoneText(int resId) {
      this.doneButton.setText(resId);
   }

   /**
    * Stores the buzz for sharing and fills the like, comment and share row. A liked item ("T")
    * gets the filled icon in the skin color; otherwise the outline icon is grey. Counts of zero or
    * less show as blank, and larger counts are shortened through FormatUtils.
    */
   public void setCommentData(Buzz item) {
      buzz = item;
      if ("T".equals(item.getIsLiked())){
         Drawable likedIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_like_p_s);
         if (likedIcon != null) {
            likedIcon.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
            likeImage.setImageDrawable(likedIcon);
            SkinFactory.getInstance().setTextColor2(likeNum, SkinAttribute.textColor1);
         }
      }else {
         Drawable likedIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_great);
         if (likedIcon != null) {
            likedIcon.setColorFilter(activity.getResources().getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);
            likeImage.setImageDrawable(likedIcon);
            if(activity instanceof WebViewArticleActivity){
               SkinFactory.getInstance().setTextColor2(likeNum, activity.getResources().getColor(R.color.color_999999));
            }else{
               SkinFactory.getInstance().setTextColor2(likeNum, SkinAttribute.textColor6);
            }
         }
      }

      Drawable commentIconDraw = ContextCompat.getDrawable(getContext(), R.drawable.icon_comment);
      if (commentIconDraw != null) {
         commentIconDraw.setColorFilter(activity.getResources().getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);
         commentIcon.setImageDrawable(commentIconDraw);
      }

      int n = item.getComments();
      if(activity instanceof WebViewArticleActivity){
         commentNum.setTextColor(activity.getResources().getColor(R.color.color_999999));
      }
      if (n <= 0) {
         commentNum.setText("");
      } else {
         commentNum.setText(FormatUtils.formatShortNumber(item.getComments()));
      }

      Drawable shareDraw = ContextCompat.getDrawable(getContext(), R.drawable.icon_share);
      if (shareDraw != null) {
         shareDraw.setColorFilter(activity.getResources().getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);
         shareIcon.setImageDrawable(shareDraw);
      }
      int n1 = item.getShares();
      if(activity instanceof WebViewArticleActivity){
         shareNum.setTextColor(activity.getResources().getColor(R.color.color_999999));
      }
      if (n1 <= 0) {
         shareNum.setText("");
      } else {
         shareNum.setText(FormatUtils.formatShortNumber(item.getShares()));
      }
      if(item.getFavorites() <= 0){
         likeNum.setText("");
      }else {
         likeNum.setText(FormatUtils.formatShortNumber(item.getFavorites()));
      }

   }

   public void setDefaultStatus() {
      emojiToggle.setImageResource(R.drawable.btn_emoji_input_post);
      emojiLayout.setVisibility(GONE);
      if (inputMethodManager.isActive()) {
         this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
      }
   }

   public void setGifVisiblitiy(int visiblity) {
      this.gifButton.setVisibility(visiblity);
   }

   /**
    * Starts a reply or prefills text: any picked image is discarded, the cursor goes to the end,
    * and the keyboard opens 50 ms later. The text must be non-null because its length is read.
    */
   public void setInputText(Comment comment, String text) {
      replyComment = comment;
      selectedImageItem = null;
      selectedPicLayout.setVisibility(GONE);
      if (inputEdit != null) {
         inputEdit.setText(text);
         inputEdit.setSelection(text.length());
         showKeyboardDelayed(50);
      }
   }


   /**
    * true puts the like label in the send slot until there is content; false shows the send
    * button. Either way the button's enabled look follows the flag.
    */
   public void setIsShowLike(boolean showLike) {
      this.showLike = showLike;
      updateActionButtons(!showLike);
      setBtnDoneEnable(showLike);
      invalidate();
   }

   private String itemType;
   /**
    * Unlike the constructor, this also shows the GIF button for the EXCLUSIVE and CHAT item types;
    * any exception from the visibility changes is swallowed.
    */
   public void setItemType(String itemType) {
      this.itemType = itemType;
      try {
         if(TextUtils.equals(itemType,"EXCLUSIVE") || TextUtils.equals(itemType,"CHAT")){
            cameraButton.setVisibility(VISIBLE);
            picButton.setVisibility(VISIBLE);
            gifButton.setVisibility(VISIBLE);
         }else {
            cameraButton.setVisibility(GONE);
            picButton.setVisibility(GONE);
            gifButton.setVisibility(GONE);
         }
      }catch (Exception e){
      }
   }


   /**
    * Writes the same text to both the like label and the like counter.
    */
   public void setLikeCount(String likeCount) {
      this.likeText.setText(likeCount);
      this.likeNum.setText(likeCount);
   }

   public void setOnDoneListener(OnDoneListener listener) {
      this.doneListener = listener;
   }

   public void setOnHeightChangeListener(OnHeightChangeListener listener) {
      this.heightListener = listener;
   }

   public void setOnLikeListener(OnLikeListener listener) {
      this.likeListener = listener;
   }

   public void setSelectLimint(int selectLimit) {
      this.selectLimit = selectLimit;
   }

   /**
    * Updates both like displays: the like label's leading icon and text color, and the like image
    * with its counter. Selected uses the skin colors; unselected uses fixed grey resources, with a
    * web-specific counter color.
    */
   public void updateLikeState(boolean isSelected) {
      // 设置 likeText 的左侧图标
      if (isSelected) {
         Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.icon_like_p);
         if (icon != null) {
            icon.setColorFilter(SkinAttribute.textColor1, PorterDuff.Mode.SRC_ATOP);
            likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            // 设置选中状态下的文字颜色
             SkinFactory.getInstance().setTextColor2(likeText, SkinAttribute.textColor1);
         }
      } else {
         Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.icon_like_n);
         if (icon != null) {
            icon.setColorFilter(getResources().getColor(R.color.textColor4_w), PorterDuff.Mode.SRC_ATOP);
            likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            // 设置未选中状态下的文字颜色
             SkinFactory.getInstance().setTextColor2(likeText, getResources().getColor(R.color.textColor4_w));
         }
      }

      // 设置 likeImage 的图标
     if (isSelected) {
            Drawable likedIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_like_p_s);
            if (likedIcon != null) {
               likedIcon.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
               likeImage.setImageDrawable(likedIcon);
               SkinFactory.getInstance().setTextColor2(likeNum, SkinAttribute.textColor1);
            }
        } else {
           Drawable likedIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_great);
           if (likedIcon != null) {
              likedIcon.setColorFilter(activity.getResources().getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);
              likeImage.setImageDrawable(likedIcon);
           }
           if(activity instanceof WebViewArticleActivity){
              SkinFactory.getInstance().setTextColor2(likeNum, activity.getResources().getColor(R.color.color_999999));
           }else{
              SkinFactory.getInstance().setTextColor2(likeNum, SkinAttribute.textColor6);
           }
        }
   }

   /**
    * The host activity must forward its results here. Result code 1004 with request 1 comes from
    * the image picker, and only the first image is kept; request 2 with RESULT_OK carries a data
    * item whose origin URL is shown as a GIF. Either one enables sending and reopens the keyboard
    * after 200 ms.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      if (resultCode == 1004) {
         if (intent != null) {
            if (requestCode == 1) {
               ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
               if (images != null && images.size() > 0) {
                  selectedPicLayout.setVisibility(VISIBLE);
                  commentInfoLayout.setVisibility(GONE);
                  normalLayout.setVisibility(VISIBLE);
                  buttonLayout.setVisibility(VISIBLE);
                  ImageItem ii = images.get(0);
                  selectedImageItem = ii;
                  ImageLoader.setImageSized(selectedPicImage, ii.path, R.drawable.ic_default_image, 0);
                  if(showLike){
                     updateActionButtons(true);
                  }else{
                     setBtnDoneEnable(true);
                  }
                  showKeyboardDelayed(200);
               }
            }
         }
      } else if (requestCode == 2) {
         if (resultCode == Activity.RESULT_OK) {
            BuzzItemDataSource emoji = (BuzzItemDataSource) intent.getSerializableExtra("data");
            if (emoji != null) {
               ImageItem ii = new ImageItem();
               ii.path = emoji.getOriginUrl();
               selectedImageItem = ii;
               this.selectedPicLayout.setVisibility(VISIBLE);
               ImageLoader.setGifImage(this.selectedPicImage, emoji.getOriginUrl(), R.drawable.ic_default_image);
               if(showLike){
                  updateActionButtons(true);
               }else{
                  setBtnDoneEnable(true);
               }
               showKeyboardDelayed(200);
            }
         }
      }
   }


    public interface OnLikeListener {
        /**
         * Receives the clicked like view, only for signed-in users.
         */
        void onLikeClick(View v);
    }

   public interface OnDoneListener {
      /**
       * Receives the input field when a signed-in user taps send; reading and clearing the text is
       * left to the implementer.
       */
      void onDone2(EditText editText);
   }

   public interface OnHeightChangeListener {
      /**
       * Reports the extra height taken by the emoji panel or keyboard, with 0 when both are
       * closed.
       */
      void onHeightChanged(int height);
   }

    /**
     * Returns true when it closed the keyboard or emoji panel and false when neither was open. In
     * the web article activity closing also collapses back to the summary row.
     */
    public boolean hideEmojiPanel() {
        if (keyboardVisible || emojiLayout.getVisibility() == VISIBLE) {
            emojiToggle.setImageResource(R.drawable.btn_emoji_input_post);
            if (inWebView) {
                commentInfoLayout.setVisibility(VISIBLE);
                emojiLayout.setVisibility(GONE);
                normalLayout.setVisibility(GONE);
                buttonLayout.setVisibility(GONE);
            } else {
                emojiLayout.setVisibility(GONE);
                normalLayout.setVisibility(VISIBLE);
                buttonLayout.setVisibility(VISIBLE);
            }
            // 隐藏键盘
            hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * Used after tapping the summary row; unlike the handler path it requests the keyboard without
     * the forced flag.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputEdit, 0);
        }
    }
}
