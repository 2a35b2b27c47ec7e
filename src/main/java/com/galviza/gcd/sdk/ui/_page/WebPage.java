/*
 * Hosts a web view that loads the URL passed to launch and serves requests from the page's script
 * bridge. Each bridge message stores its cbId in mJsRequestId, and replies sent through
 * respondToJs carry whatever id is stored at that moment. Contact picking runs in steps:
 * permission request, picker activity, onActivityResult reading the contact, then onResume sending
 * it back. Back presses are routed by the loaded URL before falling back to web history. onDestroy
 * unregisters the broadcast receiver and tears down the web view.
 */
package com.galviza.gcd.sdk.ui._page;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrevo.lib.ui.button.PpButton;
import com.galviza.gcd.sdk.BackClickListener;
import com.galviza.gcd.sdk.CloseClickListener;
import com.galviza.gcd.sdk.CustomerServiceListener;
import com.galviza.gcd.sdk.PageChromeClient;
import com.galviza.gcd.sdk.PageWebViewClient;
import com.galviza.gcd.sdk.R;
import com.galviza.gcd.sdk.SdkReceiver;
import com.galviza.gcd.sdk.TokenListener;
import com.galviza.gcd.sdk.WebPageCallback;
import com.galviza.gcd.sdk.WebPageHolder;
import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.http.HttpApi;
import com.galviza.gcd.sdk.http.req.GetTokenReq;
import com.galviza.gcd.sdk.net.Logger;
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity;
import com.galviza.gcd.sdk.ui.view.ActivityWebView;
import com.galviza.gcd.sdk.util.ActivityUtils;
import com.galviza.gcd.sdk.util.FlexiUtils;
import com.galviza.gcd.sdk.util.GsonUtil;
import com.galviza.gcd.sdk.util.NetworkUtils;
import com.galviza.gcd.sdk.util.PermissionUtils;
import com.galviza.gcd.sdk.util.StringUtil;
import com.galviza.gcd.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WebPage extends BaseStyleActivity implements CustomerServiceListener {
    /**
     * Static, so it is shared by every instance, and each init overwrites it with the latest
     * launch's FROM extra.
     */
    public static String mFrom = "";

    public String mUrl;
    /**
     * Back navigation never goes back in history while this page is shown. It finishes instead.
     */
    private static final String WEB_ERROR_PAGE = "file:///android_asset/network_error.html";
    public ActivityWebView mWebView;
    /**
     * Holds this activity; onBackPressed reaches the web view and finish through its page
     * reference.
     */
    private final WebPageHolder mRule = new WebPageHolder(this);
    private static final String TAG = WebPage.class.getName();
    private static final int REQUEST_CODE_UPDATE_PHOTO = 488;
    private ValueCallback<Uri> mUploadCallback;
    private ValueCallback<Uri[]> mUploadUriCallback;

    /**
     * Read in layoutId. 0 selects the plain layout; any other value selects the full-screen one.
     */
    private int mMode = 0;
    private String mTitle;
    private PpButton mTvConfirm;

    private String mBusinessData;
    /**
     * cbId of the most recent bridge message. A newer message overwrites it, so a pending reply
     * for an older request would carry the newer id.
     */
    private String mJsRequestId;
    private BroadcastReceiver mReceiver;
    private String contactName;
    private String contactPhoneNum;
    /**
     * Set once a picked contact has been read, and consumed by onResume, which sends the contact
     * and clears it.
     */
    private boolean uploadContact = false;
    /**
     * Used both as activity request codes and as permission request codes, so both result
     * callbacks can tell contact flows apart.
     */
    private static final int OC_FIRST_CONTACT = 1000;
    private static final int OC_SECOND_CONTACT = 1001;

    private Handler mUiHandler;

    /**
     * Only acts when offline, replacing the content with the local error page. Online it leaves
     * the page as it is.
     */
    private void checkNetShowWebPage() {
        if (!NetworkUtils.isConnected()) {
            mWebView.loadUrl(WEB_ERROR_PAGE);
        }
    }

    public static void launch(Context context, String url) {
        launch(context, url, null, null);
    }

    /**
     * URL checks run in order and the first match wins. credit-service finishes the page.
     * repayment/status requests a token and stays. bindAnotherAccount and set-pin ignore back. Any
     * other URL walks web history.
     */
    @Override
    public void onBackPressed() {
        if (!ActivityUtils.isValidActivityContext(this)) {
            return;
        }
        String url = mRule.page.mWebView.getUrl();
        if (url != null && url.contains("/geniex/credit-service")) {
            mRule.page.finish();
            return;
        }
        url = mRule.page.mWebView.getUrl();
        if (url != null && url.contains("/geniex/repayment/status")) {
            mRule.page.getToken();
            return;
        }
        url = mRule.page.mWebView.getUrl();
        if (url != null && url.contains("/geniex/bindAnotherAccount")) {
            return;
        }
        url = mRule.page.mWebView.getUrl();
        if (url != null && url.contains("/geniex/limit/set-pin")) {
            return;
        }
        // Without history, or on the error page, the default handling runs and closes the
        // activity.
        if (mWebView != null && mWebView.canGoBack() && !WEB_ERROR_PAGE.equals(mWebView.getUrl())) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity Context; from and data may be
     * null.
     */
    public static void launch(Context context, String url, String from, String data) {
        Intent intent = new Intent(context, WebPage.class);
        intent.putExtra("URL", url);
        intent.putExtra("FROM", from);
        intent.putExtra("oc_router_data", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Used for the script's onBack request. It matches the fallback part of onBackPressed but
     * skips the URL checks and calls finish directly.
     */
    private void back() {
        if (!ActivityUtils.isValidActivityContext(this)) {
            return;
        }
        if (mWebView != null && mWebView.canGoBack() && !WEB_ERROR_PAGE.equals(mWebView.getUrl())) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Only READ_CONTACTS is checked. If it is already granted the picker opens at once; otherwise
     * the result arrives in onRequestPermissionsResult with the same request code.
     */
    private void checkPermission(int requestCode) {
        List<String> permissionsList = new ArrayList();
        if (!PermissionUtils.isGranted(Manifest.permission.READ_CONTACTS)) {
            permissionsList.add(Manifest.permission.READ_CONTACTS);
        }
        if (permissionsList.size() == 0) {
            jump2ContactActivity(requestCode);
        } else {
            ActivityCompat.requestPermissions(this,
                    permissionsList.toArray(new String[permissionsList.size()]),
                    requestCode);
        }
    }

    /**
     * Delivers the result to whichever file-chooser callback is pending and clears it, so each is
     * answered at most once. A null uri gives the array form null rather than an empty array.
     */
    private void endUpload(Uri uri) {
        if (mUploadCallback != null) {
            mUploadCallback.onReceiveValue(uri);
            mUploadCallback = null;
        }
        if (mUploadUriCallback != null) {
            mUploadUriCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
            mUploadUriCallback = null;
        }
    }

    /**
     * Reads the first row of the picked contact for its name, has-number flag and id. When the
     * flag is "1" it queries the phone table for that contact id. Any exception is logged, and the
     * stored contact and flag stay unchanged.
     */
    private void getContacts(int requestCode, Intent data) {
        try {
            if (data == null) {
                return;
            }
            if (data.getData() == null) {
                return;
            }

            Uri contactData = data.getData();
            Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
            String contactName = null;
            String contactPhone = null;
            try {
            if (cursor != null && cursor.moveToFirst()) {

                // 获取联系人姓名
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                // 查看该联系人有多少个电话号码。如果没有这返回值为0
                String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                //获取联系人ID
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                if (hasPhoneNumber.equalsIgnoreCase("1")) {
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    //获取联系人电话号码
                    if (phones != null) {
                        try {
                        // Stops at the first non-empty number. If every number is empty,
                        // contactPhone keeps the last value read.
                        while (phones.moveToNext()) {
                            contactPhone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(contactPhone)) {
                                break;
                            }
                        }
                        } finally {
                        phones.close();
                        }
                    }
                }
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Stored even when the cursor had no rows, in which case name and phone are null and
            // onResume still replies.
            this.uploadContact = true;
            this.contactName = contactName;
            this.contactPhoneNum = contactPhone;
        } catch (Exception e) {
            Logger.i("getContacts error: " + e);
        }
    }

    /**
     * Builds the request from the user id, phone and member id held in ConfigCenter. The response
     * is handled by TokenListener.
     */
    public final void getToken() {
        GetTokenReq req = new GetTokenReq();
        GetTokenReq.Bean bean = new GetTokenReq.Bean();
        bean.userId = ConfigCenter.get().userId;
        bean.phone = StringUtil.getPhoneWithCode(ConfigCenter.get().getPhone());
        bean.memberId = ConfigCenter.get().memberId;
        req.bizInfo = GsonUtil.toJson(bean);
        HttpApi.getToken(req, new TokenListener(this));
    }

    /**
     * Replies to the script's addCalendar request using the cbId stored from the last bridge
     * message.
     */
    private void handleInsertCalendarResult(boolean result) {
        HashMap<String, Object> response = new HashMap();
        response.put("cbId", mJsRequestId);
        response.put("fnName", "addCalendar");
        response.put("result", result);
        mWebView.respondToJs(response);
    }

    /**
     * Any exception while starting the picker is dropped, so the script gets no reply.
     */
    private void jump2ContactActivity(int requestCode) {
        try {
            Intent pickContacts = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(pickContacts, requestCode);
        } catch (Exception e) {

        }
    }

    /**
     * optString returns an empty string when applyEnterPoint is missing. Invalid JSON logs, shows
     * a toast, and keeps this page open; success starts the result screen by class name and
     * finishes this page.
     */
    private void jump2OcApplyResult(String paramData) {
        try {
            JSONObject dataObject = new JSONObject(paramData);
            String applyEnterPoint = dataObject.optString("applyEnterPoint");

            Intent intent = new Intent();
            intent.setClassName(getPackageName(), "com.galviza.gcd.sdk.ui._page.okcard.OcApplyResultActivity");
            intent.putExtra("oc_apply_enter_point", applyEnterPoint);
            intent.putExtra("oc_apply_result", paramData);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Logger.i("jump2OcApplyResult error: " + e);
            ToastUtils.showLong("paramData is invalid");
        }
    }

    /**
     * The receiver is registered after opening the protocol screen, so this page hears the listed
     * local broadcasts that follow.
     */
    private void jumpToOpenOKCardPage() {
        FlexiUtils.jumpToOcProtocolActivity(this);
        registerBroadcast();
    }

    /**
     * The null check registers only one receiver per page instance; onDestroy unregisters it.
     */
    private void registerBroadcast() {
        if (mReceiver == null) {
            mReceiver = new SdkReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("oc_active_finish");
            filter.addAction("wallet_bind_completed");
            filter.addAction("oc_close_sdk");
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Unlike the other replies it has no fnName. Clearing the flag stops the contact being sent
     * again on later resumes.
     */
    private void uploadContactInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("contactName", this.contactName);
        params.put("contactPhoneNum", this.contactPhoneNum);
        params.put("cbId", this.mJsRequestId);
        mWebView.respondToJs(params);
        this.uploadContact = false;
    }

    /**
     * An empty URL finishes the page before any web view setup, so none of the bridge or clients
     * are installed.
     */
    @Override
    public void init() {
        super.init();
        mUiHandler = new Handler();

        mUrl = getIntent().getStringExtra("URL");
        mFrom = getIntent().getStringExtra("FROM");
        mBusinessData = getIntent().getStringExtra("oc_router_data");
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        mWebView.setCustomerServiceJsCallback(this);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mWebView.setJsCallback(json -> {
            String fnName = (String) json.get("fnName");
            // Stored for every message, including unrecognised fnName values, before dispatch.
            this.mJsRequestId = (String) json.get("cbId");
            if ("onBack".equals(fnName)) {
                if (mUiHandler != null) {
                    // Posted to mUiHandler so back() runs on the thread that created the handler.
                    // onPause drops the post if it has not yet run.
                    mUiHandler.post(() -> back());
                }
            } else if ("getPhotoSource".equals(fnName)) {
                String type = (String) json.get("type");
                openCameraOrGalleryOrFile(type);
            } else if ("jumpToOpenOKCardPage2".equals(fnName)) {
                jumpToOpenOKCardPage();
            } else if ("selectContact".equals(fnName)) {
                // The bridge always starts the first-contact flow; OC_SECOND_CONTACT is only
                // matched in the result callbacks.
                selectContact(OC_FIRST_CONTACT);
            } else if ("jump2OcApplyResultPage".equals(fnName)) {
                String paramData = (String) json.get("param");
                if (!TextUtils.isEmpty(paramData)) {
                    jump2OcApplyResult(paramData);
                } else {
                    ToastUtils.showLong("paramData is null");
                }
            }
        });

        mWebView.setWebChromeClient(new PageChromeClient(this));
        mWebView.setWebCallBack(new WebPageCallback(this));
        mWebView.setWebViewClient(new PageWebViewClient(this));

        Logger.i("Url:" + mUrl);
        // Business data is attached before loadUrl so it is in place when the page starts loading.
        mWebView.setBusinessData(mBusinessData);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void process() {
    }

    /**
     * mTitle comes from layoutId, so layoutId must run first. Confirm, close and title are each
     * wired only if the inflated layout contains them.
     */
    @Override
    public void initView() {
        mWebView = (ActivityWebView) findViewById(R.id.gcd_webview);
        mTvConfirm = (PpButton) findViewById(R.id.gcd_confirm);
        if (mTvConfirm != null) {
            mTvConfirm.setOnClickListener(new BackClickListener(this));
        }

        View gcdClose = findViewById(R.id.gcd_close);
        if (gcdClose != null) {
            gcdClose.setOnClickListener(new CloseClickListener(this));
        }

        TextView titleTxt = findViewById(R.id.gcd_title);
        if (titleTxt != null) {
            titleTxt.setText(mTitle);
        }
    }

    /**
     * Reads MODE and NAME here because this runs before initView. A non-zero mode also sets up the
     * status bar and full-screen flags before the layout is returned.
     */
    @Override
    public int layoutId() {
        mMode = getIntent().getIntExtra("MODE", 0);
        mTitle = getIntent().getStringExtra("NAME");
        if (mMode == 0) {
            return R.layout.gcd_activity_web_2;
        } else {
            initStatusBar();
            requestLayoutFullScreen();
            return R.layout.gcd_activity_web;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, the reply carries the photoUrl extra and the encoded path of the returned
        // data Uri, and the same Uri goes to the file chooser. On any other result the chooser
        // gets null.
        if (REQUEST_CODE_UPDATE_PHOTO == requestCode) {
            if (resultCode == RESULT_OK) {
                String url = data.getStringExtra("photoUrl");
                Uri uri = data.getData();
                HashMap<String, Object> response = new HashMap<>();
                response.put("cbId", mJsRequestId);
                response.put("fnName", "getPhotoSource");
                response.put("photo_url", url);
                response.put("photo_file", uri.getEncodedPath());
                mWebView.respondToJs(response);
                mJsRequestId = null;
                endUpload(uri);
            } else {
                mJsRequestId = null;
                endUpload(null);
            }
        } else if (OC_FIRST_CONTACT == requestCode || OC_SECOND_CONTACT == requestCode) {
            // A cancelled pick leaves the stored contact and flag untouched, so nothing is sent to
            // the script.
            if (resultCode == RESULT_OK) {
                getContacts(requestCode, data);
            }
        }
    }

    /**
     * A blank page is loaded and history cleared before the view is detached from its parent and
     * destroyed. The field is then nulled, so the null checks in back handling skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending post, including a queued onBack, so a back requested just before
        // pausing is dropped.
        mUiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (OC_FIRST_CONTACT == requestCode || OC_SECOND_CONTACT == requestCode) {
            // A single denied permission shows a toast and stops. If all are granted the picker
            // opens.
            for (int result : grantResults) {
                if (PackageManager.PERMISSION_GRANTED != result) {
                    ToastUtils.showShort(getString(R.string.gcd_cs_you_reject_contact));
                    return;
                }
            }
            jump2ContactActivity(requestCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume when returning from the picker, so a contact read
        // there is sent here.
        if (uploadContact) {
            uploadContactInfo();
        }
    }

    /**
     * Stores the array callback and always returns true, so the web view waits for endUpload to
     * answer it.
     */
    @TargetApi(21)
    public boolean onShowFileChooser1(ValueCallback<Uri[]> uploadUriCallback) {
        mUploadUriCallback = uploadUriCallback;
        openCameraOrGalleryOrFile("");
        return true;
    }

    @Override
    public void onStop() {
        // Any exception from the superclass onStop is swallowed.
        try {
            super.onStop();
        } catch (Exception e) {

        }
    }

    public void openCameraOrGalleryOrFile(String type) {
    }

    /**
     * Stores the single-Uri callback answered by endUpload, then opens the same chooser with an
     * empty type.
     */
    public void openFileChooser(ValueCallback<Uri> uploadCallback, String acceptType, String capture) {
        mUploadCallback = uploadCallback;
        openCameraOrGalleryOrFile("");
    }

    @Override
    public void openCustomerService() {
    }

    @Override
    public void requestLayoutFullScreen() {
        // ORs in the layout-fullscreen flag, keeping the system UI flags that are already set.
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Goes through checkPermission, so the picker opens only once READ_CONTACTS is granted.
     */
    public void selectContact(int requestCode) {
        checkPermission(requestCode);
    }
}
