/*
 * Shows one blog post in an embedded web fragment and lets the user comment on it from a bottom
 * input bar. onCreate reads blogId from the intent, adds or reuses the WebViewCommonFragment in
 * web_container, and calls loadBlogDetail. That call fetches the blog on an io thread, stores it
 * in ItemCache, and on the main thread loads the cached URL into the fragment. Sending text runs
 * onDone2, then the PostRateLimiter check, the waiting dialog and submitComment3. A successful
 * post ends in handleCommentPosted; a failed one dismisses the dialog and shows a toast or a
 * blocked dialog. Login and logout events reload the page and fetch the blog again.
 */
package com.obrerel.ui.web;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.function.ValueConsumer;
import app.image.ImageLoader;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

import com.obrerel.biz.emoj.EmojiHelper;
import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.BottomInputText;
import com.drarelia.common.view.AlwaysMarqueeTextView;
import com.obrerel.lib.util.StatusBarUtils;
import com.obrerel.model.Blog;
import com.obrerel.model.Comment;
import com.obrerel.model.net.BlogBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.SlidingPageBuffer;
import com.obrerel.ui.home.fragment.BlockedDialogFragment;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.PostRateLimiter;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

public class WebViewCommonBuzzActivity extends TransBaseActivity
    implements BottomInputText.OnDoneListener, View.OnClickListener {
  /**
   * Set by setupWebFragment, which onCreate calls before any other use; onPause and onResume
   * dereference it without a null check.
   */
  private WebViewCommonFragment webFragment;
  /**
   * Built lazily by showWaitingDialog and reused afterwards, so it stays null until the first
   * comment submission.
   */
  private Dialog waitingDialog;
  /**
   * Page-level bar looked up in onCreate; it is hidden once the blog URL loads or an error is
   * shown, and the refresh button shows it again.
   */
  private ProgressBar progressBar;
  @BindView(R.id.error_layout)
  RelativeLayout errorLayout;

  @BindView(R.id.tv_dec)
  TextView tvDeletedDec;
  @BindView(R.id.bottomInputText)
  BottomInputText bottomInputText;

  private AlwaysMarqueeTextView titleView;

  private long lastRefreshTime;
  /**
   * Read from the "blogId" int extra and left at 0 when the intent has no extras; it is turned
   * into a string for the cache key and for comment submission.
   */
  private int blogId;
  private String title;
  /**
   * Posted comments, newest first: handleCommentPosted pushes each successful post to the front.
   */
  private SlidingPageBuffer commentCache = new SlidingPageBuffer(20);

  /**
   * Runs on the main thread after a successful submit, and returns early while the activity is
   * finishing so no views are touched during teardown.
   */
  private void handleCommentPosted(final Comment comment) {
      if (isFinishing()) {
          return;
      }
      bottomInputText.resetInput();
    // Mark the comment (and the replied-to comment, if any) as emoji-only where applicable
    if (comment.getBeComment() == null
        || comment.getBeComment() != null && TextUtils.isEmpty(comment.getBeComment().getComment())) {
      // Reached when there is no replied-to comment or its text is empty; a blank own comment
      // leaves the emoji flag unchanged.
      if (!TextUtils.isEmpty(comment.getComment().trim())) {
        comment.setIsCommentEmoji(isEmojiComment(comment.getComment().trim()));
      }
    } else {
      // This is a reply to a non-empty comment, so both trimmed texts are checked, e.g. replying
      // "ok" to "hi" sets both flags from EmojiHelper.
      comment.setIsCommentEmoji(isEmojiComment(comment.getComment().trim()));
      comment
          .getBeComment()
          .setIsBeCommentEmoji(isEmojiComment(comment.getBeComment().getComment().trim()));
    }
    // The new comment goes to the front of the local list before the waiting dialog is closed.
    commentCache.addFirstItem(comment);

    // Guards against a dialog that was never built or is already hidden.
    if (waitingDialog != null && waitingDialog.isShowing()) {
      waitingDialog.dismiss();
    }
      bottomInputText.resetInput();

    ToastUtil.showToastByResId(R.string.commented);
  }

  /**
   * Copies the cached blog's URL into the web fragment's arguments and asks the fragment to show
   * it. Returns false, leaving the fragment untouched, when nothing is cached under blogId as a
   * decimal string (e.g. 42 gives "42") or the URL is empty.
   */
  private boolean loadCachedBlog() {
    Blog blog = ItemCache.getInstance().getBlog("" + blogId);
    if (blog == null || TextUtils.isEmpty(blog.getBlogUrl())) {
      return false;
    }
    String url = blog.getBlogUrl();
    // The arguments Bundle is changed in place; setupWebFragment gives a newly created fragment an
    // empty Bundle for this.
    webFragment.getArguments().putString("url_key", url);
    webFragment.getArguments().putBoolean("is_open_layer_type_hardware", true);
    webFragment.onFragmentShow();
    return true;
  }

  private boolean isEmojiComment(String comment) {
    return EmojiHelper.containsEmoji(comment);
  }

  /**
   * Posts the text for this blog on an io thread and delivers the result on the main thread; the
   * empty string and "EXCLUSIVE" are fixed arguments.
   */
  private void submitComment3(String content) {
    ApiManager.getApi()
            .submitComment(content, "", "" + blogId, "EXCLUSIVE")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver<Comment>() {

              // Builds the message from the server error text plus the blocked_comment string, and
              // shows it through the activity's fragment manager, hence the cast to
              // FragmentActivity.
              private void showBlockedDialog(Activity activity, ResultException e) {
                BlockedDialogFragment fragment = BlockedDialogFragment.newInstance();
                fragment.setMessage(
                    activity.getString(
                        R.string.blocked_reason, e.getMessage(), activity.getString(R.string.blocked_comment)));
                fragment.showDialog((FragmentActivity) activity);
              }

              // Records the text with the rate limiter so later onDone2 checks see it, then
              // updates the UI and reports the comment event.
              private void handleSuccess(Comment comment) {
                PostRateLimiter.getInstance().recordPost(content);
                notifyCommentPosted(WebViewCommonBuzzActivity.this, comment);
                ExternalEventTracker.reportComment();
              }

              @Override
              protected void onDone(Comment comment) {
                handleSuccess(comment);
              }

              @Override
              protected void onException(ResultException e) {
                  if (isFinishing()) {
                      return;
                  }
                if (getWaitingDialog(WebViewCommonBuzzActivity.this) != null
                    && getWaitingDialog(WebViewCommonBuzzActivity.this).isShowing()) {
                  getWaitingDialog(WebViewCommonBuzzActivity.this).dismiss();
                }
                // Code 2043 shows the blocked-reason message. A dialog needs a valid activity that
                // is in the foreground, so otherwise a toast is shown instead.
                if (e.getCode() == 2043) {
                  final Activity activity = WebViewCommonBuzzActivity.this;
                  if (ImageLoader.isContextInvalid(activity) || !MusicApplication.getInstance().isInForeground()) {
                      ToastUtil.showToastByResId(R.string.buz_post_black_list);
                  } else {
                      // observeOn already delivers this on the main thread, so runOnUiThread runs
                      // the lambda immediately.
                      runOnUiThread(() -> showBlockedDialog(activity, e));
                  }

                } else {
                  // Any other error code shows the server-supplied description.
                  ToastUtil.showToast(e.getDesc());
                }
              }
            });
  }

  /**
   * Package-level static accessors that the anonymous observers use to reach this activity's
   * private members.
   */
  static void notifyCommentPosted(WebViewCommonBuzzActivity activity, Comment comment) {
    activity.handleCommentPosted(comment);
  }

  static WebViewCommonFragment getWebFragment(WebViewCommonBuzzActivity activity) {
    return activity.webFragment;
  }

  static boolean tryLoadCachedBlog(WebViewCommonBuzzActivity activity) {
    return activity.loadCachedBlog();
  }

  static Dialog getWaitingDialog(WebViewCommonBuzzActivity activity) {
    return activity.waitingDialog;
  }

  static ProgressBar getProgressBar(WebViewCommonBuzzActivity activity) {
    return activity.progressBar;
  }

  public String getPageTitle() {
    return title;
  }

  /**
   * Reuses a fragment already present in web_container, as after recreation, and creates one only
   * when none exists. The new fragment gets an empty Bundle so that loadCachedBlog can later write
   * the URL into it.
   */
  public void setupWebFragment() {
    findViewById(R.id.web_container).setPadding(0, 0, 0, 0);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    webFragment = (WebViewCommonFragment) getSupportFragmentManager().findFragmentById(R.id.web_container);
    if (webFragment == null) {
      webFragment = new WebViewCommonFragment();
      webFragment.setArguments(new Bundle());
      transaction.add(R.id.web_container, webFragment);
    }
    transaction.commit();
  }

  /**
   * doOnNext stores the blog in ItemCache on the io thread before the main-thread observer runs.
   * handleBlog therefore reads the blog back through tryLoadCachedBlog instead of using the bean.
   */
  public void loadBlogDetail() {
    ApiManager.getApi()
            .getBlogDetail(blogId)
        .doOnNext(
            new ValueConsumer<BlogBean>() {
              public void cacheBlogBean(BlogBean t) {
                ItemCache.getInstance().cacheBlog(t.getBlog());
              }

              @Override
              public void accept(BlogBean t) {
                cacheBlogBean(t);
              }
            })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver<BlogBean>() {
              protected void handleBlog(BlogBean blogBean) {
                if (isFinishing()) {
                  return;
                }
                tryLoadCachedBlog(WebViewCommonBuzzActivity.this);
                getProgressBar(WebViewCommonBuzzActivity.this).setVisibility(View.GONE);
              }

              @Override
              protected void onDone(BlogBean t) {
                handleBlog(t);
              }

              @Override
              protected void onException(ResultException result) {
                // A failed fetch still shows the page when an earlier fetch left the blog cached.
                if (tryLoadCachedBlog(WebViewCommonBuzzActivity.this)) {
                  getProgressBar(WebViewCommonBuzzActivity.this).setVisibility(View.GONE);
                  return;
                }
                // Code 1 overlays the deleted layout, with its background at alpha 200 of 255, and
                // shows the server description. The empty click listener consumes taps so they
                // don't reach the views underneath.
                if (result.getCode() == 1) {
                  deletedLayout.setVisibility(View.VISIBLE);
                  Drawable background = deletedLayout.getBackground();
                  if (background != null) {
                    background.setAlpha(200);
                  }
                  deletedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                  });
                  tvDeletedDec.setText(result.getDesc());

                } else {
                  // Code 2 also shows the network settings bar; every code other than 1 shows the
                  // error layout with its refresh button.
                  if (result.getCode() == 2) {
                    ToastUtil.showNetworkSettingBar(WebViewCommonBuzzActivity.this);
                  }
                  errorLayout.setVisibility(View.VISIBLE);
                  getProgressBar(WebViewCommonBuzzActivity.this).setVisibility(View.GONE);
                }
              }
            });
  }

  /**
   * Not bound by ButterKnife; onCreate assigns it with findViewById.
   */
  RelativeLayout deletedLayout;

  public void setTitleText(String title) {
    titleView.setText(title);
  }

  /**
   * The title is applied only when the dialog is first built, so later calls reuse the first text.
   * The dialog can't be cancelled by the user, so it stays up until handleCommentPosted or
   * onException dismisses it.
   */
  public void showWaitingDialog(String title) {
    if (waitingDialog == null) {
      waitingDialog = new Dialog(this, R.style.dialog);
      waitingDialog.setContentView(R.layout.dialog_common_waiting);
      SkinHelper.getInstance().applySkin(waitingDialog.findViewById(R.id.ll_show_loading));

      if (!TextUtils.isEmpty(title)) {
        ((TextView) waitingDialog.findViewById(R.id.popup_content)).setText(title);
      }
      waitingDialog.setCanceledOnTouchOutside(false);
      waitingDialog.setCancelable(false);
    }

    waitingDialog.show();
  }

  @Override
  public void onDone2(EditText editText) {
    String comment = editText.getText().toString();
    if (TextUtils.isEmpty(comment) || TextUtils.isEmpty(CommonUtils.removeWhitespace(comment))) {
      ToastUtil.showToastByResId(R.string.prompt_input_your_comment);
      return;
    }

    boolean canPost =
        PostRateLimiter.getInstance()
            .checkPostAllowed(comment);
    if (!canPost) {
      return;
    }
    bottomInputText.hideKeyboard();
    showWaitingDialog(getString(R.string.please_waiting));

    submitComment3(comment);
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open emoji panel; the activity handles back only when hideEmojiPanel
    // returns false.
    if (bottomInputText.hideEmojiPanel()) return;
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_back:
        onBackPressed();
        break;
      case R.id.refresh:
        // Refresh hides the error layout and shows the page progress bar again before fetching.
        errorLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadBlogDetail();
        break;
      default:
        break;
    }
  }

  /**
   * Both login and logout events arrive here: the web page reloads and the blog is fetched again;
   * the userId value is not read.
   */
  Observer<String> loginObserver =
      new Observer<String>() {
        @Override
        public void onChanged(String userId) {
          getWebFragment(WebViewCommonBuzzActivity.this).reloadPage();
          loadBlogDetail();
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Lays the content out under a light, translucent status bar.
    getWindow()
        .getDecorView()
        .setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    StatusBarUtils.setTranslucentStatus(this);

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      blogId = bundle.getInt("blogId");
    }
    lastRefreshTime = 0;
    setContentView(R.layout.activity_web_common_buzz);
    ButterKnife.bind(this);
    setupWebFragment();
    title = getIntent().getStringExtra("title_key");
    bottomInputText.setOnDoneListener(this);
    bottomInputText.setVisibility(View.GONE);
    titleView = findViewById(R.id.tv_title);
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }

    ImageButton backBtn = findViewById(R.id.btn_back);
    backBtn.setOnClickListener(this);
    ImageView moreBtn = findViewById(R.id.web_more_layout);
    deletedLayout = findViewById(R.id.play_list_delete_layout);

    moreBtn.setOnClickListener(this);
    progressBar = findViewById(R.id.pb);
    progressBar.setMax(100);
    errorLayout.findViewById(R.id.refresh).setOnClickListener(this);
    loadBlogDetail();
    // Observed with this activity as lifecycle owner, so events stop being delivered once it is
    // destroyed.
    LiveEventBus.get("mymusic.broadcast.filter.login.success", String.class).observe(this, loginObserver);
    LiveEventBus.get("mymusic.broadcast.filter.user.log.out", String.class).observe(this, loginObserver);
    super.afterCreate();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // WebView.onPause and onResume follow the activity so the page's pausable work stops and
    // restarts with it.
    if (webFragment.getWebView() != null) {
      webFragment.getWebView().onPause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Hides the fragment's own progress bar and error layout on resume; this activity's page bar
    // and error layout are handled separately.
    if (webFragment.getProgressBar() != null) {
      webFragment.getProgressBar().setVisibility(View.GONE);
    }
    if (webFragment.getErrorLayout() != null) {
      webFragment.getErrorLayout().setVisibility(View.GONE);
    }
    if (webFragment.getWebView() != null) {
      webFragment.getWebView().onResume();
    }
  }
}
