/*
 * Shows a single post as a web page inside an embedded fragment, with a native input bar below it
 * for posting comments and replies. onCreate reads the post ID and flags from the launching intent
 * and builds the page URL from them. It then loads the post detail, which fills the bar's comment
 * data, like state and count. On submit, onDone2 picks a top-level comment or a reply, uploads any
 * attached non-GIF image first, and then posts the text. Each successful post is pushed into the
 * page through JavaScript, bumps the cached comment count and broadcasts the updated counts to
 * other listeners. A shared waiting dialog is shown on submit and is closed by whichever callback
 * finishes the request.
 */
package com.obrerel.ui.web;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.BottomInputText;
import com.drarelia.common.view.AlwaysMarqueeTextView;
import com.obrerel.kit.widget.BlurCommonDialog.RealtimeBlurView;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.lib.util.StatusBarUtils;
import com.obrerel.model.Comment;
import com.obrerel.model.SyncBuzzItemBean;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.net.ResultException;
import com.obrerel.ui.home.fragment.BlockedDialogFragment;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.PostRateLimiter;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.ToastUtil;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.obrerel.vendor.buzzpicker.view.CropImageView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.share.ShareDialogs;
import app.share.ShareHandlerRegistry;
import picker.ImagePicker;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewArticleActivity extends TransBaseActivity
        implements View.OnClickListener, BottomInputText.OnDoneListener, BottomInputText.OnLikeListener {

    /**
     * Holds the web page fragment. It is found or created in initWebFragment and then serves as
     * the bridge for reloads, JavaScript calls and WebView lifecycle forwarding.
     */
    private WebViewCommonFragment webFragment;
    private String title;

    @BindView(R.id.bottomInputText)
    BottomInputText bottomInputText;

    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;

    private ImageButton backButton;
    private AlwaysMarqueeTextView titleView;
    private ImageView moreButton;
    private ProgressBar progressBar;
    /**
     * Post ID from the "buzzID" extra. It is used both in the page URL and in the detail and
     * comment requests.
     */
    private String buzzId;
    /**
     * Latest post detail from the server. It stays null until the first successful load, so
     * sharing and count updates do nothing before then.
     */
    private Buzz buzz;
    private String rcmdEngine, rcmdEngineVersion;
    /**
     * Collects only the detail-request subscription, so onDestroy can dispose it. The field is
     * created lazily by loadBuzzDetail.
     */
    public CompositeDisposable disposables;
    private ImagePicker imagePicker;
    /**
     * Comment currently being replied to, set by prepareReply. A non-null value makes onDone2 try
     * the reply path, and it is cleared only once a reply is actually sent.
     */
    private Comment replyTarget = null;
    private long lastVisitTime;
    /**
     * Time of the last accepted tap on the share button, used for the one-second debounce in
     * onClick.
     */
    private long lastClickTime;
    private boolean skipComment;
    /**
     * Single waiting dialog reused across submissions. Code that sets it back to null makes the
     * next showWaitingDialog build a fresh one.
     */
    private Dialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        StatusBarUtils.setTranslucentStatus(this);
        // The rest of onCreate reads values from this bundle without a null check, so the activity
        // expects to be started with extras.
        Bundle bundle = getIntent().getExtras();
        buzzId = bundle.getString("buzzID");
        rcmdEngine = bundle.getString("rcmdEngine", null);
        rcmdEngineVersion = bundle.getString("rcmdEngineVersion", null);
        // This flag must be read before initWebFragment, which copies it into the fragment's
        // arguments.
        skipComment = getIntent().getBooleanExtra("isSkipComment", false);
        lastClickTime = 0;
        setContentView(R.layout.activity_web_common_buzz);
        // Binding has to happen right after setContentView. The @BindView fields bottomInputText
        // and errorLayout are used just below.
        ButterKnife.bind(this);
        // This runs after buzzId and skipComment are set, because both go into the fragment's URL
        // and arguments. The buzzUrlPath field is declared at the bottom of the class, but it is
        // already set here because field initializers run before onCreate.
        initWebFragment();
        configureImagePicker();
        title = getIntent().getStringExtra("title_key");
        bottomInputText.setOnDoneListener(this);
        bottomInputText.setOnLikeListener(this);
        bottomInputText.setIsShowLike(true);
        titleView = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setOnLongClickListener(null);
        moreButton = findViewById(R.id.web_more_layout);
        moreButton.setOnClickListener(this);
        progressBar = findViewById(R.id.pb);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        errorLayout.findViewById(R.id.refresh).setOnClickListener(this);

        loadBuzzDetail();
        // sourceFlag is an inherited field and is checked only after onLoadExtra has run.
        super.onLoadExtra();
        if (!sourceFlag) {
            CommonUtils.showNotificationDialog(this, MusicApplication.getInstance().isInitDone());
        }
        // Both observers are bound to this activity's lifecycle. A login or a logout reloads the
        // page and fetches the detail again, so the like state and comment permissions match the
        // new account.
        LiveEventBus.get("mymusic.broadcast.filter.login.success", String.class)
                .observe(this, this::onLoginStateChanged);
        LiveEventBus.get("mymusic.broadcast.filter.user.log.out", String.class)
                .observe(this, this::onLoginStateChanged);
    }

    /**
     * Sets up the shared picker instance for one image with a rectangular crop and 800 by 800
     * output. Because the instance is shared, these settings stay in force for any later user of
     * it.
     */
    private void configureImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);
        imagePicker.setMultiSelect(false);
        imagePicker.setCrop(true);
        imagePicker.setMaxCount(1);
        imagePicker.setCropStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setOutputWidth(800);
        imagePicker.setOutputHeight(800);
        imagePicker.setMaxWidth(1000);
        imagePicker.setMaxHeight(1000);
    }

    private void onLoginStateChanged(String event) {
        webFragment.reloadPage();
        loadBuzzDetail();
    }

    /**
     * Broadcasts the cached post's comment, share and favorite counts and its liked flag, so other
     * screens can sync their copies. It does nothing while the detail has not loaded.
     */
    private void postBuzzUpdateEvent() {
        if (buzz == null) {
            return;
        }
        LiveEventBus.get("notification_broadcast_buzz_item", SyncBuzzItemBean.class)
                .post(new SyncBuzzItemBean(
                        buzz.getBuzzID(),
                        buzz.getComments(),
                        buzz.getShares(),
                        buzz.getFavorites(),
                        buzz.getIsLiked()));
    }

    /**
     * Posts a reply to commentId. Trailing newlines are trimmed from the text, and the image IDs
     * are sent as a JSON array string, or as an empty string when there are none.
     */
    private void replyToComment(String input, JSONArray imageIds, String commentId) {
        ApiManager.getApi().replyComment(CommonUtils.trimTrailingNewlines(input),
                        imageIds == null ? "" : imageIds.toString(), commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Comment>() {

                    @Override
                    protected void onDone(Comment comment) {
                        handleCommentSuccess(comment);
                    }

                    @Override
                    protected void onException(ResultException rt) {
                        if (isFinishing()) {
                            return;
                        }
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                        }
                        // Code 2043 means a blocked post here. The dialog is shown only when the
                        // activity is usable and the app is in the foreground. Otherwise a plain
                        // toast with the black-list message is shown.
                        if (rt.getCode() == 2043) {
                            Activity activity = WebViewArticleActivity.this;
                            if (!ImageLoader.isContextInvalid(activity)
                                    && MusicApplication.getInstance().isInForeground()) {
                                activity.runOnUiThread(() -> showBlockedDialog(activity, rt));
                            } else {
                                ToastUtil.showToastByResId(R.string.buz_post_black_list);
                            }
                        } else {
                            ToastUtil.showToast(rt.getDesc());
                        }
                    }

                    private static void showBlockedDialog(Activity activity, ResultException rt) {
                        BlockedDialogFragment dialog = BlockedDialogFragment.newInstance();
                        dialog.setMessage(activity.getString(R.string.blocked_reason,rt.getMessage(),
                                activity.getString(R.string.blocked_comment)));
                        dialog.showDialog((FragmentActivity) activity);
                    }

                    // Clears the input and closes the waiting dialog, dropping the dialog so a new
                    // one is built next time. It then records the text with the rate limiter,
                    // which is what checkPostAllowed consults on the next submit.
                    private void handleCommentSuccess(Comment pack) {
                        bottomInputText.resetInput();
                        ToastUtil.showToastByResId(R.string.commented);
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                            waitingDialog = null;
                        }
                        PostRateLimiter.getInstance().recordPost(input);

                        // The page's comment() function receives the comment serialized as JSON.
                        // JSONObject.quote wraps that JSON as a JavaScript string literal, so
                        // quotes or newlines in the text cannot break the script.
                        String data = new Gson().toJson(pack);
                        webFragment.getWebView().evaluateJavascript("comment(" + JSONObject.quote(data) + ")", null);

                        // Update comment count
                        if (buzz != null) {
                            // The cached count is raised locally by one rather than refetched, so
                            // the broadcast below reflects the new comment at once.
                            buzz.setComments(buzz.getComments() + 1);
                        }
                        postBuzzUpdateEvent();
                        ExternalEventTracker.reportComment();
                    }
                });
    }

    /**
     * Sends a reply with an optional attached image. A path ending in "gif" is placed directly in
     * the image ID array without any upload. Any other image is uploaded unchanged first, and the
     * returned sourceID becomes the single image ID.
     */
    private void replyToCommentWithImage(String input, String commentId) {

        if (bottomInputText.getImageItem() == null) {
            replyToComment(input, null, commentId);
        } else {
            if (bottomInputText.getImageItem().path.endsWith("gif")) {
                List<String> imageIds = new ArrayList<>();
                imageIds.add(bottomInputText.getImageItem().path);
                replyToComment(input, new JSONArray(imageIds), commentId);

            } else {
                File file = new File(bottomInputText.getImageItem().path);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file", file.getName(),
                        requestBody);
                ApiManager.getUploadApi()
                        .uploadFile(multipartBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<JsonObject>() {

                            @Override
                            protected void onDone(JsonObject result) {
                                handleUploadSuccess(result);
                            }

                            @Override
                            protected void onException(ResultException rt) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (waitingDialog != null && waitingDialog.isShowing()) {
                                    waitingDialog.dismiss();
                                }
                                // When the error has no description, a generic network error
                                // message is shown instead.
                                ToastUtil.showToast(rt.getDesc() == null
                                        ? getString(R.string.prompt_network_error)
                                        : rt.getDesc());
                            }

                            private void handleUploadSuccess(JsonObject result) {
                                if (isFinishing()) {
                                    return;
                                }
                                // The edit box is read again after the upload finishes. If it now
                                // holds only whitespace, the reply is not sent and only the
                                // waiting dialog is closed.
                                Editable editable = bottomInputText.getEditInput().getText();
                                String etStr = editable.toString();
                                if (TextUtils.isEmpty(etStr)
                                        || TextUtils.isEmpty(CommonUtils.removeWhitespace(etStr))) {
                                    if (waitingDialog != null && waitingDialog.isShowing()) {
                                        waitingDialog.dismiss();
                                        waitingDialog = null;
                                    }
                                } else {
                                    // The upload response must hold a "sourceID" field. That value
                                    // is wrapped as a one-element array, for example ["abc"], and
                                    // passed as the image IDs.
                                    String value = result.get("sourceID").getAsString();
                                    List<String> sourceIds = new ArrayList<>();
                                    sourceIds.add(value);
                                    JSONArray jsonArray = new JSONArray(sourceIds);
                                    replyToComment(input, jsonArray, commentId);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Posts a top-level comment on buzzId, always passing "EXCLUSIVE" as the last argument.
     * Trailing newlines are trimmed and the image IDs are sent as in replyToComment.
     */
    private void submitComment2(JSONArray imageIds, String input) {

        ApiManager.getApi().submitComment(CommonUtils.trimTrailingNewlines(input),
                        buzzId, imageIds == null ? "" : imageIds.toString(), "EXCLUSIVE")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Comment>() {

                    @Override
                    protected void onDone(Comment comment) {
                        handleCommentSuccess(comment);
                    }

                    @Override
                    protected void onException(ResultException rt) {
                        if (isFinishing()) {
                            return;
                        }
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                        }
                        if (rt.getCode() == 2043) {
                            Activity activity = WebViewArticleActivity.this;
                            if (!ImageLoader.isContextInvalid(activity)
                                    && MusicApplication.getInstance().isInForeground()) {
                                activity.runOnUiThread(() -> showBlockedDialog(activity, rt));
                            } else {
                                ToastUtil.showToastByResId(R.string.buz_post_black_list);
                            }
                        } else {
                            ToastUtil.showToast(rt.getDesc());
                        }
                    }

                    private static void showBlockedDialog(Activity activity, ResultException rt) {
                        BlockedDialogFragment dialog = BlockedDialogFragment.newInstance();
                        dialog.setMessage(activity.getString(R.string.blocked_reason,rt.getMessage(),
                                activity.getString(R.string.blocked_comment)));
                        dialog.showDialog((FragmentActivity) activity);
                    }

                    // Unlike the reply path, this keeps the waiting dialog instance after
                    // dismissing it, so showWaitingDialog reuses that same dialog next time.
                    private void handleCommentSuccess(Comment comment) {
                        if (isFinishing()) {
                            return;
                        }
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                        }
                        PostRateLimiter.getInstance().recordPost(input);

                        ToastUtil.showToastByResId(R.string.commented);
                        bottomInputText.resetInput();

                        // Notify HTML comment add success
                        String data = new Gson().toJson(comment);
                        webFragment.getWebView().evaluateJavascript("comment(" + JSONObject.quote(data) + ")", null);
                        // Update comment count
                        if (buzz != null) {
                            buzz.setComments(buzz.getComments() + 1);
                        }
                        postBuzzUpdateEvent();
                        ExternalEventTracker.reportComment();
                    }
                });
    }

    /**
     * Posts a top-level comment with an optional image. GIF paths are sent directly as image IDs.
     * Other images are compressed and uploaded, and their sourceID is then used.
     */
    private void submitCommentWithImage(String input) {

        ImageItem item = bottomInputText.getImageItem();
        if (item == null) {
            submitComment2(null, input);
        } else {
            if (bottomInputText.getImageItem().path.endsWith("gif")) {
                List<String> imageIds = new ArrayList<>();
                imageIds.add(bottomInputText.getImageItem().path);
                submitComment2(new JSONArray(imageIds), input);
            } else {
                // The path is copied into a new ImageItem, so compression writes its tempPath on
                // the copy and leaves the picker's item untouched.
                ImageItem imageItem = new ImageItem();
                imageItem.path = bottomInputText.getImageItem().path;
                BitmapUtils3.compressAndUpdateItem(BitmapUtils3.compressImageFile(imageItem, 200), imageItem, 200);
                File file = null;
                // new File throws on a null tempPath. The catch leaves file null, which marks a
                // failed compression.
                try {
                    file = new File(imageItem.tempPath);
                } catch (Exception e) {
                    // file stays null when tempPath is missing
                }
                if (file == null) {
                    // The dismissal is posted to the view's queue because onDone2 shows the
                    // waiting dialog only after this method returns. Running it later makes sure
                    // the dialog is closed after it appears.
                    bottomInputText.post(() -> {
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                        }
                    });
                    return;
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file", file.getName(),
                        requestBody);
                ApiManager.getUploadApi()
                        .uploadFile(multipartBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<JsonObject>() {

                            @Override
                            protected void onDone(JsonObject result) {
                                handleUploadSuccess(result);
                            }

                            @Override
                            protected void onException(ResultException rt) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (waitingDialog != null && waitingDialog.isShowing()) {
                                    waitingDialog.dismiss();
                                }
                                ToastUtil.showToast(rt.getDesc() == null
                                        ? getString(R.string.prompt_network_error)
                                        : rt.getDesc());
                            }

                            private void handleUploadSuccess(JsonObject result) {
                                if (isFinishing()) {
                                    return;
                                }
                                String value = result.get("sourceID").getAsString();
                                List<String> sourceIds = new ArrayList<>();
                                sourceIds.add(value);
                                JSONArray jsonArray = new JSONArray(sourceIds);
                                submitComment2(jsonArray, input);
                            }
                        });
            }
        }
    }

    public void prepareReply(Object comment) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Comment data = (Comment) comment;
                if (data == null) return;
                replyTarget = data;
                String str = "@" + data.getUserName() + ": ";
                bottomInputText.setInputText(data, str);
            }
        });
    }

    public String getPageTitle() {
        return title;
    }

    /**
     * Reuses a fragment already in the container, for example after recreation, or adds a new one.
     * The URL and flags are then written into its arguments, so they also overwrite values on a
     * reused fragment. Example: buzzId "42" gives ApiHosts.webHost followed by buzzUrlPath and
     * "42".
     */
    public void initWebFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        webFragment = (WebViewCommonFragment) fm.findFragmentById(R.id.web_container);
        if (webFragment == null) {
            webFragment = new WebViewCommonFragment();
            Bundle bundle = new Bundle();
            webFragment.setArguments(bundle);
            ft.add(R.id.web_container, webFragment);
        }
        webFragment.setLoadOnCreate(true);
        // The commit is asynchronous, so the fragment is not attached yet when its arguments are
        // edited below. The edits work because getArguments returns the same bundle object that
        // was set above.
        ft.commit();
        String url = ApiHosts.webHost + buzzUrlPath + buzzId;
        webFragment.getArguments().putString("url_key", url);
        webFragment.getArguments().putBoolean("is_open_layer_type_hardware", true);
        webFragment.getArguments().putBoolean("isSkipComment", skipComment);
        webFragment.onFragmentShow();
    }

    /**
     * Handles submit from the input bar. Blank text is allowed only when an image is attached. The
     * rate limiter can silently reject the post.
     */
    @Override
    public void onDone2(EditText editText) {
        Editable editable = editText.getText();
        String input = editable.toString();
        if (TextUtils.isEmpty(input)
                || TextUtils.isEmpty(CommonUtils.removeWhitespace(input))) {
            if (bottomInputText.getImageItem() == null) {
                ToastUtil.showToastByResId(R.string.prompt_input_your_comment);
                return;
            }
        }
        // The rate limiter decides from the text itself. A rejected post returns before the
        // keyboard is hidden or the dialog is shown.
        if (!PostRateLimiter.getInstance().checkPostAllowed(input)) {
            return;
        }

        String commentId = null;
        if (replyTarget == null) {
            submitCommentWithImage(input);
        } else {
            commentId = replyTarget.getCommentID();
            // The prefix checked here has no trailing space, while prepareReply inserts "@name: ".
            // Example: for user Ann, the input "@Ann: hi" matches "@Ann:" and leaves " hi" as the
            // reply text.
            String nickname = "@" + replyTarget.getUserName() + ":";
            if (input.indexOf(nickname) == 0) {
                // Just the bare prefix with no image counts as an empty reply.
                if (input.length() == nickname.length() && bottomInputText.getImageItem() == null) {
                    ToastUtil.showToastByResId(R.string.prompt_input_your_comment);
                    return;
                }
                String processStr = input.substring(nickname.length(), input.length());
                if (TextUtils.isEmpty(processStr) ||
                        TextUtils.isEmpty(CommonUtils.removeWhitespace(processStr))) {
                    if (bottomInputText.getImageItem() == null) {
                        ToastUtil.showToastByResId(R.string.prompt_input_your_comment);
                        return;
                    }
                }
                replyToCommentWithImage(processStr, commentId);
                // The target is cleared only after a reply is sent. If the user erased the prefix,
                // the text goes out as a top-level comment and replyTarget stays set for the next
                // submit.
                replyTarget = null;
            } else {
                submitCommentWithImage(input);
            }
        }

        bottomInputText.hideKeyboard();
        // The dialog appears after the request has started. Request callbacks arrive later on the
        // main thread, so they can always find it showing and close it.
        showWaitingDialog(getString(R.string.please_waiting));
    }

    @Override
    public void onLikeClick(View view) {
    }

    /**
     * Records a visit event with the session, the visit source and the keyword, falling back to
     * "Other" when no source data exists. The event JSON is encrypted and sent along with the
     * detail request for buzzId.
     */
    public void loadBuzzDetail() {
        EvtData data = new EvtData();
        data.setActSessionId(MusicApplication.getInstance().getSessionId());
        data.setEvtID("BUZZDETAIL_VISIT");
        if (getSourceEvtData() != null) {
            data.setVisitSource(getSourceEvtData().getVisitSource());
            data.setKeyword(getSourceEvtData().getKeyword());
        } else data.setVisitSource("Other");
        if (disposables == null) disposables = new CompositeDisposable();
        String dataStr = EncryptUtil.encrypt(data.toJson());
        lastVisitTime = System.currentTimeMillis();
        ApiManager.getApi()
                .getBuzzDetail(buzzId, dataStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Buzz>() {

                    @Override
                    protected void onDone(Buzz buzz) {
                        handleBuzzLoaded(buzz);
                    }

                    @Override
                    protected void onException(ResultException rt) {
                        // On failure the like count is blanked and the spinner is hidden. Error
                        // code 1 also hides the whole input bar, so no comments can be posted.
                        bottomInputText.setLikeCount("");
                        progressBar.setVisibility(View.GONE);
                        if (rt.getCode() == 1) {
                            bottomInputText.setVisibility(View.GONE);
                        }
                    }

                    private void handleBuzzLoaded(Buzz newBuzz) {

                        if (isFinishing()) {
                            return;
                        }
                        WebViewArticleActivity.this.buzz = newBuzz;
                        progressBar.setVisibility(View.GONE);
                        bottomInputText.setVisibility(View.VISIBLE);

                        bottomInputText.setCommentData(WebViewArticleActivity.this.buzz);
                        // The server marks a liked post with the string "T". Any other value,
                        // including null, shows it as not liked.
                        bottomInputText.updateLikeState("T".equals(newBuzz.getIsLiked()));
                        // The favorite count goes through formatShortNumber before it reaches the
                        // like counter.
                        bottomInputText.setLikeCount(FormatUtils.formatShortNumber(newBuzz.getFavorites()));
                        postBuzzUpdateEvent();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Runs on each resume and only on API 34 and above. It clears the translucent status flag and
     * sets the light, fullscreen-layout flags again, now also hiding the navigation bar.
     */
    protected void applyImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    public void setTitleText(String title) {

        titleView.setText(title);
    }

    /**
     * Builds the dialog once, skinned, with the message set only at creation, and then reuses it.
     * A later call with a different msg still shows the first text. The dialog cannot be cancelled
     * by the user, so only request callbacks close it.
     */
    public void showWaitingDialog(String msg) {

        if (waitingDialog == null) {
            waitingDialog = new Dialog(this, R.style.dialog);
            waitingDialog.setContentView(R.layout.dialog_common_waiting);
            SkinHelper.getInstance().applySkin(waitingDialog.findViewById(R.id.ll_show_loading));
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) waitingDialog.findViewById(R.id.popup_content)).setText(msg);
            }
            waitingDialog.setCanceledOnTouchOutside(false);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the input bar, so it receives the outcome of screens it
        // started, such as the image picker.
        bottomInputText.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open emoji panel. Only when no panel was open does the
        // activity go back.
        if (bottomInputText.hideEmojiPanel()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();

        } else if (id == R.id.web_more_layout) {
            if (buzz == null) {
                return;
            }
            // Taps within 1000 ms of the last accepted one are ignored. Example: a tap at 1500 ms
            // after a tap at 1000 ms is dropped, while one at 2001 ms passes.
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis();
                ShareHandlerRegistry helper = getHelper();
                if (helper == null) {
                    return;
                }
                ShareDialogs.shareBuzz(this, helper, buzz, null, null,
                        false,
                        new ValueCallback2() {
                            @Override
                            public void onValue(Object value) {
                                if (value instanceof Buzz) {
                                    // The activity closes itself when the share flow reports back
                                    // a Buzz whose ID matches the one on screen.
                                    if (buzzId != null && buzzId.equals(((Buzz) value).getBuzzID())) {
                                        finish();
                                    }
                                }
                            }
                        });
            }
        } else if (id == R.id.refresh) {
            // Retrying hides the error view and shows the spinner. Only a new detail request
            // follows, and the spinner is hidden again when that request finishes.
            errorLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            loadBuzzDetail();
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();

        // The progress drawable is expected to be a LayerDrawable, and layer index 1 is the one
        // recolored.
        Drawable drawable = ((LayerDrawable) progressBar.getProgressDrawable()).getDrawable(1);

        drawable.setColorFilter(getResources().getColor(R.color.imgColor2_w), PorterDuff.Mode.SRC_ATOP);

        findViewById(R.id.rootView).setBackgroundColor(getResources().getColor(R.color.bgColor1_w));
        findViewById(R.id.lineview).setBackgroundColor(getResources().getColor(R.color.imgColor4_w));
        moreButton.getDrawable().setColorFilter(getResources().getColor(R.color.imgColor1_w), PorterDuff.Mode.SRC_ATOP);
        backButton.getDrawable().setColorFilter(getResources().getColor(R.color.imgColor1_w), PorterDuff.Mode.SRC_ATOP);
        ((RealtimeBlurView) findViewById(R.id.blurring_view))
                .setOverlayColor(getResources().getColor(R.color.bgColor2_w));
    }

    @Override
    protected void onDestroy() {
        // This cancels the pending detail request and tears down the fragment's WebView. It
        // assumes webFragment was set during onCreate.
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
        webFragment.destroyWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webFragment.getWebView() != null) {
            // Pauses the WebView together with the activity.
            webFragment.getWebView().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyImmersiveMode();
        // The fragment's own spinner and error layout are kept hidden on every resume. This
        // activity shows its own progress bar and error layout instead.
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

    /**
     * Path and query prefix placed between the web host and the post ID when the page URL is
     * built.
     */
    private String buzzUrlPath = "/BoomPlayer/buzz?buzzID=";
}
