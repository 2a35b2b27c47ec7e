/*
 * Screen that shows a web page in a hosted fragment under a skinned title bar with a back button.
 * onCreate reads the title and address from the intent, hands non-web addresses off and closes,
 * otherwise adds the fragment and then subscribes to bus events, whose handlers use that fragment.
 * Leaving is reported through two result codes. On each resume the page is shown again, or a
 * lazily inflated error view is shown when there is no network.
 */
package com.obrerel.ui.web;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.obrerel.common.base.TransBaseActivity;
import com.drarelia.common.view.AlwaysMarqueeTextView;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.ToastUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;
import network.isp.IspConfig;
import skin.SkinHelper;

public class WebViewCommonActivity extends TransBaseActivity
    implements View.OnClickListener {
  private AlwaysMarqueeTextView titleView16;
  private ImageButton backButton;
  /**
   * Set when the user leaves with the back press or the back button; RESULT_CODE_CLOSE marks a
   * close requested through the close event.
   */
  public static int RESULT_CODE_BACK = 10101;
  public static int RESULT_CODE_CLOSE = 10102;
  private WebViewCommonFragment webFragment;
  private String title;
  private String url;
  private ViewStub errorStub;
  private View errorView;

  // Anything that is not a web address is handed off and this screen is closed
  private void validateUrl() {
    // A null or empty address is left as is, and the fragment is still loaded with it.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    url = url.trim();
    // The prefix check is case-sensitive. onCreate stops once finish() has been called, so no
    // fragment is loaded afterwards.
    if (!url.startsWith("https") && !url.startsWith("http") && !url.startsWith("www")) {
      CommonUtils.openIntentUrl(this, url);
      finish();
    }
  }

  private void registerEventObservers() {
    // Observers are bound to this activity's lifecycle. The isFinishing check makes a repeated
    // close event do nothing.
    LiveEventBus.get("web.view.broadcast.action.close", String.class).observe(this, new Observer<String>() {
      @Override
      public void onChanged(String o) {
        onCloseBroadcast(o);
      }

      private void onCloseBroadcast(String o) {
        if (!WebViewCommonActivity.this.isFinishing()) {
          setResult(RESULT_CODE_CLOSE);
          WebViewCommonActivity.this.finish();
        }
      }
    });

    // One observer serves both the login and logout events; either reloads the page, which relies
    // on loadWebFragment having set webFragment first.
    Observer<String> accountObserver = new Observer<String>() {
      @Override
      public void onChanged(String s) {
        onAccountChanged(s);
      }

      private void onAccountChanged(String s) {
        webFragment.reloadPage();
      }
    };
    LiveEventBus
        .get("mymusic.broadcast.filter.login.success", String.class)
        .observe(this, accountObserver);
    LiveEventBus
        .get("mymusic.broadcast.filter.user.log.out", String.class)
        .observe(this, accountObserver);
  }

  private void showErrorView(boolean showError) {
    // A ViewStub can be inflated only once, so the inflated view is kept and reused, and the skin
    // is applied only on that first inflation.
    if (errorView == null) {
      errorView = errorStub.inflate();
      SkinHelper.getInstance().applySkin(errorView);
    }

    if (showError) {
      ToastUtils2.showNetworkSettingBar(this);
      errorView.setVisibility(View.VISIBLE);
      errorView
          .findViewById(R.id.refresh)
          .setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Without a network the click does nothing and the error view stays visible.
                  if (NetworkUtils2.isNetworkAvailable()) {
                    errorView.setVisibility(View.INVISIBLE);
                    webFragment.onFragmentShow();
                  }
                }
              });
    } else {
      errorView.setVisibility(View.INVISIBLE);
    }
  }

  public String getTitleText() {
    return title;
  }

  public void loadWebFragment() {
    // A fragment already in the container, such as one restored by the fragment manager, is reused
    // so a second page is not added.
    webFragment = (WebViewCommonFragment) getSupportFragmentManager().findFragmentById(R.id.web_container);
    if (webFragment != null) {
      return;
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    webFragment = new WebViewCommonFragment();
    Bundle bd = new Bundle();
    bd.putString("url_key", url);
    bd.putBoolean("is_open_layer_type_hardware", true);
    webFragment.setArguments(bd);
    transaction.add(R.id.web_container, webFragment);
    transaction.commit();
  }

  /**
   * Changes only the displayed text; getTitleText still returns the title from the intent.
   */
  public void setTitle(String title) {
    titleView16.setText(title);
  }

  @Override
  public void onBackPressed() {
    // The result has to be set before finishing to reach the caller.
    setResult(RESULT_CODE_BACK);
    WebViewCommonActivity.this.finish();
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_back) {
      setResult(RESULT_CODE_BACK);
      this.finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_common_webview);
    int co = SkinAttribute.imgColor2;
    String type = SkinFactory.getInstance().getSkinName();
    // Both dark skin names get an opaque black title bar instead of the skin color.
    if ("Dark".equals(type) || "default_skin_dark".equals(type)) {
      co = 0xFF000000;
    }
    findViewById(R.id.common_title).setBackgroundColor(co);
    titleView16 = findViewById(R.id.tv_title);
    backButton = findViewById(R.id.btn_back);
    errorStub = findViewById(R.id.error_layout_stub);

    backButton.setImageResource(R.drawable.btn_download_delete_p);
    backButton.setColorFilter(SkinAttribute.textColor2, PorterDuff.Mode.SRC_ATOP);
    title = getIntent().getStringExtra("title_key");
    url = getIntent().getStringExtra("url_key");
    // The address may be rewritten here, before validation, so the prefix check sees the rewritten
    // form.
    if (IspConfig.bundleUser) {
      url = IspConfig.toIspUrl(url);
    }
    titleView16.setText(title);
    backButton.setOnClickListener(this);
    backButton.setOnLongClickListener(null);

    validateUrl();
    // Returning early also skips the event subscriptions, so no handler runs on a fragment that
    // was never created.
    if (isFinishing()) {
      return;
    }
    loadWebFragment();

    registerEventObservers();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // webFragment is null when onCreate returned early, so the web view is destroyed only if a
    // fragment was set up.
    WebViewCommonFragment fragment = webFragment;
    if (fragment != null) {
      fragment.destroyWebView();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Hides the soft keyboard when the screen is left, using the decor view's window token.
    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (manager.isActive())
      manager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The network is rechecked on each resume. When it is available, any error view is hidden and
    // the page is shown again; otherwise the error view and network bar appear.
    if (NetworkUtils2.isNetworkAvailable()) {
      if (errorView != null) {
        errorView.setVisibility(View.INVISIBLE);
      }
      webFragment.onFragmentShow();
    } else showErrorView(true);
  }
}
