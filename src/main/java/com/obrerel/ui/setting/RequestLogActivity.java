/*
 * Shows the API request log list stored in MmkvStore under "db_api_log" and "api_log_list". The
 * list is loaded on an IO thread and handed to the adapter through the main-thread handler.
 * Tapping an entry opens the detail screen with the entry's path as "title" and its desc as
 * "info".
 */
package com.obrerel.ui.setting;

import io.reactivex.Observable;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.model.ApiLogBean;
import com.obrerel.ui.live.adapter.RequestLogAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.belnelin.drarelia.R;

import java.util.List;

import io.reactivex.schedulers.Schedulers;
import app.prefs.MmkvStore;

public class RequestLogActivity extends BaseActivity {

    RequestLogAdapter adapter;
    Handler handler = new Handler();
    /**
     * This is null when the adapter is created, and each scan replaces it. The click handler
     * indexes this field, not the adapter's copy.
     */
    List logs;
    private ViewStub loadingStub;
    RecyclerView recyclerView;

    /**
     * The signal value is ignored.
     */
    private void onRefreshSignal(String s) {
        scanFiles(null);
    }


    private void showLogs() {
        adapter.setList(logs);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requst_log);
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RequestLogAdapter(this, logs);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(RequestLogActivity.this, RequestLogDetailActivity.class);
                intent.putExtra("title", ((ApiLogBean) logs.get(position)).path);
                intent.putExtra("info", ((ApiLogBean) logs.get(position)).desc);
                startActivity(intent);
            }
        });

        // Does the first load off the main thread.
        Observable.just("").observeOn(Schedulers.io())
                .doOnNext(s -> onRefreshSignal(s))
                .subscribe();


    }


    @Override
    protected void onDestroy() {
        // Drops a pending showLogs post so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void scanFiles(View v) {
        // The stored list is read on the calling thread, and only the adapter update is posted to
        // the main thread.
        logs = MmkvStore.getInstance().getList("db_api_log", "api_log_list", new TypeToken<List<ApiLogBean>>() {
        }.getType());
        handler.post(() -> showLogs());
    }
}
