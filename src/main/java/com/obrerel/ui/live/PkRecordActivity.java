/*
 * Shows the PK record list for the room code held in LiveRoomState and loads it once from
 * onCreate. loadRecords shows a loading overlay that is inflated on first use, calls the main
 * API's pkecord on the IO scheduler, and handles the result on the main thread. The result either
 * fills the RecyclerView through a new LivePkRecordAdapter or shows the empty view. Each callback
 * returns early when ImageLoader.isContextInvalid reports the activity, and the subscription is
 * added to the inherited disposables, which onDestroy clears.
 */
package com.obrerel.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.live.state.LiveRoomState;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.LivePkRecordAdapter;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.util.ToastUtils2;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PkRecordActivity extends TransBaseActivity implements View.OnClickListener {

    RecyclerView recordList;
    TextView emptyView;
    LivePkRecordAdapter adapter;

    private ViewStub loadingStub;
    private View loadingView;
    private boolean loading;

    int lastClickedId = 0;

    /**
     * Needs no extras, because the room code is read from LiveRoomState when the records load.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PkRecordActivity.class);
        context.startActivity(intent);
    }

    private void loadRecords() {
        showLoading(true);
        ApiManager.getMainApi().pkecord(LiveRoomState.getInstance().getRoomCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // super.onSubscribe always receives the disposable; it is added to disposables
                // only while the activity passes the validity check.
                if (ImageLoader.isContextInvalid(PkRecordActivity.this)) return;
                if(disposables != null){
                    disposables.add(d);
                }
            }

            @Override
            protected void onDone(BaseResponse response) {
                if (ImageLoader.isContextInvalid(PkRecordActivity.this)) return;
                showLoading(false);
                // response.data is cast to a raw ArrayList; null or an empty list shows the empty
                // view and leaves the list with no adapter.
                if(null == response.data || ((ArrayList) response.data).isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    // A new adapter and layout manager are built on each successful load;
                    // loadRecords is called only from onCreate, so this happens at most once.
                    adapter = new LivePkRecordAdapter(PkRecordActivity.this, (ArrayList) response.data);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(PkRecordActivity.this,LinearLayoutManager.VERTICAL,false);
                    recordList.setLayoutManager(layoutManager);
                    recordList.setAdapter(adapter);
                }
            }

            @Override
            protected void onException(ResultException e) {
                if (ImageLoader.isContextInvalid(PkRecordActivity.this)) return;
                // On failure the server description is toasted and the empty view takes the place
                // of the list.
                ToastUtils2.showToast(e.getDesc());
                showLoading(false);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Records the flag, inflates and skins the overlay the first time, then shows or hides it.
     */
    private void showLoading(boolean show){
        loading = show;
        if(null == loadingView){
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Only the back button's id finishes the activity; any other id does nothing.
        lastClickedId = v.getId();
        switch(v.getId()) {
            case R.id.btn_back:
                finish();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_pk_record);

        recordList = findViewById(R.id.rc_list);
        emptyView = findViewById(R.id.no_data);
        findViewById(R.id.btn_back).setOnClickListener(this);
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(R.string.pk_record);
        loadingStub = findViewById(R.id.loading_progressbar_stub);

        loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the subscription that loadRecords added, so a load still in progress is released
        // with the activity.
        if(disposables != null){
            disposables.clear();
        }
    }
}
