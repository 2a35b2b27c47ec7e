/*
 * Shows the theme picker screen: onCreate wires the header, a vertical list and the playback bar
 * fragment, then loadSkinAdapter builds the skin groups on an io thread and hands them to the main
 * thread, where a SkinAdapter is installed. The list holds one local group with two colour
 * entries, Dark and White. While the custom skin image file is missing (or, during list building,
 * the cached image list is empty), a broadcast receiver is registered once, from list building or
 * onResume. It forwards the customize broadcast to SkinImageActivity, and onDestroy unregisters
 * it. Configuration changes and resumes refresh the adapter.
 */
package com.obrerel.ui.skin;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.ui.skin.adapter.SkinAdapter;
import com.obrerel.ui.skin.modle.SkinRecommendedGroupModle;
import com.obrerel.ui.skin.modle.SkinRecommendedModle;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.ui.skin.util.SkinUtils;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import ui.live.playbar.PlayCtrlBarFragment;

public class SkinMainActivity extends TransBaseActivity implements View.OnClickListener {
    /**
     * Stays null until the background load delivers its list, which is why onConfigurationChanged
     * and onResume check it before use.
     */
    SkinAdapter skinAdapter;
    RecyclerView recyclerView;
    TextView titleView13;
    /**
     * Non-null means the receiver is registered; this guards against a second registration and
     * decides whether onDestroy unregisters.
     */
    BroadcastReceiver skinChangeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_main);
        titleView13 = findViewById(R.id.txtBack);
        titleView13.setText(getResources().getString(R.string.theme));
        TextView editTextView = findViewById(R.id.txtDone);
        editTextView.setVisibility(View.GONE);
        ImageView imgDownloadManager = findViewById(R.id.imgDownloadManager);
        imgDownloadManager.setVisibility(View.VISIBLE);
        imgDownloadManager.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost that the change may not be restored with that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true), "PlayCtrlBarFragment").commitAllowingStateLoss();
        loadSkinAdapter();
    }

    /**
     * Runs on the io thread inside loadSkinAdapter and returns a raw list of group models; as a
     * side effect it may register the customize receiver when no custom skin image is available
     * yet.
     */
    private List buildSkinList() {
        String skinImagePath = getSkinImagePath();
        String imgList = SkinFactory.getInstance().getCacheJson("ImageSkinCache");
        File file = new File(skinImagePath);
        // no customized skin image yet: listen for the customize broadcast
        if (!file.exists() || TextUtils.isEmpty(imgList)) {
            registerSkinChangeReceiver();
        }

        List data = new ArrayList();

        List<SkinRecommendedModle> localSkins = new ArrayList<>();
        // Local entries carry only a background colour, with a null image path and skin type 0.
        localSkins.add(createSkinModel(getResources().getColor(R.color.bgColor1_b), null, "Dark", 0));
        localSkins.add(createSkinModel(getResources().getColor(R.color.color_fcfdfd), null, "White", 0));
        data.add(createSkinGroup(getResources().getString(R.string.local), -1, localSkins));

        return data;
    }

    private SkinRecommendedModle createSkinModel(int bgColor, String imgPath, String skinName, int skinType) {
        SkinRecommendedModle modle = new SkinRecommendedModle();
        modle.setBgColor(bgColor);
        modle.setImgPath(imgPath);
        modle.setSkinName(skinName);
        modle.setSkinType(skinType);
        return modle;
    }

    private SkinRecommendedGroupModle createSkinGroup(String groupName, int itemType, List skinList) {
        SkinRecommendedGroupModle modle = new SkinRecommendedGroupModle();
        modle.setGroupName(groupName);
        modle.setItemType(itemType);
        modle.setSkinList(skinList);
        return modle;
    }

    /**
     * Fixed file under the device image directory; whether it exists decides if the customize
     * receiver is registered.
     */
    private String getSkinImagePath() {
        return DeviceUtil.getImageDir() + File.separator + "skinBoomPlayer.jpg";
    }

    /**
     * The emitter sends a single shallow copy of the built list and never calls onComplete;
     * onError and onComplete take no action.
     */
    private void loadSkinAdapter() {
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {
                e.onNext(new ArrayList<>(buildSkinList()));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object recommendedModles) {
                        showSkins((List) recommendedModles);
                    }

                    public void showSkins(List recommendedModles) {
                        skinAdapter = new SkinAdapter(SkinMainActivity.this, recommendedModles);
                        skinAdapter.setThemeColumns(DeviceUtil.isTabletDevice());
                        recyclerView.setAdapter(skinAdapter);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check covers a configuration change that arrives before the background load has
        // set the adapter.
        if (skinAdapter != null) {
            skinAdapter.setThemeColumns(DeviceUtil.isTabletDevice());
            skinAdapter.notifyDataSetChanged();
        }
    }

    /**
     * synchronized plus the null check keep registration to at most one receiver, even though the
     * method is called from the io thread in buildSkinList and from onResume on the main thread.
     */
    private synchronized void registerSkinChangeReceiver() {
        if (skinChangeReceiver != null) return;
        skinChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("notification_skin_customize_change".equals(intent.getAction())) {
                    // On API 24 and later, a broadcast received while in multi-window mode only
                    // shows a toast and does not open the image screen.
                    boolean isInMultiWindowMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
                    if (isInMultiWindowMode) {
                        ToastUtil.showToastByResId(R.string.not_support_multiscreen);
                        return;
                    }
                    // The received intent is reused with its target changed to SkinImageActivity,
                    // so any extras it carries reach that screen.
                    intent.setClass(SkinMainActivity.this, SkinImageActivity.class);
                    startActivity(intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("notification_skin_customize_change");
        // API 33 and later register the receiver as not exported; older releases instead require
        // senders to hold the app's permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(skinChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(skinChangeReceiver, filter, "com.belnelin.drarelia.permission.PlAYCONTROL", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String skinImagePath = getSkinImagePath();
        File file = new File(skinImagePath);
        // Only the file is checked here, not the cached image list that buildSkinList also looks
        // at.
        if (!file.exists())
            registerSkinChangeReceiver();
        // Rebinds every list item each time the screen returns to the foreground.
        if (skinAdapter != null) skinAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only a registered receiver matters because unregisterReceiver throws
        // IllegalArgumentException for one it does not know.
        if (skinChangeReceiver != null)
            unregisterReceiver(skinChangeReceiver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.imgDownloadManager) {
            // The download manager opens only when SkinUtils reports downloaded themes; otherwise
            // a toast is shown.
            if (SkinUtils.hasDownloadedThemes()) {
                startActivity(new Intent(this, SkinThemeManagerActivity.class));
            } else {
                ToastUtil.showToastByResId(R.string.no_downloaded_skin);
            }
        }
    }
}
