/*
 * Shows a share dialog whose pager holds preview cards chosen by share type, together with one of
 * three bottom panels: share options with templates, share options without templates, or a
 * screenshot panel. The constructor inflates the layout, starts the shared ScreenShotMonitor and
 * finds the views. showDialog must then run before show, because it stores shareContent, creates
 * the tracker that show reports to, fills the pager and sets up the panels. Tapping a card toggles
 * the active panel; closing a panel re-registers screenshot monitoring, and dismiss stops it. For
 * music with no stream count, the count is fetched in the background and passed to the bottom
 * panel.
 */
package app.share;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.prefs.AppSettings;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.Col;
import com.drarelia.common.lib_share.bean.DialogShareBean;
import com.obrerel.model.Music;
import com.obrerel.model.ShareTemplate;
import com.obrerel.model.StreamCountBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.mall.control.ShareCallback;
import com.obrerel.ui.share.ShareCallbacks;
import com.obrerel.ui.share.ShareContentPageAdapter;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.ui.share.view.AlbumShareView;
import com.obrerel.ui.share.view.ArtistShareView;
import com.obrerel.ui.share.view.BadgeShareView;
import com.obrerel.ui.share.view.DefaultShareView;
import com.obrerel.ui.share.view.ShareDialogBottomNoTemplatesView;
import com.obrerel.ui.share.view.ShareDialogBottomScreenshotView;
import com.obrerel.ui.share.view.ShareDialogBottomView;
import com.obrerel.util.DeviceUtil;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import screenshot.ScreenShotFileObserver;
import screenshot.ScreenShotMonitor;
import app.share.report.TemplateShareReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论分享弹框
 */
public class ShareDialog2 extends BaseShareDialog implements View.OnClickListener {

  /**
   * Starts empty so the equals check in onScreenshotPending works on the first callback.
   */
  private String screenshotPath = "";

  private ShareDialogBottomScreenshotView screenshotView;
  /**
   * Raw list of page views. Its indices match ViewPager positions, which getCurrentView relies on.
   */
  private List shareViews;
  private ViewPager viewPager;
  private ConstraintLayout guideLayout;
  private ShareDialogBottomView bottomShareView;
  private ShareDialogBottomNoTemplatesView noTemplatesView;
  private ImageView closeButton;
  /**
   * Created in showDialog. show and the share, template and screenshot callbacks all use it, so
   * they need showDialog to have run.
   */
  private TemplateShareReporter screenshotTracker;
  private ShareContent shareContent;

  /**
   * The context passed to the constructor. It is used to build pages and panels and, when it is a
   * BaseActivity, to hold network subscriptions.
   */
  private Context ownerContext;

  /**
   * Does nothing while the monitor is running. Otherwise it calls stopMonitoring and registers
   * this dialog's screenshot callback again. It is called when a panel closes.
   */
  private void registerObserver() {
    ScreenShotMonitor screenShotMonitor = ScreenShotMonitor.INSTANCE;
    boolean result = screenShotMonitor.isMonitoring();
    if (result) {
      return;
    }
    screenShotMonitor.stopMonitoring();
    registerScreenshotCallback();
  }

  /**
   * Zero until loadStreamCount succeeds. It is the Music fallback in shouldShowBadge and is also
   * given to the badge page and the bottom panel.
   */
  private int streamCount;

  public ShareDialog2(Context context, int themeResId) {
    super(context, themeResId);
    init(context);
  }

  /**
   * setContentView has to come before initViews, whose findViewById calls read the inflated
   * layout. Monitoring starts here, before the dialog is shown.
   */
  private void init(Context context) {
    this.ownerContext = context;
    setContentView(R.layout.dialog_comment_share_layout);
    DialogUtils2.setWindowFlagsCompat(this);
    registerScreenshotCallback();
    initViews();
  }

  /**
   * Only a MUSIC share of a Music object with a stream count of zero triggers a request.
   * showDialog calls this after initViewPager, so the pages are built before the count arrives and
   * are not rebuilt afterwards.
   */
  private void initData() {
    String type = shareContent.getShareType();
    if (TextUtils.equals("MUSIC", type)) {
      Object shareObj = shareContent.getShareObj();
      if (shareObj instanceof Music) {
        Music music = (Music) shareObj;
        String musicId = music.getMusicID();
        long streamCount1 = music.getStreamCount();
        if (streamCount1 == 0) {
          loadStreamCount(musicId);
        }
      }
    }
  }

  private void initViews() {
    viewPager = findViewById(R.id.viewPager);
    guideLayout = findViewById(R.id.cl_guide);
    closeButton = findViewById(R.id.iv_close);
    bottomShareView = findViewById(R.id.shareDialogBottomView);
    noTemplatesView = findViewById(R.id.shareDialogBottomNoTemplatesView);
    // Both alternate panels start hidden; showDialog decides which panel appears.
    noTemplatesView.hide();
    screenshotView = findViewById(R.id.shareDialogBottomScreenshotView);
    screenshotView.hide();
    guideLayout.setOnClickListener(this);
    closeButton.setOnClickListener(this);
  }


  /**
   * Rebuilds the page list from scratch, so repeated calls do not duplicate pages. Simple mode
   * gets only the default page. Otherwise, MUSIC and ALBUM add album and artist pages, PLAYLIST
   * adds an album page, ARTIST adds an artist page, and any other type keeps the default page
   * alone. MUSIC, ALBUM and PLAYLIST also get a badge page when shouldShowBadge holds. Each page
   * gets its own action listener.
   */
  private void initViewPager(int position) {
    DefaultShareView defaultShareView = new DefaultShareView(ownerContext, shareContent,
        createActionListener());
    if (shareViews == null) {
      shareViews = new ArrayList();
    }
    shareViews.clear();
    boolean showBadge = shouldShowBadge(shareContent);
    if (DeviceUtil.isSimpleMode()) {
      shareViews.add(defaultShareView);
    } else {
      String type = shareContent.getShareType();
      if ("MUSIC".equals(type) || "ALBUM".equals(type)) {
        AlbumShareView AlbumShareView = new AlbumShareView(ownerContext, shareContent,
            createActionListener());
        ArtistShareView ArtistShareView = new ArtistShareView(ownerContext, shareContent,
            createActionListener());
        shareViews.add(defaultShareView);
        shareViews.add(AlbumShareView);
        shareViews.add(ArtistShareView);
        if (showBadge) {
          BadgeShareView badgeShareView = new BadgeShareView(ownerContext, shareContent,
              createActionListener(), streamCount);
          shareViews.add(badgeShareView);
        }
      } else if ("PLAYLIST".equals(type)) {
        AlbumShareView AlbumShareView = new AlbumShareView(ownerContext, shareContent,
            createActionListener());
        shareViews.add(defaultShareView);
        shareViews.add(AlbumShareView);
        if (showBadge) {
          BadgeShareView badgeShareView = new BadgeShareView(ownerContext, shareContent,
              createActionListener(), streamCount);
          shareViews.add(badgeShareView);
        }
      } else if ("ARTIST".equals(type)) {
        ArtistShareView ArtistShareView = new ArtistShareView(ownerContext, shareContent,
            createActionListener());
        shareViews.add(defaultShareView);
        shareViews.add(ArtistShareView);
      } else {
        shareViews.add(defaultShareView);
      }
    }
    viewPager.setAdapter(new ShareContentPageAdapter(shareViews));
    viewPager.setCurrentItem(position);
  }

  /**
   * A Col uses its own stream count. A Music uses its own count or, when that is zero, the fetched
   * streamCount. Other objects count as zero. The limit is inclusive: 999 gives false and 1000
   * gives true.
   */
  private boolean shouldShowBadge(ShareContent shareContent) {
    long playCount = 0;
    if (shareContent != null) {
      Object shareObj = shareContent.getShareObj();
      if (shareObj != null) {
        if (shareObj instanceof Col) {
          playCount = ((Col) shareObj).getStreamCount();
        } else if (shareObj instanceof Music) {
          playCount = ((Music) shareObj).getStreamCount();
          if (playCount == 0) playCount = streamCount;
        }
      }
    }
    return playCount >= 1000;
  }

  @Override
  public void onClick(View v) {
    int itemId = v.getId();
    // Tapping the guide hides it and brings back the close button and the bottom share panel.
    if (itemId == R.id.cl_guide) {
      guideLayout.setVisibility(View.GONE);
      closeButton.setVisibility(View.VISIBLE);
      bottomShareView.show();
    } else if (itemId == R.id.iv_close) {
      dismiss();
    }
  }

  /**
   * The request runs on Schedulers.io() and the result is handled on the main thread. Errors are
   * ignored, so streamCount stays as it was.
   */
  private void loadStreamCount(String musicId) {
    ApiManager.getApi()
        .getStreamCount(musicId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<StreamCountBean>() {
          @Override
          protected void onDone(StreamCountBean bean) {
            if (bean != null) {
              StreamCountBean.DataDTO dataDTO = bean.getData();
              if (dataDTO != null) {
                streamCount = dataDTO.getStreamCount();
                // The bottom panel is refreshed with the new count; the pager is not.
                bottomShareView.refreshTemplates(streamCount);
              }
            }
          }

          @Override
          protected void onException(ResultException e) {

          }

          @Override
          public void onSubscribe(Disposable disposable) {
            // The subscription goes into the activity's disposables only when the owner context is
            // a BaseActivity; with any other context nothing holds it.
            if (ownerContext instanceof BaseActivity)
              ((BaseActivity) ownerContext).disposables.add(disposable);
          }
        });
  }

  public boolean isScreenshotShowing() {
    return screenshotView.isVisible();
  }

  public boolean isBottomShowing() {
    return bottomShareView.isShowing();
  }

  /**
   * Does nothing if the screenshot panel is already visible. Otherwise it hides the bottom panel
   * first, so the two are not shown together.
   */
  public void showScreenshot() {
    if (screenshotView != null && !screenshotView.isVisible()) {
      if (bottomShareView != null && bottomShareView.isShowing())
        bottomShareView.hide();
      screenshotView.show();
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Monitoring is stopped on every dismissal, whichever panel was open.
    ScreenShotMonitor.INSTANCE.stopMonitoring();
  }

  @Override
  protected void onStart() {
    super.onStart();
    Window window = getWindow();
    if (window != null) {
      window.setWindowAnimations(R.style.AnimBottom);
      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          // 全面屏适配
          WindowManager.LayoutParams lp = window.getAttributes();
          lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
          window.setAttributes(lp);
        }
      } catch (Exception ignored) {
      }
    }
  }

  @Override
  public void show() {
    // The window stays unfocusable while it appears and becomes focusable again after immersive
    // mode is applied to the decor view, so gaining focus does not bring back the hidden system
    // bars.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    super.show();
    View decorView = getWindow().getDecorView();
    DialogUtils2.setImmersiveMode(decorView);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    // Needs screenshotTracker, so showDialog must be called before show.
    screenshotTracker.reportImpress();
  }

  /**
   * Static, so the last reported screenshot path is shared across dialog instances. It is set only
   * when neither the bottom panel nor the screenshot panel was open.
   */
  public static String sharedScreenshotPath;

  /**
   * Tap handler for a page. A visible screenshot panel is only hidden. Otherwise the tap toggles
   * the no-templates panel or the bottom panel, depending on the content. Closing a panel hides
   * the close button and re-registers screenshot monitoring. Opening one hides the screenshot
   * panel and shows the close button.
   */
  private OnShareClickListener createActionListener() {
    return new OnShareClickListener() {
      @Override
      public void onShareClick() {
        if (screenshotView.isVisible()) {
          screenshotView.hide();
        } else {
          if (shareContent.isShareNoTemplatesView()) { // 无模板View的情况
            if (noTemplatesView.isVisible()) {
              noTemplatesView.hide();
              registerObserver();
              closeButton.setVisibility(View.GONE);
            } else {
              if (screenshotView != null && screenshotView.isVisible() ) {
                screenshotView.hide();
              }
              noTemplatesView.show();
              closeButton.setVisibility(View.VISIBLE);
            }
          } else {
            if (bottomShareView.isShowing()) {
              bottomShareView.hide();
              registerObserver();
              closeButton.setVisibility(View.GONE);
            } else {
              if (screenshotView != null && screenshotView.isVisible()) {
                screenshotView.hide();
              }
              bottomShareView.show();
              closeButton.setVisibility(View.VISIBLE);
            }
          }
        }
      }
    };
  }

  // 模板页的指导页显示逻辑
  private DismissListener createGuideListener() {
    return new DismissListener() {
      @Override
      public void onDismiss() {
        // After any panel dismissal the close button is hidden; the guide can only appear for
        // content that has templates.
        if (!shareContent.isShareNoTemplatesView())
          showGuideOnce();
        closeButton.setVisibility(View.GONE);
      }

      // The AppSettings flag is stored the first time the guide is shown, so later dismissals skip
      // it.
      public void showGuideOnce() {// 新手指导页只第一次显示
        boolean isShow = AppSettings.getBoolean(
            "share_guide_page_is_show", false);
        if (!isShow) {
          guideLayout.setVisibility(View.VISIBLE);
          AppSettings.putBoolean("share_guide_page_is_show", true);
        }
      }
    };
  }

  private ShareViewProvider createPageProvider() {
    // The lambda reads the pager position each time it is called, not when the provider is
    // created.
    return () -> ShareDialog2.this.getCurrentView();
  }

  /**
   * shareContent and the tracker are set before the pager is built and the panels are set up,
   * since both read them. The screenshot panel is always set up. Then either the no-templates
   * panel or the bottom panel is shown and bound, and the other is hidden.
   */
  public void showDialog(ShareHandlerRegistry optionsFactory,
                         ShareContent shareContent, String trackerKey,
                         String arg, ShareCallback shareCallbacksDialog, final ValueCallback2 callback) {
    this.shareContent = shareContent;
    screenshotTracker = new TemplateShareReporter(shareContent, this);
    optionsFactory.setShareListener(
        ShareCallbacks.createDefaultCallback(this, trackerKey, arg, shareCallbacksDialog));
    initViewPager(0);
    initData();
    screenshotView.setupContent(ownerContext, this, shareContent, optionsFactory, (bean) -> applyBottomBean(
        callback, bean), arg, createPageProvider());
    if (shareContent.isShareNoTemplatesView()) {
      noTemplatesView.show();
      bottomShareView.hide();
      noTemplatesView.setupContent(ownerContext, this, shareContent, optionsFactory,
          new ShareBeanListener() {
            @Override
            public void onShareBean(DialogShareBean bean) {
              if (bean != null) {
                callback.onValue(bean);
                // The clicked option's trackValue is reported together with the trackKey set by
                // the last template selection.
                trackValue = bean.getTrackTag();
                screenshotTracker.reportShareClick(trackKey, trackValue);
              }
            }
          }, arg, new ResultCallback() {
            @Override
            public void onResult(int position, ArrayList titles, boolean flag) {
              if (titles != null) {
                viewPager.setCurrentItem(position);
                trackKey = ((ShareTemplate) titles.get(position)).getTrackerTag();
                screenshotView.setTrackTemplate();
                if (!flag)
                  screenshotTracker.reportTemplateClick(((ShareTemplate) titles.get(position))
                      .getTrackerTag());
              }
            }
          }, createGuideListener(), createPageProvider(), 0);
    } else {
      noTemplatesView.hide();
      bottomShareView.showGuideIfNeeded();
      bottomShareView.show();
      bottomShareView.bind(ownerContext, this, shareContent, optionsFactory,
          (bean) -> applyNoTemplateBean(callback, bean), arg, (position, titles, flag) ->
                  onTemplateSelected(position, titles, flag), createGuideListener(),
              createPageProvider(), streamCount);
    }
  }

  /**
   * Forwards a non-null bean to the caller and reports the share click with the template tag
   * chosen so far; a null bean is ignored.
   */
  private void applyBottomBean(ValueCallback2 callback,
                               DialogShareBean bean) {
    if (bean != null) {
      callback.onValue(bean);
      trackValue = bean.getTrackTag();
      screenshotTracker.reportShareClick(trackKey, trackValue);
    }
  }

  /**
   * Same handling as applyBottomBean; this one is bound to the bottom panel.
   */
  private void applyNoTemplateBean(ValueCallback2 callback,
                                   DialogShareBean bean) {
    if (bean != null) {
      callback.onValue(bean);
      trackValue = bean.getTrackTag();
      screenshotTracker.reportShareClick(trackKey, trackValue);
    }
  }

  /**
   * position must be a valid index into titles, whose items are ShareTemplate. For example,
   * position 1 with flag false moves the pager to page 1, sets trackKey to the tracker tag of
   * titles[1] and reports that tag as a template click; flag true skips the report.
   */
  private void onTemplateSelected(int position, ArrayList titles, boolean flag) {
    if (titles != null) {
      viewPager.setCurrentItem(position);
      trackKey = ((ShareTemplate) titles.get(position)).getTrackerTag();
      screenshotView.setTrackTemplate();
      if (!flag)
        screenshotTracker.reportTemplateClick(((ShareTemplate) titles.get(position))
            .getTrackerTag());
    }
  }

  /**
   * Needs showDialog to have built shareViews; before that the list is null.
   */
  private View getCurrentView() {
    return (View) shareViews.get(viewPager.getCurrentItem());
  }

  /**
   * Registers a listener on the shared monitor; only the pending callback does any work.
   */
  private void registerScreenshotCallback() {

    ScreenShotMonitor.INSTANCE.startMonitoring(
        new ScreenShotFileObserver.Listener() {

          @Override
          public void onScreenshotTaken(String path) {
          }

          @Override
          public void onScreenshotPending(String path) {
            // A new path becomes the current one. A repeat of the same path is reported again.
            if (!screenshotPath.equals(path)) {
              screenshotPath = path;
            }
            // While the bottom panel or the screenshot panel is open, the screenshot is neither
            // reported nor published to the static path; screenshotPath is still updated above.
            if (bottomShareView.isShowing() || screenshotView.isVisible()) {
              return;
            }
            screenshotTracker.reportScreenshot();
            sharedScreenshotPath = path;
          }
        });
  }
}
