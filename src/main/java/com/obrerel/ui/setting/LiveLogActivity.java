/*
 * Lists the regular files in a log directory, lets the user pick some, uploads each picked file in
 * turn and then reports what came back in one JSON request. The directory is read from the text
 * field, which onCreate and the spinner listener fill from logDirs. Scanning runs on an IO thread
 * and posts the list change and the adapter refresh to the main-thread handler. Uploading chains
 * through uploadNext, which drains adapter.selects from the front and appends to uploadList, then
 * hands off to uploadLogs. upload shows the loading overlay, and it is hidden when the chain ends.
 */
package com.obrerel.ui.setting;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.StorageScopeHelper;
import com.obrerel.ui.live.adapter.LiveLogAdapter;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveLogBean;
import com.obrerel.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnelin.drarelia.R;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import skin.SkinHelper;

public class LiveLogActivity extends BaseActivity {

    LiveLogAdapter adapter;
    Handler handler = new Handler();

    Spinner pathSpinner;
    /**
     * These are defaults only, because onCreate overwrites both entries with paths under the
     * current storage root. The spinner position is used as an index here, so there must be an
     * entry for every spinner item.
     */
    String[] logDirs = {"/sdcard/Android/data/com.afmobi.boomplayer/files/log/liteav/",
                        "/sdcard/Android/data/com.afmobi.boomplayer/files/log/tencent/imsdk/"};

    /**
     * Stamps each uploaded file's last-modified time as year, month and day with no separators.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
    private ViewStub loadingStub;
    private View loadingView;

    EditText urlEdit;
    CheckBox checkBox;
    /**
     * The adapter holds the same list, so scanFiles replaces its contents in place. allFiles
     * compares its size with the selection.
     */
    List files = new ArrayList();
    /**
     * upload creates it fresh for each run, and uploadNext fills it with one entry per file the
     * server accepted.
     */
    List uploadList;
    RecyclerView recyclerView;

    // Uploads the selected files one at a time, then reports the collected source IDs.
    private void  uploadNext(){
        // The chain ends here. If some uploads succeeded they are reported; if every upload
        // failed, the overlay is simply hidden.
        if(adapter.selects.isEmpty()){
            if(!uploadList.isEmpty()){
                uploadLogs();
            }else {
                showLoading(false);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // Taking from the front both picks the next file and consumes the selection, so nothing is
        // left checked once the chain ends.
        File file = adapter.selects.remove(0);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part  part= MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        // Each callback calls uploadNext again, so files go up strictly one after another. A
        // failed file is skipped, not retried.
        ApiManager.getUploadApi().uploadFile(part) .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onDone(JsonObject jsonObject) {
                        // If the activity is closing, the chain stops here and the remaining
                        // selected files are not sent.
                        if (isFinishing()) return;
                        String sourceID =    jsonObject.get("sourceID").getAsString();
                        LiveLogBean  liveLogBean = new LiveLogBean();
                        liveLogBean.sourceID =sourceID;
                        liveLogBean.fileName =file.getName();
                        // For example, a file last modified on any given day gets that day as an
                        // eight-digit yyyyMMdd string.
                        liveLogBean.fileDate = dateFormat.format(new Date(file.lastModified()));

                        uploadList.add(liveLogBean);

                        uploadNext();
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing()) return;
                        // Falls back to the generic network error text when the server supplies no
                        // description.
                        ToastUtil.showToast(e.getDesc() != null ? e.getDesc() : getString(R.string.prompt_network_error));
                        uploadNext();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored in disposables along with the other subscriptions collected
                        // there.
                        disposables.add(d);
                    }
                });
    }


    /**
     * The argument is ignored, because scanFiles reads the directory from the text field.
     */
    private void onPathChanged(String path){
        scanFiles(null);
    }

    private void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }
      public void uploadLogs(){

        // Gson turns the whole list into one JSON array string. For example, two successful
        // uploads give two objects, each with sourceID, fileName and fileDate.
        Gson gson = new  Gson();
        String str = gson.toJson(uploadList);
        ApiManager.getMainApi().reportTxLog(str) .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onDone(BaseResponse baseResponse) {
                        ToastUtil.showToast("upload success");
                        // Success and failure both hide the overlay and redraw, so the emptied
                        // selection shows.
                        showLoading(false);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onException(ResultException e) {
                        ToastUtil.showToast(e.getDesc());
                        showLoading(false);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });

    }


    protected void showLoading(boolean show) {
        // Inflates the stub on first use and applies the skin once. Later calls only toggle
        // visibility, and INVISIBLE keeps the layout space.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void allFiles(View v) {
        // Toggles by count. When the selection is as large as the list it is cleared; otherwise
        // every listed file is selected.
        if (files.size() == adapter.selects.size())
            adapter.selects.clear();
        else {
            adapter.selects.clear();
            adapter.selects.addAll(files);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_log);

        String dir;
        // Both log directories are rebuilt under whichever root is chosen here, ending in a
        // separator.
        if (StorageScopeHelper.shouldUseScopeStorage()) {
            dir = StorageScopeHelper.getStorageRoot() + File.separator;
        } else {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
        LogUtil.log("abc wpDir= " + dir);
        logDirs[0] = dir + "log/liteav/";
        logDirs[1] = dir + "log/tencent/imsdk/";
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LiveLogAdapter(this, files);
        recyclerView.setAdapter(adapter);

        urlEdit = (EditText) findViewById(com.tencent.xmagic.R.id.url);
        checkBox = findViewById(R.id.ck);
        pathSpinner = findViewById(R.id.spinner);

        urlEdit.setText(logDirs[0]);
        pathSpinner.setOnItemSelectedListener(new SpinnerItemListener(this));
        // Runs the first scan off the main thread. scanFiles only changes the list through handler
        // posts.
        Observable.just("").observeOn(Schedulers.io())
                .doOnNext(s -> onPathChanged(s))
                .subscribe();


    }

    @Override
    protected void onDestroy() {
        // Drops pending posts so no list update runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows a toast and stops if the path is blank or does not exist. Only regular files are
     * listed, so subdirectories are skipped.
     */
    public void scanFiles(View v) {
        if (TextUtils.isEmpty(urlEdit.getText().toString().trim())) {
            ToastUtil.showToast("path is empty");
            return;
        }

        File dir = new File(urlEdit.getText().toString().trim());
        if (!dir.exists()) {
            ToastUtil.showToast("path is not exists");
            return;
        }

        File[] listFiles = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile();
            }
        });

        // An empty or unreadable directory leaves the previous list and selection in place. Only a
        // non-empty result replaces them.
        if (listFiles != null && listFiles.length > 0) {
            handler.post(() -> {
                files.clear();
                adapter.selects.clear();
                files.addAll(Arrays.asList(listFiles));
            });
        }

        // Posted after the replacement, so the handler runs the refresh after the list has
        // changed.
        handler.post(()->refreshAdapter()
        );
    }

    public void upload(View v) {
        // With nothing selected, no overlay is shown and no request is sent.
        if(adapter.selects.isEmpty())return;
        showLoading(true);
        uploadList = new ArrayList();
        uploadNext();
    }
}
