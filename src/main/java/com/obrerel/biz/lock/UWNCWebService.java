/*
 * Starts UWNCWebActivity for each intent the service handles. onHandleIntent posts one reusable
 * launch task to a handler. That task opens the activity from the application context, passing the
 * URL and tracking point that SubscribePageUtil holds at that moment. onDestroy drops any launch
 * still waiting in the handler's queue.
 */
package com.obrerel.biz.lock;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.handler.WeakHandlerHolder;

import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.mall.activity.UWNCWebActivity;

public class UWNCWebService extends IntentService {

    private final Handler handler;
    private final Runnable launchTask;

    public UWNCWebService() {
        super("UWNCWeb");
        handler = WeakHandlerHolder.newHandler();
        launchTask = () -> launchWebActivity();
    }

    private void launchWebActivity() {
        launchActivity(MusicApplication.getInstance().getApplicationContext(), UWNCWebActivity.class);
    }

    private void launchActivity(Context context, Class aclass) {
        Intent intent = new Intent(context, aclass);
        // The context is the application context, not an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uwnc_web_key_url", SubscribePageUtil.webUrl);
        intent.putExtra("track_point", SubscribePageUtil.trackPoint);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(launchTask);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        handler.post(launchTask);
    }
}
