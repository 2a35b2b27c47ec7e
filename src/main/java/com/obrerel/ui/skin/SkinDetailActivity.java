/*
 * Shows the details of one skin, passed in the launching intent's extras under "skin_modle", and
 * lets the user apply it. A built-in skin (SkinRecommendedModle) uses bundled demo drawables and
 * is applied directly. A downloadable skin (SkinThemeModle) first fetches its detail from the API
 * and loads four preview images, then downloads the skin file before applying it. The download
 * button's text also serves as state: onClick compares it with string resources to choose between
 * doing nothing, applying the skin or downloading it. Download progress reaches the views through
 * a main-looper Handler, and the isDownloading flag makes leaving the screen ask for confirmation
 * and delete the partial file.
 */
package com.obrerel.ui.skin;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.skin.modle.ColorModle;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.modle.SkinData;
import com.obrerel.ui.skin.modle.SkinRecommendedModle;
import com.obrerel.ui.skin.modle.SkinThemeModle;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.ui.skin.util.SkinUtils;
import com.obrerel.util.BubbleBackgrounds;
import com.obrerel.util.ToastUtil;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.obrerel.vendor.buzzpicker.ui.ImagePreviewDelActivity;
import com.belnelin.drarelia.R;

import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.image.ImageLoader;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import ui.live.playbar.PlayCtrlBarFragment;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SkinDetailActivity extends TransBaseActivity implements View.OnClickListener {
   
    /**
     * scheduleView shows the percentage text during a download and is hidden again on error or
     * once the skin is shown as in use.
     */
    TextView skinNameView, descriptionView, scheduleView;
    Button downloadButton;
    ProgressBar downloadProgress;
    /**
     * Set true when downloadSkinFile starts and false on completion or error; the back button and
     * onBackPressed read it to decide whether leaving needs a confirmation dialog.
     */
    boolean isDownloading;
    /**
     * Routes the button in onClick: "Dark" or "White" goes to applyBuiltInSkin, and any other
     * value, such as a downloadable theme's title, takes the downloaded-skin path.
     */
    String skinName2 = "";
    /**
     * Stays null for built-in skins; for downloadable ones it is set from the extras, replaced by
     * the API response in loadSkinDetail, and replaced again in applyDownloadedSkin.
     */
    SkinThemeModle skinTheme = null;
    private Handler messageHandler;
    public static boolean sIsShowing;
    PlayCtrlBarFragment playCtrlFragment;
    ImageView demoImage1View, demoImage2View, demoImage3View,demoImage4View;
    /**
     * Holds the four preview entries in the same order as the four demo views, so a click position
     * from 0 to 3 opens the matching image; the entries carry resource ids for built-in skins and
     * URLs for downloaded ones.
     */
    ArrayList demoImageItems = new ArrayList<ImageItem>();
    /**
     * Sent to the preview screen to say whether the items carry URLs (true) or drawable resource
     * ids (false).
     */
    boolean isFromNetwork = false;
    TextView backTextView;

    /**
     * Bound to the main looper so that messages posted from the download callbacks update views on
     * the UI thread; the activity is held weakly so a queued message does not keep a finished
     * screen alive.
     */
    private static class MainThreadHandler extends Handler {
        private WeakReference activityRef;

        MainThreadHandler(SkinDetailActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped.
            if (activityRef.get() == null) {
                return;
            }
            // what 0 runs init; what 1 carries the downloaded bytes in arg1 and the total bytes in
            // arg2.
            switch (msg.what) {
                case 0:
                    ((SkinDetailActivity) activityRef.get()).init();
                    break;
                case 1:
                    // For example, arg1 = 512000 and arg2 = 2048000 gives 512000 / 2048000 * 100 =
                    // 25.0, shown as "25%", while the bar's max and progress take the raw byte
                    // counts.
                    int downloadSize = msg.arg1;
                    int downloadTotalSize = msg.arg2;
                    ((SkinDetailActivity) activityRef.get()).scheduleView.setText(
                            (int) ((float) downloadSize / downloadTotalSize * 100) + "%");
                    ((SkinDetailActivity) activityRef.get()).downloadProgress
                            .setMax(downloadTotalSize);
                    ((SkinDetailActivity) activityRef.get()).downloadProgress
                            .setProgress(downloadSize);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_detail);
        // The shared title bar's done button is hidden; only its back button and back text are
        // used here.
        findViewById(R.id.txtDone).setVisibility(View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(this);
        this.backTextView = (TextView) findViewById(R.id.txtBack);
        this.backTextView.setText(getResources().getString(R.string.theme_detial));
        skinNameView = (TextView) findViewById(R.id.txtSkinName);
        descriptionView = (TextView) findViewById(R.id.txtDesc);
        scheduleView = (TextView) findViewById(R.id.txtSchedule);
        downloadButton = (Button) findViewById(R.id.btnDownload);
        downloadProgress = (ProgressBar)findViewById(R.id.progressbar_downloading);

        demoImage1View = findViewById(R.id.imgDemo1);
        demoImage2View = findViewById(R.id.imgDemo2);
        demoImage3View = findViewById(R.id.imgDemo3);
        demoImage4View = findViewById(R.id.imgDemo4);

        // commitAllowingStateLoss keeps the commit from throwing if state was already saved;
        // showSkinInUse later repeats this replace with a fresh instance.
        playCtrlFragment = PlayCtrlBarFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_play_ctrl_bar, playCtrlFragment, "PlayCtrlBarFragment")
                .commitAllowingStateLoss();

        messageHandler = new MainThreadHandler(this);
        // init is posted instead of called directly, so it runs after onCreate returns, on a later
        // turn of the main loop.
        messageHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            // Passing null removes every pending message, so a queued init or progress update will
            // not touch the views after destruction.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering multi-window mode shows a toast and closes the screen; leaving multi-window
        // mode does nothing.
        if (isInMultiWindowMode) {
            ToastUtil.showToastByResId(R.string.not_support_multiscreen);
            finish();
        }
    }

    /**
     * 根据传递过来得数据是 SkinRecommendedModle SkinThemeModle 来判断是显示内置皮肤还是下载皮肤
     */
    private void init() {
        String title;
        // With no extras, or with a model of neither type, the screen stays empty and the button
        // gets no click listener.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            SkinData style = (SkinData) bundle.getSerializable("skin_modle");
            if (style instanceof SkinRecommendedModle) {
                // Built-in skins get the button listener at once; downloadable skins get it only
                // after their detail loads successfully in loadSkinDetail.
                downloadButton.setOnClickListener(this);
                isFromNetwork = false;
                SkinRecommendedModle recommendedSkin = (SkinRecommendedModle) style;
                skinName2 = recommendedSkin.getSkinName();
                skinNameView.setText(skinName2);

                String currentSkin = SkinFactory.getInstance().getSkinName();
                // The comparison ignores case, and an empty current skin name counts as not in
                // use.
                if (!TextUtils.isEmpty(currentSkin)
                        && currentSkin.equalsIgnoreCase(recommendedSkin.getSkinName())
                        ) {

                    // In-use state: skin_in_use text over a green filter; onClick returns early
                    // while the button shows this text.
                    downloadButton
                            .setText(getResources().getString(R.string.skin_in_use));
                    downloadButton
                            .getBackground()
                            .setColorFilter(getResources().getColor(R.color.color_31c27c),
                                    PorterDuff.Mode.SRC_ATOP);

                } else {
                    downloadButton.setText(getResources().getString(R.string.skin_set));
                    // Not in use: the button is tinted with the skin's imgColor2 and offers
                    // skin_set.
                    downloadButton.getBackground().setColorFilter(SkinAttribute.imgColor2,
                            PorterDuff.Mode.SRC_ATOP);
                }

                // Any name other than "Dark", "White" included, gets the white demo set and
                // description.
                if (skinName2.equals("Dark")) {

                    demoImage1View.setImageResource(R.drawable.skin_black_demo1);
                    demoImage2View.setImageResource(R.drawable.skin_black_demo2);
                    demoImage3View.setImageResource(R.drawable.skin_black_demo3);
                    demoImage4View.setImageResource(R.drawable.skin_black_demo4);

                    descriptionView.setText(getResources().getString(R.string.theme_black_desc));

                    // A null URL makes buildImageItem store the drawable resource id instead.
                    ImageItem imageItem1 = buildImageItem(null, R.drawable.skin_black_demo1);
                    demoImageItems.add(imageItem1);
                    ImageItem imageItem2 = buildImageItem(null, R.drawable.skin_black_demo2);
                    demoImageItems.add(imageItem2);
                    ImageItem imageItem3 = buildImageItem(null, R.drawable.skin_black_demo3);
                    demoImageItems.add(imageItem3);
                    ImageItem imageItem4 = buildImageItem(null, R.drawable.skin_black_demo4);
                    demoImageItems.add(imageItem4);

                } else {

                    demoImage1View.setImageResource(R.drawable.skin_white_demo1);
                    demoImage2View.setImageResource(R.drawable.skin_white_demo2);
                    demoImage3View.setImageResource(R.drawable.skin_white_demo3);
                    demoImage4View.setImageResource(R.drawable.skin_white_demo4);

                    descriptionView.setText(getResources().getString(R.string.theme_white_desc));

                    ImageItem imageItem1 = buildImageItem(null, R.drawable.skin_white_demo1);
                    demoImageItems.add(imageItem1);
                    ImageItem imageItem2 = buildImageItem(null, R.drawable.skin_white_demo2);
                    demoImageItems.add(imageItem2);
                    ImageItem imageItem3 = buildImageItem(null, R.drawable.skin_white_demo3);
                    demoImageItems.add(imageItem3);
                    ImageItem imageItem4 = buildImageItem(null, R.drawable.skin_white_demo4);
                    demoImageItems.add(imageItem4);

                }

                demoImage1View.setOnClickListener(this);
                demoImage2View.setOnClickListener(this);
                demoImage3View.setOnClickListener(this);
                demoImage4View.setOnClickListener(this);

            } else if (style instanceof SkinThemeModle) {

                isFromNetwork = true;
                skinTheme = (SkinThemeModle) style;
                skinName2 = title = skinTheme.getTitle();
                skinNameView.setText(title);

                // The initial max is the model's source size; progress messages later replace it
                // with the total byte count the download reports.
                downloadProgress.setMax(skinTheme.getSourceSize());
                downloadProgress.setProgress(0);

                String currentSkin = SkinFactory.getInstance().getSkinName();
                if (!TextUtils.isEmpty(currentSkin) && currentSkin
                        .equalsIgnoreCase(skinTheme.getSkinName())) {
                    downloadButton
                            .setText(getResources().getString(R.string.skin_in_use));
                    downloadButton
                            .getBackground()
                            .setColorFilter(getResources().getColor(R.color.color_31c27c),
                                    PorterDuff.Mode.SRC_ATOP);
                } else {

                    downloadButton.getBackground().setColorFilter(SkinAttribute.imgColor2,
                            PorterDuff.Mode.SRC_ATOP);
                    // The label depends on three checks: skin_set when the theme id is recorded as
                    // downloaded, the file exists and isThemeDownloaded agrees; update when the
                    // first two hold but isThemeDownloaded does not; download otherwise.
                    File file = skinTheme.getSkinFile();
                    if (SkinUtils
                            .isThemeIdDownloaded(skinTheme.getSkId())
                            && file.exists()) {
                        if (SkinUtils
                                .isThemeDownloaded(skinTheme)) {

                            downloadButton
                                    .setText(getResources().getString(R.string.skin_set));
                        } else {

                            downloadButton
                                    .setText(getResources().getString(R.string.update));
                        }
                    } else {

                        downloadButton
                                .setText(getResources().getString(R.string.download));

                    }

                }

                // Solid bgColor3 placeholders fill the demo views until loadSkinDetail loads the
                // real preview images.
                demoImage1View.setImageDrawable(new ColorDrawable(SkinAttribute.bgColor3));
                demoImage2View.setImageDrawable(new ColorDrawable(SkinAttribute.bgColor3));
                demoImage3View.setImageDrawable(new ColorDrawable(SkinAttribute.bgColor3));
                demoImage4View.setImageDrawable(new ColorDrawable(SkinAttribute.bgColor3));

                // The demo views of a downloadable skin get click listeners only inside
                // loadDemoImage, once the detail has arrived.
                loadSkinDetail();
            }
        }
    }

    private ImageItem buildImageItem(String imgUrl, int drawableResourceId) {
        // A null or empty URL gives an item that carries only resId; otherwise the item is built
        // from the URL with both numeric arguments set to 0.
        if (TextUtils.isEmpty(imgUrl)) {
            ImageItem imageItem = new ImageItem();
            imageItem.resId = drawableResourceId;
            return imageItem;
        } else {
            return new ImageItem(imgUrl, 0, 0);
        }
    }

    /**
     * 应用已下载的皮肤
     */
    public void applyDownloadedSkin() {
        // Rebuilds skinTheme as a theme colour model from itself and its title, applies it, saves
        // it as the downloaded theme, then switches the views to the in-use state; skinTheme must
        // be non-null, which holds on both callers' paths (download completion and the skin_set
        // branch of onClick).
        skinTheme =
                ColorModle.newThemeColorModel(MusicApplication.getInstance().getApplicationContext(),
                        skinTheme, skinTheme.getTitle());
        SkinFactory.getInstance().applySkin(skinTheme);
        SkinUtils.saveDownloadedTheme(skinTheme);
        showSkinInUse();
    }

    /**
     * Only "White" and "Dark" are handled; any other name does nothing. After applying, onResume
     * is called directly, rerunning the activity's resume logic outside a lifecycle change.
     */
    private void applyBuiltInSkin(String skinName) {

        if (skinName.equals("White")) {

            SkinFactory.getInstance().
                    applySkin(ColorModle
                            .newWhiteColorModel(MusicApplication.getInstance().getApplicationContext()));
            onResume();
            showSkinInUse();

        } else if (skinName.equals("Dark")) {

            SkinFactory.getInstance().
                    applySkin(ColorModle
                            .newBlackColorModel(MusicApplication.getInstance().getApplicationContext()));
            onResume();
            showSkinInUse();
        }
    }

    private void downloadSkinFile() {

        // The flag is raised before the file and request are prepared, so back navigation asks for
        // confirmation for the whole download.
        isDownloading = true;
        File skinFile = skinTheme.getSkinFile();

        // An empty file and its parent directory are created up front when the file is missing,
        // and the file path is then handed to the downloader as its target.
        if (!skinFile.exists()) {
            try {
                CacheFileManager.ensureDirectory(skinFile.getPath());
                skinFile.createNewFile();
            } catch (IOException e) {
            }
        }

        // The source URL comes from ItemCache for the theme's source id; the same URL is later
        // passed to DownloadManager.cancel to stop this download.
        DownloadManager.download2(ItemCache.getInstance().getFullUrl(skinTheme.getSourceId()),
                skinFile.getPath(), new DownloadCallback() {
                    @Override
                    public void prepare() {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        // When the activity is finishing, the result is ignored and no skin is
                        // applied.
                        if (isFinishing()) {
                            return;
                        }
                        applyDownloadedSkin();
                        isDownloading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        new StringBuilder().append("onError: ").append(e.getMessage());
                        if (isFinishing()) {
                            return;
                        }
                        // The partial file is deleted so that a later visit finds it missing and
                        // offers download again; the button then replaces the progress views.
                        if (skinFile.exists()) {
                            skinFile.delete();
                        }
                        ToastUtil.showToast(e.getMessage());
                        scheduleView.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                        isDownloading = false;
                    }

                    @Override
                    public void onProgress(long downloadedSize, long totalSize) {
                        if (isFinishing()) {
                            return;
                        }
                        // Progress is forwarded to the main-looper handler as message 1, with both
                        // long sizes cast to int for arg1 and arg2.
                        Message message = messageHandler.obtainMessage();
                        message.what = 1;
                        message.arg1 = (int) downloadedSize;
                        message.arg2 = (int) totalSize;
                        messageHandler.sendMessage(message);
                    }

                });

    }

    /**
     * Loads one preview image over a bgColor3 placeholder and only then makes the view clickable,
     * so previews of downloadable skins cannot be opened before their detail loads.
     */
    private void loadDemoImage(ImageView imageView, String imageUrl) {
        ImageLoader.setImageWithPlaceholder(imageView,
                ItemCache.getInstance().getImageUrl(imageUrl),
                new ColorDrawable(SkinAttribute.bgColor3));
        imageView.setOnClickListener(this);

    }

    /**
     * 从服务器获取皮肤详情并显示预览图
     */
    private void loadSkinDetail() {

        // The id is captured before the request because the response replaces skinTheme, and
        // setSkId puts the id back on the new model.
        final String skinId = skinTheme.getSkId();
        ApiManager.getApi().getSkinDetail(skinId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<SkinThemeModle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    protected void onDone(SkinThemeModle skinThemeModle) {
                        // If the activity's context is no longer valid, the response is dropped
                        // and no views are touched.
                        if (ImageLoader.isContextInvalid(SkinDetailActivity.this)) {
                            return;
                        }
                        skinTheme = skinThemeModle;
                        skinTheme.setSkId(skinId);
                        skinNameView.setText(skinTheme.getTitle());

                        // When the fourth screenshot is empty, the third is reused so all four
                        // demo views and preview entries are filled.
                        if (TextUtils.isEmpty(skinTheme.getSct4())) {
                            skinTheme.setSct4(skinTheme.getSct3());
                        }

                        descriptionView.setText(skinTheme.getDescr());

                        loadDemoImage(demoImage1View, skinTheme.getSct1());
                        loadDemoImage(demoImage2View, skinTheme.getSct2());
                        loadDemoImage(demoImage3View, skinTheme.getSct3());
                        loadDemoImage(demoImage4View, skinTheme.getSct4());

                        // The list is cleared before refilling, so it holds exactly four URL
                        // entries in view order.
                        demoImageItems.clear();
                        ImageItem imageItem1 =
                                buildImageItem(ItemCache.getInstance().getImageUrl(skinTheme.getSct1()), 0);
                        demoImageItems.add(imageItem1);
                        ImageItem imageItem2 =
                                buildImageItem(ItemCache.getInstance().getImageUrl(skinTheme.getSct2()), 0);
                        demoImageItems.add(imageItem2);
                        ImageItem imageItem3 =
                                buildImageItem(ItemCache.getInstance().getImageUrl(skinTheme.getSct3()), 0);
                        demoImageItems.add(imageItem3);
                        ImageItem imageItem4 =
                                buildImageItem(ItemCache.getInstance().getImageUrl(skinTheme.getSct4()), 0);
                        demoImageItems.add(imageItem4);

                        // Only now can the download button be used for a downloadable skin.
                        downloadButton.setOnClickListener(SkinDetailActivity.this);

                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing()) {
                            return;
                        }
                        // On failure the button is greyed and its listener removed (only when it
                        // has a background), so this screen cannot download the skin.
                        Drawable background = downloadButton.getBackground();
                        if (background != null) {
                            background.setColorFilter(
                                    getResources().getColor(R.color.color_999999),
                                    PorterDuff.Mode.SRC_ATOP);
                            downloadButton.setOnClickListener(null);
                        }
                        // Error code 2 ends here without a toast; other codes show the error
                        // description.
                        if (2 == e.getCode()) {
                            return;
                        }
                        ToastUtil.showToast(e.getDesc());
                    }
                });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.btn_back) {

            // Same confirm-then-cancel flow as onBackPressed.
            if (!isDownloading) {
                finish();
            } else {
                DialogUtils.showConfirmDialog(this,
                        getResources().getString(R.string.theme_exit_donwload),
                        new ValueCallback2() {
                            @Override
                            public void onValue(Object result) {
                                // isDownloading is checked again because the download may finish
                                // while the dialog is open; the download is cancelled by the URL
                                // it started with and the partial file removed.
                                if (isDownloading) {
                                    DownloadManager.cancel(ItemCache.getInstance()
                                            .getFullUrl(skinTheme.getSourceId()));
                                    if (skinTheme != null) {
                                        File skinFile = skinTheme.getSkinFile();
                                        if (skinFile != null && skinFile.exists()) {
                                            skinFile.delete();
                                        }
                                    }
                                }
                                finish();
                            }
                        }, null);
            }
        } else if (id == R.id.imgDemo2 || id == R.id.imgDemo1 || id == R.id.imgDemo3
                ||
                id == R.id.imgDemo4) {
            // imgDemo1 keeps the default position 0; the other three map to 1, 2 and 3, matching
            // their order in demoImageItems.
            int position = 0;
            if (v.getId() == R.id.imgDemo2){
                position = 1;
            }else if (v.getId() == R.id.imgDemo3){
                position = 2;
            }else if (v.getId() == R.id.imgDemo4){
                position = 3;
            }
            Intent intent = new Intent(SkinDetailActivity.this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_is_from_network", isFromNetwork);
            intent.putExtra("extra_image_items", demoImageItems);
            intent.putExtra("selected_image_position",position);
            intent.putExtra("extra_from_items", true);
            intent.putExtra("single_tag_finish",true);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_pic_in, R.anim.fade_out_fast);

        } else if (id == R.id.btnDownload) {

            // The button text serves as state here: while it reads skin_in_use a tap does nothing.
            if (downloadButton.getText().equals(
                    getResources().getString(R.string.skin_in_use))) {
                return;
            }

            // 内置皮肤应用
            if (!TextUtils.isEmpty(skinName2) && skinName2.equals(
                    "Dark") || !TextUtils.isEmpty(skinName2) && skinName2
                    .equals("White")) {

                applyBuiltInSkin(skinName2);

            } else {
                // 外部皮肤应用
                if (downloadButton.getText().equals(
                        getResources().getString(R.string.skin_set))) {
                    // 皮肤文件已经下载，直接应用到本地
                    if (skinTheme.getSkinFile().exists()) {
                        applyDownloadedSkin();
                    } else {
                        // 提示出现文件损坏，重新下载当前皮肤
                        showRedownloadDialog();
                    }

                } else {
                    // For download or update, the views switch from the button to the progress
                    // display and the download starts, both inside the callback handed to
                    // BubbleBackgrounds.checkAndRun.
                    BubbleBackgrounds.checkAndRun(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scheduleView.setVisibility(View.VISIBLE);
                            downloadProgress.setVisibility(View.VISIBLE);
                            downloadButton.setVisibility(View.GONE);
                            downloadSkinFile();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // With no download running, back behaves normally and finish is also called; during a
        // download it shows the same confirmation as the back button.
        if (!isDownloading) {
            super.onBackPressed();
            finish();
        } else {
            DialogUtils.showConfirmDialog(this,
                    getResources().getString(R.string.theme_exit_donwload),
                    new ValueCallback2() {
                        @Override
                        public void onValue(Object result) {
                            if (isDownloading) {
                                DownloadManager.cancel(ItemCache.getInstance()
                                        .getFullUrl(skinTheme.getSourceId()));
                                if (skinTheme != null) {
                                    File skinFile = skinTheme.getSkinFile();
                                    if (skinFile != null && skinFile.exists()) {
                                        skinFile.delete();
                                    }
                                }
                            }
                            finish();
                        }
                    }, null);
        }
    }

    @Override
    public void onSkinChanged() {
        // When the skin changes, the progress bar is recoloured with the new imgColor2.
        downloadProgress.getProgressDrawable()
                .setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
    }

    private void showRedownloadDialog() {

        // Asks whether to download again after the skin file was found missing; the dialog's own
        // button handlers are replaced by the listeners set below.
        final Dialog dialog = DialogUtils.showYesCancelDialogSimple(this,
                getResources().getString(R.string.theme_redownload),
                getResources().getString(com.flutterwave.raveutils.R.string.yes),
                getResources().getString(R.string.bp_cancel),
                null, null, false);

        // Yes restarts the download exactly as the download branch of onClick does.
        dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                BubbleBackgrounds.checkAndRun(SkinDetailActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scheduleView.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                        downloadSkinFile();
                    }
                });

            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the button reading the downloaded text in green; because this
                // differs from the skin_in_use and skin_set resources, a later tap takes the
                // download branch unless the strings share the same text.
                downloadButton.setText(getResources().getString(R.string.downloaded));
                downloadButton
                        .getBackground()
                        .setColorFilter(getResources().getColor(R.color.color_31c27c),
                                PorterDuff.Mode.SRC_ATOP);

                dialog.dismiss();
            }
        });

    }

    /**
     * Restores the button over the progress views, marks it as in use in green, and replaces the
     * play control bar with a new instance, as onCreate does.
     */
    private void showSkinInUse() {
        scheduleView.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.GONE);
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setText(getResources().getString(R.string.skin_in_use));
        downloadButton
                .getBackground()
                .setColorFilter(getResources().getColor(R.color.color_31c27c),
                        PorterDuff.Mode.SRC_ATOP);

        playCtrlFragment = PlayCtrlBarFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_play_ctrl_bar, playCtrlFragment, "PlayCtrlBarFragment")
                .commitAllowingStateLoss();
  }

}
