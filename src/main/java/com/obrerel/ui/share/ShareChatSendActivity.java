/*
 * Sends one shared item to a single chat user, with an optional typed message and an emoji panel.
 * onCreate wires the emoji views and a global-layout listener first, then reads the target user
 * and content from the intent extras and fills a preview card according to the share type. Tapping
 * done hands the message to ChatShareHelper.shareDeeplink. The result comes back through
 * onChatAction, because the activity registers itself with MessageManager as a chat listener and
 * unregisters in onDestroy. The layout listener infers keyboard visibility from the visible window
 * frame and shares keyboardShown and emojiRequested with the click and back handlers.
 */
package com.obrerel.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.chat.callback.ChatListener;
import com.obrerel.biz.emoj.EmojiconEditText;
import com.obrerel.biz.emoj.EmojiconPageAdapter;
import com.obrerel.biz.fcm.ChatShareHelper;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.base.TransBaseActivity;
import com.live.voice_room.bp.common.view.CirclePageIndicator;
import com.obrerel.lib.util.StatusBarUtils;
import com.obrerel.model.AppletsInfoBean;
import com.obrerel.model.User;
import com.obrerel.storage.db.Chat;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.web.action.ActionParam;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;
import emoji.EmojiPanel;
import app.image.ImageLoader;

import java.util.List;

public class ShareChatSendActivity extends TransBaseActivity
    implements View.OnClickListener, ChatListener {

  TextView titleView12;
  EmojiconEditText inputEdit;
  ImageView emojiToggleView;
  private ChatUser chatUser;
  private ShareContent shareContent;
  View rootView;
  private String shareTemplate;
  private boolean fromShare;
  private final int maxLength = 500;
  View emojiLayout;
  private InputMethodManager inputMethodManager;
  long lastClickTime = 0;
  private ViewStub loadingStub;
  ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  boolean keyboardShown = false;
  boolean emojiRequested = false;

  /**
   * Watches the window's visible bottom edge on every layout pass. A drop from a nonzero earlier
   * value means the soft keyboard opened. The emoji panel then takes the keyboard's height and
   * stays INVISIBLE, so switching to it later does not resize the screen.
   */
  private void addLayoutListener(final Activity act) {
    emojiLayout = findViewById(R.id.layoutEmojiShareChat);
    final ViewGroup.LayoutParams params = emojiLayout.getLayoutParams();

    final Rect r = new Rect();
    layoutListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
          // Bottom edge from the previous change; it is 0 until the first pass, so the first
          // measurement never counts as the keyboard opening.
          int previousBottom = 0;

          @Override
          public void onGlobalLayout() {
            act.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int currentBottom = r.bottom;
            // Global layout fires on every layout pass, so work is done only when the visible
            // bottom actually moves.
            if (currentBottom != previousBottom) {
              // Example: the previous bottom is 2000 and the current one is 1200, so keyboardShown
              // becomes true and the panel height is set to 800.
              keyboardShown = previousBottom != 0 && currentBottom < previousBottom;
              if (keyboardShown) {
                int h = previousBottom - currentBottom;
                params.height = h;
                emojiLayout.setLayoutParams(params);
                emojiLayout.setVisibility(View.INVISIBLE);
                emojiToggleView.setImageResource(R.drawable.btn_emoji_input_post);
              } else if (!emojiRequested) {
                emojiLayout.setVisibility(View.GONE);
                emojiToggleView.setImageResource(R.drawable.btn_emoji_input_post);
              }
              Editable text = inputEdit.getText();
              if (!TextUtils.isEmpty(text.toString())) {
                // Keeps the caret at the end of the text after each resize.
                Selection.setSelection(text, text.length());
              }
              previousBottom = r.bottom;
              // A request lasts for one bottom change only; clearing it lets a later keyboard
              // close hide the panel again.
              emojiRequested = false;
            }
          }
        };
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  private void sendShare() {
    // Both the recipient and the content are required; without them nothing is sent.
    if (chatUser == null || shareContent == null) {
      ToastUtil.showToast("error");
      return;
    }
    // Falls back to an empty message when the editor has no text object.
    String message = "";
    if (inputEdit.getText() != null && inputEdit.getText().length() >= 0) {
      message = inputEdit.getText().toString();
    }
    // Detaching the done listener blocks a second send. It is never re-attached because
    // onChatAction finishes the activity.
    findViewById(R.id.btnDoneShareChat).setOnClickListener(null);
    ChatShareHelper.shareDeeplink(this, chatUser, message, shareContent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.setTranslucentStatus(this);
    setContentView(R.layout.activity_share_chat_send);

    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // Must run before initView, which focuses inputEdit, a field assigned inside initEmojiViews.
    initEmojiViews();
    initView();
    findViewById(R.id.btn_back).setOnClickListener(this);
    // Makes onChatAction receive the outcome of the send started in sendShare.
    MessageManager.getInstance().registerChatListener(this);
  }

  private void initView() {
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    inputEdit.requestFocus();
    // The extras must carry a user, since chatUser.getUserName() is called below with no null
    // check.
    chatUser = (ChatUser) extras.getSerializable("CHAT_USER_KEY");
    shareContent = (ShareContent) extras.getSerializable("SHARE_CONTENT_KEY");
    fromShare = intent.getBooleanExtra("FROM_SHARE", false);
    // The template is read only for FROM_SHARE launches; otherwise it stays null and is passed as
    // null to reportShareCount.
    if (fromShare) {
      shareTemplate = intent.getStringExtra("SHARETEMPLATES");
    }
    titleView12 = (TextView) findViewById(R.id.tv_title);
    titleView12.setText(getString(R.string.to) + " " + chatUser.getUserName());
    loadingStub = findViewById(R.id.loading_progressbar_stub);
    ImageView imgIcon = (ImageView) findViewById(R.id.imgIcon);
    TextView txtName = (TextView) findViewById(R.id.txtName);
    TextView txtShareType = (TextView) findViewById(R.id.txtShareType);
    if (shareContent != null) {
      // Sets the default icon and title first. The branches below override them per type;
      // unmatched types keep these values and leave txtShareType as laid out.
      ImageLoader.setImage(
          imgIcon, shareContent.getImageUrl(), R.drawable.default_col_icon);
      txtName.setText(shareContent.getTitle());

      if ("USER".equals(shareContent.getShareType())) {
        // For USER shares the share object must be a User.
        txtName.setText(((User) shareContent.getShareObj()).getUserName());
        txtShareType.setText(getString(R.string.share_user));
      } else if ("ALBUM".equals(shareContent.getShareType())) {
        txtShareType.setText(getString(R.string.album));
      } else if ("PLAYLIST".equals(shareContent.getShareType())) {
        txtShareType.setText(getString(R.string.playlist));
      } else if ("ARTIST".equals(shareContent.getShareType())) {
        txtShareType.setText(getString(R.string.artist));
      } else if ("MUSIC".equals(shareContent.getShareType())) {
        txtShareType.setText(getString(R.string.song));
      } else if ("VIDEO".equals(shareContent.getShareType())) {
        txtShareType.setText(getString(R.string.video));
      } else if ("SHOW".equals(shareContent.getShareType())) {
        txtShareType.setText(getString(R.string.show));
      } else if ("EPISODE".equals(shareContent.getShareType())) {
        txtShareType.setText(getString(R.string.episode));
      } else if ("EXCLUSIVE".equals(shareContent.getShareType())) {
        txtShareType.setText(getString(R.string.post));
        ImageLoader.setImage(
                imgIcon, shareContent.getImageUrl(), R.drawable.buzz_share_icon);
      } else if ("BUZZTAG".equals(shareContent.getShareType())) {
        ImageLoader.setImage(
                imgIcon, shareContent.getImageUrl(), R.drawable.buzz_share_icon);
        txtShareType.setText(shareContent.getTitle());
        txtName.setText(shareContent.getDescr());
      }else if ("link".equals(shareContent.getShareType())) {
        txtShareType.setText(shareContent.getTitle());

        String descr = shareContent.getDescr();
        // Link shares show their URL when there is no description.
        if (TextUtils.isEmpty(descr)) {
          descr = shareContent.getUrl();
        }
        txtName.setText(descr);

        ImageLoader.setImage(
                imgIcon, shareContent.getImageUrl(), R.drawable.buzz_share_icon);
      }
      else if ("GAME".equals(shareContent.getShareType())) {
        txtShareType.setText(shareContent.getTitle());
        // GAME and LIVE both expect the share object to be an AppletsInfoBean.
        AppletsInfoBean appletsInfoBean = (AppletsInfoBean) shareContent.getShareObj();
        txtName.setText(appletsInfoBean.getGameDescription());
        ImageLoader.setImage(
                imgIcon, shareContent.getImageUrl(), R.drawable.buzz_share_icon);
      }else if ("LIVE".equals(shareContent.getShareType())) {
        txtShareType.setText(shareContent.getTitle());
        AppletsInfoBean appletsInfoBean = (AppletsInfoBean) shareContent.getShareObj();
        txtName.setText(appletsInfoBean.getGameDescription());
        // LIVE shows a fixed drawable and ignores the content's image URL.
        imgIcon.setImageResource(R.drawable.icon_live_default_img);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    MessageManager.getInstance().unregisterChatListener(this);
    // The listener is removed only if addLayoutListener installed one.
    if (layoutListener != null) {
      rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
  }

  @Override
  public void onChatAction(Chat chat, int retCode, String msg) {
    // retCode 0 shows success, 1 shows the supplied message, and anything else shows a generic
    // failure. Every path sets result 1 and finishes.
    if (retCode == 0) {
      ToastUtil.showToastById(R.string.shared_successfully);
      // Share counts are reported for every type except USER, and only when the content's action
      // has at least one activity parameter; the first parameter's value is passed on.
      if (!"USER".equals(shareContent.getShareType())) {
        List<ActionParam> actionParments = shareContent.getAction().getActivityParams();
        if (actionParments != null && actionParments.size() > 0) {
          // ALBUM, PLAYLIST and ARTIST collapse to "COL"; every other type passes through as its
          // own string. For example, PLAYLIST gives "COL" and VIDEO gives "VIDEO".
          String shareType =
              "ALBUM".equals(shareContent.getShareType())
                      || "PLAYLIST".equals(shareContent.getShareType())
                      || "ARTIST".equals(shareContent.getShareType())
                  ? "COL"
                  : ("EXCLUSIVE".equals(shareContent.getShareType())
                      ? "EXCLUSIVE"
                      : shareContent.getShareType());
          ShareCallbacks.reportShareCount(
              shareContent.getShareObj(),
              "CHATS",
              actionParments.get(0).getValue(),
              shareType,
              "byCHATS",
              shareTemplate);
        }
      }
    } else if (retCode == 1) {
      ToastUtil.showToast(msg);
    } else {
      ToastUtil.showToastById(R.string.share_failed);
    }
    // Set on success and on failure alike, so the caller cannot tell the outcome from the result
    // code.
    setResult(1);
    finish();
  }

  public void initEmojiViews() {
    rootView = findViewById(R.id.rootView);
    emojiToggleView = (ImageView) findViewById(R.id.imgToggleEmojiSofitShareChat);
    emojiToggleView.setOnClickListener(this);
    findViewById(R.id.btnDoneShareChat).setOnClickListener(this);
    inputEdit = (EmojiconEditText) findViewById(R.id.editInput);
    emojiLayout = findViewById(R.id.layoutEmojiShareChat);
    final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpagerEmojiShareChat);
    final CirclePageIndicator mIndicator =
        (CirclePageIndicator) findViewById(R.id.circlePageIndicatorShareChat);

    // EmojiPanel builds emoji pages for inputEdit. The pages are shown in the view pager with a
    // dot indicator.
    EmojiPanel emojiPanel = new EmojiPanel(this, inputEdit);
    emojiPanel.setMaxLength(maxLength);
    viewPager.setAdapter(new EmojiconPageAdapter(emojiPanel.getPages()));
    mIndicator.setViewPager(viewPager);
    // Attached last because the listener uses emojiToggleView and inputEdit, which are assigned
    // above.
    addLayoutListener(this);
  }

  /**
   * Returns from the emoji panel to typing. The panel stays visible until the layout listener sees
   * the keyboard and makes it INVISIBLE.
   */
  public void showKeyboard() {
    inputEdit.setFocusable(true);
    inputEdit.requestFocus();
    emojiToggleView.setImageResource(R.drawable.btn_emoji_input_post);
    inputMethodManager.showSoftInput(inputEdit, 0);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Hides the keyboard whenever the screen loses the foreground.
    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
  }

  @Override
  public void onChatListUpdated(List chats) {}

  @Override
  public void onBackPressed() {
    // Back first closes whichever input area is open; the activity closes only when neither the
    // keyboard nor the panel is showing.
    if (keyboardShown || emojiLayout.getVisibility() == View.VISIBLE) {
      emojiToggleView.setImageResource(R.drawable.btn_emoji_input_post);
      emojiLayout.setVisibility(View.GONE);
      if (keyboardShown && inputMethodManager.isActive()) {
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
      }
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    // Clicks within 1000 ms of the last accepted click are ignored; only accepted clicks update
    // the timestamp.
    if (System.currentTimeMillis() - lastClickTime < 1000) {
      return;
    }

    lastClickTime = System.currentTimeMillis();
    switch (v.getId()) {
      case R.id.btn_back:
        onBackPressed();
        break;
      case R.id.imgToggleEmojiSofitShareChat:
        // Set before the keyboard is hidden, so the layout listener keeps the panel just made
        // visible instead of hiding it.
        emojiRequested = true;
        // A tap while the panel is showing switches back to the keyboard.
        if (emojiLayout.getVisibility() == View.VISIBLE) showKeyboard();
        else {
          emojiToggleView.setImageResource(R.drawable.btn_keyboard_input_n);
          emojiLayout.setVisibility(View.VISIBLE);
          if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
          }
        }
        break;
      case R.id.btnDoneShareChat:
        sendShare();
        break;
    }
  }

  @Override
  public void onSkinChanged() {
    super.onSkinChanged();
    // Restarting the click timer makes taps in the second after a skin change get ignored.
    lastClickTime = System.currentTimeMillis();
    ((GradientDrawable) inputEdit.getBackground()).setColor(SkinAttribute.bgColor3);
  }
}
